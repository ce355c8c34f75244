/*
 * Binds a layout whose root is a Toolbar. bind resolves the back, redo and undo icons, the save
 * container and its text, and the top actions row under that root. Only then does it build the
 * holder. The first absent id throws NullPointerException naming that id.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;

import com.lorronia.screenshotrecorder.R;

import androidx.viewbinding.ViewBindings;

public final class SaveToolbarBinding {
  private final Toolbar rootView;

  public final AppCompatImageView backImage;

  public final AppCompatImageView redoImage;

  public final AppCompatImageView undoImage;

  public final LinearLayoutCompat saveLayout;

  /**
   * This is the same object as rootView, produced by casting the view that bind received.
   */
  public final Toolbar toolbar;

  public final AppCompatTextView saveText;

  /**
   * Unlike the other fields, this one keeps the exact name of its id, R.id.llTopActions.
   */
  public final LinearLayoutCompat llTopActions;

  private SaveToolbarBinding(Toolbar rootView, AppCompatImageView backImage,
      AppCompatImageView redoImage, AppCompatImageView undoImage,
      LinearLayoutCompat saveLayout, Toolbar toolbar,
      AppCompatTextView saveText, LinearLayoutCompat llTopActions) {
    this.rootView = rootView;
    this.backImage = backImage;
    this.redoImage = redoImage;
    this.undoImage = undoImage;
    this.saveLayout = saveLayout;
    this.toolbar = toolbar;
    this.saveText = saveText;
    this.llTopActions = llTopActions;
  }

  /**
   * Lookups run in the order written, so if several views are absent, the message names the
   * earliest checked, for example ivBack before tvSave.
   */
  public static SaveToolbarBinding bind(View rootView) {
    int id;
    // Leaves the block with the id of the first view that is missing.
    missingId: {
      id = R.id.ivBack;
      AppCompatImageView backImage = ViewBindings.findChildViewById(rootView, id);
      if (backImage == null) {
        break missingId;
      }

      id = R.id.ivRedo;
      AppCompatImageView redoImage = ViewBindings.findChildViewById(rootView, id);
      if (redoImage == null) {
        break missingId;
      }

      id = R.id.ivUndo;
      AppCompatImageView undoImage = ViewBindings.findChildViewById(rootView, id);
      if (undoImage == null) {
        break missingId;
      }

      id = R.id.llSave;
      LinearLayoutCompat saveLayout = ViewBindings.findChildViewById(rootView, id);
      if (saveLayout == null) {
        break missingId;
      }

      // The cast comes before the tvSave and llTopActions lookups. A root that is not a Toolbar
      // throws ClassCastException here, so those two ids are never checked.
      Toolbar toolbar = (Toolbar) rootView;

      id = R.id.tvSave;
      AppCompatTextView saveText = ViewBindings.findChildViewById(rootView, id);
      if (saveText == null) {
        break missingId;
      }

      id = R.id.llTopActions;
      LinearLayoutCompat llTopActions = ViewBindings.findChildViewById(rootView, id);
      if (llTopActions == null) {
        break missingId;
      }

      return new SaveToolbarBinding((Toolbar) rootView, backImage, redoImage, undoImage, saveLayout,
          toolbar, saveText, llTopActions);
    }
    // Turns the id held when the block was left into its package:id/entry name, so the message
    // identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
