/*
 * Empty final class with no members, sharing its name with NewProductASpace$$SpaceHelper.
 */
package com.galmerio.servicenavigation.vault;

public final class NewProductASpace {
  
}
