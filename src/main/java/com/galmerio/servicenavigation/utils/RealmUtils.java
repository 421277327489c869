package com.galmerio.servicenavigation.utils;

import android.content.Context;

/**
 * Helpers for the bundled diagnostic data, whose rows name string resources.
 */
public final class RealmUtils {

    /**
     * The text of the string resource with the given entry name, or the name itself when no such
     * resource exists.
     */
    public static String getStringByIdName(Context context, String idName) {
        int id = context.getResources().getIdentifier(idName, "string", context.getPackageName());
        return id != 0 ? context.getString(id) : idName;
    }
}
