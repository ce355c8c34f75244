/*
 * Wraps item_sticker_markup, exposing a sticker container and its image. bind finds both children
 * and builds the binding, while inflate creates the tree from the layout and delegates to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorronia.screenshotrecorder.R;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for the {@code item_sticker_markup} layout.
 */
public final class ItemStickerMarkupBinding {
  private final ConstraintLayout root;

  public final ConstraintLayout stickerLayout;

  public final AppCompatImageView stickerImage;

  private ItemStickerMarkupBinding(ConstraintLayout root, ConstraintLayout stickerLayout,
      AppCompatImageView stickerImage) {
    this.root = root;
    this.stickerLayout = stickerLayout;
    this.stickerImage = stickerImage;
  }

  public ConstraintLayout getRoot() {
    return root;
  }

  public static ItemStickerMarkupBinding bind(View rootView) {
    int id;
    id = R.id.clSticker;
    // Unlike the other lookups, View.findViewById checks the root itself as well as its
    // descendants. clSticker is therefore accepted even when it is the root's own id, and
    // stickerLayout may then be the same object as root.
    ConstraintLayout stickerLayout = rootView.findViewById(id);
    if (stickerLayout != null) {
      id = R.id.ivSticker;
      // The image is searched for among the root's descendants, not only inside stickerLayout.
      AppCompatImageView stickerImage = ViewBindings.findChildViewById(rootView, id);
      if (stickerImage != null) {
        return new ItemStickerMarkupBinding((ConstraintLayout) rootView, stickerLayout, stickerImage);
      }
    }
    // Names whichever of clSticker or ivSticker was last assigned to id, which is the one that was
    // not found.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }

  public static ItemStickerMarkupBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_sticker_markup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return ItemStickerMarkupBinding.bind(root);
  }
}
