/*
 * Loads the MFP models offered for the current locale from Contentful and hands them to a
 * listener, sorted by descending updatedAt text. The client comes from ContentController when the
 * task is created. doInBackground queries entries in the locale, keeps those whose languages list
 * includes it, builds an MFPItem for each and sorts them. The listener gets null when there is no
 * client, an empty list on any error, and the sorted list otherwise.
 */
package com.galmerio.servicenavigation.content;

import android.os.AsyncTask;
import android.util.Log;

import com.contentful.java.cda.CDAArray;
import com.contentful.java.cda.CDAAsset;
import com.contentful.java.cda.CDAClient;
import com.contentful.java.cda.CDAEntry;
import com.contentful.java.cda.CDAResource;
import com.contentful.java.cda.FetchQuery;
import com.google.gson.internal.LinkedTreeMap;
import com.galmerio.servicenavigation.model.MFPItem;
import com.galmerio.servicenavigation.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class GetMFPModelsTask extends AsyncTask<Void, Void, ArrayList<MFPItem>> {

    GetMFPModelsTaskListener mListener;

    public static final String TAG = "GetMFPModelsTask";

    private CDAClient cdaClient = null;

    public GetMFPModelsTask(GetMFPModelsTaskListener listener) {
        mListener = listener;
        // Taken on the thread that creates the task; if ContentController returns no client, the
        // run yields null.
        cdaClient = ContentController.getClient();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (mListener != null) {
            mListener.onPreExecute();
        }
    }

    @Override
    protected ArrayList<MFPItem> doInBackground(Void... voids) {
        ArrayList<MFPItem> results = new ArrayList<>();

        if (cdaClient == null) {
            return null;
        }

        String locale = Utils.getCurrentLocale();

        try {
            // No content type is set, so every entry in the locale is read and must carry the
            // fields below; one entry without them throws and empties the whole result.
            FetchQuery fetchQuery = cdaClient.fetch(CDAEntry.class)
                    .where("locale", locale);

            CDAArray cdaArray = fetchQuery.all();
            for (CDAResource item : cdaArray.items()) {
                CDAEntry entry = (CDAEntry) item;
                Map attrs = entry.attrs();

                List<String> languages = entry.getField("languages");
                // Entries whose languages list lacks the current locale are skipped, so an entry
                // for "ja" only is dropped on an "en" device.
                if (!languages.contains(locale)) {
                    continue;
                }

                CDAAsset image = entry.getField("media");
                // displayName and modelNames are maps, and only the value under one fixed key is
                // used.
                String displayName = (String) ((LinkedTreeMap) entry.getField("displayName")).get("GALMERIO");
                String modelName = (String) ((LinkedTreeMap) entry.getField("modelNames")).get("GALMERIO");
                // A missing spaceId, access or updatedAt becomes an empty string rather than null.
                String spaceId = entry.getField("spaceId") != null ? entry.getField("spaceId").toString() : "";
                String accessToken = entry.getField("access") != null ? entry.getField("access").toString() : "";

                String updatedAt = attrs.get("updatedAt") != null ? attrs.get("updatedAt").toString() : "";

                MFPItem mfpItem = new MFPItem(image.url(), null, displayName, modelName, spaceId, accessToken, false, locale, updatedAt);
                results.add(mfpItem);
            }

            Collections.sort(results, new Comparator<MFPItem>() {
                @Override
                public int compare(final MFPItem item1, final MFPItem item2) {
                    // The arguments are swapped to get descending order of the updatedAt strings,
                    // so an empty string sorts last.
                    return item2.getUpdatedAt().compareTo(item1.getUpdatedAt());
                }
            });

        } catch (Exception e) {
            Log.d(TAG, e.getMessage() != null ? e.getMessage() : "Unable to connect to server");
            // An empty list, not the models read so far, so that no partial list is stored.
            return new ArrayList<>();
        }

        return results;
    }

    @Override
    protected void onPostExecute(ArrayList<MFPItem> results) {
        super.onPostExecute(results);

        // results may be null, empty or filled, and the listener must tell null (no client) from
        // empty (error or no match).
        if (mListener != null) {
            mListener.onPostExecute(results);
        }
    }

    public interface GetMFPModelsTaskListener {
        void onPreExecute();
        void onPostExecute(ArrayList<MFPItem> results);

    }
}
