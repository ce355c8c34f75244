/*
 * Wraps the activity_all_media layout so callers reach its views through typed fields instead of
 * repeated lookups. inflate builds the view tree and hands its root to bind. bind finds each
 * required child by id, wraps the empty-state, ad-banner and toolbar sub-layouts in their own
 * binding types, and then builds the instance. A child that cannot be found aborts the whole bind
 * with a NullPointerException. All fields are final, so one instance stays tied to the one view
 * tree it was built from.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.common.module.view.CustomRecyclerView;
import com.lorronia.screenshotrecorder.R;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for the {@code activity_all_media} layout.
 */
public final class ActivityAllMediaBinding {
  private final RelativeLayout root;

  public final ImageItemBinding emptyDataView;

  public final ProgressBar progressBar;

  public final AdsBannerBinding adsView;

  public final CustomRecyclerView mediaRecyclerView;

  public final ToolbarBinding toolbar;

  private ActivityAllMediaBinding(RelativeLayout root, ImageItemBinding emptyDataView,
      ProgressBar progressBar, AdsBannerBinding adsView, CustomRecyclerView mediaRecyclerView,
      ToolbarBinding toolbar) {
    this.root = root;
    this.emptyDataView = emptyDataView;
    this.progressBar = progressBar;
    this.adsView = adsView;
    this.mediaRecyclerView = mediaRecyclerView;
    this.toolbar = toolbar;
  }

  public RelativeLayout getRoot() {
    return root;
  }

  /**
   * Checks children in a fixed order and stops at the first one it cannot find. id still holds
   * that child's id when the throw is reached, so if progress is found but rlAds is not, the
   * message names rlAds.
   */
  public static ActivityAllMediaBinding bind(View rootView) {
    int id;
    id = R.id.clEmptyDataView;
    View emptyDataView = ViewBindings.findChildViewById(rootView, id);
    if (emptyDataView != null) {
      ImageItemBinding binding_emptyDataView = ImageItemBinding.bind(emptyDataView);

      id = R.id.progress;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar != null) {
        id = R.id.rlAds;
        View adsView = ViewBindings.findChildViewById(rootView, id);
        if (adsView != null) {
          AdsBannerBinding binding_adsView = AdsBannerBinding.bind(adsView);

          id = R.id.rvAllMedia;
          CustomRecyclerView mediaRecyclerView = ViewBindings.findChildViewById(rootView, id);
          if (mediaRecyclerView != null) {
            // The toolbar id comes from com.module.R, the resource class of another module, while
            // the other ids come from this app's R.
            id = com.module.R.id.tbMain;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar != null) {
              ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

              // The cast assumes the layout's root is a RelativeLayout; any other root type fails
              // here with ClassCastException.
              return new ActivityAllMediaBinding((RelativeLayout) rootView, binding_emptyDataView,
                  progressBar, binding_adsView, mediaRecyclerView, binding_toolbar);
            }
          }
        }
      }
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }

  public static ActivityAllMediaBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityAllMediaBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the new layout root rather than the
    // parent, which is the view bind needs. Attaching to the parent, when asked, is then done by
    // hand.
    View root = inflater.inflate(R.layout.activity_all_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return ActivityAllMediaBinding.bind(root);
  }
}
