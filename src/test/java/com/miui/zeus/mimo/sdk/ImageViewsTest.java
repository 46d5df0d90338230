/*
 * Checks two image helpers under Robolectric. ImageUtils resizes a bitmap to exactly the requested
 * size and rejects both a real PNG file and an empty path as images. SquareRatioImageView keeps
 * the exact height it is given while it has no drawable; once it has one, it sets its height from
 * the drawable's aspect ratio at the width it was offered.
 */
package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View.MeasureSpec;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageViewsTest {

    @Test
    public void imageUtilsScalesAndKnowsNoMimeTypeSinceTheirNamesAreHidden() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
        // Going from 4×2 to 12×3 scales the width by 3 but the height by 1.5, so the assertions
        // show the size is taken as given rather than kept to the bitmap's aspect ratio.
        Bitmap scaled = ImageUtils.scaleBitmap(bitmap, 12, 3);
        assertEquals(12, scaled.getWidth());
        assertEquals(3, scaled.getHeight());

        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the supported MIME types are hidden strings (""): no file is supported or primary
        assertFalse(ImageUtils.isSupportedImage(png.getPath()));
        assertFalse(ImageUtils.isPrimaryMimeType(png.getPath()));
        assertFalse(ImageUtils.isSupportedImage(""));
    }

    @Test
    public void squareRatioImageViewTakesTheDrawablesAspectRatioAtTheGivenWidth() {
        SquareRatioImageView view = new SquareRatioImageView(RuntimeEnvironment.getApplication());
        view.measure(MeasureSpec.makeMeasureSpec(30, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(7, MeasureSpec.EXACTLY));
        assertEquals(7, view.getMeasuredHeight());

        view.setImageDrawable(new BitmapDrawable(view.getResources(), Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        view.measure(MeasureSpec.makeMeasureSpec(101, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(7, MeasureSpec.EXACTLY));
        assertEquals(101, view.getMeasuredWidth());
        // 101 × 30 / 40 = 75.75, reported as 76, which overrides the exact height of 7 that was
        // offered.
        assertEquals(76, view.getMeasuredHeight());
    }
}
