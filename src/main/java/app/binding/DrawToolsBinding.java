/*
 * Binds a drawing-tools strip whose root is a HorizontalScrollView to seventeen typed children:
 * nine ConstraintLayout tool containers, seven AppCompatImageView icons and one
 * LinearLayoutCompat. The static bind method looks each id up in a fixed order. The first absent
 * id ends the search and is named in a NullPointerException. Only when all are present does it
 * build an instance through the private constructor. getRoot returns the scroll view that bind
 * received.
 */
package app.binding;

import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorronia.screenshotrecorder.R;

import androidx.viewbinding.ViewBindings;

public final class DrawToolsBinding {
  /**
   * Set only from the cast at the end of bind and handed out unchanged by getRoot.
   */
  @NonNull
  private final HorizontalScrollView rootView;

  @NonNull
  public final ConstraintLayout clArcDraw;

  @NonNull
  public final ConstraintLayout clArrowDraw;

  @NonNull
  public final ConstraintLayout clCircleDraw;

  /**
   * clColorDraw and clDrawMain are the two containers with no same-named icon field, which is why
   * nine containers are matched by only seven icons.
   */
  @NonNull
  public final ConstraintLayout clColorDraw;

  @NonNull
  public final ConstraintLayout clDoubleArrowDraw;

  @NonNull
  public final ConstraintLayout clDrawMain;

  @NonNull
  public final ConstraintLayout clLineDraw;

  @NonNull
  public final ConstraintLayout clPenDraw;

  @NonNull
  public final ConstraintLayout clSquareDraw;

  @NonNull
  public final AppCompatImageView ivArcDraw;

  @NonNull
  public final AppCompatImageView ivArrowDraw;

  @NonNull
  public final AppCompatImageView ivCircleDraw;

  @NonNull
  public final AppCompatImageView ivDoubleArrowDraw;

  @NonNull
  public final AppCompatImageView ivLineDraw;

  @NonNull
  public final AppCompatImageView ivPenDraw;

  @NonNull
  public final AppCompatImageView ivSquareDraw;

  @NonNull
  public final LinearLayoutCompat llDrawColorSelected;

  /**
   * Private, so bind is the only source of instances. The argument order must match the call at
   * the end of bind. Runs of parameters share a type, so a swap would compile yet store the wrong
   * view in a field.
   */
  private DrawToolsBinding(@NonNull HorizontalScrollView rootView,
      @NonNull ConstraintLayout clArcDraw, @NonNull ConstraintLayout clArrowDraw,
      @NonNull ConstraintLayout clCircleDraw, @NonNull ConstraintLayout clColorDraw,
      @NonNull ConstraintLayout clDoubleArrowDraw, @NonNull ConstraintLayout clDrawMain,
      @NonNull ConstraintLayout clLineDraw, @NonNull ConstraintLayout clPenDraw,
      @NonNull ConstraintLayout clSquareDraw, @NonNull AppCompatImageView ivArcDraw,
      @NonNull AppCompatImageView ivArrowDraw, @NonNull AppCompatImageView ivCircleDraw,
      @NonNull AppCompatImageView ivDoubleArrowDraw, @NonNull AppCompatImageView ivLineDraw,
      @NonNull AppCompatImageView ivPenDraw, @NonNull AppCompatImageView ivSquareDraw,
      @NonNull LinearLayoutCompat llDrawColorSelected) {
    this.rootView = rootView;
    this.clArcDraw = clArcDraw;
    this.clArrowDraw = clArrowDraw;
    this.clCircleDraw = clCircleDraw;
    this.clColorDraw = clColorDraw;
    this.clDoubleArrowDraw = clDoubleArrowDraw;
    this.clDrawMain = clDrawMain;
    this.clLineDraw = clLineDraw;
    this.clPenDraw = clPenDraw;
    this.clSquareDraw = clSquareDraw;
    this.ivArcDraw = ivArcDraw;
    this.ivArrowDraw = ivArrowDraw;
    this.ivCircleDraw = ivCircleDraw;
    this.ivDoubleArrowDraw = ivDoubleArrowDraw;
    this.ivLineDraw = ivLineDraw;
    this.ivPenDraw = ivPenDraw;
    this.ivSquareDraw = ivSquareDraw;
    this.llDrawColorSelected = llDrawColorSelected;
  }

