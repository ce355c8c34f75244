/*
 * Wraps item_stitch_image, whose LinearLayoutCompat root holds one CropImageViewForStitch. bind
 * needs only that single view, so it uses a plain null check instead of nested ifs. inflate
 * creates the tree and passes its root to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.lorronia.screenshotrecorder.R;
import com.lorronia.screenshotrecorder.crop.CropImageViewForStitch;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for the {@code item_stitch_image} layout.
 */
public final class ItemStitchImageBinding {
  private final LinearLayoutCompat root;

  public final CropImageViewForStitch cropImageView;

  private ItemStitchImageBinding(LinearLayoutCompat root, CropImageViewForStitch cropImageView) {
    this.root = root;
    this.cropImageView = cropImageView;
  }

  public LinearLayoutCompat getRoot() {
    return root;
  }

  public static ItemStitchImageBinding bind(View rootView) {
    int id;
    id = R.id.cropImageView;
    CropImageViewForStitch cropImageView = ViewBindings.findChildViewById(rootView, id);
    // With one required view, id always equals R.id.cropImageView here, so the message always
    // names that id.
    if (cropImageView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    // The cast requires the layout's root to be a LinearLayoutCompat.
    return new ItemStitchImageBinding((LinearLayoutCompat) rootView, cropImageView);
  }

  public static ItemStitchImageBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root itself, which bind then casts to
    // LinearLayoutCompat.
    View root = inflater.inflate(R.layout.item_stitch_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return ItemStitchImageBinding.bind(root);
  }
}
