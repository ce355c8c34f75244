// Stand-in for StickerView (com.xiaopo.flying.sticker), which the Maven registry does not serve:
// an icon that zooms and rotates the selected sticker about its centre while dragged.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

/**
 * Library calls onStickerZoomFinished here; stub doesn't.
 */
public class ZoomIconEvent implements StickerIconEvent {

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
        stickerView.zoomAndRotateCurrentSticker(event);
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
    }
}
