/*
 * Renders the navigation menu rows and highlights one of them. setSelected finds the row whose
 * item id matches a fragment id, remembers its index and asks the list to redraw. getView then
 * paints that row with the accent background and white icon and text, paints all other rows
 * transparent with black, and shows the optional sub text only when it is present. Both methods
 * share the selected index and the same item list that was handed to the ArrayAdapter base.
 */
package com.galmerio.servicenavigation.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;

import com.galmerio.servicenavigation.R;
import com.galmerio.servicenavigation.common.Defines;
import com.galmerio.servicenavigation.model.NavMenuItem;

import java.util.List;

public class NavMenuListAdapter extends ArrayAdapter<NavMenuItem> {

    private Context mContext;
    private int resourceLayout;
    private List<NavMenuItem> mNavItems;
    /**
     * Index of the highlighted row. It defaults to 0, so the first row looks selected until
     * setSelected finds a match.
     */
    private int mSelected;

    public NavMenuListAdapter(Context context, int resource, List<NavMenuItem> objects) {
        super(context, resource, objects);
        this.resourceLayout = resource;
        this.mContext = context;
        this.mNavItems = objects;
    }

    public void setSelected(Defines.FRAGMENTS id) {
        int i = 0;
        for (NavMenuItem item : mNavItems) {
            // Ids are compared by reference and only the first match counts. With no match,
            // neither the selection nor the display changes.
            if (item.id == id) {
                mSelected = i;
                notifyDataSetChanged();
                break;
            }
            i++;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // Reuses a recycled row when one is given; otherwise it inflates without a parent, so
        // layout params declared on the row's root are not applied.
        if (v == null) {
            LayoutInflater vi = LayoutInflater.from(mContext);
            v = vi.inflate(resourceLayout, null);
        }

        NavMenuItem p = getItem(position);

        if (p != null) {
            ImageView imageView = (ImageView) v.findViewById(R.id.icon);
            TextView txtName = (TextView) v.findViewById(R.id.title);
            TextView txtSub = (TextView) v.findViewById(R.id.subText);

            // Sub text is shown only when it is non-null and non-empty. The GONE branch is needed
            // because a recycled row may still show a previous item's sub text.
            if (p.subText != null && !p.subText.isEmpty()) {
                txtSub.setVisibility(View.VISIBLE);
                txtSub.setText(p.subText);
            }else{
                txtSub.setVisibility(View.GONE);
            }

            // Both branches set the background, the icon tint and both text colors, so a recycled
            // view never keeps the highlight of the row it showed last.
            if (mSelected == position) {
                v.setBackgroundColor(mContext.getResources().getColor(R.color.colorAccent));
                ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(Color.WHITE));
                txtName.setTextColor(Color.WHITE);
                txtSub.setTextColor(Color.WHITE);
            } else {
                v.setBackgroundColor(Color.TRANSPARENT);
                ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(Color.BLACK));
                txtName.setTextColor(Color.BLACK);
                txtSub.setTextColor(Color.BLACK);
            }

            imageView.setImageResource(p.icon);
            txtName.setText(p.title);
        }

        return v;
    }
}
