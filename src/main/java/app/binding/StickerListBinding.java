/*
 * Wraps a sticker list layout whose ConstraintLayout root contains a CustomRecyclerView with id
 * rvStickers. Only bind is provided, so instances come from an already inflated view, such as the
 * one MarkupPhotoBinding finds under tbStickerMarkUp.
 */
package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.common.module.view.CustomRecyclerView;
import com.lorronia.screenshotrecorder.R;

/**
 * A Binding Wrapper for a sticker list layout
 * <ul>
 * <li>Root: androidx.constraintlayout.widget.ConstraintLayout (ConstraintLayout)</li>
 * </ul>
 */
public final class StickerListBinding {

    private final ConstraintLayout root;

    /**
     * Same object as root: bind casts rootView instead of looking it up, so no id is checked for
     * it, and it is the public handle since root has no getter.
     */
    public final ConstraintLayout container;

    public final CustomRecyclerView rvStickers;

    private StickerListBinding(
        ConstraintLayout root,
        ConstraintLayout container,CustomRecyclerView rvStickers    ) {
        this.root = root;
        this.container = container;this.rvStickers = rvStickers;    }

    public static StickerListBinding bind(View rootView) {
        
        int id;
        
        // Each lookup records its id first, so a missing view can be reported by name.
        missingId: {
        
        // Runs before any id is set; a root that is not a ConstraintLayout fails here with
        // ClassCastException before rvStickers is searched.
        ConstraintLayout container = (ConstraintLayout) rootView;
        
        id = R.id.rvStickers;
        CustomRecyclerView rvStickers = ViewBindings.findChildViewById(rootView, id);
        if (rvStickers == null) {
            break missingId;
        }
        
        
        return new StickerListBinding((ConstraintLayout) rootView
                ,container, rvStickers
        );
        
        }
        
        // Reached only when rvStickers is missing, so id is always R.id.rvStickers here.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
