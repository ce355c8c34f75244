/*
 * Wraps the activity_all_media_select layout, which puts a full media list, a list of selected
 * items, a next button and a toolbar title inside one RelativeLayout. inflate creates the tree and
 * passes its root to bind. bind looks up ten views by id in a fixed order, wraps the empty-state
 * and ad-banner sub-layouts in their own bindings, and stores the rest directly. The first child
 * that cannot be found aborts bind with a NullPointerException naming its id, so no partially
 * filled binding is ever returned.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.common.module.view.CustomRecyclerView;
import com.lorronia.screenshotrecorder.R;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for the {@code activity_all_media_select} layout.
 */
public final class ActivityAllMediaSelectBinding {
  private final RelativeLayout root;

  public final ImageItemBinding emptyDataView;

  public final ConstraintLayout selectedImagesLayout;

  public final AppCompatImageView endIcon;

  /**
   * Refers to the same RelativeLayout as root, because bind passes one object for both.
   */
  public final RelativeLayout container;

  public final ProgressBar progressBar;

  public final AdsBannerBinding adsView;

  public final CustomRecyclerView allMediaRecycler;

  public final CustomRecyclerView selectedRecycler;

  /**
   * Held as a plain Toolbar. Its title and end icon are looked up separately from the outer root
   * rather than through a nested binding.
   */
  public final Toolbar toolbar;

  public final AppCompatTextView nextButton;

  public final AppCompatTextView titleText;

  private ActivityAllMediaSelectBinding(RelativeLayout root, ImageItemBinding emptyDataView,
      ConstraintLayout selectedImagesLayout, AppCompatImageView endIcon, RelativeLayout container,
      ProgressBar progressBar, AdsBannerBinding adsView, CustomRecyclerView allMediaRecycler,
      CustomRecyclerView selectedRecycler, Toolbar toolbar, AppCompatTextView nextButton,
      AppCompatTextView titleText) {
    this.root = root;
    this.emptyDataView = emptyDataView;
    this.selectedImagesLayout = selectedImagesLayout;
    this.endIcon = endIcon;
    this.container = container;
    this.progressBar = progressBar;
    this.adsView = adsView;
    this.allMediaRecycler = allMediaRecycler;
    this.selectedRecycler = selectedRecycler;
    this.toolbar = toolbar;
    this.nextButton = nextButton;
    this.titleText = titleText;
  }

  public RelativeLayout getRoot() {
    return root;
  }

  public static ActivityAllMediaSelectBinding bind(View rootView) {
    int id;
    id = R.id.clEmptyDataView;
    View emptyDataView = ViewBindings.findChildViewById(rootView, id);
    if (emptyDataView != null) {
      ImageItemBinding binding_emptyDataView = ImageItemBinding.bind(emptyDataView);

      id = R.id.clSelectedImages;
      ConstraintLayout selectedImagesLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectedImagesLayout != null) {
        // ivEnd, and later tbMain and tvToolbarTitle, come from com.module.R. Each is found
        // anywhere below this root, not only among its direct children.
        id = com.module.R.id.ivEnd;
        AppCompatImageView endIcon = ViewBindings.findChildViewById(rootView, id);
        if (endIcon != null) {
          // The container is the root itself, so it is not looked up by id and cannot trigger the
          // missing-view error. A root that is not a RelativeLayout fails here with
          // ClassCastException before the remaining lookups run.
          RelativeLayout container = (RelativeLayout) rootView;

          id = R.id.progress;
          ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
          if (progressBar != null) {
            id = R.id.rlAds;
            View adsView = ViewBindings.findChildViewById(rootView, id);
            if (adsView != null) {
              AdsBannerBinding binding_adsView = AdsBannerBinding.bind(adsView);

              id = R.id.rvAllMedia;
              CustomRecyclerView allMediaRecycler = ViewBindings.findChildViewById(rootView, id);
              if (allMediaRecycler != null) {
                id = R.id.rvMediaSelected;
                CustomRecyclerView selectedRecycler = ViewBindings.findChildViewById(rootView, id);
                if (selectedRecycler != null) {
                  id = com.module.R.id.tbMain;
                  Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
                  if (toolbar != null) {
                    id = R.id.tvNext;
                    AppCompatTextView nextButton = ViewBindings.findChildViewById(rootView, id);
                    if (nextButton != null) {
                      id = com.module.R.id.tvToolbarTitle;
                      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
                      if (titleText != null) {
                        return new ActivityAllMediaSelectBinding(container, binding_emptyDataView,
                            selectedImagesLayout, endIcon, container, progressBar, binding_adsView,
                            allMediaRecycler, selectedRecycler, toolbar, nextButton, titleText);
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // Reached only when a lookup returned null, and id still holds the last id assigned. For
    // example, if rvAllMedia is found but rvMediaSelected is not, the message names
    // rvMediaSelected.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }

  public static ActivityAllMediaSelectBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityAllMediaSelectBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout's own root, which bind casts.
    // Attaching to the parent, if requested, happens afterwards.
    View root = inflater.inflate(R.layout.activity_all_media_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return ActivityAllMediaSelectBinding.bind(root);
  }
}
