/*
 * Builds a typed holder for the views of the activity_banner_text_settings layout. inflate creates
 * the view tree and hands its root to bind, which looks up each required child by id and passes
 * them all to the private constructor. Two children, rlAds and tbMain, are wrapped in their own
 * nested bindings instead of being stored as raw views. The first id whose view cannot be found
 * stops binding with a NullPointerException naming that resource, so any binding that exists has
 * every field filled. Callers use getRoot to place the tree and the public fields to reach
 * individual controls.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;

import com.lorronia.screenshotrecorder.R;

import androidx.viewbinding.ViewBindings;

public final class BannerTextSettingsBinding {
  /**
   * Holds the view given to bind, cast to RelativeLayout, so getRoot hands back exactly the object
   * that was bound.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public view field below is found under the root by its id in bind; once a binding exists
   * none of them is null, because bind throws before construction when a lookup fails.
   */
  @NonNull
  public final AppCompatImageView ivBgColor;

  @NonNull
  public final AppCompatImageView ivBorderColor;

  @NonNull
  public final AppCompatImageView ivBorderThickness;

  @NonNull
  public final LinearLayoutCompat ivBorderThicknessSelect;

  @NonNull
  public final AppCompatImageView ivTextColor;

  @NonNull
  public final AppCompatImageView ivTextSize;

  @NonNull
  public final LinearLayoutCompat llBackgroundColorSelect;

  @NonNull
  public final LinearLayoutCompat llBackgroundColorSelected;

  @NonNull
  public final LinearLayoutCompat llBorderColorSelect;

  @NonNull
  public final LinearLayoutCompat llBorderColorSelected;

  @NonNull
  public final LinearLayoutCompat llLockPosition;

  @NonNull
  public final LinearLayoutCompat llPreviewBackground;

  @NonNull
  public final LinearLayoutCompat llPreviewBorder;

  @NonNull
  public final LinearLayoutCompat llShowText;

  @NonNull
  public final LinearLayoutCompat llTextColorSelect;

  @NonNull
  public final LinearLayoutCompat llTextColorSelected;

  @NonNull
  public final LinearLayoutCompat llTextForBanner;

  @NonNull
  public final LinearLayoutCompat llTextSizeSelect;

  /**
   * Not a raw view but a nested binding over the rlAds child, whose layout field is that same
   * child cast to RelativeLayout.
   */
  @NonNull
  public final AdsBannerBinding rlAds;

  @NonNull
  public final AppCompatSeekBar sbTextSize;

  @NonNull
  public final AppCompatSeekBar sbThickness;

  @NonNull
  public final SwitchCompat swLockPosition;

  @NonNull
  public final SwitchCompat swShowText;

  /**
   * A nested binding over the tbMain child, whose id is taken from the R class of com.module and
   * not from this layout's own R.
   */
  @NonNull
  public final ToolbarBinding tbMain;

  @NonNull
  public final AppCompatTextView tvBackgroundColorSelected;

  @NonNull
  public final AppCompatTextView tvBorderColorSelected;

  @NonNull
  public final AppCompatTextView tvBorderThickness;

  @NonNull
  public final AppCompatTextView tvPreview;

  @NonNull
  public final AppCompatTextView tvPreviewForBanner;

  @NonNull
  public final AppCompatTextView tvTextColorSelected;

  @NonNull
  public final AppCompatTextView tvTextSize;

  private BannerTextSettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView ivBgColor, @NonNull AppCompatImageView ivBorderColor,
      @NonNull AppCompatImageView ivBorderThickness,
      @NonNull LinearLayoutCompat ivBorderThicknessSelect,
      @NonNull AppCompatImageView ivTextColor, @NonNull AppCompatImageView ivTextSize,
      @NonNull LinearLayoutCompat llBackgroundColorSelect,
      @NonNull LinearLayoutCompat llBackgroundColorSelected,
      @NonNull LinearLayoutCompat llBorderColorSelect,
      @NonNull LinearLayoutCompat llBorderColorSelected,
      @NonNull LinearLayoutCompat llLockPosition, @NonNull LinearLayoutCompat llPreviewBackground,
      @NonNull LinearLayoutCompat llPreviewBorder, @NonNull LinearLayoutCompat llShowText,
      @NonNull LinearLayoutCompat llTextColorSelect,
      @NonNull LinearLayoutCompat llTextColorSelected,
      @NonNull LinearLayoutCompat llTextForBanner, @NonNull LinearLayoutCompat llTextSizeSelect,
      @NonNull AdsBannerBinding rlAds, @NonNull AppCompatSeekBar sbTextSize,
      @NonNull AppCompatSeekBar sbThickness, @NonNull SwitchCompat swLockPosition,
      @NonNull SwitchCompat swShowText, @NonNull ToolbarBinding tbMain,
      @NonNull AppCompatTextView tvBackgroundColorSelected,
      @NonNull AppCompatTextView tvBorderColorSelected,
      @NonNull AppCompatTextView tvBorderThickness, @NonNull AppCompatTextView tvPreview,
      @NonNull AppCompatTextView tvPreviewForBanner,
      @NonNull AppCompatTextView tvTextColorSelected, @NonNull AppCompatTextView tvTextSize) {
    this.rootView = rootView;
    this.ivBgColor = ivBgColor;
    this.ivBorderColor = ivBorderColor;
    this.ivBorderThickness = ivBorderThickness;
    this.ivBorderThicknessSelect = ivBorderThicknessSelect;
    this.ivTextColor = ivTextColor;
    this.ivTextSize = ivTextSize;
    this.llBackgroundColorSelect = llBackgroundColorSelect;
    this.llBackgroundColorSelected = llBackgroundColorSelected;
    this.llBorderColorSelect = llBorderColorSelect;
    this.llBorderColorSelected = llBorderColorSelected;
    this.llLockPosition = llLockPosition;
    this.llPreviewBackground = llPreviewBackground;
    this.llPreviewBorder = llPreviewBorder;
    this.llShowText = llShowText;
    this.llTextColorSelect = llTextColorSelect;
    this.llTextColorSelected = llTextColorSelected;
    this.llTextForBanner = llTextForBanner;
    this.llTextSizeSelect = llTextSizeSelect;
    this.rlAds = rlAds;
    this.sbTextSize = sbTextSize;
    this.sbThickness = sbThickness;
    this.swLockPosition = swLockPosition;
    this.swShowText = swShowText;
    this.tbMain = tbMain;
    this.tvBackgroundColorSelected = tvBackgroundColorSelected;
    this.tvBorderColorSelected = tvBorderColorSelected;
    this.tvBorderThickness = tvBorderThickness;
    this.tvPreview = tvPreview;
    this.tvPreviewForBanner = tvPreviewForBanner;
    this.tvTextColorSelected = tvTextColorSelected;
    this.tvTextSize = tvTextSize;
  }

  /**
   * Returns the tree's root, which is the view the caller attaches or sets as content; the fields
   * all live beneath it.
   */
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout params from a container
   * and the caller must place getRoot in the hierarchy itself.
   */
  @NonNull
  public static BannerTextSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BannerTextSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets attachToRoot false so it returns the layout's own root and not the
    // parent; when a parent is given it is still used to generate layout params for that root.
    View root = inflater.inflate(R.layout.activity_banner_text_settings, parent, false);
    // Attaching is done by hand after inflation, so attachToParent true needs a non-null parent or
    // addView fails with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attaching, so if a required view is missing, bind throws while the
    // root is already a child of the parent.
    return bind(root);
  }

  /**
   * Looks up each required child in a fixed order and builds the binding only when all 31 are
   * present; a view that has the right id but the wrong class fails with ClassCastException at its
   * assignment instead of the missing-view path.
   */
  @NonNull
  public static BannerTextSettingsBinding bind(@NonNull View rootView) {
    // Assigned before every lookup, so when a break leaves the block below it still holds the id
    // of the view that was not found.
    int id;
    // Any null lookup breaks out of this labeled block to the throw after it; only when every
    // lookup succeeds does the return inside run.
    missingId: {
      id = R.id.ivBgColor;
      // findChildViewById is generic, so the type of the variable decides the cast applied to the
      // found view.
      AppCompatImageView ivBgColor = ViewBindings.findChildViewById(rootView, id);
      if (ivBgColor == null) {
        break missingId;
      }

      id = R.id.ivBorderColor;
      AppCompatImageView ivBorderColor = ViewBindings.findChildViewById(rootView, id);
      if (ivBorderColor == null) {
        break missingId;
      }

      id = R.id.ivBorderThickness;
      AppCompatImageView ivBorderThickness = ViewBindings.findChildViewById(rootView, id);
      if (ivBorderThickness == null) {
        break missingId;
      }

      id = R.id.ivBorderThicknessSelect;
      LinearLayoutCompat ivBorderThicknessSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivBorderThicknessSelect == null) {
        break missingId;
      }

      id = R.id.ivTextColor;
      AppCompatImageView ivTextColor = ViewBindings.findChildViewById(rootView, id);
      if (ivTextColor == null) {
        break missingId;
      }

      id = R.id.ivTextSize;
      AppCompatImageView ivTextSize = ViewBindings.findChildViewById(rootView, id);
      if (ivTextSize == null) {
        break missingId;
      }

      id = R.id.llBackgroundColorSelect;
      LinearLayoutCompat llBackgroundColorSelect = ViewBindings.findChildViewById(rootView, id);
      if (llBackgroundColorSelect == null) {
        break missingId;
      }

      id = R.id.llBackgroundColorSelected;
      LinearLayoutCompat llBackgroundColorSelected = ViewBindings.findChildViewById(rootView, id);
      if (llBackgroundColorSelected == null) {
        break missingId;
      }

      id = R.id.llBorderColorSelect;
      LinearLayoutCompat llBorderColorSelect = ViewBindings.findChildViewById(rootView, id);
      if (llBorderColorSelect == null) {
        break missingId;
      }

      id = R.id.llBorderColorSelected;
      LinearLayoutCompat llBorderColorSelected = ViewBindings.findChildViewById(rootView, id);
      if (llBorderColorSelected == null) {
        break missingId;
      }

      id = R.id.llLockPosition;
      LinearLayoutCompat llLockPosition = ViewBindings.findChildViewById(rootView, id);
      if (llLockPosition == null) {
        break missingId;
      }

      id = R.id.llPreviewBackgound;
      LinearLayoutCompat llPreviewBackground = ViewBindings.findChildViewById(rootView, id);
      if (llPreviewBackground == null) {
        break missingId;
      }

      id = R.id.llPreviewBorder;
      LinearLayoutCompat llPreviewBorder = ViewBindings.findChildViewById(rootView, id);
      if (llPreviewBorder == null) {
        break missingId;
      }

      id = R.id.llShowText;
      LinearLayoutCompat llShowText = ViewBindings.findChildViewById(rootView, id);
      if (llShowText == null) {
        break missingId;
      }

      id = R.id.llTextColorSelect;
      LinearLayoutCompat llTextColorSelect = ViewBindings.findChildViewById(rootView, id);
      if (llTextColorSelect == null) {
        break missingId;
      }

      id = R.id.llTextColorSelected;
      LinearLayoutCompat llTextColorSelected = ViewBindings.findChildViewById(rootView, id);
      if (llTextColorSelected == null) {
        break missingId;
      }

      id = R.id.llTextForBanner;
      LinearLayoutCompat llTextForBanner = ViewBindings.findChildViewById(rootView, id);
      if (llTextForBanner == null) {
        break missingId;
      }

      id = R.id.llTextSizeSelect;
      LinearLayoutCompat llTextSizeSelect = ViewBindings.findChildViewById(rootView, id);
      if (llTextSizeSelect == null) {
        break missingId;
      }

      id = R.id.rlAds;
      // Fetched as a plain View because AdsBannerBinding.bind does its own cast to RelativeLayout,
      // so a root of another type throws ClassCastException there.
      View rlAds = ViewBindings.findChildViewById(rootView, id);
      if (rlAds == null) {
        break missingId;
      }
      // The nested binding is built at once, before the remaining lookups, so it is created and
      // then discarded if a later view turns out to be missing.
      AdsBannerBinding binding_rlAds = AdsBannerBinding.bind(rlAds);

      id = R.id.sbTextSize;
      AppCompatSeekBar sbTextSize = ViewBindings.findChildViewById(rootView, id);
      if (sbTextSize == null) {
        break missingId;
      }

      id = R.id.sbThickness;
      AppCompatSeekBar sbThickness = ViewBindings.findChildViewById(rootView, id);
      if (sbThickness == null) {
        break missingId;
      }

      id = R.id.swLockPosition;
      SwitchCompat swLockPosition = ViewBindings.findChildViewById(rootView, id);
      if (swLockPosition == null) {
        break missingId;
      }

      id = R.id.swShowText;
      SwitchCompat swShowText = ViewBindings.findChildViewById(rootView, id);
      if (swShowText == null) {
        break missingId;
      }

      // This id constant comes from com.module.R, unlike the other ids here, which come from this
      // layout's R.
      id = com.module.R.id.tbMain;
      View tbMain = ViewBindings.findChildViewById(rootView, id);
      if (tbMain == null) {
        break missingId;
      }
      // Built before the tv lookups that follow, so a missing text view still causes this nested
      // binding to be thrown away with the rest.
      ToolbarBinding binding_tbMain = ToolbarBinding.bind(tbMain);

      id = R.id.tvBackgroundColorSelected;
      AppCompatTextView tvBackgroundColorSelected = ViewBindings.findChildViewById(rootView, id);
      if (tvBackgroundColorSelected == null) {
        break missingId;
      }

      id = R.id.tvBorderColorSelected;
      AppCompatTextView tvBorderColorSelected = ViewBindings.findChildViewById(rootView, id);
      if (tvBorderColorSelected == null) {
        break missingId;
      }

      id = R.id.tvBorderThickness;
      AppCompatTextView tvBorderThickness = ViewBindings.findChildViewById(rootView, id);
      if (tvBorderThickness == null) {
        break missingId;
      }

      id = R.id.tvPreview;
      AppCompatTextView tvPreview = ViewBindings.findChildViewById(rootView, id);
      if (tvPreview == null) {
        break missingId;
      }

      id = R.id.tvPreviewForBanner;
      AppCompatTextView tvPreviewForBanner = ViewBindings.findChildViewById(rootView, id);
      if (tvPreviewForBanner == null) {
        break missingId;
      }

      id = R.id.tvTextColorSelected;
      AppCompatTextView tvTextColorSelected = ViewBindings.findChildViewById(rootView, id);
      if (tvTextColorSelected == null) {
        break missingId;
      }

      id = R.id.tvTextSize;
      AppCompatTextView tvTextSize = ViewBindings.findChildViewById(rootView, id);
      if (tvTextSize == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, after all lookups, so a root of another type
      // with all children present throws ClassCastException instead of the missing-view error.
      return new BannerTextSettingsBinding((RelativeLayout) rootView, ivBgColor, ivBorderColor,
          ivBorderThickness, ivBorderThicknessSelect, ivTextColor, ivTextSize,
          llBackgroundColorSelect, llBackgroundColorSelected, llBorderColorSelect,
          llBorderColorSelected, llLockPosition, llPreviewBackground, llPreviewBorder, llShowText,
          llTextColorSelect, llTextColorSelected, llTextForBanner, llTextSizeSelect,
          binding_rlAds, sbTextSize, sbThickness, swLockPosition, swShowText, binding_tbMain,
          tvBackgroundColorSelected, tvBorderColorSelected, tvBorderThickness, tvPreview,
          tvPreviewForBanner, tvTextColorSelected, tvTextSize);
    }
    // Reached only through a break. For example, if sbThickness is absent, every lookup through
    // rlAds succeeds, id holds R.id.sbThickness when the break fires, and getResourceName turns
    // that int into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The same exception type and message prefix appear in every multi-view binding here, so
    // callers see one failure shape for any missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
