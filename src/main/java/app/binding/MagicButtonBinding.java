/*
 * Builds one object that holds typed references to every required view of the
 * activity_magic_button layout, and fails fast if any of them is absent. Callers either use
 * inflate, which inflates the layout, optionally attaches it to a parent and then hands the root
 * to bind, or call bind directly on a root that is already inflated. bind resolves each id in a
 * fixed order and wraps the two included sub-layouts in their own bindings. Only after every
 * lookup succeeds does it pass all references to the private constructor, so a returned instance
 * never needs null checks on its fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;

import com.lorronia.screenshotrecorder.R;
import com.skydoves.powerspinner.PowerSpinnerView;

import androidx.viewbinding.ViewBindings;

/**
 * The only way to get an instance is through bind, because the constructor is private. bind throws
 * before construction whenever a lookup returns null, so every public field of an instance is
 * non-null.
 */
public final class MagicButtonBinding {
  /**
   * This is the view that was passed to bind, cast to RelativeLayout. It is exposed only through
   * getRoot.
   */
  private final RelativeLayout rootView;

  /**
   * Built by AdsBannerBinding.bind from the view found under R.id.rlAds. The views inside that
   * included layout are reached through this nested binding, not through fields of this class.
   */
  public final AdsBannerBinding adBanner;

  public final AppCompatImageView bannerTextImage;

  public final AppCompatImageView bgColorImage;

  public final LinearLayoutCompat backgroundColorSelectLayout;

  public final LinearLayoutCompat backgroundColorSelectedLayout;

  public final AppCompatTextView backgroundColorSelectedText;

  public final RelativeLayout bannerTextLayout;

  public final LinearLayoutCompat doubleTapSelectLayout;

  /**
   * Filled from R.id.spDoubleTapSelect, although the constructor parameter for it is named
   * doubleTapSpinner.
   */
  public final PowerSpinnerView spDoubleTapSelect;

  public final AppCompatImageView lockPositionImage;

  public final RelativeLayout lockPositionLayout;

  public final RelativeLayout logoImageLayout;

  public final LinearLayoutCompat longPressSelectLayout;

  public final PowerSpinnerView spLongPressSelect;

  public final AppCompatImageView longPressImage;

  public final RelativeLayout magicButtonLayout;

  public final AppCompatTextView opacityText;

  public final LinearLayoutCompat opacitySelectLayout;

  public final AppCompatImageView opacityImage;

  public final AppCompatTextView resizeText;

  public final LinearLayoutCompat resizeLayout;

  public final AppCompatImageView resizeImage;

  public final AppCompatImageView singleTapImage;

  public final LinearLayoutCompat showMagicButtonLayout;

  public final LinearLayoutCompat singleTapSelectLayout;

  public final PowerSpinnerView spSingleTapSelect;

  public final AppCompatImageView swipeLeftRightImage;

  public final LinearLayoutCompat swipeLeftRightLayout;

  public final LinearLayoutCompat textColorSelectLayout;

  public final LinearLayoutCompat textColorSelectedLayout;

  public final AppCompatTextView textColorSelectedText;

  public final AppCompatImageView textColorImage;

  public final SwitchCompat lockPositionSwitch;

  public final SwitchCompat showMagicButtonSwitch;

  /**
   * Filled from R.id.sbOpacity through the constructor parameter opacitySeekBar. The sbResize
   * field is filled the same way from R.id.sbResize through resizeSeekBar.
   */
  public final AppCompatSeekBar sbOpacity;

  public final AppCompatSeekBar sbResize;

  public final PowerSpinnerView spSwipeLeftRight;

  /**
   * Built by ToolbarBinding.bind from the view whose id comes from com.module.R rather than from
   * this app's R class.
   */
  public final ToolbarBinding toolbar;

