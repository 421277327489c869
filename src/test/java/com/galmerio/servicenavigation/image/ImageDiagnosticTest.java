package com.galmerio.servicenavigation.image;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmerio.servicenavigation.HomeScreenFragment;
import com.galmerio.servicenavigation.ImageDiagnosticFragment;
import com.galmerio.servicenavigation.MainActivity;
import com.galmerio.servicenavigation.MaintenanceDetailedFragment;
import com.galmerio.servicenavigation.ModelDetailsFragment;
import com.galmerio.servicenavigation.R;
import com.galmerio.servicenavigation.ReportDetailFragment;
import com.galmerio.servicenavigation.ReportDetailImageFragment;
import com.galmerio.servicenavigation.ServiceBulletinFragmentURL;
import com.galmerio.servicenavigation.ServiceNaviFragment;
import com.galmerio.servicenavigation.StandIns;
import com.galmerio.servicenavigation.adapters.ImageDiagnosisStatusAdapter;
import com.galmerio.servicenavigation.api.APIClient;
import com.galmerio.servicenavigation.common.Defines;
import com.galmerio.servicenavigation.common.Globals;
import com.galmerio.servicenavigation.content.ContentExtensionController;
import com.galmerio.servicenavigation.controllers.AITimerController;
import com.galmerio.servicenavigation.customui.ReportDetailImageVew;
import com.galmerio.servicenavigation.model.json.imagediagnostic.ImageDiagnosticStatus;
import com.galmerio.servicenavigation.vault.MainUnitSpace;
import com.contentful.vault.SyncCallback;
import com.contentful.vault.SyncResult;
import com.contentful.vault.Vault;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import static com.galmerio.servicenavigation.Screens.current;
import static com.galmerio.servicenavigation.Screens.find;
import static com.galmerio.servicenavigation.Screens.shows;
import static com.galmerio.servicenavigation.Screens.signedInKdc;
import static com.galmerio.servicenavigation.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Image diagnostic reports from the home screen of a KDC sign-in, against standin.ImageDiagnosticServer
 * (stubs/data/image/requests.json) and standin.ContentServer.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageDiagnosticTest {

    /**
     * Default zone as found before setUp changes it; tearDown restores it so later tests in the
     * same JVM see the original zone.
     */
    private TimeZone zone;
    /**
     * Set per test by building MainActivity; null until then, so helpers called earlier throw.
     */
    private MainActivity activity;

    @Before
    public void setUp() {
        StandIns.start();
        // Globals is called statically, so a model list left by an earlier test would otherwise
        // carry over into this one.
        Globals.setMfpModels(null);
        zone = TimeZone.getDefault();
        // Fixed zone makes the expected local times in the assertions independent of the machine
        // running the tests.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        // Forces a new Retrofit client, so no client built in an earlier test is reused.
        APIClient.resetRetrofitClient();
        // The image diagnostic session timer would otherwise carry over from an earlier test and
        // could expire or already be running here.
        AITimerController.clearTimer();
    }

    @After
    public void tearDown() {
        // Runs even when the test fails, so a failed test does not leave the Tokyo zone in place.
        TimeZone.setDefault(zone);
    }

    /** The home screen of the signed-in user, then a tap on the image diagnostic tile. */
    private void tapImageDiagnosticTile() {
        // setup() takes the activity through create, start and resume; the home fragment may
        // appear later, hence the wait.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The next line clicks the parent of the view that shows the tile text, since the text
        // view itself is only the label.
        waitFor(() -> current(activity) instanceof HomeScreenFragment);
        ((View) find(current(activity).requireView(), activity.getString(R.string.ai_image_diagnostic)).getParent()).performClick();
    }

    /** Signed in, the image diagnostic tile; returns the status list once it is loaded. */
    private RecyclerView openStatusList() throws Exception {
        // The preferences are committed before the activity is built, so MainActivity reads a
        // signed-in user when it starts.
        signedInKdc().commit();
        tapImageDiagnosticTile();
        waitFor(() -> current(activity) instanceof ImageDiagnosticFragment && list().getAdapter().getItemCount() > 0);
        return list();
    }

    private RecyclerView list() {
        // Looked up again on each call, so it follows a fragment replaced after navigation; off
        // the image diagnostic screen it gives null.
        return current(activity).requireView().findViewById(R.id.lvImageDiagnosticStatus);
    }

    private boolean showsMessage(int text) {
        // Searches from the window's decor view, not the fragment view, so text shown outside the
        // fragment view is found too.
        return shows(activity.getWindow().getDecorView(), activity.getString(text));
    }

    /** "serial date status" of each row of the status list. */
    private static List<String> rows(RecyclerView list) {
        // Reads the adapter's items rather than the bound views, so rows scrolled off screen are
        // included too.
        ImageDiagnosisStatusAdapter adapter = (ImageDiagnosisStatusAdapter) list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ImageDiagnosticStatus item = adapter.getStatusItem(i);
            // Joins the fields with single spaces, so a row reads as serial, local date and time,
            // then the numeric status.
            rows.add(item.getSerial() + " " + item.getCreatedAt() + " " + item.getStatus());
        }
        return rows;
    }

    private void tapRow(RecyclerView list, String serial) {
        ImageDiagnosisStatusAdapter adapter = (ImageDiagnosisStatusAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getStatusItem(i).getSerial().equals(serial)) {
                // A row off screen has no view holder, so it is scrolled into view and the main
                // looper idled to lay it out before the lookup.
                list.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.linearContainer).performClick();
                // Lets the work posted by the click run before the caller checks the result.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // A serial not in the adapter fails the test at once instead of leaving the caller
        // waiting.
        throw new AssertionError("no row " + serial);
    }

    /** The report of VX00000001 (status 4), opened from its row. */
    private ReportDetailFragment openReport() throws Exception {
        RecyclerView list = openStatusList();
        // Report taps within 1.5 s of the last accepted one (of 0 at first) are ignored; the test
        // clock starts near 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        tapRow(list, "VX00000001");
        // Waits because the report screen opens only after its data loads.
        waitFor(() -> current(activity) instanceof ReportDetailFragment);
        return (ReportDetailFragment) current(activity);
    }

    private static Bitmap draw(View view) {
        // createBitmap throws for a zero width or height, so the view must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void statusListShowsTheValidRequestsNewestFirstInLocalTime() throws Exception {
        RecyclerView list = openStatusList();

        // The row without a serial is dropped, a long serial is cut to 10 characters, a status
        // outside 0..5 becomes 3 (error), and UTC times, with or without Z, show in local time.
        assertEquals(Arrays.asList(
                "VX00000002 2024/05/04 19:00 1",
                "VX00000001 2024/05/03 17:30 4",
                "VX00000007 2024/05/03 00:20 4",
                "WQ00000003 2024/05/02 08:15 3",
                "WQ00000006 2024/04/30 16:45 3",
                "VX00000004 2024/04/28 21:00 5"), rows(list));
        // Position 0 holds the newest request, per the order asserted above.
        View firstRow = list.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(shows(firstRow, "VX00000002") && shows(firstRow, "2024/05/04 19:00"));

        // Refresh clears the filter and loads the list again.
        EditText search = current(activity).requireView().findViewById(R.id.search_bar);
        search.setText("WQ");
        // The header's right icon is the refresh control in this screen.
        current(activity).requireView().findViewById(R.id.headerRightIcon).performClick();
        // Typing WQ would leave only the two WQ rows, so a count of six shows the reload has
        // happened.
        waitFor(() -> list().getAdapter().getItemCount() == 6);
        assertEquals("", search.getText().toString());
        assertEquals(6, list().getAdapter().getItemCount());
    }

    @Test
    public void sessionOfTheImageScreensEndsAfterAnHour() throws Exception {
        openStatusList();
        // Opening the list starts the image diagnostic session timer.
        assertTrue(AITimerController.getImageDiagnosticInstance().isRunning());

        // Advances the looper clock by 61 minutes, one minute past the hour, so the timer's expiry
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(61));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.session_has_expired), shadowOf(dialog).getMessage().toString());
        // Confirming the expiry dialog returns the user to the home screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current(activity) instanceof HomeScreenFragment);
    }

    @Test
    public void filterKeepsTheMatchingSerialsTypedInFullWidth() throws Exception {
        RecyclerView list = openStatusList();
        EditText search = current(activity).requireView().findViewById(R.id.search_bar);
        View clear = current(activity).requireView().findViewById(R.id.clearButton);

        // Full-width input is upper-cased and converted to ASCII (see ByteConversionUtilsTest), so
        // it becomes WQ0 and keeps both WQ serials.
        search.setText("ｗｑ０");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("WQ00000003 2024/05/02 08:15 3", "WQ00000006 2024/04/30 16:45 3"), rows(list));
        // The clear button shows only while the search field holds text.
        assertEquals(View.VISIBLE, clear.getVisibility());

        clear.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, list.getAdapter().getItemCount());
        // Clearing hides the button as INVISIBLE, not GONE, and restores all six rows.
        assertEquals(View.INVISIBLE, clear.getVisibility());
    }

    @Test
    public void unfinishedRequestsShowTheirMessageAndOpenNoReport() throws Exception {
        RecyclerView list = openStatusList();

        // Statuses map to messages: VX00000002 has status 1 (not ready), WQ00000006 has 3
        // (failed), VX00000004 has 5 (not supported).
        tapRow(list, "VX00000002");
        assertTrue(showsMessage(R.string.image_report_not_ready));
        tapRow(list, "WQ00000006");
        assertTrue(showsMessage(R.string.image_report_failed));
        tapRow(list, "VX00000004");
        assertTrue(showsMessage(R.string.image_report_not_supported));
        // None of these taps leaves the list screen.
        assertTrue(current(activity) instanceof ImageDiagnosticFragment);
    }

    @Test
    public void finishedReportShowsItsSummaryConditionsAndDetails() throws Exception {
        View report = openReport().requireView();

        for (String text : new String[]{"TASKalfa A", "VX00000001", "2024/05/03 18:02",
                "Streaks found in the cyan image. Check the developer unit.", "Density", "Streak level"}) {
            // The text is passed as the assertion message, so a failure names the missing string.
            assertTrue(text, shows(report, text));
        }
        RecyclerView details = report.findViewById(R.id.lv_detail);
        // Only three details show at first, though the report has five.
        assertEquals(3, details.getAdapter().getItemCount());
        assertTrue(shows(report, "Developer unit (C)") && !shows(report, "Fuser unit"));

        // "Show more" lists all five details, "Show less" the first three again.
        report.findViewById(R.id.lShowMore).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, details.getAdapter().getItemCount());
        assertTrue(shows(report, "Fuser unit") && shows(report, activity.getString(R.string.show_less)));
        report.findViewById(R.id.lShowMore).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, details.getAdapter().getItemCount());

        // Only details with a link show its icon: the first has both, the second content only.
        View first = details.findViewHolderForAdapterPosition(0).itemView;
        View second = details.findViewHolderForAdapterPosition(1).itemView;
        // ivImage is the link icon meant by the comment above, while ivContentful opens the
        // content entry.
        assertEquals(View.VISIBLE, first.findViewById(R.id.ivImage).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.ivContentful).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.ivImage).getVisibility());

        // A condition opens its chart on a tap.
        RecyclerView conditions = report.findViewById(R.id.lv_condition);
        View condition = conditions.findViewHolderForAdapterPosition(0).itemView;
        // Tapping the first condition row reveals its chart.
        condition.performClick();
        assertEquals(View.VISIBLE, condition.findViewById(R.id.condition_chart).getVisibility());
    }

    @Test
    public void linkedEntryOpensInTheMaintenanceDetails() throws Exception {
        View report = openReport().requireView();
        RecyclerView details = report.findViewById(R.id.lv_detail);

        // The content icon of the first detail opens the linked entry, whose title is the detail's
        // name.
        details.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivContentful).performClick();
        waitFor(() -> current(activity) instanceof MaintenanceDetailedFragment);

        View entry = current(activity).requireView();
        assertEquals("Developer unit (C)", ((TextView) entry.findViewById(R.id.headerTitle)).getText().toString());
        assertTrue(shows(entry, "Paper jam in feed"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void reportImageOpensWithItsMarkupAndTurns() throws Exception {
        View report = openReport().requireView();
        RecyclerView details = report.findViewById(R.id.lv_detail);

        details.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivImage).performClick();
        waitFor(() -> current(activity) instanceof ReportDetailImageFragment);

        View screen = current(activity).requireView();
        assertEquals("Developer unit (C)", ((TextView) screen.findViewById(R.id.headerTitle)).getText().toString());
        ReportDetailImageVew image = screen.findViewById(R.id.diagnosticImage);
        Bitmap shown = draw(image);
        // A blank bitmap of the same size stands for nothing drawn, so any difference shows the
        // image and its markup were rendered.
        assertFalse(shown.sameAs(Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888)));

        screen.findViewById(R.id.headerRightIcon).performClick();
        // The right icon turns the image, so the pixels change.
        assertFalse(draw(image).sameAs(shown));
        screen.findViewById(R.id.headerRightButtonIcon).performClick();
        // The second header button turns it back, so the drawing matches the first one pixel for
        // pixel.
        assertTrue(draw(image).sameAs(shown));

        screen.findViewById(R.id.headerLeftIcon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The back icon returns to the report the image came from.
        assertTrue(current(activity) instanceof ReportDetailFragment);
    }

    @Test
    public void aTokenTheServerRejectsLeadsBackHome() throws Exception {
        signedInKdc().putString(Defines.PREFS_KDC_AUTH_TOKEN, "not-a-token").commit();
        tapImageDiagnosticTile();
        // The 401 message is the only sign the request failed; the screen never leaves home.
        waitFor(() -> showsMessage(R.string.http_error_401));
        assertTrue(current(activity) instanceof HomeScreenFragment);
    }

    @Test
    public void serviceBulletinOfACompanyWithABulletinPageOpensThatPage() throws Exception {
        // What the KDC sign-in does before the main screen: sync the content extensions.
        Vault.with(RuntimeEnvironment.getApplication(), MainUnitSpace.class).releaseAll();
        // An array lets the anonymous callback set a value the test can read, since a captured
        // local must stay effectively final; only a successful sync sets it.
        boolean[] synced = {false};
        ContentExtensionController.getContentExtensionsServer(RuntimeEnvironment.getApplication(), new SyncCallback() {
            @Override
            public void onResult(SyncResult result) {
                synced[0] = result.isSuccessful();
            }
        });
        waitFor(() -> synced[0]);
        // The initial screen preference makes MainActivity open the service navigation screen
        // instead of home, and the user name's domain selects the company.
        signedInKdc()
                .putString(Defines.PREFS_USER_NAME, "engineer@urlcorp.example")
                .putString(Defines.PREFS_INITIAL_SCREEN, ServiceNaviFragment.TAG)
                .commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> current(activity) instanceof ServiceNaviFragment);

        // Calls the text-based overload below, not the serial-based one.
        tapRow("TASKalfa A");
        waitFor(() -> current(activity) instanceof ModelDetailsFragment);
        tapRow(activity.getString(R.string.service_bulletin));
        waitFor(() -> current(activity) instanceof ServiceBulletinFragmentURL);

        View screen = current(activity).requireView();
        assertEquals(activity.getString(R.string.service_bulletin), ((TextView) screen.findViewById(R.id.headerTitle)).getText().toString());
        // The shadow records the last URL given to the WebView, so the check works without any
        // page being fetched.
        assertEquals("https://bulletins.urlcorp.example/list", shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl());
        screen.findViewById(R.id.headerLeftIcon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current(activity) instanceof ModelDetailsFragment);
    }

    /** Taps the list row of the current screen that shows this text. */
    private void tapRow(String text) {
        // The text must sit inside a RecyclerView row; otherwise the climb runs past the top of
        // the view tree and fails.
        View view = find(current(activity).requireView(), text);
        // Climbs until the parent is the list, so the clicked view is the row's item view that
        // carries the click listener.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
