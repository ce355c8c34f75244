/*
 * Gives the screenshot settings screen typed access to its ad container, image format and quality
 * controls, capture option rows with their switches, a toolbar and one plain view. inflate builds
 * the activity_screen_shots_settings layout and passes its root to bind. bind resolves twenty-one
 * child ids in the order of the fields and throws naming the first one missing. The toolbar region
 * goes to ToolbarBinding.bind, which does its own lookups and can throw for an id inside the
 * toolbar. The layout root must be a RelativeLayout, since bind casts it only after every lookup
 * has passed.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;

import com.lorronia.screenshotrecorder.R;
import com.skydoves.powerspinner.PowerSpinnerView;

import androidx.viewbinding.ViewBindings;

public final class ScreenShotsSettingsBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * FrameLayout container found under R.id.flNativeAd; this binding only holds it and adds no
   * children.
   */
  @NonNull
  public final FrameLayout flNativeAd;

  @NonNull
  public final AppCompatImageView ivImageFormat;

  @NonNull
  public final AppCompatImageView ivImageQuality;

  @NonNull
  public final LinearLayoutCompat llAutoScroll;

  @NonNull
  public final LinearLayoutCompat llCaptureFromNotification;

  @NonNull
  public final LinearLayoutCompat llImageFormatSelect;

  @NonNull
  public final LinearLayoutCompat llImageQualitySelect;

  @NonNull
  public final LinearLayoutCompat llImageQualitySelectLongShot;

  @NonNull
  public final LinearLayoutCompat llManualCapture;

  @NonNull
  public final LinearLayoutCompat llShakeToTakeScreenShot;

  /**
   * One of two separate seek bars, the other found under R.id.sbLongShotImageQuality; this binding
   * sets no range or progress on either.
   */
  @NonNull
  public final AppCompatSeekBar sbGeneralImageQuality;

  @NonNull
  public final AppCompatSeekBar sbLongShotImageQuality;

  /**
   * Spinner view from the com.skydoves.powerspinner library, held as found, with no items set
   * here.
   */
  @NonNull
  public final PowerSpinnerView spImageFormatSelect;

  /**
   * Each of the four SwitchCompat fields has a LinearLayoutCompat field with the same name suffix;
   * this binding attaches no listeners between them.
   */
  @NonNull
  public final SwitchCompat swAutoScroll;

  @NonNull
  public final SwitchCompat swCaptureFromNotification;

  @NonNull
  public final SwitchCompat swManualCapture;

  @NonNull
  public final SwitchCompat swShakeToTakeScreenShot;

  /**
   * Holds a nested binding rather than a view, built from the view with the toolbar module's
   * tbMain id, so toolbar children are reached through its fields.
   */
  @NonNull
  public final ToolbarBinding toolbarBinding;

  @NonNull
  public final AppCompatTextView tvImageQualitySelect;

  @NonNull
  public final AppCompatTextView tvImageQualitySelectLongShot;

  /**
   * Typed only as View because its lookup assigns to View, so any view class under that id is
   * accepted.
   */
  @NonNull
  public final View viewCaptureFromNotification;

  private ScreenShotsSettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout flNativeAd, @NonNull AppCompatImageView ivImageFormat,
      @NonNull AppCompatImageView ivImageQuality, @NonNull LinearLayoutCompat llAutoScroll,
      @NonNull LinearLayoutCompat llCaptureFromNotification,
      @NonNull LinearLayoutCompat llImageFormatSelect,
      @NonNull LinearLayoutCompat llImageQualitySelect,
      @NonNull LinearLayoutCompat llImageQualitySelectLongShot,
      @NonNull LinearLayoutCompat llManualCapture,
      @NonNull LinearLayoutCompat llShakeToTakeScreenShot,
      @NonNull AppCompatSeekBar sbGeneralImageQuality, @NonNull AppCompatSeekBar sbLongShotImageQuality,
      @NonNull PowerSpinnerView spImageFormatSelect, @NonNull SwitchCompat swAutoScroll,
      @NonNull SwitchCompat swCaptureFromNotification, @NonNull SwitchCompat swManualCapture,
      @NonNull SwitchCompat swShakeToTakeScreenShot, @NonNull ToolbarBinding toolbarBinding,
      @NonNull AppCompatTextView tvImageQualitySelect,
      @NonNull AppCompatTextView tvImageQualitySelectLongShot,
      @NonNull View viewCaptureFromNotification) {
    this.rootView = rootView;
    this.flNativeAd = flNativeAd;
    this.ivImageFormat = ivImageFormat;
    this.ivImageQuality = ivImageQuality;
    this.llAutoScroll = llAutoScroll;
    this.llCaptureFromNotification = llCaptureFromNotification;
    this.llImageFormatSelect = llImageFormatSelect;
    this.llImageQualitySelect = llImageQualitySelect;
    this.llImageQualitySelectLongShot = llImageQualitySelectLongShot;
    this.llManualCapture = llManualCapture;
    this.llShakeToTakeScreenShot = llShakeToTakeScreenShot;
    this.sbGeneralImageQuality = sbGeneralImageQuality;
    this.sbLongShotImageQuality = sbLongShotImageQuality;
    this.spImageFormatSelect = spImageFormatSelect;
    this.swAutoScroll = swAutoScroll;
    this.swCaptureFromNotification = swCaptureFromNotification;
    this.swManualCapture = swManualCapture;
    this.swShakeToTakeScreenShot = swShakeToTakeScreenShot;
    this.toolbarBinding = toolbarBinding;
    this.tvImageQualitySelect = tvImageQualitySelect;
    this.tvImageQualitySelectLongShot = tvImageQualitySelectLongShot;
    this.viewCaptureFromNotification = viewCaptureFromNotification;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScreenShotsSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflation; the root element's layout attributes get no container to build params
    // from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScreenShotsSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout params can be generated for the root; attaching is done
    // by hand afterwards, and a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_screen_shots_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScreenShotsSettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The label lets any null lookup exit with id already set to that lookup's id, skipping
    // construction; the statements after the block run only on failure.
    missingId: {
      id = R.id.flNativeAd;
      // findChildViewById is generic; a view under this id but of another class throws
      // ClassCastException at this assignment rather than yielding null.
      FrameLayout flNativeAd = ViewBindings.findChildViewById(rootView, id);
      if (flNativeAd == null) {
        break missingId;
      }

      id = R.id.ivImageFormat;
      AppCompatImageView ivImageFormat = ViewBindings.findChildViewById(rootView, id);
      if (ivImageFormat == null) {
        break missingId;
      }

      id = R.id.ivImageQuality;
      AppCompatImageView ivImageQuality = ViewBindings.findChildViewById(rootView, id);
      if (ivImageQuality == null) {
        break missingId;
      }

      id = R.id.llAutoScroll;
      LinearLayoutCompat llAutoScroll = ViewBindings.findChildViewById(rootView, id);
      if (llAutoScroll == null) {
        break missingId;
      }

      id = R.id.llCaptureFromNotification;
      LinearLayoutCompat llCaptureFromNotification = ViewBindings.findChildViewById(rootView, id);
      if (llCaptureFromNotification == null) {
        break missingId;
      }

      id = R.id.llImageFormatSelect;
      LinearLayoutCompat llImageFormatSelect = ViewBindings.findChildViewById(rootView, id);
      if (llImageFormatSelect == null) {
        break missingId;
      }

      id = R.id.llImageQualitySelect;
      LinearLayoutCompat llImageQualitySelect = ViewBindings.findChildViewById(rootView, id);
      if (llImageQualitySelect == null) {
        break missingId;
      }

      id = R.id.llImageQualitySelectLongShot;
      LinearLayoutCompat llImageQualitySelectLongShot = ViewBindings.findChildViewById(rootView, id);
      if (llImageQualitySelectLongShot == null) {
        break missingId;
      }

      id = R.id.llManualCapture;
      LinearLayoutCompat llManualCapture = ViewBindings.findChildViewById(rootView, id);
      if (llManualCapture == null) {
        break missingId;
      }

      id = R.id.llShakeToTakeScreenShot;
      LinearLayoutCompat llShakeToTakeScreenShot = ViewBindings.findChildViewById(rootView, id);
      if (llShakeToTakeScreenShot == null) {
        break missingId;
      }

      id = R.id.sbGeneralImageQuality;
      AppCompatSeekBar sbGeneralImageQuality = ViewBindings.findChildViewById(rootView, id);
      if (sbGeneralImageQuality == null) {
        break missingId;
      }

      id = R.id.sbLongShotImageQuality;
      AppCompatSeekBar sbLongShotImageQuality = ViewBindings.findChildViewById(rootView, id);
      if (sbLongShotImageQuality == null) {
        break missingId;
      }

      id = R.id.spImageFormatSelect;
      PowerSpinnerView spImageFormatSelect = ViewBindings.findChildViewById(rootView, id);
      if (spImageFormatSelect == null) {
        break missingId;
      }

      id = R.id.swAutoScroll;
      SwitchCompat swAutoScroll = ViewBindings.findChildViewById(rootView, id);
      if (swAutoScroll == null) {
        break missingId;
      }

      id = R.id.swCaptureFromNotification;
      SwitchCompat swCaptureFromNotification = ViewBindings.findChildViewById(rootView, id);
      if (swCaptureFromNotification == null) {
        break missingId;
      }

      id = R.id.swManualCapture;
      SwitchCompat swManualCapture = ViewBindings.findChildViewById(rootView, id);
      if (swManualCapture == null) {
        break missingId;
      }

      id = R.id.swShakeToTakeScreenShot;
      SwitchCompat swShakeToTakeScreenShot = ViewBindings.findChildViewById(rootView, id);
      if (swShakeToTakeScreenShot == null) {
        break missingId;
      }

      // Taken from the com.module resources, which ToolbarBinding also uses for its ivEnd and
      // tvToolbarTitle ids.
      id = com.module.R.id.tbMain;
      View tbMain = ViewBindings.findChildViewById(rootView, id);
      if (tbMain == null) {
        break missingId;
      }
      // Runs before the last three lookups, so a fault inside the toolbar is reported ahead of a
      // missing tvImageQualitySelect or any later id.
      ToolbarBinding toolbarBinding = ToolbarBinding.bind(tbMain);

      id = R.id.tvImageQualitySelect;
      AppCompatTextView tvImageQualitySelect = ViewBindings.findChildViewById(rootView, id);
      if (tvImageQualitySelect == null) {
        break missingId;
      }

      id = R.id.tvImageQualitySelectLongShot;
      AppCompatTextView tvImageQualitySelectLongShot = ViewBindings.findChildViewById(rootView, id);
      if (tvImageQualitySelectLongShot == null) {
        break missingId;
      }

      id = R.id.viewCaptureFromNotification;
      // Last lookup; reaching the constructor means all twenty-one ids were found.
      View viewCaptureFromNotification = ViewBindings.findChildViewById(rootView, id);
      if (viewCaptureFromNotification == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a RelativeLayout, even though
      // every child was found.
      return new ScreenShotsSettingsBinding((RelativeLayout) rootView, flNativeAd, ivImageFormat,
          ivImageQuality, llAutoScroll, llCaptureFromNotification, llImageFormatSelect,
          llImageQualitySelect, llImageQualitySelectLongShot, llManualCapture,
          llShakeToTakeScreenShot, sbGeneralImageQuality, sbLongShotImageQuality,
          spImageFormatSelect, swAutoScroll, swCaptureFromNotification, swManualCapture,
          swShakeToTakeScreenShot, toolbarBinding, tvImageQualitySelect,
          tvImageQualitySelectLongShot, viewCaptureFromNotification);
    }
    // Example: a layout missing only swManualCapture passes fifteen lookups, then reports
    // R.id.swManualCapture by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
