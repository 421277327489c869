package com.galmerio.servicenavigation;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @BeforeClass
    public static void startStandIns() {
        StandIns.start();
    }

    @Before
    public void splashAlreadyShown() {
        Common.setSplashed(true);
    }

    @Test
    public void kfsSignInWithARegionServerReachesMainActivity() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.rightIcon).performClick();
        pick(login, login.getString(R.string.sign_in_kfs));
        pick(login, login.getString(R.string.server_asia_ocenia));
        assertEquals("https://fs.example", text(login, R.id.server_name));

        signIn(login, "tech.asia@fs.example", "asia-pass");
        finishSessionDialog(login);

        SharedPreferences prefs = prefs(login);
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
        assertEquals(login.getString(R.string.kda_partner), text(login, R.id.server_name));

        signIn(login, "partner01", "partner-pass");
        finishSessionDialog(login);

        SharedPreferences prefs = prefs(login);
        assertTrue(prefs.getBoolean("isLoggedIn", false));
        assertEquals("PARTNER", prefs.getString("authType", ""));
        assertEquals("partner01", prefs.getString("userName", ""));
    }

    @Test
    public void wrongPasswordShowsTheInvalidUserMessage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.server_name)).setText("https://fs-eu.example");

        signIn(login, "tech.eu@fs-eu.example", "not-the-password");
        waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals(login.getString(R.string.error_invalid_user_password), ShadowToast.getTextOfLatestToast());
        assertFalse(prefs(login).getBoolean("isLoggedIn", false));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyUserFieldKeepsSignInOff() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.server_name)).setText("https://fs.example");
        EditText password = login.findViewById(R.id.password);
        password.setText("asia-pass");

        assertFalse(login.findViewById(R.id.login_button).isEnabled());
        password.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Types user and password and presses the sign-in button. */
    static void signIn(Activity login, String user, String password) {
        ((EditText) login.findViewById(R.id.user_name)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        View button = login.findViewById(R.id.login_button);
        assertTrue(button.isEnabled());
        button.performClick();
    }

    /** Waits for the "session expires" dialog, presses OK and checks that MainActivity is started. */
    static void finishSessionDialog(Activity login) {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    /** Taps the row of the server list popup whose main line reads text. */
    static void pick(Activity activity, String text) {
        idle();
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        for (View window : windows.getViews()) {
            RecyclerView list = window.findViewById(R.id.server_list);
            if (list != null && list.isShown()) {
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
        throw new AssertionError("No row '" + text + "' in the server list");
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("ServiceNaviPrefs", Context.MODE_PRIVATE);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Runs the main looper until the condition holds (background work answers within 20 s). */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
