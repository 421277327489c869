/*
 * Holds the Maintenance entries parsed from a cassettes key and maps cassette codes to display
 * strings from Android resources. Because getCassetteValue is static, it needs no parsed instance,
 * only a Context to resolve the strings.
 */
package com.galmerio.servicenavigation.model.json.aidiagnostic;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.galmerio.servicenavigation.R;

import java.util.ArrayList;

public class Cassettes {
    @SerializedName("cassettes")
    private ArrayList<Maintenance> cassettes;

    public ArrayList<Maintenance> getCassettes() {
        return cassettes;
    }

    /**
     * Compares the code case-insensitively against cassette_1 through cassette_8, so CASSETTE_3
     * yields R.string.cassette_3 in the Context's current locale. A null code throws, because
     * equalsIgnoreCase is called on it.
     */
    public static String getCassetteValue(String code, Context context) {
        if (code.equalsIgnoreCase("cassette_1")) {
            return context.getString(R.string.cassette_1);
        } else if (code.equalsIgnoreCase("cassette_2")){
            return context.getString(R.string.cassette_2);
        } else if (code.equalsIgnoreCase("cassette_3")){
            return context.getString(R.string.cassette_3);
        } else if (code.equalsIgnoreCase("cassette_4")){
            return context.getString(R.string.cassette_4);
        } else if (code.equalsIgnoreCase("cassette_5")){
            return context.getString(R.string.cassette_5);
        } else if (code.equalsIgnoreCase("cassette_6")){
            return context.getString(R.string.cassette_6);
        } else if (code.equalsIgnoreCase("cassette_7")){
            return context.getString(R.string.cassette_7);
        } else if (code.equalsIgnoreCase("cassette_8")){
            return context.getString(R.string.cassette_8);
        }else {
            // Any other code, such as cassette_9, gets an empty string rather than null.
            return "";
        }
    }
}
