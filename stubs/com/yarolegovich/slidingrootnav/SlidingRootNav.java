// Stand-in for SlidingRootNav (com.yarolegovich:sliding-root-nav), which the Maven registry does
// not serve: the drawer that SlidingRootNavBuilder.inject() puts around an activity's content.
package com.yarolegovich.slidingrootnav;

public interface SlidingRootNav {

    boolean isMenuClosed();

    boolean isMenuOpened();

    void openMenu();

    void closeMenu();
}
