/*
 * Looks up and classifies content extension records kept in a local Contentful Vault database for
 * MainUnitSpace. getContentExtensionsServer syncs that space into the vault, and
 * getContentExtensionData then queries the synced ContentExtension records by device domain and
 * category. The other static helpers take such a record, or null when none was found, and decide
 * whether a service bulletin shows, whether it is a URL, and which URL it holds.
 */
package com.galmerio.servicenavigation.content;

import android.content.Context;

import com.contentful.java.cda.CDAClient;
import com.contentful.vault.FetchQuery;
import com.contentful.vault.SyncCallback;
import com.contentful.vault.SyncConfig;
import com.contentful.vault.Vault;
import com.galmerio.servicenavigation.vault.ContentExtension;
import com.galmerio.servicenavigation.vault.MainUnitSpace;
import com.galmerio.servicenavigation.common.ServerAddress;

public class ContentExtensionController {
    public static final String SERVICE_BULLETIN = "PreventiveMeasures";

    /**
     * Runs asynchronously through Vault and reports to the callback when the sync ends; records
     * reach the local vault that getContentExtensionData reads only through such a sync.
     */
    static public void getContentExtensionsServer(Context context, SyncCallback syncCallback) {
        CDAClient cdaClient = CDAClient.builder()
                .setSpace("YOUR_CONTENTFUL_SPACE_ID")
                .setToken("YOUR_CONTENTFUL_ACCESS_TOKEN")
                .setEndpoint(ServerAddress.of("https://cdn.contentful.com/"))
                .build();
        SyncConfig syncConfig = SyncConfig.builder().setClient(cdaClient).build();
        Vault.with(context, MainUnitSpace.class).requestSync(syncConfig, syncCallback);
    }

    public static ContentExtension getContentExtensionData(Context context, String deviceName, String category) {
        // Keeps the text after the first "@", so "unit@branch" becomes "branch"; without "@",
        // indexOf gives -1 and the whole name is kept.
        deviceName = deviceName.substring(deviceName.indexOf("@") + 1);
        FetchQuery conditions = Vault.with(context, MainUnitSpace.class).fetch(ContentExtension.class);
        String querySyntax = "domain LIKE ? AND category=?";

        // add wildcard characters to find string within deviceName
        deviceName = "%" + deviceName + "%";

        conditions.where(querySyntax, deviceName, category);
        return (ContentExtension) conditions.first();
    }

    public static boolean isServiceBulletinVisible( ContentExtension contentExtension) {
        // Null counts as visible, so the bulletin shows when no extension record exists; otherwise
        // the record needs the bulletin category and must be active.
        return (contentExtension == null || (contentExtension.category.equals(SERVICE_BULLETIN) && contentExtension.active));
    }

    public static boolean isServiceBulletinURL( ContentExtension contentExtension) {
        if (contentExtension != null) {
            return (contentExtension.type.equals("url"));
        }
        return false;
    }

    /**
     * True for null, or for a visible bulletin whose type is anything but "url"; an active
     * PreventiveMeasures record of type "url" gives false.
     */
    public static boolean addAllServiceBulletin( ContentExtension contentExtension) {
        return (contentExtension == null || (isServiceBulletinVisible(contentExtension) && !isServiceBulletinURL(contentExtension)));
    }

    public static String getUrlReference(ContentExtension contentExtension) {
        // Needs a non-null record whose reference map holds a "url" entry; that value is returned
        // through toString.
        return contentExtension.reference.get("url").toString();
    }
}
