/*
 * Drives MainActivity under Robolectric through the AI diagnosis screens and compares what they
 * show with expected values. Each test signs in, calls lookUp with a serial number, taps through
 * the summary's info list with tapInfo, and then reads charts, tables and texts back as plain
 * lists. The step helpers act on the screen, and the reading helpers turn view trees and
 * MPAndroidChart data sets into lists of strings and floats. The tests share the activity built in
 * setUp, the preferences reached through prefs(), the static AITimerController, and the paused
 * main looper, whose clock the tests advance by hand. The helpers need a set order: lay out a
 * RecyclerView before looking for its rows, and call await after any tap that starts a request.
 */
package com.galmerio.servicenavigation.ai;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmerio.servicenavigation.AIDiagnosisDeviceSummary;
import com.galmerio.servicenavigation.AIDiagnosisFragment;
import com.galmerio.servicenavigation.AiDiagnosisMaintenanceFragment;
import com.galmerio.servicenavigation.ConsumableFragment;
import com.galmerio.servicenavigation.DeviceInfoFragment;
import com.galmerio.servicenavigation.EnvironmentFragment;
import com.galmerio.servicenavigation.FeedConditionFragment;
import com.galmerio.servicenavigation.HistoryJamFragment;
import com.galmerio.servicenavigation.HistoryServiceCallErrorFragment;
import com.galmerio.servicenavigation.HomeScreenFragment;
import com.galmerio.servicenavigation.JamHistoryFragment;
import com.galmerio.servicenavigation.MainActivity;
import com.galmerio.servicenavigation.MaintenanceDetailedFragment;
import com.galmerio.servicenavigation.PrintVolumeFragment;
import com.galmerio.servicenavigation.R;
import com.galmerio.servicenavigation.ServiceCallHistoryFragment;
import com.galmerio.servicenavigation.StandIns;
import com.galmerio.servicenavigation.UnitInfoFragment;
import com.galmerio.servicenavigation.api.APIClient;
import com.galmerio.servicenavigation.common.Defines;
import com.galmerio.servicenavigation.controllers.AITimerController;
import com.galmerio.servicenavigation.customui.AILineChart;
import com.galmerio.servicenavigation.customui.LineChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static com.galmerio.servicenavigation.Screens.current;
import static com.galmerio.servicenavigation.Screens.idle;
import static com.galmerio.servicenavigation.Screens.kdcToken;
import static com.galmerio.servicenavigation.Screens.prefs;
import static com.galmerio.servicenavigation.Screens.shows;
import static com.galmerio.servicenavigation.Screens.signedInKdc;
import static com.galmerio.servicenavigation.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The AI diagnosis screens, signed in through KDC, against the AI diagnostic stand-in and its printers
 * (stubs/data/ai/devices.json): GX5A000101 (colour, error), GX3B000202 (mono, ready) and GX6C000303, whose
 * values the controller has to reorder, drop or zero.
 */
@RunWith(RobolectricTestRunner.class)
public class AiDiagnosisTest {

    private static final String COLOUR = "GX5A000101";
    private static final String ODD = "GX6C000303";

    /**
     * Built fresh for every test in setUp. Every helper reads the screen on show through
     * current(activity).
     */
    private MainActivity activity;

    @Before
    public void signedInThroughKdc() throws Exception {
        // The sign-in is committed, and the client and AI timer are reset, before the activity is
        // built, so that the activity starts from this test's preferences and not from state left
        // by an earlier test in the same process.
        StandIns.start();
        signedInKdc().commit();
        APIClient.resetRetrofitClient();
        AITimerController.clearTimer();
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // first fragment can be awaited.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> current(activity) instanceof HomeScreenFragment);
    }

