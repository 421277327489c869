/*
 * Keeps search results in memory, in the shared list from Globals, grouped per Contentful space
 * and locale so tasks can skip a network fetch. A lookup finds the OnlineCache group matching the
 * item's space id and locale, then the first entry whose key matches ignoring case. The
 * "SearchDatabase" key also requires its key words to match. addItemToOnlineCache appends to the
 * matching group, creating the group when none exists. The user-guide list is stored separately in
 * Globals, and deleteAllOnlineCache empties both.
 */
package com.galmerio.servicenavigation.content;

import android.util.Log;

import com.galmerio.servicenavigation.common.Globals;
import com.galmerio.servicenavigation.model.AppUserGuideEntry;
import com.galmerio.servicenavigation.model.MFPItem;
import com.galmerio.servicenavigation.model.SearchEntry;

import java.util.Arrays;
import java.util.List;

public class OnlineCacheController {

    public static OnlineCacheEntry getItemFromOnlineCache(MFPItem mfpItem, String key, String[] searchKeyWords) {

        // A null item or key, or a SearchDatabase lookup without key words, counts as a miss
        // rather than an error.
        if (Globals.getOnlineCacheList().isEmpty())
            return null;

        if (mfpItem == null)
            return null;

        if (key == null)
            return null;

        if (key.equalsIgnoreCase("SearchDatabase") && searchKeyWords == null)
            return null;

        OnlineCache onlineCache = findOnlineCache(mfpItem);
        if (onlineCache != null) {
            for (OnlineCacheEntry onlineCacheEntry : onlineCache.getOnlineCacheList()) {
                if (onlineCacheEntry.getKey().equalsIgnoreCase(key)) {
                    // only the search database key uses the search key words
                    if (key.equalsIgnoreCase("SearchDatabase")) {
                        // compare the key words
                        String[] onlineCacheSearchKeyWords = onlineCacheEntry.getSearchKeyWords();
                        // Key words match when the counts are equal and each requested word is in
                        // the cached array with exact case. Order is ignored, so {"a","b"} matches
                        // {"b","a"}, and duplicates are not counted, so {"a","a"} also matches
                        // {"a","b"}. A failed match keeps scanning later entries with the same
                        // key.
                        boolean keyWordExists = searchKeyWords.length == onlineCacheSearchKeyWords.length;
                        for (String keyWord : searchKeyWords) {
                            if (!Arrays.asList(onlineCacheSearchKeyWords).contains(keyWord))
                                keyWordExists = false;
                        }

                        if (keyWordExists)
                            return onlineCacheEntry;

                    } else {
                        // For any other key the first entry with that key wins, so a key added
                        // twice returns the older result.
                        return onlineCacheEntry;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Unlike the lookups, this method does not check mfpItem or key for null; callers must pass
     * both.
     */
    public static void addItemToOnlineCache(MFPItem mfpItem, String key, String[] searchKeyWords, List<SearchEntry> searchList) {

        if (key.equalsIgnoreCase("SearchDatabase") && searchKeyWords == null)
            return;

        OnlineCache onlineCache = findOnlineCache(mfpItem);
        if (onlineCache != null) {
            // Entries are appended at the end, so index 0 is the oldest; with 15 entries the first
            // is dropped and the new one becomes the fifteenth.
            if (onlineCache.getOnlineCacheList().size() == 15) {
                // too big to handle, take the oldest entry out
                onlineCache.getOnlineCacheList().remove(0);
            }

            OnlineCacheEntry entry = new OnlineCacheEntry();
            entry.setKey(key);
            entry.setSearchKeyWords(searchKeyWords);
            entry.setSearchList(searchList);

            // There is no check for an existing entry with the same key or key words, so a
            // repeated add stores a second entry.
            onlineCache.getOnlineCacheList().add(entry);
            Log.d("addItemToOnlineCache", "Search List size = " + onlineCache.getOnlineCacheList().size());
        } else {
            // create a new entry and add to the Globals
            OnlineCacheEntry entry = new OnlineCacheEntry();
            entry.setKey(key);
            entry.setSearchKeyWords(searchKeyWords);
            entry.setSearchList(searchList);

            OnlineCache newOnlineCache = new OnlineCache();
            newOnlineCache.setMFPSpaceId(mfpItem.getSpaceId());
            newOnlineCache.setLocale(mfpItem.getLocale());
            newOnlineCache.getOnlineCacheList().add(entry);

            Globals.getOnlineCacheList().add(newOnlineCache);
        }
        Log.d("addItemToOnlineCache", "Online Cache List size = " + Globals.getOnlineCacheList().size());
    }

    /**
     * Uses the same guards and matching as getItemFromOnlineCache and reports whether that lookup
     * would find an entry.
     */
    public static boolean isItemExistingInOnlineCache(MFPItem mfpItem, String key, String[] searchKeyWords) {
        if (Globals.getOnlineCacheList().isEmpty())
            return false;

        if (mfpItem == null)
            return false;

        if (key == null)
            return false;

        if (key.equalsIgnoreCase("SearchDatabase") && searchKeyWords == null)
            return false;

        OnlineCache onlineCache = findOnlineCache(mfpItem);
        if (onlineCache != null) {
            for (OnlineCacheEntry onlineCacheEntry : onlineCache.getOnlineCacheList()) {
                if (onlineCacheEntry.getKey().equalsIgnoreCase(key)) {
                    // only the search database key uses the search key words
                    if (key.equalsIgnoreCase("SearchDatabase")) {
                        // compare the key words
                        String[] onlineCacheSearchKeyWords = onlineCacheEntry.getSearchKeyWords();
                        boolean keyWordExists = searchKeyWords.length == onlineCacheSearchKeyWords.length;
                        for (String keyWord : searchKeyWords) {
                            if (!Arrays.asList(onlineCacheSearchKeyWords).contains(keyWord))
                                keyWordExists = false;
                        }

                        if (keyWordExists)
                            return true;

                    } else {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the first group whose space id and locale both equal the item's, ignoring case, or
     * null.
     */
    private static OnlineCache findOnlineCache(MFPItem mfpItem) {
        for (OnlineCache onlineCache : Globals.getOnlineCacheList()) {
            if (onlineCache.getMFPSpaceId().equalsIgnoreCase(mfpItem.getSpaceId()) &&
                    onlineCache.getLocale().equalsIgnoreCase(mfpItem.getLocale()))
                return onlineCache;
        }

        return null;
    }

    public static void saveAppUserGuideCache(List<AppUserGuideEntry> appUserGuideList) {
        Globals.setAppUserGuideCache(appUserGuideList);
    }

    public static List<AppUserGuideEntry> getAppUserGuideCache() {
        return Globals.getAppUserGuideCache();
    }

    public static void deleteAllOnlineCache() {
        // Clears the Globals list in place, so every holder of that list sees it empty.
        Globals.getOnlineCacheList().clear();

        Globals.setAppUserGuideCache(null);
    }

}
