/*
 * Sends Firebase Analytics events and user properties for content views, references, searches,
 * features, downloads and server access. Almost every sender does nothing unless the analytics
 * opt-in preference is true, and it defaults to false. The server domain is derived from the
 * stored auth type: a server name without its https prefix, a stored domain, or a fixed partner
 * value. That domain is shared by the access event and the one-time server-domain property.
 */
package com.galmerio.servicenavigation.utils;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galmerio.servicenavigation.common.Defines;

public class FirebaseGoogleAnalytics {

    private static final String TAG = "FirebaseGoogleAnalytics";

    public static final String VALUE_FEATURE_SERVICE_NAVI = "Maintenance NAVI";
    public static final String VALUE_FEATURE_MAIN_UNIT_SEARCH = "Main Unit Search";

    private static final String EVENT_ACCESS = "sn_access";
    private static final String EVENT_CONTENT = "sn_content";
    private static final String EVENT_REFERENCE = "sn_reference";
    private static final String EVENT_SEARCH = "sn_search";
    private static final String EVENT_FEATURE = "sn_feature";
    private static final String EVENT_DOWNLOAD = "sn_download";
    private static final String USER_PROPERTIES_MODEL = "supported_model";
    private static final String USER_PROPERTIES_SERVER_DOMAIN = "server_domain";
    private static final String PARAM_SERVER_DOMAIN = "Server_Domain";
    private static final String PARAM_CODE = "Code";
    private static final String PARAM_SUBJECT = "Subject";
    private static final String PARAM_TITLE = "Title";
    private static final String PARAM_CATEGORY = "Category";
    private static final String PARAM_MODEL = "Model";
    private static final String PARAM_FILENAME = "Filename";
    private static final String PARAM_KEYWORD = "Keyword";
    private static final String PARAM_FEATURE = "Feature";

    public static void sendAnalyticsEventContent(FirebaseAnalytics analytics, SharedPreferences pref,
                                                 String code, String subject, String title, String category, String model) {
        // Logs nothing unless the user has opted in; a missing preference counts as not opted in.
        if (pref.getBoolean(Defines.PREFS_MOBILE_ANALYTICS, false)) {
            Bundle bundle = new Bundle();

            // Null or empty values are left out of the bundle, but model is always put, even when
            // it is null.
            if (code != null && !code.isEmpty()) {
                bundle.putString(PARAM_CODE, code);
            }
            if (subject != null && !subject.isEmpty()) {
                bundle.putString(PARAM_SUBJECT, subject);
            }
            if (title != null && !title.isEmpty()) {
                bundle.putString(PARAM_TITLE, title);
            }
            if (category != null && !category.isEmpty()) {
                bundle.putString(PARAM_CATEGORY, category);
            }
            bundle.putString(PARAM_MODEL, model);

            analytics.logEvent(EVENT_CONTENT, bundle);
            Log.d(TAG, "Sending analytics event content...");
        }
    }

    public static void sendAnalyticsEventReference(FirebaseAnalytics analytics, SharedPreferences pref,
                                                   String filename, String model) {
        if (pref.getBoolean(Defines.PREFS_MOBILE_ANALYTICS, false)) {
            Bundle bundle = new Bundle();

            // Only null is filtered here, so an empty filename is still sent.
            if (filename != null) {
                bundle.putString(PARAM_FILENAME, filename);
            }
            bundle.putString(PARAM_MODEL, model);

            analytics.logEvent(EVENT_REFERENCE, bundle);
            Log.d(TAG, "Sending analytics event reference...");
        }
    }

    public static void sendAnalyticsEventSearch(FirebaseAnalytics analytics, SharedPreferences pref,
                                                   String keyword) {
        // keyword must be non-null. An empty keyword is dropped before the opt-in preference is
        // read.
        if (!keyword.isEmpty()) {
            if (pref.getBoolean(Defines.PREFS_MOBILE_ANALYTICS, false)) {
                Bundle bundle = new Bundle();
                bundle.putString(PARAM_KEYWORD, keyword);

                analytics.logEvent(EVENT_SEARCH, bundle);
                Log.d(TAG, "Sending analytics event search...");
            }
        }
    }

