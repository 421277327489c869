/*
 * Empty class that carries no state and defines no behavior.
 */
package com.galmerio.servicenavigation.model;

public class DiagnosisResult {
}