    /**
     * Lets the snackbars shown in the test time out. The snackbar queue is static, so one left showing would hold
     * back the next test's snackbar.
     */
    @After
    public void snackbarsTimeOut() {
        // idleFor moves the paused looper's clock forward by five seconds, so the pending snackbar
        // timeouts run without any real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    @Test
    public void aiEntryChecksTheTokenAndRunsTheSessionTimer() {
        // The expiration is stored in epoch seconds, so this value is one minute in the past. The
        // AI entry must then stay on the home screen and raise an alert, not open the diagnosis.
        prefs().edit().putLong(Defines.PREFS_TOKEN_EXPIRATION, System.currentTimeMillis() / 1000 - 60).commit();
        tap(activity.findViewById(R.id.menu_grid), R.string.ai_diagnostic_services);
        assertTrue(current(activity) instanceof HomeScreenFragment);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // An hour ahead, the token is valid, so the same tap opens AIDiagnosisFragment and starts
        // the session timer.
        prefs().edit().putLong(Defines.PREFS_TOKEN_EXPIRATION, System.currentTimeMillis() / 1000 + 3600).commit();
        tap(activity.findViewById(R.id.menu_grid), R.string.ai_diagnostic_services);
        assertTrue(current(activity) instanceof AIDiagnosisFragment);
        assertTrue(AITimerController.getAIDiagnosticInstance().isRunning());

        // Sixty-one minutes of looper time run the session timer out. Its dialog's positive button
        // has to bring the user back home.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(61));
        AlertDialog expired = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(expired.isShowing());
        assertTrue(shows(expired.getWindow().getDecorView(), activity.getString(R.string.session_has_expired)));
        expired.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(current(activity) instanceof HomeScreenFragment);
    }

    @Test
    public void knownSerialOpensTheSummaryWithSeverityAndDiagnosisResults() {
        // typed in lower case and full width
        lookUp("ｇｘ５ａ０００１０１");

        // The full-width lower-case input still finds the colour printer, so the lookup must
        // normalise the typed serial before the request.
        assertTrue(current(activity) instanceof AIDiagnosisDeviceSummary);
        View summary = current(activity).requireView();
        assertEquals("Error", text(summary, R.id.severityHeader));
        assertEquals(Arrays.asList("Model name", "GX 5050ci"), texts(summary.findViewById(R.id.modelName)));
        assertEquals(Arrays.asList("Serial number", COLOUR), texts(summary.findViewById(R.id.serialNumber)));
        RecyclerView results = summary.findViewById(R.id.diagnosisResultList);
        // texts flattens every row into severity and title pairs, so two rows give four strings.
        assertEquals(Arrays.asList("Attention", "Fixing unit", "Error", "Paper feed"), texts(results));
        // Expanding the first row adds its comment and action texts under the same two headers.
        results.getChildAt(0).findViewById(R.id.expandIcon).performClick();
        // the fixing unit text for this model, not the common one
        assertEquals(Arrays.asList("Attention", "Fixing unit", activity.getString(R.string.dr_comment_fuser_near_end_5050),
                activity.getString(R.string.dr_action_replace_fuser)), texts(results.getChildAt(0)));
        assertEquals(Arrays.asList("Device", "Unit", "Device error", "Consumables", "Maintenance", "Others"),
                texts(summary.findViewById(R.id.infoList)));

        // each result links to its content: the paper feed row opens its maintenance entry
        assertEquals(View.VISIBLE, results.getChildAt(0).findViewById(R.id.mainPrintIcon).getVisibility());
        // The second row is the paper feed error. Its print icon opens the linked maintenance
        // entry, which waitFor then awaits.
        results.getChildAt(1).findViewById(R.id.mainPrintIcon).performClick();
        waitFor(() -> current(activity) instanceof MaintenanceDetailedFragment);
        assertTrue(shows(current(activity).requireView(), "Paper jam in feed"));
    }

    @Test
    public void unknownSerialShowsNotFoundAndClosesTheProgress() {
        // lookUp returns only after await sees no progress dialog showing, so the assertions below
        // also confirm that the progress closed on a failed lookup.
        lookUp("NOPE0000");

        assertTrue(current(activity) instanceof AIDiagnosisFragment);
        assertTrue(shows(activity.getWindow().getDecorView(), activity.getString(R.string.check_network_or_ai_string)));
    }

    @Test
    public void deviceInformationListsKnownFirmwaresControllerFirstAndTheOptions() {
        lookUp(COLOUR);
        tapInfo("Device");

        assertTrue(current(activity) instanceof DeviceInfoFragment);
        View screen = current(activity).requireView();
        // Collapsed, the firmware list shows only the first two entries, controller first.
        assertEquals(Arrays.asList("Controller", "CTL_5.21.017", "ENGINE", "ENG_2.07.031"), texts(screen.findViewById(R.id.mFWRecyclerView)));
        // Show more expands the list to all four firmwares. idle lets the adapter update before
        // the list is read again.
        screen.findViewById(R.id.lShowMore).performClick();
        idle();
        assertEquals(Arrays.asList("Controller", "CTL_5.21.017", "ENGINE", "ENG_2.07.031", "Panel", "PNL_3.10.004",
                "Scanner", "SCN_1.02.008"), texts(screen.findViewById(R.id.mFWRecyclerView)));
        assertEquals(Arrays.asList("Card authentication kit", "Activated", "Document finisher", "4000-sheet finisher",
                        "Paper feeder", "Cassette (500 sheets x 2)", "Internet fax kit", "Not activated"),
                texts(screen.findViewById(R.id.mOptionsRecyclerView)));
    }

    @Test
    public void unitStatusShowsCurrentBarsInBlackYellowMagentaCyanOrderAndAHistoryThatANarrowerRangeCuts() {
        lookUp(COLOUR);
        tapInfo("Unit");
        tapInfo("Drum unit");

        assertTrue(current(activity) instanceof UnitInfoFragment);
        Chart<?> bars = current(activity).requireView().findViewById(R.id.barChart);
        // The bars are listed in data set 0 in black, yellow, magenta, cyan order. xLabels reads
        // each bar's label through the x axis formatter.
        assertEquals(Arrays.asList(43f, 61f, 58f, 64f), yValues(bars, 0));
        assertEquals(Arrays.asList("K", "Y", "M", "C"), xLabels(bars));

        AILineChart history = current(activity).requireView().findViewById(R.id.chart);
        // The history's data sets run cyan to black, so index 3 below is black. Its last point,
        // 43, matches the black bar above.
        assertEquals(Arrays.asList("Cyan", "Magenta", "Yellow", "Black"), labels(history.getLineChart()));
        assertEquals(19, yValues(history.getLineChart(), 3).size());
        assertEquals(43f, last(yValues(history.getLineChart(), 3)), 0f);

        // Moving the range start to ten days ago leaves 3 of black's 19 points.
        pickFromDate(history.findViewById(R.id.datePicker), 10);
        assertEquals(3, yValues(history.getLineChart(), 3).size());

        // reordered black, yellow, magenta, cyan without duplicates
        back();
        // Two backs leave the unit screen and the summary. lookUp then finds AIDiagnosisFragment
        // on show and skips the menu tap.
        back();
        lookUp(ODD);
        tapInfo("Unit");
        // the served list names an unknown unit before charging
        tapInfo("Charging unit");
        bars = current(activity).requireView().findViewById(R.id.barChart);
        // Black has no usable value, so its bar is -1, and its x label carries a second line
        // reading "Data error".
        assertEquals(Arrays.asList(-1f, 55f), yValues(bars, 0));
        assertEquals(Arrays.asList("K\nData error", "C"), xLabels(bars));
        // black has no value within 0..100 in its history, so only cyan is drawn
        history = current(activity).requireView().findViewById(R.id.chart);
        assertEquals(Arrays.asList("Cyan"), labels(history.getLineChart()));
        assertEquals(Arrays.asList(57f, 56f, 55f), yValues(history.getLineChart(), 0));
    }

    @Test
    public void consumablesShowTheTonerHistoryWithinZeroToHundred() {
        lookUp(COLOUR);
        tapInfo("Consumables");
        assertTrue(current(activity) instanceof ConsumableFragment);
        LineChart chart = ((AILineChart) current(activity).requireView().findViewById(R.id.chart)).getLineChart();
        assertEquals(Arrays.asList("Black", "Cyan", "Magenta", "Yellow"), labels(chart));
        // Black, the first data set, has 23 points in the colour printer's toner history.
        assertEquals(23, yValues(chart, 0).size());

        back();
        back();
        lookUp(ODD);
        tapInfo("Consumables");
        chart = ((AILineChart) current(activity).requireView().findViewById(R.id.chart)).getLineChart();
        // "", "105" and "-3" are left out
        assertEquals(Arrays.asList(80f, 40f), yValues(chart, 0));
    }

    @Test
    public void maintenanceShowsKitAndCassetteLifeWithDataErrors() {
        lookUp(COLOUR);
        tapInfo("Maintenance");
        assertTrue(current(activity) instanceof AiDiagnosisMaintenanceFragment);
        Chart<?> chart = current(activity).requireView().findViewById(R.id.chart);
        // Values and labels pair up by position, for example Cassette 2 at 47 and Maintenance kit
        // A at 62.
        assertEquals(Arrays.asList(47f, 81f, 88f, 35f, 62f), yValues(chart, 0));
        assertEquals(Arrays.asList("Cassette 2", "Cassette 1", "Maintenance kit HT", "Maintenance kit B", "Maintenance kit A"),
                xLabels(chart));

        back();
        back();
        lookUp(ODD);
        tapInfo("Maintenance");
        chart = current(activity).requireView().findViewById(R.id.chart);
        // Both maintenance kits draw -1, but only kit B's label adds "Data error", so the two -1
        // values come from different cases.
        assertEquals(Arrays.asList(70f, 40f, -1f, -1f), yValues(chart, 0));
        assertEquals(Arrays.asList("Cassette 1", "Z-fold unit", "Maintenance kit B\nData error", "Maintenance kit A"),
                xLabels(chart));
    }

    @Test
    public void jamTableSortsAndOpensTheJamCountAndFeedConditionGraphsReadingEmptyCountsAsZero() {
        lookUp(COLOUR);
        tapInfo("Device error");
        tapInfo("Jam history");
        assertTrue(current(activity) instanceof JamHistoryFragment);
        RecyclerView table = current(activity).requireView().findViewById(R.id.table);
        // Each jam row flattens to its code and two counts, for example J0511 with 15 and 152.
        assertEquals(Arrays.asList("J0100", "1", "8", "J0511", "15", "152", "J4208", "1", "41"), texts(table));
        assertEquals(View.VISIBLE, row(table, "J0511").findViewById(R.id.cbm).getVisibility());
        // The feed condition icon shows only on rows that have feed data, here J0511 and not
        // J0100.
        assertEquals(View.GONE, row(table, "J0100").findViewById(R.id.cbm).getVisibility());

        // The header's right button opens the sort popup. Sorting descending by the cumulative
        // count gives 152, 41, 8, which moves J0511 to the top.
        current(activity).requireView().findViewById(R.id.headerRightButton).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.cumulative).performClick();
        popup.getContentView().findViewById(R.id.descending).performClick();
        popup.dismiss();
        idle();
        assertEquals(Arrays.asList("J0511", "15", "152", "J4208", "1", "41", "J0100", "1", "8"), texts(table));

        // The feed condition graph opens through a request, so await keeps the progress dialog
        // from hiding the new screen.
        row(table, "J0511").findViewById(R.id.cbm).performClick();
        await();
        assertTrue(current(activity) instanceof FeedConditionFragment);
        assertEquals("J0511", text(current(activity).requireView(), R.id.tvCode));
        LineChart feed = ((AILineChart) current(activity).requireView().findViewById(R.id.chart)).getLineChart();
        assertEquals(Arrays.asList("Delay count", "Average delay"), labels(feed));
        // Data set 1 is the average delay: 31 daily points, the first of them 12.
        assertEquals(31, yValues(feed, 1).size());
        assertEquals(12f, yValues(feed, 1).get(0), 0f);

        back();
        row(table, "J0511").findViewById(R.id.jam).performClick();
        await();
        assertTrue(current(activity) instanceof HistoryJamFragment);
        Chart<?> jams = current(activity).requireView().findViewById(R.id.chart);
        // the 91 days of the range; the points 2, 5, 9, 16, 25, 40, 61 and 85 days ago
        assertEquals(91, yValues(jams, 0).size());
        assertEquals(21f, sum(yValues(jams, 0)), 0f);
        current(activity).requireView().findViewById(R.id.week).performClick();
        // Week mode groups 91 days into 91 / 7 = 13 bars, and the total stays 21.
        assertEquals(13, yValues(jams, 0).size());
        assertEquals(21f, sum(yValues(jams, 0)), 0f);
        current(activity).requireView().findViewById(R.id.day).performClick();
        pickFromDate(current(activity).requireView().findViewById(R.id.datePicker), 10);
        // A day range that starts ten days ago holds 11 bars, from ten days ago through today.
        // Only the jams 2, 5 and 9 days ago fall inside it, and they add up to 8.
        assertEquals(11, yValues(jams, 0).size());
        assertEquals(8f, sum(yValues(jams, 0)), 0f);
        // the marker names the day and its count
        assertEquals(Arrays.asList(day(2), "3"), marker(jams, 8));

        back();
        back();
        back();
        lookUp(ODD);
        tapInfo("Device error");
        tapInfo("Jam history");
        table = current(activity).requireView().findViewById(R.id.table);
        // The odd printer's jam row shows "-" where it has no cumulative count.
        assertEquals(Arrays.asList("J0502", "2", "-"), texts(table));
        row(table, "J0502").findViewById(R.id.jam).performClick();
        await();
        // empty counts read as zero: "", "2", "-1" and "1.5" four to one days ago
        assertEquals(Arrays.asList(0f, 2f, 0f, 0f, 0f), last5(yValues(current(activity).requireView().findViewById(R.id.chart), 0)));
    }

