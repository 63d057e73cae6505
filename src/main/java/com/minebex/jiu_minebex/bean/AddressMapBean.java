/*
 * A mutable holder of ten strings with plain getters and setters. writeToParcel flattens the
 * fields into a Parcel, and CREATOR rebuilds an instance through the Parcel constructor, which
 * reads them back. The coordinates and the distance stay strings, so a caller must parse them
 * before doing any numeric work.
 */
package com.minebex.jiu_minebex.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A place picked on the map (SelectAddressByMapActivity / AddressPickerPop, from an AMap POI), handed back as a
 * Parcelable under "resultData": its name (floorName), address, province, city, region and region code, business
 * area, coordinates as strings, and the distance text shown in the list.
 */
public class AddressMapBean implements Parcelable {
    private String floorName;
    private String address;
    private String province;
    private String city;
    private String region;
    private String regionCode;
    private String businessArea;
    private String latitude;
    private String longitude;
    private String distance;

    /**
     * Left empty so that a caller can fill the fields through the setters.
     */
    public AddressMapBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; adding, removing or reordering a field
     * means changing both methods together, or every later field comes back shifted.
     */
    protected AddressMapBean(Parcel in) {
        floorName = in.readString();
        address = in.readString();
        province = in.readString();
        city = in.readString();
        region = in.readString();
        regionCode = in.readString();
        businessArea = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        distance = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the order the Parcel constructor expects.
        dest.writeString(floorName);
        dest.writeString(address);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(region);
        dest.writeString(regionCode);
        dest.writeString(businessArea);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(distance);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Parcelable needs this public static field to rebuild instances; newArray serves arrays of
     * them.
     */
    public static final Creator<AddressMapBean> CREATOR = new Creator<AddressMapBean>() {
        @Override
        public AddressMapBean createFromParcel(Parcel in) {
            return new AddressMapBean(in);
        }

        @Override
        public AddressMapBean[] newArray(int size) {
            return new AddressMapBean[size];
        }
    };

    /**
     * The accessors hold no checks; any field is null until it is set, and a null written to the
     * Parcel comes back null.
     */
    public String getFloorName() { return floorName; }
    public void setFloorName(String floorName) { this.floorName = floorName; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getRegion() { return region; }
    public void setRegion(String region) { this.region = region; }
    public String getRegionCode() { return regionCode; }
    public void setRegionCode(String regionCode) { this.regionCode = regionCode; }
    public String getBusinessArea() { return businessArea; }
    public void setBusinessArea(String businessArea) { this.businessArea = businessArea; }
    public String getLatitude() { return latitude; }
    public void setLatitude(String latitude) { this.latitude = latitude; }
    public String getLongitude() { return longitude; }
    public void setLongitude(String longitude) { this.longitude = longitude; }
    public String getDistance() { return distance; }
    public void setDistance(String distance) { this.distance = distance; }
}
