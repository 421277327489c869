package com.galmerio.servicenavigation;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;

import com.galmerio.servicenavigation.utils.Common;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import static com.galmerio.servicenavigation.LoginActivityTest.finishSessionDialog;
import static com.galmerio.servicenavigation.LoginActivityTest.pick;
import static com.galmerio.servicenavigation.LoginActivityTest.prefs;
import static com.galmerio.servicenavigation.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * KDC group sign-in. Robolectric's WebView loads no page, so the test does what the page and the
 * WebView would: it posts the sign-in form to the authorize URL that KdcLoginActivity loads, hands the
 * redirect to the activity's WebViewClient and answers the JavaScript that reads the user name.
 */
@RunWith(RobolectricTestRunner.class)
public class KdcLoginTest {

    @BeforeClass
    public static void startStandIns() {
        StandIns.start();
    }

    @Before
    public void splashAlreadyShown() {
        Common.setSplashed(true);
    }

    @Test
    public void kdcSignInThroughAdfsReachesMainActivity() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.rightIcon).performClick();
        pick(login, login.getString(R.string.sign_in_kdc_g));
        pick(login, "kdc.example");
        ((EditText) login.findViewById(R.id.user_name)).setText("engineer@kdc.example");
        login.findViewById(R.id.login_button).performClick();

        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(KdcLoginActivity.class.getName(), started.intent.getComponent().getClassName());
        KdcLoginActivity kdc = Robolectric.buildActivity(KdcLoginActivity.class, started.intent).setup().get();
        WebView webView = kdc.findViewById(R.id.webview);
        ShadowWebView page = shadowOf(webView);
        assertEquals("engineer@kdc.example", Uri.parse(page.getLastLoadedUrl()).getQueryParameter("UserName"));

        String redirect = submitSignInForm(page.getLastLoadedUrl(), "engineer@kdc.example", "kdc-pass");
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(webView, redirect));
        waitFor(() -> page.getLastEvaluatedJavascriptCallback() != null);
        assertEquals("document.getElementById('userNameInput').value", page.getLastEvaluatedJavascript());
        page.getLastEvaluatedJavascriptCallback().onReceiveValue("\"engineer@kdc.example\"");
        waitFor(kdc::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(kdc).getResultCode());
        Intent result = shadowOf(kdc).getResultIntent();
        String token = result.getStringExtra(KdcLoginActivity.RESULT_TOKEN);
        assertEquals(3, token.split("\\.").length);
        shadowOf(login).receiveResult(started.intent, Activity.RESULT_OK, result);
        finishSessionDialog(login);

        SharedPreferences prefs = prefs(login);
        assertTrue(prefs.getBoolean("isLoggedIn", false));
        assertEquals("KDC_G", prefs.getString("authType", ""));
        assertEquals("kdc.example", prefs.getString("domain", ""));
        assertEquals("engineer@kdc.example", prefs.getString("userName", ""));
        assertEquals(token, prefs.getString("PREFS_KDC_AUTH_TOKEN", ""));
        assertTrue(prefs.getBoolean("isKDCCompany", false));
        assertTrue(prefs.getLong("tokenExpiration", 0) > System.currentTimeMillis() / 1000);
    }

    @Test
    public void redirectOfAnotherStateOrTokenOfAnotherNonceIsRefused() throws Exception {
        Intent intent = new Intent().putExtra(KdcLoginActivity.EXTRA_USERNAME, "engineer@kdc.example");
        KdcLoginActivity kdc = Robolectric.buildActivity(KdcLoginActivity.class, intent).setup().get();
        WebView webView = kdc.findViewById(R.id.webview);
        ShadowWebView page = shadowOf(webView);
        String authorize = page.getLastLoadedUrl();
        Uri uri = Uri.parse(authorize);

        for (String param : new String[]{"state", "nonce"}) {
            int toasts = ShadowToast.shownToastCount();
            String value = uri.getQueryParameter(param);
            String other = authorize.replace(param + "=" + value, param + "=" + "other-" + value);
            String redirect = submitSignInForm(other, "engineer@kdc.example", "kdc-pass");
            page.getWebViewClient().shouldOverrideUrlLoading(webView, redirect);
            waitFor(() -> ShadowToast.shownToastCount() > toasts);

            assertEquals(param, kdc.getString(R.string.error_internal_server), ShadowToast.getTextOfLatestToast());
            assertNull(param, page.getLastEvaluatedJavascriptCallback());
            assertFalse(param, kdc.isFinishing());
        }
    }

    /** Posts user and password as the sign-in page's form does; returns where the server redirects. */
    private static String submitSignInForm(String authorizeUrl, String user, String password) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(authorizeUrl).openConnection();
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("UserName=" + URLEncoder.encode(user, "UTF-8") + "&Password=" + URLEncoder.encode(password, "UTF-8"))
                    .getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(302, connection.getResponseCode());
        return connection.getHeaderField("Location");
    }
}
