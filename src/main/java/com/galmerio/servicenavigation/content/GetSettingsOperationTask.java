/*
 * Fetches the "SettingsOperation" entries of a Contentful space in the background and hands them,
 * sorted, to a listener. doInBackground first asks OnlineCacheController for a cached result for
 * the given MFPItem under that key. Only on a miss does it build a CDA client from the item's
 * space id and access token and query up to 500 "mainModel" entries in the current locale. Each
 * entry becomes a SearchEntry whose reference assets are linked to matching media files. The
 * listener's onPreExecute runs before the background work, and its onPostExecute receives the
 * list, or null when the client is missing or any step throws.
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

public class GetSettingsOperationTask extends AsyncTask<Void, Void, List> {

    public static final String TAG = "SettingsOperationTask";

    private CDAClient cdaClient;
    /**
     * May be null; both callbacks check it before calling through.
     */
    private GetSettingsOperationTaskListener mListener;

    /**
     * Supplies the space id and access token for the query; its own locale only selects the cache
     * group, while the query uses Utils.getCurrentLocale(), so the two can differ.
     */
    private MFPItem mMfpItem;

    public interface GetSettingsOperationTaskListener {
        void onPreExecute();
        void onPostExecute(List<SearchEntry> searchList);
    }

    public GetSettingsOperationTask(MFPItem mfpItem, GetSettingsOperationTaskListener listener) {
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

        String locale = Utils.getCurrentLocale();

        // Check if the content can be grabbed from the online cache first
        OnlineCacheEntry item = OnlineCacheController.getItemFromOnlineCache(mMfpItem, "SettingsOperation", null);
        // A hit returns the cache entry's own list object, so the listener and the cache share it
        // and any change to it shows up in later hits.
        if (item != null)
            return item.getSearchList();

        try {
            cdaClient = CDAClient.builder()
                    .setSpace(mMfpItem.getSpaceId())
                    .setToken(mMfpItem.getAccess())
                    .setEndpoint(ServerAddress.of("https://cdn.contentful.com/"))
                    .build();
            // The caller then gets null, just as when an exception is caught below.
            if (cdaClient == null) {
                return null;
            }

            // The server-side filters already restrict the category and cap the page at 500
            // entries; entries beyond that are not fetched.
            CDAArray entries = cdaClient
                    .fetch(CDAEntry.class)
                    .where("content_type", "mainModel")
                    .where("fields.category", "SettingsOperation")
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

                // Repeats the category filter, ignoring case; an entry without the field keeps "No
                // category" and is dropped.
                if (!cat.equalsIgnoreCase("SettingsOperation"))
                    continue;

                // Get the subject from contentful
                String subject = "No Subject";
                if (item2Raw.containsKey("subject")) {
                    subject = item2.getField("subject").toString();
                }

                // Get the description
                String title = "";
                if (item2Raw.containsKey("title")) {
                    title = item2.getField("title").toString();
                }

                // Get the reference and media assets
                LinkedTreeMap<String, LinkedTreeMap<String, Object>> data = item2Raw.containsKey("reference") ? (LinkedTreeMap<String, LinkedTreeMap<String, Object>>) item2.getField("reference") : new LinkedTreeMap<>();
                // One ReferenceAsset per referenced file; when the reference field is absent the
                // empty map gives an entry with no details.
                List<ReferenceAsset> references = new ArrayList<ReferenceAsset>(data.size());

                // Media go here
                List<CDAAsset> media = item2Raw.containsKey("media") ? (List<CDAAsset>) item2.getField("media") : new ArrayList<>();
                // Keys are visited in LinkedTreeMap insertion order, so details keep the order of
                // the reference field; null values are skipped, and a missing file, title or hash
                // becomes an empty string.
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
                        // The first media asset whose fileName equals the reference file, ignoring
                        // case, supplies the link and updatedAt, so "Guide.PDF" matches an asset
                        // named "guide.pdf"; with no match both stay unset.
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
                // The subject becomes the summary, which is the primary sort key, and the title
                // becomes the description, which breaks ties.
                category.setSummary(subject);
                category.setDescription(Utils.replaceString(title, "<br>", "\n"));
                category.setDetails(references);

                searchList.add(category);
            }

            // Sort the data alphabetically
            Collections.sort(searchList, new Comparator<SearchEntry>(){
                // String.compareTo is case-sensitive and compares UTF-16 code units, so "Zebra"
                // sorts before "apple" because 'Z' is lower than 'a'; equal summaries fall back to
                // the descriptions, compared the same way.
                public int compare(SearchEntry seCur, SearchEntry seNext) {
                    if (seCur.getSummary().compareTo(seNext.getSummary()) == 0)
                        return seCur.getDescription().compareTo(seNext.getDescription());
                    else
                        return seCur.getSummary().compareTo(seNext.getSummary());
                    // ascending order
                }
            });

        } catch (Exception ex) {
            // On failure the listener receives null, as when the client could not be built.
            Log.e(TAG, ex.getMessage() != null ? ex.getMessage() : "Unable to connect to server", ex);
            return null;
        }

        return searchList;
    }

    @Override
    protected void onPostExecute(List searchList) {
        super.onPostExecute(searchList);

        if (mListener != null) {
            // Runs on the UI thread after doInBackground; a null result is passed straight
            // through, so the listener must handle it.
            mListener.onPostExecute(searchList);
        }
    }
}
