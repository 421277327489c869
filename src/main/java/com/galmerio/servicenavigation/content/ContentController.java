package com.galmerio.servicenavigation.content;

import android.content.Context;

import com.contentful.java.cda.CDAAsset;
import com.contentful.java.cda.CDAClient;
import com.contentful.java.cda.CDAEntry;
import com.contentful.java.cda.FetchQuery;
import com.contentful.vault.Asset;
import com.contentful.vault.SpaceHelper;
import com.contentful.vault.SyncCallback;
import com.contentful.vault.SyncConfig;
import com.contentful.vault.Vault;
import com.galmerio.servicenavigation.common.ServerAddress;
import com.galmerio.servicenavigation.model.MFPItem;
import com.galmerio.servicenavigation.model.ReferenceAsset;
import com.galmerio.servicenavigation.model.Resolution;
import com.galmerio.servicenavigation.model.SearchEntry;
import com.galmerio.servicenavigation.utils.Utils;
import com.galmerio.servicenavigation.vault.AthenaSpace;
import com.galmerio.servicenavigation.vault.AthenaSpace$$SpaceHelper;
import com.galmerio.servicenavigation.vault.ECOSYSM2540dwSpace;
import com.galmerio.servicenavigation.vault.ECOSYSM2540dwSpace$$SpaceHelper;
import com.galmerio.servicenavigation.vault.ECOSYSM4125idnSpace;
import com.galmerio.servicenavigation.vault.ECOSYSM4125idnSpace$$SpaceHelper;
import com.galmerio.servicenavigation.vault.ECOSYSM5526cdwSpace;
import com.galmerio.servicenavigation.vault.ECOSYSM5526cdwSpace$$SpaceHelper;
import com.galmerio.servicenavigation.vault.ECOSYSM6535cidnSpace;
import com.galmerio.servicenavigation.vault.ECOSYSM6535cidnSpace$$SpaceHelper;
import com.galmerio.servicenavigation.vault.ECOSYSM6635cidnSpace;
import com.galmerio.servicenavigation.vault.ECOSYSM6635cidnSpace$$SpaceHelper;
import com.galmerio.servicenavigation.vault.ECOSYSM8124cidnSpace;
import com.galmerio.servicenavigation.vault.ECOSYSM8124cidnSpace$$SpaceHelper;
import com.galmerio.servicenavigation.vault.MainModel;
import com.galmerio.servicenavigation.vault.MainUnitSpace;
import com.galmerio.servicenavigation.vault.NewProductASpace;
import com.galmerio.servicenavigation.vault.NewProductASpace$$SpaceHelper;
import com.galmerio.servicenavigation.vault.NewProductBSpace;
import com.galmerio.servicenavigation.vault.NewProductBSpace$$SpaceHelper;
import com.galmerio.servicenavigation.vault.NewProductCSpace;
import com.galmerio.servicenavigation.vault.NewProductCSpace$$SpaceHelper;
import com.galmerio.servicenavigation.vault.OperationCheckSpace;
import com.galmerio.servicenavigation.vault.OperationCheckSpace$$SpaceHelper;
import com.galmerio.servicenavigation.vault.ServiceBulletinModel;
import com.galmerio.servicenavigation.vault.TaskAlfa2552ciSpace;
import com.galmerio.servicenavigation.vault.TaskAlfa2552ciSpace$$SpaceHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Contentful access shared by the content screens: the model list client, the Vault copies of the
 * model spaces and of the main space (service bulletins), and the mapping of their entries to
 * SearchEntry, the same mapping the Get*Task classes and SearchContentsTask do for CDA entries.
 */
public class ContentController {

    /**
     * Settings: the space that lists the models, and its delivery token.
     */
    private static final String MODEL_LIST_SPACE_ID = "YOUR_MODEL_LIST_SPACE_ID";
    private static final String MODEL_LIST_ACCESS_TOKEN = "YOUR_MODEL_LIST_ACCESS_TOKEN";

    /**
     * The main space, which holds the service bulletins (as in ContentExtensionController).
     */
    private static final String MAIN_SPACE_ID = "YOUR_CONTENTFUL_SPACE_ID";
    private static final String MAIN_ACCESS_TOKEN = "YOUR_CONTENTFUL_ACCESS_TOKEN";

    private static final String SERVICE_BULLETIN_MODEL = "serviceBulletinModel";

