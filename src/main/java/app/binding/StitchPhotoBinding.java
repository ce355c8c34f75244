/*
 * Binds the views of the activity_stitch_photo layout: two CustomRecyclerView lists, an add-media
 * card, an image, a progress bar, a container for selected images, and two included sub-layouts
 * for the ad banner and a save toolbar. inflate creates the tree, and bind resolves each child by
 * id in a fixed order. It wraps the two includes in their own bindings before constructing the
 * object. A missing child stops bind at that point with an exception that names its resource, so a
 * partly filled binding is never returned.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;

import com.common.module.view.CustomRecyclerView;
import com.lorronia.screenshotrecorder.R;

import androidx.viewbinding.ViewBindings;

public final class StitchPhotoBinding {
  private final RelativeLayout rootView;

  public final LinearLayoutCompat clSelectedImages;

  public final CardView cvAddMedia;

  public final AppCompatImageView ivMedia;

  public final ProgressBar progress;

  public final AdsBannerBinding rlAds;

  public final CustomRecyclerView rvImages;

  public final CustomRecyclerView rvMediaSelected;

  /**
   * Binding for the save toolbar include, found under the tbMain id of the com.module resource
   * class rather than this app's R.
   */
  public final SaveToolbarBinding tbMain;

  private StitchPhotoBinding(RelativeLayout rootView,
      LinearLayoutCompat clSelectedImages, CardView cvAddMedia,
      AppCompatImageView ivMedia, ProgressBar progress,
      AdsBannerBinding rlAds, CustomRecyclerView rvImages,
      CustomRecyclerView rvMediaSelected, SaveToolbarBinding tbMain) {
    this.rootView = rootView;
    this.clSelectedImages = clSelectedImages;
    this.cvAddMedia = cvAddMedia;
    this.ivMedia = ivMedia;
    this.progress = progress;
    this.rlAds = rlAds;
    this.rvImages = rvImages;
    this.rvMediaSelected = rvMediaSelected;
    this.tbMain = tbMain;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static StitchPhotoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false, so the parent only shapes layout parameters, then adds the
   * root by hand when attachToParent is true; that case needs a non-null parent.
   */
  public static StitchPhotoBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_stitch_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static StitchPhotoBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.clSelectedImages;
      LinearLayoutCompat clSelectedImages = ViewBindings.findChildViewById(rootView, id);
      if (clSelectedImages == null) {
        break missingId;
      }

      id = R.id.cvAddMedia;
      CardView cvAddMedia = ViewBindings.findChildViewById(rootView, id);
      if (cvAddMedia == null) {
        break missingId;
      }

      id = R.id.ivMedia;
      AppCompatImageView ivMedia = ViewBindings.findChildViewById(rootView, id);
      if (ivMedia == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.rlAds;
      View rlAds = ViewBindings.findChildViewById(rootView, id);
      if (rlAds == null) {
        break missingId;
      }
      // Built only after the rlAds view is found, so the nested bind receives a non-null root;
      // rvImages and the later views are not checked until this returns.
      AdsBannerBinding binding_rlAds = AdsBannerBinding.bind(rlAds);

      id = R.id.rvImages;
      CustomRecyclerView rvImages = ViewBindings.findChildViewById(rootView, id);
      if (rvImages == null) {
        break missingId;
      }

      id = R.id.rvMediaSelected;
      CustomRecyclerView rvMediaSelected = ViewBindings.findChildViewById(rootView, id);
      if (rvMediaSelected == null) {
        break missingId;
      }

      id = com.module.R.id.tbMain;
      View tbMain = ViewBindings.findChildViewById(rootView, id);
      if (tbMain == null) {
        break missingId;
      }
      SaveToolbarBinding binding_tbMain = SaveToolbarBinding.bind(tbMain);

      return new StitchPhotoBinding((RelativeLayout) rootView, clSelectedImages, cvAddMedia, ivMedia, progress,
          binding_rlAds, rvImages, rvMediaSelected, binding_tbMain);
    }
    // id still holds the value set just before the failing lookup, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
