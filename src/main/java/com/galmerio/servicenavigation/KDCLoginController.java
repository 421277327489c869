/*
 * Runs an OAuth 2.0 authorization-code login with OpenID Connect. getKdcLoginUri makes a new state
 * and nonce and builds the authorize URL. After the redirect, getAuthCode checks the state and
 * extracts the code. getUserLoginInfo exchanges the code for tokens, decodes the ID token and
 * checks its nonce. Because the state and nonce live in instance fields, these three calls must go
 * to the same instance. GetAuthToken runs the blocking exchange on an I/O thread and reports on
 * the main thread.
 */
package com.galmerio.servicenavigation;

import android.net.Uri;

import com.galmerio.servicenavigation.common.ServerAddress;
import com.galmerio.servicenavigation.model.UserLoginInfo;
import com.galmerio.servicenavigation.model.json.AccessLoginInfo;
import com.galmerio.servicenavigation.model.json.UserServerInfo;
import com.galmerio.servicenavigation.utils.GsonDataUtils;
import com.galmerio.servicenavigation.utils.HttpUtils;
import com.galmerio.servicenavigation.utils.JWTUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.json.JSONObject;

public class KDCLoginController {
    private static final String ADFS_URL = "https://sts.servicenav.example/adfs";
    public static final String API_URL = "https://portal.servicenav.example/eureka0i/auth";
    private static final String CLIENT_ID = "YOUR_ADFS_CLIENT_ID";
    /**
     * The activity uses this prefix to catch the redirect, and the token request sends the same
     * value as redirect_uri.
     */
    public static final String REDIRECT_URL = "app://adfs.signin/mainactivity";
    private static final String RESPONSE_TYPE = "code";
    private static final String SCOPE = "allatclaims openid";

    /**
     * Both are null until getKdcLoginUri runs, and each call replaces them.
     */
    private String state, nonce;
    public KDCLoginController() {

    }
    public Uri getKdcLoginUri(String userName){
        // New random values on each call mean only a redirect from the latest authorize URL passes
        // the state and nonce checks.
        state = UUID.randomUUID().toString();
        nonce = UUID.randomUUID().toString();
        return Uri.parse(ServerAddress.of(ADFS_URL + "/oauth2/authorize/")).buildUpon()
                .appendQueryParameter("client_id", CLIENT_ID)
                .appendQueryParameter("response_type", RESPONSE_TYPE)
                .appendQueryParameter("redirect_uri", REDIRECT_URL)
                .appendQueryParameter("scope", SCOPE)
                .appendQueryParameter("state", state)
                .appendQueryParameter("nonce", nonce)
                .appendQueryParameter("UserName", userName)
                .build();
    }

    /**
     * Blocks on a network call, so it must run off the main thread. Returns null when the nonce
     * does not match or when any step throws.
     */
    public UserLoginInfo getUserLoginInfo(String authCode){
        String tokenUrl = ServerAddress.of(ADFS_URL + "/oauth2/token/");
        Map<String, String> requestHeaders = new HashMap<>();
        requestHeaders.put("Content-Type", "application/x-www-form-urlencoded");

        //Pass the key and value in the body
        Map<String, String> requestBodies = new HashMap<>();
        requestBodies.put("grant_type", "authorization_code");
        requestBodies.put("client_id", CLIENT_ID);
        requestBodies.put("code", authCode);
        requestBodies.put("redirect_uri", REDIRECT_URL);

        try {
            // Get the service token
            String jsonServiceTokenResponse = HttpUtils.doPost(tokenUrl,
                    requestHeaders,
                    requestBodies);

            //parse the jsonServiceTokenResponse
            AccessLoginInfo accessLoginInfo = GsonDataUtils.getAccessLoginInfo(jsonServiceTokenResponse);

            // The ID token is decoded by JWTUtils into a JSON payload and then mapped to
            // UserServerInfo to read the nonce, exp and kdccompany claims.
            JSONObject jsonObject = new JSONObject(JWTUtils.decoded(accessLoginInfo.getIdToken()));
            UserServerInfo userServerInfo = GsonDataUtils.getUserServerInfo(jsonObject);

            String nonce = userServerInfo.getNonce();
            long exp = userServerInfo.getExp();
            // A null nonce claim throws here, and the catch below then returns null.
            if(!nonce.equals(this.nonce)) {
                return null;
            }

            // The company flag is true only when the kdccompany claim is present. exp is passed
            // through unchanged.
            if (userServerInfo.getKdccompany() != null) {
                return new UserLoginInfo(accessLoginInfo.getIdToken(), true, exp);
            } else {
                return new UserLoginInfo(accessLoginInfo.getIdToken(), false, exp);
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns "" when the state does not match, the code value when a parameter contains "code",
     * and "false" otherwise or on an exception such as a null query. Example: query
     * "code=abc&state=xyz" with this.state "xyz" yields state "xyz", which matches, and the method
     * returns "abc".
     */
    public String getAuthCode(Uri uri) {
        try {
            String query = uri.getQuery();
            String[] params = query.split("&");
            // check state
            String state = "";
            for (String param : params) {
                if (param.contains("state")) {
                    state = param.replace("state=", "");
                }
            }

            // A query with no state parameter leaves state as "", which fails this check whenever
            // this.state has been set.
            if (!state.equals(this.state)) {
                return "";
            }

            // getAuthCode
            for (String param : params) {
                if (param.contains("code")) {
                    return param.replace("code=", "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "false";
    }

    /**
     * Requests the user login info in the background.
     */
    public static class GetAuthToken {
        GetTokenListener mListener;
        String mAuthCode;
        KDCLoginController mController;
        public GetAuthToken(KDCLoginController controller, String authCode, GetTokenListener listener) {
            this.mListener = listener;
            this.mAuthCode = authCode;
            this.mController = controller;
        }

        /**
         * In RxJava 3 a null result from fromCallable is signalled as an error, so a null from
         * getUserLoginInfo reaches onFailed through onError.
         */
        public void requestUserLoginInfo() {
            Observable.fromCallable(new Callable<UserLoginInfo>() {
                @Override
                public UserLoginInfo call() throws Exception {
                    return mController.getUserLoginInfo(mAuthCode);
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DisposableObserver<UserLoginInfo>() {
                        @Override
                        public void onNext(UserLoginInfo info) {
                            if (info != null){
                                mListener.onSuccess(info);
                            } else {
                                mListener.onFailed();
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            mListener.onFailed();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Callbacks arrive on the Android main thread because of observeOn.
     */
    public interface GetTokenListener {
        void onSuccess(UserLoginInfo loginInfo);
        void onFailed();
    }
}
