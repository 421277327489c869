/*
 * Shows a list of settings-operation entries for one selected device item, taken from the list
 * passed in its arguments or, when that list is null or empty, fetched by a background task whose
 * result is cached and shown. The host activity must implement the entry-click listener, which is
 * handed to each adapter so that clicks go back to the host. A retained instance and a saved
 * running flag keep a second fetch from starting and bring the progress dialog back after a
 * configuration change.
 */
package com.galmerio.servicenavigation;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galmerio.servicenavigation.adapters.SettingsOperationRecyclerViewAdapter;
import com.galmerio.servicenavigation.common.Defines;
import com.galmerio.servicenavigation.content.GetSettingsOperationTask;
import com.galmerio.servicenavigation.content.OnlineCacheController;
import com.galmerio.servicenavigation.model.MFPItem;
import com.galmerio.servicenavigation.model.SearchEntry;
import com.galmerio.servicenavigation.utils.FirebaseGoogleAnalytics;

import java.io.Serializable;
import java.util.List;

public class SettingsOperationFragment extends BaseFragment
{
	public static String TAG = SettingsOperationFragment.class.getSimpleName();
		
	@BindView(R.id.mRecyclerView)
	RecyclerView m_RecycleView;	
		
	@BindView(R.id.headerTitle)
	TextView mTitle;

	@BindView(R.id.offlineMessage)
	TextView m_offlineMessage;

	/**
	 * Replaced with a new adapter on every updateAdapter call.
	 */
	private SettingsOperationRecyclerViewAdapter m_RecycleViewAdapter;
	
	@BindView(R.id.headerLeftIcon)
	ImageView backButton;
		
	/**
	 * Both are read from the arguments in onCreate; mList is later replaced by the fetched list,
	 * so a rebuilt view can show it without fetching again.
	 */
	private MFPItem mMfpItem;
	private List<SearchEntry> mList;
	
	private GetSettingsOperationTask mGetSettingsOperationTask;
	/**
	 * True from the task's onPreExecute until its onPostExecute; onCreateView checks it so that a
	 * view rebuilt during a fetch does not start a second task.
	 */
	private boolean mIsTaskRunning = false;
		
	/**
	 * Notified when a settings operation entry is clicked.
	 */
	public interface OnSettingsOperationListener
	{
		void onSettingsOperationEntryClicked(SearchEntry searchEntry);
	}

	/**
	 * Set from the host in onAttach, cleared in onDetach, and passed to each adapter built in
	 * updateAdapter.
	 */
	private OnSettingsOperationListener mListener;

	/**
	 * Use this factory method to create a new instance of
	 * this fragment using the provided parameters.
	 *
	 * @param mfpItem  MFPItem.
	 * @param list  List.
	 * @return A new instance of fragment SettingsOperationFragment.
	 */
	public static SettingsOperationFragment newInstance(MFPItem mfpItem, List<SearchEntry> list)
	{
		SettingsOperationFragment fragment = new SettingsOperationFragment();
		Bundle args = new Bundle();
		args.putSerializable(Defines.ARG_SELECTED_MFP, mfpItem);
		// The cast throws ClassCastException at once if the given List type is not Serializable; a
		// null list passes the cast.
		args.putSerializable(Defines.ARG_CONTENT_LIST, (Serializable)list);
		fragment.setArguments(args);
		return fragment;
	}
	
