/*
 * Binds the views of the activity_show_camera_setting layout to typed, final fields so callers can
 * reach them without repeated lookups. inflate builds the view tree and hands its root to bind.
 * bind looks up every required child by id and wraps the ad banner and toolbar sub-layouts in
 * their own binding objects. Only then does it call the private constructor. A binding is
 * therefore either complete, with every view field non-null, or never created, because the first
 * missing view aborts bind with an exception naming its resource id. The object holds no state
 * beyond these references.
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

import com.otaliastudios.cameraview.CameraView;
import com.lorronia.screenshotrecorder.R;

import androidx.viewbinding.ViewBindings;

public final class CameraSettingBinding {
  /**
   * The inflated layout's top view, cast to RelativeLayout in bind; it is reachable only through
   * getRoot.
   */
  private final RelativeLayout rootView;

  public final CameraView cameraView;

  public final AppCompatImageView ivBorderColor;

  public final AppCompatImageView ivBorderThickness;

  public final AppCompatImageView ivTextSize;

  public final LinearLayoutCompat llBorderColorSelect;

  public final LinearLayoutCompat llBorderColorSelected;

  public final LinearLayoutCompat llBorderThicknessSelected;

  public final LinearLayoutCompat llLockPosition;

  public final LinearLayoutCompat llShowCamera;

  public final LinearLayoutCompat llTextSizeSelect;

  /**
   * Binding for the ad banner sub-layout whose root view has id rlAds, built by
   * AdsBannerBinding.bind from that view.
   */
  public final AdsBannerBinding rlAds;

  public final RelativeLayout rlCameraClick;

  /**
   * Field names do not always match view ids: this holds the view with id rlCameraSize,
   * resizeSeekBar holds sbResize, thicknessSeekBar holds sbThickness, lockPositionSwitch and
   * showCameraSwitch hold swLockPosition and swShowCamera, and toolbar holds the binding for
   * tbMain.
   */
  public final RelativeLayout cameraSizeLayout;

  public final RelativeLayout rlCameraView;

  public final AppCompatSeekBar resizeSeekBar;

  public final AppCompatSeekBar thicknessSeekBar;

  public final SwitchCompat lockPositionSwitch;

  public final SwitchCompat showCameraSwitch;

  /**
   * Binding for the toolbar sub-layout, found under the tbMain id from the com.module resource
   * class.
   */
  public final ToolbarBinding toolbar;

  public final AppCompatTextView tvBorderColorSelected;

  public final AppCompatTextView tvBorderThickness;

  public final AppCompatTextView tvCameraViewError;

  public final AppCompatTextView tvResize;

  /**
   * Only bind calls this, after every lookup has succeeded, so each argument is already checked;
   * it just stores them, renaming a few as listed at cameraSizeLayout.
   */
  private CameraSettingBinding(RelativeLayout rootView, CameraView cameraView,
      AppCompatImageView ivBorderColor, AppCompatImageView ivBorderThickness,
      AppCompatImageView ivTextSize, LinearLayoutCompat llBorderColorSelect,
      LinearLayoutCompat llBorderColorSelected,
      LinearLayoutCompat llBorderThicknessSelected,
      LinearLayoutCompat llLockPosition, LinearLayoutCompat llShowCamera,
      LinearLayoutCompat llTextSizeSelect, AdsBannerBinding rlAds,
      RelativeLayout rlCameraClick, RelativeLayout rlCameraSize,
      RelativeLayout rlCameraView, AppCompatSeekBar sbResize,
      AppCompatSeekBar sbThickness, SwitchCompat swLockPosition,
      SwitchCompat swShowCamera, ToolbarBinding tbMain,
      AppCompatTextView tvBorderColorSelected,
      AppCompatTextView tvBorderThickness, AppCompatTextView tvCameraViewError,
      AppCompatTextView tvResize) {
    this.rootView = rootView;
    this.cameraView = cameraView;
    this.ivBorderColor = ivBorderColor;
    this.ivBorderThickness = ivBorderThickness;
    this.ivTextSize = ivTextSize;
    this.llBorderColorSelect = llBorderColorSelect;
    this.llBorderColorSelected = llBorderColorSelected;
    this.llBorderThicknessSelected = llBorderThicknessSelected;
    this.llLockPosition = llLockPosition;
    this.llShowCamera = llShowCamera;
    this.llTextSizeSelect = llTextSizeSelect;
    this.rlAds = rlAds;
    this.rlCameraClick = rlCameraClick;
    this.cameraSizeLayout = rlCameraSize;
    this.rlCameraView = rlCameraView;
    this.resizeSeekBar = sbResize;
    this.thicknessSeekBar = sbThickness;
    this.lockPositionSwitch = swLockPosition;
    this.showCameraSwitch = swShowCamera;
    this.toolbar = tbMain;
    this.tvBorderColorSelected = tvBorderColorSelected;
    this.tvBorderThickness = tvBorderThickness;
    this.tvCameraViewError = tvCameraViewError;
    this.tvResize = tvResize;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout parameters from a container and stays
   * detached until the caller adds it.
   */
  public static CameraSettingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout parameters, because inflate is called with attachToRoot false;
   * the root is then added to parent by hand when attachToParent is set, so parent must be
   * non-null in that case. Either way the result comes from bind, so a missing view surfaces here
   * as its exception.
   */
  public static CameraSettingBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_show_camera_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child of rootView in a fixed order inside the labeled block. Before
   * each lookup id is set to the view being sought, so a break leaves id naming exactly the first
   * view not found. For example, if only tvResize is absent, every earlier check passes, id ends
   * as R.id.tvResize, and the message reports that resource name. The cast of rootView to
   * RelativeLayout happens only at the return, after all lookups.
   */
  public static CameraSettingBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.cameraView;
      CameraView cameraView = ViewBindings.findChildViewById(rootView, id);
      if (cameraView == null) {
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

      id = R.id.ivTextSize;
      AppCompatImageView ivTextSize = ViewBindings.findChildViewById(rootView, id);
      if (ivTextSize == null) {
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

      id = R.id.llShowCamera;
      LinearLayoutCompat llShowCamera = ViewBindings.findChildViewById(rootView, id);
      if (llShowCamera == null) {
        break missingId;
      }

      id = R.id.llTextSizeSelect;
      LinearLayoutCompat llTextSizeSelect = ViewBindings.findChildViewById(rootView, id);
      if (llTextSizeSelect == null) {
        break missingId;
      }

      id = R.id.rlAds;
      // Looked up as a plain View because it is the root of an included sub-layout; its own
      // binding is made right after the null check.
      View rlAds = ViewBindings.findChildViewById(rootView, id);
      if (rlAds == null) {
        break missingId;
      }
      AdsBannerBinding binding_rlAds = AdsBannerBinding.bind(rlAds);

      id = R.id.rlCameraClick;
      RelativeLayout rlCameraClick = ViewBindings.findChildViewById(rootView, id);
      if (rlCameraClick == null) {
        break missingId;
      }

      id = R.id.rlCameraSize;
      RelativeLayout rlCameraSize = ViewBindings.findChildViewById(rootView, id);
      if (rlCameraSize == null) {
        break missingId;
      }

      id = R.id.rlCameraView;
      RelativeLayout rlCameraView = ViewBindings.findChildViewById(rootView, id);
      if (rlCameraView == null) {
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

      id = R.id.swShowCamera;
      SwitchCompat swShowCamera = ViewBindings.findChildViewById(rootView, id);
      if (swShowCamera == null) {
        break missingId;
      }

      // This id comes from com.module.R, not the app's R, so the toolbar must carry the id defined
      // there for the lookup to succeed.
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

      id = R.id.tvCameraViewError;
      AppCompatTextView tvCameraViewError = ViewBindings.findChildViewById(rootView, id);
      if (tvCameraViewError == null) {
        break missingId;
      }

      id = R.id.tvResize;
      AppCompatTextView tvResize = ViewBindings.findChildViewById(rootView, id);
      if (tvResize == null) {
        break missingId;
      }

      return new CameraSettingBinding((RelativeLayout) rootView, cameraView, ivBorderColor,
          ivBorderThickness, ivTextSize, llBorderColorSelect, llBorderColorSelected,
          llBorderThicknessSelected, llLockPosition, llShowCamera, llTextSizeSelect, binding_rlAds,
          rlCameraClick, rlCameraSize, rlCameraView, sbResize, sbThickness, swLockPosition,
          swShowCamera, binding_tbMain, tvBorderColorSelected, tvBorderThickness, tvCameraViewError,
          tvResize);
    }
    // Reached only by a break; getResourceName turns the stored id into its full resource name for
    // the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
