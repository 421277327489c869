/*
 * Shows a focusable drop-down that lets the user pick a sort field and a sort order, and reports
 * the choice when the popup closes. Button clicks only update the highlighted button within their
 * group and the two fields holding the current choice; nothing is sent until the popup is
 * dismissed. The choice stays on the instance, so showing the same popup again starts from the
 * last selection.
 */
package com.galmerio.servicenavigation.customui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.galmerio.servicenavigation.R;

public class CustomPopupWindow {
    private PopupWindow mPopupWindow;
    /**
     * Starts at CODE and ASCENDING, matching the buttons highlighted during construction.
     */
    private AITableView.FIELD_TYPE mCurrentSort;
    private AITableView.SORT_TYPE mCurrentOrder;
    public interface PopupWindowListener {
        void onSort(AITableView.FIELD_TYPE sortField, AITableView.SORT_TYPE sortOrder);
    }

    public CustomPopupWindow(Context context, PopupWindowListener listener) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View popupView = inflater.inflate(R.layout.layout_sort_dialog, null);
        Button codeButton = popupView.findViewById(R.id.code);
        Button days30Button = popupView.findViewById(R.id.last_days);
        Button cumulativeButton = popupView.findViewById(R.id.cumulative);
        Button ascendingButton = popupView.findViewById(R.id.ascending);
        Button descendingButton = popupView.findViewById(R.id.descending);
        Drawable accentDrawable = context.getResources().getDrawable(R.drawable.rounded_rectangle_border_accent);
        Drawable grayDrawable = context.getResources().getDrawable(R.drawable.rounded_rectangle_border_gray);
        codeButton.setBackground(accentDrawable);
        ascendingButton.setBackground(accentDrawable);
        mCurrentSort = AITableView.FIELD_TYPE.CODE;
        mCurrentOrder = AITableView.SORT_TYPE.ASCENDING;
        // The three field buttons act as a single-choice group: the tapped one gets the accent
        // border, the other two gray.
        codeButton.setOnClickListener(v -> {
            codeButton.setBackground(accentDrawable);
            days30Button.setBackground(grayDrawable);
            cumulativeButton.setBackground(grayDrawable);
            mCurrentSort = AITableView.FIELD_TYPE.CODE;
        });
        days30Button.setOnClickListener(v -> {
            days30Button.setBackground(accentDrawable);
            codeButton.setBackground(grayDrawable);
            cumulativeButton.setBackground(grayDrawable);
            mCurrentSort = AITableView.FIELD_TYPE.LAST_30_DAYS;
        });
        cumulativeButton.setOnClickListener(v -> {
            cumulativeButton.setBackground(accentDrawable);
            codeButton.setBackground(grayDrawable);
            days30Button.setBackground(grayDrawable);
            mCurrentSort = AITableView.FIELD_TYPE.CUMULATIVE;
        });
        // The order buttons form a second two-way group, independent of the field group.
        ascendingButton.setOnClickListener(v -> {
            ascendingButton.setBackground(accentDrawable);
            descendingButton.setBackground(grayDrawable);
            mCurrentOrder = AITableView.SORT_TYPE.ASCENDING;
        });
        descendingButton.setOnClickListener(v -> {
            descendingButton.setBackground(accentDrawable);
            ascendingButton.setBackground(grayDrawable);
            mCurrentOrder = AITableView.SORT_TYPE.DESCENDING;
        });
        // Width is a fixed 800 pixels; true makes the window focusable so it takes input while
        // shown.
        mPopupWindow = new PopupWindow(
                popupView,
                800,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true);

        // Fires on every dismissal, even when nothing changed, so the listener may receive the
        // same sort twice in a row.
        mPopupWindow.setOnDismissListener(() -> {
            listener.onSort(mCurrentSort, mCurrentOrder);
        });
    }

    public void show(View anchorView) {
        // Drops below the anchor with its end edge aligned to the anchor's end.
        mPopupWindow.showAsDropDown(anchorView, 0, 0, Gravity.END);
    }
}
