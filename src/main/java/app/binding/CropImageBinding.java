/*
 * Builds a typed holder for the activity_crop_image layout: inflate creates the tree and bind
 * looks up the cropping view plus three included parts, wrapping each included part in its own
 * nested binding. The first lookup that finds nothing stops binding with a NullPointerException
 * that names the missing id, so a built binding has all four fields set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorronia.screenshotrecorder.R;
import com.lorronia.screenshotrecorder.cropSimple.CropImageView;

import androidx.viewbinding.ViewBindings;

public final class CropImageBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Filled from the view with id R.id.cropImageView2, so the field name and the id differ.
   */
  @NonNull
  public final CropImageView cropImageView;

  @NonNull
  public final AdsBannerBinding rlAds;

  @NonNull
  public final CropLayoutBinding tbCropMarkUp;

  @NonNull
  public final SaveToolbarBinding tbMain;

  private CropImageBinding(@NonNull RelativeLayout rootView, @NonNull CropImageView cropImageView,
      @NonNull AdsBannerBinding rlAds, @NonNull CropLayoutBinding tbCropMarkUp,
      @NonNull SaveToolbarBinding tbMain) {
    this.rootView = rootView;
    this.cropImageView = cropImageView;
    this.rlAds = rlAds;
    this.tbCropMarkUp = tbCropMarkUp;
    this.tbMain = tbMain;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CropImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CropImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the layout's own root comes back; attaching is done
    // below only when attachToParent is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_crop_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CropImageBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks to the throw after this block with id still set to the view that was
    // missing.
    missingId: {
      id = R.id.cropImageView2;
      CropImageView cropImageView = ViewBindings.findChildViewById(rootView, id);
      if (cropImageView == null) {
        break missingId;
      }

      id = R.id.rlAds;
      View rlAds = ViewBindings.findChildViewById(rootView, id);
      if (rlAds == null) {
        break missingId;
      }
      // Each nested binding is created as soon as its view is found, so a later missing view
      // discards those already built.
      AdsBannerBinding binding_rlAds = AdsBannerBinding.bind(rlAds);

      id = R.id.tbCropMarkUp;
      View tbCropMarkUp = ViewBindings.findChildViewById(rootView, id);
      if (tbCropMarkUp == null) {
        break missingId;
      }
      CropLayoutBinding binding_tbCropMarkUp = CropLayoutBinding.bind(tbCropMarkUp);

      // The toolbar id comes from com.module.R rather than this layout's R, and it is bound as a
      // SaveToolbarBinding.
      id = com.module.R.id.tbMain;
      View tbMain = ViewBindings.findChildViewById(rootView, id);
      if (tbMain == null) {
        break missingId;
      }
      SaveToolbarBinding binding_tbMain = SaveToolbarBinding.bind(tbMain);

      // The root is cast to RelativeLayout only after every lookup succeeds; a root of another
      // type throws ClassCastException here.
      return new CropImageBinding((RelativeLayout) rootView, cropImageView, binding_rlAds,
          binding_tbCropMarkUp, binding_tbMain);
    }
    // Turns the failing id into its resource name; for example, a missing tbCropMarkUp leaves id
    // at R.id.tbCropMarkUp and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
