/*
 * Binds a crop-options layout whose root is a ConstraintLayout to typed references for six
 * ConstraintLayout containers, each paired by name with an AppCompatImageView. The static bind
 * method looks the twelve children up by id in a fixed order. It stops at the first one it cannot
 * find and reports that id by name. Otherwise it passes them all to the private constructor, so an
 * instance exists only when every child was found. The class has no inflate method, so the layout
 * must be inflated elsewhere and its root handed to bind.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorronia.screenshotrecorder.R;

import androidx.viewbinding.ViewBindings;

public final class CropLayoutBinding {
  /**
   * This class has no getter for this field; it holds the same object as cropRoot, which is how
   * outside code reaches the root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clCrop1;

  @NonNull
  public final ConstraintLayout clCrop2;

  @NonNull
  public final ConstraintLayout clCrop3;

  @NonNull
  public final ConstraintLayout clCrop4;

  @NonNull
  public final ConstraintLayout clCrop5;

  @NonNull
  public final ConstraintLayout clCropFree;

  @NonNull
  public final ConstraintLayout cropRoot;

  @NonNull
  public final AppCompatImageView ivCrop1;

  @NonNull
  public final AppCompatImageView ivCrop2;

  @NonNull
  public final AppCompatImageView ivCrop3;

  @NonNull
  public final AppCompatImageView ivCrop4;

  @NonNull
  public final AppCompatImageView ivCrop5;

  @NonNull
  public final AppCompatImageView ivCropFree;

  /**
   * Private, so bind is the only way to get an instance. Most neighbouring parameters share a
   * type, so a swapped argument would still compile but wire the wrong view.
   */
  private CropLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clCrop1,
      @NonNull ConstraintLayout clCrop2, @NonNull ConstraintLayout clCrop3,
      @NonNull ConstraintLayout clCrop4, @NonNull ConstraintLayout clCrop5,
      @NonNull ConstraintLayout clCropFree, @NonNull ConstraintLayout cropRoot,
      @NonNull AppCompatImageView ivCrop1, @NonNull AppCompatImageView ivCrop2,
      @NonNull AppCompatImageView ivCrop3, @NonNull AppCompatImageView ivCrop4,
      @NonNull AppCompatImageView ivCrop5, @NonNull AppCompatImageView ivCropFree) {
    this.rootView = rootView;
    this.clCrop1 = clCrop1;
    this.clCrop2 = clCrop2;
    this.clCrop3 = clCrop3;
    this.clCrop4 = clCrop4;
    this.clCrop5 = clCrop5;
    this.clCropFree = clCropFree;
    this.cropRoot = cropRoot;
    this.ivCrop1 = ivCrop1;
    this.ivCrop2 = ivCrop2;
    this.ivCrop3 = ivCrop3;
    this.ivCrop4 = ivCrop4;
    this.ivCrop5 = ivCrop5;
    this.ivCropFree = ivCropFree;
  }

  @NonNull
  public static CropLayoutBinding bind(@NonNull View rootView) {
    // Holds the id being searched at each step, so that after a break out of the labeled block the
    // code below knows which view was missing.
    int id;
    missingId: {
      id = R.id.clCrop1;
      // findChildViewById returns a generic type that is cast to ConstraintLayout on assignment. A
      // view that has this id but another class therefore throws ClassCastException here rather
      // than yielding null.
      ConstraintLayout clCrop1 = ViewBindings.findChildViewById(rootView, id);
      if (clCrop1 == null) {
        break missingId;
      }

      id = R.id.clCrop2;
      ConstraintLayout clCrop2 = ViewBindings.findChildViewById(rootView, id);
      if (clCrop2 == null) {
        break missingId;
      }

      id = R.id.clCrop3;
      ConstraintLayout clCrop3 = ViewBindings.findChildViewById(rootView, id);
      if (clCrop3 == null) {
        break missingId;
      }

      id = R.id.clCrop4;
      ConstraintLayout clCrop4 = ViewBindings.findChildViewById(rootView, id);
      if (clCrop4 == null) {
        break missingId;
      }

      id = R.id.clCrop5;
      ConstraintLayout clCrop5 = ViewBindings.findChildViewById(rootView, id);
      if (clCrop5 == null) {
        break missingId;
      }

      id = R.id.clCropFree;
      ConstraintLayout clCropFree = ViewBindings.findChildViewById(rootView, id);
      if (clCropFree == null) {
        break missingId;
      }

      // The root itself becomes cropRoot instead of being searched for. This cast throws
      // ClassCastException for a root that is not a ConstraintLayout, but only after all six
      // container lookups above have succeeded.
      ConstraintLayout cropRoot = (ConstraintLayout) rootView;

      id = R.id.ivCrop1;
      AppCompatImageView ivCrop1 = ViewBindings.findChildViewById(rootView, id);
      if (ivCrop1 == null) {
        break missingId;
      }

      id = R.id.ivCrop2;
      AppCompatImageView ivCrop2 = ViewBindings.findChildViewById(rootView, id);
      if (ivCrop2 == null) {
        break missingId;
      }

      id = R.id.ivCrop3;
      AppCompatImageView ivCrop3 = ViewBindings.findChildViewById(rootView, id);
      if (ivCrop3 == null) {
        break missingId;
      }

      id = R.id.ivCrop4;
      AppCompatImageView ivCrop4 = ViewBindings.findChildViewById(rootView, id);
      if (ivCrop4 == null) {
        break missingId;
      }

      id = R.id.ivCrop5;
      AppCompatImageView ivCrop5 = ViewBindings.findChildViewById(rootView, id);
      if (ivCrop5 == null) {
        break missingId;
      }

      id = R.id.ivCropFree;
      AppCompatImageView ivCropFree = ViewBindings.findChildViewById(rootView, id);
      if (ivCropFree == null) {
        break missingId;
      }

      return new CropLayoutBinding((ConstraintLayout) rootView, clCrop1, clCrop2, clCrop3, clCrop4,
          clCrop5, clCropFree, cropRoot, ivCrop1, ivCrop2, ivCrop3, ivCrop4, ivCrop5, ivCropFree);
    }
    // Reached only through a break, with id set to the first missing view. getResourceName gives
    // the full package:type/entry name: a layout holding clCrop1 and clCrop2 but not clCrop3
    // yields a message ending in id/clCrop3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
