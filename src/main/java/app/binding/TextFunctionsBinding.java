/*
 * Binds a text toolbar layout whose root is a LinearLayoutCompat. bind checks twelve child ids in
 * declaration order, takes container from the root itself, and wraps two included layouts in
 * BlurSettingsBinding and FontStyleListBinding. The first missing id ends the search with a
 * NullPointerException naming it. There is no inflate method, so this binding is built only from a
 * view that is already inflated, as MarkupPhotoBinding does for tbTextMarkUp.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBindings;

import com.lorronia.screenshotrecorder.R;

/**
 * A Binding Wrapper for a text markup toolbar layout
 * <ul>
 * <li>Root: androidx.appcompat.widget.LinearLayoutCompat (LinearLayoutCompat)</li>
 * </ul>
 */
public final class TextFunctionsBinding {

    private final LinearLayoutCompat root;

    /**
     * The view under clColorText must be a RelativeLayout, or the lookup's assignment throws
     * ClassCastException.
     */
    public final RelativeLayout clColorText;

    /**
     * The root itself, not a looked-up child; root is private with no getter here, so container is
     * the public handle on that view.
     */
    public final LinearLayoutCompat container;

    public final AppCompatImageView ivKeypad;

    public final AppCompatImageView ivTextApply;

    public final AppCompatImageView ivTextBold;

    public final AppCompatImageView ivTextCancel;

    public final AppCompatImageView ivTextItalic;

    public final AppCompatImageView ivTextShadow;

    public final AppCompatImageView ivTextStyle;

    public final LinearLayoutCompat llTextColorSelected;

    public final LinearLayoutCompat llTextFunctions;

    /**
     * Nested bindings built from the views with ids tbFontShadow and tbFontStyle; their children
     * are reached through these objects.
     */
    public final BlurSettingsBinding tbFontShadow;

    public final FontStyleListBinding tbFontStyle;

    private TextFunctionsBinding(
        LinearLayoutCompat root,
        RelativeLayout clColorText,LinearLayoutCompat container,AppCompatImageView ivKeypad,AppCompatImageView ivTextApply,AppCompatImageView ivTextBold,AppCompatImageView ivTextCancel,AppCompatImageView ivTextItalic,AppCompatImageView ivTextShadow,AppCompatImageView ivTextStyle,LinearLayoutCompat llTextColorSelected,LinearLayoutCompat llTextFunctions,BlurSettingsBinding tbFontShadow,FontStyleListBinding tbFontStyle    ) {
        this.root = root;
        this.clColorText = clColorText;this.container = container;this.ivKeypad = ivKeypad;this.ivTextApply = ivTextApply;this.ivTextBold = ivTextBold;this.ivTextCancel = ivTextCancel;this.ivTextItalic = ivTextItalic;this.ivTextShadow = ivTextShadow;this.ivTextStyle = ivTextStyle;this.llTextColorSelected = llTextColorSelected;this.llTextFunctions = llTextFunctions;this.tbFontShadow = tbFontShadow;this.tbFontStyle = tbFontStyle;    }

    /**
     * Requires a LinearLayoutCompat root; unlike the full-screen bindings, this type is first
     * checked in the middle of the lookups.
     */
    public static TextFunctionsBinding bind(View rootView) {
        
        int id;
        
        // Each lookup records its id first, so a missing view can be reported by name.
        missingId: {
        
        id = R.id.clColorText;
        RelativeLayout clColorText = ViewBindings.findChildViewById(rootView, id);
        if (clColorText == null) {
            break missingId;
        }
        
        // Checks no id: the cast runs only after clColorText is found, so a wrong root type shows
        // up as ClassCastException rather than the missing-id message.
        LinearLayoutCompat container = (LinearLayoutCompat) rootView;
        
        id = R.id.ivKeypad;
        AppCompatImageView ivKeypad = ViewBindings.findChildViewById(rootView, id);
        if (ivKeypad == null) {
            break missingId;
        }
        
        id = R.id.ivTextApply;
        AppCompatImageView ivTextApply = ViewBindings.findChildViewById(rootView, id);
        if (ivTextApply == null) {
            break missingId;
        }
        
        id = R.id.ivTextBold;
        AppCompatImageView ivTextBold = ViewBindings.findChildViewById(rootView, id);
        if (ivTextBold == null) {
            break missingId;
        }
        
        id = R.id.ivTextCancel;
        AppCompatImageView ivTextCancel = ViewBindings.findChildViewById(rootView, id);
        if (ivTextCancel == null) {
            break missingId;
        }
        
        id = R.id.ivTextItalic;
        AppCompatImageView ivTextItalic = ViewBindings.findChildViewById(rootView, id);
        if (ivTextItalic == null) {
            break missingId;
        }
        
        id = R.id.ivTextShadow;
        AppCompatImageView ivTextShadow = ViewBindings.findChildViewById(rootView, id);
        if (ivTextShadow == null) {
            break missingId;
        }
        
        id = R.id.ivTextStyle;
        AppCompatImageView ivTextStyle = ViewBindings.findChildViewById(rootView, id);
        if (ivTextStyle == null) {
            break missingId;
        }
        
        id = R.id.llTextColorSelected;
        LinearLayoutCompat llTextColorSelected = ViewBindings.findChildViewById(rootView, id);
        if (llTextColorSelected == null) {
            break missingId;
        }
        
        id = R.id.llTextFunctions;
        LinearLayoutCompat llTextFunctions = ViewBindings.findChildViewById(rootView, id);
        if (llTextFunctions == null) {
            break missingId;
        }
        
        id = R.id.tbFontShadow;
        View tbFontShadow = ViewBindings.findChildViewById(rootView, id);
        if (tbFontShadow == null) {
            break missingId;
        }
        // The shadow layout's own children are checked here, before tbFontStyle; an exception from
        // this nested bind leaves this method directly.
        BlurSettingsBinding binding_tbFontShadow = BlurSettingsBinding.bind(tbFontShadow);
        
        id = R.id.tbFontStyle;
        View tbFontStyle = ViewBindings.findChildViewById(rootView, id);
        if (tbFontStyle == null) {
            break missingId;
        }
        FontStyleListBinding binding_tbFontStyle = FontStyleListBinding.bind(tbFontStyle);
        
        
        // Every check passed; the root is cast again for the private field, giving the same object
        // as container.
        return new TextFunctionsBinding((LinearLayoutCompat) rootView
                ,clColorText, container, ivKeypad, ivTextApply, ivTextBold, ivTextCancel, ivTextItalic, ivTextShadow, ivTextStyle, llTextColorSelected, llTextFunctions, binding_tbFontShadow, binding_tbFontStyle
        );
        
        }
        
        // e.g. if ivTextBold is missing, clColorText, ivKeypad and ivTextApply were found, id is
        // R.id.ivTextBold, and its full resource name ends the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
