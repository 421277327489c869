/*
 * Empty class with no fields or methods in this package.
 */
package com.galmerio.servicenavigation;

public class DataBindingTriggerClass {
}
