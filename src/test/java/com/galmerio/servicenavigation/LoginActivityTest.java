/*
 * Robolectric tests that drive LoginActivity through its real views. Each test picks a sign-in
 * type and server from the popup list, types credentials, presses the button, and then answers the
 * session dialog that leads to MainActivity. The main evidence checked is the shared preferences
 * the sign-in writes. The KDC group tests also build KdcLoginActivity and play the part of its
 * sign-in page themselves. The private helpers at the end hold the steps the tests share: signing
 * in, closing the dialog, picking a list row and posting the form.
 */
package com.galmerio.servicenavigation;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmerio.servicenavigation.utils.Common;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static com.galmerio.servicenavigation.Screens.idle;
import static com.galmerio.servicenavigation.Screens.prefs;
import static com.galmerio.servicenavigation.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Runs once for the whole class, before the first test builds an activity.
     */
    @BeforeClass
    public static void startStandIns() {
        StandIns.start();
    }

    /**
     * Sets the splash flag before every test, so each LoginActivity starts with it already set.
     */
    @Before
    public void splashAlreadyShown() {
        Common.setSplashed(true);
    }

    @Test
    public void kfsSignInWithARegionServerReachesMainActivity() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The right icon opens the server list popup, which first lists sign-in types; each pick
        // then waits for the list its tap opens.
        login.findViewById(R.id.rightIcon).performClick();
        pick(login, login.getString(R.string.sign_in_kfs));
        pick(login, login.getString(R.string.server_asia_ocenia));
        // Picking a region fills the server name field with that region's address.
        assertEquals("https://fs.example", text(login, R.id.server_name));

        signIn(login, "tech.asia@fs.example", "asia-pass");
        finishSessionDialog(login);

        SharedPreferences prefs = prefs();
        // LoginDate only has to be set, so any positive time passes.
        assertTrue(prefs.getBoolean("isLoggedIn", false));
        assertEquals("KFS", prefs.getString("authType", ""));
        assertEquals("https://fs.example", prefs.getString("serverName", ""));
        assertEquals("tech.asia@fs.example", prefs.getString("userName", ""));
        assertTrue(prefs.getLong("LoginDate", 0) > 0);
    }

    @Test
    public void partnerSignInReachesMainActivity() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.rightIcon).performClick();
        pick(login, login.getString(R.string.sign_in_partner));
        pick(login, login.getString(R.string.kda_partner));
        // For a partner sign-in the server field shows the partner entry's label rather than an
        // address.
        assertEquals(login.getString(R.string.kda_partner), text(login, R.id.server_name));

        signIn(login, "partner01", "partner-pass");
        finishSessionDialog(login);

        SharedPreferences prefs = prefs();
        assertTrue(prefs.getBoolean("isLoggedIn", false));
        assertEquals("PARTNER", prefs.getString("authType", ""));
        assertEquals("partner01", prefs.getString("userName", ""));
    }

    @Test
    public void partnerChoiceSurvivesRecreation() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        login.findViewById(R.id.rightIcon).performClick();
        pick(login, login.getString(R.string.sign_in_partner));
        pick(login, login.getString(R.string.kda_partner));

        // recreate destroys and rebuilds the activity. The sign-in records PARTNER only if the
        // partner choice was kept across the rebuild.
        login = controller.recreate().get();
        signIn(login, "partner01", "partner-pass");
        finishSessionDialog(login);
        assertEquals("PARTNER", prefs().getString("authType", ""));
    }

    @Test
    public void signInFinishesOnTheScreenThatTurnedWhileItRan() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        ((EditText) controller.get().findViewById(R.id.server_name)).setText("https://fs.example");
        List<Runnable> running = new ArrayList<>();
        // AsyncTasks are queued in running instead of being executed, which holds the sign-in
        // part-way until the list is run.
        ShadowPausedAsyncTask.overrideExecutor(running::add);
        signIn(controller.get(), "tech.asia@fs.example", "asia-pass");

        // Turning to landscape recreates LoginActivity while the task is held. Running the task
        // afterwards must deliver its result to the new instance returned by controller.get().
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        running.forEach(Runnable::run);
        finishSessionDialog(controller.get());
    }

    @Test
    public void wrongPasswordShowsTheInvalidUserMessage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.server_name)).setText("https://fs-eu.example");

        signIn(login, "tech.eu@fs-eu.example", "not-the-password");
        // The failure arrives only after the background request ends, so the test waits for the
        // toast rather than checking at once.
        waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals(login.getString(R.string.error_invalid_user_password), ShadowToast.getTextOfLatestToast());
        // Neither the sign-in flag nor a started screen may follow a refused password.
        assertFalse(prefs().getBoolean("isLoggedIn", false));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyUserFieldKeepsSignInOff() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.server_name)).setText("https://fs.example");
        EditText password = login.findViewById(R.id.password);
        password.setText("asia-pass");

        // With only the password filled in, the button stays disabled.
        assertFalse(login.findViewById(R.id.login_button).isEnabled());
        // The keyboard's done action must not start a sign-in either, so no dialog appears, not
        // even the progress one.
        password.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    // KDC group sign-in. Robolectric's WebView loads no page, so the test does what the page and the WebView
    // would: it posts the sign-in form to the authorize URL that KdcLoginActivity loads, hands the redirect to
    // the activity's WebViewClient and answers the JavaScript that reads the user name.
    @Test
    public void kdcSignInThroughAdfsReachesMainActivity() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.rightIcon).performClick();
        pick(login, login.getString(R.string.sign_in_kdc_g));
        // Here the row is a domain, and the button opens KdcLoginActivity for a result instead of
        // signing in directly.
        pick(login, "kdc.example");
        ((EditText) login.findViewById(R.id.user_name)).setText("engineer@kdc.example");
        login.findViewById(R.id.login_button).performClick();

        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(KdcLoginActivity.class.getName(), started.intent.getComponent().getClassName());
        KdcLoginActivity kdc = Robolectric.buildActivity(KdcLoginActivity.class, started.intent).setup().get();
        WebView webView = kdc.findViewById(R.id.webview);
        ShadowWebView page = shadowOf(webView);
        // The user typed on the login screen is passed through to the authorize URL as its
        // UserName parameter.
        assertEquals("engineer@kdc.example", Uri.parse(page.getLastLoadedUrl()).getQueryParameter("UserName"));

        String redirect = submitSignInForm(page.getLastLoadedUrl(), "engineer@kdc.example", "kdc-pass");
        // true means the WebViewClient takes over the redirect instead of letting the WebView load
        // it.
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(webView, redirect));
        waitFor(() -> page.getLastEvaluatedJavascriptCallback() != null);
        // The activity reads the user name back from the page's userNameInput field. The callback
        // receives a JSON string literal, hence the quotes around the value.
        assertEquals("document.getElementById('userNameInput').value", page.getLastEvaluatedJavascript());
        page.getLastEvaluatedJavascriptCallback().onReceiveValue("\"engineer@kdc.example\"");
        waitFor(kdc::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(kdc).getResultCode());
        Intent result = shadowOf(kdc).getResultIntent();
        String token = result.getStringExtra(KdcLoginActivity.RESULT_TOKEN);
        // A JWT has three dot-separated parts, and the token comes back in the result intent under
        // RESULT_TOKEN.
        assertEquals(3, token.split("\\.").length);
        // Feeds the result to LoginActivity by hand, as the system does when KdcLoginActivity
        // returns.
        shadowOf(login).receiveResult(started.intent, Activity.RESULT_OK, result);
        finishSessionDialog(login);

        SharedPreferences prefs = prefs();
        assertTrue(prefs.getBoolean("isLoggedIn", false));
        assertEquals("KDC_G", prefs.getString("authType", ""));
        assertEquals("kdc.example", prefs.getString("domain", ""));
        assertEquals("engineer@kdc.example", prefs.getString("userName", ""));
        assertEquals(token, prefs.getString("PREFS_KDC_AUTH_TOKEN", ""));
        // isKDCCompany true together with the KDC_G auth type is exactly what
        // AIDiagnosticUtils.showAIDiagnostic requires for the AI menus.
        assertTrue(prefs.getBoolean("isKDCCompany", false));
        // tokenExpiration is compared against seconds since the epoch, not milliseconds.
        assertTrue(prefs.getLong("tokenExpiration", 0) > System.currentTimeMillis() / 1000);
    }

    @Test
    public void redirectOfAnotherStateOrTokenOfAnotherNonceIsRefused() throws Exception {
        // KdcLoginActivity is started on its own, with only the user name extra.
        Intent intent = new Intent().putExtra(KdcLoginActivity.EXTRA_USERNAME, "engineer@kdc.example");
        KdcLoginActivity kdc = Robolectric.buildActivity(KdcLoginActivity.class, intent).setup().get();
        WebView webView = kdc.findViewById(R.id.webview);
        ShadowWebView page = shadowOf(webView);
        String authorize = page.getLastLoadedUrl();
        Uri uri = Uri.parse(authorize);

        // Each pass alters one parameter of the authorize URL, so the server's answer carries a
        // state or nonce that the activity did not issue.
        for (String param : new String[]{"state", "nonce"}) {
            // The toast count is taken at the start of each pass, so the wait sees this pass's
            // toast and not the one from the previous pass.
            int toasts = ShadowToast.shownToastCount();
            String value = uri.getQueryParameter(param);
            String other = authorize.replace(param + "=" + value, param + "=" + "other-" + value);
            String redirect = submitSignInForm(other, "engineer@kdc.example", "kdc-pass");
            page.getWebViewClient().shouldOverrideUrlLoading(webView, redirect);
            waitFor(() -> ShadowToast.shownToastCount() > toasts);

            assertEquals(param, kdc.getString(R.string.error_internal_server), ShadowToast.getTextOfLatestToast());
            // The refusal happens before the user name script runs, and the activity stays open.
            assertNull(param, page.getLastEvaluatedJavascriptCallback());
            assertFalse(param, kdc.isFinishing());
        }
    }

    /** Types user and password and presses the sign-in button. */
    private static void signIn(Activity login, String user, String password) {
        ((EditText) login.findViewById(R.id.user_name)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        View button = login.findViewById(R.id.login_button);
        // Checking enabled first keeps the test from pressing a button that a user could not
        // press.
        assertTrue(button.isEnabled());
        button.performClick();
    }

    /** Waits for the "session expires" dialog, presses OK and checks that MainActivity is started. */
    private static void finishSessionDialog(Activity login) {
        // ProgressDialog extends AlertDialog, so without this check the sign-in progress dialog
        // would satisfy the wait.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the main looper so the start of MainActivity and the finish are recorded before
        // they are checked.
        idle();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    /** Taps the row of the server list popup whose main line reads text. */
    private static void pick(Activity activity, String text) {
        idle();
        // The popup is a window of its own, so the search covers every view Robolectric's window
        // manager holds rather than only the activity's layout.
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        for (View window : windows.getViews()) {
            RecyclerView list = window.findViewById(R.id.server_list);
            if (list != null && list.isShown()) {
                // Only rows the RecyclerView has laid out are its children, so an entry scrolled
                // out of view is not found.
                for (int i = 0; i < list.getChildCount(); i++) {
                    View row = list.getChildAt(i);
                    if (text.equals(((TextView) row.findViewById(R.id.mainLine)).getText().toString())) {
                        row.performClick();
                        idle();
                        return;
                    }
                }
            }
        }
        // Reached when no visible list has a row with that text.
        throw new AssertionError("No row '" + text + "' in the server list");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Posts user and password as the sign-in page's form does; returns where the server redirects. */
    private static String submitSignInForm(String authorizeUrl, String user, String password) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(authorizeUrl).openConnection();
        // Redirects are not followed, so the 302 and its Location header can be read instead of
        // the page they point to.
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("UserName=" + URLEncoder.encode(user, "UTF-8") + "&Password=" + URLEncoder.encode(password, "UTF-8"))
                    .getBytes(StandardCharsets.UTF_8));
        }
        // A 302 is the only status accepted from the form post.
        assertEquals(302, connection.getResponseCode());
        return connection.getHeaderField("Location");
    }
}