    /**
     * Space id of each model space that has a Vault copy, to its Vault space class; and the Vault
     * database of each.
     */
    private static final Map<String, Class<?>> MODEL_SPACES = new LinkedHashMap<>();
    private static final List<String> MODEL_SPACE_DATABASES = new ArrayList<>();

    static {
        addModelSpace(new NewProductASpace$$SpaceHelper(), NewProductASpace.class);
        addModelSpace(new NewProductBSpace$$SpaceHelper(), NewProductBSpace.class);
        addModelSpace(new NewProductCSpace$$SpaceHelper(), NewProductCSpace.class);
        addModelSpace(new OperationCheckSpace$$SpaceHelper(), OperationCheckSpace.class);
        addModelSpace(new TaskAlfa2552ciSpace$$SpaceHelper(), TaskAlfa2552ciSpace.class);
        addModelSpace(new AthenaSpace$$SpaceHelper(), AthenaSpace.class);
        addModelSpace(new ECOSYSM2540dwSpace$$SpaceHelper(), ECOSYSM2540dwSpace.class);
        addModelSpace(new ECOSYSM4125idnSpace$$SpaceHelper(), ECOSYSM4125idnSpace.class);
        addModelSpace(new ECOSYSM5526cdwSpace$$SpaceHelper(), ECOSYSM5526cdwSpace.class);
        addModelSpace(new ECOSYSM6535cidnSpace$$SpaceHelper(), ECOSYSM6535cidnSpace.class);
        addModelSpace(new ECOSYSM6635cidnSpace$$SpaceHelper(), ECOSYSM6635cidnSpace.class);
        addModelSpace(new ECOSYSM8124cidnSpace$$SpaceHelper(), ECOSYSM8124cidnSpace.class);
    }

    private static void addModelSpace(SpaceHelper helper, Class<?> space) {
        MODEL_SPACES.put(helper.getSpaceId(), space);
        MODEL_SPACE_DATABASES.add(helper.getDatabaseName());
    }

    /**
     * Client of the model list space.
     */
    public static CDAClient getClient() {
        return CDAClient.builder()
                .setSpace(MODEL_LIST_SPACE_ID)
                .setToken(MODEL_LIST_ACCESS_TOKEN)
                .setEndpoint(ServerAddress.of("https://cdn.contentful.com/"))
                .build();
    }

    private static CDAClient getMainClient() {
        return CDAClient.builder()
                .setSpace(MAIN_SPACE_ID)
                .setToken(MAIN_ACCESS_TOKEN)
                .setEndpoint(ServerAddress.of("https://cdn.contentful.com/"))
                .build();
    }

    /**
     * Syncs the Vault copy of the model's space. A model with no Vault space gets a null result.
     */
    public static void syncCurrentMFP(Context context, MFPItem mfpItem, SyncCallback syncCallback) {
        Class<?> space = MODEL_SPACES.get(mfpItem.getSpaceId());
        if (space == null) {
            syncCallback.onResult(null);
            return;
        }
        CDAClient cdaClient = CDAClient.builder()
                .setSpace(mfpItem.getSpaceId())
                .setToken(mfpItem.getAccess())
                .setEndpoint(ServerAddress.of("https://cdn.contentful.com/"))
                .build();
        SyncConfig syncConfig = SyncConfig.builder().setClient(cdaClient).build();
        Vault.with(context, space).requestSync(syncConfig, syncCallback);
    }

    /**
     * Syncs the Vault copy of the main space, which holds the service bulletins.
     */
    public static void syncServiceBulletinVault(Context context, SyncCallback syncCallback) {
        SyncConfig syncConfig = SyncConfig.builder().setClient(getMainClient()).build();
        Vault.with(context, MainUnitSpace.class).requestSync(syncConfig, syncCallback);
    }

    /**
     * The Vault of the model's space, or null when the model's space has no Vault copy.
     */
    public Vault getCurrentModelVault(MFPItem mfpItem, Context context) {
        Class<?> space = MODEL_SPACES.get(mfpItem.getSpaceId());
        return space != null ? Vault.with(context, space) : null;
    }

    public static List<MainModel> getCurrentModelVaultContents(Vault vault, String column, String value, String locale) {
        return vault.fetch(MainModel.class).where(column + " = ?", value).all(locale);
    }

    public static List<MainModel> searchCurrentVaultContents(Vault vault, String column, String pattern, String locale) {
        return vault.fetch(MainModel.class).where(column + " LIKE ?", pattern).all(locale);
    }

