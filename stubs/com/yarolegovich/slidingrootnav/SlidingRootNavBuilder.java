// Stand-in for SlidingRootNav (com.yarolegovich:sliding-root-nav), which the Maven registry does
// not serve. inject() wraps the activity's content view: the menu view lies behind it, and opening
// the menu slides the content aside (scaled, lifted and moved down as configured), so the menu
// shows. The move is immediate (no animation); drag listeners hear the progress, 0 or 1. While the
// menu is open and the content is not clickable, a tap on the content closes the menu.
package com.yarolegovich.slidingrootnav;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yarolegovich.slidingrootnav.callback.DragListener;

import java.util.ArrayList;
import java.util.List;

public class SlidingRootNavBuilder {

    private static final int DRAG_DISTANCE_DP = 180;

    private final Activity activity;
    private View menuView;
    private boolean menuOpened;
    private boolean contentClickableWhenMenuOpened = true;
    private float rootViewScale = 1f;
    private int rootViewElevationDp;
    private int rootViewYTranslationDp;
    private final List<DragListener> dragListeners = new ArrayList<>();

    public SlidingRootNavBuilder(Activity activity) {
        this.activity = activity;
    }

    public SlidingRootNavBuilder withMenuView(View view) {
        this.menuView = view;
        return this;
    }

    public SlidingRootNavBuilder withMenuOpened(boolean opened) {
        this.menuOpened = opened;
        return this;
    }

    public SlidingRootNavBuilder withContentClickableWhenMenuOpened(boolean clickable) {
        this.contentClickableWhenMenuOpened = clickable;
        return this;
    }

    public SlidingRootNavBuilder withRootViewScale(float scale) {
        this.rootViewScale = scale;
        return this;
    }

    public SlidingRootNavBuilder withRootViewElevation(int elevationDp) {
        this.rootViewElevationDp = elevationDp;
        return this;
    }

    public SlidingRootNavBuilder withRootViewYTranslation(int translationDp) {
        this.rootViewYTranslationDp = translationDp;
        return this;
    }

    public SlidingRootNavBuilder addDragListener(DragListener listener) {
        dragListeners.add(listener);
        return this;
    }

    public SlidingRootNav inject() {
        ViewGroup contentParent = activity.findViewById(android.R.id.content);
        View content = contentParent.getChildAt(0);
        contentParent.removeAllViews();

        float density = activity.getResources().getDisplayMetrics().density;
        NavLayout layout = new NavLayout(activity, content, density);
        if (menuView != null) {
            layout.addView(menuView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (content != null) {
            layout.addView(content, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        contentParent.addView(layout);
        if (menuOpened) {
            layout.openMenu();
        }
        return layout;
    }

    private class NavLayout extends FrameLayout implements SlidingRootNav {

        private final View content;
        private final float density;
        private float progress;
        private boolean closeOnTap;

        NavLayout(Context context, View content, float density) {
            super(context);
            this.content = content;
            this.density = density;
        }

        @Override
        public boolean isMenuClosed() {
            return progress == 0f;
        }

        @Override
        public boolean isMenuOpened() {
            return progress == 1f;
        }

        @Override
        public void openMenu() {
            setProgress(1f);
        }

        @Override
        public void closeMenu() {
            setProgress(0f);
        }

        private void setProgress(float newProgress) {
            if (progress == newProgress) {
                return;
            }
            progress = newProgress;
            if (content != null) {
                float scale = 1f - (1f - rootViewScale) * progress;
                content.setPivotX(0f);
                content.setPivotY(content.getHeight() / 2f);
                content.setScaleX(scale);
                content.setScaleY(scale);
                // The shift is always a fixed 180 dp to the right, unlike the real builder, which
                // can change the distance with withDragDistance and can slide from the right with
                // withGravity.
                content.setTranslationX(DRAG_DISTANCE_DP * density * progress);
                content.setTranslationY(rootViewYTranslationDp * density * progress);
                content.setElevation(rootViewElevationDp * density * progress);
            }
            for (DragListener listener : new ArrayList<>(dragListeners)) {
                listener.onDrag(progress);
            }
        }

        private boolean isOnContent(MotionEvent ev) {
            if (content == null) {
                return false;
            }
            Rect hit = new Rect();
            content.getHitRect(hit);
            return hit.contains((int) ev.getX(), (int) ev.getY());
        }

        /**
         * Only a tap on the shifted content while the menu is open is handled here; the real
         * library also lets a horizontal swipe drag the content open or closed, so intermediate
         * progress values never occur in this stub.
         */
        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                closeOnTap = isMenuOpened() && !contentClickableWhenMenuOpened && isOnContent(ev);
            }
            return closeOnTap || super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (!closeOnTap) {
                return super.onTouchEvent(ev);
            }
            if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                closeOnTap = false;
                if (isOnContent(ev)) {
                    closeMenu();
                }
            } else if (ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                closeOnTap = false;
            }
            return true;
        }
    }
}