    @Test
    public void serviceCallTableOpensTheErrorCountGraph() {
        lookUp(COLOUR);
        tapInfo("Device error");
        tapInfo("Service call error history");
        assertTrue(current(activity) instanceof ServiceCallHistoryFragment);
        RecyclerView table = current(activity).requireView().findViewById(R.id.table);
        // Each service call row reads as its code followed by two counts.
        assertEquals(Arrays.asList("C2101", "0", "3", "C6000", "3", "12"), texts(table));

        row(table, "C6000").findViewById(R.id.ccf).performClick();
        await();
        assertTrue(current(activity) instanceof HistoryServiceCallErrorFragment);
        Chart<?> chart = current(activity).requireView().findViewById(R.id.chart);
        // In month grouping the C6000 counts add up to 4 over the range on show.
        current(activity).requireView().findViewById(R.id.month).performClick();
        assertEquals(4f, sum(yValues(chart, 0)), 0f);
    }

    @Test
    public void printVolumeStacksMonochromeAndColourPerDayReadingEmptyCountsAsZero() {
        lookUp(COLOUR);
        tapInfo("Others");
        tapInfo("Print volume");
        assertTrue(current(activity) instanceof PrintVolumeFragment);
        Chart<?> chart = current(activity).requireView().findViewById(R.id.chart);
        List<Entry> bars = entries(chart, 0);
        // The 91 bars cover the range day by day, so index 90 is today and index 89 is yesterday.
        assertEquals(91, bars.size());
        // yesterday: 300 + 53 % 200 monochrome and 120 + 37 % 90 colour pages
        assertEquals(Arrays.asList(day(1), "510", "(Mono:353,Color:157)"), marker(chart, 89));
        // Each bar is stacked from two values, monochrome and colour.
        assertEquals(2, ((BarEntry) bars.get(89)).getYVals().length);

        back();
        back();
        lookUp(ODD);
        tapInfo("Others");
        tapInfo("Print volume");
        bars = entries(current(activity).requireView().findViewById(R.id.chart), 0);
        // empty counts read as zero
        assertEquals(Arrays.asList(30f, 10f), floats(((BarEntry) bars.get(88)).getYVals()));
        assertEquals(Arrays.asList(20f, 0f), floats(((BarEntry) bars.get(89)).getYVals()));
    }

