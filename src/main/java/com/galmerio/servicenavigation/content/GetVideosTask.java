/*
 * Loads the "Video" entries of a Contentful space in the background and passes them, sorted, to a
 * listener. doInBackground returns a cached list for the MFPItem under the "Video" key when
 * OnlineCacheController has one. Otherwise it builds a CDA client from the item's space id and
 * access token and queries up to 500 "mainModel" entries in the current locale. Each entry becomes
 * a SearchEntry carrying subject, title, warning and reference assets linked to their media files.
 * Sorting ignores case, with an extra rule for Japanese. The listener's onPreExecute runs first,
 * and its onPostExecute gets the list, or null on failure.
 */
package com.galmerio.servicenavigation.content;

import android.os.AsyncTask;
import android.util.Log;

import com.contentful.java.cda.CDAArray;
import com.contentful.java.cda.CDAAsset;
import com.contentful.java.cda.CDAClient;
import com.contentful.java.cda.CDAEntry;
import com.google.gson.internal.LinkedTreeMap;
import com.galmerio.servicenavigation.model.MFPItem;
import com.galmerio.servicenavigation.model.ReferenceAsset;
import com.galmerio.servicenavigation.model.SearchEntry;
import com.galmerio.servicenavigation.utils.Utils;
import com.galmerio.servicenavigation.common.ServerAddress;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class GetVideosTask extends AsyncTask<Void, Void, List> {

    public static final String TAG = "GetVideosTask";

    private CDAClient cdaClient;
    /**
     * May be null; both callbacks check it before use.
     */
    private GetVideosTaskListener mListener;

    /**
     * Its locale selects the cache group, while the query uses Utils.getCurrentLocale(), so the
     * two can differ.
     */
    private MFPItem mMfpItem;

    public interface GetVideosTaskListener {
        void onPreExecute();
        void onPostExecute(List<SearchEntry> searchList);
    }

    public GetVideosTask(MFPItem mfpItem, GetVideosTaskListener listener) {
        mMfpItem = mfpItem;
        mListener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (mListener != null)
            mListener.onPreExecute();
    }

    @Override
    protected List<SearchEntry> doInBackground(Void... voids) {
        List<SearchEntry> searchList = new ArrayList<>();

        // Also captured by the comparator below to decide whether the Japanese ordering applies.
        String locale = Utils.getCurrentLocale();

        // Check if the content can be grabbed from the online cache first
        OnlineCacheEntry item = OnlineCacheController.getItemFromOnlineCache(mMfpItem, "Video", null);
        // A hit returns the cache's own list object, shared with later hits and with any other
        // holder.
        if (item != null)
            return item.getSearchList();

        try {
            cdaClient = CDAClient.builder()
                    .setSpace(mMfpItem.getSpaceId())
                    .setToken(mMfpItem.getAccess())
                    .setEndpoint(ServerAddress.of("https://cdn.contentful.com/"))
                    .build();
            if (cdaClient == null) {
                return null;
            }

            // The server-side filters narrow the result to Video entries and to at most 500 of
            // them; any beyond that are not fetched.
            CDAArray entries = cdaClient
                    .fetch(CDAEntry.class)
                    .where("content_type", "mainModel")
                    .where("fields.category", "Video")
                    .where("locale", locale)
                    .where("limit", "500")
                    .all();

            for (CDAEntry item2 : entries.entries().values()) {
                SearchEntry category = new SearchEntry();

                final Map<String, Object> item2Raw = item2.rawFields();

                // Get the category
                String cat = "No category";
                if (item2Raw.containsKey("category")) {
                    cat = item2.getField("category").toString();
                }

                // Repeats the category filter, ignoring case; entries without a category keep "No
                // category" and are skipped.
                if (!cat.equalsIgnoreCase("Video"))
                    continue;

                // Get the subject from contentful
                String subject = "";
                // A missing subject leaves an empty summary, which sorts ahead of every non-empty
                // summary.
                if (item2Raw.containsKey("subject")) {
                    subject = item2.getField("subject").toString();
                }

                // Get the description
                String title = "";
                if (item2Raw.containsKey("title")) {
                    title = item2.getField("title").toString();
                }

                // Get the warning
                String warning = "";
                // Kept as plain text and set on the entry; empty when the field is absent.
                if (item2Raw.containsKey("warning")) {
                    warning = item2.getField("warning").toString();
                }

                // Get the reference and media assets
                LinkedTreeMap<String, LinkedTreeMap<String, Object>> data = item2Raw.containsKey("reference") ? (LinkedTreeMap<String, LinkedTreeMap<String, Object>>) item2.getField("reference") : new LinkedTreeMap<>();
                // One ReferenceAsset per non-null value of the reference map, in insertion order;
                // an absent field gives an empty list.
                List<ReferenceAsset> references = new ArrayList<ReferenceAsset>(data.size());

                // Media go here
                List<CDAAsset> media = item2Raw.containsKey("media") ? (List<CDAAsset>) item2.getField("media") : new ArrayList<>();
                for (String key : data.keySet()) {

                    // Get the file name so we can grab the associated media asset
                    LinkedTreeMap<String, Object> object = data.get(key);
                    if (object == null) {
                        continue;
                    }

                    String objectFile = "";
                    if (object.containsKey("file")) {
                        objectFile = object.get("file").toString();
                    }

                    ReferenceAsset ra = new ReferenceAsset();

                    String objectTitle = "";
                    if (object.containsKey("title")) {
                        objectTitle = object.get("title").toString();
                    }

                    String objectHash = "";
                    if (object.containsKey("hash")) {
                        objectHash = object.get("hash").toString();
                    }

                    ra.setTitle(objectTitle);
                    ra.setFile(objectFile);
                    ra.setHash(objectHash);

                    // Now find the asset in the media
                    for (CDAAsset mediaAsset : media) {
                        // The first media asset whose file name equals the reference file,
                        // ignoring case, supplies the link and last-updated time. Otherwise both stay unset.
                        if (mediaAsset.fileField("fileName") != null
                                && mediaAsset.fileField("fileName").toString().equalsIgnoreCase(objectFile)) {
                            ra.setLastUpdated(mediaAsset.getAttribute("updatedAt").toString());
                            ra.setLink(mediaAsset.url());
                            break; //found
                        }
                    }

                    references.add(ra);
                }

                category.setId(item2.id());
                category.setCategory(cat);
                category.setSummary(subject);
                category.setDescription(Utils.replaceString(title, "<br>", "\n"));
                category.setDetails(references);
                // The subject is the summary and primary sort key, the title is the description
                // and tiebreaker, and the warning is carried through unchanged.
                category.setWarning(warning);

                searchList.add(category);
            }

            // Sort the data alphabetically
            Collections.sort(searchList, new Comparator<SearchEntry>(){
                public int compare(SearchEntry seCur, SearchEntry seNext) {

                    // Summaries are compared after toUpperCase, so "apple" and "Apple" tie and
                    // "apple" sorts before "Zebra"; the uppercasing follows the default locale.
                    if (seCur.getSummary().toUpperCase().compareTo(seNext.getSummary().toUpperCase()) == 0) {
                        // Applies only when the query locale equals "ja" ignoring case; a value
                        // such as "ja-JP" takes the plain branch.
                        if (locale.equalsIgnoreCase("ja")) {
                            // In Japanese, a description starting with "[" and one that doesn't are compared in reverse order
                            if (seCur.getDescription().startsWith("[") && seNext.getDescription().startsWith("["))
                                return seCur.getDescription().toUpperCase().compareTo(seNext.getDescription().toUpperCase());
                            else {
                                // When exactly one description starts with "[", that one sorts
                                // after the other whatever the character codes, so "[A] Clean"
                                // goes after "アイテム" even though '[' has a lower code than any
                                // katakana.
                                if (!seCur.getDescription().startsWith("[") && !seNext.getDescription().startsWith("["))
                                    return seCur.getDescription().toUpperCase().compareTo(seNext.getDescription().toUpperCase());
                                else
                                    return seCur.getDescription().startsWith("[") ? 1 : -1;
                            }
                        } else
                            return seCur.getDescription().toUpperCase().compareTo(seNext.getDescription().toUpperCase());
                    } else
                        return seCur.getSummary().toUpperCase().compareTo(seNext.getSummary().toUpperCase());
                }
            });

        } catch (Exception ex) {
            // On failure, null is returned, as when no client could be built.
            Log.d(TAG, ex.getMessage() != null ? ex.getMessage() : "Unable to connect to server");
            // The log call passes no exception, so only the message is recorded, unlike the
            // settings task.
            return null;
        }

        return searchList;
    }

    @Override
    protected void onPostExecute(List resultList) {
        super.onPostExecute(resultList);

        if (mListener != null) {
            // Called on the UI thread; when the fetch fails, null reaches the listener unchanged.
            mListener.onPostExecute(resultList);
        }
    }
}
