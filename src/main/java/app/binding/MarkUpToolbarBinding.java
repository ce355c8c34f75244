/*
 * Binds a layout whose root is a Toolbar. bind looks up, under that root, the apply and cancel
 * icons and their containers, the bottom row and the function tab bar, and returns them together.
 * The first missing id throws NullPointerException carrying that id's resource name.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;
import com.lorronia.screenshotrecorder.R;

import androidx.viewbinding.ViewBindings;

public final class MarkUpToolbarBinding {
  private final Toolbar rootView;

  public final AppCompatImageView applyImage;

  public final AppCompatImageView cancelImage;

  public final LinearLayoutCompat applyLayout;

  public final LinearLayoutCompat cancelLayout;

  public final LinearLayoutCompat markUpBottomLayout;

  public final TabLayout markUpFunctionTabs;

  /**
   * This is the same object as rootView. Both come from casting the view passed to bind.
   */
  public final Toolbar toolbar;

  private MarkUpToolbarBinding(Toolbar rootView, AppCompatImageView applyImage,
      AppCompatImageView cancelImage, LinearLayoutCompat applyLayout,
      LinearLayoutCompat cancelLayout,
      LinearLayoutCompat markUpBottomLayout, TabLayout markUpFunctionTabs,
      Toolbar toolbar) {
    this.rootView = rootView;
    this.applyImage = applyImage;
    this.cancelImage = cancelImage;
    this.applyLayout = applyLayout;
    this.cancelLayout = cancelLayout;
    this.markUpBottomLayout = markUpBottomLayout;
    this.markUpFunctionTabs = markUpFunctionTabs;
    this.toolbar = toolbar;
  }

  /**
   * Ids are checked in the order written, so with both ivApply and llCancel missing, the message
   * names ivApply.
   */
  public static MarkUpToolbarBinding bind(View rootView) {
    int id;
    // Leaves the block with the id of the first view that is missing.
    missingId: {
      id = R.id.ivApply;
      AppCompatImageView applyImage = ViewBindings.findChildViewById(rootView, id);
      if (applyImage == null) {
        break missingId;
      }

      id = R.id.ivCancel;
      AppCompatImageView cancelImage = ViewBindings.findChildViewById(rootView, id);
      if (cancelImage == null) {
        break missingId;
      }

      id = R.id.llApply;
      LinearLayoutCompat applyLayout = ViewBindings.findChildViewById(rootView, id);
      if (applyLayout == null) {
        break missingId;
      }

      id = R.id.llCancel;
      LinearLayoutCompat cancelLayout = ViewBindings.findChildViewById(rootView, id);
      if (cancelLayout == null) {
        break missingId;
      }

      id = R.id.llMarkUpBottom;
      LinearLayoutCompat markUpBottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (markUpBottomLayout == null) {
        break missingId;
      }

      // The cast happens before the tab lookup. If the root is not a Toolbar, ClassCastException
      // is thrown here, and a missing tbMarkUpFunction is then never reported.
      Toolbar toolbar = (Toolbar) rootView;

      id = R.id.tbMarkUpFunction;
      TabLayout markUpFunctionTabs = ViewBindings.findChildViewById(rootView, id);
      if (markUpFunctionTabs == null) {
        break missingId;
      }

      return new MarkUpToolbarBinding((Toolbar) rootView, applyImage, cancelImage, applyLayout,
          cancelLayout, markUpBottomLayout, markUpFunctionTabs, toolbar);
    }
    // Converts the id held when the block was left into its package:id/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
