package com.galmerio.servicenavigation.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.galmerio.servicenavigation.common.Defines;

import java.io.File;

/**
 * Memory-bounded image loading.
 */
public final class Memory {

    /**
     * Decodes the image file, halving its size until the decoded bitmap (4 bytes a pixel) fits in
     * Defines.MAX_FILE_SIZE_DISPLAY, which MainActivity sets from the app's memory class. Returns
     * null when the file is not an image.
     */
    public static Bitmap loadBitmapFromFile(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);

        int sampleSize = 1;
        while (options.outWidth / sampleSize > 1
                && (long) (options.outWidth / sampleSize) * (options.outHeight / sampleSize) * 4 > Defines.MAX_FILE_SIZE_DISPLAY) {
            sampleSize *= 2;
        }

        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }
}
