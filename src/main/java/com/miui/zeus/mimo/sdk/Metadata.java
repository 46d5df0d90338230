package com.miui.zeus.mimo.sdk;

public final class Metadata {
    public int x;
    public int y;
    public int width;
    public String text;
    public String color;
    public int height;
}
