/*
 * Bundles a drawing's state: the drawn items, the undo list, a background colour and a selected
 * grid position.
 */
package com.lorronia.screenshotrecorder.datalayers.model;

import java.util.ArrayList;

public class DbModel {

    ArrayList<DrawModel> lstAllData = new ArrayList<>();
    ArrayList<DrawModel> lstUndoData = new ArrayList<>();
    int selectedGridPosition;
    int colorBackground;

    /**
     * Copies the elements of both lists into this object's own lists, so later adds or removes on
     * the caller's lists don't change it; the DrawModel items themselves are shared, and a null
     * list makes addAll throw. selectedGridPosition stays 0.
     */
    public DbModel(ArrayList<DrawModel> lstAllData, ArrayList<DrawModel> lstUndoData, int background) {
        this.lstUndoData.clear();
        this.colorBackground = background;
        this.lstAllData.clear();
        this.lstAllData.addAll(lstAllData);
        this.lstUndoData.addAll(lstUndoData);
    }

    public int getColorBackground() {
        return colorBackground;
    }

    public DbModel() {

    }


    public ArrayList<DrawModel> getLstAllData() {
        return lstAllData;
    }

    public ArrayList<DrawModel> getLstUndoData() {
        return lstUndoData;
    }

    public int getSelectedGridPosition() {
        return selectedGridPosition;
    }

    public void setColorBackground(int colorBackground) {
        this.colorBackground = colorBackground;
    }

    /**
     * Unlike the constructor, the setters keep the given list itself, and the getters return the
     * live lists, so changes made on either side show on the other.
     */
    public void setLstAllData(ArrayList<DrawModel> lstAllData) {
        this.lstAllData = lstAllData;
    }

    public void setLstUndoData(ArrayList<DrawModel> lstUndoData) {
        this.lstUndoData = lstUndoData;
    }

    public void setSelectedGridPosition(int selectedGridPosition) {
        this.selectedGridPosition = selectedGridPosition;
    }
}
