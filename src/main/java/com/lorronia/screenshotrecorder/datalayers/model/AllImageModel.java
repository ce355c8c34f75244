/*
 * Holds one media entry (an image or video) for lists and grids: where it lives (path, content
 * Uri, File), its folder and album, its dates and flags, and its selection state and counters. It
 * also holds the layout views, position and size tied to its displayed cell. Each of the four
 * constructors fills a different subset and leaves the rest at Java defaults (null, 0, false), so
 * a field is set only if the constructor or a setter used sets it. Every member is a plain get/set
 * pair with no checks or derived values.
 */
package com.lorronia.screenshotrecorder.datalayers.model;

import android.net.Uri;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.io.File;
import java.io.Serializable;

public class AllImageModel implements Serializable {
    /**
     * Set only through setSameSelection; kept separate from isSelected and never derived from it.
     */
    private boolean isSameSelection;
    private String imagePath;
    /**
     * isPhoto and isVideo are independent flags; nothing here stops both, or neither, from being
     * true.
     */
    private boolean isPhoto;
    /**
     * Selection flag toggled by setSelected; no constructor sets it, so it starts false.
     */
    private boolean isSelected;
    private int position;
    private String name;
    private String title;
    private String folderName;
    private int folderId;
    private String albumName;
    private long dateTaken;
    private long addedDate;
    private long modifiedDate;
    private boolean isVideo;
    private int id;
    /**
     * selectionCount, globalImageCount and globalVideoCount are plain counters set from outside;
     * nothing here keeps them consistent with isSelected or with the photo and video flags.
     */
    private int selectionCount;
    private int globalImageCount;
    private int globalVideoCount;
    private Uri uri;
    private File file;

    /**
     * UI references and geometry attached to the item at display time; no constructor sets them,
     * so they stay null or 0 until setView, setChildView, setViewPosition, setWidth and setHeight
     * are called.
     */
    private ConstraintLayout view;
    private int viewPosition;
    private View childView;
    private int width;
    private int height;

    public View getChildView() {
        return childView;
    }

    public void setChildView(View childView) {
        this.childView = childView;
    }

    /**
     * Folder/album form: imagePath is set to an empty string instead of being left null, and the
     * location comes from uri and file; id, name, title and all dates stay 0 or null.
     */
    public AllImageModel(Uri uri, String folderName, int folderId, String albumName, boolean isVideo, boolean isPhoto, File file) {
        imagePath = "";
        this.folderId = folderId;
        this.uri = uri;
        this.folderName = folderName;
        this.albumName = albumName;
        this.isVideo = isVideo;
        this.isPhoto = isPhoto;
        this.file = file;
    }

    /**
     * Path-only form: keeps the given path (which may be null) and the position; both media flags
     * stay false.
     */
    public AllImageModel(String imagePath, int position) {
        this.imagePath = imagePath;
        this.position = position;
    }

    /**
     * Full-record form: dateAdded and dateModified go into addedDate and modifiedDate; uri, file,
     * folderName, folderId and albumName are left unset, so getUri and getFile return null.
     */
    public AllImageModel(int id, String imagePath, long dateAdded, long dateModified, long dateTaken, String name, String title, boolean isPhoto, boolean isVideo) {
        this.id = id;
        this.imagePath = imagePath;
        this.addedDate = dateAdded;
        this.modifiedDate = dateModified;
        this.dateTaken = dateTaken;
        this.name = name;
        this.title = title;
        this.isPhoto = isPhoto;
        this.isVideo = isVideo;
    }

    /**
     * Empty form: as in the folder/album form, imagePath starts as an empty string, so
     * getImagePath returns "" instead of null until setImagePath is called.
     */
    public AllImageModel() {
        imagePath = "";
    }


    public long getAddedDate() {
        return addedDate;
    }

    public String getAlbumName() {
        return albumName;
    }

    public long getDateTaken() {
        return dateTaken;
    }

    public File getFile() {
        return file;
    }

    public int getFolderId() {
        return folderId;
    }

    public String getFolderName() {
        return folderName;
    }

    public int getGlobalImageCount() {
        return globalImageCount;
    }

    public int getGlobalVideoCount() {
        return globalVideoCount;
    }

    public int getId() {
        return id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public long getModifiedDate() {
        return modifiedDate;
    }

    public String getName() {
        return name;
    }

    public int getPosition() {
        return position;
    }

    public int getSelectionCount() {
        return selectionCount;
    }

    public String getTitle() {
        return title;
    }

    public Uri getUri() {
        return uri;
    }

    public boolean isPhoto() {
        return isPhoto;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setAddedDate(long addedDate) {
        this.addedDate = addedDate;
    }

    public void setDateTaken(long dateTaken) {
        this.dateTaken = dateTaken;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setGlobalImageCount(int globalImageCount) {
        this.globalImageCount = globalImageCount;
    }

    public void setGlobalVideoCount(int globalVideoCount) {
        this.globalVideoCount = globalVideoCount;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setModifiedDate(long modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoto(boolean photo) {
        isPhoto = photo;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setSelectionCount(int selectionCount) {
        this.selectionCount = selectionCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    public boolean isSameSelection() {
        return isSameSelection;
    }

    public void setSameSelection(boolean sameSelection) {
        isSameSelection = sameSelection;
    }

    public void setView(ConstraintLayout view) {
        this.view = view;
    }

    public ConstraintLayout getView() {
        return view;
    }

    public int getViewPosition() {
        return viewPosition;
    }

    public void setViewPosition(int viewPosition) {
        this.viewPosition = viewPosition;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
