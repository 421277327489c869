/*
 * Looks up a main unit in Contentful by a prefix string and reports its service parts name and
 * number to a listener. execute passes the prefix as the first argument, and doInBackground
 * queries mainUnit entries matching it, keeps the first whose locale list holds the device's
 * language code and stores its two fields. onPostExecute then hands those fields to the listener
 * with RES_SUCCESS, or sends the failure code.
 */
package com.galmerio.servicenavigation.content;

import android.os.AsyncTask;

import com.contentful.java.cda.CDAArray;
import com.contentful.java.cda.CDAClient;
import com.contentful.java.cda.CDAEntry;
import com.contentful.java.cda.CDAResource;
import com.contentful.java.cda.FetchQuery;
import com.galmerio.servicenavigation.common.ServerAddress;

import java.util.ArrayList;
import java.util.Locale;

public class FindMainUnitTask extends AsyncTask<String, Void, Integer> {

    private FindMainUnitTaskListener mListener;

    public static final int RES_SUCCESS     = 0;
    public static final int RES_NOT_FOUND   = 1;
    public static final int RES_ERROR       = 2;

    private String mServicePartsNumber;
    private String mServicePartsName;

    /**
     * The listener must not be null, since onPostExecute calls it without a check.
     */
    public FindMainUnitTask(FindMainUnitTaskListener listener) {
        mListener = listener;
    }

    @Override
    protected Integer doInBackground(String... strings) {
        // Only strings[0] is used; with no argument the task fails with RES_ERROR.
        if (strings.length == 0) {
            return RES_ERROR;
        }

        try {
            CDAClient cdaClient = CDAClient.builder()
                    .setSpace("YOUR_CONTENTFUL_SPACE_ID")
                    .setToken("YOUR_CONTENTFUL_ACCESS_TOKEN")
                    .setEndpoint(ServerAddress.of("https://cdn.contentful.com/"))
                    .build();

            FetchQuery fetchQuery = cdaClient.fetch(CDAEntry.class)
                                                .where("content_type", "mainUnit")
                                                .where("fields.prefix[match]", strings[0]);

            CDAArray cdaArray = fetchQuery.all();
            for (CDAResource item : cdaArray.items()) {
                CDAEntry entry = (CDAEntry) item;
                ArrayList locales = (ArrayList) entry.getField("locale");
                // The first entry in result order whose locale list includes the identifier wins;
                // a unit listed only for "en" is not found on a Japanese device.
                if (locales.contains(getCurrentLocaleIdentifier())) {
                    mServicePartsName = entry.getField("servicePartsName").toString();
                    mServicePartsNumber = entry.getField("servicePartsNo").toString();
                    return RES_SUCCESS;
                }
            }

            return RES_NOT_FOUND;

        } catch (Exception e) {
            // Network failures and missing or mistyped fields, such as an entry without a locale
            // list, all end as RES_ERROR.
            return RES_ERROR;
        }
    }

    @Override
    protected void onPostExecute(Integer resultCode) {
        super.onPostExecute(resultCode);

        if (resultCode == RES_SUCCESS) {
            mListener.onFindMainUnit(mServicePartsName, mServicePartsNumber);

        } else {
            mListener.onFindMainUnitFailed(resultCode);
        }
    }

    private String getCurrentLocaleIdentifier() {
        // Locale lowercases the language, so new Locale("JA") yields "ja"; any other language,
        // German for example, maps to "en".
        if (Locale.getDefault().getLanguage().equals(new Locale("JA").getLanguage())) {
            return "ja";
        } else {
            return "en";
        }
    }

    public interface FindMainUnitTaskListener {
        void onFindMainUnit(String name, String partsNumber);
        void onFindMainUnitFailed(int resultCode);
    }
}
