/*
 * Fetches the app user guide entries for the current locale from Contentful and reports them to a
 * listener as display-name and media-URL pairs. doInBackground fills entries and returns whether
 * the fetch succeeded; onPostExecute then calls the finished or failed callback, so the list is
 * handed over only on success.
 */
package com.galmerio.servicenavigation.content;

import android.os.AsyncTask;

import com.contentful.java.cda.CDAArray;
import com.contentful.java.cda.CDAAsset;
import com.contentful.java.cda.CDAClient;
import com.contentful.java.cda.CDAEntry;
import com.contentful.java.cda.CDAResource;
import com.contentful.java.cda.FetchQuery;
import com.contentful.java.cda.QueryOperation;
import com.galmerio.servicenavigation.model.AppUserGuideEntry;
import com.galmerio.servicenavigation.utils.Utils;
import com.galmerio.servicenavigation.common.ServerAddress;

import java.util.ArrayList;
import java.util.List;

public class GetAppUserGuideTask extends AsyncTask<Void, Void, Boolean> {

    private GetAppUserGuideTaskListener mListener;
    /**
     * Recreated on each run and read by onPostExecute once doInBackground has returned.
     */
    private List<AppUserGuideEntry> entries;

    public GetAppUserGuideTask(GetAppUserGuideTaskListener listener) {
        mListener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        entries = new ArrayList<>();

        try {
            CDAClient cdaClient = CDAClient.builder()
                    .setSpace("YOUR_CONTENTFUL_SPACE_ID")
                    .setToken("YOUR_CONTENTFUL_ACCESS_TOKEN")
                    .setEndpoint(ServerAddress.of("https://cdn.contentful.com/"))
                    .build();

            // Only entries that have both displayName and media come back, at most 500 in one
            // request.
            FetchQuery fetchQuery = cdaClient.fetch(CDAEntry.class)
                    .where("content_type", "userGuide")
                    .where("locale", Utils.getCurrentLocale())
                    .where("fields.displayName", QueryOperation.Exists)
                    .where("fields.media", QueryOperation.Exists)
                    .where("limit", "500");

            CDAArray cdaArray = fetchQuery.all();
            for (CDAResource item : cdaArray.items()) {
                CDAEntry entry = (CDAEntry) item;

                CDAAsset mediaAsset = entry.getField("media");
                String displayName = entry.getField("displayName").toString();

                // An entry whose media asset has no URL is left out instead of failing the task.
                if (mediaAsset.url() != null) {
                    entries.add(new AppUserGuideEntry(displayName, mediaAsset.url()));
                }
            }

        } catch (Exception ignore) {
            // Any error, including a query or cast failure, reports failure, and entries collected
            // so far are not passed on.
            return false;
        }

        return true;
    }

    @Override
    protected void onPostExecute(Boolean canContinue) {
        super.onPostExecute(canContinue);

        if (canContinue) {
            // Success may carry an empty list when no guide matches. The listener must be
            // non-null, as it is called without a check.
            mListener.onGetAppUserGuideFinished(entries);

        } else {
            mListener.onGetAppUserGuideFailed();
        }
    }

    public interface GetAppUserGuideTaskListener {
        void onGetAppUserGuideFinished(List<AppUserGuideEntry> entries);
        void onGetAppUserGuideFailed();
    }
}
