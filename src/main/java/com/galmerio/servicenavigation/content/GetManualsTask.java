/*
 * Fetches the "Manual" entries of one MFP item from the Contentful delivery API on a background
 * thread and passes them, sorted, to a listener. onPreExecute and onPostExecute run on the UI
 * thread and only forward to the listener. doInBackground first tries the online cache; otherwise
 * it queries the item's space, turns each entry into a SearchEntry with its reference assets, and
 * sorts the list. The listener receives null when the fetch fails, so it must handle null as well
 * as an empty list.
 */
package com.galmerio.servicenavigation.content;

import android.os.AsyncTask;
import android.util.Log;

import com.contentful.java.cda.CDAArray;
import com.contentful.java.cda.CDAAsset;
import com.contentful.java.cda.CDAClient;
import com.contentful.java.cda.CDAEntry;
import com.contentful.java.cda.FetchQuery;
import com.google.gson.internal.LinkedTreeMap;
import com.galmerio.servicenavigation.model.MFPItem;
import com.galmerio.servicenavigation.model.ReferenceAsset;
import com.galmerio.servicenavigation.model.SearchEntry;
import com.galmerio.servicenavigation.utils.Utils;
import com.galmerio.servicenavigation.common.ServerAddress;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GetManualsTask extends AsyncTask<Void, Void, List<SearchEntry>> {

    public static final String TAG = "GetManualsTask";
    private MFPItem mMfpItem;
    private GetManualsTaskListener mListener;
    /**
     * Built again on each doInBackground run and used only inside that method.
     */
    private CDAClient cdaClient;
    /**
     * Holds a fixed name only once query results have been read. It stays empty after a cache hit
     * or a failure before that point.
     */
    private String mFeatureName = "";

    public interface GetManualsTaskListener {

        void onPreExecute();

        void onPostExecute(List<SearchEntry> searchEntries);

    }

    public GetManualsTask(MFPItem mfpItem, GetManualsTaskListener listener) {

        mMfpItem = mfpItem;
        mListener = listener;

    }

    public String getmFeatureName() {
        return mFeatureName;
    }

    @Override
    protected void onPreExecute() {

        super.onPreExecute();

        if (mListener != null) {
            mListener.onPreExecute();
        }

    }

    @Override
    protected List<SearchEntry> doInBackground(Void... params) {

        List<SearchEntry> listResults = new ArrayList<>();
        String locale = Utils.getCurrentLocale();

        // A cached list for this item and the "Manual" category is returned as stored, which skips
        // both the network call and the sort below.
        OnlineCacheEntry onlineCacheEntry = OnlineCacheController.getItemFromOnlineCache(mMfpItem, "Manual", null);
        if (onlineCacheEntry != null) {
            return onlineCacheEntry.getSearchList();
        }

        try {
            cdaClient = CDAClient
                    .builder()
                    .setSpace(mMfpItem.getSpaceId())                // Set the Space ID to connect to
                    .setToken(mMfpItem.getAccess())        // Set the Access Token to be used
                    .setEndpoint(ServerAddress.of("https://cdn.contentful.com/"))
                    .build();                       // Build the client with this config

            if (null == cdaClient) {
                return null;
            }

            // The server filters by content type, category and device locale. At most 500 entries
            // come back, from this single call, since no further pages are requested.
            FetchQuery<CDAEntry> query = cdaClient.fetch(CDAEntry.class).where("content_type", "mainModel");
            query.where("fields.category", "Manual");
            query.where("locale", locale);
            query.where("limit", "500");

            CDAArray results = query.all();

            Collection<CDAEntry> listAllFeatures = results.entries().values();

            mFeatureName = "Maintenance NAVI";

            // The category is checked again on each entry, ignoring case. An entry without the
            // field gets "No category" and is skipped.
            for (CDAEntry itemFeature : listAllFeatures) {

                Map<String, Object> fields = itemFeature.rawFields();

                String category = "No category";
                if (fields.containsKey("category")) {
                    category = itemFeature.getField("category").toString();
                }

                if (!category.equalsIgnoreCase("Manual")) {
                    continue;
                }

                String summary = "No Subject";
                if (fields.containsKey("subject")) {
                    summary = itemFeature.getField("subject").toString();
                }

                String description = "";
                if (fields.containsKey("title")) {
                    description = itemFeature.getField("title").toString();
                }

                // Both defaults are empty, so an entry without references or media yields an empty
                // details list. A field of another type fails getField's implicit cast, and the
                // catch then ends the whole fetch with null.
                LinkedTreeMap<String, Object> links = new LinkedTreeMap<>();
                if (fields.containsKey("reference")) {
                    links = itemFeature.getField("reference");
                }
                List<ReferenceAsset> listLinks = new ArrayList<>(links.size());

                List<CDAAsset> listAssets = new ArrayList<>();
                if (fields.containsKey("media")) {
                    listAssets = itemFeature.getField("media");
                }


                Set<String> keys = links.keySet();
                for (String idLink : keys) {


                    // Each reference value must itself be a map. Its "file" value is the file name
                    // matched against the media assets below.
                    LinkedTreeMap<String, Object> itemLink = (LinkedTreeMap<String, Object>)links.get(idLink);
                    if (itemLink == null) {
                        continue;
                    }

                    String url = "";
                    if (itemLink.containsKey("file")) {
                        url = itemLink.get("file").toString();
                    }

                    ReferenceAsset referenceItem = new ReferenceAsset();
                    referenceItem.setTitle(itemLink.containsKey("title") ? itemLink.get("title").toString() : "");
                    referenceItem.setFile(url);
                    referenceItem.setHash(itemLink.containsKey("hash") ? itemLink.get("hash").toString() : "");

                    // lastUpdated is written on every asset visited, before the name check. It
                    // therefore ends as the matching asset's time, or as the last asset's time
                    // when nothing matches, and it is never set when there is no media. Matching
                    // ignores case, so "Guide.PDF" matches "guide.pdf", and the first match sets
                    // the link and stops the search.
                    for (CDAAsset asset : listAssets) {

                        Object updatedAt = asset.getAttribute("updatedAt");
                        referenceItem.setLastUpdated(updatedAt.toString());

                        if (asset.fileField("fileName") == null) {
                            continue;
                        }
                        String token = asset.fileField("fileName").toString();
                        if (token == null || !token.equalsIgnoreCase(url)) {
                            continue;
                        }

                        referenceItem.setLink(asset.url());

                        break;

                    }

                    // References with no matching asset are still added, without a link.
                    listLinks.add(referenceItem);

                }

                SearchEntry searchItem = new SearchEntry();

                searchItem.setId(itemFeature.id());

                searchItem.setCategory(category);
                searchItem.setSummary(summary);
                // Line breaks arrive as "<br>" tags and become newlines for display.
                description = Utils.replaceString(description, "<br>", "\n");
                searchItem.setDescription(description);
                searchItem.setDetails(listLinks);

                listResults.add(searchItem);

            }

            // Sorts by summary, then by description, comparing both after toUpperCase. "pump" and
            // "Pump" therefore tie on summary, and their descriptions decide the order.
            Collections.sort(listResults, new Comparator<SearchEntry>() {
                @Override
                public int compare(SearchEntry x, SearchEntry y) {

                    if ((x.getSummary().toUpperCase().compareTo(y.getSummary().toUpperCase()) == 0)) {
                        return x.getDescription().toUpperCase().compareTo(y.getDescription().toUpperCase());
                    } else {
                        return x.getSummary().toUpperCase().compareTo(y.getSummary().toUpperCase());
                    }

                }
            });

        } catch (Exception e) {
            // On failure, null is returned, as when no client could be built.
            Log.d(TAG, e.getMessage() != null ? e.getMessage() : "Unable to connect to server");
            return null;
        }

        return listResults;
    }

    /**
     * Runs on the UI thread with the value returned by doInBackground, which may be null.
     */
    @Override
    protected void onPostExecute(List<SearchEntry> searchEntries) {
        super.onPostExecute(searchEntries);
        if (null != mListener) {
            mListener.onPostExecute(searchEntries);
        }
    }

}
