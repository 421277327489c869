/*
 * Downloads one user guide PDF and shows it in a PDFView, with the guide's name as the header
 * title and a back arrow that pops the fragment back stack. newInstance puts the download URL and
 * the display name into the arguments, and onCreate reads them back. onViewCreated derives a local
 * file name from the display name, sends an analytics event, and starts DownloadFileTask 190 ms
 * later. The task's callbacks show and dismiss the progress bar, and either load the downloaded
 * file into the viewer or show an error toast.
 */
package com.galmerio.servicenavigation;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galmerio.servicenavigation.common.Globals;
import com.galmerio.servicenavigation.content.DownloadFileTask;
import com.galmerio.servicenavigation.utils.FirebaseGoogleAnalytics;

import java.io.File;

public class AppUserGuidePreviewFragment extends BaseFragment {

    public static final String TAG = "AppUserGuidePreview";
    private static final String ARG_MEDIA = "ARG_MEDIA";
    private static final String ARG_NAME = "ARG_NAME";

    @BindView(R.id.pdfViewer) PDFView mPDFViewer;
    @BindView(R.id.headerTitle) TextView mHeaderTitle;
    @BindView(R.id.headerLeftIcon) ImageView mBackIcon;

    private String mMediaURL;
    /**
     * Display name from the arguments; onViewCreated uses it as the header title and as the source
     * of the file name, so it must be set by then.
     */
    private String mPdfName;
    private FragmentActivity mActivity;

    public AppUserGuidePreviewFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance
     * of this fragment using the provided parameters.

     * @return A new instance of fragment AppUserGuidePreviewFragment.
     */
    public static AppUserGuidePreviewFragment newInstance(String mediaURL, String pdfName) {
        AppUserGuidePreviewFragment fragment = new AppUserGuidePreviewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MEDIA, mediaURL);
        args.putString(ARG_NAME, pdfName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mMediaURL = getArguments().getString(ARG_MEDIA);
            mPdfName = getArguments().getString(ARG_NAME);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_app_user_guide_preview, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the guide folder path and for popping the back stack.
        mActivity = (FragmentActivity) context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);

        mHeaderTitle.setText(mPdfName);

        // Back Icon
        mBackIcon.setImageResource(R.drawable.ico_base_backarrow_01);
        mBackIcon.setOnClickListener(v -> {
            mActivity.getSupportFragmentManager().popBackStack();
        });
        mBackIcon.setVisibility(View.VISIBLE);

        String fullFilePath = Globals.getAppUserGuideFilePath(mActivity);
        // Only spaces are replaced and .pdf is appended, so the name "Quick Start" gives
        // "Quick_Start.pdf".
        String fileName = mPdfName.replace(" ", "_") + ".pdf";

        // The analytics event is sent only while an activity is attached, with the derived file
        // name as its reference.
        if(getActivity() != null){
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("ServiceNaviPrefs", Context.MODE_PRIVATE);
            FirebaseGoogleAnalytics.sendAnalyticsEventReference(FirebaseAnalytics.getInstance(getActivity()), sharedPreferences, fileName, "");
        }

        // Create Task
        DownloadFileTask task = new DownloadFileTask(mMediaURL, fullFilePath, fileName, new DownloadFileTask.DownloadFileTaskListener() {

            @Override
            public void onPreExecute() {
                showProgressBar(getActivity(), getString(R.string.loading));
            }

            @Override
            public void onSuccess(String filePath) {
                // The viewer is touched only while an activity is attached; the progress bar is
                // dismissed either way.
                if (getActivity() != null) {

                    mPDFViewer.setVisibility(View.VISIBLE);
                    // Opens the file at the path the task reports, with 5 units of spacing between
                    // pages and antialiasing enabled.
                    mPDFViewer.fromFile(new File(filePath))
                            .spacing(5)
                            .enableAntialiasing(true)
                            .load();
                }
                dismissProgressBar();
            }

            @Override
            public void onFailed() {
                Toast.makeText(getContext(), R.string.error_unable_load_resource, Toast.LENGTH_SHORT).show();
                dismissProgressBar();
            }
        });

        // A Handler created here runs on the main thread, so the task starts from the main thread
        // 190 ms after the view is created.
        new Handler().postDelayed(() -> task.execute(), 190);
    }
}
