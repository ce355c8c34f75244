/*
 * Wraps the activity_all_videos layout: a media recycler with empty-state, ad-banner and toolbar
 * sub-layouts under a RelativeLayout root. inflate builds the tree and hands it to bind, which
 * resolves each child in order and constructs the binding only when all four are present.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.common.module.view.CustomRecyclerView;
import com.lorronia.screenshotrecorder.R;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for the {@code activity_all_videos} layout.
 */
public final class ActivityAllVideosBinding {
  private final RelativeLayout root;

  public final ImageItemBinding emptyDataView;

  public final AdsBannerBinding adsView;

  public final CustomRecyclerView allVideosRecycler;

  public final ToolbarBinding toolbar;

  private ActivityAllVideosBinding(RelativeLayout root, ImageItemBinding emptyDataView,
      AdsBannerBinding adsView, CustomRecyclerView allVideosRecycler, ToolbarBinding toolbar) {
    this.root = root;
    this.emptyDataView = emptyDataView;
    this.adsView = adsView;
    this.allVideosRecycler = allVideosRecycler;
    this.toolbar = toolbar;
  }

  public RelativeLayout getRoot() {
    return root;
  }

  /**
   * Runs four lookups in sequence, each reached only if the one before succeeded. The empty-state,
   * ad and toolbar views are wrapped by their own bind methods, while the recycler is stored as
   * found.
   */
  public static ActivityAllVideosBinding bind(View rootView) {
    int id;
    id = R.id.clEmptyDataView;
    View emptyDataView = ViewBindings.findChildViewById(rootView, id);
    if (emptyDataView != null) {
      ImageItemBinding binding_emptyDataView = ImageItemBinding.bind(emptyDataView);

      id = R.id.rlAds;
      View adsView = ViewBindings.findChildViewById(rootView, id);
      if (adsView != null) {
        AdsBannerBinding binding_adsView = AdsBannerBinding.bind(adsView);

        // The recycler is found under rvAllMedia, the same id the all-media screens use, although
        // the field is named for videos.
        id = R.id.rvAllMedia;
        CustomRecyclerView allVideosRecycler = ViewBindings.findChildViewById(rootView, id);
        if (allVideosRecycler != null) {
          id = com.module.R.id.tbMain;
          View toolbar = ViewBindings.findChildViewById(rootView, id);
          if (toolbar != null) {
            ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

            return new ActivityAllVideosBinding((RelativeLayout) rootView, binding_emptyDataView,
                binding_adsView, allVideosRecycler, binding_toolbar);
          }
        }
      }
    }
    // The message names the id that was being sought when the chain stopped, for example tbMain if
    // only the toolbar is missing.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }

  public static ActivityAllVideosBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityAllVideosBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflated root comes back rather than the parent, so bind
    // receives the RelativeLayout it casts.
    View root = inflater.inflate(R.layout.activity_all_videos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return ActivityAllVideosBinding.bind(root);
  }
}
