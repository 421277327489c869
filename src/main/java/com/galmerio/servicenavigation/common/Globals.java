/*
 * Holds app-wide static state: the MFP model lists, favorites, the previous locale, the online
 * cache list and the app user guide cache. savePersistentData and loadPersistentData serialize
 * four of these values, in one fixed order, to and from a single private file, and share one lock.
 * The online cache list and the user guide cache are never written to that file. The remaining
 * methods build per-locale file paths under the app's cache or files directory, using
 * Utils.getCurrentLocale.
 */
package com.galmerio.servicenavigation.common;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import com.galmerio.servicenavigation.content.OnlineCache;
import com.galmerio.servicenavigation.model.AppUserGuideEntry;
import com.galmerio.servicenavigation.model.Favorite;
import com.galmerio.servicenavigation.model.MFPItem;
import com.galmerio.servicenavigation.utils.Utils;

import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * This class provides global application data, part of which can be
 * saved to and loaded from a private file.
 */
public final class Globals {
    public static String TAG = "Globals";

    /**
     * Starts as null and stays null until setAppUserGuideCache is called; it is not persisted.
     */
    private static List<AppUserGuideEntry> mAppUserGuideCache;

    /**
     * Taken only by savePersistentData and loadPersistentData, so a save and a load never
     * interleave; the getters and setters do not take it.
     */
    private static ReentrantLock persistentDataLock = new ReentrantLock();

    /**
     * Starts as null, unlike the other lists, and is serialized as is, so a null value can be
     * saved and loaded back.
     */
    private static ArrayList<MFPItem> mMfpModels;
    private static ArrayList<MFPItem> mKnownMfpModels = new ArrayList<MFPItem>();

    /** Holds the list of Favorites. */
    private static ArrayList<Favorite> mFavorites = new ArrayList<Favorite>();

    /** The previously used locale. */
    private static String prevLocale = "";

    /** Holds the list of online caches. */
    private static ArrayList<OnlineCache> mOnlineCacheList = new ArrayList<OnlineCache>();

    public static ArrayList<MFPItem> getMfpModels() {
        return mMfpModels;
    }

    public static void setMfpModels(ArrayList<MFPItem> models) {
        mMfpModels = models;
    }

    public static ArrayList<MFPItem> getKnownMfpModels() {
        return mKnownMfpModels;
    }

    public static void setKnownMfpModels(ArrayList<MFPItem> mfpModels) {
        mKnownMfpModels = mfpModels;
    }

    /**
     * Adds the item only if no entry already has the same space id and locale, ignoring case; e.g.
     * an existing "abc"/"EN" entry blocks a new "ABC"/"en" item. A null list or null item makes
     * this a no-op. Entries already in the list need non-null space ids and locales, because
     * equalsIgnoreCase is called on them.
     */
    public static void addKnownMfpModels(MFPItem mfpItem) {
        if ((mKnownMfpModels == null) || (mfpItem == null)) {
            return;
        }

        boolean found = false;
        for (MFPItem mfpIterator : mKnownMfpModels) {
            if (mfpIterator.getSpaceId().equalsIgnoreCase(mfpItem.getSpaceId())
                    && mfpIterator.getLocale().equalsIgnoreCase(mfpItem.getLocale())) {
                found = true;
                break;
            }
        }

        if (!found) {
            mKnownMfpModels.add(mfpItem);
        }
    }

    public static void removeKnownMfpModels(MFPItem mfpItem) {
        if ((mKnownMfpModels == null) || (mfpItem == null)) {
            return;
        }

        // Removes only the first entry that matches on the same case-insensitive key. The break
        // right after remove keeps the for-each loop from advancing over the changed list, which
        // would throw ConcurrentModificationException.
        for (MFPItem mfpIterator : mKnownMfpModels) {
            if (mfpIterator.getSpaceId().equalsIgnoreCase(mfpItem.getSpaceId())
                    && mfpIterator.getLocale().equalsIgnoreCase(mfpItem.getLocale())) {
                mKnownMfpModels.remove(mfpIterator);
                break;
            }
        }
    }

    public static ArrayList<Favorite> getFavorites() {
        return mFavorites;
    }

    public static void setFavorites(ArrayList<Favorite> favs) {
        mFavorites = favs;
    }

    public static String getPrevLocale() {
        return prevLocale;
    }

    public static void setPrevLocale(String prevLocale) {
        Globals.prevLocale = prevLocale;
    }

    public static ArrayList<OnlineCache> getOnlineCacheList() {
        return mOnlineCacheList;
    }

    public static List<AppUserGuideEntry> getAppUserGuideCache() {
        return mAppUserGuideCache;
    }

    public static void setAppUserGuideCache(List<AppUserGuideEntry> appUserGuideCache) {
        Globals.mAppUserGuideCache = appUserGuideCache;
    }