    public static void sendAnalyticsEventFeature(FirebaseAnalytics analytics, SharedPreferences pref,
                                                 String feature) {
        if (pref.getBoolean(Defines.PREFS_MOBILE_ANALYTICS, false)) {
            Bundle bundle = new Bundle();
            bundle.putString(PARAM_FEATURE, feature);

            analytics.logEvent(EVENT_FEATURE, bundle);
            Log.d(TAG, "Sending analytics event feature...");
        }
    }

    public static void sendAnalyticsEventDownload(FirebaseAnalytics analytics, SharedPreferences pref,
                                                  String model) {
        if (pref.getBoolean(Defines.PREFS_MOBILE_ANALYTICS, false)) {
            Bundle bundle = new Bundle();
            bundle.putString(PARAM_MODEL, model);

            analytics.logEvent(EVENT_DOWNLOAD, bundle);
            Log.d(TAG, "Sending analytics event download...");
        }
    }

    public static void sendAnalyticsPropertyServerDomain(FirebaseAnalytics analytics,
                                                         SharedPreferences pref) {
        // Sends the property at most once: the flag is set after sending and skips every later
        // call. This path does not check the analytics opt-in.
        if (!pref.getBoolean(Defines.PREFS_SEND_SERVER_DOMAIN_PROPERTY, false)) {
            // valueOf throws IllegalArgumentException if the stored string is not an AUTH_TYPE
            // constant name; when nothing is stored it falls back to KFS.
            Defines.AUTH_TYPE authType = Defines.AUTH_TYPE.valueOf(pref.getString(
                    Defines.PREFS_AUTH_TYPE, Defines.AUTH_TYPE.KFS.name()));

            analytics.setUserProperty(USER_PROPERTIES_SERVER_DOMAIN, getServerDomain(pref, authType));
            Log.d(TAG, "Sending analytics property server domain...");

            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean(Defines.PREFS_SEND_SERVER_DOMAIN_PROPERTY, true);
            editor.apply();
        }
    }

    public static void sendAnalyticsEventAccess(FirebaseAnalytics analytics,
                                                SharedPreferences pref,
                                                Defines.AUTH_TYPE authType) {
        Bundle bundle = new Bundle();

        // Requires the user to be logged in and opted in.
        if (pref.getBoolean(Defines.PREFS_IS_LOGGEDIN, false)) {
            if (pref.getBoolean(Defines.PREFS_MOBILE_ANALYTICS, false)) {
                String server = getServerDomain(pref, authType);
                // An empty domain sends neither the user property nor the access event.
                if (!server.isEmpty()) {
                    bundle.putString(PARAM_SERVER_DOMAIN, server);
                    analytics.setUserProperty(USER_PROPERTIES_SERVER_DOMAIN, server);
                    Log.d(TAG, "Sending analytics user property server domain...");

                    analytics.logEvent(EVENT_ACCESS, bundle);
                    Log.d(TAG, "Sending analytics event server domain...");
                }
            }
        }
    }

    private static String getServerDomain(SharedPreferences pref, Defines.AUTH_TYPE authType) {
        String server = "";
        // Any AUTH_TYPE without a case here leaves the domain empty, so callers skip sending it.
        switch (authType) {
            case KFS:
                server = pref.getString(Defines.PREFS_SERVER_NAME, "");
                server = server.replace("https://", "");
                break;
            case KDC_G:
                server = pref.getString(Defines.PREFS_DOMAIN, "");
                break;
            case PARTNER:
                server = "external.local";
                break;
        }
        return server;
    }

    public static void sendUserPropertyModel(FirebaseAnalytics analytics, SharedPreferences pref,
                                             String model) {
        // model must be non-null. These two names are not device models, and "Main Unit Search"
        // matches VALUE_FEATURE_MAIN_UNIT_SEARCH, so they never overwrite the supported_model
        // property.
        if (!model.equals("AI Diagnostic") && !model.equals("Main Unit Search")) {
            if (pref.getBoolean(Defines.PREFS_MOBILE_ANALYTICS, false)) {
                analytics.setUserProperty(USER_PROPERTIES_MODEL, model);
                Log.d(TAG, "Sending analytics property model...");
            }
        }
    }
}
