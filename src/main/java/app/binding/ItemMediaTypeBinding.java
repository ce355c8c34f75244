/*
 * Wraps item_media_type, a ConstraintLayout with a recycler and an empty-state sub-layout. bind
 * finds the empty-state view first and wraps it with ImageItemBinding, then finds the recycler. If
 * either is missing, bind stops with a NullPointerException naming its id. inflate builds the tree
 * from the layout and passes its root to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.common.module.view.CustomRecyclerView;
import com.lorronia.screenshotrecorder.R;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for the {@code item_media_type} layout.
 */
public final class ItemMediaTypeBinding {
  private final ConstraintLayout root;

  public final ImageItemBinding emptyDataView;

  public final CustomRecyclerView mediaTypeRecycler;

  private ItemMediaTypeBinding(ConstraintLayout root, ImageItemBinding emptyDataView,
      CustomRecyclerView mediaTypeRecycler) {
    this.root = root;
    this.emptyDataView = emptyDataView;
    this.mediaTypeRecycler = mediaTypeRecycler;
  }

  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * id is reassigned before each lookup so the throw below reports the id that failed. For
   * example, it names rvMediaType when the empty-state view was found but the recycler was not.
   */
  public static ItemMediaTypeBinding bind(View rootView) {
    int id;
    id = R.id.clEmptyDataView;
    View emptyDataView = ViewBindings.findChildViewById(rootView, id);
    if (emptyDataView != null) {
      ImageItemBinding binding_emptyDataView = ImageItemBinding.bind(emptyDataView);

      id = R.id.rvMediaType;
      CustomRecyclerView mediaTypeRecycler = ViewBindings.findChildViewById(rootView, id);
      if (mediaTypeRecycler != null) {
        return new ItemMediaTypeBinding((ConstraintLayout) rootView, binding_emptyDataView,
            mediaTypeRecycler);
      }
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }

  public static ItemMediaTypeBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the layout's own ConstraintLayout root is what bind
    // receives and casts.
    View root = inflater.inflate(R.layout.item_media_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return ItemMediaTypeBinding.bind(root);
  }
}
