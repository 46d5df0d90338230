/*
 * Captures the latest touch gesture on an ad container. dispatchTouchEvent runs before any child
 * sees an event, so every down and up that reaches this layout is stamped with wall-clock time and
 * with both local and screen coordinates. getAdEventContext then hands that record to click
 * reporting.
 */
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.miui.zeus.mimo.sdk.AdEventContext;

/**
 * 广告容器：记录最近一次点击的按下与抬起（位置与时间），供点击上报使用
 */
public class EventRecordRelativeLayout extends RelativeLayout {
    /**
     * Starts non-null, so getAdEventContext never returns null before the first touch.
     */
    private AdEventContext eventContext = new AdEventContext();

    public EventRecordRelativeLayout(Context context) {
        super(context);
    }

    public EventRecordRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EventRecordRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Each gesture gets a new object, so a record already handed out is not overwritten by
            // later gestures.
            eventContext = new AdEventContext();
            eventContext.downTime = System.currentTimeMillis();
            eventContext.downX = (int) event.getX();
            eventContext.downY = (int) event.getY();
            eventContext.downRawX = event.getRawX();
            eventContext.downRawY = event.getRawY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            // The up is written into the record made at the last down, which pairs the two; an up
            // with no earlier down fills the initial record.
            eventContext.upTime = System.currentTimeMillis();
            eventContext.upX = (int) event.getX();
            eventContext.upY = (int) event.getY();
            eventContext.upRawX = event.getRawX();
            eventContext.upRawY = event.getRawY();
        }
        // Recording never consumes the event, so children still receive it and the result is
        // theirs.
        return super.dispatchTouchEvent(event);
    }

    /**
     * @return 最近一次点击的记录
     */
    public AdEventContext getAdEventContext() {
        return eventContext;
    }
}
