/*
 * Binds an already inflated font style list, rooted in a LinearLayoutCompat, to a typed reference
 * to its CustomRecyclerView. bind casts the root, finds the one child by id and throws naming that
 * id when it is absent.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;

import com.common.module.view.CustomRecyclerView;
import com.lorronia.screenshotrecorder.R;

import androidx.viewbinding.ViewBindings;

public final class FontStyleListBinding {
  @NonNull
  private final androidx.appcompat.widget.LinearLayoutCompat rootView;

  /**
   * Same object as rootView, exposed publicly.
   */
  @NonNull
  public final androidx.appcompat.widget.LinearLayoutCompat root;

  @NonNull
  public final CustomRecyclerView rvFontStyle;

  private FontStyleListBinding(@NonNull androidx.appcompat.widget.LinearLayoutCompat rootView,
      @NonNull androidx.appcompat.widget.LinearLayoutCompat root,
      @NonNull CustomRecyclerView rvFontStyle) {
    this.rootView = rootView;
    this.root = root;
    this.rvFontStyle = rvFontStyle;
  }

  @NonNull
  public static FontStyleListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      androidx.appcompat.widget.LinearLayoutCompat root = (androidx.appcompat.widget.LinearLayoutCompat) rootView;

      id = R.id.rvFontStyle;
      CustomRecyclerView rvFontStyle = ViewBindings.findChildViewById(rootView, id);
      if (rvFontStyle == null) {
        break missingId;
      }

      return new FontStyleListBinding(root, root,
          rvFontStyle);
    }
    // Only the R.id.rvFontStyle lookup can fail, so reaching this point always reports that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
