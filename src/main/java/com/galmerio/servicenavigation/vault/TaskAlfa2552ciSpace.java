/*
 * Empty final class with no members, sharing its name with TaskAlfa2552ciSpace$$SpaceHelper.
 */
package com.galmerio.servicenavigation.vault;

public final class TaskAlfa2552ciSpace {
  
}
