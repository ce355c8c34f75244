/*
 * Binds an action menu whose root is a LinearLayoutCompat and holds trim, delete, info, rename and
 * share entries. There is no inflate here, so the layout is created elsewhere and its root is
 * passed straight to bind, which looks up each child by id. bind throws a NullPointerException
 * naming the first missing id, so a built binding has all fields set.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.lorronia.screenshotrecorder.R;

import androidx.viewbinding.ViewBindings;

public final class ImageActionMenuBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView ivTrim;

  // The root layout, also exposed as a view of its own.
  @NonNull
  public final LinearLayoutCompat menuLayout;

  @NonNull
  public final LinearLayoutCompat llDelete;

  @NonNull
  public final LinearLayoutCompat llInfo;

  @NonNull
  public final LinearLayoutCompat llRename;

  @NonNull
  public final LinearLayoutCompat llShare;

  @NonNull
  public final LinearLayoutCompat llTrim;

  @NonNull
  public final AppCompatTextView tvTrim;

  /**
   * Only bind calls this, and it passes the same view for rootView and menuLayout.
   */
  private ImageActionMenuBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView ivTrim, @NonNull LinearLayoutCompat menuLayout,
      @NonNull LinearLayoutCompat llDelete,
      @NonNull LinearLayoutCompat llInfo, @NonNull LinearLayoutCompat llRename,
      @NonNull LinearLayoutCompat llShare, @NonNull LinearLayoutCompat llTrim,
      @NonNull AppCompatTextView tvTrim) {
    this.rootView = rootView;
    this.ivTrim = ivTrim;
    this.menuLayout = menuLayout;
    this.llDelete = llDelete;
    this.llInfo = llInfo;
    this.llRename = llRename;
    this.llShare = llShare;
    this.llTrim = llTrim;
    this.tvTrim = tvTrim;
  }

  /**
   * Returns the cast root, which is the same object as menuLayout.
   */
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageActionMenuBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks to the throw below with id still holding the missing view's id.
    missingId: {
      id = R.id.ivTrim;
      AppCompatImageView ivTrim = ViewBindings.findChildViewById(rootView, id);
      if (ivTrim == null) {
        break missingId;
      }

      // The cast sits after the ivTrim lookup, so a missing ivTrim is reported by id even when the
      // root has another type; once ivTrim is found, a root that is not a LinearLayoutCompat
      // throws ClassCastException here before the other lookups run.
      LinearLayoutCompat menuLayout = (LinearLayoutCompat) rootView;

      // The remaining entries are looked up in a fixed order, and only the first one that is
      // missing is reported.
      id = R.id.llDelete;
      LinearLayoutCompat llDelete = ViewBindings.findChildViewById(rootView, id);
      if (llDelete == null) {
        break missingId;
      }

      id = R.id.llInfo;
      LinearLayoutCompat llInfo = ViewBindings.findChildViewById(rootView, id);
      if (llInfo == null) {
        break missingId;
      }

      id = R.id.llRename;
      LinearLayoutCompat llRename = ViewBindings.findChildViewById(rootView, id);
      if (llRename == null) {
        break missingId;
      }

      id = R.id.llShare;
      LinearLayoutCompat llShare = ViewBindings.findChildViewById(rootView, id);
      if (llShare == null) {
        break missingId;
      }

      id = R.id.llTrim;
      LinearLayoutCompat llTrim = ViewBindings.findChildViewById(rootView, id);
      if (llTrim == null) {
        break missingId;
      }

      id = R.id.tvTrim;
      AppCompatTextView tvTrim = ViewBindings.findChildViewById(rootView, id);
      if (tvTrim == null) {
        break missingId;
      }

      // menuLayout is passed twice, as both root and menuLayout, so both fields point at the same
      // view.
      return new ImageActionMenuBinding(menuLayout, ivTrim, menuLayout, llDelete, llInfo,
          llRename, llShare, llTrim, tvTrim);
    }
    // For example, if llShare is absent, the lookups for ivTrim through llRename succeed, id holds
    // R.id.llShare, and getResourceName puts its full resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
