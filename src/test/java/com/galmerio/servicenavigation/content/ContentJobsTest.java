/*
 * Drives MainActivity through the content features reached from the model list: database and navi
 * search, manuals, settings and operation, product information, video, maintenance and preventive
 * measure details, favourites, service bulletins, the app user guide and offline download. Each
 * test starts the activity with ContentScreens.start, passing an auth type and a user, and moves
 * on with openOption and row taps. Each step waits for its screen with waitForScreen or waitFor
 * before reading lists through ContentScreens.list and texts. State outside the activity is
 * checked directly as well: Globals models and favourites, cache and files directories, and the
 * search vault. setUp calls ContentScreens.reset before every test, and each test builds all the
 * state it needs itself.
 */
package com.galmerio.servicenavigation.content;

import static com.galmerio.servicenavigation.Screens.current;
import static com.galmerio.servicenavigation.Screens.idle;
import static com.galmerio.servicenavigation.Screens.waitFor;
import static com.galmerio.servicenavigation.content.ContentScreens.list;
import static com.galmerio.servicenavigation.content.ContentScreens.openOption;
import static com.galmerio.servicenavigation.content.ContentScreens.row;
import static com.galmerio.servicenavigation.content.ContentScreens.rows;
import static com.galmerio.servicenavigation.content.ContentScreens.texts;
import static com.galmerio.servicenavigation.content.ContentScreens.waitForScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galmerio.servicenavigation.AppUserGuideFragment;
import com.galmerio.servicenavigation.AppUserGuidePreviewFragment;
import com.galmerio.servicenavigation.FavoritesFragment;
import com.galmerio.servicenavigation.MainActivity;
import com.galmerio.servicenavigation.MaintenanceDetailedFragment;
import com.galmerio.servicenavigation.ManualDetailedFragment;
import com.galmerio.servicenavigation.ManualFragment;
import com.galmerio.servicenavigation.ModelDetailsFragment;
import com.galmerio.servicenavigation.NaviSearchFragment;
import com.galmerio.servicenavigation.PreventiveMeasureDetailedFragment;
import com.galmerio.servicenavigation.ProductInfoFragment;
import com.galmerio.servicenavigation.R;
import com.galmerio.servicenavigation.ReferenceFragment;
import com.galmerio.servicenavigation.Screens;
import com.galmerio.servicenavigation.SearchFragment;
import com.galmerio.servicenavigation.ServiceBulletinDetailsFragment;
import com.galmerio.servicenavigation.ServiceBulletinFragment;
import com.galmerio.servicenavigation.ServiceNaviFragment;
import com.galmerio.servicenavigation.SettingsOperationFragment;
import com.galmerio.servicenavigation.VideoDetailedFragment;
import com.galmerio.servicenavigation.VideoFragment;
import com.galmerio.servicenavigation.VideoReferenceFragment;
import com.galmerio.servicenavigation.adapters.MaintenanceDetailedRecyclerViewAdapter;
import com.galmerio.servicenavigation.common.Defines;
import com.galmerio.servicenavigation.common.Globals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The content jobs from the model list on, against the content stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ContentJobsTest {

    private static final String USER = "tech@example.com";

    @Before
    public void setUp() {
        // Runs before each test so that each test starts from ContentScreens' reset state.
        ContentScreens.reset();
    }

    /**
     * Set comparisons ignore order and duplicates. They are used where the list order is not what
     * the test checks.
     */
    private static Set<String> set(String... texts) {
        return new HashSet<>(Arrays.asList(texts));
    }

    private static Set<String> set(List<String> texts) {
        return new HashSet<>(texts);
    }

    private static void search(MainActivity activity, String words) {
        // The bar is looked up on the fragment on show, so the helper works on any screen that has
        // a search_bar.
        EditText bar = current(activity).getView().findViewById(R.id.search_bar);
        bar.setText(words);
        // Fires the IME search action, as the keyboard's search key would, since setting the text
        // alone does not search.
        bar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void modelListShowsTheModelsOfTheListSpaceInTheDeviceLanguage() {
        MainActivity activity = ContentScreens.start(Defines.AUTH_TYPE.KFS, USER);

        // Models are shown by name. A model missing from the device language's list is left out.
        RecyclerView models = list(activity, R.id.models_list);
        // "TASKalfa C" lists only "ja" among its languages.
        assertEquals(set("TASKalfa A", "ECOSYS B"), set(texts(models, R.id.modelName)));

        ((EditText) current(activity).getView().findViewById(R.id.search_bar)).setText("ta a");
        assertEquals(Collections.singletonList("TASKalfa A"), texts(models, R.id.modelName));
    }

    @Test
    public void searchFindsTheEntriesHoldingEveryWordAndNoOthers() {
        MainActivity activity = ContentScreens.start(Defines.AUTH_TYPE.KFS, USER);
        openOption(activity, "TASKalfa A", R.string.search_database);
        waitForScreen(activity, SearchFragment.class);

        search(activity, "toner");
        assertEquals(set("Toner settings", "Toner leak"), set(texts(list(activity, R.id.mRecyclerView), R.id.title)));

        // The new results arrive after the earlier ones are still on show, so the test waits for
        // the count to change before reading them.
        search(activity, "paper jam");
        waitFor(() -> texts(list(activity, R.id.mRecyclerView), R.id.title).size() == 1);
        assertEquals(Collections.singletonList("Paper jam in feed"), texts(list(activity, R.id.mRecyclerView), R.id.title));

        // Fewer words than a cached search: searched anew, not taken from that search's cache.
        search(activity, "paper");
        waitFor(() -> texts(list(activity, R.id.mRecyclerView), R.id.title).size() == 2);
        assertEquals(set("Paper feed unit", "Paper jam in feed"), set(texts(list(activity, R.id.mRecyclerView), R.id.title)));
    }

    @Test
    public void naviSearchSearchesTheModelPickedInThePopup() {
        MainActivity activity = ContentScreens.start(Defines.AUTH_TYPE.KFS, USER);
        // The navi search is reached from the drawer and not from a model's options.
        Screens.tapDrawerEntry(activity, R.string.navi_search);
        NaviSearchFragment navi = waitForScreen(activity, NaviSearchFragment.class);

        // Tapping the model label opens a popup window. The test waits until Robolectric records
        // it.
        navi.getView().findViewById(R.id.modelLabel).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView models = popup.getContentView().findViewById(R.id.model_list);
        row(models, "ECOSYS B").performClick();
        assertEquals("ECOSYS B", ((TextView) navi.getView().findViewById(R.id.modelLabel)).getText().toString());

        // Nothing found: back to the navi search.
        EditText term = navi.getView().findViewById(R.id.modelSearch);
        term.setText("nothing");
        // A single ENTER key-down starts the navi search.
        term.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // A search with no hits shows the no-contents toast and returns to NaviSearchFragment.
        waitFor(() -> activity.getString(R.string.error_no_contents).equals(ShadowToast.getTextOfLatestToast()));
        waitForScreen(activity, NaviSearchFragment.class);

        term = current(activity).getView().findViewById(R.id.modelSearch);
        term.setText("cassette");
        term.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // A search with hits moves on to SearchFragment and lists them for the model picked in the
        // popup.
        waitForScreen(activity, SearchFragment.class);
        assertEquals(Collections.singletonList("Cassette settings"), texts(list(activity, R.id.mRecyclerView), R.id.title));
    }

    @Test
    public void manualReferencesDownloadAndOpenByType() {
        MainActivity activity = ContentScreens.start(Defines.AUTH_TYPE.KFS, USER);
        openOption(activity, "TASKalfa A", R.string.manual);
        waitForScreen(activity, ManualFragment.class);

        // Two references: the details list, then the HTML page at its anchor.
        row(list(activity, R.id.mRecyclerView), "Paper feed unit").performClick();
        waitForScreen(activity, ManualDetailedFragment.class);
        row(list(activity, R.id.mRecyclerView), "Feed page").performClick();
        ReferenceFragment page = waitForScreen(activity, ReferenceFragment.class);
        WebView web = page.getView().findViewById(R.id.docs_textWebview);
        waitFor(() -> web.getVisibility() == View.VISIBLE);
        // The page loads from the cached file, and the URL keeps its anchor.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().endsWith("/feed.html#jam"));
        assertTrue(new File(Globals.getCacheFilePath(activity), "feed.html").isFile());

        // Back to the details list. The PDF reference then has to show the PDF view and cache its
        // file.
        activity.getSupportFragmentManager().popBackStack();
        waitForScreen(activity, ManualDetailedFragment.class);
        row(list(activity, R.id.mRecyclerView), "Feed PDF").performClick();
        ReferenceFragment pdf = waitForScreen(activity, ReferenceFragment.class);
        waitFor(() -> pdf.getView().findViewById(R.id.pdfView).getVisibility() == View.VISIBLE);
        assertTrue(new File(Globals.getCacheFilePath(activity), "feed.pdf").isFile());

        // One reference, a ZIP package: unzipped, then its page opens.
        activity.getSupportFragmentManager().popBackStack();
        // Two pops leave the reference and the details and return to the manual list.
        activity.getSupportFragmentManager().popBackStack();
        waitForScreen(activity, ManualFragment.class);
        row(list(activity, R.id.mRecyclerView), "Finisher guide").performClick();
        ReferenceFragment zip = waitForScreen(activity, ReferenceFragment.class);
        WebView zipWeb = zip.getView().findViewById(R.id.docs_textWebview);
        // The page is loaded only once the package is unzipped, so the test waits for any URL
        // before it checks the path.
        waitFor(() -> shadowOf(zipWeb).getLastLoadedUrl() != null);
        assertTrue(shadowOf(zipWeb).getLastLoadedUrl(), shadowOf(zipWeb).getLastLoadedUrl().endsWith("/finisher/finisher.html"));
    }

    @Test
    public void settingsAndOperationAndProductInformationOpenTheirReference() {
        MainActivity activity = ContentScreens.start(Defines.AUTH_TYPE.KFS, USER);
        openOption(activity, "TASKalfa A", R.string.settings_operation);
        waitForScreen(activity, SettingsOperationFragment.class);

        // The row is matched by its whole text, and the line break separates the two strings it
        // shows.
        row(list(activity, R.id.mRecyclerView), "Toner density\nSettings and operation").performClick();
        ReferenceFragment image = waitForScreen(activity, ReferenceFragment.class);
        ImageView viewer = image.getView().findViewById(R.id.imageViewer);
        // The image is set only after its download, so the test waits for a drawable before
        // checking that the viewer shows.
        waitFor(() -> viewer.getDrawable() != null);
        assertEquals(View.VISIBLE, viewer.getVisibility());

        activity.getSupportFragmentManager().popBackStack();
        // Two pops return from the reference, past the settings list, to the model's options.
        activity.getSupportFragmentManager().popBackStack();
        waitFor(() -> current(activity) instanceof ModelDetailsFragment);
        row(list(activity, R.id.mRecyclerView), activity.getString(R.string.product_information)).performClick();
        waitForScreen(activity, ProductInfoFragment.class);
        // an entry without references opens nothing
        row(list(activity, R.id.mRecyclerView), "Release notes").performClick();
        idle();
        assertTrue(current(activity) instanceof ProductInfoFragment);
        row(list(activity, R.id.mRecyclerView), "Product overview").performClick();
        ReferenceFragment pdf = waitForScreen(activity, ReferenceFragment.class);
        waitFor(() -> pdf.getView().findViewById(R.id.pdfView).getVisibility() == View.VISIBLE);
        // The PDF is saved to the cache directory under the file name checked here.
        assertTrue(new File(Globals.getCacheFilePath(activity), "overview.pdf").isFile());
    }

    @Test
    public void videoShowsItsWarningAndOpensThePlayer() throws Exception {
        MainActivity activity = ContentScreens.start(Defines.AUTH_TYPE.KFS, USER);
        openOption(activity, "TASKalfa A", R.string.video);
        waitForScreen(activity, VideoFragment.class);

        row(list(activity, R.id.mRecyclerView), "Replace drum").performClick();
        VideoDetailedFragment details = waitForScreen(activity, VideoDetailedFragment.class);
        assertEquals("Unplug first", ((TextView) details.getView().findViewById(R.id.warning)).getText().toString());

        // The tap goes to the reference text inside the row, not to the row itself.
        row(list(activity, R.id.mRecyclerView), "Drum video").findViewById(R.id.referenceText).performClick();
        VideoReferenceFragment video = waitForScreen(activity, VideoReferenceFragment.class);
        assertEquals("Drum video", ((TextView) video.getView().findViewById(R.id.headerTitle)).getText().toString());

        // the surface comes up and the player gets its controller: full screen, left by Back, then again
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) video.getView().findViewById(R.id.surface)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        // The controller and its full-screen button are private fields and are reached by
        // reflection.
        Field controller = VideoReferenceFragment.class.getDeclaredField("mMediaController");
        controller.setAccessible(true);
        Field button = VideoReferenceFragment.FullScreenMediaController.class.getDeclaredField("fullScreen");
        button.setAccessible(true);
        View fullScreen = (View) button.get(controller.get(video));
        View header = video.getView().findViewById(R.id.header);
        fullScreen.performClick();
        // Full screen hides the header. Back restores it without leaving the screen, and a second
        // tap hides it again.
        assertEquals(View.GONE, header.getVisibility());
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(View.VISIBLE, header.getVisibility());
        fullScreen.performClick();
        assertEquals(View.GONE, header.getVisibility());
    }

    @Test
    public void searchResultsOpenTheirMaintenanceAndPreventiveMeasureDetails() {
        MainActivity activity = ContentScreens.start(Defines.AUTH_TYPE.KFS, USER);
        openOption(activity, "TASKalfa A", R.string.search_database);
        waitForScreen(activity, SearchFragment.class);
        search(activity, "roller");
        row(list(activity, R.id.mRecyclerView), "Paper jam in feed").performClick();
        waitForScreen(activity, MaintenanceDetailedFragment.class);

        RecyclerView resolutions = list(activity, R.id.mRecyclerView);
        // The first resolution is numbered, shows its measures joined by a line break, and is
        // already expanded with one reference.
        View first = rows(resolutions).get(0);
        assertEquals("1. Replace roller", ((TextView) first.findViewById(R.id.title)).getText().toString());
        assertEquals("Open\nReplace", ((TextView) first.findViewById(R.id.measures)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.resolutionBody).getVisibility());
        assertEquals(1, ((RecyclerView) first.findViewById(R.id.referenceList)).getAdapter().getItemCount());
        // The adapter's expanded state agrees with what the view shows.
        assertTrue(((MaintenanceDetailedRecyclerViewAdapter) resolutions.getAdapter()).getExpandedStates()[0]);

        activity.getSupportFragmentManager().popBackStack();
        waitForScreen(activity, SearchFragment.class);
        search(activity, "leak");
        // The test waits until the leak search has replaced the roller results before it taps.
        waitFor(() -> texts(list(activity, R.id.mRecyclerView), R.id.title).contains("Toner leak"));
        row(list(activity, R.id.mRecyclerView), "Toner leak").performClick();
        PreventiveMeasureDetailedFragment measure = waitForScreen(activity, PreventiveMeasureDetailedFragment.class);
        View measures = measure.getView().findViewById(R.id.measuresCardView);
        assertEquals("Clean\nthe unit", ((TextView) measures.findViewById(R.id.subDescription)).getText().toString());
    }

    @Test
    public void favouritesAreListedNewestFirstAndRemovedByLongPressOrStar() {
        MainActivity activity = ContentScreens.start(Defines.AUTH_TYPE.KFS, USER);
        openOption(activity, "TASKalfa A", R.string.manual);
        waitForScreen(activity, ManualFragment.class);
        row(list(activity, R.id.mRecyclerView), "Paper feed unit").performClick();
        // The header's right icon stars the entry on show as a favourite. Here it is the details
        // screen first, then the reference.
        waitForScreen(activity, ManualDetailedFragment.class).getView().findViewById(R.id.headerRightIcon).performClick();
        activity.getSupportFragmentManager().popBackStack();
        waitForScreen(activity, ManualFragment.class);
        row(list(activity, R.id.mRecyclerView), "Finisher guide").performClick();
        waitForScreen(activity, ReferenceFragment.class).getView().findViewById(R.id.headerRightIcon).performClick();
        activity.getSupportFragmentManager().popBackStack();
        activity.getSupportFragmentManager().popBackStack();
        waitFor(() -> current(activity) instanceof ModelDetailsFragment);

        // Listing twice keeps the order.
        for (int i = 0; i < 2; i++) {
            row(list(activity, R.id.mRecyclerView), activity.getString(R.string.favorites)).performClick();
            waitForScreen(activity, FavoritesFragment.class);
            // The last entry starred is listed first.
            assertEquals(Arrays.asList("Finisher guide", "Paper feed unit"), texts(list(activity, R.id.mRecyclerView), R.id.title));
            activity.getSupportFragmentManager().popBackStack();
            waitFor(() -> current(activity) instanceof ModelDetailsFragment);
        }

        row(list(activity, R.id.mRecyclerView), activity.getString(R.string.favorites)).performClick();
        waitForScreen(activity, FavoritesFragment.class);
        // A long press asks for confirmation. The positive button removes the entry, and the list
        // then shrinks to one.
        ContentScreens.longPress(row(list(activity, R.id.mRecyclerView), "Finisher guide"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> texts(list(activity, R.id.mRecyclerView), R.id.title).size() == 1);
        assertEquals(Collections.singletonList("Paper feed unit"), texts(list(activity, R.id.mRecyclerView), R.id.title));

        // Found again by a search, its star removes it at the first tap.
        activity.getSupportFragmentManager().popBackStack();
        waitFor(() -> current(activity) instanceof ModelDetailsFragment);
        row(list(activity, R.id.mRecyclerView), activity.getString(R.string.search_database)).performClick();
        waitForScreen(activity, SearchFragment.class);
        search(activity, "feed unit");
        row(list(activity, R.id.mRecyclerView), "Paper feed unit").performClick();
        // The star on a favourite found again removes it at once, which leaves the first
        // favourites list empty.
        waitForScreen(activity, ManualDetailedFragment.class).getView().findViewById(R.id.headerRightIcon).performClick();
        assertTrue(Globals.getFavorites().get(0).getFavoriteList().isEmpty());
    }

    @Test
    public void bulletinsShowOnlyForTheUsersAccessTagAndLanguage() {
        // A partner's access tag is "kda"; the device language is English.
        MainActivity activity = ContentScreens.start(Defines.AUTH_TYPE.PARTNER, USER);
        openOption(activity, "TASKalfa A", R.string.service_bulletin);
        waitForScreen(activity, ServiceBulletinFragment.class);

        RecyclerView bulletins = list(activity, R.id.mRecyclerView);
        // Only SB-003 matches both the partner's access tag and the language.
        assertEquals(Collections.singletonList("SB-003"), texts(bulletins, R.id.category));

        row(bulletins, "SB-003").performClick();
        ServiceBulletinDetailsFragment details = waitForScreen(activity, ServiceBulletinDetailsFragment.class);
        assertEquals("Fuser fan noise", ((TextView) details.getView().findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void appUserGuideListsTheGuidesWithAFileAndOpensThePdf() {
        MainActivity activity = ContentScreens.start(Defines.AUTH_TYPE.KFS, USER);
        // left before its download starts, animations off
        ValueAnimator.setDurationScale(0);
        current(activity).getView().findViewById(R.id.headerLeftIcon).performClick();
        // Looper time is advanced in 10 ms steps, at most 100 times, until the guide screen is on
        // show. The test then leaves it right away, which cuts its download short.
        for (int i = 0; i < 100 && !(current(activity) instanceof AppUserGuideFragment); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        activity.getSupportFragmentManager().popBackStack();
        // Leaving the guide screen returns to the main content screen. idle lets the cut-short
        // download's work finish.
        waitForScreen(activity, ServiceNaviFragment.class);
        idle();

        current(activity).getView().findViewById(R.id.headerLeftIcon).performClick();
        waitForScreen(activity, AppUserGuideFragment.class);

        RecyclerView guides = list(activity, R.id.mRecyclerView);
        // Only guides that have a file are listed.
        assertEquals(set("Getting started", "Offline content"), set(texts(guides, R.id.title)));

        row(guides, "Getting started").performClick();
        AppUserGuidePreviewFragment preview = waitForScreen(activity, AppUserGuidePreviewFragment.class);
        waitFor(() -> preview.getView().findViewById(R.id.pdfViewer).getVisibility() == View.VISIBLE);
        // The guide's PDF is stored in the app user guide directory, and the space in its title
        // becomes an underscore in the file name.
        assertTrue(new File(Globals.getAppUserGuideFilePath(activity), "Getting_started.pdf").isFile());
    }

    @Test
    public void downloadedModelSearchesOfflineUntilAllIsDeleted() {
        MainActivity activity = ContentScreens.start(Defines.AUTH_TYPE.KFS, USER);
        // The model row's download icon asks for confirmation. The test then waits until some
        // model is marked as synced.
        row(list(activity, R.id.models_list), "TASKalfa A").findViewById(R.id.downloadIcon).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> Globals.getMfpModels().stream().anyMatch(m -> m.isMfpSync()));
        // The model's offline folder must now hold both the PDF and the ZIP package.
        File files = new File(activity.getFilesDir(), "shar6v36vhe9-en-US");
        assertTrue(new File(files, "feed.pdf").isFile());
        assertTrue(new File(files, "finisher.zip").isFile());

        String server = System.getProperty("servicenav.server");
        // The server property is pointed at a local port where no request is expected to succeed,
        // so the search below has to come from offline content. finally restores it even if an
        // assertion fails.
        System.setProperty("servicenav.server", "http://127.0.0.1:9");
        try {
            openOption(activity, "TASKalfa A", R.string.search_database);
            waitForScreen(activity, SearchFragment.class);
            search(activity, "paper jam");
            // "Paper feed unit" has no resolutions; "jam" is only in its details
            assertEquals(Arrays.asList("Paper jam in feed", "Paper feed unit"), texts(list(activity, R.id.mRecyclerView), R.id.title));
        } finally {
            System.setProperty("servicenav.server", server);
        }

        Screens.tapDrawerEntry(activity, R.string.settings);
        Fragment settings = activity.getSupportFragmentManager().findFragmentByTag("SettingsFragment");
        // The first settings row's delete button removes the download once confirmed. The test
        // waits until no model is marked as synced.
        rows(settings.getView().findViewById(R.id.fragmentSettingListView)).get(0).findViewById(R.id.deleteButton).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> Globals.getMfpModels().stream().noneMatch(m -> m.isMfpSync()));
        // Both models' search entries must be gone from the vault, and the offline folder must be
        // empty or absent.
        assertTrue(ContentController.getMFPSearchEntryListFromVault(activity, Globals.getMfpModels().get(0)).isEmpty()
                && ContentController.getMFPSearchEntryListFromVault(activity, Globals.getMfpModels().get(1)).isEmpty());
        assertFalse(files.exists() && files.list().length > 0);

        // a new start reads the saved models: none is offline, and the manual comes from the server
        Globals.setMfpModels(null);
        Globals.setKnownMfpModels(new ArrayList<>());
        activity = ContentScreens.start(Defines.AUTH_TYPE.KFS, USER);
        assertTrue(Globals.getMfpModels().stream().noneMatch(m -> m.isMfpSync()));
        assertTrue(Globals.getKnownMfpModels().stream().noneMatch(m -> m.isMfpSync()));
        openOption(activity, "TASKalfa A", R.string.manual);
        waitForScreen(activity, ManualFragment.class);
        // row throws if the entry is missing, so finding it shows that the manual list loaded from
        // the server.
        row(list(activity, R.id.mRecyclerView), "Paper feed unit");
    }
}
