/*
 * Shows a searchable list of image diagnostic statuses and hands a chosen report to the host
 * activity. When the view is created, it starts the shared image diagnostic timer if that timer is
 * stopped, builds a status controller with this fragment as its callback, binds an adapter over
 * mStatusList and requests the list behind a progress bar. The controller answers through the
 * OnImageStatusListImpl callbacks. The list callbacks replace the full list, search results only
 * swap what the adapter shows, and report results go to the host. Search text is converted on
 * every change and sent, together with the full list, to the controller for filtering.
 */
package com.galmerio.servicenavigation;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.galmerio.servicenavigation.adapters.ImageDiagnosisStatusAdapter;
import com.galmerio.servicenavigation.api.imagediagnostic.statuslist.ImageDiagnosticAPIListController;
import com.galmerio.servicenavigation.api.imagediagnostic.statuslist.OnImageStatusListImpl;
import com.galmerio.servicenavigation.controllers.AITimerController;
import com.galmerio.servicenavigation.databinding.FragmentImageDiagnosticBinding;
import com.galmerio.servicenavigation.event.OnDiagnosticListener;
import com.galmerio.servicenavigation.model.json.imagediagnostic.ImageDiagnosticReport;
import com.galmerio.servicenavigation.model.json.imagediagnostic.ImageDiagnosticStatus;
import com.galmerio.servicenavigation.utils.ByteConversionUtils;
import com.galmerio.servicenavigation.utils.Common;

import java.util.ArrayList;
import java.util.List;

public class ImageDiagnosticFragment extends BaseFragment implements OnImageStatusListImpl {

    public static final String TAG = "ImageDiagnosticFragment";
    private FragmentImageDiagnosticBinding mBinding;
    private ImageDiagnosisStatusAdapter mAdapter;
    private AppUserGuideFragment.OnSelectHelpListener mUserGuideListener;
    private OnDiagnosticListener mOnDiagnosticListener;
    private OnImageDiagnosticFragmentImpl mImageDiagnosticFragmentImpl;
    /**
     * Holds the last full list the controller delivered. Search results are never stored here, so
     * clearing the search can put the full list back into the adapter.
     */
    private List<ImageDiagnosticStatus> mStatusList;
    /**
     * Built in onViewCreated, so onDestroyView expects onViewCreated to have run first.
     */
    private ImageDiagnosticAPIListController mImageDiagnosticStatusListController;
    /**
     * Holds the latest search text after full-width conversion.
     */
    private String mSerialNumber;