    @Test
    public void environmentShowsTemperatureAndHumidityKeepingColdReadings() {
        lookUp(ODD);
        tapInfo("Others");
        tapInfo("Temperature and humidity");
        assertTrue(current(activity) instanceof EnvironmentFragment);
        View screen = current(activity).requireView();
        // The readings are checked in order, and the -2 °C one is kept.
        assertEquals(Arrays.asList(-2f, 3f), yValues(screen.findViewById(R.id.tempChart), 0));
        // a negative humidity is left out
        assertEquals(Arrays.asList(35f), yValues(screen.findViewById(R.id.humidityChart), 0));
    }

    @Test
    public void aRejectedTokenSendsTheUserHomeWithItsMessage() throws Exception {
        // A token that expired ten seconds ago is stored. The client is then reset so the next
        // request carries that token, and the request is rejected with 401.
        prefs().edit().putString(Defines.PREFS_KDC_AUTH_TOKEN, kdcToken(System.currentTimeMillis() / 1000 - 10)).commit();
        APIClient.resetRetrofitClient();
        lookUp(COLOUR);

        assertTrue(current(activity) instanceof HomeScreenFragment);
        assertTrue(shows(activity.getWindow().getDecorView(), activity.getString(R.string.http_error_401)));
        // The rejection must also stop the session timer, not just leave the AI screens.
        assertFalse(AITimerController.getAIDiagnosticInstance().isRunning());
    }

