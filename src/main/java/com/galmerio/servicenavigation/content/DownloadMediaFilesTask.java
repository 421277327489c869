/*
 * Fetches the main-model entries of one MFP item's Contentful space in the current locale and
 * downloads each referenced media file not yet on disk. doInBackground first turns every entry's
 * reference map and media list into ReferenceAsset objects, then downloads them into a folder
 * named after the space id and locale under the root folder. A failed file is deleted and noted
 * but does not stop the loop. The listener, if any, gets onPreExecute, progress updates from the
 * background thread and the final result code from onPostExecute.
 */
package com.galmerio.servicenavigation.content;

import android.os.AsyncTask;
import android.util.Log;

import com.contentful.java.cda.CDAAsset;
import com.contentful.java.cda.CDAClient;
import com.contentful.java.cda.CDAEntry;
import com.contentful.java.cda.FetchQuery;
import com.google.gson.internal.LinkedTreeMap;
import com.galmerio.servicenavigation.model.MFPItem;
import com.galmerio.servicenavigation.model.ReferenceAsset;
import com.galmerio.servicenavigation.utils.Common;
import com.galmerio.servicenavigation.utils.Utils;
import com.galmerio.servicenavigation.common.ServerAddress;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class DownloadMediaFilesTask extends AsyncTask<Void, Integer, Integer> {

    private DownloadMediaFilesTaskListener mListener;
    private String mRootDir;
    private String mModelID;
    private MFPItem mMfpItem;
    /**
     * Empty until doInBackground reaches the entry loop; read through getmFeatureName.
     */
    private String mFeatureName = "";
    private CDAClient cdaClient = null;

    public DownloadMediaFilesTask(String rootDir, MFPItem mfpItem, DownloadMediaFilesTaskListener listener) {
        mMfpItem = mfpItem;
        mModelID = mfpItem.getSpaceId();
        mListener = listener;
        mRootDir = rootDir;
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
    protected Integer doInBackground(Void... voids) {

        String locale = Utils.getCurrentLocale();
        try {
            // Built on each run from the item's own space id and access token.
            cdaClient = CDAClient.builder()
                    .setSpace(mMfpItem.getSpaceId())
                    .setToken(mMfpItem.getAccess())
                    .setEndpoint(ServerAddress.of("https://cdn.contentful.com/"))
                    .build();

            if (cdaClient == null) {
                return null;
            }

            List<CDAAsset> mediaList;
            // Only mainModel entries in the current locale are requested, at most 500 in one
            // request.
            FetchQuery fetchQuery = cdaClient.fetch(CDAEntry.class)
                    .where("content_type", "mainModel");
            fetchQuery = (FetchQuery)fetchQuery.where("locale", locale);
            fetchQuery = (FetchQuery)fetchQuery.where("limit", "500");
            Collection<CDAEntry> entryList = fetchQuery.all().entries().values();
            this.mFeatureName = "Maintenance NAVI";
            List<ReferenceAsset> referenceAssetList = new ArrayList();
            for (CDAEntry entry : entryList) {
                if (isCancelled()) {
                    return RES_SUCCESS;
                }
                LinkedTreeMap resource;
                Map attrs = entry.rawFields();
                // An entry without a reference field gets an empty map and adds no assets; one
                // without media gets an empty list, so each of its links stays null.
                if (attrs.containsKey("reference")) {
                    resource = entry.getField("reference");
                } else {
                    resource = new LinkedTreeMap();
                }
                if (attrs.containsKey("media")) {
                    mediaList = entry.getField("media");
                } else {
                    mediaList = new ArrayList();
                }
                for (Object key : resource.keySet()) {
                    // Each value in the reference map is itself a map with "file" and "title"; a
                    // missing one throws, and the outer catch returns RES_FAILED.
                    LinkedTreeMap referenceField = (LinkedTreeMap) resource.get(key);
                    if (referenceField != null) {
                        String assetFileName = referenceField.get("file").toString();
                        ReferenceAsset referenceAsset = new ReferenceAsset();
                        referenceAsset.setTitle(referenceField.get("title").toString());
                        referenceAsset.setFile(assetFileName);
                        // Each visited asset sets lastUpdated before the name test, so the value
                        // ends as the matching asset's updatedAt, or the last asset's when no file
                        // name matches, in which case the link stays null.
                        for (CDAAsset asset : mediaList) {
                            referenceAsset.setLastUpdated(asset.getAttribute("updatedAt").toString());
                            if (asset.fileField("fileName").toString().equalsIgnoreCase(assetFileName)) {
                                referenceAsset.setLink(asset.url());
                                break;
                            }
                        }
                        referenceAssetList.add(referenceAsset);
                    }
                }
            }
            // The folder is rootDir/spaceId-locale, so root "/data/media", space "s1" and locale
            // "en" give "/data/media/s1-en".
            File destDir = new File(new StringBuilder().append(mRootDir).append(File.separator).append(mModelID).append("-").append(locale).toString());
            if (!destDir.exists()) {
                destDir.mkdir();
            }
            int progress = 0;
            boolean downloadFailed = false;
            byte[] buffers = new byte[1024];
            for (ReferenceAsset referenceAsset2 : referenceAssetList) {
                // Cancelling ends the task with RES_SUCCESS.
                if (isCancelled()) {
                    return RES_SUCCESS;
                }
                // Counted before any skip, so present or skipped files still advance the
                // percentage.
                progress++;
                File destFile = new File(destDir, referenceAsset2.getFile());
                if (!isInsideFolder(destDir, destFile)) {
                    continue;
                }
                // Only missing files are fetched; an existing file is kept whatever its age.
                if (!destFile.exists()) {
                    InputStream in = null;
                    String url;
                    try {
                        url = referenceAsset2.getLink();
                        if (url == null) {
                            // A null link skips the file without a progress report and without
                            // marking a failure.
                            continue;
                        }
                        if (url.startsWith("//")) {
                            url = new StringBuilder().append("http:").append(url).toString();
                        }
                        in = new URL(url).openStream();
                        Common.copyInputStreamToFile(buffers, in, destFile);
                        Log.d(TAG, "Downloaded " + destFile.getAbsolutePath());
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.d(TAG, "Error downloading " + destFile.getAbsolutePath());
                        // The partial file is deleted so the existence check does not take it for
                        // a finished download next time; the loop then continues with the other
                        // files.
                        destFile.delete();
                        downloadFailed = true;
                    } finally {
                        if (in != null) {
                            // An IOException from close reaches the outer catch and ends the task
                            // with RES_FAILED.
                            in.close();
                        }
                    }
                    // The 5th of 20 assets gives 5 * 100 / 20 = 25.0; reported only after a
                    // download was attempted.
                    float p = (((float) progress) * 100.0f) / ((float) referenceAssetList.size());
                    if (mListener != null) {
                        mListener.onUpdateProgress(p);
                    }
                }
            }
            // One or more failed files make the whole run RES_FAILED, while files that did
            // download stay on disk.
            return downloadFailed ? RES_FAILED : RES_SUCCESS;
        } catch (Exception e2) {
            Log.d(TAG, e2.getMessage() != null ? e2.getMessage() : "Unable to connect to server");
            return Integer.valueOf(RES_FAILED);
        }
    }

    private static boolean isInsideFolder(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        // The trailing separator stops "/a/b" from prefixing "/a/bc/f"; names such as "../x"
        // resolve outside and fail.
        if (!base.endsWith(File.separator)) {
            base += File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    @Override
    protected void onPostExecute(Integer resultCode) {
        super.onPostExecute(resultCode);

        if (mListener != null) {
            mListener.onPostExecute(resultCode);
        }
    }

    public interface DownloadMediaFilesTaskListener {
        void onPreExecute();
        void onPostExecute(Integer resultCode);
        void onUpdateProgress(float progress);
    }

    private static final int RES_SUCCESS = 0;
    private static final int RES_FAILED  = 1;

    private static final String TAG = "DownloadMediaFilesTask";
}
