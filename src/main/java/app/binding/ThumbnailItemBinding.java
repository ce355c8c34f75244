package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorronia.screenshotrecorder.R;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for the {@code thumbnail_item} layout, the grid cell of the media lists. The image
 * is exposed both as thumbnail and as imageView, and the play overlay both as overlay and as
 * placeholder, since the holders use either name for the same view.
 */
public final class ThumbnailItemBinding {
  private final ConstraintLayout root;

  public final AppCompatCheckBox checkBox;

  public final AppCompatImageView thumbnail;

  public final AppCompatImageView imageView;

  public final AppCompatImageView overlay;

  public final AppCompatImageView placeholder;

  private ThumbnailItemBinding(ConstraintLayout root, AppCompatCheckBox checkBox,
      AppCompatImageView thumbnail, AppCompatImageView overlay) {
    this.root = root;
    this.checkBox = checkBox;
    this.thumbnail = thumbnail;
    this.imageView = thumbnail;
    this.overlay = overlay;
    this.placeholder = overlay;
  }

  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Looks up checkBox, thumbnail and overlay in that order and stops at the first one missing.
   * rootView must be a ConstraintLayout, or the cast below throws ClassCastException.
   */
  public static ThumbnailItemBinding bind(View rootView) {
    int id;
    id = R.id.checkBox;
    AppCompatCheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
    if (checkBox != null) {
      id = R.id.thumbnail;
      AppCompatImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail != null) {
        id = R.id.overlay;
        AppCompatImageView overlay = ViewBindings.findChildViewById(rootView, id);
        if (overlay != null) {
          return new ThumbnailItemBinding((ConstraintLayout) rootView, checkBox, thumbnail,
              overlay);
        }
      }
    }
    // id still holds the ID of the view that was not found, so the message names the first missing
    // view.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }

  public static ThumbnailItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached, so bind runs on the layout root itself.
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.thumbnail_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return ThumbnailItemBinding.bind(root);
  }
}
