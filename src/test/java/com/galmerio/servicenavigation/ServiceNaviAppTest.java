/*
 * Checks that the application Robolectric creates is ServiceNaviApp, and that its startup makes
 * Realm's default instance the bundled diagnostic data, in which the "engine" firmware entry is
 * named "ENGINE".
 */
package com.galmerio.servicenavigation;

import com.galmerio.servicenavigation.model.realm.DiagnosticFirmwareModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ServiceNaviAppTest {

    @Test
    public void onCreateSetsTheBundledDiagnosticDataAsDefaultRealm() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ServiceNaviApp);
        Realm realm = Realm.getDefaultInstance();
        // findFirst gives null when no entry matches.
        DiagnosticFirmwareModel engine = realm.where(DiagnosticFirmwareModel.class).equalTo("item", "engine").findFirst();
        assertEquals("ENGINE", engine.getName());
    }
}