    /**
     * <p>Save all the persistent data to the 'kyo_kfs_navi' file.</p>
     *
     * @param context The context wrapper.
     */
    public static void savePersistentData(ContextWrapper context) {
        // The lock is released in the finally block, so every exit path, including caught
        // exceptions, unlocks it.
        persistentDataLock.lock();

        ObjectOutputStream out = null;
        try {
            // MODE_PRIVATE replaces any existing file, so each save overwrites the previous
            // snapshot completely.
            out = new ObjectOutputStream(context.openFileOutput("kyo_kfs_navi", ContextWrapper.MODE_PRIVATE));

            // The write order must match the read order in loadPersistentData; reordering either
            // method breaks loading of files saved by the other.
            out.writeObject(mMfpModels);
            out.writeObject(mKnownMfpModels);
            out.writeObject(mFavorites);

            // writeUTF throws NullPointerException if prevLocale is null, which the handler below
            // catches. The three lists have already been written by then.
            out.writeUTF(prevLocale);
        } catch (FileNotFoundException e) {
            Log.d(TAG, e.getMessage(), e);
        } catch (NullPointerException npe) {
            Log.e(TAG, npe.getMessage(), npe);
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                Log.e(TAG, e.getMessage(), e);
            }

            persistentDataLock.unlock();
        }
    }

    /**
     * <p>Load all the persistent data from the 'kyo_kfs_navi' file.</p>
     *
     * @param context The context wrapper.
     */
    @SuppressWarnings("unchecked")
    public static void loadPersistentData(ContextWrapper context) {
        persistentDataLock.lock();

        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(context.openFileInput("kyo_kfs_navi"));

            // Fields are assigned one at a time. If a later read fails, the earlier fields keep
            // their loaded values and the later ones keep their current values. A missing file
            // leaves every field unchanged.
            mMfpModels = (ArrayList<MFPItem>) in.readObject();
            mKnownMfpModels = (ArrayList<MFPItem>) in.readObject();
            mFavorites = (ArrayList<Favorite>) in.readObject();

            prevLocale = in.readUTF();
        } catch (FileNotFoundException e) {
            Log.d(TAG, e.getMessage(), e);
        } catch (EOFException e) {
            // A file that ends early, such as one whose save stopped partway, lands here and is
            // only logged.
            Log.d(TAG, e.getMessage(), e);
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
        } catch (ClassNotFoundException c) {
            Log.d(TAG, c.getMessage(), c);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                Log.e(TAG, e.getMessage(), e);
            }

            persistentDataLock.unlock();
        }
    }

    /**
     * <p>Get the file path of the app user guides for the current locale.</p>
     *
     * @param context The context.
     * @return The file path.
     */
    public static String getAppUserGuideFilePath(Context context) {
        // Yields <cacheDir>/AppUserGuides-<locale>, so each locale gets its own user guide file.
        StringBuilder tbfile = new StringBuilder();
        tbfile.append(context.getCacheDir().getAbsolutePath());
        tbfile.append(File.separator);
        tbfile.append("AppUserGuides-");
        tbfile.append(Utils.getCurrentLocale());

        return tbfile.toString();
    }

    /**
     * <p>Get the file path for the specified MFP item.</p>
     *
     * @param mMfp The MFPItem.
     * @return The file path.
     */
    public static String getMfpFilePath(Context context, MFPItem mMfp) {
        // Yields <filesDir>/<spaceId>-<locale>. mMfp must be non-null. The files directory is used
        // here rather than the cache directory.
        StringBuilder tbfile = new StringBuilder();
        tbfile.append(context.getFilesDir().getAbsolutePath());
        tbfile.append(File.separator);
        tbfile.append(mMfp.getSpaceId());
        tbfile.append("-");
        tbfile.append(Utils.getCurrentLocale());

        return tbfile.toString();
    }

    /**
     * <p>Get the cache file path.</p>
     *
     * @return The file path.
     */
    public static String getCacheFilePath(Context context) {
        // Yields <cacheDir>/cache-<locale>.
        StringBuilder tbfile = new StringBuilder();
        tbfile.append(context.getCacheDir().getAbsolutePath());
        tbfile.append(File.separator);
        tbfile.append("cache-");
        tbfile.append(Utils.getCurrentLocale());

        return tbfile.toString();
    }

    /**
     * <p>Get the image path.</p>
     *
     * @return The file path.
     */
    public static String getMFPImagesPath(Context context) {
        // Yields <filesDir>/images-<locale>, so image storage is also kept apart per locale.
        StringBuilder tbfile = new StringBuilder();
        tbfile.append(context.getFilesDir().getAbsolutePath());
        tbfile.append(File.separator);
        tbfile.append("images-");
        tbfile.append(Utils.getCurrentLocale());

        return tbfile.toString();
    }

}
