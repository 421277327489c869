package com.galmerio.servicenavigation;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galmerio.servicenavigation.common.Defines;

import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Base64;
import java.util.function.BooleanSupplier;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static org.robolectric.Shadows.shadowOf;

/** Test support: waiting, reading the screen, and a signed-in start. */
public final class Screens {

    private Screens() {
    }

    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("ServiceNaviPrefs", Context.MODE_PRIVATE);
    }

    /** Signed in now with this auth type and user, the analytics question answered; add to it, then commit. */
    public static SharedPreferences.Editor signedIn(Defines.AUTH_TYPE authType, String userName) {
        return prefs().edit()
                .putBoolean(Defines.PREFS_IS_LOGGEDIN, true)
                .putLong(Defines.PREFS_LOGIN_DATE, System.currentTimeMillis())
                .putString(Defines.PREFS_AUTH_TYPE, authType.name())
                .putString(Defines.PREFS_USER_NAME, userName)
                .putBoolean(Defines.PREFS_ANALYTICS_FIRST_DISPLAY, true);
    }

    /** Signed in through KDC as a company member, with a token that the sign-in stand-in would issue. */
    public static SharedPreferences.Editor signedInKdc() throws Exception {
        long exp = System.currentTimeMillis() / 1000 + 7200;
        return signedIn(Defines.AUTH_TYPE.KDC_G, "engineer@kdc.example")
                .putBoolean(Defines.PREFS_IS_KDC_COMPANY, true)
                .putString(Defines.PREFS_KDC_AUTH_TOKEN, kdcToken(exp))
                .putLong(Defines.PREFS_TOKEN_EXPIRATION, exp);
    }

    /** A token signed as the sign-in stand-in signs it (standin.Tokens), expiring at exp (seconds). */
    public static String kdcToken(long exp) throws Exception {
        Base64.Encoder base64 = Base64.getUrlEncoder().withoutPadding();
        String signed = base64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + base64.encodeToString(("{\"sub\":\"engineer@kdc.example\",\"exp\":" + exp + "}").getBytes(StandardCharsets.UTF_8));
        String secret = new String(Files.readAllBytes(Paths.get("stubs/data/signin/secret.txt")), StandardCharsets.UTF_8).trim();
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return signed + "." + base64.encodeToString(mac.doFinal(signed.getBytes(StandardCharsets.US_ASCII)));
    }

    /** The fragment shown in the main frame. */
    public static Fragment current(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    /** Lets 100 ms pass on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Idles the main looper until done (background tasks run meanwhile); fails after 20 s. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        idle();
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            idle();
        }
    }

    /** The visible TextView under view (or view itself) that reads text, or null. */
    public static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static boolean shows(View view, String text) {
        return find(view, text) != null;
    }

    /** Opens the drawer and taps the menu entry with the given title; a top-level entry then closes the drawer. */
    public static void tapDrawerEntry(MainActivity activity, int title) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ListView menu = activity.findViewById(R.id.menu_list);
        String text = activity.getString(title);
        for (int i = 0; i < menu.getCount(); i++) {
            View row = menu.getAdapter().getView(i, null, menu);
            if (shows(row, text)) {
                menu.performItemClick(row, i, i);
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        if (drawer.getDrawerLockMode(GravityCompat.START) == DrawerLayout.LOCK_MODE_LOCKED_CLOSED) {
            // the close animation, finished at once
            drawer.closeDrawer(GravityCompat.START, false);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }
}