    // --- the steps --------------------------------------------------------------------------------------

    /** Opens the AI diagnosis from the home grid, types the serial number and executes. */
    private void lookUp(String serial) {
        // Tests that went back to the search screen reuse it. Any other screen means the search
        // has to be opened from the home grid first.
        if (!(current(activity) instanceof AIDiagnosisFragment)) {
            tap(activity.findViewById(R.id.menu_grid), R.string.ai_diagnostic_services);
        }
        // past the search button's 1.5 s guard against double taps
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View search = current(activity).requireView();
        ((EditText) search.findViewById(R.id.mSerialNumSearch)).setText(serial);
        // The execute button starts the request, and await waits until its progress dialog has
        // closed.
        search.findViewById(R.id.executeButton).performClick();
        await();
    }

    /** Taps the summary's info list row (group or child) with this text. */
    private void tapInfo(String title) {
        // infoList is found through the activity, so it is the summary's list, or the list of
        // whichever screen replaced it.
        RecyclerView list = activity.findViewById(R.id.infoList);
        // RecyclerView only attaches its rows once measured and laid out, and row() only scans
        // attached children, so layout has to come first.
        layout(list);
        row(list, title).performClick();
        await();
    }

    private void tap(RecyclerView list, int title) {
        layout(list);
        row(list, activity.getString(title)).performClick();
        // idle rather than await: the test only lets the main looper run before it checks the
        // result.
        idle();
    }

