/*
 * Sets up the process: makes the read-only Realm database bundled in the app's assets the default
 * configuration, and for a logged-in user clears the online cache whenever the whole app goes to
 * the background. The login flag is read once at process start, so logging in later in the same
 * process adds no observer.
 */
package com.galmerio.servicenavigation;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.galmerio.servicenavigation.common.Defines;
import com.galmerio.servicenavigation.content.OnlineCacheController;
import com.galmerio.servicenavigation.model.realm.BundledRealmModule;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class ServiceNaviApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        SharedPreferences prefs = getSharedPreferences(
                "ServiceNaviPrefs", Context.MODE_PRIVATE);
        boolean isLoggedIn = prefs.getBoolean(Defines.PREFS_IS_LOGGEDIN, false);

        if (isLoggedIn) {
            // ProcessLifecycleOwner reports ON_STOP for the app as a whole after its last activity
            // stops, not for each activity.
            ProcessLifecycleOwner.get().getLifecycle().addObserver(new ForegroundLifecycleObserver());
        }

        // Realm must be initialised with a context before any configuration is built or set as
        // default.
        Realm.init(this);
        // The database is opened from the asset file in read-only mode and limited to the classes
        // of BundledRealmModule.
        RealmConfiguration bundledRealmConfig = new RealmConfiguration.Builder()
                .assetFile("realm/Diagnostic.realm")
                .readOnly()
                .modules(new BundledRealmModule())
                .build();
        Realm.setDefaultConfiguration(bundledRealmConfig);
    }

    private static class ForegroundLifecycleObserver implements LifecycleObserver {
        // clear the online cache when the app goes to the background
        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        public void stopped() {
            OnlineCacheController.deleteAllOnlineCache();
        }
    }

}
