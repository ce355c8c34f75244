/*
 * Binds one row of the list dialog. inflate builds the dialog_item layout, and bind looks up the
 * image and text views, returning a binding only when both are present. The nested ifs lead to one
 * throw, where id still holds the id of the lookup that failed.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorronia.screenshotrecorder.R;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for the {@code dialog_item} layout, one row of the list dialog.
 */
public final class DialogItemBinding {
  private final ConstraintLayout root;

  public final AppCompatImageView imageView;

  public final AppCompatTextView tvDialogText;

  private DialogItemBinding(ConstraintLayout root, AppCompatImageView imageView,
      AppCompatTextView tvDialogText) {
    this.root = root;
    this.imageView = imageView;
    this.tvDialogText = tvDialogText;
  }

  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Ids are checked in order, image first; the first one missing is the one named in the
   * exception.
   */
  public static DialogItemBinding bind(View rootView) {
    int id;
    id = R.id.imageView;
    AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
    if (imageView != null) {
      id = R.id.tvDialogText;
      AppCompatTextView tvDialogText = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogText != null) {
        return new DialogItemBinding((ConstraintLayout) rootView, imageView, tvDialogText);
      }
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }

  public static DialogItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The row is added to the parent after inflation, so bind gets the row itself and not the
    // parent.
    View root = inflater.inflate(R.layout.dialog_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return DialogItemBinding.bind(root);
  }
}
