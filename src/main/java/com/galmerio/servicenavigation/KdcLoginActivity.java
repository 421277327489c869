/*
 * Hosts the sign-in page in a WebView. It builds the authorize URL with the passed username,
 * clears cookies and loads the page. When the WebView navigates to the redirect URL, it extracts
 * the code and runs the token exchange. On success it reads the typed username from the page,
 * syncs content extensions and, once the sync succeeds, returns the token and username as the
 * activity result, stores the company flag and expiry, and finishes. Every failure shows a toast
 * and dismisses the progress dialog.
 */
package com.galmerio.servicenavigation;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.contentful.vault.SyncCallback;
import com.contentful.vault.SyncResult;
import com.galmerio.servicenavigation.common.Defines;
import com.galmerio.servicenavigation.content.ContentExtensionController;
import com.galmerio.servicenavigation.model.UserLoginInfo;

public class KdcLoginActivity extends AppCompatActivity {
    /**
     * The same key carries the username in the launching intent and in the result intent.
     */
    public static final String EXTRA_USERNAME = "EXTRA_USERNAME";
    public static final String RESULT_TOKEN = "RESULT_TOKEN";
    private ProgressDialog mProgressDialog;
    /**
     * A single instance for the whole activity keeps the state and nonce made when the URL was
     * built until the redirect is checked.
     */
    KDCLoginController mKdcLoginController = new KDCLoginController();
    WebView webView;

    @SuppressLint({"SetJavaScriptEnabled", "SourceLockedOrientationActivity"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_kdc_login);
        webView = findViewById(R.id.webview);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.kdc_group_employee);
        }
        // let handhelds use any orientation
        boolean isHandHeld = getResources().getBoolean(R.bool.isHandheld);
        // Only handhelds get an unspecified orientation. On other devices the requested
        // orientation is left untouched.
        if (isHandHeld) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        /*
         *  setWebViewClient
         */

        webView.setWebViewClient(new WebViewClient() {
            // Filled from the page's username field once the token exchange succeeds.
            String userName = "";
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (url.startsWith(KDCLoginController.REDIRECT_URL)) {
                    // get auth code and get token
                    showProgress();
                    // On a state mismatch or a parse failure this is "" or "false", and it is
                    // still passed to the token request.
                    String authCode = mKdcLoginController.getAuthCode(Uri.parse(url));
                    KDCLoginController.GetAuthToken getAuthToken = new KDCLoginController.GetAuthToken(mKdcLoginController,
                            authCode,  new KDCLoginController.GetTokenListener() {
                        @Override
                        public void onSuccess(UserLoginInfo loginInfo) {
                            // evaluateJavascript returns the value JSON-encoded, so the
                            // surrounding quotes are stripped. Example: "\"jdoe\"" becomes jdoe.
                            webView.evaluateJavascript("document.getElementById('userNameInput').value", value->{
                                userName = value.replace("\"", "");
                                ContentExtensionController.getContentExtensionsServer(KdcLoginActivity.this, new SyncCallback() {
                                    @Override
                                    public void onResult(SyncResult result) {
                                        if(result.isSuccessful()) {
                                            dismissProgressBar();
                                            final Intent intent = new Intent();
                                            intent.putExtra(RESULT_TOKEN, loginInfo.getToken());
                                            intent.putExtra(EXTRA_USERNAME, userName);
                                            KdcLoginActivity.this.setResult(RESULT_OK, intent);
                                            // The preferences are written before finish, while the
                                            // activity can still reach them.
                                            setPrefLoginUserInfo(loginInfo);
                                            KdcLoginActivity.this.finish();
                                        } else {
                                            // A failed content sync reuses the listener's failure
                                            // path, which shows the error toast and dismisses the
                                            // progress dialog.
                                            onFailed();
                                        }
                                    }
                                });
                            });

                        }
                        @Override
                        public void onFailed() {
                            Toast.makeText(KdcLoginActivity.this, getString(R.string.error_internal_server), Toast.LENGTH_SHORT).show();
                            dismissProgressBar();
                        }
                    });

                    getAuthToken.requestUserLoginInfo();
                    // Returning true stops the WebView from trying to load the custom-scheme
                    // redirect.
                    return true;
                }

                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        /*
         *  load web view
         */
        Uri kdcLoginUri = mKdcLoginController.getKdcLoginUri(getIntent().getStringExtra(EXTRA_USERNAME));
        // JavaScript is also needed later to read the username field through evaluateJavascript.
        webView.getSettings().setJavaScriptEnabled(true);
        //Remove all cookies in WebView to show username login again
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(null);
        // Flushing persists the cookie removal.
        cookieManager.flush();
        webView.loadUrl(kdcLoginUri.toString());
    }

    final void setPrefLoginUserInfo(UserLoginInfo loginInfo) {
        // apply writes asynchronously, and the values go to the same "ServiceNaviPrefs" file that
        // other screens read.
        SharedPreferences sp = getSharedPreferences("ServiceNaviPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(Defines.PREFS_IS_KDC_COMPANY, loginInfo.isKDCCompany());
        editor.putLong(Defines.PREFS_TOKEN_EXPIRATION, loginInfo.getTokenExpiration());
        editor.apply();
    }

    private void setPrefContentExtension() {
        SharedPreferences sp = getSharedPreferences("ServiceNaviPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Leaving through the up button sets no result, so the caller receives
            // RESULT_CANCELED.
            webView.clearHistory();
            webView.clearCache(true);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void showProgress() {
        // Each call creates a new dialog. It cannot be cancelled by back or by an outside touch,
        // so only dismissProgressBar closes it.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.processing));
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
    }

    public void dismissProgressBar() {
        // Dismisses only a dialog that is showing and then drops the reference, so a second call
        // does nothing.
        if(mProgressDialog != null && mProgressDialog.isShowing()){
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }
}
