/*
 * Holds the two tokens that Gson reads from a login response's access_token and id_token keys,
 * exposed through getters only.
 */
package com.galmerio.servicenavigation.model.json;

import com.google.gson.annotations.SerializedName;

public class AccessLoginInfo {
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("id_token")
    private String idToken;

    public String getAccessToken() {
        return accessToken;
    }

    public String getIdToken() {
        return idToken;
    }
}
