/*
 * Holds the down and up times and positions of one click, as integer positions and raw float
 * coordinates, in public mutable fields.
 */
package com.miui.zeus.mimo.sdk;

/**
 * 一次点击的按下和抬起位置与时间
 */
public final class AdEventContext {
    public long downTime;
    public long upTime;
    public int downX;
    public int downY;
    public int upX;
    public int upY;
    public float downRawX;
    public float downRawY;
    public float upRawX;
    public float upRawY;
}
