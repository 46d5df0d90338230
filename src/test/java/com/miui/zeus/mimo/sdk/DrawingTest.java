/*
 * Renders with Robolectric's native graphics, so pixel colours and text widths are real.
 * RoundedBorderTransformation turns a 20x20 red bitmap into one with transparent corners, a blue
 * border stroke and a red centre. Its equality and its disk-cache key both depend on the radius
 * and the border width. TextSizeSpan measures text at the span's size multiplied by the paint's
 * density.
 */
package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextPaint;

import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;

import java.security.MessageDigest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Real pixels and text metrics: native graphics. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class DrawingTest {

    @Test
    public void roundedBorderTransformationRoundsTheCornersAndStrokesTheBorder() throws Exception {
        Bitmap source = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        RoundedBorderTransformation t = new RoundedBorderTransformation(6, 2, Color.BLUE);
        // The LruBitmapPool, capped at one MiB, can supply the output bitmap; the transformation
        // keeps the 20x20 target size.
        Bitmap out = t.transform(new LruBitmapPool(1 << 20), source, 20, 20);

        assertEquals(20, out.getWidth());
        // Corner (0,0) lies outside the 6-pixel radius and stays transparent; (10,0) on the top
        // edge falls in the 2-pixel border and turns blue; the centre (10,10) keeps the source
        // red.
        assertEquals(0, Color.alpha(out.getPixel(0, 0)));
        assertEquals(Color.BLUE, out.getPixel(10, 0));
        assertEquals(Color.RED, out.getPixel(10, 10));

        assertEquals(t, new RoundedBorderTransformation(6, 2, Color.BLUE));
        assertNotEquals(t, new RoundedBorderTransformation(6, 3, Color.BLUE));
        assertArrayEquals(key(t), key(new RoundedBorderTransformation(6, 2, Color.BLUE)));
        assertFalse(java.util.Arrays.equals(key(t), key(new RoundedBorderTransformation(7, 2, Color.BLUE))));
    }

    private static byte[] key(RoundedBorderTransformation t) throws Exception {
        // updateDiskCacheKey writes into a MessageDigest, so keys are compared by the digest's
        // output bytes.
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        t.updateDiskCacheKey(digest);
        return digest.digest();
    }

    @Test
    public void textSizeSpanScalesBySpanSizeTimesThePaintsDensity() {
        TextPaint paint = new TextPaint();
        paint.density = 2f;
        paint.setTextSize(5f);
        TextPaint expected = new TextPaint();
        expected.setTextSize(20f);
        String text = "mimo text";
        // Span size 10 times density 2 gives 20, so the width matches a paint set to 20. The
        // no-argument span keeps the paint's own size of 5.
        assertEquals((int) expected.measureText(text), new TextSizeSpan(10).getSize(paint, text, 0, text.length(), null));
        assertEquals((int) paint.measureText(text), new TextSizeSpan().getSize(paint, text, 0, text.length(), null));
    }
}
