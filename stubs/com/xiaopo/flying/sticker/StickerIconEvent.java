// Stand-in for StickerView (com.xiaopo.flying.sticker), which the Maven registry does not serve:
// what a BitmapStickerIcon does when the user touches it.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

public interface StickerIconEvent {

    void onActionDown(StickerView stickerView, MotionEvent event);

    void onActionMove(StickerView stickerView, MotionEvent event);

    void onActionUp(StickerView stickerView, MotionEvent event);
}