	public SettingsOperationFragment()
	{
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Keeps this instance, and with it mList and mIsTaskRunning, across configuration changes,
		// which is what lets onCreateView skip a new fetch while one is running.
		setRetainInstance(true);

		if (getArguments() != null)
		{
			mMfpItem = (MFPItem)getArguments().getSerializable(Defines.ARG_SELECTED_MFP);
			mList = (List<SearchEntry>)getArguments().getSerializable(Defines.ARG_CONTENT_LIST);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		// Only on recreation: if a fetch was running when state was saved, the progress dialog is
		// shown again, and the task's onPostExecute dismisses it.
		if (savedInstanceState != null)
		{
			mIsTaskRunning = savedInstanceState.getBoolean(Defines.ARG_STATE_TASK_RUNNING, false);

			if (mIsTaskRunning)
			{
				showProgressBar(getActivity(), getString(R.string.searching));
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view  = inflater.inflate(R.layout.fragment_list, container, false);
		ButterKnife.bind(this, view);

		backButton.setImageResource(R.drawable.ico_base_backarrow_01);
		backButton.setVisibility(View.VISIBLE);
		// Closes this screen by popping the back stack of the host's fragment manager.
		backButton.setOnClickListener(v -> getActivity().getSupportFragmentManager().popBackStack());

		// A non-empty list from the arguments or from an earlier fetch is shown directly;
		// otherwise the content is fetched, unless a fetch is already running.
		if (mList != null && !mList.isEmpty())
		{
			m_RecycleView.setLayoutManager(new LinearLayoutManager(view.getContext()));
			m_RecycleView.setItemAnimator(new DefaultItemAnimator());
			updateAdapter(mList);
			// The offline notice is shown only when the item reports isMfpSync.
			m_offlineMessage.setVisibility(mMfpItem.isMfpSync() ? View.VISIBLE : View.GONE);
		}
		else
		{
			if (!mIsTaskRunning)
			{
				mGetSettingsOperationTask = new GetSettingsOperationTask(mMfpItem, new GetSettingsOperationTask.GetSettingsOperationTaskListener()
				{
					@Override
					public void onPreExecute()
					{
						showProgressBar(getActivity(), getString(R.string.searching));
						mIsTaskRunning = true;
					}

					@Override
					public void onPostExecute(List<SearchEntry> list)
					{
						dismissProgressBar();
						mIsTaskRunning = false;
						// The analytics event is sent once per finished fetch, whether or not it
						// returned entries.
						sendFirebaseEvent();

						if (list != null && !list.isEmpty())
						{
							updateAdapter(list);
						}
						else
						{
							// On a null or empty result no adapter is set, and the toast is shown
							// only while the fragment is attached, since getActivity and getString
							// need a host.
							if (isAdded())
							{
								android.widget.Toast.makeText(getActivity(), getString(R.string.error_unable_load_content), android.widget.Toast.LENGTH_SHORT).show();
							}
						}
					}
				});

				mGetSettingsOperationTask.execute();
			}
		}

		return view;
	}

	private void sendFirebaseEvent()
	{
		if(getActivity() != null)
		{
			// Preferences come from the private store named ServiceNaviPrefs and go to the
			// analytics helper together with the feature label.
			SharedPreferences sp = getActivity().getSharedPreferences("ServiceNaviPrefs", Context.MODE_PRIVATE);
			FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
			FirebaseGoogleAnalytics.sendAnalyticsEventFeature(mFirebaseAnalytics, sp, "Maintenance NAVI");
		}
	}

	private void updateAdapter(List<SearchEntry> list)
	{
		// Only items not flagged isMfpSync are cached, and only when no SettingsOperation entry
		// exists yet for this item, so a repeat call does not add it twice.
		if (!mMfpItem.isMfpSync())
		{
			//not in online cache
			if (!OnlineCacheController.isItemExistingInOnlineCache(mMfpItem, "SettingsOperation", null))
			{
				//caching
				OnlineCacheController.addItemToOnlineCache(mMfpItem, "SettingsOperation", null, list);
			}
		}

		// Keeping the list lets a recreated view show it without another fetch.
		mList = list;
		m_RecycleViewAdapter = new SettingsOperationRecyclerViewAdapter(list, mListener);
		m_RecycleView.setAdapter(m_RecycleViewAdapter);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		
		// The header title is set and centred on every resume; the null check covers a resume with
		// no bound view.
		if (mTitle != null)
		{
			mTitle.setText(getString(R.string.settings_operation));
			mTitle.setGravity(Gravity.CENTER);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
		super.onCreateOptionsMenu(menu, inflater);
		// Removes every item already in the menu, so this screen shows an empty options menu.
		menu.clear();
    }
		
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);

		// Both attach overloads demand the listener and throw otherwise, so the fragment cannot be
		// attached to a host that cannot take entry clicks.
		if (activity instanceof OnSettingsOperationListener)
		{
			mListener = (OnSettingsOperationListener)activity;
		}
		else
		{
			throw new RuntimeException(activity.toString() + " must implement OnSettingsOperationListener");
		}
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);

		if (context instanceof OnSettingsOperationListener)
		{
			mListener = (OnSettingsOperationListener)context;
		}
		else
		{
			throw new RuntimeException(context.toString() + " must implement OnSettingsOperationListener");
		}
	}
		
	@Override
	public void onDetach()
	{
		super.onDetach();
		
		// Drops the host reference so a detached fragment does not keep the activity.
		mListener = null;
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Saved so that onViewCreated can restore the progress dialog after recreation.
		outState.putBoolean(Defines.ARG_STATE_TASK_RUNNING, mIsTaskRunning);
	}
}
