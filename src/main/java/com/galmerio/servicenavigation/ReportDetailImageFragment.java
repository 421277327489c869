package com.galmerio.servicenavigation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galmerio.servicenavigation.databinding.FragmentReportImageBinding;
import com.galmerio.servicenavigation.model.json.imagediagnostic.Detail;
import com.galmerio.servicenavigation.model.json.imagediagnostic.Markup;
import com.galmerio.servicenavigation.utils.GsonDataUtils;

import java.util.Objects;

/**
 * A fragment showing the image of an image diagnostic report detail.
 * Use the {@link ReportDetailImageFragment#newInstance} factory method to create an instance of
 * this fragment.
 */
public class ReportDetailImageFragment extends Fragment {
    public static final String TAG = "ReportDetailImageFragment";
    private static final String ARG_IMAGE_REPORT_DETAIL_IMAGE = "ARG_IMAGE_REPORT_DETAIL_IMAGE";
    /**
     * This field is shared by every instance. newInstance sets it and onBack clears it, so the
     * latest newInstance call decides the bytes that any instance shows.
     */
    private static byte[] mImageDataBytes;

    private FragmentReportImageBinding mBinding;
    private Detail mDetail;

    public ReportDetailImageFragment() {
    }

    /**
     * Use this factory method to create a new instance of this fragment
     *
     * @param detail              selected {@link Detail} detail object.
     * @param imagePlaneDataBytes Captured image as byte array.
     * @return A new instance of fragment ReportDetailImageFragment.
     */
    public static ReportDetailImageFragment newInstance(Detail detail, byte[] imagePlaneDataBytes) {
        ReportDetailImageFragment fragment = new ReportDetailImageFragment();
        // Arguments and bytes are set only when both are non-null. Otherwise mImageDataBytes keeps
        // its previous value.
        if (detail != null && imagePlaneDataBytes != null) {
            Bundle args = new Bundle();
            args.putString(ARG_IMAGE_REPORT_DETAIL_IMAGE, GsonDataUtils.getGson().toJson(detail));
            // The bytes are kept out of the arguments Bundle, so only the Detail JSON is restored
            // with the arguments.
            mImageDataBytes = imagePlaneDataBytes;
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String docJsonString = getArguments().getString(ARG_IMAGE_REPORT_DETAIL_IMAGE);
            // Only the Detail is restored from arguments. The image itself comes from the static
            // field.
            mDetail = GsonDataUtils.getGson().fromJson(docJsonString, Detail.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mBinding = FragmentReportImageBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //Set title for header
        mBinding.header.headerTitle.setText(mDetail.getName());
        //Set back button
        ImageView backButton = mBinding.header.headerLeftIcon;
        backButton.setImageResource(R.drawable.ico_base_backarrow_01);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(v -> onBack());

        //Rotate image button
        ImageView rotateButton = mBinding.header.headerRightIcon;
        ImageView resetButton = mBinding.header.headerRightButtonIcon;
        resetButton.setImageResource(R.drawable.ic_diagnosis_reset);
        rotateButton.setImageResource(R.drawable.ic_diagnosis_rotate);
        resetButton.setVisibility(View.VISIBLE);
        rotateButton.setVisibility(View.VISIBLE);

        //Load Image
        if (mImageDataBytes == null) {
            // The image bytes do not survive process recreation, so leave this screen.
            onBack();
            return;
        }
        Markup markup = mDetail.getMarkup();
        // The coordinate string is parsed as a three-level int array, e.g. "[[[10,20],[30,40]]]"
        // gives int[1][2][2].
        int[][][] coordinateArray = GsonDataUtils.getGson().fromJson(
                markup.getCoordinateString(), int[][][].class);
        mBinding.diagnosticImage.setImageBitMapCoordinates(mImageDataBytes, coordinateArray);

        //Rotating image by 90 degrees
        rotateButton.setOnClickListener(v -> mBinding.diagnosticImage.rotateBitmap(90f));

        //Handling back pressed event
        requireActivity().getOnBackPressedDispatcher().addCallback(this,
                new OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {
                        // System back takes the same path as the header button, so the image bytes
                        // are cleared either way.
                        onBack();
                    }
                });

        //Reset image
        resetButton.setOnClickListener(v -> mBinding.diagnosticImage.resetCanvas());
    }

    /**
     * Both the header back button and system back end here.
     */
    public void onBack() {
        //Clear image data and pop fragment from backstack
        mImageDataBytes = null;
        // The bytes are cleared before popping, and requireNonNull throws if the fragment is no
        // longer in an activity.
        Objects.requireNonNull(getActivity()).getSupportFragmentManager().popBackStack();
    }
}
