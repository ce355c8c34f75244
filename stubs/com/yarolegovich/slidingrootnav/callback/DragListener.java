// Stand-in for SlidingRootNav (com.yarolegovich:sliding-root-nav), which the Maven registry does
// not serve: hears the drawer's progress, 0 (closed) to 1 (open).
package com.yarolegovich.slidingrootnav.callback;

public interface DragListener {
    void onDrag(float progress);
}
