/*
 * Shows a summary screen for one device: a status header, model, serial number, a list of
 * diagnosis results and an expandable menu of further information groups. newInstance packs the
 * status summary and unit list into arguments as Gson JSON; onCreate restores them, and
 * onViewCreated fills the views and builds both adapters. A menu tap either hands the serial
 * number straight to the host activity or starts a chain of API calls. Each callback of that
 * chain, received through the three response interfaces, stores its partial result and triggers
 * the next request, and the last one hands the combined data to the host. A progress bar is shown
 * before each chain and dismissed when it ends or fails.
 */
package com.galmerio.servicenavigation;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.galmerio.servicenavigation.adapters.DiagnosisResultAdapter;
import com.galmerio.servicenavigation.adapters.InfoListAdapter;
import com.galmerio.servicenavigation.api.aidiagnostic.AIDiagnosticAPIController;
import com.galmerio.servicenavigation.api.aidiagnostic.OnDeviceInfoResponse;
import com.galmerio.servicenavigation.api.aidiagnostic.OnMaintenanceResponse;
import com.galmerio.servicenavigation.api.aidiagnostic.OnUnitInfoResponse;
import com.galmerio.servicenavigation.common.Defines;
import com.galmerio.servicenavigation.event.OnDiagnosticListener;
import com.galmerio.servicenavigation.model.DeviceInfoItem;
import com.galmerio.servicenavigation.model.InfoItem;
import com.galmerio.servicenavigation.model.MaintenanceDataItem;
import com.galmerio.servicenavigation.model.json.aidiagnostic.CurrentUnits;
import com.galmerio.servicenavigation.model.json.aidiagnostic.DeviceStatusSummary;
import com.galmerio.servicenavigation.model.json.aidiagnostic.Period;
import com.galmerio.servicenavigation.model.json.aidiagnostic.UnitHistoryRequest;
import com.galmerio.servicenavigation.model.json.aidiagnostic.UnitInfoList;
import com.galmerio.servicenavigation.model.json.aidiagnostic.UnitInfoRequest;
import com.galmerio.servicenavigation.model.json.aidiagnostic.Units;
import com.galmerio.servicenavigation.utils.GsonDataUtils;
import com.galmerio.servicenavigation.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class AIDiagnosisDeviceSummary extends BaseFragment implements OnDeviceInfoResponse, OnUnitInfoResponse, OnMaintenanceResponse {
    public static final String TAG = "AiDiagnosisSummary";
    /**
     * Argument keys under which newInstance stores the JSON form of the summary and the unit list;
     * onCreate reads them back with the same keys.
     */
    private static final String ARG_DEVICE_SUMMARY = "ARG_DEVICE_SUMMARY";
    private static final String ARG_UNIT_INFO_LIST = "ARG_UNIT_INFO_LIST";
    @BindView(R.id.headerTitle)
    TextView title;
    @BindView(R.id.headerLeftIcon)
    ImageView backButton;
    @BindView(R.id.diagnosisResultList)
    RecyclerView diagnosisResults;
    @BindView(R.id.infoList)
    RecyclerView infoRecyclerView;
    @BindView(R.id.modelName)
    LinearLayout modelNameCont;
    @BindView(R.id.date)
    LinearLayout dateCont;
    @BindView(R.id.serialNumber)
    LinearLayout serialCont;
    @BindView(R.id.severityHeaderIcon)
    ImageView severityIcon;
    @BindView(R.id.severityHeader)
    TextView severityHeader;
    /**
     * Set only in onCreate when arguments exist; while it is null, onViewCreated leaves the status
     * header, the row values and both lists untouched.
     */
    private DeviceStatusSummary mSummary;
    private UnitInfoList mUnitInfoList;
    private OnAISummaryDiagnosisFragmentInteractionListener mListener;
    private OnDiagnosticListener mOnDiagnosticListener;
    private AIDiagnosticAPIController mAIDiagnosticAPIController;
    /**
     * Firmware list kept from onFirmwares until onEnhancements hands both lists to the host.
     */
    private ArrayList<DeviceInfoItem> mFirmwares;
    private ArrayList<DeviceInfoItem> mEnhancements;
    /**
     * Maintenance items from the first step (onMK), held until onCassettes delivers the second
     * list.
     */
    private ArrayList<MaintenanceDataItem> mMkList;
    private ArrayList<MaintenanceDataItem> mCassetteList;
    /**
     * Unit history arrives first in onUnitInfoHistory and is stored here; onUnitInfo then passes
     * it to the host together with the current units.
     */
    private CurrentUnits mCurrentUnits;
    private Units mHistoryUnits;
    /**
     * Raw name of the last tapped unit, passed to the host. mListUnitName is a one-element list
     * with the same name, used as the request body in both unit calls.
     */
    private String mUnitItem;
    private ArrayList<String> mListUnitName;
    /**
     * Raw unit names kept parallel to the labels built by getUnitInfoList, so one child position
     * indexes both lists; refilled each time that method runs.
     */
    private final List<String> mShownUnitNames = new ArrayList<>();
    private String mSerialNumber;
    private View mView;
    /**
     * True when the firmware list of the current device-info chain was empty; onEnhancements shows
     * the empty-data message only if enhancements are empty too.
     */
    private boolean NoDataOnDeviceInfo;

    public AIDiagnosisDeviceSummary() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment AIDiagnosisDeviceSummary.
     */
    public static Fragment newInstance(DeviceStatusSummary summaryJson, UnitInfoList list) {
        AIDiagnosisDeviceSummary fragment = new AIDiagnosisDeviceSummary();
        // When either input is null no arguments are set, so onCreate leaves mSummary and
        // mUnitInfoList null and the view shows only its static titles.
        if (summaryJson != null && list != null){
            Bundle args = new Bundle();
            Gson gson = GsonDataUtils.getGson();
            // Both objects are stored as JSON strings, so they need no Parcelable or Serializable
            // support to be carried in the Bundle.
            String summaryString = gson.toJson(summaryJson);
            String listString = gson.toJson(list);
            args.putString(ARG_DEVICE_SUMMARY, summaryString);
            args.putString(ARG_UNIT_INFO_LIST, listString);
            fragment.setArguments(args);
        }

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            String summary = args.getString(ARG_DEVICE_SUMMARY);
            String unitList = args.getString(ARG_UNIT_INFO_LIST);
            Gson gson = GsonDataUtils.getGson();
            mSummary = gson.fromJson(summary, DeviceStatusSummary.class);
            mUnitInfoList = gson.fromJson(unitList, UnitInfoList.class);
            // The serial number is cached because every request and every host callback uses it;
            // the request methods check it for emptiness, not for null.
            mSerialNumber = mSummary.getSerialNumber();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_ai_diagnosis_summary, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All @BindView fields stay null until this call, so it must come before any view access.
        ButterKnife.bind(this, view);
        mView = view;

        // The three info rows reuse one layout with title and value children, so each child is
        // looked up inside its own container.
        TextView modelNameTitle = (TextView) modelNameCont.findViewById(R.id.title);
        TextView modelNameValue = (TextView) modelNameCont.findViewById(R.id.value);
        TextView serialTitle = (TextView) serialCont.findViewById(R.id.title);
        TextView serialValue = (TextView) serialCont.findViewById(R.id.value);
        TextView dateTitle = (TextView) dateCont.findViewById(R.id.title);
        TextView dateValue = (TextView) dateCont.findViewById(R.id.value);

        modelNameTitle.setText(R.string.model_name);
        serialTitle.setText(R.string.serial_no);
        dateTitle.setText(R.string.date);

        title.setText(R.string.summary);

        backButton.setVisibility(View.VISIBLE);
        backButton.setImageResource(R.drawable.ico_base_backarrow_01);

        // Back pops the host activity's fragment back stack instead of finishing the activity.
        backButton.setOnClickListener(v -> {
            getActivity().getSupportFragmentManager().popBackStack();
        });
        // onViewCreated can run again on the same instance when the fragment returns from the back
        // stack, so the previous controller's subscriptions are disposed before a new controller
        // replaces it.
        if (mAIDiagnosticAPIController != null) {
            mAIDiagnosticAPIController.disposeCompositeDisposable();
        }
        // requireNonNull throws if the fragment has no context at this point.
        mAIDiagnosticAPIController = new AIDiagnosticAPIController(Objects.requireNonNull(getContext()));
        if (mSummary != null) {
            // Maps the status string to the header icon, text and colours; any value other than
            // the three cases leaves the layout defaults in place.
            switch (mSummary.getMainStatus()){
                case "none":
                    severityIcon.setImageResource(R.drawable.icon_diagnostic_status_normal);
                    severityHeader.setText(R.string.ready);
                    severityHeader.setTextColor(getResources().getColor(R.color.colorWhite));
                    severityHeader.setBackgroundColor(getResources().getColor(R.color.colorNormal));
                    break;
                case "caution":
                    severityIcon.setImageResource(R.drawable.icon_diagnostic_status_warning);
                    // Only the caution icon is tinted; SRC_ATOP paints the warning colour over the
                    // opaque pixels of the drawable.
                    severityIcon.setColorFilter(getResources().getColor(R.color.colorWarning), PorterDuff.Mode.SRC_ATOP);
                    severityHeader.setText(R.string.attention);
                    severityHeader.setTextColor(getResources().getColor(R.color.colorBlack));
                    severityHeader.setBackgroundColor(getResources().getColor(R.color.colorWarning));
                    break;
                case "emergency":
                    severityIcon.setImageResource(R.drawable.icon_diagnostic_status_critical);
                    severityHeader.setText(R.string.error);
                    severityHeader.setTextColor(getResources().getColor(R.color.colorWhite));
                    severityHeader.setBackgroundColor(getResources().getColor(R.color.colorCritical));
                    break;
                default:
                    break;
            }
            modelNameValue.setText(mSummary.getModelName());
            serialValue.setText(mSummary.getSerialNumber());
            // The date row shows the moment the view was built, not a time from the summary,
            // formatted as year/month/day hours:minutes with the English locale.
            dateValue.setText(new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.ENGLISH).format(new Date()));

            // The diagnosis adapter gets the host's OnDiagnosticListener, which onAttach
            // guarantees is set.
            diagnosisResults.setAdapter(new DiagnosisResultAdapter(getActivity(), mSummary, mOnDiagnosticListener));

            // Groups with a null sub-list act as plain buttons handled in onClickGroup; groups
            // with a sub-list expand into children handled in onClickChild. Both handlers match on
            // these display titles, so the titles must stay distinct.
            ArrayList<InfoItem> infoList = new ArrayList<InfoItem>() {{
                add(new InfoItem(getString(R.string.device), null));
                // Calling getUnitInfoList here also refills mShownUnitNames to match the labels it
                // returns.
                add(new InfoItem(getString(R.string.unit), getUnitInfoList()));
                add(new InfoItem(getString(R.string.device_error), new ArrayList<String>() {{
                    add(getString(R.string.jam_call));
                    add(getString(R.string.service_call_error_history));
                }}));
                add(new InfoItem(getString(R.string.consumables), null));
                add(new InfoItem(getString(R.string.maintenance), null));
                add(new InfoItem(getString(R.string.others), new ArrayList<String>() {{
                    add(getString(R.string.print_volume));
                    add(getString(R.string.temp_humidity));
                }}));
            }};

            InfoListAdapter.OnClickListener listener = new InfoListAdapter.OnClickListener() {
                @Override
                public void onClickGroup(int groupPosition) {
                    // Titles are compared with freshly loaded strings. The null-sub-list groups
                    // are matched before the size check, so getSubList() is only read for groups
                    // that have one. An expanded unit group with no entries shows the empty-data
                    // message.
                    if (infoList.get(groupPosition).getTitle().equals(getString(R.string.device))) {
                        requestDeviceInfo();
                    } else if (infoList.get(groupPosition).getTitle().equals(getString(R.string.consumables))){
                        mListener.onShowConsumables(mSerialNumber);
                    } else if (infoList.get(groupPosition).getTitle().equals(getString(R.string.maintenance))) {
                        requestMaintenanceInfo();
                    } else if (infoList.get(groupPosition).getSubList().size() == 0 &&
                            infoList.get(groupPosition).getTitle().equals(getString(R.string.unit)))
                    {
                        showSnackBar(R.string.empty_ai_diagnostic_data, requireView());
                    }
                }

                @Override
                public void onClickChild(int groupPosition, int childPosition) {
                    // Fixed child labels are matched first; unit children are recognised by their
                    // group title because their labels depend on the device's unit list.
                    if (infoList.get(groupPosition).getSubList().get(childPosition).equals(getString(R.string.jam_call))) {
                         mListener.onShowDrumHistory(mSerialNumber);
                    } else if (infoList.get(groupPosition).getSubList().get(childPosition).equals(getString(R.string.service_call_error_history))) {
                        mListener.onShowServiceCallHistory(mSerialNumber);
                    } else if (infoList.get(groupPosition).getTitle().equals(getString(R.string.unit))){
                        // mShownUnitNames holds the raw names of the shown child labels in the
                        // same order, so childPosition indexes both lists. The raw name, not
                        // the label, is what gets requested.
                        mUnitItem = mShownUnitNames.get(childPosition);
                        // A fresh one-element list is built on each tap, so each unit request
                        // covers only the tapped unit.
                        mListUnitName = new ArrayList<>();
                        mListUnitName.add(mUnitItem);
                        requestUnitInfo();
                    } else if (infoList.get(groupPosition).getSubList().get(childPosition).equals(getString(R.string.temp_humidity))) {
                        mListener.onShowEnvironment(mSerialNumber);
                    } else if (infoList.get(groupPosition).getSubList().get(childPosition).equals(getString(R.string.print_volume))) {
                        mListener.onShowPrintVolume(mSerialNumber);
                    }
                }
            };

            InfoListAdapter adapter = new InfoListAdapter(infoList, listener);
            infoRecyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement both listener interfaces; attaching to any other context fails
        // at once with a RuntimeException.
        if (context instanceof OnAISummaryDiagnosisFragmentInteractionListener) {
            mListener = (OnAISummaryDiagnosisFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnAISummaryDiagnosisFragmentInteractionListener");
        }

        if (context instanceof OnDiagnosticListener) {
            mOnDiagnosticListener = (OnDiagnosticListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnDiagnosticListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The response handlers check mListener before forwarding data or starting the next
        // request, so clearing it stops late callbacks from reaching a detached host.
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnAISummaryDiagnosisFragmentInteractionListener {
        /**
         * Called from onUnitInfo with the current units, the history fetched just before, and the
         * raw name of the tapped unit.
         */
        void onShowUnitInfo(String serialNumber, CurrentUnits currentUnits, Units units, String unitItem);
        void onShowMaintenance(String serialNumber, ArrayList<MaintenanceDataItem> maintenanceData, ArrayList<MaintenanceDataItem> cassetteData);
        void onShowConsumables(String serialNumber);
        void onShowPrintVolume(String serialNumber);
        void onShowEnvironment(String serialNumber);
        void onShowDeviceInfo(String serialNumber, ArrayList<DeviceInfoItem> devInfo, ArrayList<DeviceInfoItem> addInfo);
        void onShowDrumHistory(String serialNumber);
        void onShowServiceCallHistory(String serialNumber);
    }

    /**
     * Starts the device-info chain: firmwares first, then enhancements requested from onFirmwares.
     * With an empty serial number nothing is requested and no progress bar is shown.
     */
    public void requestDeviceInfo() {
        if (!mSerialNumber.isEmpty()) {
            showProgressBar(getActivity(), getActivity().getString(R.string.loading));
            mAIDiagnosticAPIController.getDeviceFirmwares(mSerialNumber, this);
        }
    }
    public void requestUnitInfo() {
        if (!mSerialNumber.isEmpty()) {
            // The start date is today shifted by Defines.GRAPH_LAST_DEFAULT_DAYS days and the end
            // date is now; both are formatted by Utils.formatDate_PeriodRequest.
            Calendar calStart = Calendar.getInstance();
            calStart.add(Calendar.DATE, Defines.GRAPH_LAST_DEFAULT_DAYS);
            Calendar calEnd = Calendar.getInstance();
            Period former = new Period();
            former.setStartDate(Utils.formatDate_PeriodRequest(calStart.getTimeInMillis()));
            former.setEndDate(Utils.formatDate_PeriodRequest(calEnd.getTimeInMillis()));
            // mListUnitName must already hold the tapped unit; onClickChild sets it just before
            // calling this.
            UnitHistoryRequest formerRequest = new UnitHistoryRequest(mListUnitName, former);
            showProgressBar(getActivity(), getString(R.string.loading));
            // History is fetched first; onUnitInfoHistory then requests the current unit data.
            mAIDiagnosticAPIController.getUnitInfoHistory(mSerialNumber, formerRequest, this);
        }
    }
    public void requestMaintenanceInfo() {
        if (!mSerialNumber.isEmpty()) {
            // Reset before the request; onMK replaces it with the received list.
            mMkList = new ArrayList<MaintenanceDataItem>();
            showProgressBar(getActivity(), getActivity().getString(R.string.loading));
            mAIDiagnosticAPIController.getMaintenanceMK(mSerialNumber, this);
        }
    }

    @Override
    public void onFirmwares(ArrayList<DeviceInfoItem> firmwares) {
        // Firmwares are stored and the second request is started whether or not the list is empty;
        // emptiness is judged together with the enhancements in onEnhancements.
        NoDataOnDeviceInfo = firmwares.isEmpty();
        mFirmwares = firmwares;
        mAIDiagnosticAPIController.getDeviceEnhancements(mSerialNumber, this);
    }

    @Override
    public void onEnhancements(ArrayList<DeviceInfoItem> enhancements) {
        // The message is shown only when both lists are empty; if just one is empty, the host
        // still receives both lists.
        if (enhancements.isEmpty() && NoDataOnDeviceInfo) {
            onShowMessage(R.string.empty_ai_diagnostic_data);
        }
        else {
            mEnhancements = enhancements;
            if (mListener != null) {
                mListener.onShowDeviceInfo(mSerialNumber, mFirmwares, mEnhancements);
            }
        }
        // The chain ends here on both branches, so the progress bar is dismissed in either case.
        dismissProgressBar();
    }

    @Override
    public void onDeviceInfoResponseFailed(int errorCode) {
        dismissProgressBar();
        showHTTPError(errorCode, mView);
    }

    @Override
    public void onUnitInfoList(UnitInfoList units) {
        dismissProgressBar();
        // A unit list received here removes the progress bar and shows the session-timeout
        // message; the list itself is not used.
        showSnackBar(R.string.session_timeout, requireView());
    }

    @Override
    public void onUnitInfo(CurrentUnits currentUnits) {
        mCurrentUnits = currentUnits;
        // An empty current-units list ends the chain with a message, and the history stored
        // earlier is not shown.
        if (currentUnits.getCurrentUnits().isEmpty()) {
            onShowMessage(R.string.empty_ai_diagnostic_data);
        }else {
            if (mListener != null) {
                mListener.onShowUnitInfo(mSerialNumber, mCurrentUnits, mHistoryUnits, mUnitItem);
            }
        }
        dismissProgressBar();
    }

    @Override
    public void onUnitInfoFailed(int errorCode) {
        showHTTPError(errorCode, mView);
        dismissProgressBar();
    }

    @Override
    public void onUnitInfoHistory(Units units) {
        // Second step of the unit chain: the history is stored and the current data is requested
        // for the same unit names. While no host is attached, no further request is made.
        UnitInfoRequest mUnitInfoRequest = new UnitInfoRequest();
        mUnitInfoRequest.setUnitNames(mListUnitName);
        mHistoryUnits = units;
        if (mListener != null) {
            mAIDiagnosticAPIController.getUnitInfo(mSerialNumber, mUnitInfoRequest, this);
        }
    }

    @Override
    public void onMK(ArrayList<MaintenanceDataItem> mMkList) {
        // The parameter shadows the field, so this.mMkList is needed to store it. An empty list
        // ends the chain here with a message; otherwise cassettes are requested next.
        this.mMkList = mMkList;
        if (mMkList.isEmpty()) {
            onShowMessage(R.string.empty_ai_diagnostic_data);
            dismissProgressBar();
        }else {
            if (mListener != null) {
                mAIDiagnosticAPIController.getMaintenanceCassette(mSerialNumber, this);
            }
        }
    }

    @Override
    public void onCassettes(ArrayList<MaintenanceDataItem> cassettes) {
        mCassetteList = cassettes;
        // Reaching here means the maintenance list had entries, so the host is called only when
        // both lists have entries; empty cassettes show the message instead.
        if (cassettes.isEmpty()) {
            onShowMessage(R.string.empty_ai_diagnostic_data);
        } else {
            if (mListener != null) {
                mListener.onShowMaintenance(mSerialNumber, mMkList, mCassetteList);
            }
        }
        dismissProgressBar();
    }

    @Override
    public void onMaintenanceResponseFailed(int errorCode) {
        showHTTPError(errorCode, mView);
        dismissProgressBar();
    }

    @Override
    public void onShowTimeOutSession() {
        dismissProgressBar();
        showSnackBar(R.string.session_timeout, requireView());
    }

    @Override
    public void onShowMessage(int resID) {
        showSnackBar(resID, requireView());
    }

    @Override
    public void onStatusExitScreen(int errorCode) {
        dismissProgressBar();
        mOnDiagnosticListener.routeHomeScreenError(errorCode);
    }

    /**
     * Turns raw unit names into display labels. Names outside the five known cases are skipped,
     * and a raw name is added to mShownUnitNames only when its label was added, so both lists keep
     * the same length. Example: [drum, other, fixing] gives the drum and fixing labels and raw
     * names [drum, fixing], so child 1 maps to fixing.
     */
    private List<String> getUnitInfoList() {
        List<String> result = new ArrayList<String>();
        mShownUnitNames.clear();
        if (mUnitInfoList != null) {
            for (String item : mUnitInfoList.getUnitList()) {
                switch (item) {
                    case "transferring":
                        result.add(getString(R.string.transfer_unit_status));
                        break;
                    case "fixing":
                        result.add(getString(R.string.fixing_unit_status));
                        break;
                    case "drum":
                        result.add(getString(R.string.drum_unit_status));
                        break;
                    case "charging":
                        result.add(getString(R.string.charging_unit_status));
                        break;
                    case "developing":
                        result.add(getString(R.string.developer_unit_status));
                        break;
                }
                if (result.size() > mShownUnitNames.size()) {
                    mShownUnitNames.add(item);
                }
            }
        }
        return result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes the controller's pending API subscriptions so their callbacks stop once the
        // fragment is destroyed.
        if (mAIDiagnosticAPIController != null) {
            mAIDiagnosticAPIController.disposeCompositeDisposable();
        }
    }
}
