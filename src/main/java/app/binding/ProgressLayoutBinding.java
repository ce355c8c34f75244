/*
 * Binds the progress overlay: a progress bar and a text view found by id inside a RelativeLayout
 * root. That root also serves as the progress container. inflate creates the layout from its
 * resource and passes the detached root to bind. A binding of an enclosing screen may instead call
 * bind directly with the included view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.lorronia.screenshotrecorder.R;

import androidx.viewbinding.ViewBindings;

/**
 * Binding for the progress overlay layout. It is used as the nested layoutProgress of the trim
 * screen, where it receives the included view as its root.
 */
public final class ProgressLayoutBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Holds the same object as rootView, so changing its visibility shows or hides the whole
   * overlay.
   */
  @NonNull
  public final RelativeLayout progressContainer;

  @NonNull
  public final AppCompatTextView progressText;

  private ProgressLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ProgressBar progressBar,
      @NonNull RelativeLayout progressContainer, @NonNull AppCompatTextView progressText) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.progressContainer = progressContainer;
    this.progressText = progressText;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is left false here and done by hand below, so bind is given the overlay's own root.
    View root = inflater.inflate(R.layout.progress_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressLayoutBinding bind(@NonNull View rootView) {
    // Same labelled-block pattern as the other bindings: any null lookup jumps to the throw, with
    // id naming the missing view.
    int id;
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // progressContainer is the root itself, not a lookup, so an include id that replaces the
      // root's id does not hide it.
      RelativeLayout progressContainer = (RelativeLayout) rootView;

      id = R.id.progressText;
      AppCompatTextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as progressContainer.
      return new ProgressLayoutBinding((RelativeLayout) rootView, progressBar, progressContainer,
          progressText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
