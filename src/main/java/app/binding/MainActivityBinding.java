/*
 * Builds one immutable holder for the required views of the activity_main layout. inflate creates
 * the layout and delegates to bind, or bind is called directly on an existing root. bind resolves
 * fourteen ids in alphabetical order and wraps the ad banner and toolbar includes in their own
 * bindings. The first absent id ends the lookups and throws with that id's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;

import com.airbnb.lottie.LottieAnimationView;
import com.lorronia.screenshotrecorder.R;

import androidx.viewbinding.ViewBindings;

/**
 * Instances can only be created by bind, through the private constructor, after all lookups have
 * succeeded, so no public field is null.
 */
public final class MainActivityBinding {
  private final RelativeLayout rootView;

  /**
   * Built by AdsBannerBinding.bind from the view found under R.id.rlAds. Views inside that
   * included layout are reached through this nested binding.
   */
  public final AdsBannerBinding adBanner;

  public final LottieAnimationView animationView;

  public final CardView mainCard;

  public final LinearLayoutCompat editingToolsLayout;

  public final LinearLayoutCompat myStuffLayout;

  public final LinearLayoutCompat screenshotSettingsLayout;

  public final RelativeLayout adFreeLayout;

  public final RelativeLayout topViewLayout;

  public final LinearLayoutCompat screenRecordingSettingsLayout;

  public final LinearLayoutCompat startLayout;

  public final AppCompatImageView recordingImage;

  public final AppCompatImageView startServiceImage;

  public final SwitchCompat recordingSwitch;

  /**
   * Built by ToolbarBinding.bind from the view whose id comes from com.module.R.
   */
  public final ToolbarBinding toolbar;

  /**
   * Parameters are assigned by position, in an order that differs from the lookup order in bind.
   * The call at the end of bind must follow this constructor order, and swapping two arguments of
   * the same type would still compile.
   */
  private MainActivityBinding(RelativeLayout rootView, AdsBannerBinding adBanner,
      LottieAnimationView animationView, CardView mainCard,
      LinearLayoutCompat editingToolsLayout, LinearLayoutCompat myStuffLayout,
      LinearLayoutCompat screenshotSettingsLayout,
      RelativeLayout adFreeLayout, RelativeLayout topViewLayout,
      LinearLayoutCompat screenRecordingSettingsLayout,
      LinearLayoutCompat startLayout, AppCompatImageView recordingImage,
      AppCompatImageView startServiceImage, SwitchCompat recordingSwitch,
      ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.adBanner = adBanner;
    this.animationView = animationView;
    this.mainCard = mainCard;
    this.editingToolsLayout = editingToolsLayout;
    this.myStuffLayout = myStuffLayout;
    this.screenshotSettingsLayout = screenshotSettingsLayout;
    this.adFreeLayout = adFreeLayout;
    this.topViewLayout = topViewLayout;
    this.screenRecordingSettingsLayout = screenRecordingSettingsLayout;
    this.startLayout = startLayout;
    this.recordingImage = recordingImage;
    this.startServiceImage = startServiceImage;
    this.recordingSwitch = recordingSwitch;
    this.toolbar = toolbar;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no LayoutParams from a parent and is not attached
   * anywhere.
   */
  public static MainActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, or addView throws NullPointerException.
   */
  public static MainActivityBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, so the returned view is the layout root rather than the
    // parent. That root is what bind needs.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The first null result from findChildViewById ends the block, and the throw reports that id.
   * Checking is alphabetical, so with both cvMain and rlAds missing, the message names cvMain.
   */
  public static MainActivityBinding bind(View rootView) {
    int id;
    // Leaves the block with the id of the first view that is missing.
    missingId: {
      id = R.id.cvMain;
      CardView mainCard = ViewBindings.findChildViewById(rootView, id);
      if (mainCard == null) {
        break missingId;
      }

      id = R.id.ivRecording;
      AppCompatImageView recordingImage = ViewBindings.findChildViewById(rootView, id);
      if (recordingImage == null) {
        break missingId;
      }

      id = R.id.ivStartService;
      AppCompatImageView startServiceImage = ViewBindings.findChildViewById(rootView, id);
      if (startServiceImage == null) {
        break missingId;
      }

      id = R.id.llEditingTools;
      LinearLayoutCompat editingToolsLayout = ViewBindings.findChildViewById(rootView, id);
      if (editingToolsLayout == null) {
        break missingId;
      }

      id = R.id.llMyStuff;
      LinearLayoutCompat myStuffLayout = ViewBindings.findChildViewById(rootView, id);
      if (myStuffLayout == null) {
        break missingId;
      }

      id = R.id.llScreenRecordingSettings;
      LinearLayoutCompat screenRecordingSettingsLayout = ViewBindings.findChildViewById(rootView, id);
      if (screenRecordingSettingsLayout == null) {
        break missingId;
      }

      id = R.id.llScreenshotSettings;
      LinearLayoutCompat screenshotSettingsLayout = ViewBindings.findChildViewById(rootView, id);
      if (screenshotSettingsLayout == null) {
        break missingId;
      }

      id = R.id.llStart;
      LinearLayoutCompat startLayout = ViewBindings.findChildViewById(rootView, id);
      if (startLayout == null) {
        break missingId;
      }

      id = R.id.lottieAnimation;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.rlAdFree;
      RelativeLayout adFreeLayout = ViewBindings.findChildViewById(rootView, id);
      if (adFreeLayout == null) {
        break missingId;
      }

      id = R.id.rlAds;
      View adBanner = ViewBindings.findChildViewById(rootView, id);
      if (adBanner == null) {
        break missingId;
      }
      // Any exception from this nested bind leaves this method before rlTopView, swRecording and
      // tbMain are checked.
      AdsBannerBinding binding_adBanner = AdsBannerBinding.bind(adBanner);

      id = R.id.rlTopView;
      RelativeLayout topViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (topViewLayout == null) {
        break missingId;
      }

      id = R.id.swRecording;
      SwitchCompat recordingSwitch = ViewBindings.findChildViewById(rootView, id);
      if (recordingSwitch == null) {
        break missingId;
      }

      // This id is resolved from com.module.R, a different resource class from the other ids in
      // this method.
      id = com.module.R.id.tbMain;
      View tbMain = ViewBindings.findChildViewById(rootView, id);
      if (tbMain == null) {
        break missingId;
      }
      ToolbarBinding binding_tbMain = ToolbarBinding.bind(tbMain);

      // The root is cast to RelativeLayout only here, after all lookups. A root of another type
      // throws ClassCastException instead of the missing-view message.
      return new MainActivityBinding((RelativeLayout) rootView, binding_adBanner, animationView,
          mainCard, editingToolsLayout, myStuffLayout, screenshotSettingsLayout, adFreeLayout,
          topViewLayout, screenRecordingSettingsLayout, startLayout, recordingImage,
          startServiceImage, recordingSwitch, binding_tbMain);
    }
    // Looks up the resource name of the id held when the block was left, in the form
    // package:id/entry, for use in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
