/*
 * Holds int constants numbered in sequence from 0, one per name, with _all at 0.
 */
package com.galmerio.servicenavigation;

public class BR {
  public static final int _all = 0;

  public static final int condition = 1;

  public static final int controller = 2;

  public static final int detail = 3;

  public static final int reportItem = 4;

  public static final int statusItem = 5;
}
