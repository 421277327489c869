/*
 * Runs a dialog-sized activity in which a serial is scanned with the camera or typed in, and then
 * looked up with FindMainUnitTask. The window size depends on the screen_type string. The camera
 * starts at once, or after the camera permission is granted, and each decoded barcode fills the
 * serial field and pauses scanning. A search needs at least three characters, shows a spinner the
 * user cannot dismiss, and sends only the first three characters to the task. A found unit goes
 * back to the caller as extras before the activity finishes, and SHOWING is true from onCreate
 * until onDestroy.
 */
package com.galmerio.servicenavigation;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.DefaultDecoderFactory;
import com.galmerio.servicenavigation.content.FindMainUnitTask;
import com.galmerio.servicenavigation.utils.Common;
import com.galmerio.servicenavigation.utils.FirebaseGoogleAnalytics;

import java.util.Arrays;
import java.util.List;

public class BarcodeScannerActivity extends AppCompatActivity {

    /**
     * Bundle key that keeps the typed serial across recreation of the activity.
     */
    public static final String ARG_QUERY = "ARG_QUERY";
    /**
     * Static, so it is shared by the whole process; set in onCreate and cleared in onDestroy.
     */
    public static Boolean SHOWING = false;

    @BindView(R.id.scanner_view) DecoratedBarcodeView camera;
    @BindView(R.id.serialEditText) EditText serial;
    @BindView(R.id.searchIcon) ImageView searchButton;
    @BindView(R.id.close_button) ImageView closeButton;
    @BindView(R.id.message) TextView message;

    private FindMainUnitTask mTask;
    /**
     * Request code that onRequestPermissionsResult matches to recognise the camera request.
     */
    private static final int MY_PERMISSIONS_REQUEST_ACCESS_CAMERA = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SHOWING = true;

        // Taps outside the window do not finish the activity, so a stray tap cannot drop a scan or
        // a running search.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.activity_barcode_scanner);

        // Set Dimensions of this activity
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        String screensize = getString(R.string.screen_type);
        // Sizes are fractions of the display: on a 1600x2560 display with sw600dp the window is
        // 1280 by 1792 pixels, while sw600dp-land uses a fixed width of 1000 pixels.
        if(screensize.equals("sw600dp")){
            getWindow().setLayout((int)(width*.8), (int)(height*.7));
        } else if(screensize.equals("sw600dp-land")){
            getWindow().setLayout(1000, (int)(height*.95));
        } else {
            getWindow().setLayout((int)(width*.95), (int)(height*.9));
        }

        ButterKnife.bind(this);

        // If we have a saved instance then we need to restore the strings
        if (savedInstanceState != null) {
            // Restores the text saved in onSaveInstanceState; this must come after bind, because
            // serial is only assigned there.
            serial.setText(savedInstanceState.getString(ARG_QUERY));
        }