  /**
   * Arguments are stored by position, and many neighbouring parameters share a type, such as runs
   * of AppCompatImageView and LinearLayoutCompat. Reordering a parameter here, or an argument in
   * the call in bind, still compiles but silently stores one view under another view's field. The
   * four spinner parameters are stored under differently named fields: doubleTapSpinner becomes
   * spDoubleTapSelect, longPressSpinner becomes spLongPressSelect, singleTapSpinner becomes
   * spSingleTapSelect, and swipeLeftRightSpinner becomes spSwipeLeftRight.
   */
  private MagicButtonBinding(RelativeLayout rootView, AdsBannerBinding adBanner,
      AppCompatImageView bannerTextImage, AppCompatImageView bgColorImage,
      LinearLayoutCompat backgroundColorSelectLayout,
      LinearLayoutCompat backgroundColorSelectedLayout,
      AppCompatTextView backgroundColorSelectedText,
      RelativeLayout bannerTextLayout, LinearLayoutCompat doubleTapSelectLayout,
      PowerSpinnerView doubleTapSpinner, AppCompatImageView lockPositionImage,
      RelativeLayout lockPositionLayout, RelativeLayout logoImageLayout,
      LinearLayoutCompat longPressSelectLayout,
      PowerSpinnerView longPressSpinner, AppCompatImageView longPressImage,
      RelativeLayout magicButtonLayout, AppCompatTextView opacityText,
      LinearLayoutCompat opacitySelectLayout, AppCompatImageView opacityImage,
      AppCompatTextView resizeText, LinearLayoutCompat resizeLayout,
      AppCompatImageView resizeImage, AppCompatImageView singleTapImage,
      LinearLayoutCompat showMagicButtonLayout,
      LinearLayoutCompat singleTapSelectLayout,
      PowerSpinnerView singleTapSpinner, AppCompatImageView swipeLeftRightImage,
      LinearLayoutCompat swipeLeftRightLayout,
      LinearLayoutCompat textColorSelectLayout,
      LinearLayoutCompat textColorSelectedLayout,
      AppCompatTextView textColorSelectedText, AppCompatImageView textColorImage,
      SwitchCompat lockPositionSwitch, SwitchCompat showMagicButtonSwitch,
      AppCompatSeekBar opacitySeekBar, AppCompatSeekBar resizeSeekBar,
      PowerSpinnerView swipeLeftRightSpinner, ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.adBanner = adBanner;
    this.bannerTextImage = bannerTextImage;
    this.bgColorImage = bgColorImage;
    this.backgroundColorSelectLayout = backgroundColorSelectLayout;
    this.backgroundColorSelectedLayout = backgroundColorSelectedLayout;
    this.backgroundColorSelectedText = backgroundColorSelectedText;
    this.bannerTextLayout = bannerTextLayout;
    this.doubleTapSelectLayout = doubleTapSelectLayout;
    this.spDoubleTapSelect = doubleTapSpinner;
    this.lockPositionImage = lockPositionImage;
    this.lockPositionLayout = lockPositionLayout;
    this.logoImageLayout = logoImageLayout;
    this.longPressSelectLayout = longPressSelectLayout;
    this.spLongPressSelect = longPressSpinner;
    this.longPressImage = longPressImage;
    this.magicButtonLayout = magicButtonLayout;
    this.opacityText = opacityText;
    this.opacitySelectLayout = opacitySelectLayout;
    this.opacityImage = opacityImage;
    this.resizeText = resizeText;
    this.resizeLayout = resizeLayout;
    this.resizeImage = resizeImage;
    this.singleTapImage = singleTapImage;
    this.showMagicButtonLayout = showMagicButtonLayout;
    this.singleTapSelectLayout = singleTapSelectLayout;
    this.spSingleTapSelect = singleTapSpinner;
    this.swipeLeftRightImage = swipeLeftRightImage;
    this.swipeLeftRightLayout = swipeLeftRightLayout;
    this.textColorSelectLayout = textColorSelectLayout;
    this.textColorSelectedLayout = textColorSelectedLayout;
    this.textColorSelectedText = textColorSelectedText;
    this.textColorImage = textColorImage;
    this.lockPositionSwitch = lockPositionSwitch;
    this.showMagicButtonSwitch = showMagicButtonSwitch;
    this.sbOpacity = opacitySeekBar;
    this.sbResize = resizeSeekBar;
    this.spSwipeLeftRight = swipeLeftRightSpinner;
    this.toolbar = toolbar;
  }

  /**
   * Returns the exact view that bind received. When the binding comes from inflate, that view is
   * the inflated layout root, not the parent it may have been added to.
   */
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout's root attributes are not turned into LayoutParams and
   * nothing is attached. The caller must place getRoot() into a hierarchy itself.
   */
  public static MagicButtonBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, or parent.addView throws
   * NullPointerException. When attachToParent is false, parent may be null; if it is given, it
   * only supplies the LayoutParams for the root.
   */
  public static MagicButtonBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, so that inflate returns the layout root itself instead
    // of the parent. The attach is then done by hand, and bind receives the real root.
    View root = inflater.inflate(R.layout.activity_magic_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach. If a required view is missing, the exception is thrown while the
    // new layout is already inside parent.
    return bind(root);
  }

