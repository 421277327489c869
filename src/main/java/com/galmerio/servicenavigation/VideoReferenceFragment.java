/*
 * Shows one reference video for a selected MFP item and builds its own playback controls around
 * ExoPlayer. The factory stores the item and asset as fragment arguments, which onCreate reads
 * back before the view exists; onViewCreated then waits for the SurfaceView's surface, and
 * surfaceCreated calls playVideo. playVideo builds the player, the source and the controller. The
 * player listener sizes the surface on its first READY state and starts playback. The fragment
 * itself acts as the MediaController's player, so controller buttons go through start, pause and
 * seekTo, and the full-screen button comes back through a listener that hides the header, offline
 * layout and action bar.
 */
package com.galmerio.servicenavigation;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galmerio.servicenavigation.common.Defines;
import com.galmerio.servicenavigation.common.Globals;
import com.galmerio.servicenavigation.model.MFPItem;
import com.galmerio.servicenavigation.model.ReferenceAsset;
import com.galmerio.servicenavigation.utils.FirebaseGoogleAnalytics;

import java.io.File;

/**
 * Implements MediaPlayerControl so the FullScreenMediaController built in playVideo can drive the
 * ExoPlayer through this fragment.
 */
public class VideoReferenceFragment extends BaseFragment implements MediaController.MediaPlayerControl {

    public static final String TAG = "VideoReferenceFragment";

    // Selected MFP item
    private MFPItem mMfpItem;
    /**
     * Comes from the arguments in onCreate and gives the title, the stream link and the local file
     * name; onViewCreated and playVideo dereference it, so the fragment must be made through
     * newInstance.
     */
    private ReferenceAsset mReferenceAsset;

    private int mWidth;
    private int mHeight;
    /**
     * False until the first READY state of the current player; playVideo and onDestroy clear it,
     * and surfaceCreated only starts a new player while it is false.
     */
    private boolean mIsVideoReadyToBePlayed;
    /**
     * Kept in step with the controller's own flag: set by the controller's toggle listener and
     * cleared by the back handler.
     */
    private boolean mIsFullScreen;
    /**
     * Holds what the user asked for rather than the player's state, so onPause can stop playback
     * and onResume can restart it without losing whether it was playing.
     */
    private boolean mIsPlaying;
    // Reference to Main Activity
    private MainActivity mActivity;

    private SurfaceHolder mHolder;
    /**
     * Null until playVideo runs and again after onDestroy, which is why every MediaPlayerControl
     * method checks it.
     */
    private SimpleExoPlayer mMediaPlayer;
    /**
     * Created only inside playVideo, so the container click handler and the back handler depend on
     * a player having been built.
     */
    private FullScreenMediaController mMediaController;
    @BindView(R.id.header)
    LinearLayout mHeader;

    @BindView(R.id.offlineLayout)
    ConstraintLayout mOfflineLayout;

    @BindView(R.id.surface)
    SurfaceView mSurfaceView;

    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    // Header title
    @BindView(R.id.headerTitle)
    TextView m_headerTitle;

    // Header left icon
    @BindView(R.id.headerLeftIcon)
    ImageView m_headerLeftIcon;

    // Offline Message
    @BindView(R.id.offlineMessage)
    TextView m_offlineMessage;

    /**
     * Parent whose measured size is the space the surface is fitted into, and the anchor of the
     * media controller.
     */
    @BindView(R.id.surfaceview_container)
    ConstraintLayout mContainer;

    //---------------------------------------------------------
    // Factory
    //---------------------------------------------------------
    public static VideoReferenceFragment newInstance(MFPItem mfpItem, ReferenceAsset referenceAsset) {
        VideoReferenceFragment fragment = new VideoReferenceFragment();
        Bundle args = new Bundle();
        // The "reference" key and Defines.ARG_SELECTED_MFP are the keys onCreate reads back, so
        // both sides must change together.
        args.putSerializable("reference", referenceAsset);
        args.putSerializable(Defines.ARG_SELECTED_MFP, mfpItem);
        fragment.setArguments(args);

        return fragment;
    }

