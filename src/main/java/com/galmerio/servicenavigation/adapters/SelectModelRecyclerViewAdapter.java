/*
 * Lists MFPItem models as rows with an image and a label. The image comes from a local file when
 * the item has a non-empty local path that exists, and otherwise Picasso loads it from the item's
 * remote image path. Each row view gets the single click listener passed to the constructor, so
 * the listener receives the tapped view, not a position. The Context for Picasso is captured when
 * the first holder is created.
 */
package com.galmerio.servicenavigation.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galmerio.servicenavigation.R;
import com.galmerio.servicenavigation.model.MFPItem;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

/**
 * Adapter for the Select Model view
 *
 */
public class SelectModelRecyclerViewAdapter extends RecyclerView.Adapter<SelectModelRecyclerViewAdapter.ViewHolder> {

    /**
     * Set in onCreateViewHolder and used by Picasso during binding.
     */
    private Context mContext;
    private List<MFPItem> mMfpItemList;
    private View.OnClickListener itemClickListener;

    public SelectModelRecyclerViewAdapter(List<MFPItem> searchResultPages,
                                            View.OnClickListener listener ) {
        mMfpItemList = searchResultPages;
        itemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_model_item, parent, false);
        View grayLine = view.findViewById(R.id.grayline);
        // The separator line is hidden only when the list holds exactly one model. This is decided
        // when a row is created, using the list size at that moment, so the list must be non-null
        // here.
        if (mMfpItemList.size() == 1) {
            grayLine.setVisibility(View.GONE);
        } else {
            grayLine.setVisibility(View.VISIBLE);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // The local file is used only when its path is non-null, non-empty and exists on disk.
        // Every other case falls back to the network image.
        if (((mMfpItemList.get(position).getMfpImageLocal() != null)) &&
                (mMfpItemList.get(position).getMfpImageLocal().length() > 0)) {
            File imageFile = new File(mMfpItemList.get(position).getMfpImageLocal());
            if (imageFile.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                holder.mMfpImage.setImageBitmap(bitmap);
            } else {
                // The remote path gets an "http:" prefix before loading.
                Picasso.with(mContext).load("http:" + mMfpItemList.get(position).getMfpImage()).into(holder.mMfpImage);
            }

        } else {
            Picasso.with(mContext).load("http:" + mMfpItemList.get(position).getMfpImage()).into(holder.mMfpImage);
        }

        holder.mMfpLabel.setText(mMfpItemList.get(position).getMfpLabel());


    }

    @Override
    public int getItemCount() {
        if (mMfpItemList == null) {
            return 0;
        }
        return mMfpItemList.size();
    }

    /**
     * A ViewHolder for the list
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.mfpImage) ImageView mMfpImage;
        @BindView(R.id.mfpLabel) TextView mMfpLabel;
        public final View mView;
        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            mView = view;
            // The shared listener is registered on the row view directly, so this registration
            // does not call the holder's own onClick.
            if (itemClickListener != null) {
                view.setOnClickListener(itemClickListener);
            }
        }

        /**
         * Forwards a click to the shared listener when one was given.
         */
        @Override
        public void onClick(View view) {
            if(itemClickListener != null) {
                itemClickListener.onClick(view);
            }
        }
    }
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    @Override
    public int getItemViewType(int position)
    {
        // Every position gets its own view type, so holders are only reused for their own
        // position.
        return position;
    }
}
