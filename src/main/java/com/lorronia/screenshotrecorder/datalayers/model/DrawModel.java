/*
 * One drawn item: either a stroke described by a MyPaint and a MyPath, or a bitmap placed by a
 * Matrix; the constructor chosen decides which pair is set, and the other pair stays null.
 */
package com.lorronia.screenshotrecorder.datalayers.model;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class DrawModel {
    private MyPaint myPaint;
    private MyPath myPath;
    private Bitmap bitmap;
    private String imagePath;
    private Matrix matrix;

    /**
     * Stroke form: bitmap, matrix and imagePath stay null, so code reading an item must check
     * which pair is present.
     */
    public DrawModel(MyPaint myPaint, MyPath myPath) {
        this.myPath = myPath;
        this.myPaint = myPaint;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getImagePath() {
        return imagePath;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public MyPaint getMyPaint() {
        return myPaint;
    }

    public MyPath getMyPath() {
        return myPath;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setMatrix(Matrix matrix) {
        this.matrix = matrix;
    }

    public void setMyPaint(MyPaint myPaint) {
        this.myPaint = myPaint;
    }

    public void setMyPath(MyPath myPath) {
        this.myPath = myPath;
    }

    /**
     * Bitmap form: myPaint and myPath stay null; imagePath is set only through setImagePath.
     */
    public DrawModel(Bitmap bitmap, Matrix matrix) {
        this.bitmap = bitmap;
        this.matrix = matrix;
    }
}
