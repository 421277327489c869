/*
 * Empty final class with no members, sharing its name with MFPSpace$$SpaceHelper.
 */
package com.galmerio.servicenavigation.vault;

public final class MFPSpace {
  
}
