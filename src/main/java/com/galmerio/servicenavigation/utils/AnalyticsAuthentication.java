/*
 * Sends a user-deletion request to the Google Analytics user-deletion endpoint for this app
 * instance. A process-wide singleton holds a context and a listener and starts an AsyncTask. The
 * task shows the listener's progress dialog on the UI thread. In the background it builds a
 * service-account credential from a P12 asset, gets an access token, and queues an OkHttp POST
 * whose callbacks report the outcome to the listener. removeReferencesTask detaches the listener
 * and drops the singleton.
 */
package com.galmerio.servicenavigation.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.api.client.googleapis.auth.oauth2.GoogleCredential;
import com.google.api.client.googleapis.auth.oauth2.GoogleOAuthConstants;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.firebase.iid.FirebaseInstanceId;
import com.galmerio.servicenavigation.R;
import com.galmerio.servicenavigation.common.ServerAddress;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.security.GeneralSecurityException;
import java.util.Collections;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsAuthentication {

    private static final String TAG = "AnalyticAuthentication";
    private static final String PARAM_KIND = "kind";
    private static final String PARAM_ID = "id";
    private static final String PARAM_TYPE = "type";
    private static final String PARAM_USERID = "userId";
    private static final String PARAM_FBPROJECTID = "firebaseProjectId";
    private static final String VALUE_KIND = "analytics#userDeletionRequest";
    private static final String VALUE_APP_INSTANCE_ID = "APP_INSTANCE_ID";
    private static final String VALUE_FB_PROJECT_ID = "your-firebase-project-id";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Weak reference, so holding the context here does not keep an Activity alive.
     */
    private WeakReference<Context> mContext;
    private OnAnalyticsAuthentication mListener;
    private DeleteDataCollectionAnalyticsTask mTask;

    /**
     * Static singleton, reset only by removeReferencesTask.
     */
    private static AnalyticsAuthentication mInstance = null;

    public interface OnAnalyticsAuthentication {
        /**
         * Receives either 200 for success or the string resource id unabled_deletion_request for
         * failure.
         */
        void authenticationResult(Integer message);
        void showAnalyticsProgressDialog();
    }

    /**
     * The arguments are used only when the instance is created; later calls return the existing
     * instance with its original context and listener.
     */
    public static AnalyticsAuthentication getInstance(WeakReference<Context> context,
                                                      OnAnalyticsAuthentication onAnalyticsAuthentication) {
        if (mInstance == null) {
            mInstance = new AnalyticsAuthentication(context, onAnalyticsAuthentication);
        }
        return mInstance;
    }

    private AnalyticsAuthentication(WeakReference<Context> context,
                                      OnAnalyticsAuthentication onAnalyticsAuthentication) {
        mContext = context;
        mListener = onAnalyticsAuthentication;
    }

    public void startDeletionCollectionTask() {
        // A new task is created on each call because an AsyncTask instance can be executed only
        // once.
        mTask = new DeleteDataCollectionAnalyticsTask();
        mTask.setReference(mContext, mListener);
        mTask.execute();
    }

    /**
     * mTask is dereferenced, so startDeletionCollectionTask must have been called first. Clearing
     * the task's references stops any later callback from reaching the old listener.
     */
    public void removeReferencesTask() {
        mInstance = null;
        mTask.setReference(null, null);
    }

    private static class DeleteDataCollectionAnalyticsTask
            extends AsyncTask<Void, Void, Integer> {

        private WeakReference<Context> referenceContext;
        private OnAnalyticsAuthentication referenceListener;

        HttpTransport httpTransport = new NetHttpTransport();
        JsonFactory jsonFactory = JacksonFactory.getDefaultInstance();
        InputStream is = null;
        GoogleCredential credential = null;
        /**
         * Stays 0 when the context is gone or no access token is obtained, and in those cases the
         * listener is not called.
         */
        int result = 0;

        void setReference(
                WeakReference<Context> referenceContext,
                OnAnalyticsAuthentication referenceOnAnalyticsAuthentication) {
            this.referenceContext = referenceContext;
            this.referenceListener = referenceOnAnalyticsAuthentication;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the listener must be set when the
            // task starts.
            referenceListener.showAnalyticsProgressDialog();
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            try {
                WeakReference<Context> contextRef = referenceContext;
                Context context = contextRef != null ? contextRef.get() : null;
                // The context may have been garbage-collected, and the assets cannot be read
                // without it.
                if (context == null) {
                    return result;
                }
                is = context.getAssets().open("firebase/" + "service-navigation-9fc45-bd2073578018.p12");

                // Builds a service-account credential limited to the analytics user-deletion
                // scope, with the token server URL passed through ServerAddress.of.
                credential = new GoogleCredential.Builder()
                        .setTransport(httpTransport)
                        .setJsonFactory(jsonFactory)
                        .setServiceAccountId("your-service-account@your-firebase-project-id.iam.gserviceaccount.com")
                        .setServiceAccountScopes(Collections.singleton("https://www.googleapis.com/auth/analytics.user.deletion"))
                        .setServiceAccountPrivateKeyFromP12File(is)
                        .setTokenServerEncodedUrl(ServerAddress.of(GoogleOAuthConstants.TOKEN_SERVER_URL))
                        .build();

                if (credential.getAccessToken() == null) {
                    // refreshToken does a blocking network call, which is allowed here because
                    // doInBackground runs off the UI thread.
                    credential.refreshToken();
                }

                // If the token is still null, no request is sent and the method returns 0.
                if (credential.getAccessToken() != null) {
                    OkHttpClient client = new OkHttpClient();

                    JSONObject json = new JSONObject();
                    JSONObject jsonId = new JSONObject();
                    try {
                        // Produces a body of the form {"kind":...,
                        // "id":{"type":"APP_INSTANCE_ID","userId":<Firebase instance id>},
                        // "firebaseProjectId":...}.
                        json.put(PARAM_KIND, VALUE_KIND);
                        jsonId.put(PARAM_TYPE, VALUE_APP_INSTANCE_ID);
                        jsonId.put(PARAM_USERID, FirebaseInstanceId.getInstance().getId());
                        json.put(PARAM_ID, jsonId);
                        json.put(PARAM_FBPROJECTID, VALUE_FB_PROJECT_ID);
                    } catch (JSONException e) {
                        // A JSONException is only printed, and the request is still sent with
                        // whatever fields were added.
                        e.printStackTrace();
                    }
                    RequestBody body = RequestBody.create(JSON, json.toString());

                    Request request = new Request.Builder()
                            .url(ServerAddress.of("https://www.googleapis.com/analytics/v3/userDeletion/userDeletionRequests:upsert"))
                            .post(body)
                            .addHeader("Authorization", "Bearer " + credential.getAccessToken())
                            .build();

                    // enqueue returns at once, so doInBackground returns before the response
                    // arrives and onPostExecute gets 0. The real outcome reaches the listener from
                    // these callbacks, which OkHttp runs on its own worker thread rather than the
                    // UI thread.
                    client.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.d(TAG, "onFailure: " + e.getLocalizedMessage());
                            call.cancel();
                            result = R.string.unabled_deletion_request;
                            // The listener is read into a local first, so a concurrent
                            // setReference(null, null) cannot turn it null between the check and
                            // the call.
                            OnAnalyticsAuthentication listener = referenceListener;
                            if (listener != null) {
                                listener.authenticationResult(result);
                            }
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            Log.d(TAG, "onResponse: " + "Successfully sent deletion request.");

                            if (response.code() == 200) {
                                // Success is reported as the HTTP code 200, and any other status
                                // as the failure string resource id; the listener tells them apart
                                // by value.
                                result = response.code();
                            } else {
                                result = R.string.unabled_deletion_request;
                            }
                            // Closing the response frees its connection; the body is never read.
                            response.close();
                            OnAnalyticsAuthentication listener = referenceListener;
                            if (listener != null) {
                                listener.authenticationResult(result);
                            }
                        }
                    });
                }

            } catch (IOException | GeneralSecurityException e) {
                // Reached when opening the asset, reading the P12 key, or fetching the token
                // fails.
                e.printStackTrace();
                result = R.string.unabled_deletion_request;
                OnAnalyticsAuthentication listener = referenceListener;
                if (listener != null) {
                    listener.authenticationResult(R.string.unabled_deletion_request);
                }
            }
            // Returns 0 when the request was queued or skipped, and the failure resource id when
            // an exception was caught.
            return result;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);

        }
    }
}
