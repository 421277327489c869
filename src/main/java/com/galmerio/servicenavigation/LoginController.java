package com.galmerio.servicenavigation;

import android.content.Context;

import com.galmerio.servicenavigation.common.Defines;
import com.galmerio.servicenavigation.common.ServerAddress;
import com.galmerio.servicenavigation.model.json.AccessLoginInfo;
import com.galmerio.servicenavigation.utils.GsonDataUtils;
import com.galmerio.servicenavigation.utils.HttpUtils;
import com.google.gson.JsonParseException;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Signs in with user name and password: KFS at the chosen KFS server, partners at the portal's auth
 * endpoint. Each call is a blocking form POST (username, password) answered with the token pair
 * {"access_token", "id_token"}; it returns the HTTP status that LoginActivity handles (200 signed in,
 * 401 wrong user or password, 403, 500, 400 for a server that can't be reached). Run it off the main
 * thread.
 */
public class LoginController {

    public LoginController(Context context) {
    }

    public int loginKFS(String serverUrl, String user, String password) {
        return login(serverUrl.replaceAll("/+$", "") + "/auth", user, password);
    }

    public int loginPartner(String user, String password) {
        return login(KDCLoginController.API_URL, user, password);
    }

    private int login(String url, String user, String password) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("username", user);
        fields.put("password", password);
        try {
            // Signed in only when the server hands out a token.
            AccessLoginInfo loginInfo = GsonDataUtils.getAccessLoginInfo(HttpUtils.doPost(ServerAddress.of(url), headers, fields));
            return loginInfo != null && loginInfo.getAccessToken() != null
                    ? Defines.HTTP_STATUS_CODE_OK : Defines.HTTP_STATUS_CODE_INTERNAL_SERVER_ERROR;
        } catch (HttpUtils.HttpStatusException e) {
            return e.code;
        } catch (JsonParseException e) {
            return Defines.HTTP_STATUS_CODE_INTERNAL_SERVER_ERROR;
        } catch (Exception e) {
            // No connection, or a server address that is not a URL.
            return Defines.HTTP_STATUS_CODE_BAD_REQUEST;
        }
    }
}
