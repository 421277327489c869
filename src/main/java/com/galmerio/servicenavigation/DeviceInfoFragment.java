/*
 * Shows a device's firmware versions and enhancement options in two lists, with the firmware list
 * collapsible to its first two entries. newInstance writes the serial number and both lists into
 * the argument bundle, the lists as JSON strings made by GsonDataUtils, and onCreate parses them
 * back. onViewCreated binds views with ButterKnife, sets up the header, replaces the
 * AIDiagnosticAPIController, then runs setList, setRecyclerViewAdapter, setFirmwares and
 * setOptions. That order is required: the adapters wrap the lists that setList creates, and both
 * fill steps push data through those adapters. Tapping lShowMore switches the firmware adapter
 * between the full mFirmwares and the two-item mTempFirmwares.
 */
package com.galmerio.servicenavigation;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galmerio.servicenavigation.adapters.DeviceInfoRecyclerViewAdapter;
import com.galmerio.servicenavigation.api.aidiagnostic.AIDiagnosticAPIController;
import com.galmerio.servicenavigation.event.OnDiagnosticListener;
import com.galmerio.servicenavigation.model.DeviceInfoItem;
import com.galmerio.servicenavigation.utils.GsonDataUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Objects;

public class DeviceInfoFragment extends BaseFragment {
    public static final String TAG = "DeviceInfoFragment";

    @BindView(R.id.mFWRecyclerView)
    RecyclerView mFwRecyclerView;
    @BindView(R.id.mOptionsRecyclerView)
    RecyclerView mOptionsRecyclerView;

    @BindView(R.id.headerTitle)
    TextView mTitle;
    @BindView(R.id.headerLeftIcon)
    ImageView backButton;
    @BindView(R.id.tvFwVersions)
    TextView m_tvFwVersions;
    @BindView(R.id.tvOptions)
    TextView m_tvOptions;
    @BindView(R.id.offlineMessage)
    TextView m_offlineMessage;
    @BindView(R.id.tvShowMore)
    TextView tvShowMore;
    @BindView(R.id.ivShowMore)
    ImageView ivShowMore;

    private DeviceInfoRecyclerViewAdapter mFWRecyclerViewAdapter;
    private DeviceInfoRecyclerViewAdapter mOptionsRecyclerViewAdapter;
    /**
     * mFirmwares holds every firmware, mTempFirmwares only the first two, and the firmware adapter
     * is switched between these two lists.
     */
    private ArrayList<DeviceInfoItem> mFirmwares;
    private ArrayList<DeviceInfoItem> mOptions;
    private ArrayList<DeviceInfoItem> mTempFirmwares;

    private AIDiagnosticAPIController AIDiagnosticApiController;
    private String mSerialNumber;

    /**
     * Set only in onCreate when arguments exist; setFirmwares and setOptions call isEmpty on both,
     * so the fragment expects to be created through newInstance.
     */
    private ArrayList<DeviceInfoItem> firmwares;
    private ArrayList<DeviceInfoItem> enhancements;

    private OnDiagnosticListener mOnDiagnosticListener;
    private View mView;

    public DeviceInfoFragment() {
        // Required empty public constructor
    }