    private void back() {
        // The header's left icon is the screen's back control. idle lets the fragment transaction
        // finish.
        current(activity).requireView().findViewById(R.id.headerLeftIcon).performClick();
        idle();
    }

    /** Picks the day that many days ago as the start of the picker's range and applies it. */
    private void pickFromDate(View picker, int daysAgo) {
        // The from-date field opens a DatePickerDialog. Its date is set, and its positive button
        // then confirms it.
        picker.findViewById(R.id.fromDate).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar from = Calendar.getInstance();
        from.add(Calendar.DATE, -daysAgo);
        dialog.updateDate(from.get(Calendar.YEAR), from.get(Calendar.MONTH), from.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The range takes effect only on apply, which reloads the data, hence await.
        picker.findViewById(R.id.apply).performClick();
        await();
    }

    /** Taps the chart at that x as a user would and returns the texts its marker then shows. */
    private List<String> marker(Chart<?> chart, int x) {
        // The highlight is at x in data set 0, and -1 means no stacked bar segment. Passing true
        // calls the selection listeners as a tap would.
        chart.highlightValue(new Highlight(x, 0, -1), true);
        // The marker fills its texts only while the chart draws a highlight, so a draw onto a
        // plain Canvas is needed before it can be read.
        chart.draw(new Canvas());
        View marker = (View) chart.getMarker();
        return texts(marker);
    }

    // --- reading the screen ----------------------------------------------------------------------------

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The non-empty texts shown under view, in layout order. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Any view that is not VISIBLE, whether INVISIBLE or GONE, is skipped together with all of
        // its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews add nothing, so blank labels don't shift positions in the expected
        // lists.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            // Children are visited in index order, depth first, so the texts come out parent first
            // and then each subtree in turn.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The row of a RecyclerView that shows this text. */
    private static View row(RecyclerView list, String text) {
        // Only the attached rows are searched, so a row scrolled out of view is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        // The error lists what the rows do show, which makes a failed lookup easier to read.
        throw new AssertionError("No row " + text + " in " + texts(list));
    }

    private static List<Entry> entries(Chart<?> chart, int dataSet) {
        // Works with any chart type through the IDataSet interface and reads the entries by index
        // in the data set's own order.
        IDataSet<?> set = (IDataSet<?>) chart.getData().getDataSets().get(dataSet);
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < set.getEntryCount(); i++) {
            entries.add(set.getEntryForIndex(i));
        }
        return entries;
    }