  /**
   * Each step looks for an id under rootView using ViewBindings.findChildViewById, and the first
   * null result jumps past the return to the throw at the end. Ids are checked in alphabetical
   * order, so when several views are missing the message names the earliest one. For example, if
   * both ivOpacity and sbResize are absent, the exception reports ivOpacity.
   */
  public static MagicButtonBinding bind(View rootView) {
    // Declared outside the labeled block so that the code after the block can still read the id
    // being looked up when the block was left.
    int id;
    // Leaves the block with the id of the first view that is missing.
    missingId: {
      id = R.id.ivBannerText;
      AppCompatImageView bannerTextImage = ViewBindings.findChildViewById(rootView, id);
      if (bannerTextImage == null) {
        break missingId;
      }

      id = R.id.ivBgColor;
      AppCompatImageView bgColorImage = ViewBindings.findChildViewById(rootView, id);
      if (bgColorImage == null) {
        break missingId;
      }

      id = R.id.ivLockPosition;
      AppCompatImageView lockPositionImage = ViewBindings.findChildViewById(rootView, id);
      if (lockPositionImage == null) {
        break missingId;
      }

      id = R.id.ivLongPress;
      AppCompatImageView longPressImage = ViewBindings.findChildViewById(rootView, id);
      if (longPressImage == null) {
        break missingId;
      }

      id = R.id.ivOpacity;
      AppCompatImageView opacityImage = ViewBindings.findChildViewById(rootView, id);
      if (opacityImage == null) {
        break missingId;
      }

      id = R.id.ivResize;
      AppCompatImageView resizeImage = ViewBindings.findChildViewById(rootView, id);
      if (resizeImage == null) {
        break missingId;
      }

      id = R.id.ivSingleTap;
      AppCompatImageView singleTapImage = ViewBindings.findChildViewById(rootView, id);
      if (singleTapImage == null) {
        break missingId;
      }

      id = R.id.ivSwipeLeftRight;
      AppCompatImageView swipeLeftRightImage = ViewBindings.findChildViewById(rootView, id);
      if (swipeLeftRightImage == null) {
        break missingId;
      }

      id = R.id.ivTextColor;
      AppCompatImageView textColorImage = ViewBindings.findChildViewById(rootView, id);
      if (textColorImage == null) {
        break missingId;
      }

      id = R.id.llBackgroundColorSelect;
      LinearLayoutCompat backgroundColorSelectLayout = ViewBindings.findChildViewById(rootView, id);
      if (backgroundColorSelectLayout == null) {
        break missingId;
      }

      id = R.id.llBackgroundColorSelected;
      LinearLayoutCompat backgroundColorSelectedLayout = ViewBindings.findChildViewById(rootView, id);
      if (backgroundColorSelectedLayout == null) {
        break missingId;
      }

      id = R.id.llBannerText;
      RelativeLayout bannerTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (bannerTextLayout == null) {
        break missingId;
      }

      id = R.id.llDoubleTapSelect;
      LinearLayoutCompat doubleTapSelectLayout = ViewBindings.findChildViewById(rootView, id);
      if (doubleTapSelectLayout == null) {
        break missingId;
      }

      id = R.id.llLockPosition;
      RelativeLayout lockPositionLayout = ViewBindings.findChildViewById(rootView, id);
      if (lockPositionLayout == null) {
        break missingId;
      }

      id = R.id.llLogoImage;
      RelativeLayout logoImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (logoImageLayout == null) {
        break missingId;
      }

      id = R.id.llLongPressSelect;
      LinearLayoutCompat longPressSelectLayout = ViewBindings.findChildViewById(rootView, id);
      if (longPressSelectLayout == null) {
        break missingId;
      }

      id = R.id.llMagicButton;
      RelativeLayout magicButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (magicButtonLayout == null) {
        break missingId;
      }

      id = R.id.llOpacitySelect;
      LinearLayoutCompat opacitySelectLayout = ViewBindings.findChildViewById(rootView, id);
      if (opacitySelectLayout == null) {
        break missingId;
      }

      id = R.id.llResize;
      LinearLayoutCompat resizeLayout = ViewBindings.findChildViewById(rootView, id);
      if (resizeLayout == null) {
        break missingId;
      }

      id = R.id.llShowMagicButton;
      LinearLayoutCompat showMagicButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (showMagicButtonLayout == null) {
        break missingId;
      }

      id = R.id.llSingleTapSelect;
      LinearLayoutCompat singleTapSelectLayout = ViewBindings.findChildViewById(rootView, id);
      if (singleTapSelectLayout == null) {
        break missingId;
      }

      id = R.id.llSwipeLeftRight;
      LinearLayoutCompat swipeLeftRightLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLeftRightLayout == null) {
        break missingId;
      }

      id = R.id.llTextColorSelect;
      LinearLayoutCompat textColorSelectLayout = ViewBindings.findChildViewById(rootView, id);
      if (textColorSelectLayout == null) {
        break missingId;
      }

      id = R.id.llTextColorSelected;
      LinearLayoutCompat textColorSelectedLayout = ViewBindings.findChildViewById(rootView, id);
      if (textColorSelectedLayout == null) {
        break missingId;
      }

      id = R.id.rlAds;
      // Kept as a plain View because it is only handed to AdsBannerBinding.bind, which resolves
      // the views inside it.
      View adBanner = ViewBindings.findChildViewById(rootView, id);
      if (adBanner == null) {
        break missingId;
      }
      // Runs only after the null check above. Any exception thrown by this nested bind propagates
      // out of this method, and the ids that come later in this block are then never checked.
      AdsBannerBinding binding_adBanner = AdsBannerBinding.bind(adBanner);

      id = R.id.sbOpacity;
      AppCompatSeekBar opacitySeekBar = ViewBindings.findChildViewById(rootView, id);
      if (opacitySeekBar == null) {
        break missingId;
      }

      id = R.id.sbResize;
      AppCompatSeekBar resizeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (resizeSeekBar == null) {
        break missingId;
      }

      id = R.id.spDoubleTapSelect;
      PowerSpinnerView doubleTapSpinner = ViewBindings.findChildViewById(rootView, id);
      if (doubleTapSpinner == null) {
        break missingId;
      }

      id = R.id.spLongPressSelect;
      PowerSpinnerView longPressSpinner = ViewBindings.findChildViewById(rootView, id);
      if (longPressSpinner == null) {
        break missingId;
      }

      id = R.id.spSingleTapSelect;
      PowerSpinnerView singleTapSpinner = ViewBindings.findChildViewById(rootView, id);
      if (singleTapSpinner == null) {
        break missingId;
      }

      id = R.id.spSwipeLeftRight;
      PowerSpinnerView swipeLeftRightSpinner = ViewBindings.findChildViewById(rootView, id);
      if (swipeLeftRightSpinner == null) {
        break missingId;
      }

      id = R.id.swLockPosition;
      SwitchCompat lockPositionSwitch = ViewBindings.findChildViewById(rootView, id);
      if (lockPositionSwitch == null) {
        break missingId;
      }

      id = R.id.swShowMagicButton;
      SwitchCompat showMagicButtonSwitch = ViewBindings.findChildViewById(rootView, id);
      if (showMagicButtonSwitch == null) {
        break missingId;
      }

      // This id is taken from com.module.R, not from the app's own R class. The lookup finds the
      // toolbar only if the view carries the id defined in that other resource class.
      id = com.module.R.id.tbMain;
      View tbMain = ViewBindings.findChildViewById(rootView, id);
      if (tbMain == null) {
        break missingId;
      }
      // As with the ad banner, an exception from this nested bind ends the lookups here, before
      // the tv ids are checked.
      ToolbarBinding binding_tbMain = ToolbarBinding.bind(tbMain);

      id = R.id.tvBackgroundColorSelected;
      AppCompatTextView backgroundColorSelectedText = ViewBindings.findChildViewById(rootView, id);
      if (backgroundColorSelectedText == null) {
        break missingId;
      }

      id = R.id.tvOpacity;
      AppCompatTextView opacityText = ViewBindings.findChildViewById(rootView, id);
      if (opacityText == null) {
        break missingId;
      }

      id = R.id.tvResizeButton;
      AppCompatTextView resizeText = ViewBindings.findChildViewById(rootView, id);
      if (resizeText == null) {
        break missingId;
      }

      id = R.id.tvTextColorSelected;
      AppCompatTextView textColorSelectedText = ViewBindings.findChildViewById(rootView, id);
      if (textColorSelectedText == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only at this point, after every lookup has passed. A
      // root of another type therefore throws ClassCastException instead of the missing-view
      // message. The arguments must follow the constructor's parameter order, not the lookup order
      // above.
      return new MagicButtonBinding((RelativeLayout) rootView, binding_adBanner, bannerTextImage,
          bgColorImage, backgroundColorSelectLayout, backgroundColorSelectedLayout,
          backgroundColorSelectedText, bannerTextLayout, doubleTapSelectLayout, doubleTapSpinner,
          lockPositionImage, lockPositionLayout, logoImageLayout, longPressSelectLayout,
          longPressSpinner, longPressImage, magicButtonLayout, opacityText, opacitySelectLayout,
          opacityImage, resizeText, resizeLayout, resizeImage, singleTapImage, showMagicButtonLayout,
          singleTapSelectLayout, singleTapSpinner, swipeLeftRightImage, swipeLeftRightLayout,
          textColorSelectLayout, textColorSelectedLayout, textColorSelectedText, textColorImage,
          lockPositionSwitch, showMagicButtonSwitch, opacitySeekBar, resizeSeekBar,
          swipeLeftRightSpinner, binding_tbMain);
    }
    // Converts the numeric id into its full resource name, in the form package:id/entry, so the
    // message names the missing view, for example "Missing required view with ID:
    // <package>:id/sbResize". This local variable shares the name of the block label without
    // conflict, because Java keeps labels in a separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception is thrown, so callers need no throws clause. An incomplete layout
    // therefore fails at bind time rather than at some later field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
