/*
 * Static helpers shared across the app: a process-wide splash-shown flag, hiding the soft
 * keyboard, copying a stream into a file, and requesting the external-storage write permission.
 * getCurrentDate and appendLog do nothing outside this class.
 */
package com.galmerio.servicenavigation.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class Common {

    /**
     * Static, so it lasts only as long as the process and starts false again after a restart.
     */
    private static boolean mSplashed = false;

    public static boolean isSplashed() {
        return mSplashed;
    }

    public static void setSplashed(boolean splashed) {
        mSplashed = splashed;
    }

    public static void hideSoftKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }

        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // With no focused view there is no window token and no keyboard to hide.
            if ((imm != null) && (activity.getCurrentFocus() != null)) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The caller supplies the buffer, and its length sets the chunk size. Both streams are closed
     * here, including inputStream, so the caller must not reuse it. Errors are only printed, which
     * can leave a partly written file.
     */
    public static void copyInputStreamToFile(byte[] buffer, InputStream inputStream, File file) {

        OutputStream outputStream = null;

        try {
            int read;
            outputStream = new FileOutputStream(file);

            // read returns -1 at end of stream; a read of 0 bytes would also end the loop.
            while ((read = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, read);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                // The input stream is closed even when the FileOutputStream could not be created.
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static String getCurrentDate() {
        // The fixed English locale keeps the digits and format independent of the device language.
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ENGLISH).format(new Date());
    }

    public static void requestLogPermission(final Activity activity) {
        // Request code 100; the granted callback is empty, so granting the permission triggers no
        // action here.
        PermissionsUtil.requestPermission(activity,
                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                100,
                new PermissionsUtil.PermissionFunction() {
                    @Override
                    public void allowedFunction() {}
                });
    }

    public static void appendLog(String text) {}


}
