package com.galmerio.servicenavigation;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.google.firebase.FirebaseApp;

import org.robolectric.Robolectric;

/**
 * The host's part of a process start that Robolectric leaves out (robolectric.properties names this class):
 * as Android does before Application.onCreate, it starts the content providers of the manifest
 * (FirebaseInitProvider, which initialises the default FirebaseApp).
 */
public class TestServiceNaviApp extends ServiceNaviApp {

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate() {
        FirebaseApp.clearInstancesForTest();
        try {
            ProviderInfo[] providers = getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers;
            for (ProviderInfo provider : providers == null ? new ProviderInfo[0] : providers) {
                Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(provider.name)).create(provider);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
