/*
 * Ties the views of the activity_markup_photo layout to typed final fields so callers reach them
 * without repeated lookups. Either inflate overload builds the layout and hands its root to bind.
 * bind finds eighteen required children by id in a fixed order and wraps six included sub-layouts
 * in their own binding classes. It builds the instance only when every lookup succeeded; the first
 * absent view ends the search with a NullPointerException carrying that view's resource name.
 * Every field is set once in the private constructor, so a binding never changes after bind
 * returns.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.lorronia.screenshotrecorder.R;
import com.lorronia.screenshotrecorder.utils.view.DrawingView;
import com.xiaopo.flying.sticker.StickerView;

/**
 * A Binding Wrapper for R.layout.activity_markup_photo
 * <ul>
 * <li>Root: android.widget.RelativeLayout (RelativeLayout)</li>
 * <li>Scene: R.layout.activity_markup_photo</li>
 * </ul>
 */
public final class MarkupPhotoBinding {

    /**
     * The layout's top-level view, cast in bind and exposed only through getRoot; it is the view
     * the inflate overloads build and, if asked, add to the parent.
     */
    private final RelativeLayout root;

    public final DrawingView drawView;

    public final AppCompatEditText etTextMain;

    public final AppCompatImageView ivAlignCenter;

    public final AppCompatImageView ivAlignEnd;

    public final AppCompatImageView ivAlignStart;

    public final AppCompatImageView ivEnterApply;

    public final AppCompatImageView ivEnterCancel;

    public final AppCompatImageView ivSelected;

    public final RelativeLayout llEnterTextMain;

    public final LinearLayoutCompat llTextAlignment;

    /**
     * Nested bindings rather than raw views: rlAds and the tb fields below hold binding objects
     * built from the views with those ids, so their children are reached through them.
     */
    public final AdsBannerBinding rlAds;

    public final ConstraintLayout rlBitmap;

    public final StickerView svDrawImage;

    public final MarkUpToolbarBinding tbBottomFunction;

    public final DrawToolsBinding tbDrawMarkUp;

    /**
     * Its id comes from com.module.R rather than this app's R, so that resource class must define
     * tbMain for bind to compile.
     */
    public final SaveToolbarBinding tbMain;

    public final StickerListBinding tbStickerMarkUp;

    public final TextFunctionsBinding tbTextMarkUp;

    /**
     * Private, so instances come only from bind, after every raw view argument has passed a null
     * check; arguments are assigned by position and must match the order of the call in bind.
     */
    private MarkupPhotoBinding(
        RelativeLayout root,
        DrawingView drawView,AppCompatEditText etTextMain,AppCompatImageView ivAlignCenter,AppCompatImageView ivAlignEnd,AppCompatImageView ivAlignStart,AppCompatImageView ivEnterApply,AppCompatImageView ivEnterCancel,AppCompatImageView ivSelected,RelativeLayout llEnterTextMain,LinearLayoutCompat llTextAlignment,AdsBannerBinding rlAds,ConstraintLayout rlBitmap,StickerView svDrawImage,MarkUpToolbarBinding tbBottomFunction,DrawToolsBinding tbDrawMarkUp,SaveToolbarBinding tbMain,StickerListBinding tbStickerMarkUp,TextFunctionsBinding tbTextMarkUp    ) {
        this.root = root;
        this.drawView = drawView;this.etTextMain = etTextMain;this.ivAlignCenter = ivAlignCenter;this.ivAlignEnd = ivAlignEnd;this.ivAlignStart = ivAlignStart;this.ivEnterApply = ivEnterApply;this.ivEnterCancel = ivEnterCancel;this.ivSelected = ivSelected;this.llEnterTextMain = llEnterTextMain;this.llTextAlignment = llTextAlignment;this.rlAds = rlAds;this.rlBitmap = rlBitmap;this.svDrawImage = svDrawImage;this.tbBottomFunction = tbBottomFunction;this.tbDrawMarkUp = tbDrawMarkUp;this.tbMain = tbMain;this.tbStickerMarkUp = tbStickerMarkUp;this.tbTextMarkUp = tbTextMarkUp;    }

    public RelativeLayout getRoot() {
        return this.root;
    }

