/*
 * Runs a content search off the main thread against a Contentful space and hands the resulting
 * list to a listener. doInBackground first consults the online cache, keyed by the item and the
 * split search words. On a miss it builds a delivery client and pages through mainModel entries
 * 500 at a time, using either a digit-only code match or a full-text query. Each entry is mapped
 * into a SearchEntry with its references, media links and, for maintenance entries, resolutions.
 * Service bulletins are then appended according to the authentication type, and the listener
 * receives the list, or null when fetching content fails.
 */
package com.galmerio.servicenavigation.content;

import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.Log;

import com.contentful.java.cda.CDAAsset;
import com.contentful.java.cda.CDAClient;
import com.contentful.java.cda.CDAEntry;
import com.google.gson.internal.LinkedTreeMap;
import com.galmerio.servicenavigation.R;
import com.galmerio.servicenavigation.common.Defines;
import com.galmerio.servicenavigation.model.MFPItem;
import com.galmerio.servicenavigation.model.ReferenceAsset;
import com.galmerio.servicenavigation.model.Resolution;
import com.galmerio.servicenavigation.model.SearchEntry;
import com.galmerio.servicenavigation.utils.Utils;
import com.galmerio.servicenavigation.vault.ContentExtension;
import com.galmerio.servicenavigation.common.ServerAddress;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * No input parameters, no progress updates, and a list of SearchEntry as the result; like any
 * AsyncTask an instance can be executed only once.
 */
public class SearchContentsTask extends AsyncTask<Void, Void, List<SearchEntry>> {
    /**
     * Callbacks are invoked on the main thread by the matching AsyncTask hooks; onPostExecute may
     * receive null.
     */
    public interface SearchContentsTaskListener {
        void onPreExecute();
        void onPostExecute(final List<SearchEntry> result);
    }

    public static final String TAG = "SearchContentsTask";
    /**
     * Supplies the Contentful space id and access token, and is part of the online-cache lookup
     * key.
     */
    private MFPItem mMfpItem;
    /**
     * Used only on the KDC_G path, where it is handed to ContentExtensionController before
     * bulletins are fetched.
     */
    private final ContentExtension mContentExtension;
    private SearchContentsTaskListener mListener;
    /**
     * Raw search text; it is split on single spaces for the cache key and turned into a
     * comma-separated query for full-text search and bulletins.
     */
    private String mSearchWords;
    /**
     * Used only to look up the fallback text stored when an entry has no code.
     */
    private Resources mRes;
    /**
     * Selects whether and how service bulletins are appended after the content search.
     */
    private Defines.AUTH_TYPE mAuthType;

    /**
     * Stores references only; no cache or network work happens until the task runs. searchWords
     * must be non-null, because doInBackground splits it without a check.
     */
    public SearchContentsTask(Resources res, MFPItem mfpItem, String searchWords, Defines.AUTH_TYPE authType, SearchContentsTaskListener listener, ContentExtension extension) {
        this.mMfpItem = mfpItem;
        this.mListener = listener;
        this.mSearchWords = searchWords;
        this.mRes = res;
        this.mAuthType = authType;
        this.mContentExtension = extension;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // A null listener is allowed; the task then runs without notifying anyone.
        if (mListener != null) {
            mListener.onPreExecute();
        }
    }

