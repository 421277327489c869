/*
 * Moves the device's Firebase Cloud Messaging topic subscription when the system locale changes.
 * It drops the topic saved in preferences, subscribes to the topic named by the string resource
 * for the new locale, and saves that name so the next change can undo it. It then clears the
 * user-guide folder and the app cache.
 */
package com.galmerio.servicenavigation.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;
import com.galmerio.servicenavigation.R;
import com.galmerio.servicenavigation.common.Globals;
import com.galmerio.servicenavigation.utils.Utils;

public class LocaleChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("ServiceNaviLocale", "received :" +  intent.getAction());
        // compareTo returning 0 means an exact string match, so any other action is only logged.
        if (intent.getAction() != null && intent.getAction().compareTo(Intent.ACTION_LOCALE_CHANGED) == 0)
        {
            SharedPreferences prefs = context.getSharedPreferences("ServiceNaviPrefs", Context.MODE_PRIVATE);
            String lastLocale = prefs.getString("currentLocale", "");
            // The topic name is read from a string resource, so Android resolves it against the
            // locale that is now active.
            String currentLocale = context.getString(R.string.topic_locale);

            Log.d("ServiceNaviLocale 2", "register " + currentLocale);
            FirebaseMessaging.getInstance().unsubscribeFromTopic(lastLocale);
            FirebaseMessaging.getInstance().subscribeToTopic(currentLocale)
                    .addOnSuccessListener(unused -> Log.d("ServiceNaviLocale 3", "register onSuccess"))
                    .addOnFailureListener(e -> Log.d("ServiceNaviLocale 3", "register onFailed"));

            // This is written right after subscribeToTopic is started, without waiting for its
            // success or failure listener, so it is saved whatever the result.
            prefs.edit().putString("currentLocale", currentLocale).apply();

            // Removes the user-guide files and cache that were obtained under the previous locale.
            Utils.cleanFolder(Globals.getAppUserGuideFilePath(context));
            Utils.deleteCache(context);
        }
    }
}
