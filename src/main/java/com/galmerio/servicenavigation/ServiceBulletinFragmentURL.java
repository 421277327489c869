/*
 * Shows a single bulletin URL in an embedded WebView with JavaScript enabled. The URL passes from
 * newInstance through the arguments bundle into mUrl, and onViewCreated loads it after showing a
 * progress bar that the WebViewClient closes when a page finishes. The header back icon and the
 * system back button both go to onBack, which steps back through the WebView's history first and
 * pops the fragment only when no earlier page remains.
 */
package com.galmerio.servicenavigation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.FragmentActivity;

import com.galmerio.servicenavigation.databinding.FragmentServiceBulletinUrlBinding;

import java.util.Objects;

/**
 * Fragment that shows a service bulletin URL in an in-app WebView
 */
public class ServiceBulletinFragmentURL extends BaseFragment {

    public static final String TAG = "ServiceBulletinFragmentURL";
    private static final String ARG_URL = "ARG_URL";
    private FragmentServiceBulletinUrlBinding mBinding;
    private String mUrl;

    public static ServiceBulletinFragmentURL newInstance(String url) {
        ServiceBulletinFragmentURL fragment = new ServiceBulletinFragmentURL();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // mUrl stays null when the fragment was created without arguments.
            mUrl = getArguments().getString(ARG_URL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is kept because onBack reaches the WebView through it.
        mBinding = FragmentServiceBulletinUrlBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBinding.header.headerTitle.setText(R.string.service_bulletin);
        ImageView headerLeftIcon = mBinding.header.headerLeftIcon;
        headerLeftIcon.setImageResource(R.drawable.ico_base_backarrow_01);
        headerLeftIcon.setVisibility(View.VISIBLE);
        headerLeftIcon.setOnClickListener(v -> onBack());
        // Shown before the load starts; onPageFinished below closes it.
        showProgressBar(getActivity(), getString(R.string.processing));
        mBinding.webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissProgressBar();
            }
        });
        // Registered with this fragment as lifecycle owner, so the callback is dropped with the
        // fragment; being enabled, it takes the back press before the activity's default handling.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onBack();
            }
        });
        mBinding.webview.getSettings().setJavaScriptEnabled(true);
        mBinding.webview.loadUrl(mUrl);
    }

    public void onBack() {
        if (mBinding.webview != null && mBinding.webview.canGoBack()) {
            mBinding.webview.goBack();
        } else {
            // Throws if the fragment is no longer attached to an activity.
            FragmentActivity activity = Objects.requireNonNull(getActivity());
            activity.getSupportFragmentManager().popBackStack();
        }
    }
}