    @Override
    protected List<SearchEntry> doInBackground(final Void... params) {
        final List<SearchEntry> result = new ArrayList<SearchEntry>();
        CDAClient client = null;
        int skip = 0;
        // The current locale is sent with every page request, so field values are requested in
        // that locale.
        final String locale = Utils.getCurrentLocale();
        // Splitting on single spaces means "paper  jam" with two spaces yields ["paper", "",
        // "jam"], and that array is what the cache lookup receives.
        final String[] words = mSearchWords.split(" ");
        // For "paper jam" the query becomes "paper, jam"; the same string drives the full-text
        // search and the bulletin lookup.
        final String query = Utils.replaceString(mSearchWords, " ", ", ");
        final OnlineCacheEntry onlineCacheEntry = OnlineCacheController.getItemFromOnlineCache(mMfpItem, "SearchDatabase", words);
        // A cache hit returns the stored list immediately, skipping both the content fetch and the
        // bulletin step.
        if (onlineCacheEntry != null) {
            return onlineCacheEntry.getSearchList();
        }
        // The client is built per run from the item's space id and access token against the public
        // delivery endpoint.
        client = CDAClient.builder()
                .setSpace(mMfpItem.getSpaceId())
                .setToken(mMfpItem.getAccess())
                .setEndpoint(ServerAddress.of("https://cdn.contentful.com/"))
                .build();
        if (client == null) {
            return null;
        }
        // size holds the number of entries the server returned for the latest page, before any
        // local filtering; the loop stops on the first empty page.
        int size;
        do {
            size = 0;
            try {
                final String modelNumber = mSearchWords;
                // A search made only of digits, such as "1234", is treated as a model number and
                // matched against the code field; anything else, including "12 34", goes to
                // full-text search.
                if (modelNumber.matches("[0-9]+")) {
                    // Digit searches send no text query, so every mainModel entry is downloaded
                    // page by page and filtered locally.
                    final Collection<CDAEntry> entries = client
                            .fetch(CDAEntry.class)
                            .where("content_type", "mainModel")
                            .where("locale", locale)
                            .where("fields.code[nin]", "")
                            .where("skip", skip == 0 ? "0" : String.valueOf(skip))
                            .where("limit", "500")
                            .all()
                            .entries()
                            .values();
                    // size is taken before filtering, so paging advances by what the server
                    // returned, not by what is kept.
                    size = entries.size();
                    // The loop walks a copy so entries can be removed from the original collection
                    // without disturbing the iteration.
                    final List<CDAEntry> entryList = new ArrayList<>(entries);
                    // Keep only entries whose code contains the searched number
                    for (final CDAEntry entry : entryList) {
                        // An entry without a code field is dropped, and because this is a
                        // substring test "123" also keeps codes such as "A1234".
                        if (entry.getField("code") != null && (entry.getField("code") == null || entry.getField("code").toString().contains(modelNumber))) {
                            continue;
                        }
                        entries.remove(entry);
                    }
                    for (final CDAEntry entry : entries) {
                        // Every field read below falls back to an empty string when its key is
                        // absent, except code, which falls back to the localized not-available
                        // text.
                        final Map<String, Object> fields = entry.rawFields();
                        String category = fields.containsKey("category") ? entry.getField("category").toString() : "";
                        String subject = fields.containsKey("subject") ? entry.getField("subject").toString() : "";
                        String model = fields.containsKey("title") ? entry.getField("title").toString() : "";
                        String code = fields.containsKey("code") ? entry.getField("code").toString() : mRes.getString(R.string.error_not_available);
                        String condition = fields.containsKey("condition") ? entry.getField("condition").toString() : "";
                        String warning = fields.containsKey("warning") ? entry.getField("warning").toString() : "";
                        String date = fields.containsKey("date") ? entry.getField("date").toString() : "";
                        String menu = fields.containsKey("menu") ? entry.getField("menu").toString() : "";
                        // Both lists start empty, so entries without references or resolutions
                        // still get non-null lists.
                        List<ReferenceAsset> assets = new ArrayList<>();
                        List<Resolution> resolutionList = new ArrayList<Resolution>();
                        // Media assets are matched by file name against each reference below to
                        // give it a download link.
                        List<CDAAsset> cdaAssetList = fields.containsKey("media") ? (List<CDAAsset>) entry.getField("media") : new ArrayList<CDAAsset>();
                        // Resolutions are parsed only when the category equals "Maintenance"
                        // ignoring case; other entries keep an empty resolution list.
                        if (category.equalsIgnoreCase("Maintenance")){
                            // The resolution field is a map keyed by resolution number, each value
                            // a map of cause, title, measures, phenomenon and nested references.
                            LinkedTreeMap<String, LinkedTreeMap<String, Object>> resolutions = fields.containsKey("resolution") ? (LinkedTreeMap<String, LinkedTreeMap<String, Object>>) entry.getField("resolution") : new LinkedTreeMap<String, LinkedTreeMap<String, Object>>();
                            if (resolutions != null){
                                resolutionList = new ArrayList<>(resolutions.size());
                                for (String key : resolutions.keySet()){
                                    LinkedTreeMap<String, Object> resolutionDetails = resolutions.get(key);
                                    if (resolutionDetails != null) {
                                        Resolution resolution = new Resolution();
                                        // The map key becomes the resolution number, and the map's
                                        // insertion order sets the order of the list.
                                        resolution.setNumber(key);
                                        String cause = resolutionDetails.containsKey("cause") ? resolutionDetails.get("cause").toString() : "";
                                        resolution.setCause(cause);
                                        String resolutionTitle = resolutionDetails.containsKey("title") ? resolutionDetails.get("title").toString() : "";
                                        resolution.setTitle(resolutionTitle);
                                        // Line breaks stored as <br> are turned into newlines, as
                                        // is done for the description and condition further down.
                                        String measures = resolutionDetails.containsKey("measures") ? Utils.replaceString(resolutionDetails.get("measures").toString(), "<br>", "\n") : "";
                                        resolution.setMeasures(measures);
                                        String phenomenon = resolutionDetails.containsKey("phenomenon") ? resolutionDetails.get("phenomenon").toString() : "";
                                        resolution.setPhenomenon(phenomenon);
                                        // A missing reference key yields an empty map, so the loop
                                        // below simply does nothing.
                                        LinkedTreeMap<String, Object> references = resolutionDetails.containsKey("reference") ? (LinkedTreeMap<String, Object>) resolutionDetails.get("reference") : new LinkedTreeMap<String, Object>();
                                        for (String refKey : references.keySet()) {
                                            LinkedTreeMap<String, Object> refDetails = (LinkedTreeMap<String, Object>) references.get(refKey);
                                            if (refDetails != null) {
                                                String file = refDetails.containsKey("file") ? refDetails.get("file").toString() : "";
                                                String refTitle = refDetails.containsKey("title") ? refDetails.get("title").toString() : "";
                                                ReferenceAsset referenceAsset = new ReferenceAsset();
                                                referenceAsset.setTitle(refTitle);
                                                referenceAsset.setFile(file);
                                                String refHash = refDetails.containsKey("hash") ? refDetails.get("hash").toString() : "";
                                                referenceAsset.setHash(refHash);
                                                // Each asset visited stamps its updatedAt on the
                                                // reference, so it ends with the matching asset's
                                                // time, or the last asset's time when no file name
                                                // matches; the link is set only on a match.
                                                for (CDAAsset cdaAsset : cdaAssetList) {
                                                    referenceAsset.setLastUpdated(cdaAsset.getAttribute("updatedAt").toString());
                                                    if (cdaAsset.fileField("fileName") != null) {
                                                        // File names are compared ignoring case, and the
                                                        // first matching asset wins.
                                                        if (cdaAsset.fileField("fileName").toString().equalsIgnoreCase(file)) {
                                                            referenceAsset.setLink(cdaAsset.url());
                                                            break;
                                                        }
                                                    }
                                                }
                                                // The reference is attached even when no asset
                                                // matched, in which case it has no link.
                                                resolution.getReferenceList().add(referenceAsset);
                                            }
                                        }
                                        resolutionList.add(resolution);
                                    }
                                }
                            }
                        }
                        // Top-level references are built the same way as resolution references and
                        // become the entry's details.
                        LinkedTreeMap<String, Object> references = fields.containsKey("reference") ? (LinkedTreeMap<String, Object>) entry.getField("reference") : new LinkedTreeMap<String, Object>();
                        if (references != null) {
                            assets = new ArrayList<>(references.size());
                            for (String key : references.keySet()) {
                                LinkedTreeMap<String, Object> referenceFields = (LinkedTreeMap<String, Object>) references.get(key);
                                if (referenceFields != null) {
                                    String file = referenceFields.containsKey("file") ? referenceFields.get("file").toString() : "";
                                    String title = referenceFields.containsKey("title") ? referenceFields.get("title").toString() : "";
                                    ReferenceAsset referenceAsset = new ReferenceAsset();
                                    referenceAsset.setTitle(title);
                                    referenceAsset.setFile(file);
                                    String hash = referenceFields.containsKey("hash") ? referenceFields.get("hash").toString() : "";
                                    referenceAsset.setHash(hash);
                                    for (CDAAsset asset : cdaAssetList) {
                                        referenceAsset.setLastUpdated(asset.getAttribute("updatedAt").toString());
                                        if (asset.fileField("fileName") != null) {
                                            if (asset.fileField("fileName").toString().equalsIgnoreCase(file)) {
                                                referenceAsset.setLink(asset.url());
                                                break;
                                            }
                                        }
                                    }
                                    assets.add(referenceAsset);
                                }
                            }
                        }
                        // Entries whose category, subject and title are all empty are skipped
                        // after their references were parsed, so they never reach the result.
                        if ((category == null || category.isEmpty()) && (subject == null || subject.isEmpty()) && (model == null || model.isEmpty()))
                            continue;
                        final SearchEntry searchEntry = new SearchEntry();
                        searchEntry.setId(entry.id());
                        // An empty code string also gets the not-available text, matching the
                        // missing-field case above.
                        searchEntry.setCode(code == null || code.isEmpty() ? mRes.getString(R.string.error_not_available) : code);
                        searchEntry.setCategory(category);
                        searchEntry.setSummary(subject);
                        // The title is stored as the description, with <br> converted to newlines.
                        searchEntry.setDescription(Utils.replaceString(model, "<br>", "\n"));
                        searchEntry.setCondition(Utils.replaceString(condition, "<br>", "\n"));
                        searchEntry.setDate(date);
                        searchEntry.setWarning(warning);
                        searchEntry.setDetails(assets);
                        searchEntry.setResolutions(resolutionList);
                        searchEntry.setMenu(menu);

                        result.add(searchEntry);
                    }
                } else {
                    // Non-numeric searches send the comma-joined words as a full-text query and
                    // keep every returned entry without local filtering.
                    final Collection<CDAEntry> entries = client
                            .fetch(CDAEntry.class)
                            .where("content_type", "mainModel")
                            .where("locale", locale)
                            .where("query", query)
                            .where("skip", skip == 0 ? "0" : String.valueOf(skip))
                            .where("limit", "500")
                            .all()
                            .entries()
                            .values();
                    size = entries.size();
                    // The mapping below repeats the digit branch field for field, so a change in
                    // one branch needs the same change in the other.
                    for (final CDAEntry entry : entries) {
                        final Map<String, Object> fields = entry.rawFields();
                        String category = fields.containsKey("category") ? entry.getField("category").toString() : "";
                        String subject = fields.containsKey("subject") ? entry.getField("subject").toString() : "";
                        String model = fields.containsKey("title") ? entry.getField("title").toString() : "";
                        String code = fields.containsKey("code") ? entry.getField("code").toString() : mRes.getString(R.string.error_not_available);
                        String condition = fields.containsKey("condition") ? entry.getField("condition").toString() : "";
                        String warning = fields.containsKey("warning") ? entry.getField("warning").toString() : "";
                        String date = fields.containsKey("date") ? entry.getField("date").toString() : "";
                        String menu = fields.containsKey("menu") ? entry.getField("menu").toString() : "";
                        List<ReferenceAsset> assets = new ArrayList<>();
                        List<Resolution> resolutionList = new ArrayList<Resolution>();
                        List<CDAAsset> cdaAssetList = fields.containsKey("media") ? (List<CDAAsset>) entry.getField("media") : new ArrayList<CDAAsset>();
                        if (category.equalsIgnoreCase("Maintenance")){
                            LinkedTreeMap<String, LinkedTreeMap<String, Object>> resolutions = fields.containsKey("resolution") ? (LinkedTreeMap<String, LinkedTreeMap<String, Object>>) entry.getField("resolution") : new LinkedTreeMap<String, LinkedTreeMap<String, Object>>();
                            if (resolutions != null){
                                resolutionList = new ArrayList<>(resolutions.size());
                                for (String key : resolutions.keySet()){
                                    LinkedTreeMap<String, Object> resolutionDetails = resolutions.get(key);
                                    if (resolutionDetails != null) {
                                        Resolution resolution = new Resolution();
                                        resolution.setNumber(key);
                                        String cause = resolutionDetails.containsKey("cause") ? resolutionDetails.get("cause").toString() : "";
                                        resolution.setCause(cause);
                                        String resolutionTitle = resolutionDetails.containsKey("title") ? resolutionDetails.get("title").toString() : "";
                                        resolution.setTitle(resolutionTitle);
                                        String measures = resolutionDetails.containsKey("measures") ? Utils.replaceString(resolutionDetails.get("measures").toString(), "<br>", "\n") : "";
                                        resolution.setMeasures(measures);
                                        String phenomenon = resolutionDetails.containsKey("phenomenon") ? resolutionDetails.get("phenomenon").toString() : "";
                                        resolution.setPhenomenon(phenomenon);
                                        LinkedTreeMap<String, Object> references = resolutionDetails.containsKey("reference") ? (LinkedTreeMap<String, Object>) resolutionDetails.get("reference") : new LinkedTreeMap<String, Object>();
                                        for (String refKey : references.keySet()) {
                                            LinkedTreeMap<String, Object> refDetails = (LinkedTreeMap<String, Object>) references.get(refKey);
                                            if (refDetails != null) {
                                                String file = refDetails.containsKey("file") ? refDetails.get("file").toString() : "";
                                                String refTitle = refDetails.containsKey("title") ? refDetails.get("title").toString() : "";
                                                ReferenceAsset referenceAsset = new ReferenceAsset();
                                                referenceAsset.setTitle(refTitle);
                                                referenceAsset.setFile(file);
                                                String refHash = refDetails.containsKey("hash") ? refDetails.get("hash").toString() : "";
                                                referenceAsset.setHash(refHash);
                                                for (CDAAsset cdaAsset : cdaAssetList) {
                                                    referenceAsset.setLastUpdated(cdaAsset.getAttribute("updatedAt").toString());
                                                    if (cdaAsset.fileField("fileName") != null) {
                                                        if (cdaAsset.fileField("fileName").toString().equalsIgnoreCase(file)) {
                                                            referenceAsset.setLink(cdaAsset.url());
                                                            break;
                                                        }
                                                    }
                                                }
                                                resolution.getReferenceList().add(referenceAsset);
                                            }
                                        }
                                        resolutionList.add(resolution);
                                    }
                                }
                            }
                        }
                        LinkedTreeMap<String, Object> references = fields.containsKey("reference") ? (LinkedTreeMap<String, Object>) entry.getField("reference") : new LinkedTreeMap<String, Object>();
                        if (references != null) {
                            assets = new ArrayList<>(references.size());
                            for (String key : references.keySet()) {
                                LinkedTreeMap<String, Object> referenceFields = (LinkedTreeMap<String, Object>) references.get(key);
                                if (referenceFields != null) {
                                    String file = referenceFields.containsKey("file") ? referenceFields.get("file").toString() : "";
                                    String title = referenceFields.containsKey("title") ? referenceFields.get("title").toString() : "";
                                    ReferenceAsset referenceAsset = new ReferenceAsset();
                                    referenceAsset.setTitle(title);
                                    referenceAsset.setFile(file);
                                    String hash = referenceFields.containsKey("hash") ? referenceFields.get("hash").toString() : "";
                                    referenceAsset.setHash(hash);
                                    for (CDAAsset asset : cdaAssetList) {
                                        referenceAsset.setLastUpdated(asset.getAttribute("updatedAt").toString());
                                        if (asset.fileField("fileName") != null) {
                                            if (asset.fileField("fileName").toString().equalsIgnoreCase(file)) {
                                                referenceAsset.setLink(asset.url());
                                                break;
                                            }
                                        }
                                    }
                                    assets.add(referenceAsset);
                                }
                            }
                        }
                        // Same empty-entry rule as in the digit branch.
                        if ((category == null || category.isEmpty()) && (subject == null || subject.isEmpty()) && (model == null || model.isEmpty()))
                            continue;
                        final SearchEntry searchEntry = new SearchEntry();
                        searchEntry.setId(entry.id());
                        searchEntry.setCode(code == null || code.isEmpty() ? mRes.getString(R.string.error_not_available) : code);
                        searchEntry.setCategory(category);
                        searchEntry.setSummary(subject);
                        searchEntry.setDescription(Utils.replaceString(model, "<br>", "\n"));
                        searchEntry.setCondition(Utils.replaceString(condition, "<br>", "\n"));
                        searchEntry.setDate(date);
                        searchEntry.setWarning(warning);
                        searchEntry.setDetails(assets);
                        searchEntry.setResolutions(resolutionList);
                        searchEntry.setMenu(menu);

                        result.add(searchEntry);
                    }
                }
                // With 1200 entries to page through, requests use skip 0, 500 and 1000, then skip
                // 1200 returns an empty page and the loop ends after four requests.
                skip += size;
            } catch (Exception ex) {
                // Any failure ends the search with a null result, as when no client is available,
                // so a partial or empty list is never passed on as complete.
                Log.d(TAG, ex != null && ex.getMessage() != null ? ex.getMessage() : "Unable to connect to server");
                return null;
            }
        } while (size > 0);

        // Bulletins are added only after every content page succeeded; a failure here is only
        // logged and the content results are still returned.
        try {
            // PARTNER users always get bulletins for the same query; auth types other than PARTNER
            // and KDC_G get none.
            if (mAuthType == Defines.AUTH_TYPE.PARTNER) {
                result.addAll(ContentController.getServiceBulletinListFromServer(mMfpItem.getSpaceId(), query));
            }
            else if(mAuthType == Defines.AUTH_TYPE.KDC_G) {
                // KDC_G users get bulletins only when addAllServiceBulletin reports success for
                // the extension.
                boolean isAdded = ContentExtensionController.addAllServiceBulletin(mContentExtension);
                if (isAdded) {
                    result.addAll(ContentController.getServiceBulletinListFromServer(mMfpItem.getSpaceId(), query));
                }
            }
        } catch (Exception ex) {
            Log.d(TAG, ex != null && ex.getMessage() != null ? ex.getMessage() : "Unable to connect to server");
        }

        // The list holds content entries first, then any bulletins.
        return result;
    }

    @Override
    protected void onPostExecute(List<SearchEntry> result) {
        super.onPostExecute(result);

        if (mListener != null) {
            mListener.onPostExecute(result);
        }
    }
}
