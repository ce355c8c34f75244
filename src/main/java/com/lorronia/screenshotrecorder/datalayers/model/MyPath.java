/*
 * Describes the geometry of one stroke: a list of XYPoint touches, a path type code, the latest
 * touch position, anchor points for square, circle and triangle shapes, and an optional live Path.
 * Only the point list, the type and the touch position survive parcelling. CREATOR rebuilds
 * through the Parcel constructor, which must read fields in the same order writeToParcel writes
 * them.
 */
package com.lorronia.screenshotrecorder.datalayers.model;

import android.graphics.Path;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MyPath implements Parcelable {
    /**
     * Not parcelled, so a rebuilt MyPath has a null path until setPath is called.
     */
    private transient Path path;
    /**
     * Starts as an empty list; getLstPoints returns this live list, and setLstPoints swaps in the
     * caller's list without copying.
     */
    ArrayList<XYPoint> lstPoints = new ArrayList<>();
    private int pathType;
    private float touchX;
    private float touchY;

    /**
     * Shape anchors set by the caller; none of these ten floats is written to the Parcel, so they
     * read back as 0 after a round trip.
     */
    private float squearX, squearY;
    private float circleX, circleY;

    private float triangePoint1X, triangePoint1Y, triangePoint2X, triangePoint2Y, triangePoint3X, triangePoint3Y;

    public MyPath() {
    }

    public float getCircleX() {
        return circleX;
    }

    public float getCircleY() {
        return circleY;
    }

    public ArrayList<XYPoint> getLstPoints() {
        return lstPoints;
    }

    public Path getPath() {
        return path;
    }

    public int getPathType() {
        return pathType;
    }

    public float getSquearX() {
        return squearX;
    }

    public float getSquearY() {
        return squearY;
    }

    public float getTouchX() {
        return touchX;
    }

    public float getTouchY() {
        return touchY;
    }

    public float getTriangePoint1X() {
        return triangePoint1X;
    }

    public float getTriangePoint1Y() {
        return triangePoint1Y;
    }

    public float getTriangePoint2X() {
        return triangePoint2X;
    }

    public float getTriangePoint2Y() {
        return triangePoint2Y;
    }

    public float getTriangePoint3X() {
        return triangePoint3X;
    }

    public float getTriangePoint3Y() {
        return triangePoint3Y;
    }

    public void setCircleX(float circleX) {
        this.circleX = circleX;
    }

    public void setCircleY(float circleY) {
        this.circleY = circleY;
    }

    public void setLstPoints(ArrayList<XYPoint> lstPoints) {
        this.lstPoints = lstPoints;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    public void setPathType(int pathType) {
        this.pathType = pathType;
    }

    public void setSquearX(float squearX) {
        this.squearX = squearX;
    }

    public void setSquearY(float squearY) {
        this.squearY = squearY;
    }

    public void setTouchX(float touchX) {
        this.touchX = touchX;
    }

    public void setTouchY(float touchY) {
        this.touchY = touchY;
    }

    public void setTriangePoint1X(float triangePoint1X) {
        this.triangePoint1X = triangePoint1X;
    }

    public void setTriangePoint1Y(float triangePoint1Y) {
        this.triangePoint1Y = triangePoint1Y;
    }

    public void setTriangePoint2X(float triangePoint2X) {
        this.triangePoint2X = triangePoint2X;
    }

    public void setTriangePoint2Y(float triangePoint2Y) {
        this.triangePoint2Y = triangePoint2Y;
    }

    public void setTriangePoint3X(float triangePoint3X) {
        this.triangePoint3X = triangePoint3X;
    }

    public void setTriangePoint3Y(float triangePoint3Y) {
        this.triangePoint3Y = triangePoint3Y;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList requires XYPoint to be Parcelable; a null list is written as a -1 length
        // marker, which createTypedArrayList reads back as null.
        dest.writeTypedList(this.lstPoints);
        dest.writeInt(this.pathType);
        dest.writeFloat(this.touchX);
        dest.writeFloat(this.touchY);
    }

    protected MyPath(Parcel in) {
        // createTypedArrayList builds a new ArrayList from the XYPoint entries, replacing the
        // default list.
        this.lstPoints = in.createTypedArrayList(XYPoint.CREATOR);
        this.pathType = in.readInt();
        this.touchX = in.readFloat();
        this.touchY = in.readFloat();
    }

    /**
     * Parcel readers use this to rebuild a MyPath and to allocate MyPath arrays.
     */
    public static final Creator<MyPath> CREATOR = new Creator<MyPath>() {
        @Override
        public MyPath createFromParcel(Parcel source) {
            return new MyPath(source);
        }

        @Override
        public MyPath[] newArray(int size) {
            return new MyPath[size];
        }
    };
}
