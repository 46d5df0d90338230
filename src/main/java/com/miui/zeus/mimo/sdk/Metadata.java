package com.miui.zeus.mimo.sdk;

public final class Metadata {
    public int code;
    public int count;
    public int index;
    public String label;
    public String name;
    public int type;
}
