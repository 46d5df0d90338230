/*
 * Horizontal light-grey bar: a 40 dp icon, a title of up to two lines filling the remaining width,
 * then Open and Cancel buttons at their natural width. It reuses style A's title color and button
 * factories; the icon is loaded with Glide.
 */
package com.miui.zeus.mimo.sdk.activate.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;

/**
 * 激活提醒样式 B 的浮条：应用图标、标题、打开与取消按钮
 */
public class ActivatePopupStyleViewB extends LinearLayout {
    private static final int BACKGROUND_COLOR = Color.rgb(0xF7, 0xF7, 0xF7);

    private final ImageView imageView;
    private final TextView titleView;
    private final Button openButton;
    private final Button cancelButton;

    private ActivatePopupStyleViewB(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(BACKGROUND_COLOR);
        // 12 dp in pixels, used as padding, as the title's side margins and, halved, as the gap
        // before Cancel.
        int padding = AndroidUtils.dpToPx(context, 12f);
        setPadding(padding, padding, padding, padding);
        int iconSize = AndroidUtils.dpToPx(context, 40f);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(iconSize, iconSize));
        titleView = new TextView(context);
        titleView.setTextColor(ActivatePopupStyleViewA.TITLE_COLOR);
        titleView.setMaxLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // Width 0 with weight 1 gives the title all width the icon and buttons leave; longer text
        // is cut with an ellipsis after two lines.
        LayoutParams titleParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        titleParams.leftMargin = padding;
        titleParams.rightMargin = padding;
        addView(titleView, titleParams);
        openButton = ActivatePopupStyleViewA.createOpenButton(context);
        addView(openButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        cancelButton = ActivatePopupStyleViewA.createCancelButton(context);
        LayoutParams cancelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        cancelParams.leftMargin = padding / 2;
        addView(cancelButton, cancelParams);
    }

    public static ActivatePopupStyleViewB newInstance(Activity activity) {
        return new ActivatePopupStyleViewB(activity);
    }

    /**
     * A null or empty url leaves the image view as it is.
     */
    public void setImage(String url) {
        if (!TextUtils.isEmpty(url)) {
            // Glide.with(view) ties the load to the view, so the request follows the lifecycle of
            // the view's host.
            Glide.with(imageView).load(url).into(imageView);
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setClickOpenBtn(View.OnClickListener listener) {
        openButton.setOnClickListener(listener);
    }

    public void setClickCancelBtn(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }
}
