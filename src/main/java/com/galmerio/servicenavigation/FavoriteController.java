/*
 * Keeps favourites in the shared list from Globals.getFavorites(). There is one Favorite per
 * device, found by matching space id and locale ignoring case, and each holds SearchEntry items
 * identified by id ignoring case. Every method repeats the same device lookup and then reads or
 * changes that Favorite's list in place. toggleFavoriteEntry combines the existence check with add
 * or delete. When the global list, device or entry is null, the methods return null or false or do
 * nothing.
 */
package com.galmerio.servicenavigation;

import com.galmerio.servicenavigation.common.Globals;
import com.galmerio.servicenavigation.model.Favorite;
import com.galmerio.servicenavigation.model.MFPItem;
import com.galmerio.servicenavigation.model.SearchEntry;

import java.util.ArrayList;

public class FavoriteController {

    /**
     * A change callback that nothing in this class invokes.
     */
    public interface FavoritesListener {
        void onFavoritesChanged();
    }

    /**
     * Returns the first Favorite whose space id and locale both match ignoring case, or null when
     * none match or either input is null.
     */
    public static Favorite getFavoritesList(MFPItem selectedItem) {
        Favorite favorite = null;
        if (Globals.getFavorites() != null && selectedItem != null) {
            for (Favorite item : Globals.getFavorites()) {
                if (item.getMFPSpaceId().equalsIgnoreCase(selectedItem.getSpaceId())) {
                    if (item.getLocale().equalsIgnoreCase(selectedItem.getLocale())) {
                        favorite = item;
                        break;
                    }
                }
            }
        }

        return favorite;
    }

    /**
     * Returns true only when the device has a Favorite and one of its entries has a non-null id
     * equal to the entry's id ignoring case. An entry with a null id is never reported as
     * existing.
     */
    public static boolean isExistingInFavorites(MFPItem selectedItem, SearchEntry entry) {
        boolean isFavorite = false;

        if (entry != null && Globals.getFavorites() != null && selectedItem != null) {
            // get favorite item of selected mfp
            Favorite favoriteItem = null;
            for (Favorite item : Globals.getFavorites()) {
                if (item.getMFPSpaceId().equalsIgnoreCase(selectedItem.getSpaceId())) {
                    if (item.getLocale().equalsIgnoreCase(selectedItem.getLocale())) {
                        favoriteItem = item;
                        break;
                    }
                }
            }
            // check if entry is existing
            if (favoriteItem != null && favoriteItem.getFavoriteList() != null) {
                for (SearchEntry item : favoriteItem.getFavoriteList()) {
                    if (item.getId() != null && entry.getId() != null) {
                        if (item.getId().equalsIgnoreCase(entry.getId())) {
                            isFavorite = true;
                            break;
                        }
                    }
                }
            }
        }
        return isFavorite;
    }


    /**
     * Adds the entry to the device's Favorite unless an entry with the same id is already there.
     * If the device has no Favorite yet, a new one is created and appended to the global list.
     */
    public static void addToFavorites(MFPItem selectedItem, SearchEntry entry) {
        if (entry != null && Globals.getFavorites() != null && selectedItem != null) {
            // get favorite item of selected mfp
            Favorite favoriteItem = null;
            for (Favorite item : Globals.getFavorites()) {
                if (item.getMFPSpaceId().equalsIgnoreCase(selectedItem.getSpaceId())) {
                    if (item.getLocale().equalsIgnoreCase(selectedItem.getLocale())) {
                        favoriteItem = item;
                        break;
                    }
                }
            }

            // inserts entry to favorite
            if (favoriteItem != null) {
                if (favoriteItem.getFavoriteList() != null) {
                    boolean isExisting = false;
                    for (SearchEntry item : favoriteItem.getFavoriteList()) {
                        // equalsIgnoreCase with a null entry id is false, so an entry without an
                        // id is never found and is added again on each call.
                        if (item.getId() != null && item.getId().equalsIgnoreCase(entry.getId())) {
                            isExisting = true;
                            break;
                        }
                    }
                    // A Favorite whose list is null is left unchanged, so the entry is dropped.
                    if (!isExisting)
                        favoriteItem.getFavoriteList().add(entry);
                }
            } else {
                favoriteItem = new Favorite();
                favoriteItem.setMFPSpaceId(selectedItem.getSpaceId());
                favoriteItem.setLocale(selectedItem.getLocale());
                // Adds straight to the new Favorite's list with no null check.
                favoriteItem.getFavoriteList().add(entry);
                Globals.getFavorites().add(favoriteItem);
            }
        }
    }

    /**
     * Removes the first stored entry whose id matches ignoring case. Other entries with the same
     * id stay.
     */
    public static void deleteFromFavorites(MFPItem selectedItem, SearchEntry entry) {
        if (entry != null && Globals.getFavorites() != null && selectedItem != null) {
            // get favorite item of selected mfp
            Favorite favoriteItem = null;
            for (Favorite item : Globals.getFavorites()) {
                if (item.getMFPSpaceId().equalsIgnoreCase(selectedItem.getSpaceId())) {
                    if (item.getLocale().equalsIgnoreCase(selectedItem.getLocale())) {
                        favoriteItem = item;
                        break;
                    }
                }
            }

            // delete entry to favorite
            if (favoriteItem != null && favoriteItem.getFavoriteList() != null) {
                // Iterates over a copy so that the remove below does not disturb the loop.
                for (SearchEntry item : new ArrayList<>(favoriteItem.getFavoriteList())) {
                    if (item.getId() != null && item.getId().equalsIgnoreCase(entry.getId())) {
                        favoriteItem.getFavoriteList().remove(item);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Removes the entry if the store holds it, else adds it, and sets the entry's flag to match.
     * entry must be non-null.
     */
    public static void toggleFavoriteEntry(MFPItem selectedItem, SearchEntry entry) {
        // The entry's flag is set before the store changes.
        if (isExistingInFavorites(selectedItem, entry)) {
            entry.setFavorite(false);
            FavoriteController.deleteFromFavorites(selectedItem, entry);
        } else {
            entry.setFavorite(true);
            FavoriteController.addToFavorites(selectedItem, entry);
        }
    }

}
