/*
 * Empty final class with no members, sharing its name with MainUnitSpace$$SpaceHelper.
 */
package com.galmerio.servicenavigation.vault;

public final class MainUnitSpace {
  
}
