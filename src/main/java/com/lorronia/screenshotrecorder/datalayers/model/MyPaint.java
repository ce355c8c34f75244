/*
 * Stores paint settings as plain ints, floats and flags so a stroke's style can be parcelled, and
 * can also hold a live Paint. writeToParcel and the Parcel constructor must move fields in one
 * fixed order, and CREATOR rebuilds instances through that constructor. Several setters are named
 * after Paint methods but only store the value in a field.
 */
package com.lorronia.screenshotrecorder.datalayers.model;

import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;

public class MyPaint implements Parcelable {
    /**
     * Not parcelled, so an instance rebuilt from a Parcel has a null paint until setPaint is
     * called.
     */
    transient Paint paint;
    private int color;
    private int backGroundColor;
    private boolean isErase;
    private boolean isSquer;
    /**
     * maskFilter, xfermode, join, cap, style and pathEffect hold int codes chosen by the caller,
     * not Android objects; nothing here maps them back.
     */
    private int maskFilter;
    private int xfermode;
    private int join;
    private int cap;
    private int style;
    private boolean isAlias;
    private int pathEffect;
    private float brushSize;
    private int colorLine;

    public MyPaint() {
    }

    public int getBackGroundColor() {
        return backGroundColor;
    }

    public float getBrushSize() {
        return brushSize;
    }

    public int getCap() {
        return cap;
    }

    public int getColor() {
        return backGroundColor;
    }

    public int getColorLine() {
        return colorLine;
    }

    public int getJoin() {
        return join;
    }

    public int getMaskFilter() {
        return maskFilter;
    }

    public Paint getPaint() {
        return paint;
    }

    public int getPathEffect() {
        return pathEffect;
    }

    public int getStyle() {
        return style;
    }

    public int getXfermode() {
        return xfermode;
    }

    public boolean isAlias() {
        return isAlias;
    }

    public boolean isErase() {
        return isErase;
    }

    public boolean isSquer() {
        return isSquer;
    }

    /**
     * setAlias and setAntiAlias both write the same isAlias flag, so whichever runs last wins.
     */
    public void setAlias(boolean alias) {
        isAlias = alias;
    }

    public void setAntiAlias(boolean antiAlias) {
        this.isAlias = antiAlias;
    }

    public void setBackGroundColor(int backGroundColor) {
        this.backGroundColor = backGroundColor;
    }

    /**
     * Stores the value into color, the first field written to the Parcel; no filter is applied.
     */
    public void setColorFilter(int color) {
        this.color = color;
    }

    public void setColorLine(int colorLine) {
        this.colorLine = colorLine;
    }

    public void setErase(boolean erase) {
        isErase = erase;
    }

    public void setMaskFilter(int maskFilter) {
        this.maskFilter = maskFilter;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public void setPathEffect(int pathEffect) {
        this.pathEffect = pathEffect;
    }

    public void setSquer(boolean squer) {
        isSquer = squer;
    }

    public void setStrokeCap(int cap) {
        this.cap = cap;
    }

    public void setStrokeJoin(int join) {
        this.join = join;
    }

    /**
     * The width is kept as brushSize, the last value written to the Parcel.
     */
    public void setStrokeWidth(float width) {
        this.brushSize = width;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setXfermode(int xfermode) {
        this.xfermode = xfermode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.color);
        dest.writeInt(this.backGroundColor);
        dest.writeByte(this.isErase ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSquer ? (byte) 1 : (byte) 0);
        dest.writeInt(this.maskFilter);
        dest.writeInt(this.xfermode);
        dest.writeInt(this.join);
        dest.writeInt(this.cap);
        dest.writeInt(this.style);
        dest.writeByte(this.isAlias ? (byte) 1 : (byte) 0);
        dest.writeInt(this.pathEffect);
        dest.writeFloat(this.brushSize);
    }

    /**
     * Reads fields in the order they were written; any nonzero byte becomes true.
     */
    protected MyPaint(Parcel in) {
        this.color = in.readInt();
        this.backGroundColor = in.readInt();
        this.isErase = in.readByte() != 0;
        this.isSquer = in.readByte() != 0;
        this.maskFilter = in.readInt();
        this.xfermode = in.readInt();
        this.join = in.readInt();
        this.cap = in.readInt();
        this.style = in.readInt();
        this.isAlias = in.readByte() != 0;
        this.pathEffect = in.readInt();
        this.brushSize = in.readFloat();
    }

    /**
     * Parcel readers use this to rebuild a MyPaint through the Parcel constructor and to allocate
     * typed arrays of it.
     */
    public static final Creator<MyPaint> CREATOR = new Creator<MyPaint>() {
        @Override
        public MyPaint createFromParcel(Parcel source) {
            return new MyPaint(source);
        }

        @Override
        public MyPaint[] newArray(int size) {
            return new MyPaint[size];
        }
    };
}