    //---------------------------------------------------------
    // Fragment life-cycle
    //---------------------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mMfpItem = (MFPItem) getArguments().getSerializable(Defines.ARG_SELECTED_MFP);
            mReferenceAsset = (ReferenceAsset) getArguments().getSerializable("reference");
            // The analytics event with the asset file name and MFP label is sent only when the
            // fragment is attached. mActivity is already set here because the lifecycle calls
            // onAttach before onCreate.
            if (getActivity() != null) {
                SharedPreferences preferences = getActivity().getSharedPreferences("ServiceNaviPrefs", Context.MODE_PRIVATE);

                FirebaseGoogleAnalytics.sendAnalyticsEventReference(FirebaseAnalytics.getInstance(getActivity()),
                        preferences,
                        mReferenceAsset.getFile(),
                        mMfpItem.getMfpLabel());
            }
        }

        // Handheld devices may rotate with the sensor while this screen is open; onDestroy puts
        // them back to portrait.
        if (getResources().getBoolean(R.bool.isHandheld)) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_reference, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Bind view data
        ButterKnife.bind(this, view);

        // Set header left icon
        m_headerLeftIcon.setVisibility(View.VISIBLE);
        m_headerLeftIcon.setImageResource(R.drawable.ico_base_backarrow_01);
        // The back arrow pops the back stack directly. It does not leave full screen first as the
        // system back handler does, but the header is hidden in full screen.
        m_headerLeftIcon.setOnClickListener(v -> mActivity.getSupportFragmentManager().popBackStack());

        // Set header title
        m_headerTitle.setText(mReferenceAsset.getTitle());

        // The offline message is shown only for MFP items that are synced.
        m_offlineMessage.setVisibility(!mMfpItem.isMfpSync() ? View.GONE : View.VISIBLE);

        mHolder = mSurfaceView.getHolder();
        mHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {
                Log.d(TAG, "surfaceChanged called");
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceholder) {
                Log.d(TAG, "surfaceDestroyed called");
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                Log.d(TAG, "surfaceCreated called");
                // The flag stops a surface that is created again while a prepared player exists
                // from building a second player.
                if (!mIsVideoReadyToBePlayed) {
                    // Kept hidden until the surface has been resized to the video.
                    mSurfaceView.setVisibility(View.INVISIBLE);
                    playVideo(mWidth, mHeight);
                }
            }
        });

        // Tied to this fragment's lifecycle, so it stops intercepting back once the fragment is
        // gone.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // While in full screen, back leaves full screen and switches the controller's icon
                // to the enter icon instead of leaving the screen.
                if (mIsFullScreen) {
                    toggleFullsScreen(false);
                    mIsFullScreen = false;
                    mMediaController.setFullScreenIcon(true);
                } else {
                    if (getActivity() != null) {
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                }
            }
        });

        // Tapping the video area toggles the controller. This does nothing until playVideo has
        // built one.
        mContainer.setOnClickListener(v -> {
            if (mMediaController != null) {
                if (!mMediaController.isShowing()) {
                    mMediaController.show();
                } else {
                    mMediaController.hide();
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation changes the container's size, so the surface is fitted again.
        resizeSurfaceView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the player is paused; mIsPlaying stays set so onResume can restart playback.
        if (mMediaPlayer != null && mIsPlaying) {
            mMediaPlayer.setPlayWhenReady(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMediaPlayer != null && mIsPlaying) {
            mMediaPlayer.setPlayWhenReady(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        // Clearing the flag means a later surfaceCreated would build a fresh player rather than
        // reuse the released one.
        mIsVideoReadyToBePlayed = false;

        if (getResources().getBoolean(R.bool.isHandheld)) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private void playVideo(int width, int height) {
        // This method builds a new player each time it is called, releasing the one before. On any
        // setup failure only the spinner is hidden and no toast is shown, unlike errors reported
        // through onPlayerError.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        // Cleared so the listener below treats this player's first READY as the one that sizes the
        // surface and starts playback.
        mIsVideoReadyToBePlayed = false;
        mProgressBar.setVisibility(View.VISIBLE);
        try {
            // Protocol-relative links get the "http:" scheme
            String embeddedUrl = mReferenceAsset.getLink();
            if (embeddedUrl.startsWith("//")) {
                embeddedUrl = "http:" + embeddedUrl;
            }

            Uri videoUri = Uri.parse(embeddedUrl);
            mMediaPlayer = new SimpleExoPlayer.Builder(mActivity).build();
            mMediaPlayer.setVideoSurfaceHolder(mHolder);

            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(mActivity, Util.getUserAgent(mActivity, getString(R.string.app_name)));
            MediaSource mediaSource;
            // A synced item plays its downloaded file from the MFP folder when that file exists;
            // otherwise, and for items that are not synced, the link is streamed.
            if (mMfpItem.isMfpSync()) {
                File folder = new File(Globals.getMfpFilePath(mActivity, mMfpItem));
                File file = new File(folder, mReferenceAsset.getFile());

                if (file.exists()) {
                    ProgressiveMediaSource.Factory factory = new ProgressiveMediaSource.Factory(dataSourceFactory);
                    mediaSource = factory.createMediaSource(Uri.fromFile(file));
                    mMediaPlayer.prepare(mediaSource);
                } else {
                    ProgressiveMediaSource.Factory factory = new ProgressiveMediaSource.Factory(dataSourceFactory);
                    mediaSource = factory.createMediaSource(videoUri);
                    mMediaPlayer.prepare(mediaSource);
                }
            } else {
                ProgressiveMediaSource.Factory factory = new ProgressiveMediaSource.Factory(dataSourceFactory);
                mediaSource = factory.createMediaSource(videoUri);
                mMediaPlayer.prepare(mediaSource);
            }

            // The listener is added after prepare and is tied to this player only; a player built
            // by a later call gets its own listener.
            mMediaPlayer.addListener(new Player.EventListener() {
                @Override
                public void onPlayerError(ExoPlaybackException error) {
                    // Any playback error shows a short toast and hides the spinner; the surface
                    // stays invisible because no READY state resized it.
                    Toast.makeText(mActivity, R.string.error_unable_load_resource, Toast.LENGTH_SHORT).show();
                    mProgressBar.setVisibility(View.GONE);
                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    Log.e(TAG, "onPlayerStateChanged()");
                    switch (playbackState) {
                        case Player.STATE_BUFFERING:
                            mProgressBar.setVisibility(View.VISIBLE);
                            mProgressBar.animate();
                            // Logs how much of the media is buffered each time playback stalls.
                            Log.i(TAG, "---------------> " + mMediaPlayer.getBufferedPercentage());
                            break;

                        case Player.STATE_IDLE:
                            break;

                        case Player.STATE_READY:
                            // Only the first READY resizes the surface and starts playback, or
                            // leaves it to onResume while the screen is paused. A later READY
                            // after buffering just hides the spinner.
                            if (!mIsVideoReadyToBePlayed) {
                                resizeSurfaceView();
                                mIsVideoReadyToBePlayed = true;
                                mIsPlaying = true;
                                mMediaPlayer.setPlayWhenReady(isResumed());
                            }

                            if (mProgressBar.getVisibility() == View.VISIBLE) {
                                mProgressBar.setVisibility(View.GONE);
                            }
                            break;

                        case Player.STATE_ENDED:
                            break;

                        default:
                            break;
                    }
                }
            });

            // A new controller is built with each player; the false flag turns off its
            // fast-forward and rewind buttons.
            mMediaController = new FullScreenMediaController(mActivity, false);
            mMediaController.setBackgroundColor(getResources().getColor(R.color.transparentWhite));
            setUpMediaController();
        } catch (Exception e) {
            Log.e(TAG, "error: " + e.getMessage(), e);
            mProgressBar.setVisibility(View.GONE);
        }
    }

    private void resizeSurfaceView() {
        // Sizing needs the video's dimensions, so nothing happens until the player has a video
        // format, as on the first READY state.
        if (mMediaPlayer != null && mMediaPlayer.getVideoFormat() != null) {
            // The listener waits for the next layout pass so the container's measured size
            // reflects the current orientation or full-screen state. It then removes itself so it
            // runs only once per call.
            mContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Log.d("Video", String.format("resizeSurfaceView mWidth: %d, mHeight: %d", mContainer.getMeasuredWidth(), mContainer.getMeasuredHeight()));
                    int w = mContainer.getMeasuredWidth();
                    int h = mContainer.getMeasuredHeight();

                    int videoWidth = mMediaPlayer.getVideoFormat().width;
                    int videoHeight = mMediaPlayer.getVideoFormat().height;

                    ViewGroup.LayoutParams lp = mSurfaceView.getLayoutParams();
                    // The video keeps its aspect ratio. In a container taller than the video's
                    // shape it spans the width: 1080x1920 with a 1920x1080 video gives 1080 wide
                    // by 1080/1920*1080 = 607 high. Otherwise it spans the height: 1920x1000 with
                    // a 1280x720 video gives 1000 high by 1280/720*1000 = 1777 wide.
                    if (h * videoWidth > w * videoHeight) {
                        lp.width = w;
                        lp.height = (int) ((float) videoHeight / (float) videoWidth * (float) w);
                        mSurfaceView.setLayoutParams(lp);
                    } else {
                        lp.height = h;
                        lp.width = (int) ((float) videoWidth / (float) videoHeight * (float) h);
                        mSurfaceView.setLayoutParams(lp);
                    }
                    // Shows the surface that surfaceCreated hid, now that it has the video's
                    // shape.
                    mSurfaceView.setVisibility(View.VISIBLE);
                    mContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    private void setUpMediaController() {
        // Hooks the controller to this fragment's MediaPlayerControl methods; the anchor comes
        // next because setAnchorView also adds the full-screen button.
        mMediaController.setMediaPlayer(VideoReferenceFragment.this);
        mMediaController.setAnchorView(mContainer);
        mMediaController.setEnabled(true);
        // The controller reports the new state after flipping its own icon. The fragment stores
        // that state and applies the window changes.
        mMediaController.setFullScreenToggleListener(isFullScreen -> {
            mIsFullScreen = isFullScreen;
            toggleFullsScreen(isFullScreen);
        });
    }

    private void toggleFullsScreen(boolean isFullScreen) {
        if (isFullScreen) {
            Log.v("FullScreen", "-----------Set full screen------------");
            // Full screen hides the status bar, the header, the offline layout and the action bar;
            // leaving it restores all four.
            mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mHeader.setVisibility(View.GONE);
            mOfflineLayout.setVisibility(View.GONE);
            mActivity.getSupportActionBar().hide();
        } else {
            Log.v("FullScreen", "-----------Set small screen------------");
            mActivity.getSupportActionBar().show();
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mHeader.setVisibility(View.VISIBLE);
            mOfflineLayout.setVisibility(View.VISIBLE);
        }
        // Hiding or showing the bars changes the container's size, so the surface is fitted again
        // after the next layout.
        resizeSurfaceView();
    }

    //--------------------------------------------
    // Media player control impl
    //--------------------------------------------

    @Override
    public void start() {
        // Also sets mIsPlaying so a later onPause/onResume cycle keeps playing.
        mIsPlaying = true;
        if (mMediaPlayer != null) {
            mMediaPlayer.setPlayWhenReady(true);
        }
    }

    @Override
    public void pause() {
        // Clears mIsPlaying so onResume leaves a paused video paused.
        mIsPlaying = false;
        if (mMediaPlayer != null) {
            mMediaPlayer.setPlayWhenReady(false);
        }
    }

    @Override
    public int getDuration() {
        if (mMediaPlayer != null) {
            // The player's millisecond duration is cast to int; 0 is returned while there is no
            // player.
            return (int) mMediaPlayer.getDuration();
        }
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        if (mMediaPlayer != null) {
            return (int) mMediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public void seekTo(int pos) {
        if (mMediaPlayer != null) {
            mMediaPlayer.seekTo(pos);
        }
    }

    @Override
    public boolean isPlaying() {
        // Reports the stored request, so the controller shows playing even while the player is
        // buffering.
        return mIsPlaying;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getBufferPercentage() {
        // Percentage from 0 to 100, or 0 with no player.
        if (mMediaPlayer != null) {
            return mMediaPlayer.getBufferedPercentage();
        }
        return 0;
    }

    @Override
    public int getAudioSessionId() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.getAudioSessionId();
        }
        return 0;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Casts the host to MainActivity, so this fragment can only be attached to that activity.
        this.mActivity = (MainActivity) context;
    }

    /**
     * MediaController that adds a full-screen button on its end side. It tracks its own
     * full-screen flag and reports each toggle to one listener.
     */
    public static class FullScreenMediaController extends MediaController {

        /**
         * Chooses which icon the button shows. It starts as false unless the three-argument
         * constructor sets it.
         */
        private boolean mIsFullScreen;
        /**
         * Null until setAnchorView runs; setFullScreenIcon dereferences it.
         */
        ImageView fullScreen;
        private FullScreenToggleListener mListener;

        public FullScreenMediaController(Context context) {
            super(context);
        }

        public FullScreenMediaController(Context context, boolean useFastforward) {
            super(context, useFastforward);
        }

        public FullScreenMediaController(Context context, boolean useFastForward, boolean isFullScreen) {
            super(context, useFastForward);
            mIsFullScreen = isFullScreen;
        }

        private void setFullScreenToggleListener(FullScreenToggleListener fullScreenToggleListener) {
            mListener = fullScreenToggleListener;
        }

        @Override
        public void setAnchorView(View view) {
            // Every call adds another button next to the controls, 100 pixels wide and 50 pixels
            // from the end, with the icon chosen from the current flag.
            super.setAnchorView(view);

            fullScreen = new ImageView(super.getContext());

            if (mIsFullScreen) {
                fullScreen.setImageResource(R.drawable.baseline_fullscreen_exit_white_36);
            } else {
                fullScreen.setImageResource(R.drawable.baseline_fullscreen_white_36);
            }
            fullScreen.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // A click flips the flag, then passes the negated flag as showEnterIcon: entering full
            // screen shows the exit icon. It then calls the listener with the new state.
            fullScreen.setOnClickListener(v -> {
                mIsFullScreen = !mIsFullScreen;
                setFullScreenIcon(!mIsFullScreen);
                if (mListener != null) {
                    mListener.onToggleFullScreeen(mIsFullScreen);
                }
            });
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(100, ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.END;
            params.rightMargin = 50;
            params.topMargin = -30;
            addView(fullScreen, params);
        }

        /**
         * True shows the enter-full-screen icon and false shows the exit icon; the flag follows.
         * This needs setAnchorView to have created the button first.
         */
        void setFullScreenIcon(boolean showEnterIcon) {
            mIsFullScreen = !showEnterIcon;
            if (showEnterIcon) {
                fullScreen.setImageResource(R.drawable.baseline_fullscreen_white_36);
            } else {
                fullScreen.setImageResource(R.drawable.baseline_fullscreen_exit_white_36);
            }
        }

        /**
         * Called with true when the user enters full screen and false when the user leaves it.
         */
        interface FullScreenToggleListener {
            void onToggleFullScreeen(boolean isFullScreen);
        }
    }
}
