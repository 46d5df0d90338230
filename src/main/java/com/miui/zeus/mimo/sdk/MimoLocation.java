package com.miui.zeus.mimo.sdk;

/**
 * A device location: latitude and longitude in degrees.
 */
public class MimoLocation {
    public final double latitude;
    public final double longitude;

    /**
     * No range check: the values are stored as given.
     */
    public MimoLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
