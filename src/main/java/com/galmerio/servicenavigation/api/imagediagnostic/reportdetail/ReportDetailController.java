package com.galmerio.servicenavigation.api.imagediagnostic.reportdetail;

import android.content.Context;
import android.text.TextUtils;

import com.galmerio.servicenavigation.R;
import com.galmerio.servicenavigation.model.json.imagediagnostic.Condition;
import com.galmerio.servicenavigation.model.json.imagediagnostic.Data;
import com.galmerio.servicenavigation.model.json.imagediagnostic.Detail;
import com.galmerio.servicenavigation.model.json.imagediagnostic.ImageDiagnosticReport;
import com.galmerio.servicenavigation.model.json.imagediagnostic.Limit;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Pushes a loaded report into the report screen: the summary texts, the conditions with their
 * numbers parsed, and the details, of which only the first few show until "show more".
 */
public class ReportDetailController {
    /**
     * Details shown before "show more" is tapped.
     */
    static final int FIRST_DETAILS = 3;

    private final OnReportDetailImpl mOnReportDetailImpl;
    private List<Detail> mDetails = new ArrayList<>();

    public ReportDetailController(Context context, OnReportDetailImpl onReportDetailImpl) {
        mOnReportDetailImpl = onReportDetailImpl;
    }

    public void loadReportDetail(ImageDiagnosticReport report) {
        mOnReportDetailImpl.setModelName(report.getModel());
        mOnReportDetailImpl.setSerialNumber(report.getSerial());
        mOnReportDetailImpl.setDate(getDateString(report.getTime()));
        mOnReportDetailImpl.setResult(report.getMessage());

        if (report.getConditions() != null) {
            // The chart reads the cached ints, which nothing else fills.
            for (Condition condition : report.getConditions()) {
                if (condition.getData() != null) {
                    for (Data data : condition.getData()) {
                        data.setValueInt(toInt(data.getValue()));
                    }
                }
                Limit limit = condition.getLimit();
                if (limit != null) {
                    limit.setLowerIntValue(toInt(limit.getLower()));
                    limit.setUpperIntValue(toInt(limit.getUpper()));
                }
            }
        }
        mOnReportDetailImpl.setCondition(report.getConditions());

        mDetails = report.getDetails() != null ? report.getDetails() : new ArrayList<>();
        for (Detail detail : mDetails) {
            detail.setShowContentfulLink(detail.getNavigation() != null
                    && !TextUtils.isEmpty(detail.getNavigation().getSpaceId())
                    && !TextUtils.isEmpty(detail.getNavigation().getContentId()));
            // The image screen draws the markup, so a link needs both.
            detail.setShowImageLink(detail.getImage() != null && detail.getMarkup() != null
                    && !TextUtils.isEmpty(detail.getImage().getSpaceId())
                    && !TextUtils.isEmpty(detail.getImage().getEntryId()));
        }
        if (mDetails.size() > FIRST_DETAILS) {
            showMoreDetails(mDetails.size());
        } else {
            mOnReportDetailImpl.setDetail(mDetails);
        }
    }

    /**
     * Toggles the detail list: with fewer than all shown it shows all, else the first few.
     */
    public void showMoreDetails(int shownCount) {
        if (shownCount < mDetails.size()) {
            mOnReportDetailImpl.setDetail(mDetails);
            mOnReportDetailImpl.setShowMoreDetail(R.string.show_less, R.drawable.ico_base_arrow_up);
        } else {
            mOnReportDetailImpl.setDetail(new ArrayList<>(mDetails.subList(0, FIRST_DETAILS)));
            mOnReportDetailImpl.setShowMoreDetail(R.string.show_more, R.drawable.ico_base_arrow_down);
        }
    }

    /**
     * A value that is not a number gives -1, which the chart marks as abnormal and which draws no
     * limit line.
     */
    private static Integer toInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /**
     * The server time is UTC, with or without a trailing Z, shown in the device time zone in the
     * list's pattern; a time that does not parse is shown as it came.
     */
    private static String getDateString(String time) {
        if (time == null) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat(time.toUpperCase().contains("Z")
                ? "yyyy-MM-dd'T'HH:mm:ss'Z'" : "yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.ENGLISH).format(format.parse(time));
        } catch (ParseException e) {
            return time;
        }
    }
}
