/*
 * Robolectric tests of MainActivity and the features around it. They cover the start-up checks for
 * sign-in and session age, switching screens from the home grid and the drawer, and the settings
 * panel with its preference switches. They also cover the analytics consent dialog, the deletion
 * request for collected data, the options menu, push notifications and locale topics.
 * StandIns.start runs before every test. Most tests then write a signed-in state with logIn before
 * building the activity, and assert on shared preferences and on the activities Robolectric
 * records as started.
 */
package com.galmerio.servicenavigation;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmerio.servicenavigation.common.Defines;
import com.galmerio.servicenavigation.common.ServerAddress;
import com.galmerio.servicenavigation.service.FirebaseNotificationService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import static com.galmerio.servicenavigation.Screens.current;
import static com.galmerio.servicenavigation.Screens.idle;
import static com.galmerio.servicenavigation.Screens.prefs;
import static com.galmerio.servicenavigation.Screens.shows;
import static com.galmerio.servicenavigation.Screens.signedIn;
import static com.galmerio.servicenavigation.Screens.tapDrawerEntry;
import static com.galmerio.servicenavigation.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The account that serviceAccount disables and re-enables on the server.
     */
    private static final String SERVICE_ACCOUNT = "your-service-account@your-firebase-project-id.iam.gserviceaccount.com";

    @Before
    public void setUp() {
        StandIns.start();
    }

    /**
     * commit finishes writing before it returns, so the activity built next reads these values.
     * consentShown sets the analytics first-display flag; false makes the consent dialog appear at
     * start.
     */
    private static void logIn(long loginDate, boolean consentShown) {
        signedIn(Defines.AUTH_TYPE.KFS, "tech@example")
                .putLong(Defines.PREFS_LOGIN_DATE, loginDate)
                .putString(Defines.PREFS_SERVER_NAME, "https://fs.example")
                .putBoolean(Defines.PREFS_ANALYTICS_FIRST_DISPLAY, consentShown)
                .commit();
    }

    /** Starts MainActivity logged in and waits until the model list task has shown the start screen. */
    private static ActivityController<MainActivity> start(boolean consentShown) {
        // LoginDate is set to now, well inside the seven-day session window that
        // sessionOlderThanSevenDaysLogsOutOnResume crosses.
        logIn(System.currentTimeMillis(), consentShown);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> current(controller.get()) != null);
        return controller;
    }

    @Test
    public void loggedOutStartGoesToLogin() {
        // No logIn call here, so the preferences hold no sign-in and the activity hands off to
        // LoginActivity at once.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loggedInStartShowsHomeGridWithoutAiEntriesForKfs() {
        MainActivity activity = start(true).get();

        assertTrue(current(activity) instanceof HomeScreenFragment);
        RecyclerView grid = activity.findViewById(R.id.menu_grid);
        // Four entries for a KFS sign-in. AIDiagnosticUtils.showAIDiagnostic is false for every
        // auth type except KDC_G, so the AI entries are left out.
        assertEquals(4, grid.getAdapter().getItemCount());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("NavMenuFragment"));
        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        assertNotNull(notifications.getNotificationChannel("service_navi_channel_id"));
        // currentLocale holds the locale's topic string, the same value that
        // localeChangeSwapsTheLocaleTopic watches change.
        assertEquals(activity.getString(R.string.topic_locale), prefs().getString("currentLocale", null));
        // With consent already shown, start-up opens no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void homeGridTapSwitchesAndStartScreenSwitchIsRemembered() {
        MainActivity activity = start(true).get();
        RecyclerView grid = activity.findViewById(R.id.menu_grid);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The switch is not immediate, so the looper is advanced one second of clock time before
        // the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(current(activity) instanceof ServiceNaviFragment);

        // Stored after start-up, so the home screen's switch reflects a start screen other than
        // home.
        prefs().edit().putString(Defines.PREFS_INITIAL_SCREEN, ServiceNaviFragment.TAG).commit();
        tapDrawerEntry(activity, R.string.home);
        android.widget.Switch startHere = activity.findViewById(R.id.initialScreenSwitch);
        // The switch is unchecked because the stored start screen is not home; one click stores
        // home's tag.
        assertFalse(startHere.isChecked());
        startHere.performClick();
        assertEquals(HomeScreenFragment.TAG, prefs().getString(Defines.PREFS_INITIAL_SCREEN, null));
    }

    @Test
    public void eachDrawerEntrySwitchesTheMainScreenAfterTheDrawerCloses() {
        MainActivity activity = start(true).get();
        int[] titles = {R.string.navi_search, R.string.service_navi, R.string.parts_search, R.string.app_user_guide, R.string.home};
        Class<?>[] screens = {NaviSearchFragment.class, ServiceNaviFragment.class, PartsSearchFragment.class,
                AppUserGuideFragment.class, HomeScreenFragment.class};
        for (int i = 0; i < titles.length; i++) {
            tapDrawerEntry(activity, titles[i]);
            assertEquals(screens[i], current(activity).getClass());
            // Alpha back at 1 shows the main frame has finished its fade after each switch.
            assertEquals(1f, activity.findViewById(R.id.frameLayout).getAlpha(), 0.01f);
        }
    }

    @Test
    public void settingsPanelStacksOnTheDrawerWritesItsSwitchesAndBackPopsIt() {
        MainActivity activity = start(true).get();
        tapDrawerEntry(activity, R.string.settings);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("SettingsFragment"));
        View back = activity.findViewById(R.id.backButton);
        assertEquals(View.VISIBLE, back.getVisibility());

        RecyclerView rows = activity.findViewById(R.id.fragmentSettingListView);
        // Row 0 is Wi-Fi-only download; after one click the stored value must be false.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.switchSetting).performClick();
        assertFalse(prefs().getBoolean(Defines.PREFS_WI_FI_ONLY_DOWNLOAD, true));
        // Analytics is turned on directly and the rows are rebound, so the row 1 switch shows on
        // before the click turns it off.
        prefs().edit().putBoolean(Defines.PREFS_MOBILE_ANALYTICS, true).commit();
        rows.getAdapter().notifyDataSetChanged();
        idle();
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.switchSetting).performClick();
        assertFalse(prefs().getBoolean(Defines.PREFS_MOBILE_ANALYTICS, true));

        back.performClick();
        // Removing the panel takes clock time, so the looper runs for one second before checking
        // that the panel is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("SettingsFragment"));
        assertEquals(View.GONE, back.getVisibility());
    }

    @Test
    public void consentDialogAtFirstStartSetsTheAnalyticsChoice() {
        // consentShown false leaves the first-display flag unset, so the consent dialog is showing
        // after start-up.
        start(false);
        AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(consent.isShowing());
        consent.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Accepting turns analytics on and records the dialog as shown.
        assertTrue(prefs().getBoolean(Defines.PREFS_MOBILE_ANALYTICS, false));
        assertTrue(prefs().getBoolean(Defines.PREFS_ANALYTICS_FIRST_DISPLAY, false));

        // A second start, now with the flag set, used to toggle analytics from the settings row.
        MainActivity activity = start(true).get();
        tapDrawerEntry(activity, R.string.settings);
        RecyclerView rows = activity.findViewById(R.id.fragmentSettingListView);
        // Turning analytics off applies at once, with no dialog.
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.switchSetting).performClick();
        assertFalse(prefs().getBoolean(Defines.PREFS_MOBILE_ANALYTICS, true));
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.switchSetting).performClick();
        // Turning it back on asks again, and declining leaves the preference false.
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        again.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(prefs().getBoolean(Defines.PREFS_MOBILE_ANALYTICS, true));
    }

    /** Taps "delete" of the collected data in the settings and waits for the message the request ends with. */
    private static void assertDeletionEndsWith(ActivityController<MainActivity> controller, int message) {
        MainActivity activity = controller.get();
        tapDrawerEntry(activity, R.string.settings);
        RecyclerView rows = activity.findViewById(R.id.fragmentSettingListView);
        // The delete button sits in row 1, the analytics row.
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.deleteButton).performClick();
        // shows searches the whole content root, because the message may appear in any view under
        // it.
        waitFor(() -> shows(activity.findViewById(android.R.id.content), activity.getString(message)));
        // Tears the activity down so the next start in the same test builds a fresh MainActivity.
        controller.pause().stop().destroy();
    }

    @Test
    public void deletingCollectedDataReachesDoneOrFailsWhenTheServerRefusesTheServiceAccount() throws Exception {
        // The first pass runs with the account enabled and must end with the done message.
        assertDeletionEndsWith(start(true), R.string.done);
        // With the service account disabled, the next request must end with the unable-to-delete
        // message.
        serviceAccount("disable");
        try {
            assertDeletionEndsWith(start(true), R.string.unabled_deletion_request);
        } finally {
            serviceAccount("enable");
        }
    }

    /**
     * POSTs an empty body to the enable or disable action and requires a 200 in reply.
     */
    private static void serviceAccount(String action) throws Exception {
        URL url = new URL(ServerAddress.of("https://iam.googleapis.com/v1/projects/-/serviceAccounts/" + SERVICE_ACCOUNT + ":" + action));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // Closing the stream without writing anything sends a zero-length body.
        connection.getOutputStream().close();
        assertEquals(200, connection.getResponseCode());
    }

    @Test
    public void sessionOlderThanSevenDaysLogsOutOnResume() {
        // Eight days back is past the seven-day limit in the test's name.
        logIn(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(8), true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The expired-session dialog is already up straight after setup.
        AlertDialog expired = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.msg_session_expired), shadowOf(expired).getMessage().toString());
        expired.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        // Confirming the dialog clears the sign-in and opens LoginActivity.
        assertFalse(prefs().getBoolean(Defines.PREFS_IS_LOGGEDIN, true));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void logoutFromTheDrawerClearsTheLoginAndOpensLogin() {
        MainActivity activity = start(true).get();
        // An access control tag stored before logout must be removed by the logout.
        prefs().edit().putString(Defines.PREFS_ACCESS_CONTROL_TAG, "kfs-ao").commit();
        tapDrawerEntry(activity, R.string.logout);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        assertFalse(prefs().getBoolean(Defines.PREFS_IS_LOGGEDIN, true));
        assertFalse(prefs().contains(Defines.PREFS_ACCESS_CONTROL_TAG));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void optionsMenuOpensAboutLegalNoticesAndPrivacyPolicy() {
        MainActivity activity = start(true).get();

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_about));
        assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_legal));
        AlertDialog legal = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(legal.isShowing());
        // The legal notices dialog's view is a WebView that loads the bundled EULA asset.
        assertEquals("file:///android_asset/eula/eula.html",
                shadowOf((android.webkit.WebView) shadowOf(legal).getView()).getLastLoadedUrl());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.privacy_policy));
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // Only the scheme is checked, not the full address of the privacy policy.
        assertTrue(browser.getDataString().startsWith("https://"));
    }

    @Test
    public void aboutShowsTheVersion() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertTrue(((TextView) about.findViewById(R.id.version)).getText().toString().startsWith("v"));
        about.findViewById(R.id.close_button).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void pushMessageBecomesANotificationThatOpensMainActivity() {
        // MainActivity is started first, so the notification channel it creates exists before the
        // message arrives.
        start(true);
        Bundle payload = new Bundle();
        payload.putString("from", "/topics/P-All");
        // The gcm.n keys give the RemoteMessage a notification part with this title and body.
        payload.putString("gcm.n.e", "1");
        payload.putString("gcm.n.title", "Service notice");
        payload.putString("gcm.n.body", "New content is available");
        FirebaseNotificationService service = Robolectric.setupService(FirebaseNotificationService.class);
        service.onMessageReceived(new RemoteMessage(payload));

        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // get(0) relies on this being the first notification posted in the test.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("service_navi_channel_id", notification.getChannelId());
        assertEquals("Service notice", shadowOf(notification).getContentTitle().toString());
        // The intent saved in the content PendingIntent shows what a tap on the notification
        // opens.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void localeChangeSwapsTheLocaleTopic() {
        // Starts from the English topic, so the first broadcast has a topic to replace.
        prefs().edit().putString("currentLocale", "L-en").commit();
        RuntimeEnvironment.setQualifiers("ja");
        // No activity is built; the change comes in through the broadcast alone.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        idle();
        assertEquals("L-ja", prefs().getString("currentLocale", null));

        RuntimeEnvironment.setQualifiers("en");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        idle();
        // Switching back restores L-en, so the swap works in both directions.
        assertEquals("L-en", prefs().getString("currentLocale", null));
    }
}