    /**
     * The three argument keys written here are the same ones onCreate reads back.
     */
    public static DeviceInfoFragment newInstance(String serialNumber, ArrayList<DeviceInfoItem> firmwares, ArrayList<DeviceInfoItem> enhancements) {
        DeviceInfoFragment fragment = new DeviceInfoFragment();
        Bundle args = new Bundle();
        String firmwaresJson = GsonDataUtils.getGson().toJson(firmwares);
        String enhancementsJson = GsonDataUtils.getGson().toJson(enhancements);
        args.putString("ARG_AI_SERIAL_NUMBER", serialNumber);
        args.putString("ARG_AI_FIRMWARES", firmwaresJson);
        args.putString("ARG_AI_ENHANCEMENTS", enhancementsJson);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle b = getArguments();
        if (b != null) {
            String firmwaresJson = b.getString("ARG_AI_FIRMWARES");
            String enhancementsJson = b.getString("ARG_AI_ENHANCEMENTS");

            // The TypeToken keeps the generic element type, so Gson builds DeviceInfoItem objects
            // rather than generic maps.
            Type listType = new TypeToken<ArrayList<DeviceInfoItem>>() {}.getType();
            Gson gson = GsonDataUtils.getGson();

            firmwares = gson.fromJson(firmwaresJson, listType);
            enhancements = gson.fromJson(enhancementsJson, listType);
            mSerialNumber = getArguments().getString("ARG_AI_SERIAL_NUMBER");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_info, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fills every @BindView field and the lShowMore click handler, so it must run before any
        // of those fields are used below.
        ButterKnife.bind(this, view);

        mTitle.setText(R.string.device_information);
        mTitle.setGravity(Gravity.CENTER);
        backButton.setImageResource(R.drawable.ico_base_backarrow_01);
        backButton.setVisibility(View.VISIBLE);
        // Back pops the host activity's fragment back stack; requireNonNull throws if the fragment
        // is no longer attached.
        backButton.setOnClickListener(view1 -> {
            Objects.requireNonNull(getActivity()).getSupportFragmentManager().popBackStack();
        });

        // When the view is created again, the old controller's disposables are disposed before it
        // is replaced.
        if (AIDiagnosticApiController != null) {
            AIDiagnosticApiController.disposeCompositeDisposable();
        }
        AIDiagnosticApiController = new AIDiagnosticAPIController(Objects.requireNonNull(getContext()));

        mView = view;
        // setList must come first, since setRecyclerViewAdapter hands its new lists to the
        // adapters.
        setList();
        setRecyclerViewAdapter();
        setFirmwares();
        setOptions();
    }

    private void setList() {
        mFirmwares = new ArrayList<>();
        mTempFirmwares = new ArrayList<>();
        mOptions = new ArrayList<>();
    }

    @OnClick(R.id.lShowMore)
    void onFWExpandable() {
        // The current label text is the only expanded/collapsed state: if it reads show_more, the
        // list is collapsed and this tap expands it.
        if (tvShowMore.getText().toString().equals(getString(R.string.show_more))) {
            tvShowMore.setText(getString(R.string.show_less));
            ivShowMore.setImageDrawable(Objects.requireNonNull(getActivity()).getDrawable(R.drawable.ico_base_arrow_up));

            setFwRecyclerViewExpanded();
        } else {
            tvShowMore.setText(getString(R.string.show_more));
            ivShowMore.setImageDrawable(Objects.requireNonNull(getActivity()).getDrawable(R.drawable.ico_base_arrow_down));

            setFwRecyclerViewMin();
        }
    }

    private void setFwRecyclerViewExpanded() {
        // The expanded list is shown on a plain colorPrimary background, and the collapsed one on
        // the rounded table drawable.
        mFWRecyclerViewAdapter.updateList(mFirmwares);
        mFwRecyclerView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
    }

    private void setFwRecyclerViewMin() {
        mFWRecyclerViewAdapter.updateList(mTempFirmwares);
        mFwRecyclerView.setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_table_with_header));
    }

    private void setRecyclerViewAdapter() {

        // This single decoration instance is added to both RecyclerViews.
        DividerItemDecoration dividerItemDecoration =
                new DividerItemDecoration(Objects.requireNonNull(getContext()), DividerItemDecoration.VERTICAL);

        // The firmware adapter starts on the collapsed list, matching the show_more label.
        mFWRecyclerViewAdapter = new DeviceInfoRecyclerViewAdapter(mTempFirmwares);
        mFwRecyclerView.setAdapter(mFWRecyclerViewAdapter);
        mFwRecyclerView.setNestedScrollingEnabled(false);
        mFwRecyclerView.addItemDecoration(dividerItemDecoration);

        mOptionsRecyclerViewAdapter = new DeviceInfoRecyclerViewAdapter(mOptions);
        mOptionsRecyclerView.setAdapter(mOptionsRecyclerViewAdapter);
        mOptionsRecyclerView.setNestedScrollingEnabled(false);
        mOptionsRecyclerView.addItemDecoration(dividerItemDecoration);
    }

    private void setFirmwares() {
        Log.d(TAG, "setFirmwares: " + firmwares);
        // With no firmwares, the firmware header and show-more controls are hidden, and the
        // options header is hidden too if enhancements are also empty.
        if (firmwares.isEmpty()) {
            m_tvFwVersions.setVisibility(View.GONE);
            tvShowMore.setVisibility(View.GONE);
            ivShowMore.setVisibility(View.GONE);
            if (enhancements.isEmpty()) {
                m_tvOptions.setVisibility(View.GONE);
            }
        }
        // Both lists are cleared before refilling, so calling this again never duplicates entries.
        mFirmwares.clear();
        mTempFirmwares.clear();
        mFirmwares.addAll(firmwares);

        // Collapsed list shows the first two firmwares; "show more" only when there are more
        int visibility = firmwares.size() > 2 ? View.VISIBLE
                : View.GONE;
        // For example, five firmwares show the controls and the collapsed list holds items 0 and
        // 1, two firmwares hide the controls with both items listed, and zero hides them.
        tvShowMore.setVisibility(visibility);
        ivShowMore.setVisibility(visibility);
        if (!firmwares.isEmpty()) {
            // Math.min keeps the loop inside lists with fewer than two items.
            for (int i = 0; i < Math.min(2, mFirmwares.size()); i++) {
                mTempFirmwares.add(mFirmwares.get(i));
            }
            mFWRecyclerViewAdapter.updateList(mTempFirmwares);
        } else {
            m_tvFwVersions.setVisibility(View.GONE);
        }
    }

    private void setOptions() {
        Log.d(TAG, "setOptions: " + enhancements);

        if (enhancements.isEmpty()) {
            m_tvOptions.setVisibility(View.GONE);
        }

        mOptions.clear();
        mOptions.addAll(enhancements);
        mOptionsRecyclerViewAdapter.updateList(enhancements);

        // Runs last, after both lists are filled, since setOptions is the final setup step.
        dismissProgressBar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes the controller's disposables when the fragment is destroyed, matching the
        // dispose done in onViewCreated.
        if (AIDiagnosticApiController != null) {
            AIDiagnosticApiController.disposeCompositeDisposable();
        }
    }
}
