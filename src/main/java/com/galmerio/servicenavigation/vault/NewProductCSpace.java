/*
 * Empty final class with no members, sharing its name with NewProductCSpace$$SpaceHelper.
 */
package com.galmerio.servicenavigation.vault;

public final class NewProductCSpace {
  
}
