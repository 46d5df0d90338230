/*
 * Reads only an image file's header through BitmapFactory with inJustDecodeBounds. This fills
 * outMimeType without decoding pixels, and the type is compared against a fixed table of accepted
 * types. The class also resizes a bitmap to exact target dimensions.
 */
package com.miui.zeus.mimo.sdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;

public class ImageUtils {
    private static final String[] SUPPORTED_MIME_TYPES = new String[]{
            mimo_1011.s.s.s.d(new byte[]{}, ""),
            mimo_1011.s.s.s.d(new byte[]{}, ""),
            mimo_1011.s.s.s.d(new byte[]{}, ""),
            mimo_1011.s.s.s.d(new byte[]{}, ""),
            mimo_1011.s.s.s.d(new byte[]{}, ""),
            mimo_1011.s.s.s.d(new byte[]{}, ""),
            mimo_1011.s.s.s.d(new byte[]{}, "")
    };

    /**
     * Accepts a file only when its decoded type equals the first table entry. An empty path
     * returns false without reading the file.
     */
    public static boolean isPrimaryMimeType(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        if (!TextUtils.equals(options.outMimeType, SUPPORTED_MIME_TYPES[0])) {
            return false;
        }
        return true;
    }

    /**
     * Reads the header the same way as isPrimaryMimeType, but accepts a match with any table
     * entry.
     */
    public static boolean isSupportedImage(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        for (String mimeType : SUPPORTED_MIME_TYPES) {
            if (TextUtils.equals(options.outMimeType, mimeType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Scales each axis separately, so the aspect ratio is not kept. For example, 200x100 to
     * 100x100 uses factors 0.5 and 1.0. Filtering is on, and the whole source bitmap is used.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        int bWidth = bitmap.getWidth();
        int bHeight = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) width / bWidth);
        float scaleHeight = ((float) height / bHeight);
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, bWidth, bHeight, matrix, true);
    }

}
