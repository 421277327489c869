/*
 * Builds and shows the list of diagnosis results for one device. The constructor turns each
 * summary whose urgency is not "none" into a stored DiagnosticReportModel found in the default
 * Realm, keeps detached copies, and closes the Realm. Binding then fills one card per report with
 * its location, comment, recommended action and severity badge. Each card also gets an optional
 * print icon that asks the controller for content, and an expand arrow that shows or hides the
 * details.
 */
package com.galmerio.servicenavigation.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galmerio.servicenavigation.R;
import com.galmerio.servicenavigation.api.imagediagnostic.reportdetail.DetailContentfulController;
import com.galmerio.servicenavigation.event.OnDiagnosticListener;
import com.galmerio.servicenavigation.model.json.aidiagnostic.DeviceStatusSummary;
import com.galmerio.servicenavigation.model.realm.DiagnosticReportModel;
import com.galmerio.servicenavigation.utils.RealmUtils;

import io.realm.Realm;

import java.util.ArrayList;

public class DiagnosisResultAdapter extends RecyclerView.Adapter<DiagnosisResultAdapter.ViewHolder> {
    private ArrayList<DiagnosticReportModel> mDiagnosticList = new ArrayList<>();
    /**
     * Opened when the adapter is created and closed at the end of the constructor, so it serves
     * only the lookups done there.
     */
    private Realm realm = Realm.getDefaultInstance();
    private Context mContext;

    private OnDiagnosticListener mOnDiagnosticListener;
    private DetailContentfulController mContentfulController;

    public DiagnosisResultAdapter(Context context, DeviceStatusSummary deviceStatusSummary, OnDiagnosticListener diagnosticListener) {
        // A summary with urgency "none" gets no row, and a summary with no matching report is
        // dropped too, so the list may be shorter than the summary list.
        for (DeviceStatusSummary.Summary summaryItem : deviceStatusSummary.getSummaryList()) {
            if (!summaryItem.getUrgency().equals("none")) {
                setDiagnosticList(deviceStatusSummary, summaryItem);
            }
        }
        realm.close();
        mContext = context;
        mOnDiagnosticListener = diagnosticListener;
        mContentfulController = new DetailContentfulController(mContext);
    }

    private void setDiagnosticList(DeviceStatusSummary deviceStatusSummary, DeviceStatusSummary.Summary summary) {
        // Takes the second space-separated word of the model name, or the only word, then strips
        // "(J)". For example, "AB 500(J) X" gives "500", "500" stays "500", and an empty name
        // gives "".
        String[] mfpNameList = deviceStatusSummary.getModelName().split(" ");
        String mfpName = (mfpNameList.length > 1) ? mfpNameList[1] : (mfpNameList.length != 0) ? mfpNameList[0] : "";
        mfpName = mfpName.replace("(J)", "");
        // Matches item, urgency and status exactly, plus a targetModel that contains either that
        // name or "Common". findFirst keeps at most one report per summary.
        DiagnosticReportModel diagnosticReportModel = realm.where(DiagnosticReportModel.class)
                .equalTo("item", summary.getItem())
                .equalTo("urgency", summary.getUrgency())
                .equalTo("status", summary.getStatus())
                .beginGroup()
                .contains("targetModel", mfpName)
                .or()
                .contains("targetModel", "Common")
                .endGroup()
                .findFirst();
        if (diagnosticReportModel != null) {
            // copyFromRealm returns a detached copy, so the entry stays readable after the
            // constructor closes the Realm.
            mDiagnosticList.add(realm.copyFromRealm(diagnosticReportModel));
        }
    }

    @NonNull
    @Override
    public DiagnosisResultAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_diagnosis_result_item, parent, false);
        return new DiagnosisResultAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DiagnosisResultAdapter.ViewHolder holder, int position) {
        DiagnosticReportModel diagnosticItem = mDiagnosticList.get(position);
        if (diagnosticItem != null) {
            holder.location.setText(RealmUtils.getStringByIdName(mContext, diagnosticItem.getSection()));
            holder.comment.setText(RealmUtils.getStringByIdName(mContext, diagnosticItem.getComment()));
            holder.recommendedAction.setText(RealmUtils.getStringByIdName(mContext, diagnosticItem.getRecommendedAction()));
        }

        // Set Main Print ICON
        String spaceId = diagnosticItem.getSpace_id();
        String contentId = diagnosticItem.getContent_id();
        // The icon shows only when both ids are non-empty. Otherwise the click listener is cleared
        // as well, since a reused holder would still carry the previous row's action.
        if (spaceId != null && !spaceId.isEmpty() && contentId != null && !contentId.isEmpty()) {
            holder.mainPrintIcon.setVisibility(View.VISIBLE);
            holder.mainPrintIcon.setOnClickListener(view -> {
                // The result goes to mOnDiagnosticListener, with an empty third argument and
                // "aiDiagnostic" as the last.
                mContentfulController.requestContentfulData(spaceId, contentId, "", mOnDiagnosticListener, "aiDiagnostic");
            });
        } else {
            holder.mainPrintIcon.setVisibility(View.GONE);
            holder.mainPrintIcon.setOnClickListener(null);
        }

        // Set Severity
        String urgency = diagnosticItem.getUrgency();
        // Only "caution" and "emergency" change the badge; any other value leaves its text and
        // colors as they were.
        switch (urgency) {
            case "caution":
                holder.severity.setText(R.string.attention);
                holder.severity.setBackgroundColor(mContext.getResources().getColor(R.color.colorWarning));
                holder.severity.setTextColor(mContext.getResources().getColor(R.color.colorBlack));
                break;
            case "emergency":
                holder.severity.setText(R.string.error);
                holder.severity.setBackgroundColor(mContext.getResources().getColor(R.color.colorCritical));
                holder.severity.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                break;
        }

        holder.expandButton.setOnClickListener(view -> {
            // Works from the current state: hiding the details shows the down arrow, and showing
            // them shows the up arrow.
            if (holder.hiddenView.getVisibility() == View.VISIBLE) {
                holder.hiddenView.setVisibility(View.GONE);
                holder.expandButton.setImageResource(R.drawable.ico_base_arrow_down);
            } else{
                holder.hiddenView.setVisibility(View.VISIBLE);
                holder.expandButton.setImageResource(R.drawable.ico_base_arrow_up);
            }
        });

        // The last row has no divider below it. The visible branch is still needed because holders
        // are reused across positions.
        if (position == getItemCount() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mDiagnosticList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.severity)
        TextView severity;
        @BindView(R.id.locationValue)
        TextView location;
        @BindView(R.id.commentValue)
        TextView comment;
        @BindView(R.id.recommendedActionValue)
        TextView recommendedAction;
        @BindView(R.id.expandIcon)
        ImageView expandButton;
        @BindView(R.id.hiddenView)
        ConstraintLayout hiddenView;
        @BindView(R.id.divider)
        View divider;
        @BindView(R.id.mainPrintIcon)
        ImageView mainPrintIcon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // ButterKnife.bind finds the DiagnosisResultAdapter$ViewHolder_ViewBinding class for
            // this holder and fills the @BindView fields from itemView.
            ButterKnife.bind(this, itemView);
        }
    }
}
