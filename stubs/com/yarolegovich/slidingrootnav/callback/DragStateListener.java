// Stand-in for SlidingRootNav (com.yarolegovich:sliding-root-nav), which the Maven registry does
// not serve: hears the start and end of a drawer drag.
package com.yarolegovich.slidingrootnav.callback;

public interface DragStateListener {
    void onDragStart();

    void onDragEnd(boolean isMenuOpened);
}
