/*
 * Read-only order record whose five fields travel through a Parcel in one fixed order.
 * writeToParcel writes id, then the four strings, and the Parcel constructor reads them back in
 * that same order. The framework calls the constructor through CREATOR when the pay screens unpack
 * the list extra.
 */
package com.torsaza.xianghuihui.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One created order waiting for payment: its id, total (decimal text) and delivery address.
 * Parcelable because the pay screens get the orders as a parcelable list extra.
 */
public class OrderCreateBean implements Parcelable {
    private int id;
    private String tot_price;
    private String receiver;
    private String mobile;
    private String address;

    public int getId() {
        return id;
    }

    public String getTot_price() {
        return tot_price;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor, since a Parcel has
        // no field names; swapping two writeString calls would silently swap receiver and mobile
        // on the reading side.
        dest.writeInt(id);
        dest.writeString(tot_price);
        dest.writeString(receiver);
        dest.writeString(mobile);
        dest.writeString(address);
    }

    /**
     * Leaves every field at its default (0 or null); with no setters, outside the Parcel
     * constructor the fields can only be filled by reflection.
     */
    public OrderCreateBean() {
    }

    protected OrderCreateBean(Parcel in) {
        id = in.readInt();
        tot_price = in.readString();
        receiver = in.readString();
        mobile = in.readString();
        address = in.readString();
    }

    /**
     * Must be a public static field named CREATOR; Parcel looks it up by that name to rebuild
     * single beans and arrays when reading parcelable lists.
     */
    public static final Creator<OrderCreateBean> CREATOR = new Creator<OrderCreateBean>() {
        @Override
        public OrderCreateBean createFromParcel(Parcel source) {
            return new OrderCreateBean(source);
        }

        @Override
        public OrderCreateBean[] newArray(int size) {
            return new OrderCreateBean[size];
        }
    };
}
