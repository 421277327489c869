/*
 * Shows one reference asset inside a fragment. It reads the asset, entry and item from its
 * arguments and logs analytics. In onViewCreated it either passes a link straight to updatePreview
 * or downloads the file and hands over the local path it gets back. updatePreview picks a viewer
 * from the file type: the PDF view, a web view for HTML, an unzip task followed by a web view for
 * ZIP, and an image view for anything else. Three static flags record whether a download, an unzip
 * or a page load is running; they are saved with the instance state and used to restore the
 * progress bar and to avoid starting the same work twice.
 */
package com.galmerio.servicenavigation;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galmerio.servicenavigation.common.Defines;
import com.galmerio.servicenavigation.common.Globals;
import com.galmerio.servicenavigation.content.DownloadFileTask;
import com.galmerio.servicenavigation.content.UnzipFileTask;
import com.galmerio.servicenavigation.model.MFPItem;
import com.galmerio.servicenavigation.model.ReferenceAsset;
import com.galmerio.servicenavigation.model.SearchEntry;
import com.galmerio.servicenavigation.utils.FirebaseGoogleAnalytics;
import com.galmerio.servicenavigation.utils.Memory;
import com.galmerio.servicenavigation.utils.Utils;

import java.io.File;
import java.util.Objects;

public class ReferenceFragment extends BaseFragment
{
    /**
     * Also used as the fragment tag and back-stack name when a PDF link inside unzipped HTML opens
     * a new instance of this fragment.
     */
    public static final String TAG = "ReferenceFragment";
    /**
     * Taken from the host context in onAttach; the favorite click handler calls it after each
     * toggle.
     */
    private FavoriteController.FavoritesListener favoritesListener;
    /**
     * Non-null while a download is pending; onViewCreated starts a new download only when this is
     * null, and both download callbacks set it back to null.
     */
    private DownloadFileTask downloadFileTask = null;
    private UnzipFileTask unzipFileTask = null;
    /**
     * Static, so one value is shared by every instance; set in the tasks' onPreExecute, cleared in
     * their result callbacks and saved in onSaveInstanceState.
     */
    private static boolean mIsDownloadingFile = false;
    private static boolean mIsUnzipping = false;
    /**
     * Set by CustomWebViewClient when a page starts and cleared when it finishes; while it is true
     * a ZIP is not unzipped again.
     */
    private static boolean mIsLoadingPage = false;

    private ReferenceAsset mReferenceAsset;
    private SearchEntry mEntry;
    private MFPItem mMfpItem;
    private boolean mShowFavorite;
    /**
     * When true, the asset's link is passed straight to updatePreview and no download is started.
     */
    private boolean mFromHtmlLink;

    @BindView(R.id.imageViewer) ImageView m_ImageView;
    @BindView(R.id.docs_textWebview) WebView m_WebView;
    @BindView(R.id.fileRecycleView) RecyclerView m_fileRecyclerView;

    @BindView(R.id.headerTitle) TextView m_headerTitle;
    @BindView(R.id.headerRightIcon) ImageView m_headerRightIcon;
    @BindView(R.id.headerLeftIcon) ImageView m_headerLeftIcon;
    @BindView(R.id.offlineMessage) TextView m_offlineMessage;

    @BindView(R.id.pdfView) PDFView mPdfView;

