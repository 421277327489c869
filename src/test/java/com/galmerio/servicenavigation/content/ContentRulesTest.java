/*
 * These Robolectric tests cover three content rules: how SearchFragment.sortSearchList ranks
 * entries for a query, which fields SearchEntry objects carry when read from local Vault copies
 * after a sync, and how server bulletin lookups narrow by query words. Each test starts from the
 * static app state that ContentScreens.reset clears. The Vault test must let both syncs report
 * success before it reads any entries, and the sync helper enforces this by blocking until its
 * callback fires.
 */
package com.galmerio.servicenavigation.content;

import static com.galmerio.servicenavigation.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.contentful.vault.SyncCallback;
import com.contentful.vault.SyncResult;
import com.galmerio.servicenavigation.SearchFragment;
import com.galmerio.servicenavigation.model.MFPItem;
import com.galmerio.servicenavigation.model.ReferenceAsset;
import com.galmerio.servicenavigation.model.Resolution;
import com.galmerio.servicenavigation.model.SearchEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

/** The search scoring and the mapping of Vault copies to SearchEntry that the content jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class ContentRulesTest {

    @Before
    public void setUp() {
        // Clears the global models, favourites, caches and Vault data, so content synced by one
        // test cannot appear in another.
        ContentScreens.reset();
    }

    /**
     * Gives every other text field an empty value, so entries differ only in code, description and
     * summary.
     */
    private static SearchEntry entry(String code, String description, String summary) {
        SearchEntry entry = new SearchEntry();
        entry.setCode(code);
        entry.setDescription(description);
        entry.setSummary(summary);
        entry.setCondition("");
        entry.setDate("");
        entry.setMenu("");
        return entry;
    }

    @Test
    public void searchScoreWeighsCodeOverDescriptionOverSummaryThenSortsBySummary() {
        // For the query "jam", "JAM-1" matches in the code and ranks first, "paper JAM" matches in
        // the description and ranks second, and "Jam in the summary" ranks third. The two entries
        // with no match follow, ordered by summary as "Alpha" then "beta". Matching therefore
        // ignores case.
        List<SearchEntry> entries = new ArrayList<>(Arrays.asList(
                entry("", "", "beta"),
                entry("", "", "Jam in the summary"),
                entry("", "paper JAM", "in the description"),
                entry("JAM-1", "", "in the code"),
                entry("", "", "Alpha")));

        // The list is sorted in place, and the assertion reads the same list afterwards.
        new SearchFragment().sortSearchList(entries, "jam");

        assertEquals(Arrays.asList("in the code", "in the description", "Jam in the summary", "Alpha", "beta"),
                entries.stream().map(SearchEntry::getSummary).collect(Collectors.toList()));
    }

    private static void sync(Application app, boolean mainSpace, MFPItem model) {
        // The callback may run off the test thread, so its result passes through an atomic holder
        // that the test polls.
        AtomicReference<SyncResult> result = new AtomicReference<>();
        SyncCallback callback = new SyncCallback() {
            @Override
            public void onResult(SyncResult syncResult) {
                result.set(syncResult);
            }
        };
        // True syncs the shared bulletin space, and false syncs the given model's own space.
        if (mainSpace) {
            ContentController.syncServiceBulletinVault(app, callback);
        } else {
            ContentController.syncCurrentMFP(app, model, callback);
        }
        // Blocks until the callback delivers a result. Without this wait, the reads below would
        // run against a Vault that is not yet filled.
        waitFor(() -> result.get() != null);
        assertTrue(result.get().isSuccessful());
    }

    @Test
    public void vaultCopiesMapToSearchEntriesAsTheServerEntriesDo() {
        Application app = RuntimeEnvironment.getApplication();
        MFPItem model = new MFPItem("", null, "TASKalfa A", "TASKalfa A", "shar6v36vhe9", "token-shar6v36vhe9", false, "en-US", "");
        sync(app, false, model);
        sync(app, true, null);

        SearchEntry maintenance = null;
        SearchEntry manual = null;
        // If either summary is absent, its variable stays null and the assertions below fail with
        // an exception.
        for (SearchEntry entry : ContentController.getMFPSearchEntryListFromVault(app, model)) {
            if (entry.getSummary().equals("Paper jam in feed")) {
                maintenance = entry;
            } else if (entry.getSummary().equals("Paper feed unit")) {
                manual = entry;
            }
        }
        assertEquals("c0030-maintenance", maintenance.getId());
        assertEquals("C0030", maintenance.getCode());
        assertEquals("Maintenance", maintenance.getCategory());
        Resolution resolution = maintenance.getResolutions().get(0);
        // Measures come back as one string with their steps joined by a newline.
        assertEquals(Arrays.asList("1", "Replace roller", "Worn roller", "Paper stops", "Open\nReplace"),
                Arrays.asList(resolution.getNumber(), resolution.getTitle(), resolution.getCause(), resolution.getPhenomenon(), resolution.getMeasures()));
        ReferenceAsset resolutionPdf = resolution.getReferenceList().get(0);
        // The link is scheme-relative, starting with "//". Passing it as the message shows the
        // actual link when the check fails.
        assertTrue(resolutionPdf.getLink(), resolutionPdf.getLink().startsWith("//") && resolutionPdf.getLink().endsWith("/feed.pdf"));

        // An entry without a code joins its fields with a newline and has no resolutions.
        assertEquals("Feed unit\nService manual", manual.getDescription());
        assertEquals("", manual.getCode());
        assertTrue(manual.getResolutions().isEmpty());
        // Index 0 holds the PDF detail and index 1 the page, so these assertions depend on that
        // order.
        ReferenceAsset page = manual.getDetails().get(1);
        assertEquals(Arrays.asList("Feed PDF", "Feed page"), Arrays.asList(manual.getDetails().get(0).getTitle(), page.getTitle()));
        assertEquals(Arrays.asList("feed.html", "jam"), Arrays.asList(page.getFile(), page.getHash()));
        assertTrue(page.getLink(), page.getLink().endsWith("/feed.html"));
        assertTrue(page.getLastUpdated() != null && !page.getLastUpdated().isEmpty());

        List<SearchEntry> bulletins = ContentController.getServiceBulletinListFromVault(app, "shar6v36vhe9");
        assertEquals(new HashSet<>(Arrays.asList("SB-001", "SB-002", "SB-003")), codes(bulletins));
        for (SearchEntry bulletin : bulletins) {
            assertEquals("serviceBulletinModel", bulletin.getCategory());
            assertTrue(bulletin.getDetails().get(0).getLink().endsWith("/bulletin.pdf"));
        }
    }

    /**
     * Collecting into a set makes the comparisons ignore order and duplicates.
     */
    private static Set<String> codes(List<SearchEntry> entries) {
        return entries.stream().map(SearchEntry::getCode).collect(Collectors.toSet());
    }

    @Test
    public void serverBulletinsAreThoseOfTheModelHoldingTheQueryWords() {
        List<SearchEntry> all = ContentController.getServiceBulletinListFromServer("shar6v36vhe9");
        assertEquals(new HashSet<>(Arrays.asList("SB-001", "SB-002", "SB-003")), codes(all));
        // Only SB-003 holds "fan", and the next call confirms it is the only match.
        SearchEntry fan = ContentController.getServiceBulletinListFromServer("shar6v36vhe9", "fan").get(0);
        assertEquals(Arrays.asList("SB-003", "Fuser fan noise", "Fan bracket\nField change", "kda:en;kdcad:all"),
                Arrays.asList(fan.getCode(), fan.getSummary(), fan.getDescription(), fan.getSc()));
        assertEquals(1, ContentController.getServiceBulletinListFromServer("shar6v36vhe9", "fan").size());
    }
}
