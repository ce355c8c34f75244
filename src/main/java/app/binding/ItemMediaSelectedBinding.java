/*
 * Wraps item_media_selected, a ConstraintLayout holding a card, a media image and a close button.
 * bind looks up the three children in order and throws a NullPointerException naming the first
 * missing id. inflate creates the tree and calls bind. There is no one-argument inflate here, so
 * callers always supply a parent and the attach flag.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorronia.screenshotrecorder.R;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for the {@code item_media_selected} layout.
 */
public final class ItemMediaSelectedBinding {
  private final ConstraintLayout root;

  public final CardView mediaCard;

  public final AppCompatImageView closeButton;

  public final AppCompatImageView mediaImage;

  private ItemMediaSelectedBinding(ConstraintLayout root, CardView mediaCard,
      AppCompatImageView closeButton, AppCompatImageView mediaImage) {
    this.root = root;
    this.mediaCard = mediaCard;
    this.closeButton = closeButton;
    this.mediaImage = mediaImage;
  }

  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * The lookups are nested, so a later one runs only after the earlier ones succeed. If ivClose is
   * missing, ivMedia is never searched and the error names ivClose.
   */
  public static ItemMediaSelectedBinding bind(View rootView) {
    int id;
    id = R.id.cvMedia;
    CardView mediaCard = ViewBindings.findChildViewById(rootView, id);
    if (mediaCard != null) {
      id = R.id.ivClose;
      AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton != null) {
        id = R.id.ivMedia;
        AppCompatImageView mediaImage = ViewBindings.findChildViewById(rootView, id);
        if (mediaImage != null) {
          return new ItemMediaSelectedBinding((ConstraintLayout) rootView, mediaCard, closeButton,
              mediaImage);
        }
      }
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }

  public static ItemMediaSelectedBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // When a parent is given, LayoutInflater uses it to build layout params for the root. With
    // attach false the inflated root is returned and is added to the parent by hand only if
    // requested.
    View root = inflater.inflate(R.layout.item_media_selected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return ItemMediaSelectedBinding.bind(root);
  }
}
