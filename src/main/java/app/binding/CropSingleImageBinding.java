/*
 * Builds a typed holder for the activity_crop_single_image layout, where inflate creates the tree
 * and bind finds a CropIwaView plus the ads and toolbar parts, each part wrapped in its own nested
 * binding. If any required view is absent, bind throws a NullPointerException naming the first
 * missing id, so every field of a built binding is set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorronia.screenshotrecorder.R;
import com.steelkiwi.cropiwa.CropIwaView;

import androidx.viewbinding.ViewBindings;

public final class CropSingleImageBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as CropIwaView and filled from R.id.cropImageView; a view with that id but another class
   * fails with ClassCastException in bind.
   */
  @NonNull
  public final CropIwaView cropImageView;

  @NonNull
  public final AdsBannerBinding rlAds;

  @NonNull
  public final SaveToolbarBinding tbMain;

  private CropSingleImageBinding(@NonNull RelativeLayout rootView,
      @NonNull CropIwaView cropImageView, @NonNull AdsBannerBinding rlAds,
      @NonNull SaveToolbarBinding tbMain) {
    this.rootView = rootView;
    this.cropImageView = cropImageView;
    this.rlAds = rlAds;
    this.tbMain = tbMain;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CropSingleImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CropSingleImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the layout's own root is returned; attachToParent true adds it
    // afterwards and then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_crop_single_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CropSingleImageBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so a break leaves it naming the view that was not found.
    missingId: {
      id = R.id.cropImageView;
      CropIwaView cropImageView = ViewBindings.findChildViewById(rootView, id);
      if (cropImageView == null) {
        break missingId;
      }

      id = R.id.rlAds;
      View rlAds = ViewBindings.findChildViewById(rootView, id);
      if (rlAds == null) {
        break missingId;
      }
      AdsBannerBinding binding_rlAds = AdsBannerBinding.bind(rlAds);

      // Unlike the other ids, this constant is taken from com.module.R.
      id = com.module.R.id.tbMain;
      View tbMain = ViewBindings.findChildViewById(rootView, id);
      if (tbMain == null) {
        break missingId;
      }
      SaveToolbarBinding binding_tbMain = SaveToolbarBinding.bind(tbMain);

      // The RelativeLayout cast of the root happens only after all three lookups have succeeded.
      return new CropSingleImageBinding((RelativeLayout) rootView, cropImageView, binding_rlAds,
          binding_tbMain);
    }
    // Reached only through a break; for example, a missing rlAds leaves id at R.id.rlAds, and
    // getResourceName turns it into the full name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
