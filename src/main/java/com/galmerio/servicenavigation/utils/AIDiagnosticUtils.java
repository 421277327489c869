package com.galmerio.servicenavigation.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.galmerio.servicenavigation.common.Defines;

/**
 * Who gets the AI diagnosis menus.
 */
public final class AIDiagnosticUtils {

    /**
     * True only for a KDC group sign-in whose ID token carried the company claim: the AI servers
     * take that sign-in's token, and the AI screens check its expiry.
     */
    public static boolean showAIDiagnostic(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("ServiceNaviPrefs", Context.MODE_PRIVATE);
        return Utils.getCurrentAuthType(context) == Defines.AUTH_TYPE.KDC_G
                && prefs.getBoolean(Defines.PREFS_IS_KDC_COMPANY, false);
    }
}
