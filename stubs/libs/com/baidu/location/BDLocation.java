// Stand-in for the Baidu location SDK (a device service): one location result, as LocationClient
// hands it to its listeners. Coordinates are those of the Android fix (WGS84), not converted.
package com.baidu.location;

public class BDLocation {
    /** A fix from the GPS provider. */
    public static final int TypeGpsLocation = 61;
    /** No usable fix (no provider has one). */
    public static final int TypeCriteriaException = 62;
    /** The location service could not be reached. */
    public static final int TypeNetWorkException = 63;
    /** A fix from the network provider. */
    public static final int TypeNetWorkLocation = 161;
    /** The location was refused (e.g. the app has no location permission). */
    public static final int TypeServerError = 167;

    private int locType = TypeCriteriaException;
    private double latitude;
    private double longitude;
    private long time;

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /** Time of the fix in milliseconds since the epoch (0 when there is none). */
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "BDLocation{locType=" + locType + ", latitude=" + latitude + ", longitude=" + longitude + "}";
    }
}
