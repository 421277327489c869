/*
 * Empty final class with no members, sharing its name with NewProductBSpace$$SpaceHelper.
 */
package com.galmerio.servicenavigation.vault;

public final class NewProductBSpace {
  
}
