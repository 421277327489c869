/*
 * Empty final class: it declares no members and cannot be subclassed.
 */
package com.galmerio.servicenavigation.vault;

public final class ECOSYSM6535cidnSpace {
}
