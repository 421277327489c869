/*
 * Presents models as cards and routes per-card actions to a ServiceNaviFragment listener. Tapping
 * the card selects the model, and the info button asks for its details. For a synced model, a sync
 * icon triggers a re-sync and a trash icon deletes its downloads; otherwise a download icon starts
 * a download. onCreateViewHolder records the parent's Context, which onBindViewHolder hands to
 * Picasso to load the model image from a local file when one exists, or from a network address
 * otherwise. reloadList swaps in a new list and redraws every row.
 */
package com.galmerio.servicenavigation.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galmerio.servicenavigation.R;
import com.galmerio.servicenavigation.ServiceNaviFragment;
import com.galmerio.servicenavigation.model.MFPItem;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link MFPItem} and reports actions to a
 * {@link ServiceNaviFragment.OnSelectModelListener}.
 *
 */
public class ModelsRecyclerViewAdapter extends RecyclerView.Adapter<ModelsRecyclerViewAdapter.ViewHolder> {

    private List<MFPItem> mItems;
    private final ServiceNaviFragment.OnSelectModelListener mListener;
    private int mSelectedPosition = -1;
    /**
     * Set in onCreateViewHolder, so it is null until the first holder is created; RecyclerView
     * binds a holder only after creating it, so Picasso receives this context.
     */
    private Context mContext;

    public ModelsRecyclerViewAdapter(List<MFPItem> items, ServiceNaviFragment.OnSelectModelListener listener) {
        mItems = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_model_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (mItems == null || mItems.isEmpty()) {
            return;
        }
        this.mSelectedPosition = position;
        holder.mItem = mItems.get(position);

        holder.mName.setText(mItems.get(position).getMfpLabel());

        // There are three cases. A non-empty local path whose file exists loads from disk. A
        // non-empty path whose file is missing falls back to the remote image in the inner else. A
        // null or empty path, for example "", takes the outer else and also loads the remote
        // image.
        if (mItems.get(position).getMfpImageLocal()!=null && !mItems.get(position).getMfpImageLocal().isEmpty()){
            File localFile = new File(mItems.get(position).getMfpImageLocal());
            if (localFile.exists()){
                Picasso.with(mContext).load(localFile).into(holder.mIcon);
            }else{
                // Only the scheme "http:" is prepended, so a remote value that begins with two
                // slashes becomes a full http address.
                Picasso.with(mContext).load("http:"+mItems.get(position).getMfpImage()).into(holder.mIcon);
            }
        }else{
            Picasso.with(mContext).load("http:"+mItems.get(position).getMfpImage()).into(holder.mIcon);
        }

        // A card tap selects the model; holder.mItem is read when the tap happens, so the item
        // last bound to this holder is reported.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onModelSelected(holder.mItem);
                }
            }
        });

        holder.mInfoButton.setOnClickListener(view -> mListener.onModelInfoSelected(holder.mItem));

        // Each branch sets the sync icon's visibility and both the image and the click listener of
        // the download icon. A holder rebound after reloadList may still carry the settings of the
        // other state.
        if (mItems.get(position).isMfpSync()){
            holder.mSyncIcon.setVisibility(View.VISIBLE);
            holder.mSyncIcon.setOnClickListener(view -> {
                if (mListener != null) {
                    mListener.onModelReSync(holder.mItem);
                }
            });

            holder.mDownloadIcon.setImageResource(R.drawable.icon_trash);

            holder.mDownloadIcon.setOnClickListener(view -> {
                if (mListener != null) {
                    mListener.onDeleteModelDownloads(holder.mItem);
                }
            });
        }else{
            // INVISIBLE rather than GONE keeps the sync icon's space, so the row layout does not
            // shift between synced and unsynced states.
            holder.mSyncIcon.setVisibility(View.INVISIBLE);
            holder.mDownloadIcon.setImageResource(R.drawable.icon_download);

            holder.mDownloadIcon.setOnClickListener(view -> {
                if (mListener != null) {
                    mListener.onModelDownload(holder.mItem);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return (mItems == null) ? 0 : mItems.size();
    }

    public int getSelectedPosition(){
        return mSelectedPosition;
    }

    /**
     * Replaces the list reference and redraws every row. The parameter shadows the field, so
     * this.mItems names the field. A null list shows no rows because getItemCount returns 0.
     */
    public void reloadList(List<MFPItem> mItems) {
        this.mItems = mItems;
        this.notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they stay tied to an item only while the list order is
        // unchanged.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is reused only for the position it was
        // created for.
        return position;
    }

    /**
     * Holder whose five views ButterKnife binds from the model card. mView is the whole card, and
     * mItem is the model last bound, which every click handler reports.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        @BindView(R.id.modelName)
        TextView mName;
        @BindView(R.id.modelImage)
        ImageView mIcon;
        @BindView(R.id.downloadIcon)
        ImageView mDownloadIcon;
        @BindView(R.id.syncIcon)
        ImageView mSyncIcon;
        @BindView(R.id.infoButton)
        ImageView mInfoButton;

        public MFPItem mItem;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            mView = view;
        }

        @Override
        public String toString() {
            // Appends the currently shown model name, in quotes, to the default holder string.
            return super.toString() + " '" + mName.getText() + "'";
        }
    }
}
