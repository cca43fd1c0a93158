/*
 * Holds one delivery address and carries it between screens through a Parcel. writeToParcel and
 * the Parcel constructor keep one field order: three ints (id, province, city), then eight
 * strings, then default_state as the last int. CREATOR rebuilds the bean through that constructor.
 */
package com.torsaza.xianghuihui.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One saved delivery address. province and city are int ids, district is its id as text.
 * default_state is 1 for the default address. Parcelable so the edit screen gets it as an extra.
 */
public class AddressBean implements Parcelable {
    private int id;
    private int province;
    private int city;
    private String district;
    private String province_name;
    private String city_name;
    private String district_name;
    private String address;
    private String receiver;
    private String gender;
    private String mobile;
    private int default_state;

    public int getId() {
        return id;
    }

    public int getProvince() {
        return province;
    }

    public int getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getProvince_name() {
        return province_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getDistrict_name() {
        return district_name;
    }

    public String getAddress() {
        return address;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getGender() {
        return gender;
    }

    public String getMobile() {
        return mobile;
    }

    public int getDefault_state() {
        return default_state;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire order. A new field must be written in the same position here and
        // read at that position in the Parcel constructor, or every later value lands in the wrong
        // field.
        dest.writeInt(id);
        dest.writeInt(province);
        dest.writeInt(city);
        dest.writeString(district);
        dest.writeString(province_name);
        dest.writeString(city_name);
        dest.writeString(district_name);
        dest.writeString(address);
        dest.writeString(receiver);
        dest.writeString(gender);
        dest.writeString(mobile);
        dest.writeInt(default_state);
    }

    /**
     * Leaves the ints at 0 and the strings null.
     */
    public AddressBean() {
    }

    /**
     * Reads back in exactly the order writeToParcel wrote; readString gives null where a null
     * string was written.
     */
    protected AddressBean(Parcel in) {
        id = in.readInt();
        province = in.readInt();
        city = in.readInt();
        district = in.readString();
        province_name = in.readString();
        city_name = in.readString();
        district_name = in.readString();
        address = in.readString();
        receiver = in.readString();
        gender = in.readString();
        mobile = in.readString();
        default_state = in.readInt();
    }

    public static final Creator<AddressBean> CREATOR = new Creator<AddressBean>() {
        @Override
        public AddressBean createFromParcel(Parcel source) {
            return new AddressBean(source);
        }

        @Override
        public AddressBean[] newArray(int size) {
            // Returns an array filled with nulls, sized as asked.
            return new AddressBean[size];
        }
    };
}
