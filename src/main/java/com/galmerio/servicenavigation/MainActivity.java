/*
 * Runs the app's main screen: a drawer activity that swaps content fragments in one frame, shows a
 * menu or settings list inside the drawer, and acts as listener for the fragment interfaces it
 * implements. Callbacks store their arguments in fields and then call switchMainViewFragment,
 * which builds the next screen from those fields, so each field must be set before the switch.
 * Model lists come from a background task and persist through Globals; a model's offline content
 * is synced from a Vault and then downloaded under a progress dialog. Dialog flags and lists are
 * saved with the instance state and restored on recreation.
 */
package com.galmerio.servicenavigation;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.contentful.vault.SyncCallback;
import com.contentful.vault.SyncResult;
import com.contentful.vault.Vault;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.galmerio.servicenavigation.api.APIClient;
import com.galmerio.servicenavigation.common.Defines;
import com.galmerio.servicenavigation.common.Globals;
import com.galmerio.servicenavigation.content.ContentController;
import com.galmerio.servicenavigation.content.ContentExtensionController;
import com.galmerio.servicenavigation.content.DownloadFileTask;
import com.galmerio.servicenavigation.content.DownloadMediaFilesFromVaultTask;
import com.galmerio.servicenavigation.content.GetMFPModelsTask;
import com.galmerio.servicenavigation.content.OnlineCacheController;
import com.galmerio.servicenavigation.controllers.AITimerController;
import com.galmerio.servicenavigation.event.OnAnalyticsDialog;
import com.galmerio.servicenavigation.event.OnDiagnosticListener;
import com.galmerio.servicenavigation.model.AppUserGuideEntry;
import com.galmerio.servicenavigation.model.DeviceInfoItem;
import com.galmerio.servicenavigation.model.Favorite;
import com.galmerio.servicenavigation.model.MFPDetailsItem;
import com.galmerio.servicenavigation.model.MFPItem;
import com.galmerio.servicenavigation.model.MaintenanceDataItem;
import com.galmerio.servicenavigation.model.ReferenceAsset;
import com.galmerio.servicenavigation.model.SearchEntry;
import com.galmerio.servicenavigation.model.json.aidiagnostic.CurrentUnits;
import com.galmerio.servicenavigation.model.json.aidiagnostic.DeviceStatusSummary;
import com.galmerio.servicenavigation.model.json.aidiagnostic.UnitInfoList;
import com.galmerio.servicenavigation.model.json.aidiagnostic.Units;
import com.galmerio.servicenavigation.model.json.imagediagnostic.Detail;
import com.galmerio.servicenavigation.model.json.imagediagnostic.ImageDiagnosticReport;
import com.galmerio.servicenavigation.utils.AnalyticsAuthentication;
import com.galmerio.servicenavigation.utils.Common;
import com.galmerio.servicenavigation.utils.FirebaseGoogleAnalytics;
import com.galmerio.servicenavigation.utils.Utils;
import com.galmerio.servicenavigation.vault.ContentExtension;
import com.galmerio.servicenavigation.vault.MainModel;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Fragments call back through these interfaces, and the handlers below keep the navigation state
 * in this activity's fields.
 */
