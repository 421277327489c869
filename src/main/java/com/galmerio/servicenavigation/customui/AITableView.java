/*
 * Compound table made of a header row and a RecyclerView, where clicking a sortable column header
 * toggles its sort direction and reports the column and direction to a listener. The attribute-set
 * constructor inflates the layout, setHeader then builds one weighted header cell per Header
 * entry, and setAdapter supplies the rows. Each header cell keeps its FIELD_TYPE in its view tag
 * and its current SORT_TYPE in its icon's tag, so the click handler reads state back from the
 * views rather than from fields.
 */
package com.galmerio.servicenavigation.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmerio.servicenavigation.R;
import com.galmerio.servicenavigation.adapters.AITableRecyclerViewAdapter;

import java.util.List;

public class AITableView extends LinearLayout {

    public enum TABLE_TYPE {
        JAM_HISTORY,
        SERVICE_CALL_HISTORY
    }

    public enum FIELD_TYPE {
        CODE,
        LAST_30_DAYS,
        CUMULATIVE,
        JAM,
        CBM,
        CCF
    }

    public enum SORT_TYPE {
        ASCENDING,
        DESCENDING
    }

    LinearLayout headerLayout;
    RecyclerView table;
    AITableViewListener listener;

    public interface AITableViewListener {
        void onClickHeaderItem(FIELD_TYPE fieldType, SORT_TYPE sortType);
    }

    public AITableView(Context context) {
        super(context);
    }

    /**
     * Describes one column: its title, whether clicking it sorts, its layout weight relative to
     * the other columns, and the field reported on click.
     */
    public static class Header {
        String value;
        boolean canSort;
        int weight;
        FIELD_TYPE fieldType;

        public Header(String value, boolean canSort, int weight, FIELD_TYPE fieldType) {
            this.value = value;
            this.canSort = canSort;
            this.weight = weight;
            this.fieldType = fieldType;
        }
    }

    public AITableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            View layout = inflater.inflate(R.layout.layout_ai_tableview, this, true);
            headerLayout = layout.findViewById(R.id.headerLayout);
            table = layout.findViewById(R.id.table);
        }
    }

    public AITableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(AITableRecyclerViewAdapter adapter) {
        table.setAdapter(adapter);
    }

    public void setListener(AITableViewListener listener) {
        this.listener = listener;
    }

    /**
     * Appends to the header row without clearing it, so a second call adds a second set of
     * columns.
     */
    public void setHeader(List<Header> headers) {
        for (Header h : headers) {
            View header = LayoutInflater.from(getContext()).inflate(R.layout.layout_column_header, this, false);
            // A width of 0 combined with a weight splits the row by weight; for example, weights
            // 2, 1 and 1 give the first column half the width.
            LinearLayout.LayoutParams param = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, h.weight);
            header.setLayoutParams(param);
            header.setTag(h.fieldType);
            ImageView icon = header.findViewById(R.id.sortIcon);
            TextView title = header.findViewById(R.id.title);
            title.setText(h.value.toUpperCase());
            // INVISIBLE rather than GONE keeps the icon's space, so titles line up whether or not
            // a column sorts.
            icon.setVisibility(h.canSort ? VISIBLE : INVISIBLE);
            // Every column starts tagged ascending, so the first click switches it to descending
            // and shows the down icon.
            icon.setTag(SORT_TYPE.ASCENDING);
            headerLayout.addView(header);
            if (h.canSort) {
                header.setOnClickListener(view -> {
                    ImageView i = view.findViewById(R.id.sortIcon);
                    // Identity comparison works because enum constants are singletons. The tag
                    // flips on each click: ascending to descending, then back to ascending.
                    if (i.getTag() == SORT_TYPE.ASCENDING) {
                        i.setTag(SORT_TYPE.DESCENDING);
                        i.setImageResource(R.drawable.icon_down);
                    } else {
                        i.setTag(SORT_TYPE.ASCENDING);
                        i.setImageResource(R.drawable.icon_up);
                    }

                    // Reports the column's field and the direction after the flip. No null check
                    // happens here, so setListener must run before a sortable header is clicked.
                    listener.onClickHeaderItem((FIELD_TYPE) view.getTag(), (SORT_TYPE) i.getTag());
                });
            }
        }
    }
}
