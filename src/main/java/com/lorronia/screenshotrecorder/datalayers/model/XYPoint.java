package com.lorronia.screenshotrecorder.datalayers.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One touch point of a drawn path; MyPath parcels its list of points with CREATOR.
 */
public class XYPoint implements Parcelable {
    private float x;
    private float y;

    public XYPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.x);
        dest.writeFloat(this.y);
    }

    protected XYPoint(Parcel in) {
        this.x = in.readFloat();
        this.y = in.readFloat();
    }

    public static final Creator<XYPoint> CREATOR = new Creator<XYPoint>() {
        @Override
        public XYPoint createFromParcel(Parcel source) {
            return new XYPoint(source);
        }

        @Override
        public XYPoint[] newArray(int size) {
            return new XYPoint[size];
        }
    };
}
