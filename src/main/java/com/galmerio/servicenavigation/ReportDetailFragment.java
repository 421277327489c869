/*
 * Shows one image diagnostic report. The report arrives as a Gson JSON string argument and is
 * parsed back in onCreate. Once the views exist, it is handed to a ReportDetailController. That
 * controller calls back through the OnReportDetailImpl methods here to fill the header values, the
 * result text, the detail and condition lists and the show-more row. The detail adapter also
 * receives this fragment, so it can reach requestContentful and requestImageContentful. Those
 * forward to a DetailContentfulController along with the activity listener captured in onAttach.
 * Order matters: onAttach, then onCreate builds the controllers, then onViewCreated wires the
 * adapters before asking the controller to load.
 */
package com.galmerio.servicenavigation;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.galmerio.servicenavigation.adapters.ReportConditionAdapter;
import com.galmerio.servicenavigation.adapters.ReportDetailAdapter;
import com.galmerio.servicenavigation.api.imagediagnostic.reportdetail.DetailContentfulController;
import com.galmerio.servicenavigation.api.imagediagnostic.reportdetail.OnReportDetailImpl;
import com.galmerio.servicenavigation.api.imagediagnostic.reportdetail.ReportDetailController;
import com.galmerio.servicenavigation.databinding.FragmentReportDetailBinding;
import com.galmerio.servicenavigation.event.OnDiagnosticListener;
import com.galmerio.servicenavigation.model.json.imagediagnostic.Condition;
import com.galmerio.servicenavigation.model.json.imagediagnostic.Detail;
import com.galmerio.servicenavigation.model.json.imagediagnostic.ImageDiagnosticReport;
import com.galmerio.servicenavigation.utils.GsonDataUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A fragment containing image diagnostic report details.
 * Use the {@link ReportDetailFragment#newInstance} factory method to create an instance of this
 * fragment.
 */
public class ReportDetailFragment extends BaseFragment implements OnReportDetailImpl {
    public static final String TAG = "ReportDetailFragment";
    /**
     * Bundle key under which newInstance stores the report JSON and onCreate reads it back.
     */
    private static final String ARG_IMAGE_REPORT_DETAIL = "ARG_IMAGE_REPORT_DETAIL";

    private FragmentReportDetailBinding mBinding;
    /**
     * Host activity captured in onAttach; it is passed to every Contentful request so the results
     * reach the activity.
     */
    private OnDiagnosticListener mOnDiagnosticListener;
    private ReportDetailAdapter mDetailAdapter;
    private ReportConditionAdapter mConditionAdapter;
    private ReportDetailController mReportDetailController;
    private DetailContentfulController mDetailContentfulController;
    /**
     * Parsed from the argument JSON in onCreate, so it is a new object rather than the one given
     * to newInstance.
     */
    private ImageDiagnosticReport mImageDiagnosticReport;

    public ReportDetailFragment() {
    }

    /**
     * Use this factory method to create a new instance of this fragment
     *
     * @param entry selected {@link ImageDiagnosticReport} object.
     * @return A new instance of fragment ReportDetailFragment.
     */
    public static ReportDetailFragment newInstance(ImageDiagnosticReport entry) {
        ReportDetailFragment fragment = new ReportDetailFragment();
        // A null entry leaves the fragment without arguments, and onCreate then builds no report
        // and no controllers; onViewCreated and onDestroy both use those controllers.
        if (entry != null) {
            Bundle args = new Bundle();
            // The report travels as a plain JSON string inside the arguments Bundle, so it is kept
            // with the arguments when the fragment is recreated.
            args.putString(ARG_IMAGE_REPORT_DETAIL, GsonDataUtils.getGson().toJson(entry));
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String reportDetailJsonString = getArguments().getString(ARG_IMAGE_REPORT_DETAIL);
            mImageDiagnosticReport = GsonDataUtils.getGson().fromJson(reportDetailJsonString, ImageDiagnosticReport.class);
            // The controller gets this fragment as its OnReportDetailImpl callback; getContext()
            // is available here because onAttach runs before onCreate.
            mReportDetailController = new ReportDetailController(getContext(), this);
            mDetailContentfulController = new DetailContentfulController(getContext());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mBinding = FragmentReportDetailBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //Set title for header
        mBinding.header.headerTitle.setText(R.string.image_diagnostic_report);
        //Set back button
        ImageView mBackButton = mBinding.header.headerLeftIcon;
        mBackButton.setImageResource(R.drawable.ico_base_backarrow_01);
        mBackButton.setVisibility(View.VISIBLE);
        // Pops this fragment off the activity's back stack; requireNonNull throws if the click
        // arrives after the fragment is detached.
        mBackButton.setOnClickListener(v -> Objects.requireNonNull(getActivity())
                .getSupportFragmentManager().popBackStack());

        //Set labels
        mBinding.modelName.label.setText(R.string.model_name);
        mBinding.serialNumber.label.setText(R.string.image_diagnostic_serial_no);
        mBinding.date.label.setText(R.string.image_diagnostic_date);

        //Load adapter for detail and condition
        mDetailAdapter = new ReportDetailAdapter(new ArrayList<>(), this);
        mConditionAdapter = new ReportConditionAdapter(new ArrayList<>());
        mBinding.lvDetail.setAdapter(mDetailAdapter);
        mBinding.lvCondition.setAdapter(mConditionAdapter);
        //Load controller
        mReportDetailController.loadReportDetail(mImageDiagnosticReport);

        //Show more images button
        mBinding.lShowMore.setOnClickListener(v -> mReportDetailController
                .showMoreDetails(mDetailAdapter.getItemCount()));
    }

    @Override
    public void setModelName(String modelName) {
        mBinding.modelName.value.setText(modelName);
    }

    @Override
    public void setSerialNumber(String serialNumber) {
        mBinding.serialNumber.value.setText(serialNumber);
    }

    @Override
    public void setDate(String date) {
        mBinding.date.value.setText(date);
    }

    @Override
    public void setResult(String result) {
        mBinding.diagnosticResult.setText(result);
    }

    @Override
    public void setDetail(List<Detail> detailList) {
        //Show when detail list is not empty
        if (detailList != null && !detailList.isEmpty()) {
            mDetailAdapter.setDetailList(detailList);
        } else {
            mBinding.tvDetail.setVisibility(View.GONE);
            mBinding.lvDetail.setVisibility(View.GONE);
        }
    }

    @Override
    public void setShowMoreDetail(int textId, int iconId) {
        // This is the only place the show-more row becomes visible; its text and icon are resource
        // ids chosen by the controller.
        mBinding.lShowMore.setVisibility(View.VISIBLE);
        mBinding.tvShowMore.setText(textId);
        mBinding.ivShowMore.setImageResource(iconId);
    }

    @Override
    public void setCondition(List<Condition> conditionList) {
        //Show when condition list is not empty
        if (conditionList != null && !conditionList.isEmpty()) {
            mConditionAdapter.setConditionList(conditionList);
        } else {
            mBinding.tvCondition.setVisibility(View.GONE);
            mBinding.lvCondition.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Fails at attach time if the host activity cannot take diagnostic results, so a wrong
        // host shows up at once rather than at the first Contentful request.
        if (context instanceof OnDiagnosticListener) {
            mOnDiagnosticListener = (OnDiagnosticListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnImageDiagnosticFragmentImpl");
        }
    }

    @Override
    public void requestContentful(String contentId, String fieldName, String docName) {
        mDetailContentfulController.requestContentfulData(contentId, fieldName,
                docName, mOnDiagnosticListener, "imageDiagnostic");
    }

    @Override
    public void requestImageContentful(Detail detail) {
        mDetailContentfulController.requestContentfulImage(detail, mOnDiagnosticListener);
    }

    @Override
    public void onDestroy() {
        // Dispose all Contentful requests.
        mDetailContentfulController.disposeCompositeDisposable();
        super.onDestroy();
    }
}
