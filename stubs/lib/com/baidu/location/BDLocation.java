// Stand-in for the Baidu Location SDK: a location result; written from the app's calls.
package com.baidu.location;

/**
 * Keeps only type, coordinates and address; the SDK's BDLocation also has radius, time and more.
 */
public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private int locType;
    private double latitude;
    private double longitude;
    private Address address = new Address.Builder().build();

    public int getLocType() { return locType; }

    public void setLocType(int locType) { this.locType = locType; }

    public double getLatitude() { return latitude; }

    public void setLatitude(double latitude) { this.latitude = latitude; }

    public double getLongitude() { return longitude; }

    public void setLongitude(double longitude) { this.longitude = longitude; }

    public Address getAddress() { return address; }

    public void setAddr(Address address) { this.address = address; }
}