    /**
     * Every entry of the model's Vault copy, in the current locale.
     */
    public static List<SearchEntry> getMFPSearchEntryListFromVault(Context context, MFPItem mfpItem) {
        Vault vault = new ContentController().getCurrentModelVault(mfpItem, context);
        if (vault == null) {
            return new ArrayList<>();
        }
        return populateEntriesFromVaultContents(vault.fetch(MainModel.class).all(Utils.getCurrentLocale()));
    }

    public static List<SearchEntry> populateEntriesFromVaultContents(List<MainModel> mainModels) {
        List<SearchEntry> entries = new ArrayList<>();
        for (MainModel model : mainModels) {
            entries.add(mainModelEntry(model.remoteId(), model.category, model.code, model.subject, model.title,
                    model.condition, model.date, model.warning, model.menu, model.sc, model.reference,
                    model.resolution, vaultMedia(model.media)));
        }
        return entries;
    }

    /**
     * A mainModel entry fetched from a model space, mapped as the entries of its Vault copy.
     */
    public static SearchEntry getSearchEntry(CDAEntry entry) {
        return mainModelEntry(entry.id(), entry.getField("category"), entry.getField("code"), entry.getField("subject"),
                entry.getField("title"), entry.getField("condition"), entry.getField("date"), entry.getField("warning"),
                entry.getField("menu"), entry.getField("sc"), entry.getField("reference"), entry.getField("resolution"),
                cdaMedia(entry.getField("media")));
    }

    /**
     * The service bulletins of the Vault copy of the main space that belong to the model's space.
     */
    public static ArrayList<SearchEntry> getServiceBulletinListFromVault(Context context, String spaceId) {
        ArrayList<SearchEntry> entries = new ArrayList<>();
        List<ServiceBulletinModel> bulletins = Vault.with(context, MainUnitSpace.class)
                .fetch(ServiceBulletinModel.class)
                .where("linkedSpaceId = ?", spaceId)
                .all(Utils.getCurrentLocale());
        for (ServiceBulletinModel bulletin : bulletins) {
            entries.add(serviceBulletinEntry(bulletin.remoteId(), bulletin.code, bulletin.subject, bulletin.title,
                    bulletin.condition, bulletin.date, bulletin.sc, references(bulletin.reference, vaultMedia(bulletin.media))));
        }
        return entries;
    }

    /**
     * The service bulletins of the model's space, from the main space.
     */
    public static List<SearchEntry> getServiceBulletinListFromServer(String spaceId) {
        return getServiceBulletinListFromServer(spaceId, null);
    }

    /**
     * The service bulletins of the model's space that hold the words of the full-text query.
     */
    public static List<SearchEntry> getServiceBulletinListFromServer(String spaceId, String query) {
        FetchQuery<CDAEntry> fetchQuery = getMainClient().fetch(CDAEntry.class)
                .where("content_type", SERVICE_BULLETIN_MODEL)
                .where("locale", Utils.getCurrentLocale())
                .where("fields.linkedSpaceId", spaceId)
                .where("limit", "500");
        if (query != null) {
            fetchQuery.where("query", query);
        }

        List<SearchEntry> entries = new ArrayList<>();
        for (CDAEntry entry : fetchQuery.all().entries().values()) {
            entries.add(serviceBulletinEntry(entry.id(), entry.getField("code"), entry.getField("subject"), entry.getField("title"),
                    entry.getField("condition"), entry.getField("date"), entry.getField("sc"),
                    references(entry.getField("reference"), cdaMedia(entry.getField("media")))));
        }
        return entries;
    }

    /**
     * Deletes the Vault copies of the model spaces (the downloaded content).
     */
    public static void deleteAllContents(Context context) {
        // Closes every open Vault database before the files go.
        Vault.with(context, NewProductASpace.class).releaseAll();
        for (String database : MODEL_SPACE_DATABASES) {
            context.deleteDatabase(database);
        }
    }

