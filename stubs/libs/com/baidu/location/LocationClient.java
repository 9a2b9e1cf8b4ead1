// Stand-in for the Baidu location SDK (a device service): start() reports the device's last known
// fix from Android's LocationManager (GPS first, else network) to every registered listener, on the
// main thread; with no fix, or no location permission, it reports a failure type instead.
// scanSpan >= 1000 repeats the report at that interval until stop(); otherwise one report per start().
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = locate();
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                // A listener may call stop(): no further callback then.
                if (!started) {
                    return;
                }
                listener.onReceiveLocation(location);
            }
            if (started && option.getScanSpan() >= 1000) {
                mainHandler.postDelayed(this, option.getScanSpan());
            }
        }
    };

    public LocationClient(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option != null ? option : new LocationClientOption();
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    /** Asks for a fix; the result arrives later on the main thread. A second start() while started does nothing. */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        mainHandler.post(report);
    }

    /** Ends the client: no callback arrives after this. May be called any number of times. */
    public void stop() {
        started = false;
        mainHandler.removeCallbacks(report);
    }

    public boolean isStarted() {
        return started;
    }

    private BDLocation locate() {
        BDLocation result = new BDLocation();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            result.setLocType(BDLocation.TypeNetWorkException);
            return result;
        }
        try {
            Location fix = option.getOpenGps() ? lastKnown(manager, LocationManager.GPS_PROVIDER) : null;
            int type = BDLocation.TypeGpsLocation;
            if (fix == null) {
                fix = lastKnown(manager, LocationManager.NETWORK_PROVIDER);
                type = BDLocation.TypeNetWorkLocation;
            }
            if (fix == null) {
                result.setLocType(BDLocation.TypeCriteriaException);
                return result;
            }
            result.setLocType(type);
            result.setLatitude(fix.getLatitude());
            result.setLongitude(fix.getLongitude());
            result.setTime(fix.getTime());
        } catch (SecurityException noPermission) {
            result.setLocType(BDLocation.TypeServerError);
        }
        return result;
    }

    private static Location lastKnown(LocationManager manager, String provider) {
        try {
            return manager.getLastKnownLocation(provider);
        } catch (IllegalArgumentException unknownProvider) {
            return null;
        }
    }
}
