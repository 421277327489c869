/*
 * Empty final class with no members, sharing its name with OperationCheckSpace$$SpaceHelper.
 */
package com.galmerio.servicenavigation.vault;

public final class OperationCheckSpace {
  
}