    private static SearchEntry mainModelEntry(String id, Object category, Object code, Object subject, Object title,
                                              Object condition, Object date, Object warning, Object menu, Object sc,
                                              Map references, Map resolutions, List<String[]> media) {
        List<Resolution> resolutionList = new ArrayList<>();
        // Resolutions are only read for the Maintenance category, as SearchContentsTask does.
        if (text(category).equalsIgnoreCase("Maintenance") && resolutions != null) {
            for (Object key : resolutions.keySet()) {
                Map resolutionDetails = (Map) resolutions.get(key);
                if (resolutionDetails == null) {
                    continue;
                }
                Resolution resolution = new Resolution();
                resolution.setNumber(key.toString());
                resolution.setCause(text(resolutionDetails.get("cause")));
                resolution.setTitle(text(resolutionDetails.get("title")));
                resolution.setMeasures(Utils.replaceString(text(resolutionDetails.get("measures")), "<br>", "\n"));
                resolution.setPhenomenon(text(resolutionDetails.get("phenomenon")));
                resolution.getReferenceList().addAll(references((Map) resolutionDetails.get("reference"), media));
                resolutionList.add(resolution);
            }
        }

        SearchEntry searchEntry = new SearchEntry();
        searchEntry.setId(id);
        searchEntry.setCategory(text(category));
        searchEntry.setCode(text(code));
        searchEntry.setSummary(text(subject));
        searchEntry.setDescription(Utils.replaceString(text(title), "<br>", "\n"));
        searchEntry.setCondition(Utils.replaceString(text(condition), "<br>", "\n"));
        searchEntry.setDate(text(date));
        searchEntry.setWarning(text(warning));
        searchEntry.setMenu(text(menu));
        searchEntry.setSc(text(sc));
        searchEntry.setDetails(references(references, media));
        searchEntry.setResolutions(resolutionList);
        return searchEntry;
    }

    private static SearchEntry serviceBulletinEntry(String id, Object code, Object subject, Object title, Object condition,
                                                    Object date, Object sc, List<ReferenceAsset> details) {
        SearchEntry searchEntry = new SearchEntry();
        searchEntry.setId(id);
        searchEntry.setCategory(SERVICE_BULLETIN_MODEL);
        searchEntry.setCode(text(code));
        searchEntry.setSummary(text(subject));
        searchEntry.setDescription(Utils.replaceString(text(title), "<br>", "\n"));
        searchEntry.setCondition(Utils.replaceString(text(condition), "<br>", "\n"));
        searchEntry.setDate(text(date));
        searchEntry.setWarning("");
        searchEntry.setMenu("");
        searchEntry.setSc(text(sc));
        searchEntry.setDetails(details);
        searchEntry.setResolutions(new ArrayList<>());
        return searchEntry;
    }

    /**
     * Vault assets as {file name, link, updatedAt}. The link is the asset's own file URL, as the CDA
     * gives it (the downloads add the scheme to "//host/path").
     */
    private static List<String[]> vaultMedia(List<Asset> assets) {
        List<String[]> media = new ArrayList<>();
        if (assets != null) {
            for (Asset asset : assets) {
                Map<String, Object> file = asset.file();
                if (file != null) {
                    media.add(new String[]{text(file.get("fileName")), (String) file.get("url"), asset.updatedAt()});
                }
            }
        }
        return media;
    }

    /**
     * CDA assets as {file name, link, updatedAt}, as vaultMedia gives them.
     */
    private static List<String[]> cdaMedia(List<CDAAsset> assets) {
        List<String[]> media = new ArrayList<>();
        if (assets != null) {
            for (CDAAsset asset : assets) {
                if (asset.fileField("fileName") != null) {
                    media.add(new String[]{asset.fileField("fileName").toString(), asset.url(), asset.getAttribute("updatedAt").toString()});
                }
            }
        }
        return media;
    }

    /**
     * One ReferenceAsset per key of the reference map {key: {file, title, hash}}, in the map's order.
     * The link comes from the first media file whose name matches the file, ignoring case; lastUpdated
     * is that asset's updatedAt, or the last asset's when none matches.
     */
    private static List<ReferenceAsset> references(Map references, List<String[]> media) {
        List<ReferenceAsset> assets = new ArrayList<>();
        if (references == null) {
            return assets;
        }
        for (Object key : references.keySet()) {
            Map referenceFields = (Map) references.get(key);
            if (referenceFields == null) {
                continue;
            }
            ReferenceAsset referenceAsset = new ReferenceAsset();
            String file = text(referenceFields.get("file"));
            referenceAsset.setTitle(text(referenceFields.get("title")));
            referenceAsset.setFile(file);
            referenceAsset.setHash(text(referenceFields.get("hash")));
            for (String[] asset : media) {
                referenceAsset.setLastUpdated(asset[2]);
                if (asset[0].equalsIgnoreCase(file)) {
                    referenceAsset.setLink(asset[1]);
                    break;
                }
            }
            assets.add(referenceAsset);
        }
        return assets;
    }

    private static String text(Object value) {
        return value != null ? value.toString() : "";
    }
}
