/*
 * Holds one Bluetooth device as a name and a MAC address, and can be passed through a Parcel and
 * used as an IBottom and a BaseBean. Equality and hashing use only the MAC, and the connection
 * flag is kept only in memory.
 */
package com.zenterix.wms.rf.printer.bean;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import com.zenterix.wms.rf.widget.IBottom;
import com.xue.http.hook.BaseBean;

import java.util.Objects;

public class BluetoothBean implements Parcelable, IBottom, BaseBean {

    /**
     * Reads the fields in the same order that writeToParcel writes them: name first, then mac.
     */
    protected BluetoothBean(Parcel in) {
        name = in.readString();
        mac = in.readString();
    }

    public BluetoothBean(String name, String mac) {
        this.name = name;
        this.mac = mac;
    }

    public static final Creator<BluetoothBean> CREATOR = new Creator<BluetoothBean>() {
        @Override
        public BluetoothBean createFromParcel(Parcel in) {
            return new BluetoothBean(in);
        }

        @Override
        public BluetoothBean[] newArray(int size) {
            return new BluetoothBean[size];
        }
    };

    public BluetoothBean() {
    }

    private String name;
    private String mac;
    /**
     * Not written to the Parcel, so a copy rebuilt from a Parcel always starts as false.
     */
    private boolean connection = false; // 是否连接

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public boolean isConnection() {
        return connection;
    }

    public void setConnection(boolean connection) {
        this.connection = connection;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BluetoothBean)) return false;
        BluetoothBean that = (BluetoothBean) o;
        // Two beans with the same MAC but different names are equal, so a list lookup matches a
        // device by address alone.
        return getMac().equals(that.getMac());
    }
    @Override
    public int hashCode() {
        // Both branches hash only the MAC, which keeps beans that equals treats as the same in one
        // hash bucket.
        return Build.VERSION.SDK_INT >= 19 ? Objects.hash(getMac()) : Objects.hashCode(getMac());
    }

    @Override
    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getDataKey() {
        // This bean has no data key or URL: getDataKey and getUrl return null and setDataKey
        // stores nothing.
        return null;
    }

    @Override
    public void setDataKey(String key) {

    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only name and mac are written, and the order must stay in step with the Parcel
        // constructor.
        dest.writeString(name);
        dest.writeString(mac);
    }
}