        // Setup the serial edit text
        serial.setOnEditorActionListener((v, actionId, event) -> {
            // Only the keyboard's search action starts a search; other actions return false and
            // get the default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchParts();
                return true;
            }
            return false;
        });

        // Without the permission, startCamera is deferred until onRequestPermissionsResult reports
        // a grant.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(BarcodeScannerActivity.this, new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_ACCESS_CAMERA);
        } else {
            startCamera();
        }

        searchButton.setOnClickListener(v -> searchParts());

        closeButton.setOnClickListener(v -> finish());

        // Reset status text
        camera.setStatusText("");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_REQUEST_ACCESS_CAMERA) {
            // An empty grantResults, which occurs when the request is interrupted, is treated as a
            // denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCamera();
            } else {
                message.setText(R.string.camera_not_available);
                showGoToSettingsDialog();
            }
        }
    }

    private void startCamera() {
        message.setText(R.string.scan_code_located_parts);

        // Start Camera Scanner
        List<BarcodeFormat> formats = Arrays.asList(
                BarcodeFormat.CODE_128,
                BarcodeFormat.CODE_93,
                BarcodeFormat.CODE_39,
                BarcodeFormat.QR_CODE
        );

        // Decoding is limited to these four formats, so barcodes of any other format produce no
        // result.
        camera.getBarcodeView().setDecoderFactory(new DefaultDecoderFactory(formats));
        camera.initializeFromIntent(getIntent());
        // Continuous decoding would keep overwriting the field, so each result pauses the camera;
        // scanning starts again in onResume or after a search that fails with error 1.
        camera.decodeContinuous(new BarcodeCallback() {
            @Override
            public void barcodeResult(BarcodeResult result) {
                serial.setText(result.getText());
                serial.clearFocus();
                camera.pause();
            }

            @Override
            public void possibleResultPoints(List<ResultPoint> resultPoints) {
                // no-op
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Check Permission for camera
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            message.setText(R.string.camera_not_available);
        } else {
            message.setText(R.string.scan_code_located_parts);
            camera.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with camera.resume in onResume, so scanning stops whenever the activity is not in
        // the foreground.
        camera.pause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under ARG_QUERY and restored in onCreate.
        outState.putString(ARG_QUERY, serial.getText().toString());
    }

    private void searchParts() {
        // Shorter input is ignored without any message: no task runs and no spinner is shown.
        if (serial.getText().length() >= 3) {
            serial.clearFocus();
            Common.hideSoftKeyboard(BarcodeScannerActivity.this);

            // Create and execute the task
            final ProgressDialog progressDialog = new ProgressDialog(BarcodeScannerActivity.this);
            progressDialog.setCanceledOnTouchOutside(false);
            // The spinner cannot be dismissed by the user. It is closed in both callbacks,
            // and on success the activity then finishes.
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getString(R.string.searching));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

            progressDialog.show();

            mTask = new FindMainUnitTask(new FindMainUnitTask.FindMainUnitTaskListener() {
                @Override
                public void onFindMainUnit(String serviceName, String serviceId) {
                    // The same analytics event is sent on both success and failure.
                    sendFirebaseEvent();
                    Intent provideResult = new Intent();
                    // The caller reads the service name under ARG_PARTS_NAME and the service id
                    // under ARG_PARTS_NUM.
                    provideResult.putExtra(
                            "ARG_PARTS_NAME",
                            serviceName
                    );
                    provideResult.putExtra(
                            "ARG_PARTS_NUM",
                            serviceId
                    );
                    setResult(RESULT_CANCELED, provideResult);
                    progressDialog.dismiss();
                    finish();
                }

                @Override
                public void onFindMainUnitFailed(int error) {

                    sendFirebaseEvent();

                    // Error 1 shows the no-contents message and resumes scanning; for any other
                    // error the camera stays paused until the next onResume.
                    if (error == 1) {
                        Toast.makeText(BarcodeScannerActivity.this, R.string.error_no_contents, Toast.LENGTH_SHORT).show();
                        camera.resume();
                    } else {
                        Toast.makeText(BarcodeScannerActivity.this, R.string.error_unable_load_content, Toast.LENGTH_SHORT).show();
                    }
                    progressDialog.dismiss();
                }
            });

            // Only the first three characters are sent, so the serial ABC12345 is searched as ABC.
            String[] args = {serial.getText().subSequence(0, 3).toString()};
            mTask.execute(args);
        }
    }

    private void sendFirebaseEvent() {
        SharedPreferences sharedPreferences = getSharedPreferences("ServiceNaviPrefs", Context.MODE_PRIVATE);
        FirebaseGoogleAnalytics.sendAnalyticsEventFeature(FirebaseAnalytics.getInstance(this), sharedPreferences, "Main Unit Search");
    }

    private void showGoToSettingsDialog() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.go_to_settings)
                .setPositiveButton(R.string.settings, (dialog, id) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // A package URI with this app's package name opens the system settings on this
                    // app's own details page.
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                })
                .setNegativeButton(R.string.cancel, (dialog, id) -> {
                    dialog.dismiss();
                })
                .create()
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only here, so SHOWING stays true while the activity is stopped but not yet
        // destroyed.
        SHOWING = false;
    }
}
