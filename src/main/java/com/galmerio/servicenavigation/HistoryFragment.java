/*
 * Base screen for a sortable table of error history rows for one printer. Subclasses supply the
 * title, serial number, headers and table type, and issue the request in requestHistoryList.
 * onViewCreated sets up the header, builds a new API controller, adds a sort button and popup on
 * handhelds, and then requests the list. The reply lands in onListJams or onListErrorCalls, which
 * store the rows in historyList and show them sorted by code, ascending. Every later sort rebuilds
 * the adapter over that same list, so row clicks index historyList in its current order and pass
 * the row's code to the host activity.
 */
package com.galmerio.servicenavigation;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galmerio.servicenavigation.adapters.AITableRecyclerViewAdapter;
import com.galmerio.servicenavigation.api.aidiagnostic.AIDiagnosticAPIController;
import com.galmerio.servicenavigation.api.aidiagnostic.OnErrorResponse;
import com.galmerio.servicenavigation.customui.AITableView;
import com.galmerio.servicenavigation.customui.CustomPopupWindow;
import com.galmerio.servicenavigation.event.OnDiagnosticListener;
import com.galmerio.servicenavigation.model.ErrorCallItem;
import com.galmerio.servicenavigation.model.JamDataItem;
import com.galmerio.servicenavigation.model.json.aidiagnostic.CBM;
import com.galmerio.servicenavigation.model.json.aidiagnostic.ErrorCalls;
import com.galmerio.servicenavigation.model.json.aidiagnostic.ErrorHistory;
import com.galmerio.servicenavigation.model.json.aidiagnostic.Jam;
import com.galmerio.servicenavigation.model.json.aidiagnostic.Jams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public abstract class HistoryFragment extends BaseFragment implements
    AITableRecyclerViewAdapter.JamHistoryListener,
    AITableRecyclerViewAdapter.ServiceCallHistoryListener,
    OnErrorResponse {

  @BindView(R.id.tableView)
  AITableView tableView;

  @BindView(R.id.headerTitle)
  TextView title;

  @BindView(R.id.headerLeftIcon)
  ImageView backButton;

  @BindView(R.id.headerRightButton)
  Button headerRightButton;

  @BindView(R.id.dimBackground)
  View dimBackground;

  @BindView(R.id.header)
  LinearLayout header;

  /**
   * Set in onAttach and cleared in onDetach, so the row click handlers need the fragment to be
   * attached.
   */
  private OnHistoryFragmentInteractionListener mListener;

  private AIDiagnosticAPIController mAIDiagnosticApiController;

  private View mView;

  private OnDiagnosticListener mOnDiagnosticListener;
  /**
   * Null until the first jam or error call reply arrives. sortByField sorts it in place, and each
   * new adapter is built from it.
   */
  private List<? extends ErrorHistory> historyList;
  /**
   * Created only on handhelds, in setupSortButton.
   */
  private CustomPopupWindow popupWindow;

  protected abstract void requestHistoryList();

  /**
   * A string resource id, passed straight to setText.
   */
  protected abstract int getTitle();

  protected abstract String getSerialNumber();

  /**
   * @param isTablet whether the device is not a handheld
   * @return the table header columns
   */
  protected abstract List<AITableView.Header> getHeaderList(boolean isTablet);

  protected abstract AITableView.TABLE_TYPE getTableType();

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    return inflater.inflate(R.layout.fragment_history, container, false);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ButterKnife.bind(this, view);

    mView = view;

    title.setText(getTitle());

    backButton.setVisibility(View.VISIBLE);
    backButton.setImageResource(R.drawable.ico_base_backarrow_01);
    // The back arrow pops this screen off the activity's back stack.
    backButton.setOnClickListener(v -> {
      getActivity().getSupportFragmentManager().popBackStack();
    });

    // onViewCreated can run again for the same fragment, so the previous controller's
    // subscriptions are disposed before it is replaced.
    if (mAIDiagnosticApiController != null) {
      mAIDiagnosticApiController.disposeCompositeDisposable();
    }
    mAIDiagnosticApiController =
        new AIDiagnosticAPIController(Objects.requireNonNull(getContext()));

    // isHandheld comes from a resource, so a device-specific value picks the layout mode.
    boolean tablet = !getResources().getBoolean(R.bool.isHandheld);
    // Handhelds sort through the header button popup
    if (!tablet) {
      setupSortButton();
    }

    tableView.setHeader(getHeaderList(tablet));

    requestHistoryList();
  }

  //region setup sort button and its popupwindow
  private void setupSortButton() {
    headerRightButton.setText(R.string.sort);
    headerRightButton.setVisibility(View.VISIBLE);
    // The popup is only shown when the button is clicked, so it may be created after the listener
    // is set.
    headerRightButton.setOnClickListener(v -> {
      dimBackground.setVisibility(View.VISIBLE);
      popupWindow.show(header);
    });

    // Picking a field and order in the popup hides the dim background and re-sorts the table.
    popupWindow = new CustomPopupWindow(getContext(), (fieldType, sortType) -> {
      dimBackground.setVisibility(View.GONE);
      sortAdapter(fieldType, sortType);
    });
  }

  /**
   * Does nothing until historyList is set. The adapter is rebuilt from the sorted list, so click
   * positions match the visible order.
   */
  private void sortAdapter(AITableView.FIELD_TYPE fieldType,
                           AITableView.SORT_TYPE sortType) {
    if (historyList == null) {
      return;
    }
    sortByField(historyList, fieldType, sortType);
    AITableRecyclerViewAdapter adapter = new AITableRecyclerViewAdapter(getContext(),
            historyList, getTableType(), fieldType);
    adapter.setJamHistoryListener(this);
    adapter.setServiceCallHistoryListener(this);
    tableView.setAdapter(adapter);
  }

  /**
   * Collections.sort is stable, so rows with equal keys keep their previous relative order.
   * Descending order swaps the operands instead of negating the result.
   */
  private void sortByField(List<? extends ErrorHistory> historyList,
                           AITableView.FIELD_TYPE fieldType,
                           AITableView.SORT_TYPE sortType) {
    switch (fieldType) {
      case CODE:
        Collections.sort(historyList, (o1, o2) -> {

          boolean isAscending = sortType == AITableView.SORT_TYPE.ASCENDING;

          return isAscending ? o1.getCode().compareTo(o2.getCode())
              : o2.getCode().compareTo(o1.getCode());

        });
        break;
      case LAST_30_DAYS:
        Collections.sort(historyList, (o1, o2) -> {
          // Counts are compared as numbers, not as text. For example, "9" sorts before "10" in
          // ascending order.
          Integer so1 = getHistoryValue(o1.getLast30Days());
          Integer so2 = getHistoryValue(o2.getLast30Days());

          boolean isAscending = sortType == AITableView.SORT_TYPE.ASCENDING;

          return isAscending ? so1.compareTo(so2) : so2.compareTo(so1);
        });
        break;
      case CUMULATIVE:
        Collections.sort(historyList, (o1, o2) -> {
          Integer so1 = getHistoryValue(o1.getCumulative());
          Integer so2 = getHistoryValue(o2.getCumulative());

          boolean isAscending = sortType == AITableView.SORT_TYPE.ASCENDING;

          return isAscending ? so1.compareTo(so2) : so2.compareTo(so1);
        });
        break;
    }
  }

  /**
   * Values that are not numbers are mapped to -1 for easier sorting.
   *
   * @param value
   * @return
   */
  public Integer getHistoryValue(String value) {
    // "42" gives 42, while null, "", "-" and "1.5" give -1. In ascending order those rows
    // therefore come before a row of 0.
    if (!TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value)) {
      return Integer.parseInt(value);
    } else {
      return -1;
    }
  }
  //endregion

  //region JamHistoryListener and ServiceCallHistoryListener
  @Override
  public void onClickJam(int position) {
    String code = historyList.get(position).getCode();
    mListener.onShowHistoryJam(getSerialNumber(), code);
  }

  @Override
  public void onClickCBM(int position) {
    // The cast to Jam holds only when the list came from onListJams, since only jam rows carry a
    // CBM value.
    Jam jam = (Jam) historyList.get(position);
    String cbm = jam.getCbm();
    String code = jam.getCode();
    mListener.onShowFeedCondition(getSerialNumber(), cbm, code);
  }

  @Override
  public void onClickCCF(int position) {
    String code = historyList.get(position).getCode();
    mListener.onShowServiceCallError(getSerialNumber(), code);
  }
  //endregion

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    // The host must implement both interfaces, and onAttach throws at attach time if either is
    // missing.
    if (context instanceof OnHistoryFragmentInteractionListener) {
      mListener = (OnHistoryFragmentInteractionListener) context;
    } else {
      throw new RuntimeException(context.toString()
          + " must implement OnHistoryFragmentInteractionListener");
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
    // Only mListener is cleared here. mOnDiagnosticListener keeps its reference after detach.
    mListener = null;
  }

  @Override
  public void onListJams(Jams jams) {
    // The rows are stored first, because both the default sort and any later re-sort read
    // historyList.
    historyList = jams.getJamList();
    sortAdapter(AITableView.FIELD_TYPE.CODE, AITableView.SORT_TYPE.ASCENDING);
    // Table header taps re-sort through the same path as the handheld popup.
    tableView.setListener((fieldType, sortType) -> {
      sortAdapter(fieldType, sortType);
    });

    dismissProgressBar();
  }

  /**
   * Replies this table does not use.
   */
  @Override public void onListCBMHistory(CBM cbm) {}

  @Override public void onListJamHistory(ArrayList<JamDataItem> listJams) {}

  @Override
  public void onListErrorCalls(ErrorCalls errorCalls) {
    historyList = errorCalls.getErrorCallList();
    sortAdapter(AITableView.FIELD_TYPE.CODE, AITableView.SORT_TYPE.ASCENDING);
    tableView.setListener((fieldType, sortType) -> {
      sortAdapter(fieldType, sortType);
    });

    dismissProgressBar();
  }

  @Override public void onListErrorCallHistory(ArrayList<ErrorCallItem> listErrorCalls) {}

  @Override
  public void onErrorResponseFailed(int errorCode) {
    // Shows the HTTP error on the view saved in onViewCreated.
    showHTTPError(errorCode, mView);
    dismissProgressBar();
  }

  @Override
  public void onShowMessage(int message) {
    showSnackBar(message, requireView());
  }

  @Override
  public void onStatusExitScreen(int errorStatus) {
    dismissProgressBar();
    // Hands the error status to the host activity, which routes to the home screen.
    mOnDiagnosticListener.routeHomeScreenError(errorStatus);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    if (mAIDiagnosticApiController != null) {
      mAIDiagnosticApiController.disposeCompositeDisposable();
    }
  }

  /**
   * Implemented by the host activity. Each method opens a detail screen for one row of the table.
   */
  public interface OnHistoryFragmentInteractionListener {
    void onShowFeedCondition(String printerSerial, String cassette, String code);

    void onShowHistoryJam(String printerSerial, String code);

    void onShowServiceCallError(String printerSerial, String code);
  }
}
