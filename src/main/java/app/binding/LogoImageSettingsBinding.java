/*
 * Binds the logo image settings screen to typed fields. These cover a circular logo preview, four
 * icon views, eight option rows, three seek bars, two switches and five text views. There are also
 * two included layouts, an ad banner and a toolbar, each wrapped in its own binding. inflate
 * builds activity_logo_image_settings and hands the root to bind. bind resolves twenty-five
 * children by id in a fixed order and throws a NullPointerException naming the first one absent;
 * otherwise it passes all of them to the private constructor. Several fields are named differently
 * from their layout ids, so the constructor, not the field name, shows which id fills which field.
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

import de.hdodenhof.circleimageview.CircleImageView;

import androidx.viewbinding.ViewBindings;

public final class LogoImageSettingsBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Filled from the view with id ivBannerLogo; the field and the id do not share a name.
   */
  @NonNull
  public final CircleImageView logoImage;

  @NonNull
  public final AppCompatImageView ivBgColor;

  @NonNull
  public final AppCompatImageView ivBorderThickness;

  @NonNull
  public final AppCompatImageView ivOpacity;

  @NonNull
  public final AppCompatImageView ivSize;

  @NonNull
  public final LinearLayoutCompat llBorderColorSelect;

  @NonNull
  public final LinearLayoutCompat llBorderColorSelected;

  @NonNull
  public final LinearLayoutCompat llBorderThicknessSelected;

  @NonNull
  public final LinearLayoutCompat llLockPosition;

  @NonNull
  public final LinearLayoutCompat llOpacitySelect;

  @NonNull
  public final LinearLayoutCompat llSelectLogo;

  @NonNull
  public final LinearLayoutCompat llShowLogo;

  @NonNull
  public final LinearLayoutCompat llSizeSelect;

  /**
   * Not a raw view: bind finds the view with id rlAds and stores the AdsBannerBinding built from
   * it, so the banner's children are reached through this nested binding.
   */
  @NonNull
  public final AdsBannerBinding rlAds;

  /**
   * The three seek bars come from ids sbOpacity, sbResize and sbThickness, stored under these
   * longer field names.
   */
  @NonNull
  public final AppCompatSeekBar opacitySeekBar;

  @NonNull
  public final AppCompatSeekBar resizeSeekBar;

  @NonNull
  public final AppCompatSeekBar thicknessSeekBar;

  /**
   * lockPositionSwitch and showLogoSwitch are filled from ids swLockPosition and swShowLogo
   * respectively.
   */
  @NonNull
  public final SwitchCompat lockPositionSwitch;

  @NonNull
  public final SwitchCompat showLogoSwitch;

  /**
   * Nested ToolbarBinding built from the view whose id is defined in com.module.R.
   */
  @NonNull
  public final ToolbarBinding tbMain;

  @NonNull
  public final AppCompatTextView tvBorderColorSelected;

  @NonNull
  public final AppCompatTextView tvBorderThickness;

  @NonNull
  public final AppCompatTextView tvOpacity;

  @NonNull
  public final AppCompatTextView tvRemoveLogo;

  @NonNull
  public final AppCompatTextView tvResize;

  /**
   * Parameters keep the layout id names while the fields use other names. The assignments below,
   * such as ivBannerLogo into logoImage and sbOpacity into opacitySeekBar, are the one place that
   * links them. Many adjacent parameters share a type, so reordering them would compile yet wire
   * the wrong views.
   */
  private LogoImageSettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull CircleImageView ivBannerLogo, @NonNull AppCompatImageView ivBgColor,
      @NonNull AppCompatImageView ivBorderThickness, @NonNull AppCompatImageView ivOpacity,
      @NonNull AppCompatImageView ivSize, @NonNull LinearLayoutCompat llBorderColorSelect,
      @NonNull LinearLayoutCompat llBorderColorSelected,
      @NonNull LinearLayoutCompat llBorderThicknessSelected,
      @NonNull LinearLayoutCompat llLockPosition, @NonNull LinearLayoutCompat llOpacitySelect,
      @NonNull LinearLayoutCompat llSelectLogo, @NonNull LinearLayoutCompat llShowLogo,
      @NonNull LinearLayoutCompat llSizeSelect, @NonNull AdsBannerBinding rlAds,
      @NonNull AppCompatSeekBar sbOpacity, @NonNull AppCompatSeekBar sbResize,
      @NonNull AppCompatSeekBar sbThickness, @NonNull SwitchCompat swLockPosition,
      @NonNull SwitchCompat swShowLogo, @NonNull ToolbarBinding tbMain,
      @NonNull AppCompatTextView tvBorderColorSelected,
      @NonNull AppCompatTextView tvBorderThickness, @NonNull AppCompatTextView tvOpacity,
      @NonNull AppCompatTextView tvRemoveLogo, @NonNull AppCompatTextView tvResize) {
    this.rootView = rootView;
    this.logoImage = ivBannerLogo;
    this.ivBgColor = ivBgColor;
    this.ivBorderThickness = ivBorderThickness;
    this.ivOpacity = ivOpacity;
    this.ivSize = ivSize;
    this.llBorderColorSelect = llBorderColorSelect;
    this.llBorderColorSelected = llBorderColorSelected;
    this.llBorderThicknessSelected = llBorderThicknessSelected;
    this.llLockPosition = llLockPosition;
    this.llOpacitySelect = llOpacitySelect;
    this.llSelectLogo = llSelectLogo;
    this.llShowLogo = llShowLogo;
    this.llSizeSelect = llSizeSelect;
    this.rlAds = rlAds;
    this.opacitySeekBar = sbOpacity;
    this.resizeSeekBar = sbResize;
    this.thicknessSeekBar = sbThickness;
    this.lockPositionSwitch = swLockPosition;
    this.showLogoSwitch = swShowLogo;
    this.tbMain = tbMain;
    this.tvBorderColorSelected = tvBorderColorSelected;
    this.tvBorderThickness = tvBorderThickness;
    this.tvOpacity = tvOpacity;
    this.tvRemoveLogo = tvRemoveLogo;
    this.tvResize = tvResize;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LogoImageSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets neither parent layout params nor attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LogoImageSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed so the inflater returns the layout root, and attachment happens by
    // hand below. A non-null parent still supplies the root's layout params, while attachToParent
    // true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_logo_image_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LogoImageSettingsBinding bind(@NonNull View rootView) {
    // Updated before every lookup, including the two nested bindings, so the code after the block
    // can name whichever view was missing.
    int id;
    missingId: {
      id = R.id.ivBannerLogo;
      // Each lookup's generic result is cast to the local's declared type. A view with the right
      // id but the wrong class throws ClassCastException instead of breaking out.
      CircleImageView ivBannerLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivBannerLogo == null) {
        break missingId;
      }

      id = R.id.ivBgColor;
      AppCompatImageView ivBgColor = ViewBindings.findChildViewById(rootView, id);
      if (ivBgColor == null) {
        break missingId;
      }

      id = R.id.ivBorderThickness;
      AppCompatImageView ivBorderThickness = ViewBindings.findChildViewById(rootView, id);
      if (ivBorderThickness == null) {
        break missingId;
      }

      id = R.id.ivOpacity;
      AppCompatImageView ivOpacity = ViewBindings.findChildViewById(rootView, id);
      if (ivOpacity == null) {
        break missingId;
      }

      id = R.id.ivSize;
      AppCompatImageView ivSize = ViewBindings.findChildViewById(rootView, id);
      if (ivSize == null) {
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

      id = R.id.llBorderThicknessSelected;
      LinearLayoutCompat llBorderThicknessSelected = ViewBindings.findChildViewById(rootView, id);
      if (llBorderThicknessSelected == null) {
        break missingId;
      }

      id = R.id.llLockPosition;
      LinearLayoutCompat llLockPosition = ViewBindings.findChildViewById(rootView, id);
      if (llLockPosition == null) {
        break missingId;
      }

      id = R.id.llOpacitySelect;
      LinearLayoutCompat llOpacitySelect = ViewBindings.findChildViewById(rootView, id);
      if (llOpacitySelect == null) {
        break missingId;
      }

      id = R.id.llSelectLogo;
      LinearLayoutCompat llSelectLogo = ViewBindings.findChildViewById(rootView, id);
      if (llSelectLogo == null) {
        break missingId;
      }

      id = R.id.llShowLogo;
      LinearLayoutCompat llShowLogo = ViewBindings.findChildViewById(rootView, id);
      if (llShowLogo == null) {
        break missingId;
      }

      id = R.id.llSizeSelect;
      LinearLayoutCompat llSizeSelect = ViewBindings.findChildViewById(rootView, id);
      if (llSizeSelect == null) {
        break missingId;
      }

      id = R.id.rlAds;
      // Found as a plain View because it goes straight to AdsBannerBinding.bind. That nested bind
      // runs before the seek bars are searched, so any exception it raises ends bind before the
      // later lookups.
      View rlAds = ViewBindings.findChildViewById(rootView, id);
      if (rlAds == null) {
        break missingId;
      }
      AdsBannerBinding binding_rlAds = AdsBannerBinding.bind(rlAds);

      id = R.id.sbOpacity;
      AppCompatSeekBar sbOpacity = ViewBindings.findChildViewById(rootView, id);
      if (sbOpacity == null) {
        break missingId;
      }

      id = R.id.sbResize;
      AppCompatSeekBar sbResize = ViewBindings.findChildViewById(rootView, id);
      if (sbResize == null) {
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

      id = R.id.swShowLogo;
      SwitchCompat swShowLogo = ViewBindings.findChildViewById(rootView, id);
      if (swShowLogo == null) {
        break missingId;
      }

      // The toolbar id is taken from com.module.R rather than this app's R.
      id = com.module.R.id.tbMain;
      View tbMain = ViewBindings.findChildViewById(rootView, id);
      if (tbMain == null) {
        break missingId;
      }
      ToolbarBinding binding_tbMain = ToolbarBinding.bind(tbMain);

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

      id = R.id.tvOpacity;
      AppCompatTextView tvOpacity = ViewBindings.findChildViewById(rootView, id);
      if (tvOpacity == null) {
        break missingId;
      }

      id = R.id.tvRemoveLogo;
      AppCompatTextView tvRemoveLogo = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoveLogo == null) {
        break missingId;
      }

      id = R.id.tvResize;
      AppCompatTextView tvResize = ViewBindings.findChildViewById(rootView, id);
      if (tvResize == null) {
        break missingId;
      }

      // The root is cast only after all twenty-five lookups succeed. A root that is not a
      // RelativeLayout therefore gives ClassCastException, not the missing-view error.
      return new LogoImageSettingsBinding((RelativeLayout) rootView, ivBannerLogo, ivBgColor,
          ivBorderThickness, ivOpacity, ivSize, llBorderColorSelect, llBorderColorSelected,
          llBorderThicknessSelected, llLockPosition, llOpacitySelect, llSelectLogo, llShowLogo,
          llSizeSelect, binding_rlAds, sbOpacity, sbResize, sbThickness, swLockPosition,
          swShowLogo, binding_tbMain, tvBorderColorSelected, tvBorderThickness, tvOpacity,
          tvRemoveLogo, tvResize);
    }
    // id still holds the failed lookup. For example, if every view through tbMain exists but
    // tvBorderColorSelected does not, the message ends in id/tvBorderColorSelected.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
