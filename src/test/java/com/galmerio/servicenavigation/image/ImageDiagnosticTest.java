package com.galmerio.servicenavigation.image;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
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
import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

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

    private TimeZone zone;
    private MainActivity activity;

    @Before
    public void setUp() {
        StandIns.start();
        // What Android does at process start from the manifest's provider entry
        FirebaseApp.clearInstancesForTest();
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.galmerio.servicenavigation.firebaseinitprovider");
        Globals.setMfpModels(null);
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        APIClient.resetRetrofitClient();
        AITimerController.clearTimer();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /** A KDC group sign-in: the stored token is one the sign-in stand-in would issue. */
    private void signIn(String token) {
        RuntimeEnvironment.getApplication().getSharedPreferences("ServiceNaviPrefs", Context.MODE_PRIVATE).edit().clear()
                .putBoolean(Defines.PREFS_IS_LOGGEDIN, true)
                .putLong(Defines.PREFS_LOGIN_DATE, System.currentTimeMillis())
                .putString(Defines.PREFS_AUTH_TYPE, Defines.AUTH_TYPE.KDC_G.name())
                .putString(Defines.PREFS_USER_NAME, "engineer@kdc.example")
                .putBoolean(Defines.PREFS_IS_KDC_COMPANY, true)
                .putString(Defines.PREFS_KDC_AUTH_TOKEN, token)
                .putLong(Defines.PREFS_TOKEN_EXPIRATION, System.currentTimeMillis() / 1000 + 7200)
                .putBoolean(Defines.PREFS_ANALYTICS_FIRST_DISPLAY, true)
                .commit();
    }

    private static String issuedToken() throws Exception {
        JsonObject claims = new JsonObject();
        claims.addProperty("sub", "engineer@kdc.example");
        claims.addProperty("exp", System.currentTimeMillis() / 1000 + 7200);
        Method sign = Class.forName("standin.Tokens").getDeclaredMethod("sign", JsonObject.class);
        sign.setAccessible(true);
        return (String) sign.invoke(null, claims);
    }

    /** Home screen, then the image diagnostic tile; returns the status list once it is loaded. */
    private RecyclerView openStatusList() throws Exception {
        signIn(issuedToken());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> current() instanceof HomeScreenFragment);
        ((View) find(current().requireView(), activity.getString(R.string.ai_image_diagnostic)).getParent()).performClick();
        waitFor(() -> current() instanceof ImageDiagnosticFragment && list().getAdapter().getItemCount() > 0);
        return list();
    }

    private RecyclerView list() {
        return current().requireView().findViewById(R.id.lvImageDiagnosticStatus);
    }

    private Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown TextView with exactly this text, or null. */
    private static TextView find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private boolean showsMessage(int text) {
        return find(activity.getWindow().getDecorView(), activity.getString(text)) != null;
    }

    /** "serial date status" of each row of the status list. */
    private static List<String> rows(RecyclerView list) {
        ImageDiagnosisStatusAdapter adapter = (ImageDiagnosisStatusAdapter) list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ImageDiagnosticStatus item = adapter.getStatusItem(i);
            rows.add(item.getSerial() + " " + item.getCreatedAt() + " " + item.getStatus());
        }
        return rows;
    }

    private void tapRow(RecyclerView list, String serial) {
        ImageDiagnosisStatusAdapter adapter = (ImageDiagnosisStatusAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getStatusItem(i).getSerial().equals(serial)) {
                list.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.linearContainer).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + serial);
    }

    /** The report of VX00000001 (status 4), opened from its row. */
    private ReportDetailFragment openReport() throws Exception {
        RecyclerView list = openStatusList();
        // Report taps within 1.5 s of the last accepted one (of 0 at first) are ignored; the test
        // clock starts near 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        tapRow(list, "VX00000001");
        waitFor(() -> current() instanceof ReportDetailFragment);
        return (ReportDetailFragment) current();
    }

    private static Bitmap draw(View view) {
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
        View firstRow = list.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(find(firstRow, "VX00000002") != null && find(firstRow, "2024/05/04 19:00") != null);

        // Refresh clears the filter and loads the list again.
        EditText search = current().requireView().findViewById(R.id.search_bar);
        search.setText("WQ");
        current().requireView().findViewById(R.id.headerRightIcon).performClick();
        waitFor(() -> list().getAdapter().getItemCount() == 6);
        assertEquals("", search.getText().toString());
        assertEquals(6, list().getAdapter().getItemCount());
    }

    @Test
    public void sessionOfTheImageScreensEndsAfterAnHour() throws Exception {
        openStatusList();
        assertTrue(AITimerController.getImageDiagnosticInstance().isRunning());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(61));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.session_has_expired), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current() instanceof HomeScreenFragment);
    }

    @Test
    public void filterKeepsTheMatchingSerialsTypedInFullWidth() throws Exception {
        RecyclerView list = openStatusList();
        EditText search = current().requireView().findViewById(R.id.search_bar);
        View clear = current().requireView().findViewById(R.id.clearButton);

        search.setText("ｗｑ０");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("WQ00000003 2024/05/02 08:15 3", "WQ00000006 2024/04/30 16:45 3"), rows(list));
        assertEquals(View.VISIBLE, clear.getVisibility());

        clear.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, clear.getVisibility());
    }

    @Test
    public void unfinishedRequestsShowTheirMessageAndOpenNoReport() throws Exception {
        RecyclerView list = openStatusList();

        tapRow(list, "VX00000002");
        assertTrue(showsMessage(R.string.image_report_not_ready));
        tapRow(list, "WQ00000006");
        assertTrue(showsMessage(R.string.image_report_failed));
        tapRow(list, "VX00000004");
        assertTrue(showsMessage(R.string.image_report_not_supported));
        assertTrue(current() instanceof ImageDiagnosticFragment);
    }

    @Test
    public void finishedReportShowsItsSummaryConditionsAndDetails() throws Exception {
        View report = openReport().requireView();

        for (String text : new String[]{"TASKalfa A", "VX00000001", "2024/05/03 18:02",
                "Streaks found in the cyan image. Check the developer unit.", "Density", "Streak level"}) {
            assertTrue(text, find(report, text) != null);
        }
        RecyclerView details = report.findViewById(R.id.lv_detail);
        assertEquals(3, details.getAdapter().getItemCount());
        assertTrue(find(report, "Developer unit (C)") != null && find(report, "Fuser unit") == null);

        // "Show more" lists all five details, "Show less" the first three again.
        report.findViewById(R.id.lShowMore).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, details.getAdapter().getItemCount());
        assertTrue(find(report, "Fuser unit") != null && find(report, activity.getString(R.string.show_less)) != null);
        report.findViewById(R.id.lShowMore).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, details.getAdapter().getItemCount());

        // Only details with a link show its icon: the first has both, the second content only.
        View first = details.findViewHolderForAdapterPosition(0).itemView;
        View second = details.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.VISIBLE, first.findViewById(R.id.ivImage).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.ivContentful).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.ivImage).getVisibility());

        // A condition opens its chart on a tap.
        RecyclerView conditions = report.findViewById(R.id.lv_condition);
        View condition = conditions.findViewHolderForAdapterPosition(0).itemView;
        condition.performClick();
        assertEquals(View.VISIBLE, condition.findViewById(R.id.condition_chart).getVisibility());
    }

    @Test
    public void linkedEntryOpensInTheMaintenanceDetails() throws Exception {
        View report = openReport().requireView();
        RecyclerView details = report.findViewById(R.id.lv_detail);

        details.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivContentful).performClick();
        waitFor(() -> current() instanceof MaintenanceDetailedFragment);

        View entry = current().requireView();
        assertEquals("Developer unit (C)", ((TextView) entry.findViewById(R.id.headerTitle)).getText().toString());
        assertTrue(find(entry, "Paper jam in feed") != null);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void reportImageOpensWithItsMarkupAndTurns() throws Exception {
        View report = openReport().requireView();
        RecyclerView details = report.findViewById(R.id.lv_detail);

        details.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivImage).performClick();
        waitFor(() -> current() instanceof ReportDetailImageFragment);

        View screen = current().requireView();
        assertEquals("Developer unit (C)", ((TextView) screen.findViewById(R.id.headerTitle)).getText().toString());
        ReportDetailImageVew image = screen.findViewById(R.id.diagnosticImage);
        Bitmap shown = draw(image);
        assertFalse(shown.sameAs(Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888)));

        screen.findViewById(R.id.headerRightIcon).performClick();
        assertFalse(draw(image).sameAs(shown));
        screen.findViewById(R.id.headerRightButtonIcon).performClick();
        assertTrue(draw(image).sameAs(shown));

        screen.findViewById(R.id.headerLeftIcon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current() instanceof ReportDetailFragment);
    }

    @Test
    public void aTokenTheServerRejectsLeadsBackHome() throws Exception {
        signIn("not-a-token");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> current() instanceof HomeScreenFragment);
        ((View) find(current().requireView(), activity.getString(R.string.ai_image_diagnostic)).getParent()).performClick();
        waitFor(() -> showsMessage(R.string.http_error_401));

        assertTrue(showsMessage(R.string.http_error_401));
        assertTrue(current() instanceof HomeScreenFragment);
    }

    @Test
    public void serviceBulletinOfACompanyWithABulletinPageOpensThatPage() throws Exception {
        // What the KDC sign-in does before the main screen: sync the content extensions.
        Vault.with(RuntimeEnvironment.getApplication(), MainUnitSpace.class).releaseAll();
        boolean[] synced = {false};
        ContentExtensionController.getContentExtensionsServer(RuntimeEnvironment.getApplication(), new SyncCallback() {
            @Override
            public void onResult(SyncResult result) {
                synced[0] = result.isSuccessful();
            }
        });
        waitFor(() -> synced[0]);
        signIn(issuedToken());
        RuntimeEnvironment.getApplication().getSharedPreferences("ServiceNaviPrefs", Context.MODE_PRIVATE).edit()
                .putString(Defines.PREFS_USER_NAME, "engineer@urlcorp.example")
                .putString(Defines.PREFS_INITIAL_SCREEN, ServiceNaviFragment.TAG).commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> current() instanceof ServiceNaviFragment);

        tapRow("TASKalfa A");
        waitFor(() -> current() instanceof ModelDetailsFragment);
        tapRow(activity.getString(R.string.service_bulletin));
        waitFor(() -> current() instanceof ServiceBulletinFragmentURL);

        View screen = current().requireView();
        assertEquals(activity.getString(R.string.service_bulletin), ((TextView) screen.findViewById(R.id.headerTitle)).getText().toString());
        assertEquals("https://bulletins.urlcorp.example/list", shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl());
        screen.findViewById(R.id.headerLeftIcon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current() instanceof ModelDetailsFragment);
    }

    /** Taps the list row of the current screen that shows this text. */
    private void tapRow(String text) {
        View view = find(current().requireView(), text);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
