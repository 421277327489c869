/*
 * Downloads every reference media file for one MFP item into a destination folder and reports
 * progress to an optional listener. doInBackground gathers assets from the search entries and
 * service bulletins that ContentController returns for the item, then fetches each one whose file
 * is missing or whose last-updated text sorts after the file's modification time, sharing one
 * buffer across copies. onPreExecute and onPostExecute forward to the listener, which receives
 * RES_SUCCESS or RES_FAILED.
 */
package com.galmerio.servicenavigation.content;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.galmerio.servicenavigation.model.MFPItem;
import com.galmerio.servicenavigation.model.ReferenceAsset;
import com.galmerio.servicenavigation.model.Resolution;
import com.galmerio.servicenavigation.model.SearchEntry;
import com.galmerio.servicenavigation.utils.Common;
import com.galmerio.servicenavigation.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class DownloadMediaFilesFromVaultTask extends AsyncTask<Void, Integer, Integer> {
    private DownloadMediaFilesFromVaultTaskListener mListener;
    private MFPItem mMfpItem;
    /**
     * Held weakly so a running task does not keep the context alive.
     */
    private WeakReference<Context> mContext;
    private String mDestination;
    private static final String TAG = "DownloadFromVaultTask";

    private static final int RES_SUCCESS = 0;
    private static final int RES_FAILED = 1;

    public DownloadMediaFilesFromVaultTask(Context context, String destinationFolder, MFPItem mfpItem, DownloadMediaFilesFromVaultTaskListener listener) {
        mListener = listener;
        mDestination = destinationFolder;
        mContext = new WeakReference<>(context);
        mMfpItem = mfpItem;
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
        try {
            Context context = mContext.get();
            List<SearchEntry> searchEntryList = new ArrayList<>();
            // Model entries and the service bulletins of the item's space go into one list, so
            // both pass through the same download loop.
            searchEntryList.addAll(ContentController.getMFPSearchEntryListFromVault(context, mMfpItem));
            searchEntryList.addAll(ContentController.getServiceBulletinListFromVault(context, mMfpItem.getSpaceId()));

            List<ReferenceAsset> refList = new ArrayList<>();
            // Each entry adds its detail assets and the reference list of every resolution; null
            // detail or resolution lists are skipped, and duplicates are not removed.
            for (SearchEntry entry : searchEntryList) {
                if (entry.getDetails() != null) {
                    refList.addAll(entry.getDetails());
                }

                if (entry.getResolutions() != null) {
                    for (Resolution resolution : entry.getResolutions()) {
                        refList.addAll(resolution.getReferenceList());
                    }
                }
            }

            File destDir = new File(mDestination);
            if (!destDir.exists()) {
                destDir.mkdir();
            }

            final int maxBufferSize = 1024;
            int progress = 0;
            byte[] buffers = new byte[maxBufferSize];
            for (ReferenceAsset asset : refList) {
                // Cancelling ends the task with RES_SUCCESS, leaving the remaining assets
                // undownloaded.
                if (isCancelled()) {
                    return RES_SUCCESS;
                }

                // Counted before the skip checks, so skipped assets still advance the reported
                // percentage.
                progress++;

                File destFile = new File(destDir, asset.getFile());
                // Assets whose file name resolves outside the destination folder are skipped
                // rather than failing the task.
                if (!isInsideFolder(destDir, destFile)) {
                    continue;
                }
                String lastModified = Utils.formatDate_MilliSeconds(destFile.lastModified());

                // Skips the asset when its lastUpdated string compares equal to or below the
                // file's formatted modification time, that is when compareToIgnoreCase gives less
                // than 1; the comparison is on text, not on parsed times.
                if (destFile.exists() && asset.getLastUpdated().compareToIgnoreCase(lastModified) < 1) {
                    continue;
                }

                InputStream in = null;
                try {
                    if (asset.getLink() == null) {
                        // An asset without a link is skipped; this leaves the loop body before the
                        // progress report, and finally still runs with a null stream.
                        continue;
                    }

                    String url = asset.getLink();
                    if (url.startsWith("//")) {
                        url = "http:" + url;
                    }

                    in = new URL(url).openStream();
                    // One buffer serves every file, which works because the downloads run one
                    // after another on this thread.
                    Common.copyInputStreamToFile(buffers, in, destFile);
                    Log.d(TAG, "Downloaded " + destFile.getAbsolutePath());
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.d(TAG, "Error downloading " + destFile.getAbsolutePath());
                    // The first failed download ends the whole task, so assets after it are not
                    // tried.
                    return RES_FAILED;
                } finally {
                    if (in != null) {
                        // close can throw IOException here, which reaches the outer catch and
                        // gives RES_FAILED.
                        in.close();
                    }
                }

                // A percentage of assets handled: the 3rd of 12 gives 100 * 3 / 12 = 25.0. The
                // listener is called on the background thread, not the UI thread.
                float p = 100f * progress / (float) refList.size();
                if (mListener != null) {
                    mListener.onUpdateProgress(p);
                }
            }

            // Reported again after the loop so the listener gets a final value even when the last
            // asset was skipped; after a full pass it is 100.
            float p = 100f * progress / (float) refList.size();
            if (mListener != null) {
                mListener.onUpdateProgress(p);
            }

            return RES_SUCCESS;

        } catch (Exception e) {
            // Any other error, such as a failing ContentController lookup, is logged and turned
            // into RES_FAILED.
            Log.d(TAG, e.getMessage() != null ? e.getMessage() : "Unable to connect to server");
            return RES_FAILED;
        }
    }

    private static boolean isInsideFolder(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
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

    public interface DownloadMediaFilesFromVaultTaskListener {
        void onPreExecute();
        void onPostExecute(Integer resultCode);
        void onUpdateProgress(float progress);
    }
}