    /**
     * Packs everything into the argument Bundle that onCreate reads back; the first parameter is
     * stored as the current entry, and isDirectContent only decides whether a content analytics
     * event is sent.
     */
    public static ReferenceFragment newInstance(SearchEntry referenceGroup, MFPItem MFP, ReferenceAsset parentReferenceAsset,
                                                boolean showFavorite, boolean fromHtmlLink, boolean isDirectContent)
    {
        ReferenceFragment fragment = new ReferenceFragment();
        Bundle args = new Bundle();
        args.putSerializable("reference", parentReferenceAsset);
        args.putSerializable(Defines.ARG_SELECTED_MFP, MFP);
        args.putSerializable(Defines.ARG_CURRENT_ENTRY, referenceGroup);
        args.putBoolean(Defines.ARG_SHOW_FAVORITE, showFavorite);
        args.putBoolean(Defines.ARG_FROM_HTML_LINK, fromHtmlLink);
        args.putBoolean("isDirectContent", isDirectContent);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A retained fragment object survives configuration changes such as rotation, so the task
        // fields and their pending callbacks carry over to the new view.
        this.setRetainInstance(true);
        // Needed so that onPrepareOptionsMenu is called, where the inherited menu is cleared.
        setHasOptionsMenu(true);
        // Clears the flags that an earlier instance may have left set, because they are shared.
        mIsDownloadingFile = false;
        mIsUnzipping = false;
        mIsLoadingPage = false;

        if (getArguments() != null) {
            mMfpItem = (MFPItem) getArguments().getSerializable(Defines.ARG_SELECTED_MFP);
            mReferenceAsset = (ReferenceAsset) getArguments().getSerializable("reference");
            mEntry = (SearchEntry) getArguments().getSerializable(Defines.ARG_CURRENT_ENTRY);
            mShowFavorite = getArguments().getBoolean(Defines.ARG_SHOW_FAVORITE);
            mFromHtmlLink = getArguments().getBoolean(Defines.ARG_FROM_HTML_LINK);
            boolean isDirectContent = getArguments().getBoolean("isDirectContent");

            // The reference event is sent on every creation with an activity; the content event is
            // sent only for direct content, and both read the entry, asset and item from the
            // arguments.
            if (getActivity() != null)
            {
                SharedPreferences pref = getActivity().getSharedPreferences("ServiceNaviPrefs", Context.MODE_PRIVATE);

                if (isDirectContent){
                    FirebaseGoogleAnalytics.sendAnalyticsEventContent(FirebaseAnalytics.getInstance(getActivity()), pref, mEntry.getCode(), mEntry.getSummary(), mReferenceAsset.getTitle(), mEntry.getCategory(), mMfpItem.getMfpLabel() );
                }

                FirebaseGoogleAnalytics.sendAnalyticsEventReference(FirebaseAnalytics.getInstance(getActivity()), pref, mReferenceAsset.getFile(), mMfpItem.getMfpLabel() );
            }
            // Enable rotating the screen for videos.
            if (mReferenceAsset != null)
            {
                // SCREEN_ORIENTATION_SENSOR lets the device sensor pick the orientation; onDestroy
                // checks for this exact value before forcing portrait again.
                if ( Utils.IsVideoFile(mReferenceAsset.getFile()) == true )
                {
                    Objects.requireNonNull(getActivity()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
            }
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // If rotation was enabled, lock the screen to portrait again.
        if ( Objects.requireNonNull(getActivity()).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR )
        {
            Objects.requireNonNull(getActivity()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_reference, container, false);

        ButterKnife.bind(this,rootView);

        // Runs after recreation: the flags are re-read so the progress bar reflects work that is
        // still running, with download taking priority over unzip and unzip over page load, so
        // only one message is shown.
        if (savedInstanceState!= null)
        {
            mIsDownloadingFile = savedInstanceState.getBoolean(Defines.ARG_STATE_DOWNLOADINGFILE, false);
            mIsUnzipping = savedInstanceState.getBoolean(Defines.ARG_STATE_UNZIPPING, false);
            mIsLoadingPage = savedInstanceState.getBoolean(Defines.ARG_STATE_LOADINGPAGE, false);

            if ( mIsDownloadingFile )
                showProgressBar(getActivity(), getString(R.string.loading));
            else if ( mIsUnzipping )
                showProgressBar(getActivity(), "Getting content...");
            else if ( mIsLoadingPage )
                showProgressBar(getActivity(), "");
        }
        return rootView;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Toggles the favorite, redraws the icon from the new state, then notifies the host
        // through the listener set in onAttach.
        m_headerRightIcon.setOnClickListener((View v) ->
        {
            FavoriteController.toggleFavoriteEntry(mMfpItem, mEntry);
            setFavoriteDrawable((ImageView)v, mMfpItem, mEntry);
            favoritesListener.onFavoritesChanged();
        });

        m_headerRightIcon.setVisibility(mShowFavorite ? View.VISIBLE : View.GONE);
        setFavoriteDrawable(m_headerRightIcon, mMfpItem, mEntry);

        m_headerLeftIcon.setVisibility(View.VISIBLE);
        m_headerLeftIcon.setImageResource(R.drawable.ico_base_backarrow_01);
        m_headerLeftIcon.setOnClickListener((View v) ->
        {
            Objects.requireNonNull(getActivity()).getSupportFragmentManager().popBackStack();
        });

        m_offlineMessage.setVisibility(mMfpItem.isMfpSync()? View.VISIBLE : View.GONE);

        // Three cases: no asset gives an error toast; an asset with no pending download is either
        // shown from its link or downloaded; a pending download from a retained instance starts
        // nothing new and its callbacks deliver the result.
        if (mReferenceAsset == null)
        {
            if (isAdded())
                Toast.makeText(getActivity(), getString(R.string.error_no_contents), Toast.LENGTH_SHORT).show();
        }
        else if (downloadFileTask == null)
        {
            if (mFromHtmlLink)
            {
                updatePreview(mReferenceAsset.getLink(), null);
            }
            else
            {
                // The shared flags stop a second download or an unzip restart when the view is
                // recreated while that work is still running.
                if (!mIsDownloadingFile && !mIsUnzipping)
                {
                    String folder = Globals.getMfpFilePath(getActivity(), mMfpItem);
                    String fileName = mReferenceAsset.getFile();

                    // The download goes to the item's folder when the file is already there with
                    // content, and otherwise to the cache folder.
                    boolean isFileContentfulDownloaded = Utils.isFileContentfulDownloaded(folder, fileName);

                    // If the file is not downloaded, get it in the cache directory
                    if (!isFileContentfulDownloaded)
                    {
                        folder = Globals.getCacheFilePath(getActivity());
                    }

                    // onPreExecute shows the progress bar and sets the flag; onSuccess and
                    // onFailed both clear the task reference and the flag, so a later
                    // onViewCreated may start a fresh download.
                    downloadFileTask = new DownloadFileTask(mReferenceAsset.getLink(), folder, fileName, new DownloadFileTask.DownloadFileTaskListener()
                    {
                        @Override
                        public void onPreExecute()
                        {
                            showProgressBar(getActivity(), getString(R.string.loading));
                            mIsDownloadingFile = true;
                        }

                        @Override
                        public void onSuccess(String file)
                        {
                            dismissProgressBar();
                            downloadFileTask = null;
                            mIsDownloadingFile = false;

                            // A successful task that returns a null path counts as a load failure;
                            // that toast is shown only while attached, because getString needs an
                            // attached fragment.
                            if (file != null)
                                updatePreview(file, null);
                            else if (isAdded())
                                Toast.makeText(getActivity(), getString(R.string.error_unable_load_content), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFailed()
                        {
                            dismissProgressBar();
                            downloadFileTask = null;
                            mIsDownloadingFile = false;
                            Toast.makeText(getContext(), R.string.error_unable_load_resource, Toast.LENGTH_SHORT).show();
                        }
                    });
                    // Start the download after a short delay
                    Handler handler = new Handler();
                    // The field is copied to a local so the delayed lambda runs this exact task
                    // even if the field is cleared or replaced during the 190 ms delay.
                    DownloadFileTask task = downloadFileTask;
                    handler.postDelayed(() -> task.execute(), 190);
                }
            }
        }

        Log.d(TAG, "<== onViewCreated() - ReferenceFragment");
    }

    @Override public void onPrepareOptionsMenu(Menu menu)
    {
        // Destroy the menu from base activity
        menu.clear();
    }

    /**
     * Stores the three static flags so onCreateView can show the matching progress message after
     * recreation.
     */
    @Override public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        outState.putBoolean(Defines.ARG_STATE_DOWNLOADINGFILE, mIsDownloadingFile);
        outState.putBoolean(Defines.ARG_STATE_UNZIPPING, mIsUnzipping);
        outState.putBoolean(Defines.ARG_STATE_LOADINGPAGE, mIsLoadingPage);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Set on every resume, with an empty title when there is no asset.
        m_headerTitle.setText( mReferenceAsset != null ? mReferenceAsset.getTitle() : "");
    }

    /**
     * Returns early when detached or when both arguments are null; otherwise it checks file with
     * Utils in the order PDF, HTML, ZIP and treats anything else as an image.
     */
    private void updatePreview(final String file, File[] files)
    {
        if (!isAdded()) return;

        if (file == null && files == null) return;

        if (Utils.IsPDFFile(file))
        {
            mPdfView.setVisibility(View.VISIBLE);
            // spacing(5) leaves a gap between rendered pages.
            mPdfView.fromFile(new File(file))
                    .spacing(5)
                    .load();
        }
        else if (Utils.IsHTMLFile(file))
        {
            // HTML opens at the asset's hash as an anchor; CustomWebViewClient drives the progress
            // bar and the page-load flag.
            loadWebView(file, mReferenceAsset.getHash(), new CustomWebViewClient());
        }
        else if (Utils.IsZIPFile(file))
        {
            // The ZIP is unpacked into the app's files directory; the task receives the ZIP as a
            // file URI together with the asset's last-updated value, and an empty result path is
            // treated as failure.
            String zipPath = file;
            String filePath = getActivity().getFilesDir().toString();
            String lastUpdated = mReferenceAsset.getLastUpdated();
            String uriPath = "file:///" + zipPath;

            // Skips the unzip while another one is running or a page is loading, for example when
            // the view is recreated and the shared flags are still set.
            if ( mIsUnzipping == false && mIsLoadingPage == false )
            {
                unzipFileTask = new UnzipFileTask(filePath, uriPath, lastUpdated, new UnzipFileTask.UnzipFileTaskListener()
                {
                    @Override
                    public void onPreExecute()
                    {
                        showProgressBar(getActivity(), "Getting content...");
                        mIsUnzipping = true;
                    }

                    @Override
                    public void onPostExecute(String file)
                    {
                        dismissProgressBar();
                        unzipFileTask = null;
                        mIsUnzipping = false;

                        if (file.isEmpty())
                        {
                            Toast.makeText(getActivity(), getString(R.string.error_unable_load_content), Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            // Open html
                            loadWebView(file, mReferenceAsset.getHash(), new CustomWebViewClient()
                            {
                                @Override
                                public boolean shouldOverrideUrlLoading(WebView view, String url)
                                {
                                    // If pdf is clicked, open it with service navi pdf viewer
                                    if ( Utils.IsPDFFile(url) )
                                    {
                                        url = url.substring(url.indexOf("//"), url.length());
                                        ReferenceAsset referenceAsset = new ReferenceAsset();
                                        referenceAsset.setLink(url);

                                        // showFavorite false, fromHtmlLink true and
                                        // isDirectContent false, so the new fragment shows the
                                        // link directly with no download and no content event.
                                        ReferenceFragment referenceFragment = ReferenceFragment.newInstance(mEntry, mMfpItem, referenceAsset, false, true, false);

                                        FragmentManager fragmentManager = Objects.requireNonNull(getActivity()).getSupportFragmentManager();
                                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                                        // Replacing the fragment and adding it to the back stack
                                        // lets the back arrow return to this HTML page; returning
                                        // true stops the WebView from loading the PDF itself.
                                        transaction.replace(R.id.frameLayout, referenceFragment, ReferenceFragment.TAG);
                                        transaction.addToBackStack(ReferenceFragment.TAG);
                                        transaction.commit();
                                        return true;
                                    }

                                    // Any other URL is left for the WebView to load itself.
                                    return false;
                                }
                            } );
                        }
                    }
                });

                unzipFileTask.execute();
            }
        }
        else
        {
            // Handle image
            m_ImageView.setVisibility(View.VISIBLE);

            try
            {
                // A failure here is only printed, and the image view stays visible but empty.
                Bitmap imageBitmap = Memory.loadBitmapFromFile(new File(file));
                m_ImageView.setImageBitmap(imageBitmap);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    private void loadWebView(String file, String hash, WebViewClient webViewClient)
    {
        // Open html
        m_WebView.setVisibility(View.VISIBLE);
        m_WebView.getSettings().setJavaScriptEnabled(true);
        m_WebView.getSettings().setLoadWithOverviewMode(true);
        m_WebView.getSettings().setUseWideViewPort(true);
        m_WebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        m_WebView.getSettings().setDomStorageEnabled(true);
        m_WebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        m_WebView.setWebChromeClient(new WebChromeClient());
        m_WebView.setWebViewClient(webViewClient);

        // Enable zoom control
        m_WebView.getSettings().setBuiltInZoomControls(true);
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        m_WebView.getSettings().setDisplayZoomControls(false);

        // Allow loading local html content
        m_WebView.getSettings().setAllowFileAccess(true);

        if ( !hash.isEmpty() )
            m_WebView.loadUrl("file:///" + file + "#" + hash);
        else
            m_WebView.loadUrl("file:///" + file);
    }

    /**
     * The host must implement FavoritesListener or a RuntimeException is thrown, so the favorite
     * click handler can call the listener without a null check.
     */
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        if (!(context instanceof FavoriteController.FavoritesListener))
        {
            throw new RuntimeException(context.toString() + " must implement FavoritesListener");
        }

        favoritesListener = (FavoriteController.FavoritesListener) context;
    }

    /**
     * On handheld devices, the screen goes back to portrait unless the activity is only being
     * recreated for a configuration change, so a video that is being rotated keeps rotation
     * enabled.
     */
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        // If phone then need to disable rotation again
        if ( getResources().getBoolean(R.bool.isHandheld) && !Objects.requireNonNull(getActivity()).isChangingConfigurations() )
            Objects.requireNonNull(getActivity()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Shows the progress bar while a page loads and keeps mIsLoadingPage in step with it; the ZIP
     * path subclasses it to also catch PDF links.
     */
    private class CustomWebViewClient extends WebViewClient
    {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            showProgressBar(getActivity(), "");
            mIsLoadingPage = true;
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            dismissProgressBar();
            mIsLoadingPage = false;
        }
    }
}
