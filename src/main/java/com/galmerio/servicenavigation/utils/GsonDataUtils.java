package com.galmerio.servicenavigation.utils;

import com.galmerio.servicenavigation.model.json.AccessLoginInfo;
import com.galmerio.servicenavigation.model.json.UserServerInfo;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * One shared Gson. It keeps fields without @SerializedName too (FloatData.intValue,
 * CurrentUnit.statusValue, Detail.isShow*Link), which the screens carry through their arguments.
 */
public final class GsonDataUtils {

    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }

    /**
     * The token response of the sign-in server (access_token, id_token).
     */
    public static AccessLoginInfo getAccessLoginInfo(String json) {
        return GSON.fromJson(json, AccessLoginInfo.class);
    }

    /**
     * The claims of the ID token (nonce, kdccompany, exp).
     */
    public static UserServerInfo getUserServerInfo(JSONObject json) {
        return GSON.fromJson(json.toString(), UserServerInfo.class);
    }
}
