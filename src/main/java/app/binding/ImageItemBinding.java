/*
 * Binds an item view whose root is a ConstraintLayout holding a Guideline, an AppCompatImageView
 * and an AppCompatTextView. bind returns an instance only when all three children are found, and
 * otherwise throws a NullPointerException naming the first missing id.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.lorronia.screenshotrecorder.R;

import androidx.viewbinding.ViewBindings;

public final class ImageItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout imageLayout;

  @NonNull
  public final Guideline glBottom;

  @NonNull
  public final AppCompatImageView ivImage;

  @NonNull
  public final AppCompatTextView tvImage;

  private ImageItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout imageLayout, @NonNull Guideline glBottom,
      @NonNull AppCompatImageView ivImage, @NonNull AppCompatTextView tvImage) {
    this.rootView = rootView;
    this.imageLayout = imageLayout;
    this.glBottom = glBottom;
    this.ivImage = ivImage;
    this.tvImage = tvImage;
  }

  @NonNull
  public static ImageItemBinding bind(@NonNull View rootView) {
    // The root cast runs before any lookup, so a root that is not a ConstraintLayout fails at once
    // with ClassCastException. imageLayout and rootView end up as the same object.
    ConstraintLayout imageLayout = (ConstraintLayout) rootView;
    int id;
    missingId: {
      id = R.id.glBottom;
      // A Guideline is a View even though it draws nothing, so it is found and checked the same
      // way as the image and label.
      Guideline glBottom = ViewBindings.findChildViewById(rootView, id);
      if (glBottom == null) {
        break missingId;
      }

      id = R.id.ivImage;
      AppCompatImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.tvImage;
      AppCompatTextView tvImage = ViewBindings.findChildViewById(rootView, id);
      if (tvImage == null) {
        break missingId;
      }

      return new ImageItemBinding((ConstraintLayout) rootView, imageLayout, glBottom, ivImage,
          tvImage);
    }
    // Reached only through a break. For example, a layout with the guideline and image but no
    // label gives a message ending in id/tvImage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