public class MainActivity extends BaseActivity
        implements NaviSearchFragment.OnHomeFragmentListener,
        ServiceNaviFragment.OnSelectModelListener,
        ModelDetailsFragment.OnModelDetailsListener,
        ManualFragment.OnManualListener,
        ProductInfoFragment.OnProductInfoListener,
        SettingsOperationFragment.OnSettingsOperationListener,
        PreventiveMeasureFragment.OnPreventiveMeasureListener,
        SearchFragment.OnSearchListener,
        FavoritesFragment.OnFavoriteListener,
        ReferenceListener,
        VideoFragment.OnVideoListener,
        HomeScreenFragment.OnHomeScreenFragmentInteractionListener,
        NavMenuFragment.OnNavMenuFragmentInteractionListener,
        SettingsFragmentList.OnSettingsFragmentInteractionListener,
        AppUserGuideFragment.OnUserGuideFragmentInteractionListener,
        AppUserGuideFragment.OnSelectHelpListener,
        ServiceBulletinFragment.OnServiceBulletinFragmentInteractionListener,
        FavoriteController.FavoritesListener,
        AnalyticsAuthentication.OnAnalyticsAuthentication,
        AIDiagnosisFragment.OnAIDiagnosisFragmentInteractionListener,
        AIDiagnosisDeviceSummary.OnAISummaryDiagnosisFragmentInteractionListener,
        HistoryFragment.OnHistoryFragmentInteractionListener,
        ImageDiagnosticFragment.OnImageDiagnosticFragmentImpl,
        OnDiagnosticListener {

    public static final String TAG = "MainActivity";
    /**
     * Static, like the dialog, bar and count fields below, so the value is shared by every
     * instance in the process and outlives a recreated activity; parseSavedInstance still
     * overwrites it from the bundle.
     */
    private static boolean mIsProgressShowing;

    /**
     * True while DownloadMediaFilesFromVaultTask runs. syncContentsFromVault skips the media
     * download while it is set, and parseSavedInstance uses it to pick the download bar over the
     * spinner.
     */
    private static boolean mIsDownloading;

    /**
     * True while the legal notices dialog shows; saved and restored so showLegalDialog runs again
     * after recreation.
     */
    private static boolean mIsLegalShowing;

    /**
     * Download dialog built by showProgressBarDownload; closed by its cancel button, by the
     * finished download task and in onDestroy.
     */
    private static AlertDialog mDownloadProgressDialog;

    /**
     * Spinner from showProgressDialog. Only the latest one is held; dismissProgressDialog
     * dismisses it and sets the field back to null.
     */
    private static ProgressDialog mProgressDialog;

    /**
     * Bar inside the download dialog; updateProgressBar writes to it only while it is non-null.
     */
    private static ProgressBar mProgressBar;

    private static final String QOPPA_LICENSE_KEY = "YOUR_QOPPA_LICENSE_KEY";
    /**
     * Last download percentage, 0 to 100, written by updateProgressBar. It is saved across
     * recreation so a rebuilt bar starts from it, judged when the download ends, and then reset to
     * 0.
     */
    private static int mProgressCount;

    /**
     * ButterKnife fills these view fields in onCreate; they are null until ButterKnife.bind runs.
     */
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.appBar)
    AppBarLayout mAppBarLayout;

    @BindView(R.id.frameLayout)
    FrameLayout mContent;

    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;

    @BindView(R.id.nav_view)
    NavigationView mNavigationView;

    @BindView(R.id.backButton)
    ImageView mBackButton;

    private SharedPreferences mPreferences;

    private DeviceStatusSummary mSummary;

    private UnitInfoList mUnitInfoList;

    /**
     * Current model list, from Globals, the saved state or the latest fetch. Sync flags and local
     * image paths are changed on its items in place, and it is handed to the model list screens.
     */
    private ArrayList<MFPItem> mMfpModels;

    /**
     * Model the content screens work on. Most model-content cases of switchMainViewFragment show a
     * toast and do not switch while it is null.
     */
    private MFPItem mMfpSelected = null;

    /**
     * Last entry picked from a list, a search or favorites; detail, reference and bulletin screens
     * are built from it, and favorite deletion removes it.
     */
    private SearchEntry mCurrentEntry = null;

    /**
     * Asset the reference screens open; set from a single-detail entry or by onReferenceClicked.
     */
    private ReferenceAsset mReferenceAsset = null;

    /**
     * Category lists read from the Vault of a synced model; each is sorted before its screen
     * opens, and resetAllLists clears them when another model is picked.
     */
    private List<SearchEntry> mProductInfoList;

    private List<SearchEntry> mPreventiveMeasureList;

    private List<SearchEntry> mSettingsOperationList;

    private List<SearchEntry> mManualsList;

    private List<SearchEntry> mVideoList;

    private ArrayList<Favorite> mFavorites;

    /**
     * Favorites of the selected model, read from FavoriteController before the favorites screen
     * opens and again after favorites change.
     */
    private List<SearchEntry> mFavoritesList;

    private WifiManager mWifiManager;

    /**
     * True while a model fetch runs; onCreate and onModelsRefresh check it so a second fetch is
     * not started.
     */
    private boolean mIsGettingMFPModels = false;

    /**
     * Each of these flags is true only while its dialog is visible. They are saved in
     * onSaveInstanceState so parseSavedInstance can open the same dialog again; the session flag
     * is not saved and only stops a second expiry dialog.
     */
    private boolean mIsLogoutShowing = false;

    private boolean mIsDeleteShowing = false;

    private boolean mIsWifiOnlyShowing = false;

    private boolean mIsOfflineContentDialog = false;

    private boolean mIsFavoriteDeleteShowing = false;

    private boolean mIsSessionExpiredShowing = false;

    /**
     * Diagnostic screen arguments. The onShow callbacks write them just before switching, and
     * switchMainViewFragment reads them when it builds the matching fragment.
     */
    private String aiCodeSelected;

    private ArrayList<MaintenanceDataItem> aiDiagMk;

    private ArrayList<MaintenanceDataItem> aiDiagCassettes;

    private ArrayList<DeviceInfoItem> mFirmwares;

    private ArrayList<DeviceInfoItem> mEnhancements;

    private String aiItemSelected;

    private String aiDiagSerialNumber;

    private CurrentUnits mCurrentUnits;

    private Units mHistoryUnit;

    /**
     * Keeps one timer expiry dialog at a time: set when the dialog shows, cleared by its OK
     * button.
     */
    private boolean mIsAITimerExpired = false;

    private ContentController contentController = null;

    /**
     * Vault of the selected model, fetched again each time content is read or deleted.
     */
    private Vault mCurrentMFPVault = null;

    /**
     * Passed to detail and reference screens. The entry-click handlers set it to true;
     * onReferenceClicked takes it from its caller.
     */
    private boolean mShowAsFavorite = false;

    /**
     * True while the analytics consent dialog shows, so it is reopened after recreation.
     */
    private boolean mIsDataCollected;

    /**
     * Top-level screen the drawer menu marks. setCurrentMenu compares it with the new choice to
     * stop an AI timer, and onAITimerFinished reads it to decide whether an expiry dialog applies.
     */
    private Defines.FRAGMENTS mCurrentMenuFragment;

    /**
     * Handed to ReferenceFragment. Handlers that open a single asset straight from an entry set it
     * to true; building a manual detail screen sets it to false.
     */
    private boolean mIsDirectReferenceContent;

    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Set in onAttachFragment when the settings list attaches, and told when the user declines
     * analytics.
     */
    private OnAnalyticsDialog mAnalyticsDialogListener;

    private boolean mIsSearchFromHome = false;

    /**
     * Top-level screen queued by onNavMenuItemClicked. The drawer's close callback shows it,
     * clears it and unlocks the drawer.
     */
    private Defines.FRAGMENTS mFragmentToSwitch = null;

    /**
     * Held so the download dialog's cancel button can cancel the running task.
     */
    private DownloadMediaFilesFromVaultTask mDownloadMediaFilesFromVaultTask = null;

    /**
     * Arguments for the report image screen, set by onShowImageDiagnostic.
     */
    private Detail mDiagnosticImageReportDetail;

    private byte[] mDetailImageDataBytes;

    /**
     * Handles the request to delete the collected analytics data.
     */
    private AnalyticsAuthentication mAnalyticsAuthentication;

    /**
     * Report for the report detail screen, set by showDiagnosticReportDetail.
     */
    private ImageDiagnosticReport mImageDiagnosticReport;

    /**
     * Sets up the drawer, notification channel and topics, then picks a start path: restore from
     * saved state, load or fetch models for a logged-in user, or go to login.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // The same file name is opened again in onDataCollectionShowDialog, so both read and write
        // one store.
        mPreferences = getSharedPreferences("ServiceNaviPrefs", Context.MODE_PRIVATE);
        mIsDirectReferenceContent = true;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(R.string.app_name);
        getSupportActionBar().setElevation(0);
        mNavigationView.setElevation(0);
        // The toggle's callbacks move the page along with the drawer and carry out a queued
        // top-level switch once the drawer has closed.
        ActionBarDrawerToggle toggle =
                new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar,
                        R.string.nav_open, R.string.nav_closed) {
                    public void onDrawerSlide(View drawerView, float slideOffset) {
                        super.onDrawerSlide(drawerView, slideOffset);
                        // Moves content and app bar by the opened share of the drawer's width,
                        // pushing the page aside; with a 600 px drawer at offset 0.5 both shift
                        // 300 px.
                        float moveFactor = (mNavigationView.getWidth() * slideOffset);
                        mContent.setTranslationX(moveFactor);
                        mAppBarLayout.setTranslationX(moveFactor);
                    }

                    public void onDrawerClosed(View view) {
                        // When the settings list is still in the drawer on close, it is popped and
                        // any queued switch is left for a later close. Otherwise a screen queued
                        // by onNavMenuItemClicked is shown now, while the drawer is out of view.
                        Fragment settingsFragment = getSupportFragmentManager().
                                findFragmentByTag("SettingsFragment");
                        if (settingsFragment != null && settingsFragment.isAdded()) {
                            popSettings();
                            return;
                        } else if (mFragmentToSwitch != null) {
                            switchMainViewFragment(mFragmentToSwitch, false);
                            mFragmentToSwitch = null;

                            // onNavMenuItemClicked locked the drawer closed and faded the content
                            // to 0; this undoes both, bringing the new screen in over 200 ms.
                            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNDEFINED);
                            mContent.setAlpha(0.0f);
                            mContent.setVisibility(View.VISIBLE);
                            mContent.animate().alpha(1.0f).setDuration(200);
                        }
                        super.onDrawerClosed(view);
                    }
                };

        // A transparent scrim leaves the pushed page undimmed.
        mDrawerLayout.setScrimColor(Color.TRANSPARENT);
        mDrawerLayout.setDrawerListener(toggle);
        toggle.syncState();
        // The back arrow in the bar closes the settings list shown inside the drawer.
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popSettings();
            }
        });

        ActivityManager activityManager
                = (ActivityManager) getApplicationContext().getSystemService(
                Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        android.os.Process.myPid();
        int appMem = activityManager.getMemoryClass();
        // Scales the file size limit with the app's memory class in MB: a class of 192 gives 192 /
        // 48 × 614400 = 2457600, plus 409600 here, so 2867200 bytes. The result is kept in a
        // static field of Defines.
        Defines.MAX_FILE_SIZE_DISPLAY = (int) (appMem / 48f * (1024 * 600));
        Defines.MAX_FILE_SIZE_DISPLAY += 400 * 1024;

        // Notification channels exist from API 26 on; creating the channel on every start is
        // allowed, and an existing id is not duplicated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "service_navi_channel_id";
            String channelName = getString(R.string.app_name) + " channel";
            String channelDescription = "Notifications from NAVI Server";
            int channelImportance = NotificationManager.IMPORTANCE_DEFAULT;

            NotificationChannel channel = new NotificationChannel(channelId, channelName, channelImportance);
            channel.setDescription(channelDescription);

            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }

        //Subscribe to the general topics
        FirebaseMessaging.getInstance().subscribeToTopic(getString(R.string.topic_env));

        // Topics every install joins, before the login check below.
        FirebaseMessaging.getInstance().subscribeToTopic("P-All");

        FirebaseMessaging.getInstance().subscribeToTopic("P-Android");

        FirebaseMessaging.getInstance().subscribeToTopic("L-All");

        FirebaseMessaging.getInstance().subscribeToTopic("U-All");

        //Subscribe to language topic
        String locale = getString(R.string.topic_locale);
        // The locale topic is also stored as currentLocale in the preferences.
        FirebaseMessaging.getInstance().subscribeToTopic(locale);
        mPreferences.edit().putString("currentLocale", locale).apply();

        // Saved state wins: a recreated activity restores its fields and dialogs and does not
        // reload models here. A fresh start with a stored login loads data; otherwise login
        // starts.
        if (savedInstanceState != null) {
            parseSavedInstance(savedInstanceState);
        } else if (mPreferences.getBoolean(Defines.PREFS_IS_LOGGEDIN, false)) {
            // Joins the user topic that matches the login type; a group login with no stored
            // domain joins none.
            Defines.AUTH_TYPE authType = Utils.getCurrentAuthType(MainActivity.this);
            switch (authType) {
                case KFS:
                    FirebaseMessaging.getInstance().subscribeToTopic("U-kfs");
                    break;
                case KDC_G:
                    String domain = mPreferences.getString(Defines.PREFS_DOMAIN, "");
                    if (!domain.isEmpty()) {
                        FirebaseMessaging.getInstance().subscribeToTopic("U-" + domain);
                    }
                    break;
                case PARTNER:
                    FirebaseMessaging.getInstance().subscribeToTopic("U-external.local");
                    break;
                default:
                    break;
            }
            // An access tag is made once per login; logout removes it, so the next login makes a
            // new one.
            if (!mPreferences.contains(Defines.PREFS_ACCESS_CONTROL_TAG)) {
                Utils.generateAccessTag(this);
            }
            // Cached models show at once. With none, a fetch runs and loadInitalFragments follows
            // when it returns a list.
            Globals.loadPersistentData(this);
            mMfpModels = Globals.getMfpModels();
            mFavorites = Globals.getFavorites();
            if (mMfpModels != null && !mMfpModels.isEmpty()) {
                loadInitalFragments();
            } else if (!mIsGettingMFPModels) {
                getMFPModels();
            }
            // The consent dialog shows at start until it has been dismissed once, since its
            // dismiss listener sets PREFS_ANALYTICS_FIRST_DISPLAY.
            boolean isFirstTimeAnalytics = mPreferences.getBoolean(Defines.PREFS_ANALYTICS_FIRST_DISPLAY, false);
            if (!isFirstTimeAnalytics) {
                onDataCollectionShowDialog();
            }
        } else {
            // startLoginActivity finishes this activity, so no fragments are loaded on this path.
            startLoginActivity();
        }

        // Each timer calls back when it ends; the check drops calls while the activity is not
        // resumed, and onResume runs the check again so an expiry seen in the background shows on
        // return.
        AITimerController.getAIDiagnosticInstance().setListener(() -> {
            if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                onAITimerFinished();
            }
        });

        AITimerController.getImageDiagnosticInstance().setListener(() -> {
            if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                onAITimerFinished();
            }
        });
    }

    /**
     * A press that lands outside the focused text field clears its focus and hides the keyboard.
     * The event is still passed on, so the tapped view acts as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            View view = getCurrentFocus();

            if (view instanceof EditText) {

                Rect outR = new Rect();
                view.getGlobalVisibleRect(outR);

                if (!outR.contains((int) event.getRawX(), (int) event.getRawY())) {
                    view.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

            }

        }

        return super.dispatchTouchEvent(event);

    }

    /**
     * Shows the expiry dialog only when the finished timer belongs to the screen now selected; a
     * finished image timer while AI_DIAGNOSIS is current shows nothing.
     */
    private void onAITimerFinished() {
        if (mCurrentMenuFragment == Defines.FRAGMENTS.AI_DIAGNOSIS &&
                AITimerController.getAIDiagnosticInstance().isFinished()) {
            setAITimerExpireDialog();
        } else if (mCurrentMenuFragment == Defines.FRAGMENTS.AI_IMAGE_DIAGNOSTIC && AITimerController.getImageDiagnosticInstance().isFinished()) {
            setAITimerExpireDialog();
        }
    }

    private void setAITimerExpireDialog() {
        // The flag blocks repeat dialogs when the lifecycle hooks and the timer callback all fire.
        // The dialog cannot be cancelled, so the only exit is OK, which goes Home, and
        // setCurrentMenu then stops the diagnostic timer.
        if (!mIsAITimerExpired) {
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.diagnostic)
                    .setMessage(R.string.session_has_expired)
                    .setPositiveButton(R.string.ok, (dialogInterface, i) -> {
                        switchMainViewFragment(Defines.FRAGMENTS.HOME, false);
                        setCurrentMenu(Defines.FRAGMENTS.HOME);
                        mIsAITimerExpired = false;
                    })
                    .setCancelable(false)
                    .create();
            dialog.show();
            mIsAITimerExpired = true;
        }
    }

    /**
     * First fetch, used when no models are cached. The spinner stays until the task returns; a
     * null result loads no screens.
     */
    private void getMFPModels() {

        GetMFPModelsTask getMFPModelsTask = new GetMFPModelsTask(new GetMFPModelsTask.GetMFPModelsTaskListener() {

            @Override
            public void onPreExecute() {
                showProgressDialog(getString(R.string.updating_model_list));
                mIsGettingMFPModels = true;
            }

            @Override
            public void onPostExecute(ArrayList<MFPItem> mfpModelItems) {
                mIsGettingMFPModels = false;
                dismissProgressDialog();
                if (mfpModelItems != null) {
                    mMfpModels = mfpModelItems;

                    // Images download in the background from here; the list is added to the known
                    // models, saved, and then the first screens are shown.
                    downloadMFPImages();

                    for (MFPItem mfpItem : mMfpModels) {
                        Globals.addKnownMfpModels(mfpItem);
                    }
                    Globals.setMfpModels(mMfpModels);
                    Globals.savePersistentData(MainActivity.this);
                    loadInitalFragments();
                }
            }
        });
        getMFPModelsTask.execute();
    }

    /**
     * Puts back the fields onSaveInstanceState wrote and reopens what was showing. Keys missing
     * from the bundle give null lists and false flags.
     */
    private void parseSavedInstance(Bundle savedInstanceState) {
        mMfpModels = (ArrayList<MFPItem>) savedInstanceState.getSerializable(Defines.ARG_MODEL_LIST);
        mMfpSelected = (MFPItem) savedInstanceState.getSerializable(Defines.ARG_SELECTED_MFP);
        mCurrentEntry = (SearchEntry) savedInstanceState.getSerializable(Defines.ARG_CURRENT_ENTRY);
        mManualsList = (ArrayList<SearchEntry>) savedInstanceState.getSerializable(Defines.ARG_MANUALS_LIST);
        mSettingsOperationList = (ArrayList<SearchEntry>) savedInstanceState.getSerializable(Defines.ARG_SETTINGS_OPERATION_LIST);
        mProductInfoList = (ArrayList<SearchEntry>) savedInstanceState.getSerializable(Defines.ARG_PRODUCT_INFO_LIST);
        mPreventiveMeasureList = (ArrayList<SearchEntry>) savedInstanceState.getSerializable(Defines.ARG_PREVENTIVE_MEASURES_LIST);
        mVideoList = (ArrayList<SearchEntry>) savedInstanceState.getSerializable(Defines.ARG_VIDEOS_LIST);
        mFavorites = (ArrayList<Favorite>) savedInstanceState.getSerializable(Defines.ARG_FAVORITES_LIST);
        mCurrentMenuFragment = (Defines.FRAGMENTS) savedInstanceState.getSerializable(Defines.ARG_STATE_LAST_FRAGMENT);

        mIsSearchFromHome = savedInstanceState.getBoolean(Defines.ARG_HOME_SEARCH, false);
        mIsLogoutShowing = savedInstanceState.getBoolean(Defines.ARG_STATE_LOGOUT_SHOWING, false);
        mIsDeleteShowing = savedInstanceState.getBoolean(Defines.ARG_STATE_DELETE_SHOWING, false);
        mIsWifiOnlyShowing = savedInstanceState.getBoolean(Defines.ARG_STATE_WIFI_ONLY_SHOWING, false);
        mIsOfflineContentDialog = savedInstanceState.getBoolean(Defines.ARG_STATE_OFFLINE_SHOWING, false);
        mIsFavoriteDeleteShowing = savedInstanceState.getBoolean(Defines.ARG_STATE_FAVORITE_DELETE_SHOWING, false);
        mIsLegalShowing = savedInstanceState.getBoolean(Defines.ARG_STATE_EULA_SHOWING, false);
        mIsDownloading = savedInstanceState.getBoolean(Defines.ARG_STATE_DOWNLOADING, false);
        mIsProgressShowing = savedInstanceState.getBoolean(Defines.ARG_STATE_PROGRESS_SHOWING, false);
        mIsDownloading = savedInstanceState.getBoolean(Defines.ARG_STATE_DOWNLOADING, false);
        mIsDataCollected = savedInstanceState.getBoolean(Defines.ARG_STATE_DATA_COLLECTION, false);
        // getInt gives 0 when the key is absent.
        mProgressCount = savedInstanceState.getInt(Defines.ARG_DOWNLOAD_PROGRESS);

        // A running download restores its bar at the saved percentage; otherwise a spinner is
        // shown.
        if (mIsProgressShowing) {
            if (mIsDownloading) {
                showProgressBarDownload(getString(R.string.downloading));
            } else {
                showProgressDialog(getString(R.string.processing));
                // A restored spinner may have no task left to dismiss it, so the user can cancel it.
                if (mProgressDialog != null) {
                    mProgressDialog.setCancelable(true);
                    mProgressDialog.setOnCancelListener(dialog -> mIsProgressShowing = false);
                }
            }
        }

        //Modal dialogs called.
        if (mIsLogoutShowing) {
            // Dialogs reopen in this order, each on top of the last, and each show sets its flag
            // to true again.
            showLogOutDialog();
        }
        if (mIsDeleteShowing) {
            showDeleteModelDialog();
        }
        if (mIsWifiOnlyShowing) {
            showWifiOnlyDownloadDialog();
        }
        if (mIsFavoriteDeleteShowing) {
            showFavoriteDeleteDialog();
        }
        if (mIsOfflineContentDialog) {
            showOfflineContentInfoDialog();
        }
        if (mIsLegalShowing) {
            showLegalDialog();
        }
        // The consent dialog reopens here too, since its flag was saved while it showed.
        if (mIsDataCollected) {
            onDataCollectionShowDialog();
        }
    }

    /**
     * Maps the saved start screen name to a menu entry; an empty or unknown value gives HOME. Only
     * the image diagnostic name is matched ignoring case; the others need an exact match.
     */
    private void loadInitalFragments() {
        Defines.FRAGMENTS targetMenu;
        String initialScreen = mPreferences.getString(Defines.PREFS_INITIAL_SCREEN, "");
        if (initialScreen.equals(ServiceNaviFragment.TAG)) {
            targetMenu = Defines.FRAGMENTS.SERVICE_NAVI;
        } else if (initialScreen.equals(NaviSearchFragment.TAG)) {
            targetMenu = Defines.FRAGMENTS.NAVI_SEARCH;
        } else if (initialScreen.equals("PartsSearchFragment")) {
            targetMenu = Defines.FRAGMENTS.PARTS_SEARCH;
        } else if (initialScreen.equals(AIDiagnosisFragment.TAG)) {
            targetMenu = Defines.FRAGMENTS.AI_DIAGNOSIS;
        } else if (initialScreen.equalsIgnoreCase("ImageDiagnosticFragment")) {
            targetMenu = Defines.FRAGMENTS.AI_IMAGE_DIAGNOSTIC;
        } else {
            targetMenu = Defines.FRAGMENTS.HOME;
        }
        // Set before the menu is built, so setCurrentMenu later compares against the start screen.
        mCurrentMenuFragment = targetMenu;
        NavMenuFragment navMenuFragment = NavMenuFragment.newInstance(targetMenu);
        // The menu fragment is added to the drawer without a back stack entry, then the start
        // screen replaces the frame; the menu's commit also runs in the executePendingTransactions
        // inside switchMainViewFragment.
        switchNavViewFragment(navMenuFragment, "NavMenuFragment", false);
        switchMainViewFragment(targetMenu, false);
    }

    @Override
    protected void onPause() {
        Globals.setPrevLocale(Utils.getCurrentLocale());

        super.onPause();

        // Checks the timers again at pause; onAITimerFinished has no lifecycle check of its own.
        onAITimerFinished();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Shows the expiry dialog when the last login is over a week old; its only button logs
        // out. FirebaseGoogleAnalytics.sendAnalyticsEventAccess runs on every resume.
        if (checkAutoLogout()) {
            showSessionExpiredDialog();
        }
        FirebaseGoogleAnalytics.sendAnalyticsEventAccess(mFirebaseAnalytics, mPreferences, Utils.getCurrentAuthType(this));

        onAITimerFinished();
    }

    private boolean checkAutoLogout() {
        // A session lasts one week (in milliseconds)
        long lastLoginTime = mPreferences.getLong(Defines.PREFS_LOGIN_DATE,
                604800000L);

        Date currentDate = new Date();
        long currentTime = currentDate.getTime();

        long difference = currentTime - lastLoginTime;

        // Expired when more than 604800000 ms (7 days) passed: a login 8 days ago gives 691200000,
        // which is larger. With no stored date, the default 604800000 is used as the login time;
        // the current clock minus that is far above a week, so the check is true.
        return difference > 604800000L;
    }

    @Override
    public void onBackPressed() {

        // Back first closes an open drawer. With an empty back stack the task goes to the
        // background instead of finishing, so the activity stays alive.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            FragmentManager fm = getSupportFragmentManager();
            int stackCount = fm.getBackStackEntryCount();
            if (stackCount == 0) {
                moveTaskToBack(true);
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Each key written here is read back in parseSavedInstance.
        super.onSaveInstanceState(outState);

        outState.putSerializable(Defines.ARG_MODEL_LIST, mMfpModels);
        outState.putSerializable(Defines.ARG_SELECTED_MFP, mMfpSelected);
        outState.putSerializable(Defines.ARG_CURRENT_ENTRY, mCurrentEntry);
        // The casts require the lists to be Serializable, such as ArrayList; any other List class
        // throws ClassCastException here.
        outState.putSerializable(Defines.ARG_MANUALS_LIST, (Serializable) mManualsList);
        outState.putSerializable(Defines.ARG_SETTINGS_OPERATION_LIST, (Serializable) mSettingsOperationList);
        outState.putSerializable(Defines.ARG_PRODUCT_INFO_LIST, (Serializable) mProductInfoList);
        outState.putSerializable(Defines.ARG_PREVENTIVE_MEASURES_LIST, (Serializable) mPreventiveMeasureList);
        outState.putSerializable(Defines.ARG_VIDEOS_LIST, (Serializable) mVideoList);
        outState.putSerializable(Defines.ARG_FAVORITES_LIST, mFavorites);
        outState.putSerializable(Defines.ARG_STATE_LAST_FRAGMENT, mCurrentMenuFragment);

        outState.putBoolean(Defines.ARG_STATE_LOGOUT_SHOWING, mIsLogoutShowing);
        outState.putBoolean(Defines.ARG_STATE_DELETE_SHOWING, mIsDeleteShowing);
        outState.putBoolean(Defines.ARG_STATE_FAVORITE_DELETE_SHOWING, mIsFavoriteDeleteShowing);
        outState.putBoolean(Defines.ARG_STATE_WIFI_ONLY_SHOWING, mIsWifiOnlyShowing);
        outState.putBoolean(Defines.ARG_STATE_OFFLINE_SHOWING, mIsOfflineContentDialog);

        outState.putBoolean(Defines.ARG_STATE_EULA_SHOWING, mIsLegalShowing);
        outState.putBoolean(Defines.ARG_STATE_DATA_COLLECTION, mIsDataCollected);

        outState.putBoolean(Defines.ARG_STATE_PROGRESS_SHOWING, mIsProgressShowing);
        outState.putBoolean(Defines.ARG_STATE_DOWNLOADING, mIsDownloading);
        outState.putInt(Defines.ARG_DOWNLOAD_PROGRESS, mProgressCount);
        outState.putBoolean(Defines.ARG_HOME_SEARCH, mIsSearchFromHome);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        getMenuInflater().inflate(R.menu.options_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The toolbar's home button opens the drawer.
        if (id == android.R.id.home) {
            if (mDrawerLayout != null) {
                mDrawerLayout.openDrawer(GravityCompat.START);
            }
            return true;
        } else if (id == R.id.action_about) {
            Intent intent = new Intent(this, AboutActivity.class);
            startActivity(intent);
            return true;
        } else if (id == R.id.action_legal) {
            showLegalDialog();
            return true;
        } else if (id == R.id.privacy_policy) {
            openPrivacyPolicyLink();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the bundled EULA page in a WebView; OK and back both clear the flag that
     * parseSavedInstance uses to reopen it.
     */
    private void showLegalDialog() {
        WebView webView = (WebView) getLayoutInflater().inflate(R.layout.eula, null);
        webView.loadUrl("file:///android_asset/eula/eula.html");

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.legal_notices))
                .setView(webView)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        mIsLegalShowing = false;
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        mIsLegalShowing = false;
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                })
                .create();
        builder.show();
        mIsLegalShowing = true;
    }

    private void openPrivacyPolicyLink() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "https://www.privacy.example/privacy/mobile/index_en.html"));
        startActivity(intent);
    }

    /**
     * Creates an alert dialog for the logout procedure.
     */
    private void showLogOutDialog() {
        AlertDialog dialog = new AlertDialog.Builder(MainActivity.this)
                .setTitle(R.string.logout)
                .setMessage(R.string.prompt_logout)
                .setPositiveButton(getResources().getString(R.string.logout), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        logout();
                        mIsLogoutShowing = false;
                    }
                })
                .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        mIsLogoutShowing = false;
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        mIsLogoutShowing = false;
                    }
                })
                .create();
        // Shown only while the activity is not finishing, so the dialog is not attached to a
        // closing window; the flag is set only when it actually shows.
        if (!isFinishing()) {
            dialog.show();
            mIsLogoutShowing = true;
        }
    }

    private void showSessionExpiredDialog() {
        // Guarded by its own flag because onResume and the AI screens can each ask for it. It
        // cannot be cancelled; OK logs out.
        if (!mIsSessionExpiredShowing) {
            AlertDialog dialog = new AlertDialog.Builder(MainActivity.this)
                    .setTitle(R.string.logout)
                    .setMessage(R.string.msg_session_expired)
                    .setCancelable(false)
                    .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            mIsSessionExpiredShowing = false;
                            logout();
                        }
                    })
                    .create();
            dialog.show();
            mIsSessionExpiredShowing = true;
        }
    }

    /**
     * Process logout procedure.
     */
    private void logout() {
        // Clears login state and auth data first, then resets the API client, drops the online
        // cache and calls AITimerController.clearTimer, then leaves the user topic and opens
        // login.
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean(Defines.PREFS_IS_LOGGEDIN, false);
        editor.remove(Defines.PREFS_ACCESS_CONTROL_TAG);
        editor.remove(Defines.PREFS_IS_KDC_COMPANY);
        editor.remove(Defines.PREFS_KDC_AUTH_TOKEN);
        editor.apply();

        APIClient.resetRetrofitClient();
        OnlineCacheController.deleteAllOnlineCache();
        AITimerController.clearTimer();

        Defines.AUTH_TYPE authType = Utils.getCurrentAuthType(this);
        // Leaves the user topic onCreate joined for this login type.
        switch (authType) {
            case KFS:
                FirebaseMessaging.getInstance().unsubscribeFromTopic("U-kfs");
                break;
            case KDC_G:
                String domain = mPreferences.getString(Defines.PREFS_DOMAIN, "");
                FirebaseMessaging.getInstance().unsubscribeFromTopic("U-" + domain);
                break;
            case PARTNER:
                FirebaseMessaging.getInstance().unsubscribeFromTopic("U-external.local");
                break;
            default:
                break;
        }
        startLoginActivity();
    }

    private void startLoginActivity() {
        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        // CLEAR_TOP with NEW_TASK, plus finish(), leaves login as the screen in front with this
        // activity gone.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Builds the screen for one menu or content choice and places it in the frame. Each case
     * returns when the frame already holds that fragment type, so repeated taps do not stack
     * copies; model content cases also return with a toast when no model is selected. With
     * addToBack the new fragment is added over the old one and recorded on the back stack; without
     * it, it replaces the frame's fragments.
     */
    private void switchMainViewFragment(Defines.FRAGMENTS mainFragment, boolean addToBack) {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        Fragment fragment = null;
        boolean isCommitAllowingStateLoss = false;
        StringBuilder sb = new StringBuilder();
        String backstackTag = "";

        switch (mainFragment) {
            case HOME:
                if (currentFragment instanceof HomeScreenFragment) {
                    return;
                } else {
                    fragment = HomeScreenFragment.newInstance();
                    sb.append(getResources().getString(R.string.home));
                    backstackTag = "HomeScreenFragment";
                }
                break;
            case SERVICE_NAVI:
                if (currentFragment instanceof ServiceNaviFragment) {
                    return;
                } else {
                    fragment = ServiceNaviFragment.newInstance(mMfpModels);
                    sb.append(getResources().getString(R.string.service_navi));
                    backstackTag = ServiceNaviFragment.TAG;
                }
                break;
            case NAVI_SEARCH:
                if (currentFragment instanceof NaviSearchFragment) {
                    return;
                } else {
                    fragment = NaviSearchFragment.newInstance(mMfpModels);
                    sb.append(getResources().getString(R.string.navi_search));
                    backstackTag = NaviSearchFragment.TAG;
                }
                break;
            case PARTS_SEARCH:
                if (currentFragment instanceof PartsSearchFragment) {
                    return;
                } else {
                    fragment = PartsSearchFragment.newInstance();
                    backstackTag = "PartsSearchFragment";
                }
                break;

            case APP_USER_GUIDE:
                // An existing guide is kept only when its isBackShowing() is false; otherwise a
                // new one is made, passing addToBack into newInstance.
                if (currentFragment instanceof AppUserGuideFragment &&
                        !((AppUserGuideFragment) currentFragment).isBackShowing()) {
                    return;
                } else {
                    fragment = AppUserGuideFragment.newInstance(addToBack);
                    backstackTag = "AppUserGuideFragment";
                }
                break;

            case FRAGMENT_MODEL_DETAILS:
                if (mMfpSelected == null) {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.error_unable_load_content),
                            Toast.LENGTH_SHORT).show();
                    return;
                } else if (currentFragment instanceof ModelDetailsFragment) {
                    return;
                } else {
                    fragment = ModelDetailsFragment.newInstance(mMfpSelected);
                    if (mMfpSelected != null) {
                        sb.append(mMfpSelected.getMfpLabel());
                    }
                    backstackTag = ModelDetailsFragment.TAG;
                }
                break;
            case FRAGMENT_SEARCH:
                if (mMfpSelected == null) {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.error_unable_load_content),
                            Toast.LENGTH_SHORT).show();
                    return;
                } else if (currentFragment instanceof SearchFragment) {
                    return;
                } else {
                    fragment = SearchFragment.newInstance(mMfpSelected);

                    sb.append(getResources().getString(R.string.search));
                    backstackTag = SearchFragment.TAG;
                }
                break;
            case FRAGMENT_FAVORITES:
                if (mMfpSelected == null) {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.error_unable_load_content),
                            Toast.LENGTH_SHORT).show();
                    return;
                } else if (currentFragment instanceof FavoritesFragment) {
                    return;
                } else {
                    fragment = FavoritesFragment.newInstance(mMfpSelected, mFavoritesList);
                    sb.append(getResources().getString(R.string.favorites));
                    backstackTag = FavoritesFragment.TAG;
                }
                break;
            case FRAGMENT_MANUAL:
                if (mMfpSelected == null) {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.error_unable_load_content),
                            Toast.LENGTH_SHORT).show();
                    return;
                } else if (currentFragment instanceof ManualFragment) {
                    return;
                } else {
                    fragment = ManualFragment.newInstance(mMfpSelected, mManualsList);
                    sb.append(getResources().getString(R.string.manual));
                    backstackTag = ManualFragment.TAG;
                }
                break;
            case FRAGMENT_MANUAL_DETAILS:
                if (mMfpSelected == null) {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.error_unable_load_content),
                            Toast.LENGTH_SHORT).show();
                    return;
                } else if (currentFragment instanceof ManualDetailedFragment) {
                    return;
                } else {
                    fragment = ManualDetailedFragment.newInstance(mMfpSelected, mCurrentEntry,
                            mShowAsFavorite);
                    sb.append(getResources().getString(R.string.manual));
                    backstackTag = ManualDetailedFragment.TAG;
                    mIsDirectReferenceContent = false;
                }
                break;
            case FRAGMENT_PRODUCT_INFORMATION:
                if (mMfpSelected == null) {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.error_unable_load_content),
                            Toast.LENGTH_SHORT).show();
                    return;
                } else if (currentFragment instanceof ProductInfoFragment) {
                    return;
                } else {
                    fragment = ProductInfoFragment.newInstance(mMfpSelected, mProductInfoList);
                    sb.append(getResources().getString(R.string.product_information));
                    backstackTag = ProductInfoFragment.TAG;
                }
                break;

            case FRAGMENT_SETTINGS_OPERATION:
                if (mMfpSelected == null) {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.error_unable_load_content),
                            Toast.LENGTH_SHORT).show();
                    return;
                } else if (currentFragment instanceof SettingsOperationFragment) {
                    return;
                } else {
                    fragment = SettingsOperationFragment.newInstance(mMfpSelected, mSettingsOperationList);
                    sb.append(getResources().getString(R.string.settings_operation));
                    backstackTag = SettingsOperationFragment.TAG;
                }
                break;

            case FRAGMENT_PREVENTIVE_MEASURES:
                if (mMfpSelected == null) {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.error_unable_load_content),
                            Toast.LENGTH_SHORT).show();
                    return;
                } else if (currentFragment instanceof PreventiveMeasureFragment) {
                    return;
                } else {
                    fragment = PreventiveMeasureFragment.newInstance(mMfpSelected,
                            mPreventiveMeasureList);
                    sb.append(getResources().getString(R.string.preventive_measures));
                    backstackTag = PreventiveMeasureFragment.TAG;
                }
                break;
            case FRAGMENT_PREVENTIVE_MEASURES_DETAILS:
                if (mMfpSelected == null) {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.error_unable_load_content),
                            Toast.LENGTH_SHORT).show();
                    return;
                } else if (currentFragment instanceof PreventiveMeasureDetailedFragment) {
                    return;
                } else {
                    fragment = PreventiveMeasureDetailedFragment.newInstance(mMfpSelected,
                            mCurrentEntry, mShowAsFavorite);
                    sb.append(getResources().getString(R.string.preventive_measures));
                    backstackTag = PreventiveMeasureDetailedFragment.TAG;
                }
                break;
            case FRAGMENT_MAINTENANCE_DETAILS:
                if (mMfpSelected == null) {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.error_unable_load_content),
                            Toast.LENGTH_SHORT).show();
                    return;
                } else if (currentFragment instanceof MaintenanceDetailedFragment) {
                    return;
                } else {
                    fragment = MaintenanceDetailedFragment.newInstance(mMfpSelected, mCurrentEntry,
                            mShowAsFavorite);

                    if (mMfpSelected != null) {
                        sb.append(mMfpSelected.getMfpLabel());
                    }
                    // Items whose isFromDiagnostic() is true commit allowing state loss, as the AI
                    // screens do.
                    isCommitAllowingStateLoss = mMfpSelected.isFromDiagnostic();
                    backstackTag = MaintenanceDetailedFragment.TAG;
                }
                break;
            case FRAGMENT_VIDEO:
                if (mMfpSelected == null) {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.error_unable_load_content),
                            Toast.LENGTH_SHORT).show();
                    return;
                } else if (currentFragment instanceof VideoFragment) {
                    return;
                } else {
                    fragment = VideoFragment.newInstance(mMfpSelected, mVideoList);
                    sb.append(getResources().getString(R.string.video));
                    backstackTag = VideoFragment.TAG;
                }
                break;
            case FRAGMENT_VIDEO_DETAILS:
                if (mMfpSelected == null) {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.error_unable_load_content),
                            Toast.LENGTH_SHORT).show();
                    return;
                } else if (currentFragment instanceof VideoDetailedFragment) {
                    return;
                } else {
                    fragment = VideoDetailedFragment.newInstance(mMfpSelected, mCurrentEntry,
                            mShowAsFavorite);
                    sb.append(getResources().getString(R.string.video));
                    backstackTag = VideoDetailedFragment.TAG;
                }
                break;
            case FRAGMENT_REFERENCE:
                // A reference needs a model and an asset with a non-empty link; any gap ends with
                // the toast.
                if (mMfpSelected == null || mReferenceAsset == null ||
                        mReferenceAsset.getLink() == null || mReferenceAsset.getLink().isEmpty()) {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.error_unable_load_content),
                            Toast.LENGTH_SHORT).show();
                    return;
                } else if (currentFragment instanceof ReferenceFragment) {
                    return;
                } else {
                    fragment = ReferenceFragment.newInstance(mCurrentEntry, mMfpSelected,
                            mReferenceAsset, mShowAsFavorite, false,
                            mIsDirectReferenceContent);

                    backstackTag = "ReferenceFragment";
                }
                break;
            case FRAGMENT_SERVICE_BULLETIN:
                if (mMfpSelected == null) {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.error_unable_load_content),
                            Toast.LENGTH_SHORT).show();
                    return;
                } else if (currentFragment instanceof ServiceBulletinFragment ||
                        currentFragment instanceof ServiceBulletinFragmentURL) {
                    return;
                } else {
                    // The content extension decides between a bulletin page opened from a URL and
                    // the model's own bulletin list.
                    ContentExtension contentExtension = getContentExtension();
                    if (ContentExtensionController.isServiceBulletinURL(contentExtension)) {
                        fragment = ServiceBulletinFragmentURL.newInstance(
                                ContentExtensionController.getUrlReference(contentExtension));
                        backstackTag = "ServiceBulletinFragmentURL";
                    } else {
                        fragment = ServiceBulletinFragment.newInstance(mMfpSelected);
                        backstackTag = "ServiceBulletinFragment";
                    }
                }
                break;
            case FRAGMENT_SERVICE_BULLETIN_DETAILS:
                // Unlike the model content cases, bulletin details and reference video open
                // without a model check and get mMfpSelected as it is, possibly null.
                if (currentFragment instanceof ServiceBulletinDetailsFragment) {
                    return;
                } else {
                    fragment = ServiceBulletinDetailsFragment.newInstance(mMfpSelected, mCurrentEntry);
                    backstackTag = "ServiceBulletinDetailsFragment";
                }
                break;
            case FRAGMENT_REFERENCE_VIDEO:
                if (currentFragment instanceof VideoReferenceFragment) {
                    return;
                } else {
                    fragment = VideoReferenceFragment.newInstance(mMfpSelected, mReferenceAsset);
                    backstackTag = "VideoReferenceFragment";
                }
                break;
            case AI_DIAGNOSIS:
                if (currentFragment instanceof AIDiagnosisFragment) {
                    return;
                } else {
                    // The stored token expiry is multiplied by 1000 to compare with the clock in
                    // milliseconds; a missing value reads as 0, so the session counts as expired
                    // and the expiry dialog shows instead of the screen.
                    Calendar calendar = Calendar.getInstance();
                    long currentTime = calendar.getTimeInMillis();
                    long expirationDate = mPreferences.getLong(Defines.PREFS_TOKEN_EXPIRATION, 0);
                    expirationDate *= 1000;

                    if (currentTime > expirationDate) {
                        showSessionExpiredDialog();
                        return;
                    }

                    fragment = AIDiagnosisFragment.newInstance();
                    backstackTag = AIDiagnosisFragment.TAG;
                    // AI screens commit allowing state loss, so a call that arrives after
                    // onSaveInstanceState does not make commit() throw IllegalStateException; such
                    // a change can then be lost on restore.
                    isCommitAllowingStateLoss = true;
                }
                break;
            case AI_IMAGE_DIAGNOSTIC:
                if (currentFragment instanceof ImageDiagnosticFragment) {
                    return;
                } else {
                    Calendar calendar = Calendar.getInstance();
                    long currentTime = calendar.getTimeInMillis();
                    long expirationDate = mPreferences.getLong(Defines.PREFS_TOKEN_EXPIRATION, 0);
                    expirationDate *= 1000;

                    if (currentTime > expirationDate) {
                        showSessionExpiredDialog();
                        return;
                    }

                    fragment = ImageDiagnosticFragment.newInstance();
                    backstackTag = "ImageDiagnosticFragment";
                    isCommitAllowingStateLoss = true;
                }
                break;
            case FRAGMENT_AI_DIAGNOSIS_SUMMARY:
                if (currentFragment instanceof AIDiagnosisDeviceSummary) {
                    return;
                } else {
                    fragment = AIDiagnosisDeviceSummary.newInstance(mSummary, mUnitInfoList);
                    backstackTag = "AiDiagnosisSummary";
                }
                break;
            case FRAGMENT_DEVICE_INFO:
                if (currentFragment instanceof DeviceInfoFragment) {
                    return;
                } else {
                    fragment = DeviceInfoFragment.newInstance(aiDiagSerialNumber, mFirmwares, mEnhancements);
                    backstackTag = "DeviceInfoFragment";

                }
                break;
            case FRAGMENT_UNIT_INFO:
                if (currentFragment instanceof UnitInfoFragment) {
                    return;
                } else {
                    fragment = UnitInfoFragment.newInstance(aiDiagSerialNumber, mCurrentUnits, mHistoryUnit, aiItemSelected);
                    backstackTag = "UnitInfoFragment";
                }
                break;
            case FRAGMENT_FEED_CONDITION:
                if (currentFragment instanceof FeedConditionFragment) {
                    return;
                } else {
                    fragment = FeedConditionFragment.newInstance(aiDiagSerialNumber, aiItemSelected, aiCodeSelected);
                    backstackTag = "FeedConditionFragment";
                }
                break;
            case FRAGMENT_AI_HISTORY_BAR_GRAPH:
                if (currentFragment instanceof HistoryJamFragment) {
                    return;
                } else {
                    fragment = HistoryJamFragment.newInstance(aiDiagSerialNumber, aiItemSelected);
                    backstackTag = "HistoryJamFragment";
                }
                break;
            case FRAGMENT_CONSUMABLES:
                if (currentFragment instanceof ConsumableFragment) {
                    return;
                } else {
                    fragment = ConsumableFragment.newInstance(aiDiagSerialNumber);
                    backstackTag = "ConsumableFragment";
                }
                break;
            case FRAGMENT_AI_DIAGNOSIS_MAINTENANCE:
                if (currentFragment instanceof AiDiagnosisMaintenanceFragment) {
                    return;
                } else {
                    fragment = AiDiagnosisMaintenanceFragment.newInstance(aiDiagSerialNumber, aiDiagMk, aiDiagCassettes);
                    backstackTag = "AiDiagnosisMaintenanceFragment";
                }
                break;
            case FRAGMENT_PRINT_VOLUME:
                if (currentFragment instanceof PrintVolumeFragment) {
                    return;
                } else {
                    fragment = PrintVolumeFragment.newInstance(aiDiagSerialNumber);
                    backstackTag = "PrintVolumeFragment";
                }
                break;
            case FRAGMENT_HISTORY_SERVICE_CALL_ERROR:
                if (currentFragment instanceof HistoryServiceCallErrorFragment) {
                    return;
                } else {
                    fragment = HistoryServiceCallErrorFragment.newInstance(aiDiagSerialNumber, aiItemSelected);
                    backstackTag = "HistoryServiceCallErrorFragment";
                }
                break;
            case FRAGMENT_DRUM_HISTORY:
                if (currentFragment instanceof JamHistoryFragment) {
                    return;
                } else {
                    fragment = JamHistoryFragment.newInstance(aiDiagSerialNumber);
                    backstackTag = "JamHistoryFragment";
                }
                break;
            case FRAGMENT_SERVICE_CALL_HISTORY:
                if (currentFragment instanceof ServiceCallHistoryFragment) {
                    return;
                } else {
                    fragment = ServiceCallHistoryFragment.newInstance(aiDiagSerialNumber);
                    backstackTag = "ServiceCallHistoryFragment";
                }
                break;
            case FRAGMENT_ENVIRONMENT:
                if (currentFragment instanceof EnvironmentFragment) {
                    return;
                } else {
                    fragment = EnvironmentFragment.newInstance(aiDiagSerialNumber);
                    backstackTag = "EnvironmentFragment";
                }
                break;
            case FRAGMENT_IMAGE_DIAGNOSTIC_REPORT_DETAIL:
                // The two report screens have no same-type check, so each call builds and adds a
                // new instance.
                fragment = ReportDetailFragment.newInstance(mImageDiagnosticReport);
                backstackTag = "ReportDetailFragment";
                isCommitAllowingStateLoss = true;
                break;
            case FRAGMENT_IMAGE_DIAGNOSTIC_DETAIL_IMAGE:
                fragment = ReportDetailImageFragment.newInstance(mDiagnosticImageReportDetail, mDetailImageDataBytes);
                backstackTag = "ReportDetailImageFragment";
                isCommitAllowingStateLoss = true;
                break;
            // Unhandled choices are only logged; fragment stays null and no transaction is
            // committed.
            default:
                Log.e(TAG, "Unexpected option :" + mainFragment);
                break;
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (fragment != null) {
            if (addToBack) {
                // setCustomAnimations takes enter, exit, popEnter, popExit: the new screen slides
                // in and slides out when popped, while the screen below does not animate.
                fragmentTransaction.setCustomAnimations(R.animator.enter_from_left, 0, 0, R.animator.exit_to_left);
                fragmentTransaction.addToBackStack(backstackTag);
                // add keeps the old fragment in the frame under the new one, so popping returns to
                // it with its state intact; the tag also names the back stack entry.
                fragmentTransaction.add(R.id.frameLayout, fragment, backstackTag);
            } else {
                // replace removes every fragment in the frame; back stack entries made earlier
                // stay.
                fragmentTransaction.replace(R.id.frameLayout, fragment, backstackTag);
            }
            if (isCommitAllowingStateLoss) {
                fragmentTransaction.commitAllowingStateLoss();
            } else {
                fragmentTransaction.commit();
            }
            // Runs the commit now, so a findFragmentByTag right after, and the same-type check on
            // the next call, see the new fragment.
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    private ContentExtension getContentExtension() {
        // Reads the content extension data for the stored user name under the key
        // PreventiveMeasures; an empty name is passed when none is stored.
        return ContentExtensionController.getContentExtensionData(MainActivity.this, mPreferences.getString(Defines.PREFS_USER_NAME, ""), "PreventiveMeasures");
    }

    @Override
    public void onModelSelected(MFPItem mfpItem) {
        // Order matters: resetAllLists also clears mMfpSelected, so the new model is set after it,
        // and the old model's lists are not reused.
        resetAllLists();
        mMfpSelected = mfpItem;
        FirebaseGoogleAnalytics.sendUserPropertyModel(mFirebaseAnalytics, mPreferences, mfpItem.getMfpLabel());
        switchMainViewFragment(Defines.FRAGMENTS.FRAGMENT_MODEL_DETAILS, true);
        Common.hideSoftKeyboard(this);
    }

    @Override
    public void onSearchModel() {
    }

    @Override
    public void onModelsRefresh() {
        // A refresh while a fetch runs is ignored.
        if (mIsGettingMFPModels) {
            return;
        }
        try {

            GetMFPModelsTask getMFPModelsTask = new GetMFPModelsTask(new GetMFPModelsTask.GetMFPModelsTaskListener() {

                @Override
                public void onPreExecute() {
                    showProgressDialog(getString(R.string.updating_model_list));
                    mIsGettingMFPModels = true;
                }

                @Override
                public void onPostExecute(ArrayList<MFPItem> mfpModelItems) {
                    mIsGettingMFPModels = false;
                    dismissProgressDialog();

                    // Unlike the first fetch, an empty list counts as failure here and leaves the
                    // current models in place.
                    if (mfpModelItems != null && !mfpModelItems.isEmpty()) {
                        mMfpModels = mfpModelItems;
                        downloadMFPImages();
                        for (MFPItem mfpItem : mMfpModels) {
                            Globals.addKnownMfpModels(mfpItem);
                        }
                        // Match old models and set flags
                        for (MFPItem mfpItem : mMfpModels) {
                            for (MFPItem knownMfpItem : Globals.getKnownMfpModels()) {
                                if (mfpItem.getSpaceId().equalsIgnoreCase(knownMfpItem.getSpaceId())
                                        && mfpItem.getLocale().equalsIgnoreCase(knownMfpItem.getLocale())) {
                                    mfpItem.setMfpSync(knownMfpItem.isMfpSync());
                                    // A known local image path is copied only when non-empty;
                                    // otherwise the fetched item keeps its own value.
                                    if (knownMfpItem.getMfpImageLocal() != null
                                            && !knownMfpItem.getMfpImageLocal().isEmpty()) {
                                        mfpItem.setMfpImageLocal(knownMfpItem.getMfpImageLocal());
                                    }
                                    // Stops at the first known model with the same space id and
                                    // locale, both compared ignoring case.
                                    break;
                                }
                            }
                        }

                        Globals.setMfpModels(mMfpModels);
                        Globals.savePersistentData(MainActivity.this);


                        // The model list screen is updated only when it exists, and the success
                        // toast shows only then.
                        if (mMfpModels != null && !mMfpModels.isEmpty()) {
                            ServiceNaviFragment serviceNaviFragment =
                                    (ServiceNaviFragment) getSupportFragmentManager()
                                            .findFragmentByTag(ServiceNaviFragment.TAG);
                            if (serviceNaviFragment != null) {
                                Log.d(TAG, "Updating model list...");
                                serviceNaviFragment.updateAdapters(mMfpModels);
                                Log.d(TAG, "Model list updated...");
                                Toast.makeText(getApplicationContext(), getString(R.string.update_completed),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(),
                                    getString(R.string.error_unable_update_model_list),
                                    Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(getApplicationContext(),
                                getString(R.string.error_unable_update_model_list),
                                Toast.LENGTH_SHORT).show();
                    }
                }

            });
            getMFPModelsTask.execute();

        } catch (Exception e) {
            // Errors thrown while creating or starting the task are printed and otherwise ignored.
            e.printStackTrace();
        }
    }

    /**
     * Starts one download per model into the images folder; each success stores the local path on
     * that model item.
     */
    private void downloadMFPImages() {

        if (mMfpModels == null) {
            return;
        }

        for (final MFPItem mfpItem : mMfpModels) {

            String fileName = "";

            if (mfpItem.getMfpImage() != null) {
                // The file name is the text after the last slash: "/img/m1.png" gives "m1.png". A
                // model without an image keeps "".
                fileName = mfpItem.getMfpImage().substring(
                        mfpItem.getMfpImage().lastIndexOf("/") + 1,
                        mfpItem.getMfpImage().length());
            }

            // The stored image value is prefixed with "http:" to form the URL.
            DownloadFileTask downloadFileTask = new DownloadFileTask("http:" + mfpItem.getMfpImage(),
                    Globals.getMFPImagesPath(this), fileName,
                    new DownloadFileTask.DownloadFileTaskListener() {

                        @Override
                        public void onSuccess(String downloadedFilePath) {
                            if (downloadedFilePath != null) {
                                mfpItem.setMfpImageLocal(downloadedFilePath);
                            }
                        }

                        @Override
                        public void onPreExecute() {
                        }

                        @Override
                        public void onFailed() {
                        }
                    });
            downloadFileTask.execute();
        }
    }

    @Override
    public void onModelDownload(MFPItem mfpItem) {
        // Wi-Fi only defaults to true when the setting was never saved; off Wi-Fi the restriction
        // dialog shows and nothing downloads.
        if (mPreferences.getBoolean(Defines.PREFS_WI_FI_ONLY_DOWNLOAD, true)) {
            if (!Utils.isWifiConnected(this)) {
                showWifiOnlyDownloadDialog();
                return;
            }
        }

        // The model is remembered now because the confirmation dialog's Download button reads it
        // later.
        mMfpSelected = mfpItem;
        String downloadingMessage = getString(R.string.downloading);
        showOfflineContentInfoDialog();
    }

    /**
     * The Download button starts the sync with the "downloading" text, which later tells
     * downloadMediaFilesFromVault this was a first download rather than an update. The dialog
     * cannot be cancelled by back.
     */
    private void showOfflineContentInfoDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.prompt_offline_available))
                .setMessage(getString(R.string.download_offline_access))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.download), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        mIsOfflineContentDialog = false;
                        String downloadingMessage = getString(R.string.downloading);
                        syncContentsFromVault(mMfpSelected, downloadingMessage);
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        mIsOfflineContentDialog = false;
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
        if (!isFinishing()) {
            builder.show();
            mIsOfflineContentDialog = true;
        }
    }


    @Override
    public void onModelReSync(MFPItem mfpItem) {
        // Re-sync skips the confirm dialog and the Wi-Fi check; its "updating content" message
        // switches the end toasts to update wording.
        mMfpSelected = mfpItem;
        String updateMessage = getString(R.string.updating_content);
        syncContentsFromVault(mfpItem, updateMessage);
    }

    @Override
    public void onDeleteModelDownloads(MFPItem mfpItem) {
        mMfpSelected = mfpItem;
        showDeleteModelDialog();
    }

    /**
     * Deleting releases the model's Vault, empties its folder and the app cache, clears its sync
     * flag, saves, then refreshes the model list screen if it exists.
     */
    private void showDeleteModelDialog() {
        AlertDialog dialog = new AlertDialog.Builder(MainActivity.this)
                .setTitle(R.string.prompt_delete_all)
                .setMessage(R.string.download_content_deleted)
                .setPositiveButton(getResources().getString(R.string.delete), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        mIsDeleteShowing = false;
                        ContentController contentController = new ContentController();
                        mCurrentMFPVault = contentController.getCurrentModelVault(mMfpSelected, MainActivity.this);
                        if (mCurrentMFPVault != null) {
                            mCurrentMFPVault.releaseAll();
                        }
                        Utils.cleanFolder(Globals.getMfpFilePath(MainActivity.this, mMfpSelected));
                        Utils.deleteCache(MainActivity.this);
                        mMfpSelected.setMfpSync(false);
                        // refreshMFPModels(false) clears the flag in the known models too and
                        // saves.
                        refreshMFPModels(false);
                        ServiceNaviFragment serviceNaviFragment =
                                (ServiceNaviFragment) getSupportFragmentManager()
                                        .findFragmentByTag(ServiceNaviFragment.TAG);
                        if (serviceNaviFragment != null) {
                            serviceNaviFragment.updateAdapters(mMfpModels);
                        }

                        Toast.makeText(getApplicationContext(), getString(R.string.content_deleted),
                                Toast.LENGTH_LONG).show();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        mIsDeleteShowing = false;
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        mIsDeleteShowing = false;
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                })
                .create();
        if (!isFinishing()) {
            dialog.show();
            mIsDeleteShowing = true;
        }
    }


    /**
     * Displays a modal dialog to inform the user that downloads are restricted to Wi-Fi.
     */
    private void showWifiOnlyDownloadDialog() {
        AlertDialog dialog = new AlertDialog.Builder(MainActivity.this)
                .setTitle(R.string.restricted)
                .setMessage(R.string.download_wifi_setting)
                .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        mIsWifiOnlyShowing = false;
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        mIsWifiOnlyShowing = false;
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                })
                .create();

        if (!isFinishing()) {
            dialog.show();
            mIsWifiOnlyShowing = true;
        }
    }

    /**
     * Syncs the model's Vault, for group and partner logins also the service bulletin Vault, then
     * downloads media. A failed sync ends with a toast and no download.
     */
    private void syncContentsFromVault(MFPItem mfpItem, final String message) {
        mMfpSelected = mfpItem;
        if (mMfpSelected == null) {
            Toast.makeText(getApplicationContext(), getString(R.string.error_unable_download_content),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        String processingMessage = getString(R.string.processing);
        showProgressDialog(processingMessage);
        // The spinner stays up across both syncs; each path dismisses it before the download bar
        // appears.
        ContentController.syncCurrentMFP(this, mMfpSelected, new SyncCallback() {
            @Override
            public void onResult(SyncResult syncResult) {
                if (null == syncResult || !syncResult.isSuccessful()) {
                    dismissProgressDialog();
                    Toast.makeText(MainActivity.this,
                            getString(R.string.error_unable_download_content), Toast.LENGTH_LONG)
                            .show();
                    return;
                }

                Defines.AUTH_TYPE authType = Utils.getCurrentAuthType(MainActivity.this);
                if (authType == Defines.AUTH_TYPE.KDC_G || authType == Defines.AUTH_TYPE.PARTNER) {
                    ContentController.syncServiceBulletinVault(MainActivity.this,
                            new SyncCallback() {
                                @Override
                                public void onResult(SyncResult syncResult) {
                                    dismissProgressDialog();
                                    if (syncResult.isSuccessful()) {
                                        // Skipped while a download runs, so a second sync does not
                                        // start a parallel download.
                                        if (!mIsDownloading) {
                                            downloadMediaFilesFromVault(message);
                                        }
                                    } else {
                                        Toast.makeText(MainActivity.this,
                                                getString(R.string.error_unable_download_content),
                                                Toast.LENGTH_LONG)
                                                .show();
                                    }
                                }
                            });
                } else {
                    dismissProgressDialog();
                    if (!mIsDownloading) {
                        downloadMediaFilesFromVault(message);
                    }
                }
            }
        });
    }

    private void downloadMediaFilesFromVault(final String message) {

        // The bar dialog shows before the task starts; mIsDownloading is set in the task's
        // onPreExecute.
        showProgressBarDownload(message);

        String mfpFilesPath = Globals.getMfpFilePath(this, mMfpSelected);

        mDownloadMediaFilesFromVaultTask = new DownloadMediaFilesFromVaultTask(this, mfpFilesPath,
                mMfpSelected, new DownloadMediaFilesFromVaultTask.DownloadMediaFilesFromVaultTaskListener() {

            @Override
            public void onPreExecute() {
                mIsDownloading = true;
            }

            @Override
            public void onUpdateProgress(float progress) {
                updateProgressBar(progress);
            }

            @Override
            public void onPostExecute(Integer result) {
                // On finish both dialogs close and the downloading flag drops before the result is
                // judged.
                dismissProgressDialog();
                mIsDownloading = false;
                mDownloadProgressDialog.dismiss();
                // An update is told apart from a first download by its message: only the
                // "downloading" text, compared ignoring case, counts as a download.
                boolean isDownload = message != null &&
                        message.equalsIgnoreCase(getString(R.string.downloading));

                // Success is result 0, or a nonzero result with progress between
                // DOWNLOAD_THRESHOLD and 100, both exclusive, which still counts as a partial
                // download with an error toast. A nonzero result at 100 percent goes to the
                // failure toast.
                if (result == 0 || (mProgressCount < 100 && mProgressCount > Defines.DOWNLOAD_THRESHOLD)) {

                    String downloadCompleted = getString(R.string.download_complete);

                    // Result 0 gives "download complete" or "update completed"; a partial result
                    // gives the download error or "unable to update some content".
                    if (result != 0) {
                        downloadCompleted = getString(R.string.error_download);
                        if (!isDownload) {
                            downloadCompleted = getString(R.string.error_unable_update_some_content);
                        }
                    } else if (!isDownload) {
                        downloadCompleted = getString(R.string.update_completed);
                    }

                    Toast.makeText(getApplicationContext(), downloadCompleted,
                            Toast.LENGTH_SHORT).show();


                    // Only full downloads are reported to analytics, and only with analytics
                    // accepted.
                    if (result == 0 && mPreferences.getBoolean(Defines.PREFS_MOBILE_ANALYTICS, false)) {
                        FirebaseGoogleAnalytics.sendAnalyticsEventDownload(mFirebaseAnalytics, mPreferences, mMfpSelected.getMfpLabel());
                    }

                    showProgressDialog(getString(R.string.updating_model_list));
                    // Reached with result 0 and a count under the threshold; an extra download
                    // error toast is shown.
                    if (mProgressCount < Defines.DOWNLOAD_THRESHOLD) {
                        Toast.makeText(getApplicationContext(), getString(R.string.error_download),
                                Toast.LENGTH_SHORT).show();
                    }

                    // The model is marked synced even after a partial download, then saved and the
                    // list screen refreshed.
                    refreshMFPModels(true);
                    ServiceNaviFragment serviceNaviFragment =
                            (ServiceNaviFragment) getSupportFragmentManager()
                                    .findFragmentByTag(ServiceNaviFragment.TAG);
                    if (serviceNaviFragment != null) {
                        serviceNaviFragment.updateAdapters(mMfpModels);
                    }
                    dismissProgressDialog();
                } else {
                    String downloadFailed = getString(R.string.error_unable_download_content);
                    Toast.makeText(getApplicationContext(), downloadFailed,
                            Toast.LENGTH_SHORT).show();
                }

                // Reset for every outcome so the next bar starts from 0.
                mProgressCount = 0;
            }
        });
        mDownloadMediaFilesFromVaultTask.execute();
    }


    /**
     * Sets the selected model's sync flag in the current list, matched by space id alone, and in
     * the known models, matched by space id and locale, then saves. Each loop changes at most the
     * first match; mMfpSelected and mMfpModels must be set.
     */
    private void refreshMFPModels(boolean isSync) {

        for (MFPItem mfpItemToUpdate : mMfpModels) {
            if (mfpItemToUpdate.getSpaceId().equalsIgnoreCase(mMfpSelected.getSpaceId())) {
                mfpItemToUpdate.setMfpSync(isSync);
                break;
            }
        }

        for (MFPItem mfpItem : Globals.getKnownMfpModels()) {
            if (mfpItem.getSpaceId().equalsIgnoreCase(mMfpSelected.getSpaceId()) &&
                    mfpItem.getLocale().equalsIgnoreCase(mMfpSelected.getLocale())) {
                mfpItem.setMfpSync(isSync);
                break;
            }
        }

        Globals.savePersistentData(MainActivity.this);
    }

    @Override
    public void onPressModelList() {
        // Menu state follows the switch so the drawer marks the model list.
        switchMainViewFragment(Defines.FRAGMENTS.SERVICE_NAVI, false);
        setCurrentMenu(Defines.FRAGMENTS.SERVICE_NAVI);
    }

    @Override
    public void onSelectModel(MFPItem mfpItem) {
        mMfpSelected = mfpItem;
    }

    @Override
    public void onModelOptionSelected(MFPDetailsItem selectedItem) {
        if (selectedItem == null) {
            Toast.makeText(MainActivity.this, getString(R.string.error_unable_load_content),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // getName() returns the string resource id of the option label, so the chosen option is
        // found by comparing ids.
        int selectedModelAsset = selectedItem.getName();
        if (selectedModelAsset == R.string.search_database) {
            switchMainViewFragment(Defines.FRAGMENTS.FRAGMENT_SEARCH, true);

        } else if (selectedModelAsset == R.string.favorites) {
            // Favorites come from FavoriteController; a model with none gets an empty list so the
            // screen still opens.
            Favorite selectedFavorite = FavoriteController.getFavoritesList(mMfpSelected);

            if (selectedFavorite != null) {
                mFavoritesList = selectedFavorite.getFavoriteList();
            } else {
                mFavoritesList = new ArrayList<>();
            }

            switchMainViewFragment(Defines.FRAGMENTS.FRAGMENT_FAVORITES, true);

        } else if (selectedModelAsset == R.string.manual) {
            // For a synced model, manuals are read from its Vault in the current locale, sorted,
            // and stored before the switch. A missing Vault leaves the screen closed; an empty
            // result shows an error toast. An unsynced model opens the screen with the list as it
            // stands, null after a fresh model pick.
            if (mMfpSelected.isMfpSync()) {
                ContentController contentController = new ContentController();
                mCurrentMFPVault = contentController.getCurrentModelVault(mMfpSelected,
                        MainActivity.this);

                if (mCurrentMFPVault != null) {
                    String locale = Utils.getCurrentLocale();
                    new ContentController();
                    List<MainModel> mainModels = ContentController.getCurrentModelVaultContents(
                            mCurrentMFPVault,
                            "category",
                            "Manual",
                            locale);

                    if (mainModels == null || mainModels.isEmpty()) {
                        Toast.makeText(MainActivity.this, getString(R.string.error_unable_load_content),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }

                    List<SearchEntry> entries = ContentController.populateEntriesFromVaultContents(mainModels);
                    // Uppercase compare makes "abc" and "ABC" equal, so ties fall to the
                    // description compared the same way.
                    Collections.sort(entries, new Comparator<SearchEntry>() {

                        @Override
                        public int compare(SearchEntry entry, SearchEntry entry2) {

                            if (entry.getSummary().toUpperCase().compareTo(entry2.getSummary().toUpperCase()) == 0) {
                                return entry.getDescription().toUpperCase().compareTo(entry2.getDescription().toUpperCase());
                            }

                            return entry.getSummary().toUpperCase().compareTo(entry2.getSummary().toUpperCase());
                        }

                    });
                    mManualsList = entries;
                    switchMainViewFragment(Defines.FRAGMENTS.FRAGMENT_MANUAL, true);
                }
            } else {
                switchMainViewFragment(Defines.FRAGMENTS.FRAGMENT_MANUAL, true);
            }

        } else if (selectedModelAsset == R.string.settings_operation) {
            if (mMfpSelected.isMfpSync()) {
                ContentController contentController = new ContentController();
                mCurrentMFPVault = contentController.getCurrentModelVault(mMfpSelected,
                        MainActivity.this);

                if (mCurrentMFPVault != null) {
                    String locale = Utils.getCurrentLocale();
                    List<MainModel> mainModels = ContentController.getCurrentModelVaultContents(
                            mCurrentMFPVault,
                            "category",
                            "SettingsOperation",
                            locale);

                    if (mainModels == null || mainModels.isEmpty()) {
                        Toast.makeText(MainActivity.this, getString(R.string.error_unable_load_content),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }

                    List<SearchEntry> entries = ContentController.populateEntriesFromVaultContents(mainModels);
                    // Compared with case, unlike manuals and video: "Zeta" sorts before "alpha"
                    // since uppercase letters come first.
                    Collections.sort(entries, new Comparator<SearchEntry>() {

                        @Override
                        public int compare(SearchEntry entry, SearchEntry entry2) {

                            if (entry.getSummary().compareTo(entry2.getSummary()) == 0) {
                                return entry.getDescription().compareTo(entry2.getDescription());
                            }

                            return entry.getSummary().compareTo(entry2.getSummary());
                        }

                    });
                    mSettingsOperationList = entries;
                    switchMainViewFragment(Defines.FRAGMENTS.FRAGMENT_SETTINGS_OPERATION, true);
                }
            } else {
                switchMainViewFragment(Defines.FRAGMENTS.FRAGMENT_SETTINGS_OPERATION, true);
            }

        } else if (selectedModelAsset == R.string.product_information) {
            if (mMfpSelected.isMfpSync()) {
                ContentController contentController = new ContentController();
                mCurrentMFPVault = contentController.getCurrentModelVault(mMfpSelected,
                        MainActivity.this);

                if (mCurrentMFPVault != null) {
                    String locale = Utils.getCurrentLocale();
                    List<MainModel> mainModels = ContentController.getCurrentModelVaultContents(
                            mCurrentMFPVault,
                            "category",
                            "ProductInformation",
                            locale);

                    if (mainModels == null || mainModels.isEmpty()) {
                        Toast.makeText(MainActivity.this, getString(R.string.error_unable_load_content),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }

                    List<SearchEntry> entries = ContentController.populateEntriesFromVaultContents(mainModels);
                    Collections.sort(entries, new Comparator<SearchEntry>() {

                        @Override
                        public int compare(SearchEntry entry, SearchEntry entry2) {

                            if (entry.getSummary().compareTo(entry2.getSummary()) == 0) {
                                return entry.getDescription().compareTo(entry2.getDescription());
                            }

                            return entry.getSummary().compareTo(entry2.getSummary());
                        }

                    });
                    mProductInfoList = entries;
                    switchMainViewFragment(Defines.FRAGMENTS.FRAGMENT_PRODUCT_INFORMATION, true);
                }
            } else {
                switchMainViewFragment(Defines.FRAGMENTS.FRAGMENT_PRODUCT_INFORMATION, true);
            }

        } else if (selectedModelAsset == R.string.service_bulletin) {
            switchMainViewFragment(Defines.FRAGMENTS.FRAGMENT_SERVICE_BULLETIN, true);

        } else if (selectedModelAsset == R.string.video) {
            if (mMfpSelected.isMfpSync()) {
                ContentController contentController = new ContentController();
                mCurrentMFPVault = contentController.getCurrentModelVault(mMfpSelected,
                        MainActivity.this);
                if (mCurrentMFPVault != null) {
                    final String locale = Utils.getCurrentLocale();
                    List<MainModel> mainModels = ContentController.getCurrentModelVaultContents(
                            mCurrentMFPVault,
                            "category",
                            "Video",
                            locale);
                    if (mainModels == null || mainModels.isEmpty()) {
                        Toast.makeText(MainActivity.this, getString(R.string.error_unable_load_content),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    List<SearchEntry> entries = ContentController.populateEntriesFromVaultContents(mainModels);
                    // Same order as manuals, except that with a Japanese locale, pairs where only
                    // one description starts with "[" are compared in reverse.
                    Collections.sort(entries, new Comparator<SearchEntry>() {

                        @Override
                        public int compare(SearchEntry entry, SearchEntry entry2) {

                            if (entry.getSummary().toUpperCase().compareTo(entry2.getSummary().toUpperCase()) == 0) {
                                // Japanese entries: bracketed and plain descriptions are ordered in reverse to each other
                                if (locale.equalsIgnoreCase("ja")){
                                    if (entry.getDescription().startsWith("[") && entry2.getDescription().startsWith("[")) {
                                        return entry.getDescription().toUpperCase()
                                                .compareTo(entry2.getDescription().toUpperCase());
                                    }
                                    if(!entry.getDescription().startsWith("[") && !entry2.getDescription().startsWith("[")){
                                        return entry.getDescription().toUpperCase()
                                                .compareTo(entry2.getDescription().toUpperCase());

                                    }
                                    // For "[x]" and "ABC", plain order puts "ABC" first, since 'A'
                                    // is 65 and '[' is 91; this returns the opposite, so "[x]"
                                    // comes first.
                                    if(!entry.getDescription().startsWith("[") && entry2.getDescription().startsWith("[")){
                                        return entry2.getDescription().toUpperCase()
                                                .compareTo(entry.getDescription().toUpperCase());

                                    }
                                    return entry2.getDescription().toUpperCase()
                                            .compareTo(entry.getDescription().toUpperCase());
                                }else {
                                    return entry.getDescription().toUpperCase()
                                            .compareTo(entry2.getDescription().toUpperCase());
                                }

                            }

                            return entry.getSummary().toUpperCase().compareTo(entry2.getSummary().toUpperCase());
                        }

                    });
                    mVideoList = entries;
                    switchMainViewFragment(Defines.FRAGMENTS.FRAGMENT_VIDEO, true);
                }
            } else {
                switchMainViewFragment(Defines.FRAGMENTS.FRAGMENT_VIDEO, true);
            }
        } else {
            Log.d(TAG, "Unexpected option... ");
        }
    }

    @Override
    public void onManualEntryClicked(SearchEntry currentEntry) {
        mCurrentEntry = currentEntry;
        if (mCurrentEntry != null && mCurrentEntry.getDetails() != null) {
            // An entry with more than one detail opens the manual detail list; one detail opens
            // that asset straight as a reference.
            if (mCurrentEntry.getDetails().size() > 1) {
                mShowAsFavorite = true;
                switchMainViewFragment(Defines.FRAGMENTS.FRAGMENT_MANUAL_DETAILS, true);

            } else {
                mReferenceAsset = (ReferenceAsset) mCurrentEntry.getDetails().get(0);
                if (mReferenceAsset == null) {
                    return;
                }
                mShowAsFavorite = true;
                mIsDirectReferenceContent = true;
                switchMainViewFragment(Defines.FRAGMENTS.FRAGMENT_REFERENCE, true);
            }

        }
    }

    @Override
    public void onReferenceClicked(SearchEntry searchEntryResult,
                                   ReferenceAsset referenceAsset,
                                   boolean showAsFavorite) {

        // Both the entry and the asset are required; otherwise nothing opens.
        if (searchEntryResult == null || referenceAsset == null) {
            return;
        }
        mReferenceAsset = referenceAsset;
        mCurrentEntry = searchEntryResult;
        mShowAsFavorite = showAsFavorite;

        // Utils.IsVideoFile on the asset's file picks the video reference screen over the plain
        // one.
        if (Utils.IsVideoFile(mReferenceAsset.getFile())) {
            switchMainViewFragment(Defines.FRAGMENTS.FRAGMENT_REFERENCE_VIDEO, true);
        } else {
            switchMainViewFragment(Defines.FRAGMENTS.FRAGMENT_REFERENCE, true);
        }
    }

    @Override
    public void onProductInfoEntryClicked(SearchEntry currentEntry) {
        mCurrentEntry = currentEntry;
        // Only entries with exactly one detail open, straight as a reference. Other entries are
        // ignored here.
        if (mCurrentEntry != null && mCurrentEntry.getDetails() != null
                && mCurrentEntry.getDetails().size() == 1) {
            mReferenceAsset = (ReferenceAsset) mCurrentEntry.getDetails().get(0);
            if (mReferenceAsset == null) {
                return;
            }
            mShowAsFavorite = true;
            mIsDirectReferenceContent = true;
            switchMainViewFragment(Defines.FRAGMENTS.FRAGMENT_REFERENCE, true);
        }
    }

    @Override
    public void onSettingsOperationEntryClicked(SearchEntry currentEntry) {
        // Handled like product information: only a single-detail entry opens its asset as a
        // reference.
        mCurrentEntry = currentEntry;
        if (mCurrentEntry != null && mCurrentEntry.getDetails() != null
                && mCurrentEntry.getDetails().size() == 1) {
            mReferenceAsset = (ReferenceAsset) mCurrentEntry.getDetails().get(0);
            if (mReferenceAsset == null) {
                return;
            }
            mShowAsFavorite = true;
            mIsDirectReferenceContent = true;
            switchMainViewFragment(Defines.FRAGMENTS.FRAGMENT_REFERENCE, true);
        }
    }

    @Override
    public void onPreventiveMeasureEntryClicked(SearchEntry currentEntry) {
        mCurrentEntry = currentEntry;
        if (mCurrentEntry != null && mCurrentEntry.getDetails() != null) {
            // A non-empty condition opens the detailed preventive screen; otherwise the first
            // detail opens as a reference.
            if (mCurrentEntry.getCondition() != null && !mCurrentEntry.getCondition().isEmpty()) {
                mShowAsFavorite = true;
                switchMainViewFragment(Defines.FRAGMENTS.FRAGMENT_PREVENTIVE_MEASURES_DETAILS, true);

            } else {
                mReferenceAsset = (ReferenceAsset) mCurrentEntry.getDetails().get(0);
                if (mReferenceAsset == null) {
                    return;
                }
                mShowAsFavorite = true;
                mIsDirectReferenceContent = true;
                switchMainViewFragment(Defines.FRAGMENTS.FRAGMENT_REFERENCE, true);
            }
        }
    }

    public void onMaintenanceEntryClicked(SearchEntry currentEntry) {
        mCurrentEntry = currentEntry;
        if (mCurrentEntry != null && mCurrentEntry.getDetails() != null) {
            // && binds tighter than ||, so a non-empty condition or more than one detail each
            // opens the maintenance detail screen.
            if (mCurrentEntry.getCondition() != null && !mCurrentEntry.getCondition().isEmpty()
                    || mCurrentEntry.getDetails().size() > 1) {
                mShowAsFavorite = true;
                switchMainViewFragment(Defines.FRAGMENTS.FRAGMENT_MAINTENANCE_DETAILS, true);

            } else {
                mReferenceAsset = (ReferenceAsset) mCurrentEntry.getDetails().get(0);
                if (mReferenceAsset == null) {
                    return;
                }
                mShowAsFavorite = true;
                mIsDirectReferenceContent = true;
                switchMainViewFragment(Defines.FRAGMENTS.FRAGMENT_REFERENCE, true);
            }
        }
    }

    @Override
    public void onVideoEntryClicked(SearchEntry currentEntry) {
        mCurrentEntry = currentEntry;
        if (mCurrentEntry != null && mCurrentEntry.getDetails() != null) {
            // Video entries always open the detail screen, whatever their detail count.
            mShowAsFavorite = true;
            switchMainViewFragment(Defines.FRAGMENTS.FRAGMENT_VIDEO_DETAILS, true);
        }
    }

    @Override
    public void onSearchEntryClicked(SearchEntry searchEntryResult, MFPItem mfpItem) {
        mCurrentEntry = searchEntryResult;
        // A search result carries its own model, which replaces the selection before the entry is
        // routed.
        mMfpSelected = mfpItem;
        processFavoriteSearchEntry(mCurrentEntry);
    }

    @Override
    public void onSearchResumed(boolean isSearchFromHome) {
        mIsSearchFromHome = isSearchFromHome;


    }

    @Override
    public void onFavoriteEntryClicked(SearchEntry searchEntryResult) {
        mCurrentEntry = searchEntryResult;
        // Favorites use the model already selected.
        processFavoriteSearchEntry(mCurrentEntry);
    }

    @Override
    public void onFavoriteEntryDeleted(SearchEntry searchEntryResult) {
        mCurrentEntry = searchEntryResult;
        // The entry is kept so the confirm dialog's Delete button knows what to remove.
        showFavoriteDeleteDialog();
    }

    /**
     * Creates an alert dialog for the delete favorite entry procedure.
     */
    private void showFavoriteDeleteDialog() {
        AlertDialog dialog = new AlertDialog.Builder(MainActivity.this)
                .setTitle(getString(R.string.delete) + "?")
                .setPositiveButton(getResources().getString(R.string.delete), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        mIsFavoriteDeleteShowing = false;
                        // Removes the entry from the selected model's favorites, saves, then
                        // refreshes the favorites screen if it is open.
                        FavoriteController.deleteFromFavorites(mMfpSelected, mCurrentEntry);
                        Globals.savePersistentData(MainActivity.this);
                        FavoritesFragment favoritesFragment =
                                (FavoritesFragment) getSupportFragmentManager()
                                        .findFragmentByTag(FavoritesFragment.TAG);
                        if (favoritesFragment != null) {

                            Favorite selectedFavorite = FavoriteController.getFavoritesList(mMfpSelected);

                            if (selectedFavorite != null) {
                                mFavoritesList = selectedFavorite.getFavoriteList();
                                favoritesFragment.updateFavoritesList(mFavoritesList);
                            }
                        }
                    }
                })
                .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        mIsFavoriteDeleteShowing = false;
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        mIsFavoriteDeleteShowing = false;
                    }
                })
                .create();
        if (!isFinishing()) {
            dialog.show();
            mIsFavoriteDeleteShowing = true;
        }
    }

    private void processFavoriteSearchEntry(SearchEntry searchEntryResult) {

        // Routes by category, ignoring case, to the handler a category list would use; an unknown
        // category opens nothing. The category must be non-null.
        if (mCurrentEntry.getCategory().equalsIgnoreCase("Maintenance")) {
            onMaintenanceEntryClicked(searchEntryResult);
        } else if (mCurrentEntry.getCategory().equalsIgnoreCase("Manual")) {
            onManualEntryClicked(searchEntryResult);
        } else if (mCurrentEntry.getCategory().equalsIgnoreCase("SettingsOperation")) {
            onSettingsOperationEntryClicked(searchEntryResult);
        } else if (mCurrentEntry.getCategory().equalsIgnoreCase("ProductInformation")) {
            onProductInfoEntryClicked(searchEntryResult);
        } else if (mCurrentEntry.getCategory().equalsIgnoreCase("PreventiveMeasures")) {
            onPreventiveMeasureEntryClicked(searchEntryResult);
        } else if (mCurrentEntry.getCategory().equalsIgnoreCase("Video")) {
            onVideoEntryClicked(searchEntryResult);
        }

        //Content extensions
        else if (mCurrentEntry.getCategory().equalsIgnoreCase("serviceBulletinModel")) {
            ContentExtension contentExtension = getContentExtension();

            // Bulletin favorites open only when the content extension allows all bulletins;
            // otherwise a snackbar explains.
            if (!ContentExtensionController.addAllServiceBulletin(contentExtension)) {
                showSnackbar(R.string.favorite_extension_controller);
                return;
            }
            onSelectServiceBulletin(searchEntryResult);

        }
    }

    /**
     * Builds the non-cancelable download dialog; the static bar and dialog fields let
     * updateProgressBar and the task callbacks reach it.
     */
    private void showProgressBarDownload(String message) {
        LinearLayout linearLayout = (LinearLayout) getLayoutInflater().
                inflate(R.layout.progress_bar_horizontal, null);

        TextView messageTextView = linearLayout.findViewById(R.id.progressBarMessage);
        messageTextView.setText(message);

        mProgressBar = linearLayout.findViewById(R.id.progressBar);
        // Starts at the saved count, so a dialog rebuilt after recreation shows the same
        // percentage.
        mProgressBar.setProgress(mProgressCount);
        mProgressBar.setMax(100);

        Button cancelButton = linearLayout.findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Cancel closes the dialog; when a download runs it also resets the flags and
                // count and cancels the task with interruption.
                mDownloadProgressDialog.dismiss();
                if (mIsDownloading) {
                    mIsProgressShowing = false;
                    mIsDownloading = false;
                    mProgressCount = 0;
                    if (mDownloadMediaFilesFromVaultTask != null) {
                        mDownloadMediaFilesFromVaultTask.cancel(true);
                    }
                }
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false).setView(linearLayout);
        mDownloadProgressDialog = builder.create();
        // Shown only while the activity is not finishing; mIsProgressShowing is set so a
        // recreation restores the bar.
        if (!isFinishing() && null != mDownloadProgressDialog) {
            mDownloadProgressDialog.show();
            mIsProgressShowing = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The progress dialogs are static and tied to this activity's window. They are dismissed
        // here so a destroyed activity does not keep them showing.
        dismissProgressDialog();
        if (mDownloadProgressDialog != null && mDownloadProgressDialog.isShowing()) {
            mDownloadProgressDialog.dismiss();
        }
        Common.hideSoftKeyboard(this);
        if (mAnalyticsAuthentication != null) {
            mAnalyticsAuthentication.removeReferencesTask();
        }
    }

    private void showProgressDialog(String message) {
        // Each call makes a new spinner and the field keeps only it, so calls pair with
        // dismissProgressDialog. It cannot be cancelled by back or by a touch outside.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage(message);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        if (!isFinishing() && null != mProgressDialog) {
            mProgressDialog.show();
            mIsProgressShowing = true;
        }
    }

    /**
     * Dismisses the current progress dialog.
     */
    private void dismissProgressDialog() {
        // Only a spinner that is showing is dismissed; the field and flag are then reset.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mIsProgressShowing = false;
            mProgressDialog = null;
        }
    }

    private void updateProgressBar(float progress) {
        if (mProgressBar != null) {
            // The float is truncated: 42.9 gives 42.
            mProgressBar.setProgress((int) progress);
            mProgressCount = (int) progress;
        }
    }

    private void resetAllLists() {
        // Clears the selected model too, so callers set the new model afterwards.
        mMfpSelected = null;
        mManualsList = null;
        mSettingsOperationList = null;
        mPreventiveMeasureList = null;
        mProductInfoList = null;
        mVideoList = null;
    }

    @Override
    public void onHomeMenuItemClick(Defines.FRAGMENTS requestedFragment) {
        // Home screen tiles switch at once, with no drawer involved.
        switchMainViewFragment(requestedFragment, false);
        setCurrentMenu(requestedFragment);
    }

    @Override
    public void onNavMenuItemClicked(Defines.FRAGMENTS requestedFragment) {
        // Top-level choices wait for the drawer to close, Settings opens inside the drawer, and
        // Logout asks first.
        switch (requestedFragment) {
            case HOME:
            case SERVICE_NAVI:
            case NAVI_SEARCH:
            case PARTS_SEARCH:
            case APP_USER_GUIDE:
            case AI_DIAGNOSIS:
            case AI_IMAGE_DIAGNOSTIC:
                // Picking the current screen only closes the drawer. Otherwise the content fades
                // out over 300 ms, the choice is queued for the drawer's close callback, the menu
                // marks it, and the drawer is locked closed until the switch.
                if (mCurrentMenuFragment != requestedFragment) {
                    mContent.setAlpha(1.0f);
                    mContent.setVisibility(View.VISIBLE);
                    mContent.animate().alpha(0.0f).setDuration(300);
                    mFragmentToSwitch = requestedFragment;
                    setCurrentMenu(requestedFragment);
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                }
                mDrawerLayout.closeDrawers();
                break;

            case SETTINGS:
                SettingsFragmentList settingsFragment = SettingsFragmentList.newInstance();
                // The settings list is added over the menu with a back stack entry, so popSettings
                // or back returns to the menu.
                switchNavViewFragment(settingsFragment, "SettingsFragment", true);
                mBackButton.setVisibility(View.VISIBLE);
                break;
            case LOGOUT:
                showLogOutDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof SettingsFragmentList) {
            // The cast requires SettingsFragmentList to implement OnAnalyticsDialog.
            mAnalyticsDialogListener = (OnAnalyticsDialog) fragment;
        }
    }

    private void setCurrentMenu(Defines.FRAGMENTS requestedFragment) {
        // The NavMenuFragment must already be added, as the result is used without a null check.
        NavMenuFragment fragment = (NavMenuFragment) getSupportFragmentManager()
                .findFragmentByTag("NavMenuFragment");
        fragment.setSelected(requestedFragment);

        // Leaving a diagnosis screen stops its timer; the checks read the old value, so they must
        // run before the field is updated below.
        if (mCurrentMenuFragment == Defines.FRAGMENTS.AI_DIAGNOSIS && requestedFragment != Defines.FRAGMENTS.AI_DIAGNOSIS) {
            AITimerController.getAIDiagnosticInstance().stopTimer();
        }

        if (mCurrentMenuFragment == Defines.FRAGMENTS.AI_IMAGE_DIAGNOSTIC && requestedFragment != Defines.FRAGMENTS.AI_IMAGE_DIAGNOSTIC) {
            AITimerController.getImageDiagnosticInstance().stopTimer();
        }

        mCurrentMenuFragment = requestedFragment;
    }

    private void switchNavViewFragment(Fragment fragment, String tag, boolean addToBack) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // add places the fragment over what the drawer already holds; without addToBack it cannot
        // be popped.
        fragmentTransaction.setCustomAnimations(R.animator.enter_from_left, 0, 0, R.animator.exit_to_left);
        fragmentTransaction.add(R.id.nav_view_content, fragment, tag);
        if (addToBack) {
            fragmentTransaction.addToBackStack(tag);
        }
        fragmentTransaction.commit();
    }

    @Override
    public void onDeleteDownloadedCache() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(R.string.delete_cache_prompt)
                .setPositiveButton(R.string.delete, (dialogInterface, i) -> {
                    // Clears all online and downloaded content, model folders, guide and image
                    // files. Each model's sync flag is reset, in the known models too, and saved.
                    // Only the model list screen is refreshed, and only when it is the current screen.
                    OnlineCacheController.deleteAllOnlineCache();
                    ContentController.deleteAllContents(this);
                    // Every model's folder is emptied, synced or not, and the sync flags in the
                    // list and the known models all end false before saving.
                    for (MFPItem item : mMfpModels) {
                        if (item.isMfpSync()) {
                            item.setMfpSync(false);
                        }
                        Utils.cleanFolder(Globals.getMfpFilePath(MainActivity.this, item));
                    }
                    for (MFPItem item : Globals.getKnownMfpModels()) {
                        item.setMfpSync(false);
                    }
                    Globals.savePersistentData(MainActivity.this);
                    Utils.cleanFolder(Globals.getAppUserGuideFilePath(this));
                    Utils.cleanFolder(Globals.getMFPImagesPath(this));

                    Utils.deleteCache(MainActivity.this);
                    if (mCurrentMenuFragment == Defines.FRAGMENTS.SERVICE_NAVI) {
                        ServiceNaviFragment serviceNaviFragment =
                                (ServiceNaviFragment) getSupportFragmentManager()
                                        .findFragmentByTag(ServiceNaviFragment.TAG);
                        if (serviceNaviFragment != null) {
                            serviceNaviFragment.updateAdapters(mMfpModels);
                        }
                    }
                    showSnackbar(R.string.content_deleted);
                })
                .setNegativeButton(R.string.cancel, (dialogInterface, i) -> dialogInterface.dismiss())
                .setCancelable(true)
                .create();
        dialog.show();
    }

    @Override
    public void onModelInfoSelected(MFPItem item) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(Utils.replaceString(item.getMfpModelNames(), ",", "\n"))
                .setNegativeButton(R.string.close, (dialogInterface, i) -> dialogInterface.dismiss())
                .setCancelable(true)
                .create();
        dialog.show();
        // The message view exists only after show(), so it is looked up afterwards and centered.
        TextView textView = dialog.findViewById(android.R.id.message);
        textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
    }

    private void popSettings() {
        // Pops the settings entry and anything pushed after it, inclusive, then hides the back
        // arrow.
        getSupportFragmentManager().popBackStack("SettingsFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        mBackButton.setVisibility(View.GONE);
    }

    @Override
    public void onSelectAppUserGuide(AppUserGuideEntry item) {
        // The preview goes straight onto the frame with its own back stack entry, without the
        // same-type check of switchMainViewFragment.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.animator.enter_from_left, 0, 0, R.animator.exit_to_left);
        fragmentTransaction.add(R.id.frameLayout, AppUserGuidePreviewFragment
                        .newInstance(item.getMedia(), item.getName()),
                "AppUserGuidePreview");
        fragmentTransaction.addToBackStack("AppUserGuidePreview");
        fragmentTransaction.commit();
    }

    @Override
    public void OnSelectHelp() {
        // Help adds a guide on the back stack, passing true into its newInstance.
        switchMainViewFragment(Defines.FRAGMENTS.APP_USER_GUIDE, true);
    }

    @Override
    public void onSelectServiceBulletin(SearchEntry entry) {
        mCurrentEntry = entry;
        // The entry is set first, since the bulletin detail screen is built from it.
        switchMainViewFragment(Defines.FRAGMENTS.FRAGMENT_SERVICE_BULLETIN_DETAILS, true);
    }

    @Override
    public void onFavoritesChanged() {
        // Saves any favorite change first, then refreshes the open favorites screen for the
        // selected model.
        Globals.savePersistentData(this);
        FavoritesFragment favoritesFragment =
                (FavoritesFragment) getSupportFragmentManager()
                        .findFragmentByTag(FavoritesFragment.TAG);
        if (favoritesFragment != null) {

            Favorite selectedFavorite = FavoriteController.getFavoritesList(mMfpSelected);
            if (selectedFavorite != null) {
                mFavoritesList = selectedFavorite.getFavoriteList();
                favoritesFragment.updateFavoritesList(mFavoritesList);
            }
        }
    }

    @Override
    public void onDeleteCollectedData() {
        // The instance gets a weak reference to the application context and this activity for its
        // callbacks; it is kept so onDestroy can call removeReferencesTask.
        mAnalyticsAuthentication = AnalyticsAuthentication.getInstance(new WeakReference<>(getApplicationContext()), this);
        mAnalyticsAuthentication.startDeletionCollectionTask();
    }

    @Override
    public void showAnalyticsProgressDialog() {
        showProgressDialog(getString(R.string.sending_deletion_request));
    }

    @Override
    public void authenticationResult(Integer responseCode) {
        dismissProgressDialog();
        // Only 200 counts as done; any other code shows the failure snackbar.
        if (responseCode != 200) {
            showSnackbar(R.string.unabled_deletion_request);
        } else {
            showSnackbar(R.string.done);
        }
    }

    private void showSnackbar(int messageId) {

        // Anchored to the content root, with the text set to white.
        Snackbar snackbar = Snackbar
                .make(this.findViewById(android.R.id.content), messageId, Snackbar.LENGTH_SHORT);
        View sbView = snackbar.getView();
        TextView tv = sbView.findViewById(R.id.snackbar_text);
        tv.setTextColor(Color.WHITE);
        snackbar.show();
    }

    @Override
    public void onDataCollectionShowDialog() {
        // Both buttons store the choice and switch collection on or off; the dismiss listener runs
        // after either, marking the dialog as seen so onCreate does not show it again.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        SpannableStringBuilder dialogMessage = new SpannableStringBuilder();
        dialogMessage.append(getString(R.string.data_collection_description));
        dialogMessage.append(getString(R.string.privacy_policy_header));
        dialogMessage.append(getString(R.string.privacy_policy_description));
        final SharedPreferences preferences =
                getSharedPreferences("ServiceNaviPrefs", MODE_PRIVATE);
        AlertDialog dialog = builder.setTitle(R.string.mobile_analytics)
                .setMessage(dialogMessage)
                .setPositiveButton(getResources().getString(R.string.accept), (dialogInterface, i) -> {
                    mIsDataCollected = false;
                    if (dialogInterface != null) {
                        dialogInterface.dismiss();
                    }
                    preferences.edit().putBoolean(Defines.PREFS_MOBILE_ANALYTICS, true).apply();
                    FirebaseAnalytics.getInstance(MainActivity.this).setAnalyticsCollectionEnabled(true);
                    // The server domain property is sent only when its own preference is on.
                    if(preferences.getBoolean(Defines.PREFS_SEND_SERVER_DOMAIN_PROPERTY, false)){
                        FirebaseGoogleAnalytics.sendAnalyticsPropertyServerDomain(mFirebaseAnalytics, preferences);
                    }
                })
                .setNegativeButton(getResources().getString(R.string.decline), (dialogInterface, i) -> {
                    mIsDataCollected = false;
                    if (dialogInterface != null) {
                        dialogInterface.dismiss();
                    }
                    preferences.edit().putBoolean(Defines.PREFS_MOBILE_ANALYTICS, false).apply();
                    FirebaseAnalytics.getInstance(MainActivity.this).setAnalyticsCollectionEnabled(false);
                    // The settings list, when attached, is told about the decline.
                    if (mAnalyticsDialogListener != null) {
                        mAnalyticsDialogListener.declineAnalytics();
                    }

                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // On Parts search, showScanBarcodeScreen is called once the dialog closes;
                        // the frame must then hold a PartsSearchFragment.
                        if (mCurrentMenuFragment == Defines.FRAGMENTS.PARTS_SEARCH) {
                            PartsSearchFragment fragment = ((PartsSearchFragment) getSupportFragmentManager().findFragmentById(R.id.frameLayout));
                            fragment.showScanBarcodeScreen();
                        }
                        SharedPreferences.Editor editor = mPreferences.edit();
                        editor.putBoolean(Defines.PREFS_ANALYTICS_FIRST_DISPLAY, true);
                        editor.apply();

                    }
                })
                .create();
        if (!isFinishing()) {
            dialog.show();
            mIsDataCollected = true;
        }
    }

    @Override
    public void onPressExecute(DeviceStatusSummary deviceStatusSummary, UnitInfoList unitInfoList) {
        // Stored first, as the summary screen is built from these fields.
        mSummary = deviceStatusSummary;
        mUnitInfoList = unitInfoList;
        switchMainViewFragment(Defines.FRAGMENTS.FRAGMENT_AI_DIAGNOSIS_SUMMARY, true);
    }

    @Override
    public void onShowDeviceInfo(String serialNumber, ArrayList<DeviceInfoItem> firmwares,
                                 ArrayList<DeviceInfoItem> enhancements) {
        // Each of these handlers sets the fields its screen needs and then switches with a back
        // stack entry; fields a handler does not set keep values from earlier calls.
        aiDiagSerialNumber = serialNumber;
        mFirmwares = firmwares;
        mEnhancements = enhancements;
        switchMainViewFragment(Defines.FRAGMENTS.FRAGMENT_DEVICE_INFO, true);
    }

    @Override
    public void onShowFeedCondition(String serialNumber, String itemSelected, String codeSelected) {
        aiDiagSerialNumber = serialNumber;
        aiItemSelected = itemSelected;
        aiCodeSelected = codeSelected;
        switchMainViewFragment(Defines.FRAGMENTS.FRAGMENT_FEED_CONDITION, true);
    }

    @Override
    public void onShowConsumables(String serialNumber) {
        aiDiagSerialNumber = serialNumber;
        switchMainViewFragment(Defines.FRAGMENTS.FRAGMENT_CONSUMABLES, true);
    }

    @Override
    public void onShowMaintenance(String serialNumber,
                                  ArrayList<MaintenanceDataItem> maintenanceMK,
                                  ArrayList<MaintenanceDataItem> maintenanceCassettes) {
        aiDiagMk = maintenanceMK;
        aiDiagCassettes = maintenanceCassettes;
        aiDiagSerialNumber = serialNumber;
        switchMainViewFragment(Defines.FRAGMENTS.FRAGMENT_AI_DIAGNOSIS_MAINTENANCE, true);
    }

    @Override
    public void onShowDrumHistory(String serialNumber) {
        aiDiagSerialNumber = serialNumber;
        switchMainViewFragment(Defines.FRAGMENTS.FRAGMENT_DRUM_HISTORY, true);
    }

    @Override
    public void onShowServiceCallHistory(String serialNumber) {
        aiDiagSerialNumber = serialNumber;
        switchMainViewFragment(Defines.FRAGMENTS.FRAGMENT_SERVICE_CALL_HISTORY, true);
    }

    @Override
    public void onShowEnvironment(String serialNumber) {
        aiDiagSerialNumber = serialNumber;
        switchMainViewFragment(Defines.FRAGMENTS.FRAGMENT_ENVIRONMENT, true);
    }

    @Override
    public void onShowUnitInfo(String serialNumber, CurrentUnits currentUnits, Units historyUnit,
                               String itemSelected) {
        mCurrentUnits = currentUnits;
        mHistoryUnit = historyUnit;
        aiDiagSerialNumber = serialNumber;
        aiItemSelected = itemSelected;
        switchMainViewFragment(Defines.FRAGMENTS.FRAGMENT_UNIT_INFO, true);
    }

    @Override
    public void onShowPrintVolume(String serialNumber) {
        aiDiagSerialNumber = serialNumber;
        switchMainViewFragment(Defines.FRAGMENTS.FRAGMENT_PRINT_VOLUME, true);
    }

    @Override
    public void onShowHistoryJam(String serialNumber, String itemSelected) {
        aiDiagSerialNumber = serialNumber;
        aiItemSelected = itemSelected;
        switchMainViewFragment(Defines.FRAGMENTS.FRAGMENT_AI_HISTORY_BAR_GRAPH, true);

    }

    @Override
    public void onShowServiceCallError(String serialNumber, String itemSelected) {
        aiDiagSerialNumber = serialNumber;
        aiItemSelected = itemSelected;
        switchMainViewFragment(Defines.FRAGMENTS.FRAGMENT_HISTORY_SERVICE_CALL_ERROR, true);
    }

    @Override
    public void routeHomeScreenError(int errorMessage) {
        // Errors return to Home with the spinner gone, and the message shows as a snackbar.
        dismissProgressDialog();
        switchMainViewFragment(Defines.FRAGMENTS.HOME, false);
        setCurrentMenu(Defines.FRAGMENTS.HOME);
        showSnackbar(errorMessage);
    }

    @Override
    public void onShowProgressDialogDiagnostic(int messageId) {
        // This spinner is closed by routeHomeScreenError, onShowDiagnosticErrorMessage,
        // onShowImageDiagnostic or showDiagnosticContentful.
        showProgressDialog(getString(messageId));
    }

    @Override
    public void onShowDiagnosticErrorMessage(int errorMessageId) {
        dismissProgressDialog();
        showSnackbar(errorMessageId);
    }

    @Override
    public void onShowImageDiagnostic(Detail detail, byte[] imageBytes) {
        // The spinner closes before the image screen opens.
        dismissProgressDialog();

        mDiagnosticImageReportDetail = detail;
        mDetailImageDataBytes = imageBytes;
        switchMainViewFragment(Defines.FRAGMENTS.FRAGMENT_IMAGE_DIAGNOSTIC_DETAIL_IMAGE, true);
    }

    @Override
    public void showDiagnosticReportDetail(ImageDiagnosticReport report) {
        mImageDiagnosticReport = report;
        // The keyboard is hidden before the report opens.
        Common.hideSoftKeyboard(this);
        switchMainViewFragment(Defines.FRAGMENTS.FRAGMENT_IMAGE_DIAGNOSTIC_REPORT_DETAIL, true);
    }

    @Override
    public void showDiagnosticContentful(SearchEntry searchEntry, Defines.FRAGMENTS fragment, String modelName) {
        dismissProgressDialog();
        mCurrentEntry = searchEntry;
        // A model item is built from the name so the model checks in switchMainViewFragment pass;
        // the caller chooses which content screen opens.
        mMfpSelected = new MFPItem(true, modelName);
        switchMainViewFragment(fragment, true);
    }
}
