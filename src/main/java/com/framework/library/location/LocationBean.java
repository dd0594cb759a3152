/*
 * Holds one position as latitude and longitude plus a city code; being Serializable, the whole
 * object can be put in a Bundle or stored, and toString gives its text for logs.
 */
package com.framework.library.location;

import java.io.Serializable;

/**
 * 位置信息
 */
public class LocationBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /** 纬度 */
    public double latitude;
    /** 经度 */
    public double longitude;
    /** 城市编码, "0" when unknown */
    public String cityCode;

    public LocationBean(double latitude, double longitude, String cityCode) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.cityCode = cityCode;
    }

    @Override
    public String toString() {
        return "LocationBean{latitude=" + latitude + ", longitude=" + longitude + ", cityCode=" + cityCode + "}";
    }
}
