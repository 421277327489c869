/*
 * Downloads a zipped HTML document, extracts it and reports the path of its main page to a
 * listener. downloadZip skips the download when a LastUpdated.txt marker in rootDir/<name>/
 * matches the given timestamp; otherwise it saves the archive there as unzip.zip. A fresh archive
 * is then extracted into rootDir/delete/ and the marker rewritten. doInBackground looks for
 * <name>.html or <name>.htm in rootDir/delete/<name>/ or rootDir/delete/ and returns its path, or
 * an empty string on failure, removing marker and archive when no page is found.
 */
package com.galmerio.servicenavigation.content;

import android.os.AsyncTask;

import com.galmerio.servicenavigation.utils.Common;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

/**
 * The result is either the page path or an empty string, never null.
 */
public class UnzipFileTask extends AsyncTask<Void, Integer, String> {
    public interface UnzipFileTaskListener {
        void onPreExecute();
        void onPostExecute(final String result);
    }

    private String mFullFilePath;
    private String mRootDir;
    /**
     * Server timestamp that is compared with, and written to, LastUpdated.txt to decide whether a
     * new download is needed.
     */
    private String mLastUpdated;
    private UnzipFileTaskListener mListener;

    /**
     * rootDir must exist, because only the per-file folder is created, and fullFilePath must be a
     * URL whose last segment contains ".zip".
     */
    public UnzipFileTask(String rootDir, String fullFilePath, String lastUpdated, UnzipFileTaskListener listener) {
        this.mFullFilePath = fullFilePath;
        this.mListener = listener;
        this.mRootDir = rootDir;
        this.mLastUpdated = lastUpdated;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (mListener != null) {
            mListener.onPreExecute();
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        String result = "";
        String fileName = mFullFilePath.substring(mFullFilePath.lastIndexOf('/') + 1);
        String fileNameWithoutExtn = fileName.substring(0, fileName.indexOf(".zip"));
        int retValue = downloadZip();
        // 0 means failure and returns ""; 1 means a new archive was saved and must be extracted; 2
        // means the marker matched, so the earlier extraction is reused.
        if(retValue != 0) {
            if(retValue == 1) {
                try {
                    // The marker is removed before extracting, so a failed extraction leaves none
                    // and the next run downloads again.
                    deleteFile(mRootDir + "/" + fileNameWithoutExtn + "/");
                    unzip(mRootDir + "/" + fileNameWithoutExtn + "/unzip.zip", mRootDir + "/delete/");
                    // The marker is written only after a successful extraction.
                    writeFile(mRootDir+"/"+fileNameWithoutExtn+"/");
                } catch (IOException e) {
                    e.printStackTrace();
                    return result;
                }
            }
        } else {
            return result;
        }
        //List the .htm/.html files in the extracted directory
        String dir = mRootDir + "/delete/" + fileNameWithoutExtn + "/";
        // listFiles returns null when the directory does not exist, which triggers the fallback to
        // the parent folder below.
        File[] arrayOfFiles = new File(dir).listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File pathname, String name) {
                return (name.endsWith(".htm") || name.endsWith(".html"));
            }
        });

        //if arrayOfFiles is null then look for .html files in the upper level folder
        if(arrayOfFiles == null) {
            dir = mRootDir + "/delete/";
            arrayOfFiles = new File(dir).listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File pathname, String name) {
                    return (name.endsWith(".htm") || name.endsWith(".html"));
                }
            });
        }

        if(arrayOfFiles != null && arrayOfFiles.length>0) {
            for (File file : arrayOfFiles) {
                // Per file, .html is checked first because a path containing "manual.html" also
                // contains "manual.htm"; the first file in listing order that matches decides the
                // result.
                if (file.toString().contains(fileNameWithoutExtn+".html"))
                    return dir+fileNameWithoutExtn+".html";
                if (file.toString().contains(fileNameWithoutExtn+".htm"))
                    return dir+fileNameWithoutExtn+".htm";
            }
            // The downloaded zip and the marker are removed so the next call downloads again.
            deleteZipFile(mRootDir + "/" + fileNameWithoutExtn + "/unzip.zip");
            deleteFile(mRootDir + "/" + fileNameWithoutExtn+ "/");
            return result; //if .html file is not present then return empty string
        }
        //if arrayOfFiles is still null or empty then return empty string
        deleteZipFile(mRootDir + "/" + fileNameWithoutExtn + "/unzip.zip");
        deleteFile(mRootDir + "/" + fileNameWithoutExtn+ "/");
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (mListener != null) {
            mListener.onPostExecute(result);
        }
    }

    /**
     * Returns 0 on a marker read or download failure, 1 after saving a new archive, and 2 when the
     * stored timestamp equals mLastUpdated.
     */
    protected int downloadZip() {
        String fileName = mFullFilePath.substring(mFullFilePath.lastIndexOf('/') + 1);
        String fileNameWithoutExtn = fileName.substring(0, fileName.indexOf(".zip"));
        if (new File(mRootDir+"/"+fileNameWithoutExtn+"/LastUpdated.txt").exists()) {
            String oldLastUpdated;
            try {
                oldLastUpdated = readFile(mRootDir + "/" + fileNameWithoutExtn+ "/LastUpdated.txt");
                // readFile joins lines without separators, so a stored value only compares equal
                // when the timestamp is a single line.
                if(mLastUpdated.equals(oldLastUpdated)) {
                    return 2;
                }
            } catch (IOException e1) {
                e1.printStackTrace();
                return 0;
            }
        }
        InputStream in = null;
        try {
            File dir = new File(mRootDir + "/" + fileNameWithoutExtn+ "/");
            if(!dir.exists()) {
                // mkdir creates only this one level, which is why rootDir must already exist.
                dir.mkdir();
            }
            File file = new File(mRootDir + "/" + fileNameWithoutExtn+ "/"+"unzip.zip");
            in = new URL(mFullFilePath).openStream();
            // Copies the stream into unzip.zip through a 1024-byte buffer.
            Common.copyInputStreamToFile(new byte[1024], in,file);
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return 1;
    }

    /**
     * Every entry name is checked against the canonical target folder before anything is
     * extracted, so one bad entry aborts the whole extraction; zip4j errors are rethrown as
     * IOException.
     */
    public void unzip(String zipFile, String location) throws IOException {
        try  {
            File file = new File(zipFile);

            ZipFile zipFile2 = new ZipFile(file);
            if (zipFile2.isEncrypted()) {
                zipFile2.setPassword("<ZIP_PASSWORD>");
            }
            File base = new File(location).getCanonicalFile();
            List fileHeaders = zipFile2.getFileHeaders();
            if (fileHeaders != null) {
                for (Object header : fileHeaders) {
                    String entryName = ((FileHeader) header).getFileName();
                    if (!isInsideDir(base, entryName)) {
                        throw new ZipException("invalid entry name: " + entryName);
                    }
                }
            }
            zipFile2.extractAll(location);
        } catch (ZipException e) {
            e.printStackTrace();
            throw new IOException(e.getMessage(), e);
        }
    }

    /**
     * With base /r/delete, "doc/a.html" resolves inside and passes, while "../a.html" resolves to
     * /r/a.html and fails; the separator is appended so /r/deleted/x is not taken as inside
     * /r/delete.
     */
    private boolean isInsideDir(File base, String entryName) throws IOException {
        File target = new File(base, entryName).getCanonicalFile();
        String basePath = base.getPath();
        return target.getPath().equals(basePath)
                || target.getPath().startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
    }

    /**
     * Creates the folder if needed and writes mLastUpdated into the marker; errors are only
     * printed, so a failed write just forces a new download next time.
     */
    private void writeFile(String path) {
        try {
            File dir = new File(path);
            if(!dir.exists()) {
                dir.mkdir();
            }
            File file = new File(path+"LastUpdated.txt");
            if (!file.exists()) {
                file.createNewFile();
            }

            FileWriter fileWritter = new FileWriter(file.getAbsoluteFile());
            BufferedWriter bufferWritter = new BufferedWriter(fileWritter);
            bufferWritter.write(mLastUpdated);
            bufferWritter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private String readFile(String path) throws IOException{
        BufferedReader in = new BufferedReader(new FileReader(path));
        String str;
        StringBuilder sb = new StringBuilder();
        try {
            while ((str = in.readLine()) != null) {
                sb.append(str);
            }
        } finally {
            in.close();
        }
        return sb.toString();
    }

    /**
     * Removes only LastUpdated.txt inside the folder; the folder and the archive stay.
     */
    private void deleteFile(String path) {
        if (new File(path).exists()) {
            File file = new File(path+"LastUpdated.txt");
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Deletes the downloaded archive if it is present and does nothing otherwise.
     */
    private void deleteZipFile(String zipFilePath) {
        if(new File(zipFilePath).exists()){
            File file = new File(zipFilePath);
            if (file.exists()){
                file.delete();
            }
        }
    }
}
