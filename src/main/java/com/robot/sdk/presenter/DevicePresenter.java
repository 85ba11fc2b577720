package com.robot.sdk.presenter;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import app.robot.core.task.TaskExecutor;
import app.robot.listener.ResponseListener;

/**
 * Fetches the outdoor weather where the phone is, for device screens. The position is the
 * phone's last known location, which needs one of PERMISSIONS; without a position nothing is
 * asked. The listener gets the LambdaWeatherResponse on the main thread.
 */
public class DevicePresenter {

    public static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    final Context context;
    final ResponseListener listener;

    public DevicePresenter(Context context, ResponseListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void start() {
        Location location = lastLocation();
        if (location != null) {
            TaskExecutor.execute(new WeatherRequest(this, location.getLatitude(), location.getLongitude()));
        }
    }

    /**
     * The most recent of the enabled providers' last fixes, or null without permission or fix.
     */
    private Location lastLocation() {
        boolean granted = false;
        for (String permission : PERMISSIONS) {
            granted |= context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (!granted || manager == null) {
            return null;
        }
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return best;
    }
}