    public static ImageDiagnosticFragment newInstance() {
        ImageDiagnosticFragment fragment = new ImageDiagnosticFragment();
        final Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once for each fragment instance rather than for each view. A recreated view
        // therefore gives its new adapter the previous list until the next request returns.
        mStatusList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentImageDiagnosticBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mBinding = null;
        // The controller's disposables are released along with the view, and the next
        // onViewCreated builds a new controller.
        mImageDiagnosticStatusListController.disposeCompositeDisposable();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //Start the timer
        if (!AITimerController.getImageDiagnosticInstance().isRunning()) {
            AITimerController.getImageDiagnosticInstance().startTimer();
        }
        ImageView headerLeftIcon = mBinding.header.headerLeftIcon;
        ImageView headerRightIcon = mBinding.header.headerRightIcon;
        EditText searchBar = mBinding.searchLayout.searchBar;
        mBinding.header.headerTitle.setText(R.string.ai_image_diagnostic);
        searchBar.setHint(R.string.image_diagnostic_serial_no);

        headerLeftIcon.setVisibility(View.VISIBLE);
        headerRightIcon.setVisibility(View.VISIBLE);

        headerRightIcon.setImageResource(R.drawable.icon_refresh);

        mImageDiagnosticStatusListController = new ImageDiagnosticAPIListController(getContext(), this);

        // On the first creation this adapter starts from the empty list made in onCreate.
        mAdapter = new ImageDiagnosisStatusAdapter(mStatusList, mImageDiagnosticStatusListController);
        mBinding.lvImageDiagnosticStatus.setAdapter(mAdapter);

        // The progress bar shown here stays until a callback such as onStatusList or
        // onStatusListFailed dismisses it.
        getImageStatusList();

        headerLeftIcon.setOnClickListener(view1 -> {
            Common.hideSoftKeyboard(getActivity());
            // The listener is assigned in onAttach, which throws when the host lacks it, so it is
            // set by the time this runs.
            mUserGuideListener.OnSelectHelp();
        });

        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Non-empty text shows the clear button once. Empty text hides it and resets the
                // adapter to the full list. The search call below runs in both cases, including
                // for empty text.
                if (!editable.toString().isEmpty() && mBinding.searchLayout.clearButton.getVisibility() != View.VISIBLE) {
                    mBinding.searchLayout.clearButton.setVisibility(View.VISIBLE);
                } else if (editable.toString().isEmpty()) {
                    mBinding.searchLayout.clearButton.setVisibility(View.INVISIBLE);
                    mAdapter.setmImageDiagnosticStatusList(mStatusList);
                }
                mSerialNumber = editable.toString();
                // Search runs on the converted text, so both the stored and the searched value are
                // the converted form.
                mSerialNumber = ByteConversionUtils.FullWidthConversion(mSerialNumber);
                mImageDiagnosticStatusListController.searchStatusList(mSerialNumber, mStatusList);
            }
        });
        searchBar.setOnEditorActionListener((v, actionId, event) -> {
            // Filtering already happens on each keystroke, so the search key only hides the
            // keyboard and consumes the action. Other actions return false and get default
            // handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                Common.hideSoftKeyboard(getActivity());
                return true;
            }
            return false;
        });

        mBinding.searchLayout.clearButton.setOnClickListener(view12 -> {
            // setText("") fires afterTextChanged, which already hides the clear button and
            // restores the full list. The next line sets the full list again.
            searchBar.setText("");
            mAdapter.setmImageDiagnosticStatusList(mStatusList);
        });
        headerRightIcon.setOnClickListener(view13 -> {
            // Refresh first clears any search, which through the watcher shows the full list, and
            // then fetches a new list.
            if (!searchBar.getText().toString().isEmpty()) {
                searchBar.setText("");
            }
            Common.hideSoftKeyboard(getActivity());
            getImageStatusList();
        });
    }

    public void getImageStatusList() {
        showProgressBar(getActivity(), getString(R.string.loading));
        mImageDiagnosticStatusListController.requestImageDiagnosticStatus();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must implement all three interfaces, or attach fails with a RuntimeException
        // naming the context. OnImageDiagnosticFragmentImpl extends OnDiagnosticListener, so a
        // host that passes the third check also passes the second.
        if (context instanceof AppUserGuideFragment.OnSelectHelpListener) {
            mUserGuideListener = (AppUserGuideFragment.OnSelectHelpListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement AppUserGuideFragment.OnSelectHelpListener");
        }

        if (context instanceof OnDiagnosticListener) {
            mOnDiagnosticListener = (OnDiagnosticListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnDiagnosticListener");
        }
        if(context instanceof OnImageDiagnosticFragmentImpl) {
            mImageDiagnosticFragmentImpl = (OnImageDiagnosticFragmentImpl) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnImageDiagnosticFragmentImpl");
        }
    }

    @Override
    public void onStatusListFailed(int httpErrorCode, List<ImageDiagnosticStatus> statusList) {
        // Even on failure the controller supplies a list, and that list becomes the new full list.
        mStatusList = statusList;
        mAdapter.setmImageDiagnosticStatusList(statusList);
        dismissProgressBar();
        // requireView throws if the view has already been destroyed.
        showHTTPError(httpErrorCode, requireView());
    }

    @Override
    public void onSearchStatusList(List<ImageDiagnosticStatus> searchStatusList) {
        // Only the displayed rows change, and mStatusList keeps the full list.
        mAdapter.setmImageDiagnosticStatusList(searchStatusList);
    }

    @Override
    public void onStatusExitScreen(int errorHttpCode) {
        dismissProgressBar();
        // The host activity decides how to route home for the given HTTP code.
        mOnDiagnosticListener.routeHomeScreenError(errorHttpCode);
    }

    @Override
    public void onShowMessage(int messageID) {
        showSnackBar(messageID, requireView());
    }

    @Override
    public void onShowProgressBar(int progressMessageID) {
        // Lets the controller open the progress bar with a message of its own choosing.
        showProgressBar(getActivity(), getString(progressMessageID));
    }

    @Override
    public void onStatusReport(ImageDiagnosticReport report) {
        dismissProgressBar();
        // The host, as OnImageDiagnosticFragmentImpl, displays the report detail.
        mImageDiagnosticFragmentImpl.showDiagnosticReportDetail(report);
    }

    @Override
    public void onStatusReportFailed(int httpErrorCode) {
        dismissProgressBar();
        showHTTPError(httpErrorCode, requireView());
    }

    @Override
    public void onShowTimeOutSession() {
        dismissProgressBar();
        showSnackBar(R.string.session_timeout, requireView());
    }

    @Override
    public void onStatusList(List<ImageDiagnosticStatus> statusList) {
        mStatusList = statusList;
        mAdapter.setmImageDiagnosticStatusList(statusList);
        dismissProgressBar();
    }

    /**
     * Extends OnDiagnosticListener, so a host implementing this interface also satisfies the
     * OnDiagnosticListener check in onAttach.
     */
    public interface OnImageDiagnosticFragmentImpl extends OnDiagnosticListener {
        void showDiagnosticReportDetail(ImageDiagnosticReport imageDiagnosticReport);
    }
}
