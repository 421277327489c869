/*
 * Holds the Maintenance entries read from an mk key. Through the static getMKValue it also maps
 * item codes to display strings from Android resources, needing only a Context.
 */
package com.galmerio.servicenavigation.model.json.aidiagnostic;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.galmerio.servicenavigation.R;

import java.util.ArrayList;

public class MK {
    @SerializedName("mk")
    private ArrayList<Maintenance> mk;

    public ArrayList<Maintenance> getMk() {
        return mk;
    }

    /**
     * Matches case-insensitively against twelve codes, so MK_ht yields R.string.mk_ht. Only six of
     * the codes start with mk_; the others are mp_tray, dp, inserter_1, inserter_2, z-fold and
     * ssd. Any other code returns an empty string, and a null code throws.
     */
    public static String getMKValue(String code, Context context) {
        if (code.equalsIgnoreCase("mk_HT")) {
            return context.getString(R.string.mk_ht);
        } else if (code.equalsIgnoreCase("mk_A")){
            return context.getString(R.string.mk_a);
        } else if (code.equalsIgnoreCase("mk_B")){
            return context.getString(R.string.mk_b);
        }else if (code.equalsIgnoreCase("mk_C")){
            return context.getString(R.string.mk_c);
        }else if (code.equalsIgnoreCase("mk_D")){
            return context.getString(R.string.mk_d);
        }else if (code.equalsIgnoreCase("mk_E")){
            return context.getString(R.string.mk_e);
        }else if (code.equalsIgnoreCase("mp_tray")){
            return context.getString(R.string.mp_tray);
        }else if (code.equalsIgnoreCase("dp")){
            return context.getString(R.string.dp);
        }else if (code.equalsIgnoreCase("inserter_1")){
            return context.getString(R.string.inserter_1);
        }else if (code.equalsIgnoreCase("inserter_2")){
            return context.getString(R.string.inserter_2);
        }else if (code.equalsIgnoreCase("z-fold")){
            // The code contains a hyphen while the resource uses an underscore, because Android
            // resource names cannot contain hyphens.
            return context.getString(R.string.z_fold);
        }else if (code.equalsIgnoreCase("ssd")){
            return context.getString(R.string.ssd);
        }else {
            return "";
        }
    }

}
