package com.galmerio.servicenavigation.api.imagediagnostic.reportdetail;

import android.content.Context;

import com.contentful.java.cda.CDAAsset;
import com.contentful.java.cda.CDAClient;
import com.contentful.java.cda.CDAEntry;
import com.galmerio.servicenavigation.R;
import com.galmerio.servicenavigation.common.Defines;
import com.galmerio.servicenavigation.common.Globals;
import com.galmerio.servicenavigation.common.ServerAddress;
import com.galmerio.servicenavigation.event.OnDiagnosticListener;
import com.galmerio.servicenavigation.model.MFPItem;
import com.galmerio.servicenavigation.model.ReferenceAsset;
import com.galmerio.servicenavigation.model.Resolution;
import com.galmerio.servicenavigation.model.SearchEntry;
import com.galmerio.servicenavigation.model.json.imagediagnostic.Detail;
import com.galmerio.servicenavigation.utils.Utils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches what a diagnostic result links to in a model's Contentful space: an entry, shown as a
 * maintenance details screen, or the image asset of a report detail. The space's access token is
 * the one the model list gives for that space.
 */
public class DetailContentfulController {

    private final Context mContext;
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public DetailContentfulController(Context context) {
        mContext = context;
    }

    /**
     * docName becomes the header of the details screen.
     */
    public void requestContentfulData(String spaceId, String entryId, String docName,
                                      OnDiagnosticListener listener, String from) {
        listener.onShowProgressDialogDiagnostic(R.string.loading);
        mCompositeDisposable.add(Single.fromCallable(() -> toSearchEntry(getClient(spaceId).fetch(CDAEntry.class)
                        .where("locale", Utils.getCurrentLocale()).one(entryId)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entry -> listener.showDiagnosticContentful(entry,
                                Defines.FRAGMENTS.FRAGMENT_MAINTENANCE_DETAILS, docName),
                        e -> listener.onShowDiagnosticErrorMessage(R.string.error_unable_load_content)));
    }

    public void requestContentfulImage(Detail detail, OnDiagnosticListener listener) {
        listener.onShowProgressDialogDiagnostic(R.string.loading);
        mCompositeDisposable.add(Single.fromCallable(() -> {
                    CDAAsset asset = getClient(detail.getImage().getSpaceId()).fetch(CDAAsset.class)
                            .where("locale", Utils.getCurrentLocale()).one(detail.getImage().getEntryId());
                    String url = asset.url().startsWith("//") ? Defines.HTTP_PREFIX + asset.url() : asset.url();
                    try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                        if (!response.isSuccessful()) {
                            throw new IOException("HTTP " + response.code() + " for " + url);
                        }
                        return response.body().bytes();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bytes -> listener.onShowImageDiagnostic(detail, bytes),
                        e -> listener.onShowDiagnosticErrorMessage(R.string.error_unable_load_content)));
    }

    /**
     * Pending requests no longer call back; the controller stays usable.
     */
    public void disposeCompositeDisposable() {
        mCompositeDisposable.clear();
    }

    private static CDAClient getClient(String spaceId) {
        String token = "";
        List<MFPItem> models = Globals.getMfpModels();
        if (models != null) {
            for (MFPItem model : models) {
                if (spaceId.equals(model.getSpaceId())) {
                    token = model.getAccess();
                }
            }
        }
        return CDAClient.builder()
                .setSpace(spaceId)
                .setToken(token)
                .setEndpoint(ServerAddress.of("https://cdn.contentful.com/"))
                .build();
    }

    /**
     * The same mapping as the model's content search gives a mainModel entry.
     */
    private SearchEntry toSearchEntry(CDAEntry entry) {
        List<CDAAsset> media = entry.getField("media") != null ? entry.getField("media") : new ArrayList<>();
        String code = text(entry, "code");
        SearchEntry searchEntry = new SearchEntry();
        searchEntry.setId(entry.id());
        searchEntry.setCode(code.isEmpty() ? mContext.getString(R.string.error_not_available) : code);
        searchEntry.setCategory(text(entry, "category"));
        searchEntry.setSummary(text(entry, "subject"));
        searchEntry.setDescription(Utils.replaceString(text(entry, "title"), "<br>", "\n"));
        searchEntry.setCondition(Utils.replaceString(text(entry, "condition"), "<br>", "\n"));
        searchEntry.setDate(text(entry, "date"));
        searchEntry.setWarning(text(entry, "warning"));
        searchEntry.setMenu(text(entry, "menu"));
        searchEntry.setDetails(toAssets(entry.getField("reference"), media));
        List<Resolution> resolutions = new ArrayList<>();
        Map<String, Map<String, Object>> resolutionMap = entry.getField("resolution");
        if (searchEntry.getCategory().equalsIgnoreCase("Maintenance") && resolutionMap != null) {
            for (Map.Entry<String, Map<String, Object>> item : resolutionMap.entrySet()) {
                Resolution resolution = new Resolution();
                resolution.setNumber(item.getKey());
                resolution.setCause(text(item.getValue(), "cause"));
                resolution.setTitle(text(item.getValue(), "title"));
                resolution.setMeasures(Utils.replaceString(text(item.getValue(), "measures"), "<br>", "\n"));
                resolution.setPhenomenon(text(item.getValue(), "phenomenon"));
                resolution.getReferenceList().addAll(toAssets(item.getValue().get("reference"), media));
                resolutions.add(resolution);
            }
        }
        searchEntry.setResolutions(resolutions);
        return searchEntry;
    }

    /**
     * Each reference {file, title, hash} gets the link of the media asset with that file name.
     */
    @SuppressWarnings("unchecked")
    private static List<ReferenceAsset> toAssets(Object references, List<CDAAsset> media) {
        List<ReferenceAsset> assets = new ArrayList<>();
        if (references instanceof Map) {
            for (Object value : ((Map<String, Object>) references).values()) {
                Map<String, Object> fields = (Map<String, Object>) value;
                ReferenceAsset asset = new ReferenceAsset();
                asset.setFile(text(fields, "file"));
                asset.setTitle(text(fields, "title"));
                asset.setHash(text(fields, "hash"));
                for (CDAAsset cdaAsset : media) {
                    Object fileName = cdaAsset.fileField("fileName");
                    if (asset.getFile().equalsIgnoreCase(String.valueOf(fileName))) {
                        asset.setLink(cdaAsset.url());
                        asset.setLastUpdated(cdaAsset.getAttribute("updatedAt").toString());
                    }
                }
                assets.add(asset);
            }
        }
        return assets;
    }

    private static String text(CDAEntry entry, String field) {
        return entry.getField(field) != null ? entry.getField(field).toString() : "";
    }

    private static String text(Map<String, Object> fields, String key) {
        return fields.get(key) != null ? fields.get(key).toString() : "";
    }
}
