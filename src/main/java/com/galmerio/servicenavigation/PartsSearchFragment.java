/*
 * Shows the number and name of a part returned by BarcodeScannerActivity and lets the user copy
 * either one to the clipboard. It also offers the same start-screen switch as NaviSearchFragment.
 * The scan button, or an automatic launch 100 ms after the view is created, starts the scanner
 * with startActivityForResult. onActivityResult writes the returned extras into static fields and
 * the text views. Because those fields are static, a new instance's view shows the last values
 * again within the same process.
 */
package com.galmerio.servicenavigation;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.galmerio.servicenavigation.common.Defines;

public class PartsSearchFragment extends BaseFragment {

    /**
     * Stored as the start screen when the switch is on and compared with the saved value to set
     * the switch.
     */
    public static final String TAG = "PartsSearchFragment";

    private AppUserGuideFragment.OnSelectHelpListener mUserGuideListener;


    @BindView(R.id.headerTitle) TextView headerTitle;
    @BindView(R.id.headerRightButton) TextView scanButton;
    @BindView(R.id.initialScreenSwitch)
    Switch mInitialSwitch;
    @BindView(R.id.headerLeftIcon) ImageView mHelpButton;

    @BindView(R.id.copyServicePartsName)
    ImageView mCopyPartsNameButton;
    @BindView(R.id.copyServicePartsNumber)
    ImageView mCopyPartsNumberButton;
    @BindView(R.id.servicePartsNameText)
    TextView mServicePartsNameText;
    @BindView(R.id.servicePartsNumberText)
    TextView mServicePartsNumberText;

    /**
     * Request code matched in onActivityResult to recognise the scanner's result.
     */
    private static final int REQ_CAM = 0;
    /**
     * Extra keys read from the scanner result; package-private, so other classes in this package
     * can see them.
     */
    static final String ARG_PARTS_NUM = "ARG_PARTS_NUM";
    static final String ARG_PARTS_NAME = "ARG_PARTS_NAME";

    /**
     * Shared by all instances and kept across view and fragment recreation while the process
     * lives; the restore in onViewCreated needs both to be non-null.
     */
    private static String partsNumber;
    private static String partsName;

    public static Fragment newInstance() {
        return new PartsSearchFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_parts_search, container, false);
    }


    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // Views are bound here rather than in onCreateView, so no bound field is usable before
        // this call.
        ButterKnife.bind(this, v);


        SharedPreferences sharedPref = getActivity().getSharedPreferences("ServiceNaviPrefs", Context.MODE_PRIVATE);
        final SharedPreferences.Editor prefsEditor = sharedPref.edit();
        mInitialSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                //Show This screen when app opens
                prefsEditor.putString(Defines.PREFS_INITIAL_SCREEN, TAG);
                prefsEditor.apply();
            } else {
                //Show home screen when app opens
                prefsEditor.putString(Defines.PREFS_INITIAL_SCREEN, "HomeScreenFragment");
                prefsEditor.apply();
            }
        });
        // The default is TAG, unlike NaviSearchFragment's empty default, so with no stored choice
        // the switch starts on, and that change is written back through the listener set above.
        String initialScreen = sharedPref.getString(Defines.PREFS_INITIAL_SCREEN, TAG);
        mInitialSwitch.setChecked(initialScreen.equalsIgnoreCase(TAG));

        // title
        headerTitle.setText(R.string.parts_search);

        // scan button
        scanButton.setText(R.string.scan);
        scanButton.setVisibility(View.VISIBLE);
        scanButton.setOnClickListener(v1 -> showScanBarcodeScreen());

        // help button
        mHelpButton.setVisibility(View.VISIBLE);
        mHelpButton.setOnClickListener(v12 -> mUserGuideListener.OnSelectHelp());


        // copy name
        ClipboardManager clipboard = (ClipboardManager) (getActivity().getSystemService(Context.CLIPBOARD_SERVICE));
        // Copies only non-empty text; the clip description comes from a string resource, and the
        // snackbar is attached to the root view v.
        mCopyPartsNameButton.setOnClickListener(vv -> {
            String copiedName = mServicePartsNameText.getText().toString();
            if (!copiedName.isEmpty() && (clipboard!=null)) {
                ClipData clip = ClipData.newPlainText(getString(R.string.service_parts_name), copiedName);
                clipboard.setPrimaryClip(clip);
                showSnackBar(v, R.string.parts_name_copied);

            }
        });

        // copy number
        mCopyPartsNumberButton.setOnClickListener(vvv -> {
            String copiedNumber = mServicePartsNumberText.getText().toString();
            if (!copiedNumber.isEmpty() && (clipboard!=null)) {
                ClipData clip = ClipData.newPlainText(getString(R.string.service_parts_number), copiedNumber);
                clipboard.setPrimaryClip(clip);
                showSnackBar(v, R.string.parts_number_copied);
            }
        });

        final SharedPreferences sharedPrefMain = getActivity().getSharedPreferences("ServiceNaviPrefs", Context.MODE_PRIVATE);

        // show the last scanned values if there are any
        if (partsNumber!=null && partsName!=null) {
            mServicePartsNumberText.setText(partsNumber);
            mServicePartsNameText.setText(partsName);
        }else if(!BarcodeScannerActivity.SHOWING) {
            // scanner not showing and no values yet
            boolean needCamview = sharedPrefMain.getBoolean(Defines.PREFS_ANALYTICS_FIRST_DISPLAY, false);
            if (needCamview) {
                new Handler().postDelayed(this::showScanBarcodeScreen, 100);
            }
        }
    }


    /**
     * FLAG_ACTIVITY_CLEAR_TOP brings an existing scanner instance in the task to the front and
     * finishes the activities above it, instead of stacking a new one; the result arrives in
     * onActivityResult under REQ_CAM.
     */
    void showScanBarcodeScreen() {
        // show BarcodeScannerActivity (camview)
        Intent intent = new Intent(getActivity(), BarcodeScannerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivityForResult(intent, REQ_CAM);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof AppUserGuideFragment.OnSelectHelpListener) {
            mUserGuideListener = (AppUserGuideFragment.OnSelectHelpListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement AppUserGuideFragment.OnSelectHelpListener");
        }
    }

    @Override
    public void onActivityResult(int reqCode, int resCode, Intent data) {
        super.onActivityResult(reqCode, resCode, data);

        // Any result code is accepted as long as data is present; a missing extra yields null,
        // which displays as empty text and stops the restore in onViewCreated until both values
        // are set again.
        if (reqCode == REQ_CAM  && data!=null) {
            partsNumber = data.getStringExtra(ARG_PARTS_NUM);
            partsName = data.getStringExtra(ARG_PARTS_NAME);
            mServicePartsNumberText.setText(partsNumber);
            mServicePartsNameText.setText(partsName);
        }
    }

    /**
     * Short snackbar placed above the view with id toolbar_footer, with its elevation removed and
     * its message text drawn in white.
     */
    private void showSnackBar(View v, int resId) {
        int duration = Snackbar.LENGTH_SHORT;
        Snackbar sb = Snackbar.make(v, resId, duration);
        sb.setAnchorView(R.id.toolbar_footer);
        sb.getView().setElevation(0);
        TextView sbTv = sb.getView().findViewById(R.id.snackbar_text);
        sbTv.setTextColor(Color.WHITE);
        sb.show();
    }
}
