/*
 * Glide bitmap transformation that rounds a bitmap's corners and can stroke a rounded border on
 * top. radius, borderWidth and borderColor fully determine the output, so equals, hashCode and
 * updateDiskCacheKey are all derived from exactly these three values. This lets Glide reuse
 * memory- and disk-cached results for equal settings.
 */
package com.miui.zeus.mimo.sdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import mimo_1011.text.codec.StringDecoder;

public class RoundedBorderTransformation extends BitmapTransformation {

    private static final String CACHE_KEY_ID = StringDecoder.decode(new byte[]{}, "");
    private static final byte[] CACHE_KEY_BYTES = StringDecoder.decode(new byte[]{}, "").getBytes(CHARSET);
    private int radius;
    private int borderWidth;
    private int borderColor;

    public RoundedBorderTransformation(int radius, int borderWidth, int borderColor) {
        this.radius = radius;
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && getClass() == obj.getClass()) {
            RoundedBorderTransformation roundedBorderTransformation = (RoundedBorderTransformation) obj;
            if (this.radius == roundedBorderTransformation.radius && this.borderWidth == roundedBorderTransformation.borderWidth && this.borderColor == roundedBorderTransformation.borderColor) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier combination, consistent with equals: radius 8, borderWidth
        // 2, borderColor 0 gives (8*31+2)*31+0 = 7750.
        return (((this.radius * 31) + this.borderWidth) * 31) + this.borderColor;
    }

    @Override
    public Bitmap transform(BitmapPool bitmapPool, Bitmap bitmap, int outWidth, int outHeight) {
        Bitmap roundedCorners = TransformationUtils.roundedCorners(bitmapPool, bitmap, this.radius);
        // If rounding yields null, a blank ARGB_8888 bitmap of the requested size is used, so only
        // the border, if any, appears.
        if (roundedCorners == null) {
            roundedCorners = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(roundedCorners);
        if (this.borderWidth > 0) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(this.borderColor);
            // Android centres a stroke on the shape's edge, so half the width falls outside the
            // canvas: borderWidth 4 leaves about 2 pixels of border visible.
            paint.setStrokeWidth(this.borderWidth);
            RectF rectF = new RectF(0.0f, 0.0f, outWidth, outHeight);
            canvas.drawRoundRect(rectF, this.radius, this.radius, paint);
        }
        return roundedCorners;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(CACHE_KEY_BYTES);
        // Writes the class identifier bytes, then 12 bytes holding the three ints at 4 bytes each,
        // so changing any one value changes the disk cache key.
        messageDigest.update(ByteBuffer.allocate(12).putInt(this.radius).putInt(this.borderWidth).putInt(this.borderColor).array());
    }
}
