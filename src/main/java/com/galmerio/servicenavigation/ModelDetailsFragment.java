/*
 * Shows the detail screen for one selected device item: its model names, its image, an offline
 * notice and a grid of feature options. The item arrives in the fragment arguments, and
 * onCreateView fills every view from it. The option list depends on the user's auth type and, for
 * KDC_G users, on stored content-extension data. The option adapter receives the host's
 * OnModelDetailsListener, which the host must implement. Tearing down the view asks Utils to
 * delete the cache, and orientation changes switch the grid between three and two columns.
 */
package com.galmerio.servicenavigation;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galmerio.servicenavigation.adapters.ModelDetailsRecyclerViewAdapter;
import com.galmerio.servicenavigation.common.Defines;
import com.galmerio.servicenavigation.content.ContentExtensionController;
import com.galmerio.servicenavigation.model.MFPDetailsItem;
import com.galmerio.servicenavigation.model.MFPItem;
import com.galmerio.servicenavigation.utils.Utils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ModelDetailsFragment extends BaseFragment
{
    public static String TAG = ModelDetailsFragment.class.getSimpleName();

    /**
     * A callback interface that all activities containing this fragment must
     * implement. This interface allows  activities to be notified of button
     * clicks.
     */
    public interface OnModelDetailsListener {
        void onModelOptionSelected(MFPDetailsItem mItem);
    }

    /**
     * Set in onAttach and cleared in onDetach; the adapter gets whatever value it holds when
     * onCreateView runs.
     */
    private OnModelDetailsListener mListener;

    @BindView(R.id.mRecyclerView)
    RecyclerView m_RecycleView;

    /**
     * Rebuilt with a fresh option list every time the view is created.
     */
    private ModelDetailsRecyclerViewAdapter m_RecycleViewAdapter;

    @BindView(R.id.headerTitle)
    TextView mTitle;

    @BindView(R.id.modelImage)
    ImageView m_modelImage;

    @BindView(R.id.modelList)
    TextView m_modelList;

    @BindView(R.id.offlineMessage)
    TextView m_offlineMessage;

    @BindView(R.id.headerLeftIcon)
    ImageView backButton;

    /**
     * Must be non-null before onCreateView, which dereferences it without a check.
     */
    private MFPItem mMfpItem;

    /**
     * Create a new instance of this fragment
     * @param selectedMfp MFPItem which will be displayed.
     * @return New instance of fragment
     */
    public static ModelDetailsFragment newInstance(MFPItem selectedMfp) {

        ModelDetailsFragment fragment = new ModelDetailsFragment();
        Bundle args = new Bundle();
        // Stored in the arguments so onCreate can read it back when the framework recreates the
        // fragment.
        args.putSerializable(Defines.ARG_SELECTED_MFP, selectedMfp);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Get the entire list of items.
     *
     * @return Items.
     */
    private List<MFPDetailsItem> getModelDetailsList() {
        // Options in display order: five fixed entries, at most one service bulletin entry, then
        // video, giving six or seven items, each holding a title string, an icon and a subtitle
        // string id.
        List<MFPDetailsItem> list = new ArrayList<MFPDetailsItem>();
        list.add(new MFPDetailsItem(R.string.search_database, R.drawable.icon_search_database, R.string.search_database_information));
        list.add(new MFPDetailsItem(R.string.favorites, R.drawable.icon_browse_favorites, R.string.previously_saved_content));
        list.add(new MFPDetailsItem(R.string.manual, R.drawable.icon_manual, R.string.user_service_guides));
        list.add(new MFPDetailsItem(R.string.settings_operation, R.drawable.icon_settings_operation, R.string.panel_settings_guides));
        list.add(new MFPDetailsItem(R.string.product_information, R.drawable.icon_product_information, R.string.information_product));

        // Stored user name, empty if none, used to pick the content-extension data for the KDC_G
        // check.
        String userName = getActivity().getSharedPreferences("ServiceNaviPrefs", Context.MODE_PRIVATE)
                .getString(Defines.PREFS_USER_NAME, "");

        Defines.AUTH_TYPE currentAuthType = Utils.getCurrentAuthType(getActivity());
        // PARTNER users always get the bulletin entry, KDC_G users only when
        // isServiceBulletinVisible accepts their PreventiveMeasures data, and other auth types
        // never.
        if (currentAuthType == Defines.AUTH_TYPE.PARTNER)
        {
            list.add(new MFPDetailsItem(R.string.service_bulletin, R.drawable.icon_service_bulletin, R.string.updated_service_procedures));

        }
        // For KDC-G content based on Enabled/disabled option to be added
        else if (currentAuthType == Defines.AUTH_TYPE.KDC_G
                && ContentExtensionController.isServiceBulletinVisible(ContentExtensionController
                .getContentExtensionData(getContext(), userName, "PreventiveMeasures")))
        {
            list.add(new MFPDetailsItem(R.string.service_bulletin, R.drawable.icon_service_bulletin, R.string.updated_service_procedures));
        }

        list.add(new MFPDetailsItem(R.string.video, R.drawable.icon_video, R.string.video_servicing_devices));
        return list;
    }

    public ModelDetailsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Retain this fragment across configuration changes
        setRetainInstance(true);
        // This fragment adds no items to the options menu.
        setHasOptionsMenu(false);

        // Get selected item from arguments
        if (getArguments() != null) {

            mMfpItem = (MFPItem) getArguments().getSerializable(Defines.ARG_SELECTED_MFP);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_models_details, container, false);

        ButterKnife.bind(this, view);
        String nameToDisplay = Utils.replaceString(mMfpItem.getMfpModelNames(), ",", ", ");

        // The isHandheld resource selects the smaller text size on handheld devices.
        if (getResources().getBoolean(R.bool.isHandheld))
            m_modelList.setTextSize(12);
        else
            m_modelList.setTextSize(16);

        m_modelList.setText(nameToDisplay);
        // A local image file is used when the path is set and the file exists. When the path is
        // null or empty, or the file is gone, Picasso loads the remote image, but only when
        // Utils.isWifiConnected reports true; otherwise the image view is left as the layout set
        // it.
        if (mMfpItem.getMfpImageLocal() != null && mMfpItem.getMfpImageLocal().length() > 0) {

            File imagePath = new File(mMfpItem.getMfpImageLocal());
            if (imagePath.exists()) {
                // BitmapFactory.decodeFile returns null for a file it cannot decode, which leaves
                // the image view without a bitmap.
                Bitmap myBitmap = BitmapFactory.decodeFile(imagePath.getAbsolutePath());
                m_modelImage.setImageBitmap(myBitmap);
            }
            else
            {
                if (Utils.isWifiConnected(getActivity()))
                    Picasso.with(getActivity()).load("http:" + mMfpItem.getMfpImage()).into(m_modelImage);
            }
        }
        else
        {
            if (Utils.isWifiConnected(getActivity()))
                Picasso.with(getActivity()).load("http:" + mMfpItem.getMfpImage()).into(m_modelImage);
        }
        // The initial column count comes from the gridCount resource, which can differ per
        // configuration; onConfigurationChanged later replaces it with 3 or 2.
        m_RecycleView.setLayoutManager(new GridLayoutManager(view.getContext(), getResources().getInteger((R.integer.gridCount))));
        m_RecycleView.setItemAnimator(new DefaultItemAnimator());
        // With nested scrolling off, the grid does not take part in a parent's nested scroll.
        m_RecycleView.setNestedScrollingEnabled(false);

        m_RecycleViewAdapter = new ModelDetailsRecyclerViewAdapter(getModelDetailsList(), mListener);
        m_RecycleView.setAdapter(m_RecycleViewAdapter);
        // Tells the RecyclerView that changes to the adapter's items do not change its own size.
        m_RecycleView.setHasFixedSize(true);

        // The offline notice is shown only for items whose sync flag is set.
        m_offlineMessage.setVisibility(mMfpItem.isMfpSync() ? View.VISIBLE : View.GONE);

        backButton.setImageResource(R.drawable.ico_base_backarrow_01);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(v ->
        {
            getActivity().getSupportFragmentManager().popBackStack();
        });

        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The title waits for both the bound view and the item, and is set again on every resume.
        if (mTitle != null && mMfpItem != null)
        {
            mTitle.setText(mMfpItem.getMfpLabel());
            mTitle.setGravity(Gravity.CENTER);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener; any other host fails with a
        // RuntimeException.
        if (context instanceof ModelDetailsFragment.OnModelDetailsListener) {
            mListener = (ModelDetailsFragment.OnModelDetailsListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnModelDetailsListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // The cache is deleted on every view teardown; any exception is printed and swallowed so
        // teardown continues.
        try
        {
            Utils.deleteCache(getActivity());
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Android calls this only when the host handles the configuration change itself; landscape
        // then gets three columns and portrait two, replacing the layout manager set from
        // gridCount.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
            m_RecycleView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        else
            m_RecycleView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
    }
}
