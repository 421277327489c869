/*
 * Groups the three diagnostic Realm models into one module for a Realm configuration.
 */
package com.galmerio.servicenavigation.model.realm;

import io.realm.annotations.RealmModule;

@RealmModule(classes = {
        DiagnosticEnhancementsModel.class,
		DiagnosticFirmwareModel.class,
        DiagnosticReportModel.class
})
public class BundledRealmModule {
}
