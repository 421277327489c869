/*
 * Shows each Condition as a collapsible row with a horizontal bar chart of its data values.
 * onBindViewHolder hands the condition at a position to the holder. The holder sets it on the
 * data-binding layout, wires a tap toggle that shows or hides the chart, and rebuilds the chart.
 * In the rebuild, the data is reversed, named points become bars spaced 10 apart and colored by
 * name, and the axis gets the condition's lower and upper limits.
 */
package com.galmerio.servicenavigation.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.galmerio.servicenavigation.R;
import com.galmerio.servicenavigation.customui.BarDataFormatter;
import com.galmerio.servicenavigation.customui.CustomDataErrorXAxisRenderer;
import com.galmerio.servicenavigation.customui.ReportConditionHorizontalBarChart;
import com.galmerio.servicenavigation.databinding.LayoutReportDetailConditionItemBinding;
import com.galmerio.servicenavigation.model.json.imagediagnostic.Condition;
import com.galmerio.servicenavigation.model.json.imagediagnostic.Data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReportConditionAdapter extends RecyclerView.Adapter<ReportConditionAdapter.ViewHolder> {
    private List<Condition> mConditionList;
    /**
     * Shared by all holders and holds the chart built most recently; setColor reads its bar
     * spacing, so setBarChart must assign it first.
     */
    private ReportConditionHorizontalBarChart mBarChart;
    /**
     * Taken from the parent in onCreateViewHolder and used to resolve bar colors.
     */
    private Context mContext;

    public ReportConditionAdapter(List<Condition> conditionList) {
        this.mConditionList = conditionList;
    }


    @Override
    public ReportConditionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutReportDetailConditionItemBinding binding =
                LayoutReportDetailConditionItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        mContext = parent.getContext();
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(ReportConditionAdapter.ViewHolder holder, int position) {
        holder.bind(getCondition(position));
    }

    /**
     * Replaces the list and redraws every row; the list must not be null, since getItemCount calls
     * size on it.
     */
    public void setConditionList(List<Condition> conditions) {
        this.mConditionList = conditions;
        notifyDataSetChanged();
    }

    public Condition getCondition(int position) {
        return mConditionList.get(position);
    }

    @Override
    public int getItemCount() {
        return mConditionList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final LayoutReportDetailConditionItemBinding binding;

        public ViewHolder(LayoutReportDetailConditionItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(Condition condition) {
            binding.setCondition(condition);
            // The container's tag tracks the toggle: "downArrow" shows the chart with an up arrow
            // and switches to "upArrow", and any other tag hides it. The container needs a tag
            // before the first tap, because getTag is dereferenced.
            binding.conditionContainer.setOnClickListener(view -> {
                if (view.getTag().equals("downArrow")) {
                    binding.ivArrowChart.setImageResource(R.drawable.ico_base_arrow_up);
                    binding.conditionChart.setVisibility(View.VISIBLE);
                    view.setTag("upArrow");
                } else {
                    binding.ivArrowChart.setImageResource(R.drawable.ico_base_arrow_down);
                    binding.conditionChart.setVisibility(View.GONE);
                    view.setTag("downArrow");
                }
            });
            setBarChart(condition);
            binding.executePendingBindings();
        }

        public void setBarChart(Condition condition) {
            // Copying before the reverse keeps the condition's own list in its original order.
            List<Data> dataList = new ArrayList<>(condition.getData());
            Collections.reverse(dataList);
            mBarChart = binding.conditionChart;
            // A spacing of 10 puts bar n at x = n * 10.
            mBarChart.setmSpaceForBar(10);

            ArrayList<BarEntry> barEntries = new ArrayList<>();
            ArrayList<Integer> colors = new ArrayList<>();

            setColor(dataList, barEntries, colors);

            BarDataSet barDataSet = new BarDataSet(barEntries, "");
            barDataSet.setColors(colors);
            barDataSet.setHighlightEnabled(false);
            ArrayList<IBarDataSet> iBarDataSet = new ArrayList<>();
            iBarDataSet.add(barDataSet);
            BarData data = new BarData(iBarDataSet);
            data.setValueFormatter(new BarDataFormatter(0));
            data.setValueTextSize(10);
            mBarChart.setData(data);
            mBarChart.setXaxisLabel(dataList, condition.getLimit().getLowerIntValue(), condition.getLimit().getUpperIntValue());
            mBarChart.setXAxisRenderer(new CustomDataErrorXAxisRenderer(mBarChart.getViewPortHandler(), mBarChart.getXAxis(), mBarChart.getTransformer(YAxis.AxisDependency.RIGHT), mBarChart, CustomDataErrorXAxisRenderer.DATA_ERROR_RENDER.CONDITION));
            // Several bars get width 5, half the spacing of 10, which leaves a gap between them; a
            // single bar gets 1.6.
            data.setBarWidth(dataList.size() > 1 ? 5f : 1.6F);
            // The chart recomputes its bounds from the new data before invalidate redraws it.
            mBarChart.notifyDataSetChanged();
            mBarChart.invalidate();
        }

        private void setColor(List<Data> dataList, ArrayList<BarEntry> barEntries, ArrayList<Integer> colors) {
            int index = 0;
            for (Data data : dataList) {
                String dataName = data.getName();
                Integer dataValue = data.getValueInt();
                // Unnamed points are skipped without advancing index, so bars stay evenly spaced
                // and colors stays aligned with barEntries. For names C, "", M the bars land at x
                // 0 and 10, cyan then magenta. dataValue must be non-null here, since it is
                // unboxed to a float.
                if (dataName != null && !dataName.isEmpty()) {
                    barEntries.add(new BarEntry(index * mBarChart.getmSpaceForBar(), dataValue));
                    if (dataName.equals("C")) {
                        colors.add(ContextCompat.getColor(mContext, R.color.cyan));
                    } else if (dataName.equals("M")) {
                        colors.add(ContextCompat.getColor(mContext, R.color.magenta));
                    } else if (dataName.equals("Y")) {
                        colors.add(ContextCompat.getColor(mContext, R.color.yellow));
                    } else {
                        colors.add(ContextCompat.getColor(mContext, R.color.colorBlack));
                    }
                    index++;
                }
            }
        }
    }
}
