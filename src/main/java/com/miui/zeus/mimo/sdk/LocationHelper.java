/*
 * Lazily created, process-wide singleton that gets one pair of coordinates for a caller.
 * requestLocation stores the callback and first tries a last-known fix from the enabled providers.
 * If there is none, it registers up to three listeners; each update they receive is posted to the
 * main thread, handed to the callback as a MimoLocation, and followed by removal of every
 * listener. The callback field is shared, so a new request replaces it and pending updates reach
 * only the latest caller. The LocationManager comes from the app context, and the lookup is
 * retried whenever it is null.
 */
package com.miui.zeus.mimo.sdk;

import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import mimo_1011.strings.codec.StringDecoder;

public final class LocationHelper {
    private static LocationHelper instance;
    /**
     * Set by requestLocation and read on the main thread by notifyLocation.
     */
    private LocationCallback callback;
    /**
     * All three listeners handle updates the same way; using separate instances lets each provider
     * be registered and removed on its own.
     */
    private final LocationListener gpsListener = new LocationListener() {
        public void onLocationChanged(Location location) {
            LocationHelper.this.notifyLocation(location);
        }
        public void onStatusChanged(String provider, int status, Bundle extras) {}
        public void onProviderEnabled(String provider) {}
        public void onProviderDisabled(String provider) {}
    };
    private final LocationListener networkListener = new LocationListener() {
        public void onLocationChanged(Location location) {
            LocationHelper.this.notifyLocation(location);
        }
        public void onStatusChanged(String provider, int status, Bundle extras) {}
        public void onProviderEnabled(String provider) {}
        public void onProviderDisabled(String provider) {}
    };
    private final LocationListener passiveListener = new LocationListener() {
        public void onLocationChanged(Location location) {
            LocationHelper.this.notifyLocation(location);
        }
        public void onStatusChanged(String provider, int status, Bundle extras) {}
        public void onProviderEnabled(String provider) {}
        public void onProviderDisabled(String provider) {}
    };

    private LocationManager locationManager;

    private LocationHelper() {
        this.locationManager = (LocationManager) SdkEnvironment.getAppContext().getSystemService(StringDecoder.decode(new byte[]{}, ""));
    }

    public static LocationHelper getInstance() {
        if (instance == null) {
            synchronized (LocationHelper.class) {
                if (instance == null) {
                    instance = new LocationHelper();
                }
            }
        }
        return instance;
    }

    public interface LocationCallback {
        void onLocationResult(MimoLocation location);
    }

    /**
     * Repeats the system-service lookup while the manager is null, so a lookup that fails at
     * construction is not permanent; a false result makes callers skip all location work.
     */
    private boolean ensureLocationManager() {
        if (this.locationManager == null) {
            this.locationManager = (LocationManager) SdkEnvironment.getAppContext().getSystemService(StringDecoder.decode(new byte[]{}, ""));
        }
        return this.locationManager != null;
    }

    private boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(SdkEnvironment.getAppContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    public MimoLocation getLastLocation() {
        try {
            if (!ensureLocationManager()) {
                return null;
            }
            // Goes on if either of the two permissions is granted; with neither, it returns null
            // without querying any provider.
            if (!hasPermission(StringDecoder.decode(new byte[]{}, "")) && !hasPermission(StringDecoder.decode(new byte[]{}, ""))) {
                return null;
            }
            Location bestLocation = null;
            // Takes the first non-null last-known fix in the order the manager lists enabled
            // providers, not the newest or most accurate one.
            for (String provider : this.locationManager.getProviders(true)) {
                bestLocation = this.locationManager.getLastKnownLocation(provider);
                if (bestLocation != null) {
                    break;
                }
            }
            if (bestLocation == null) {
                return null;
            }
            return new MimoLocation(bestLocation.getLatitude(), bestLocation.getLongitude());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Answers at once with a cached fix, or with null when no listener could be registered;
     * otherwise the answer arrives later through notifyLocation on the main thread.
     */
    public void requestLocation(LocationCallback callback) {
        this.callback = callback;
        MimoLocation cached = getLastLocation();
        if (cached != null) {
            this.callback.onLocationResult(cached);
        } else if (!startLocationUpdates()) {
            this.callback.onLocationResult(null);
        }
    }

    private boolean startLocationUpdates() {
        boolean requested;
        if (!ensureLocationManager()) {
            return false;
        }
        // Clears earlier registrations so that each request starts with no listeners registered.
        removeListeners();
        try {
            if (this.locationManager.isProviderEnabled(StringDecoder.decode(new byte[]{91, 81, 71, 18, 92, 68, 15}, "")) && (hasPermission(StringDecoder.decode(new byte[]{}, "")) || hasPermission(StringDecoder.decode(new byte[]{}, "")))) {
                // Asks for updates at most every 1000 ms or after 100 m of movement.
                this.locationManager.requestLocationUpdates(StringDecoder.decode(new byte[]{}, ""), 1000L, 100.0f, this.gpsListener);
                requested = true;
            } else {
                requested = false;
            }
        } catch (Exception e) {
            return false;
        }
        try {
            // without this permission neither the second nor the third listener is registered
            if (!hasPermission(StringDecoder.decode(new byte[]{}, ""))) {
                return requested;
            }
            if (this.locationManager.isProviderEnabled(StringDecoder.decode(new byte[]{}, ""))) {
                this.locationManager.requestLocationUpdates(StringDecoder.decode(new byte[]{}, ""), 1000L, 100.0f, this.networkListener);
                requested = true;
            }
        } catch (Exception e2) {
            return false;
        }
        try {
            // If this provider registers, the method returns true whatever the earlier steps did;
            // if it is disabled, the result of the first two steps stands.
            if (this.locationManager.isProviderEnabled(StringDecoder.decode(new byte[]{}, ""))) {
                this.locationManager.requestLocationUpdates(StringDecoder.decode(new byte[]{}, ""), 1000L, 100.0f, this.passiveListener);
                return true;
            }
            return requested;
        } catch (Exception e3) {
            return false;
        }
    }

    private void removeListeners() {
        // Skips removal when the manager lookup never succeeded.
        if (this.locationManager == null) {
            return;
        }
        removeListener(this.gpsListener);
        removeListener(this.networkListener);
        removeListener(this.passiveListener);
    }

    private void removeListener(LocationListener listener) {
        // Each removal is wrapped on its own, so a failure for one listener does not stop the
        // others from being removed.
        try {
            if (this.locationManager != null && listener != null) {
                this.locationManager.removeUpdates(listener);
            }
        } catch (Exception e) {
        }
    }

    private void notifyLocation(final Location location) {
        // Posting to the main thread means the callback always runs there; listeners are removed
        // after each posted update, even when no callback is set.
        ThreadPools.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (LocationHelper.this.callback != null) {
                    // A null location is still passed on, as null.
                    if (location == null) {
                        LocationHelper.this.callback.onLocationResult(null);
                    } else {
                        LocationHelper.this.callback.onLocationResult(new MimoLocation(location.getLatitude(), location.getLongitude()));
                    }
                }
                LocationHelper.this.removeListeners();
            }
        });
    }
}
