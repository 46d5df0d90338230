/*
 * Vertical white card built in code: a centered title over a row with equal-width Cancel and Open
 * buttons, padded 16 dp. The button factory and title color are package-visible and reused by
 * style B. The caller sets both click listeners; until then a click does nothing.
 */
package com.miui.zeus.mimo.sdk.activate.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;

/**
 * 激活提醒样式 A 的内容：标题，下方取消与打开两个按钮
 */
public class ActivatePopupStyleViewA extends LinearLayout {
    /**
     * Package-visible so style B uses the same title color.
     */
    static final int TITLE_COLOR = Color.rgb(0x22, 0x22, 0x22);
    private static final int BACKGROUND_COLOR = Color.WHITE;
    private static final int OPEN_COLOR = Color.rgb(0x2B, 0x7C, 0xFF);
    private static final int OPEN_PRESSED_COLOR = Color.rgb(0x1A, 0x5F, 0xD0);
    private static final int CANCEL_COLOR = Color.rgb(0xEE, 0xEE, 0xEE);
    private static final int CANCEL_PRESSED_COLOR = Color.rgb(0xCC, 0xCC, 0xCC);

    private final TextView titleView;
    private final Button cancelButton;
    private final Button openButton;

    private ActivatePopupStyleViewA(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(BACKGROUND_COLOR);
        // Converted to pixels once; also used as the gap above the button row and, halved, between
        // the buttons.
        int padding = AndroidUtils.dpToPx(context, 16f);
        setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        titleView.setTextColor(TITLE_COLOR);
        titleView.setTextSize(16f);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(HORIZONTAL);
        LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rowParams.topMargin = padding;
        addView(buttons, rowParams);
        cancelButton = createCancelButton(context);
        openButton = createOpenButton(context);
        // Width 0 with weight 1 on both buttons splits the row equally; the cancel button's right
        // margin is padding / 2 with integer division, e.g. 42 px gives 21.
        LayoutParams cancelParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        cancelParams.rightMargin = padding / 2;
        buttons.addView(cancelButton, cancelParams);
        buttons.addView(openButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    public static ActivatePopupStyleViewA create(Activity activity) {
        return new ActivatePopupStyleViewA(activity);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setClickCancelBtn(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

    public void setClickOpenBtn(View.OnClickListener listener) {
        openButton.setOnClickListener(listener);
    }

    /**
     * Labels are fixed strings set here, not string resources.
     */
    static Button createOpenButton(Context context) {
        return createButton(context, "Open", Color.WHITE, OPEN_COLOR, OPEN_PRESSED_COLOR);
    }

    static Button createCancelButton(Context context) {
        return createButton(context, "Cancel", TITLE_COLOR, CANCEL_COLOR, CANCEL_PRESSED_COLOR);
    }

    /**
     * Each button gets its own drawable, with a flat color and a darker color while pressed.
     */
    private static Button createButton(Context context, String text, int textColor, int color, int pressedColor) {
        Button button = new Button(context);
        button.setText(text);
        button.setTextColor(textColor);
        // Keeps the label's case as given; a Button otherwise may show it in capitals.
        button.setAllCaps(false);
        StateListDrawable background = new StateListDrawable();
        // StateListDrawable uses the first state that matches; the empty state matches any, so it
        // must come after the pressed one or the pressed color would never show.
        background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressedColor));
        background.addState(new int[]{}, new ColorDrawable(color));
        button.setBackground(background);
        return button;
    }
}