    private static List<Float> yValues(Chart<?> chart, int dataSet) {
        List<Float> values = new ArrayList<>();
        entries(chart, dataSet).forEach(e -> values.add(e.getY()));
        return values;
    }

    private static List<String> labels(Chart<?> chart) {
        List<String> labels = new ArrayList<>();
        chart.getData().getDataSets().forEach(set -> labels.add(((IDataSet<?>) set).getLabel()));
        return labels;
    }

    private static List<String> xLabels(Chart<?> chart) {
        List<String> labels = new ArrayList<>();
        // Labels come from the chart's own x axis formatter, so they match what the axis draws,
        // line breaks included.
        entries(chart, 0).forEach(e -> labels.add(chart.getXAxis().getValueFormatter().getFormattedValue(e.getX())));
        return labels;
    }

    private static float sum(List<Float> values) {
        float sum = 0;
        for (float value : values) {
            sum += value;
        }
        return sum;
    }

    private static float last(List<Float> values) {
        return values.get(values.size() - 1);
    }

    private static List<Float> last5(List<Float> values) {
        // Needs at least five values, or subList throws.
        return values.subList(values.size() - 5, values.size());
    }

    private static List<Float> floats(float[] values) {
        List<Float> list = new ArrayList<>();
        for (float value : values) {
            list.add(value);
        }
        return list;
    }

    private static String day(int daysAgo) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -daysAgo);
        // The year/month/day form with a fixed English locale, to match the chart marker's date
        // text.
        return String.format(java.util.Locale.ENGLISH, "%1$tY/%1$tm/%1$td", day);
    }

    // --- waiting -------------------------------------------------------------------------------------------

    /** Lets the requests run until no progress dialog is left open. */
    private static void await() {
        // waitFor polls until the latest dialog is missing, is not a ProgressDialog, or is no
        // longer showing.
        waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return !(dialog instanceof ProgressDialog) || !dialog.isShowing();
        });
        // One more idle runs whatever the closed request posted, such as the fragment switch.
        idle();
    }

    private static void layout(View view) {
        View root = view.getRootView();
        // Measured exactly at 1080 × 1920, so the lists lay out their rows at a fixed screen size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }
}