    /**
     * Requires rootView to be a RelativeLayout whose descendants carry all eighteen ids; checks
     * run in declaration order and stop at the first miss.
     */
    public static MarkupPhotoBinding bind(View rootView) {
        
        // Left unassigned here; Java accepts its use after the block because an assignment
        // precedes every break, so on that path it always names the lookup that failed.
        int id;
        
        // Each lookup records its id first, so a missing view can be reported by name.
        missingId: {
        
        id = R.id.drawView;
        // findChildViewById returns null, not an exception, when the id is absent; its generic
        // return type is inferred from the variable, so a view of another class under this id
        // throws ClassCastException at this assignment instead.
        DrawingView drawView = ViewBindings.findChildViewById(rootView, id);
        if (drawView == null) {
            break missingId;
        }
        
        id = R.id.etTextMain;
        AppCompatEditText etTextMain = ViewBindings.findChildViewById(rootView, id);
        if (etTextMain == null) {
            break missingId;
        }
        
        id = R.id.ivAlignCenter;
        AppCompatImageView ivAlignCenter = ViewBindings.findChildViewById(rootView, id);
        if (ivAlignCenter == null) {
            break missingId;
        }
        
        id = R.id.ivAlignEnd;
        AppCompatImageView ivAlignEnd = ViewBindings.findChildViewById(rootView, id);
        if (ivAlignEnd == null) {
            break missingId;
        }
        
        id = R.id.ivAlignStart;
        AppCompatImageView ivAlignStart = ViewBindings.findChildViewById(rootView, id);
        if (ivAlignStart == null) {
            break missingId;
        }
        
        id = R.id.ivEnterApply;
        AppCompatImageView ivEnterApply = ViewBindings.findChildViewById(rootView, id);
        if (ivEnterApply == null) {
            break missingId;
        }
        
        id = R.id.ivEnterCancel;
        AppCompatImageView ivEnterCancel = ViewBindings.findChildViewById(rootView, id);
        if (ivEnterCancel == null) {
            break missingId;
        }
        
        id = R.id.ivSelected;
        AppCompatImageView ivSelected = ViewBindings.findChildViewById(rootView, id);
        if (ivSelected == null) {
            break missingId;
        }
        
        id = R.id.llEnterTextMain;
        RelativeLayout llEnterTextMain = ViewBindings.findChildViewById(rootView, id);
        if (llEnterTextMain == null) {
            break missingId;
        }
        
        id = R.id.llTextAlignment;
        LinearLayoutCompat llTextAlignment = ViewBindings.findChildViewById(rootView, id);
        if (llTextAlignment == null) {
            break missingId;
        }
        
        id = R.id.rlAds;
        // Kept as a plain View because only its nested binding is stored; the null check comes
        // before AdsBannerBinding.bind so a missing include is reported under rlAds.
        View rlAds = ViewBindings.findChildViewById(rootView, id);
        if (rlAds == null) {
            break missingId;
        }
        // Runs at once, so the included layout's own children are checked before the remaining ids
        // here; any exception from the nested bind leaves this method directly and skips the
        // missing-id message below.
        AdsBannerBinding binding_rlAds = AdsBannerBinding.bind(rlAds);
        
        id = R.id.rlBitmap;
        ConstraintLayout rlBitmap = ViewBindings.findChildViewById(rootView, id);
        if (rlBitmap == null) {
            break missingId;
        }
        
        id = R.id.svDrawImage;
        StickerView svDrawImage = ViewBindings.findChildViewById(rootView, id);
        if (svDrawImage == null) {
            break missingId;
        }
        
        id = R.id.tbBottomFunction;
        View tbBottomFunction = ViewBindings.findChildViewById(rootView, id);
        if (tbBottomFunction == null) {
            break missingId;
        }
        MarkUpToolbarBinding binding_tbBottomFunction = MarkUpToolbarBinding.bind(tbBottomFunction);
        
        id = R.id.tbDrawMarkUp;
        View tbDrawMarkUp = ViewBindings.findChildViewById(rootView, id);
        if (tbDrawMarkUp == null) {
            break missingId;
        }
        DrawToolsBinding binding_tbDrawMarkUp = DrawToolsBinding.bind(tbDrawMarkUp);
        
        // The only id here taken from com.module.R; if that view is absent, id holds this value
        // when the break reaches the error path.
        id = com.module.R.id.tbMain;
        View tbMain = ViewBindings.findChildViewById(rootView, id);
        if (tbMain == null) {
            break missingId;
        }
        SaveToolbarBinding binding_tbMain = SaveToolbarBinding.bind(tbMain);
        
        id = R.id.tbStickerMarkUp;
        View tbStickerMarkUp = ViewBindings.findChildViewById(rootView, id);
        if (tbStickerMarkUp == null) {
            break missingId;
        }
        StickerListBinding binding_tbStickerMarkUp = StickerListBinding.bind(tbStickerMarkUp);
        
        id = R.id.tbTextMarkUp;
        View tbTextMarkUp = ViewBindings.findChildViewById(rootView, id);
        if (tbTextMarkUp == null) {
            break missingId;
        }
        TextFunctionsBinding binding_tbTextMarkUp = TextFunctionsBinding.bind(tbTextMarkUp);
        
        
        // Reached only when all eighteen checks passed; the cast still throws ClassCastException
        // if rootView is not a RelativeLayout.
        return new MarkupPhotoBinding((RelativeLayout) rootView
                ,drawView, etTextMain, ivAlignCenter, ivAlignEnd, ivAlignStart, ivEnterApply, ivEnterCancel, ivSelected, llEnterTextMain, llTextAlignment, binding_rlAds, rlBitmap, svDrawImage, binding_tbBottomFunction, binding_tbDrawMarkUp, binding_tbMain, binding_tbStickerMarkUp, binding_tbTextMarkUp
        );
        
        }
        
        // Runs only after a break, since a full pass returns inside the block; e.g. with
        // etTextMain absent, drawView was found, id equals R.id.etTextMain, and the message ends
        // with that id's full resource name in package:id/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Passes no parent, so the root gets no layout params from a parent and is never attached.
     */
    public static MarkupPhotoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MarkupPhotoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflates with false so the returned view is the layout root itself, then attaches
        // by hand; passing true to the inflater would return the parent instead, which bind could
        // not use.
        View root = inflater.inflate(R.layout.activity_markup_photo, parent, false);
        // A true flag needs a non-null parent; addView runs before bind, so a layout missing an id
        // is already attached when the exception is thrown.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
