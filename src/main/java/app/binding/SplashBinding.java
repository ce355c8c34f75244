/*
 * Binds the three views of the activity_splash layout, an image and two text views, to final
 * fields. inflate creates the layout and passes its root to bind. bind finds each child by id and
 * builds the object only when all three exist; otherwise it throws, naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.lorronia.screenshotrecorder.R;

import androidx.viewbinding.ViewBindings;

public final class SplashBinding {
  private final RelativeLayout rootView;

  public final AppCompatImageView ivSplash;

  public final AppCompatTextView tvAppVersion;

  public final AppCompatTextView tvSplashName;

  private SplashBinding(RelativeLayout rootView, AppCompatImageView ivSplash,
      AppCompatTextView tvAppVersion, AppCompatTextView tvSplashName) {
    this.rootView = rootView;
    this.ivSplash = ivSplash;
    this.tvAppVersion = tvAppVersion;
    this.tvSplashName = tvSplashName;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static SplashBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If given, parent only supplies layout parameters to the inflated root; with attachToParent
   * true it must be non-null, because the root is then added to it.
   */
  public static SplashBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks ivSplash, then tvAppVersion, then tvSplashName. If, say, tvAppVersion is missing, id
   * still holds R.id.tvAppVersion at the break, and that name ends up in the exception.
   */
  public static SplashBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.ivSplash;
      AppCompatImageView ivSplash = ViewBindings.findChildViewById(rootView, id);
      if (ivSplash == null) {
        break missingId;
      }

      id = R.id.tvAppVersion;
      AppCompatTextView tvAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvAppVersion == null) {
        break missingId;
      }

      id = R.id.tvSplashName;
      AppCompatTextView tvSplashName = ViewBindings.findChildViewById(rootView, id);
      if (tvSplashName == null) {
        break missingId;
      }

      return new SplashBinding((RelativeLayout) rootView, ivSplash, tvAppVersion, tvSplashName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
