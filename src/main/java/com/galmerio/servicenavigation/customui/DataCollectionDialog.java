/*
 * Shows the settings-row layout as a dialog fragment without a title bar.
 */
package com.galmerio.servicenavigation.customui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.galmerio.servicenavigation.R;

public class DataCollectionDialog extends AppCompatDialogFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings_row, container, false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Window features must be requested before content is added. The fragment attaches its
        // view after this method returns, so the request takes effect here.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }
}
