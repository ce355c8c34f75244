/*
 * Builds a typed holder for the item_text_style layout, a ConstraintLayout with one required text
 * view named tvStyleName. Only the three-argument inflate exists, so callers always choose a
 * parent and whether to attach.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorronia.screenshotrecorder.R;

import androidx.viewbinding.ViewBindings;

public final class TextStyleItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView tvStyleName;

  private TextStyleItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView tvStyleName) {
    this.rootView = rootView;
    this.tvStyleName = tvStyleName;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextStyleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent given, the inflater uses it for layout params but never attaches, and
    // attachToParent true then adds the root by hand.
    View root = inflater.inflate(R.layout.item_text_style, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextStyleItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvStyleName;
      AppCompatTextView tvStyleName = ViewBindings.findChildViewById(rootView, id);
      if (tvStyleName == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after tvStyleName has been found.
      return new TextStyleItemBinding((ConstraintLayout) rootView, tvStyleName);
    }
    // Reached only when tvStyleName is missing, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
