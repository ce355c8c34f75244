// Stand-in for StickerView (com.xiaopo.flying.sticker), which the Maven registry does not serve:
// a handle drawn on a corner of the selected sticker (gravity 0 left-top, 1 right-top,
// 2 left-bottom, 3 right-bottom) that runs its StickerIconEvent when touched.
package com.xiaopo.flying.sticker;

import android.graphics.drawable.Drawable;

public class BitmapStickerIcon {

    static final int LEFT_TOP = 0;
    static final int RIGHT_TOP = 1;
    static final int LEFT_BOTTOM = 2;
    static final int RIGHT_BOTTOM = 3;

    private final Drawable drawable;
    private final int gravity;
    private StickerIconEvent iconEvent;

    public BitmapStickerIcon(Drawable drawable, int gravity) {
        this.drawable = drawable;
        this.gravity = gravity;
    }

    public StickerIconEvent getIconEvent() {
        return iconEvent;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }

    Drawable getDrawable() {
        return drawable;
    }

    int getGravity() {
        return gravity;
    }
}