  @NonNull
  public HorizontalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawToolsBinding bind(@NonNull View rootView) {
    // Updated before every lookup so the code after the labeled block can report exactly which
    // view was absent.
    int id;
    missingId: {
      id = R.id.clArcDraw;
      // The generic result of findChildViewById is cast to the local's declared type on
      // assignment. A view found under this id but of the wrong class therefore fails with
      // ClassCastException instead of breaking out.
      ConstraintLayout clArcDraw = ViewBindings.findChildViewById(rootView, id);
      if (clArcDraw == null) {
        break missingId;
      }

      id = R.id.clArrowDraw;
      ConstraintLayout clArrowDraw = ViewBindings.findChildViewById(rootView, id);
      if (clArrowDraw == null) {
        break missingId;
      }

      id = R.id.clCircleDraw;
      ConstraintLayout clCircleDraw = ViewBindings.findChildViewById(rootView, id);
      if (clCircleDraw == null) {
        break missingId;
      }

      id = R.id.clColorDraw;
      ConstraintLayout clColorDraw = ViewBindings.findChildViewById(rootView, id);
      if (clColorDraw == null) {
        break missingId;
      }

      id = R.id.clDoubleArrowDraw;
      ConstraintLayout clDoubleArrowDraw = ViewBindings.findChildViewById(rootView, id);
      if (clDoubleArrowDraw == null) {
        break missingId;
      }

      id = R.id.clDrawMain;
      ConstraintLayout clDrawMain = ViewBindings.findChildViewById(rootView, id);
      if (clDrawMain == null) {
        break missingId;
      }

      id = R.id.clLineDraw;
      ConstraintLayout clLineDraw = ViewBindings.findChildViewById(rootView, id);
      if (clLineDraw == null) {
        break missingId;
      }

      id = R.id.clPenDraw;
      ConstraintLayout clPenDraw = ViewBindings.findChildViewById(rootView, id);
      if (clPenDraw == null) {
        break missingId;
      }

      id = R.id.clSquareDraw;
      ConstraintLayout clSquareDraw = ViewBindings.findChildViewById(rootView, id);
      if (clSquareDraw == null) {
        break missingId;
      }

      id = R.id.ivArcDraw;
      AppCompatImageView ivArcDraw = ViewBindings.findChildViewById(rootView, id);
      if (ivArcDraw == null) {
        break missingId;
      }

      id = R.id.ivArrowDraw;
      AppCompatImageView ivArrowDraw = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowDraw == null) {
        break missingId;
      }

      id = R.id.ivCircleDraw;
      AppCompatImageView ivCircleDraw = ViewBindings.findChildViewById(rootView, id);
      if (ivCircleDraw == null) {
        break missingId;
      }

      id = R.id.ivDoubleArrowDraw;
      AppCompatImageView ivDoubleArrowDraw = ViewBindings.findChildViewById(rootView, id);
      if (ivDoubleArrowDraw == null) {
        break missingId;
      }

      id = R.id.ivLineDraw;
      AppCompatImageView ivLineDraw = ViewBindings.findChildViewById(rootView, id);
      if (ivLineDraw == null) {
        break missingId;
      }

      id = R.id.ivPenDraw;
      AppCompatImageView ivPenDraw = ViewBindings.findChildViewById(rootView, id);
      if (ivPenDraw == null) {
        break missingId;
      }

      id = R.id.ivSquareDraw;
      AppCompatImageView ivSquareDraw = ViewBindings.findChildViewById(rootView, id);
      if (ivSquareDraw == null) {
        break missingId;
      }

      id = R.id.llDrawColorSelected;
      // Last lookup; when it succeeds the block falls through to the return, so the throw below
      // runs only after a break.
      LinearLayoutCompat llDrawColorSelected = ViewBindings.findChildViewById(rootView, id);
      if (llDrawColorSelected == null) {
        break missingId;
      }

      // The root is cast only after all seventeen lookups succeed. A root that is not a
      // HorizontalScrollView therefore shows up as ClassCastException, not as a missing-view
      // error.
      return new DrawToolsBinding((HorizontalScrollView) rootView, clArcDraw, clArrowDraw,
          clCircleDraw, clColorDraw, clDoubleArrowDraw, clDrawMain, clLineDraw, clPenDraw,
          clSquareDraw, ivArcDraw, ivArrowDraw, ivCircleDraw, ivDoubleArrowDraw, ivLineDraw,
          ivPenDraw, ivSquareDraw, llDrawColorSelected);
    }
    // id still holds the failed lookup. For example, a layout with every view up to ivLineDraw but
    // no ivPenDraw gives a message ending in id/ivPenDraw.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
