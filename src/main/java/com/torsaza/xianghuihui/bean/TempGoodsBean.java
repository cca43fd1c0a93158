package com.torsaza.xianghuihui.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A cart row chosen for ordering (built locally): cart row id, quantity and unit price.
 * Parcelable because the order screen gets the rows as a parcelable list extra.
 */
public class TempGoodsBean implements Parcelable {
    private int id;
    private int num;
    private double price;

    public TempGoodsBean(int id, int num, double price) {
        this.id = id;
        this.num = num;
        this.price = price;
    }

    public int getId() {
        return id;
    }

    public int getNum() {
        return num;
    }

    public double getPrice() {
        return price;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(num);
        dest.writeDouble(price);
    }

    protected TempGoodsBean(Parcel in) {
        id = in.readInt();
        num = in.readInt();
        price = in.readDouble();
    }

    public static final Creator<TempGoodsBean> CREATOR = new Creator<TempGoodsBean>() {
        @Override
        public TempGoodsBean createFromParcel(Parcel source) {
            return new TempGoodsBean(source);
        }

        @Override
        public TempGoodsBean[] newArray(int size) {
            return new TempGoodsBean[size];
        }
    };
}
