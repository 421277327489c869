/*
 * Loads Contentful data for diagnostic results on an io thread and delivers it to an
 * OnDiagnosticListener on the main thread. Each request first shows a progress message, then
 * builds a delivery client for the given space and fetches by id in the current locale. Any
 * failure goes to the same error message. All subscriptions share one CompositeDisposable, so
 * clearing it stops the callbacks of both kinds of request.
 */
package com.galmerio.servicenavigation.api.imagediagnostic.reportdetail;

import android.content.Context;

import com.contentful.java.cda.CDAAsset;
import com.contentful.java.cda.CDAClient;
import com.contentful.java.cda.CDAEntry;
import com.galmerio.servicenavigation.R;
import com.galmerio.servicenavigation.common.Defines;
import com.galmerio.servicenavigation.common.Globals;
import com.galmerio.servicenavigation.common.ServerAddress;
import com.galmerio.servicenavigation.content.ContentController;
import com.galmerio.servicenavigation.event.OnDiagnosticListener;
import com.galmerio.servicenavigation.model.MFPItem;
import com.galmerio.servicenavigation.model.SearchEntry;
import com.galmerio.servicenavigation.model.json.imagediagnostic.Detail;
import com.galmerio.servicenavigation.utils.Utils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;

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
    /**
     * Holds the subscription of every request made through this controller.
     */
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public DetailContentfulController(Context context) {
        mContext = context;
    }

    /**
     * docName becomes the header of the details screen.
     */
    public void requestContentfulData(String spaceId, String entryId, String docName,
                                      OnDiagnosticListener listener, String from) {
        // Shown before the work is subscribed, so it also appears when the request fails at once.
        listener.onShowProgressDialogDiagnostic(R.string.loading);
        mCompositeDisposable.add(Single.fromCallable(() -> {
                    // Fetches the entry in the current locale and converts it to the SearchEntry
                    // the details screen expects. Any exception thrown in this callable, such as
                    // one for an unknown id, ends in the error callback below.
                    SearchEntry entry = ContentController.getSearchEntry(getClient(spaceId).fetch(CDAEntry.class)
                            .where("locale", Utils.getCurrentLocale()).one(entryId));
                    // As in the content search, an entry without a code shows the not-available text.
                    if (entry.getCode().isEmpty()) {
                        entry.setCode(mContext.getString(R.string.error_not_available));
                    }
                    return entry;
                })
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
                    // Asset URLs may come without a scheme, e.g. "//host/file.png". Those get
                    // Defines.HTTP_PREFIX in front; any other URL is used as it is.
                    String url = asset.url().startsWith("//") ? Defines.HTTP_PREFIX + asset.url() : asset.url();
                    // try-with-resources closes the response on every path, including the thrown
                    // error.
                    try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                        // A non-2xx answer becomes an IOException, so it reaches the error
                        // callback instead of passing an error body on as image bytes.
                        if (!response.isSuccessful()) {
                            throw new IOException("HTTP " + response.code() + " for " + url);
                        }
                        // Reads the whole body into memory; the bytes go to the listener together
                        // with the detail.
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
        // clear() disposes the pending subscriptions but keeps the container open. dispose() would
        // instead make every later add() dispose its new request at once.
        mCompositeDisposable.clear();
    }

    private static CDAClient getClient(String spaceId) {
        // Stays empty when the model list is null or has no model for this space.
        String token = "";
        List<MFPItem> models = Globals.getMfpModels();
        if (models != null) {
            // Scans every model. If several share the space id, the last match's token is used.
            for (MFPItem model : models) {
                if (spaceId.equals(model.getSpaceId())) {
                    token = model.getAccess();
                }
            }
        }
        // Builds a new client for each request, so each one uses the token found at that moment.
        return CDAClient.builder()
                .setSpace(spaceId)
                .setToken(token)
                .setEndpoint(ServerAddress.of("https://cdn.contentful.com/"))
                .build();
    }
}
