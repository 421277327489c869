/*
 * Shows error history rows in a RecyclerView and picks the row layout and holder class from a
 * table type that is fixed at construction. Jam history tables get JamHistoryVH rows with jam and
 * cbm images, and every other table type gets ServiceCallHistoryVH rows with a ccf image. Binding
 * fills the code, last-30-days and cumulative text from each ErrorHistory and shades the column
 * named by currentField. It also sends image clicks, with the row position, to whichever listener
 * is set. Listeners can be set or replaced at any time, because the click handlers read them when
 * the click happens.
 */
package com.galmerio.servicenavigation.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galmerio.servicenavigation.R;
import com.galmerio.servicenavigation.customui.AITableView;
import com.galmerio.servicenavigation.model.json.aidiagnostic.ErrorHistory;

import java.util.List;

public class AITableRecyclerViewAdapter
    extends RecyclerView.Adapter<AITableRecyclerViewAdapter.HistoryVH> {

    private final Context context;

    private List<? extends ErrorHistory> rowList;

    /**
     * Both onCreateViewHolder and onBindViewHolder branch on this value. The cast in binding is
     * valid only because they branch on the same value, and only the constructors set it.
     */
    private AITableView.TABLE_TYPE tableType;

    /**
     * The column to shade with the footer colour in every row. Null leaves every column unshaded.
     */
    private AITableView.FIELD_TYPE currentField;

    private JamHistoryListener jamHistoryListener;

    private ServiceCallHistoryListener serviceCallHistoryListener;

    /**
     * Leaves currentField null, so no column is shaded.
     */
    public AITableRecyclerViewAdapter(
        final Context context, final List<ErrorHistory> rowList, final AITableView.TABLE_TYPE tableType) {

        this.rowList = rowList;
        this.tableType = tableType;
        this.context = context;

    }

    public AITableRecyclerViewAdapter(
        final Context context, final List<? extends ErrorHistory> rowList,
        final AITableView.TABLE_TYPE tableType, final AITableView.FIELD_TYPE currentField) {

        this.rowList = rowList;
        this.tableType = tableType;
        this.context = context;
        this.currentField = currentField;

    }

    @NonNull
    @Override
    public HistoryVH onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {

        // viewType is ignored; the layout depends only on tableType.
        HistoryVH vh;
        if (tableType == AITableView.TABLE_TYPE.JAM_HISTORY) {

            final View jam = LayoutInflater.from(parent.getContext())
                                           .inflate(R.layout.layout_jam_history_row, parent, false);
            vh = new JamHistoryVH(jam);
        } else {

            final View view = LayoutInflater.from(parent.getContext())
                                            .inflate(R.layout.layout_service_call_history, parent,
                                                     false);
            vh = new ServiceCallHistoryVH(view);
        }

        return vh;

    }

    @Override
    public void onBindViewHolder(@NonNull final AITableRecyclerViewAdapter.HistoryVH holder, final int position) {

        final ErrorHistory errorHistoryItem = rowList.get(position);

        if (tableType == AITableView.TABLE_TYPE.JAM_HISTORY) {

            final JamHistoryVH jamHistoryVH = (JamHistoryVH) holder;
            jamHistoryVH.cbm.setVisibility(isCBMVisible(errorHistoryItem.getCode()));
            // The lambda captures the position from this bind. A listener set after binding is
            // still used, because the field is read at click time, and a null listener makes the
            // click do nothing.
            jamHistoryVH.jam.setOnClickListener(v -> {

                if (jamHistoryListener != null) {
                    jamHistoryListener.onClickJam(position);
                }
            });

            jamHistoryVH.cbm.setOnClickListener(v -> {

                if (jamHistoryListener != null) {
                    jamHistoryListener.onClickCBM(position);
                }
            });
        } else {

            final ServiceCallHistoryVH serviceCallHistoryVH = (ServiceCallHistoryVH) holder;
            serviceCallHistoryVH.ccf.setOnClickListener(v -> {

                if (serviceCallHistoryListener != null) {
                    serviceCallHistoryListener.onClickCCF(position);
                }
            });
        }

        // The code cell is always reset to the header colour before any shading is applied. The
        // other two cells get a background only when they are the shaded field.
        final int bgColorHeader = context.getResources()
                                         .getColor(R.color.colorPrimary);

        final int bgColorFooter = context.getResources()
                                         .getColor(R.color.cardFooterColor);

        holder.code.setBackgroundColor(bgColorHeader);
        holder.code.setText(errorHistoryItem.getCode());

        holder.lastDays.setText(getHistoryValue(errorHistoryItem.getLast30Days()));

        holder.cumulative.setText(getHistoryValue(errorHistoryItem.getCumulative()));

        if (currentField != null) {
            switch (currentField) {
                case CODE:
                    holder.code.setBackgroundColor(bgColorFooter);
                    break;
                case LAST_30_DAYS:
                    holder.lastDays.setBackgroundColor(bgColorFooter);
                    break;
                case CUMULATIVE:
                    holder.cumulative.setBackgroundColor(bgColorFooter);
                    break;
            }
        }

    }

    /**
     * Returns a View visibility constant rather than a boolean: VISIBLE for the eight listed codes
     * and GONE for any other code. A null code makes the string switch throw NullPointerException.
     */
    private int isCBMVisible(final String code) {

        switch (code) {

            case "J0501":
            case "J0502":
            case "J0503":
            case "J0504":
            case "J0511":
            case "J0512":
            case "J0513":
            case "J0514":

                return View.VISIBLE;

        }
        return View.GONE;
    }

    /**
     * Normalises a count string for display. For example, "007" gives "7", while null, "", "-3"
     * and "1.5" give the dash string. A digit string larger than Integer.MAX_VALUE, such as
     * "3000000000", makes parseInt throw NumberFormatException.
     */
    private String getHistoryValue(final String historyValue) {

        String value;
        // isDigitsOnly returns true for an empty string, which parseInt would reject
        final boolean isDigit = !TextUtils.isEmpty(historyValue) && TextUtils.isDigitsOnly(historyValue);
        if (isDigit && Integer.parseInt(historyValue) >= 0) {
            value = String.valueOf(Integer.parseInt(historyValue));
        } else {
            value = context.getString(R.string.dash);
        }
        return value;
    }

    @Override
    public int getItemCount() {

        return rowList.size();
    }

    public void setJamHistoryListener(final JamHistoryListener jamHistoryListener) {

        this.jamHistoryListener = jamHistoryListener;
    }

    public void setServiceCallHistoryListener(final ServiceCallHistoryListener serviceCallHistoryListener) {

        this.serviceCallHistoryListener = serviceCallHistoryListener;
    }

    /**
     * Base holder for both row layouts. ButterKnife.bind in its constructor binds by the runtime
     * class, so subclass constructors only need to call super for their image views to be bound as
     * well.
     */
    static class HistoryVH
        extends RecyclerView.ViewHolder {

        @BindView(R.id.code)
        TextView code;

        @BindView(R.id.last_days)
        TextView lastDays;

        @BindView(R.id.cumulative)
        TextView cumulative;

        @BindView(R.id.divider)
        View divider;

        HistoryVH(@NonNull final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class JamHistoryVH
        extends HistoryVH {

        @BindView(R.id.jam)
        ImageView jam;

        @BindView(R.id.cbm)
        ImageView cbm;

        JamHistoryVH(@NonNull final View itemView) {
            super(itemView);
        }
    }

    static class ServiceCallHistoryVH
        extends HistoryVH {

        @BindView(R.id.ccf)
        ImageView ccf;

        ServiceCallHistoryVH(@NonNull final View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives clicks on the jam and cbm images of a jam history row, with the position captured
     * at bind time.
     */
    public interface JamHistoryListener {

        void onClickJam(int position);

        void onClickCBM(int position);
    }

    /**
     * Receives clicks on the ccf image of a service-call history row.
     */
    public interface ServiceCallHistoryListener {

        void onClickCCF(int position);
    }
}
