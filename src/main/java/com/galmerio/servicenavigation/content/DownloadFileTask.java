/*
 * Downloads one file from a URL into a destination folder on a background thread and reports the
 * outcome to an optional listener. onPreExecute and onPostExecute forward to the listener, while
 * doInBackground does the work and leaves the final path in mFilePath, which onPostExecute hands
 * to onSuccess.
 */
package com.galmerio.servicenavigation.content;

import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.apache.commons.io.FileUtils;

public class DownloadFileTask extends AsyncTask<Void, Integer, Integer> {

    private DownloadFileTaskListener mListener;
    private String mUrl;
    private String mFilename;
    private String mDestinationFolder;
    private String mFilePath;

    private static final int RES_SUCCESS = 0;
    private static final int RES_FAILED = 1;

    public DownloadFileTask(String url, String destinationFolder, String fileName, DownloadFileTaskListener listener) {
        mUrl = url;
        mFilename = fileName;
        mListener = listener;
        mDestinationFolder = destinationFolder;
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
        File destDir = new File(mDestinationFolder);

        if (!destDir.exists()) {
            // mkdir creates only the last level of the path.
            destDir.mkdir();
        }

        File destFile = new File(destDir, mFilename);

        try {
            // Rejects file names that resolve outside the folder, such as "../x"; an error while
            // resolving canonical paths also counts as failure.
            if (!isInsideFolder(destDir, destFile)) {
                return RES_FAILED;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return RES_FAILED;
        }

        // An existing file is treated as already downloaded and reused without contacting the URL.
        if (destFile.exists()) {
            mFilePath = destFile.getAbsolutePath();
            return RES_SUCCESS;
        }

        if (mUrl == null) {
            // Null is not the success code, so onPostExecute reports it through onFailed.
            return null;
        }

        try {
            String url = mUrl;
            if (url.startsWith("//")) {
                url ="http:" + url;
            }
            FileUtils.copyInputStreamToFile(new URL(url).openStream(), destFile);
            Log.d("DownloadFileTask", "Downloaded " + destFile.getAbsolutePath());
            mFilePath = destFile.getAbsolutePath();
            return RES_SUCCESS;

        } catch (IOException e) {
            e.printStackTrace();
            // Removes any partly written file so a later run does not take it for a finished
            // download at the existence check.
            destFile.delete();

            Log.d("DownloadFileTask", "Error downloading " + destFile.getAbsolutePath());
            return RES_FAILED;
        }
    }

    private static boolean isInsideFolder(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        // The trailing separator stops a sibling with a longer name from matching: base
        // "/data/media/" does not prefix "/data/media2/x", while "/data/media" would.
        if (!base.endsWith(File.separator)) {
            base += File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    @Override
    protected void onPostExecute(Integer resultCode) {
        super.onPostExecute(resultCode);

        if (mListener != null) {
            // resultCode is null when no URL was given, so it is checked before unboxing.
            if (resultCode != null && resultCode == RES_SUCCESS) {
                mListener.onSuccess(mFilePath);

            } else {
                mListener.onFailed();
            }
        }
    }

    public interface DownloadFileTaskListener {
        void onPreExecute();
        void onSuccess(String filePath);
        void onFailed();
    }
}
