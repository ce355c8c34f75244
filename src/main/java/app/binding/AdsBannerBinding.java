/*
 * Wraps a view whose root is a RelativeLayout so that getRoot and the public layout field both
 * return that same object, and bind is the only way to create one.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

public final class AdsBannerBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout layout;

  private AdsBannerBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout layout) {
    this.rootView = rootView;
    this.layout = layout;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdsBannerBinding bind(@NonNull View rootView) {
    // A null view is rejected here with the message rootView, before any cast or construction.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root view is also the layout exposed by this binding.
    RelativeLayout layout = (RelativeLayout) rootView;

    return new AdsBannerBinding((RelativeLayout) rootView, layout);
  }
}
