/*
 * Gson model for a JSON object with nonce, kdccompany and exp keys, exposed read-only through
 * getters.
 */
package com.galmerio.servicenavigation.model.json;

import com.google.gson.annotations.SerializedName;

public class UserServerInfo {
    @SerializedName("nonce")
    private String nonce;

    @SerializedName("kdccompany")
    private String kdccompany;

    /**
     * Declared as a long, so a JSON number beyond the int range still parses, and a missing exp
     * key leaves it at zero.
     */
    @SerializedName("exp")
    private long exp;

    public String getNonce() {
        return nonce;
    }

    public String getKdccompany() {
        return kdccompany;
    }

    public long getExp() {
        return exp;
    }
}
