package com.minebex.jiu_minebex.bean;

/**
 * The device's last location fix, kept as JSON in NXSharedPreferencesUntilTools.location (written by the splash, main
 * and home screens from AMap's fix) and read back for distances and "near me" queries.
 */
public class NXMeLocation {
    private double lat;
    private double lon;
    private String city;

    public NXMeLocation(double lat, double lon, String city) {
        this.lat = lat;
        this.lon = lon;
        this.city = city;
    }

    public double getLat() { return lat; }
    public double getLon() { return lon; }
}
