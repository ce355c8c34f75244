/*
 * Binds the views of a header layout whose root is a Toolbar: back and close icons, a select-all
 * radio button, two alternative toolbar rows, a tab layout and a count label. Only bind is
 * offered, so the caller must already have the root view in hand. bind checks each child id in
 * order and throws on the first missing one. The toolbar itself is not looked up but taken from
 * the root.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;
import com.lorronia.screenshotrecorder.R;

import androidx.viewbinding.ViewBindings;

public final class MyStuffHeaderBinding {
  /**
   * Same object as tbMain; it stays private, so callers reach the root through tbMain.
   */
  private final Toolbar rootView;

  public final AppCompatImageView ivBack;

  public final AppCompatImageView ivClose;

  public final AppCompatRadioButton cbSelectAll;

  public final LinearLayoutCompat llSelectAll;

  public final RelativeLayout clToolbar;

  public final RelativeLayout clSelectionToolbar;

  public final Toolbar tbMain;

  public final TabLayout tabLayoutMyStuff;

  public final AppCompatTextView tvSelectedCount;

  /**
   * Field names differ from ids: cbSelectAll holds ivSelectAll, clToolbar holds rlToolbarNormal,
   * clSelectionToolbar holds rlToolbarSelected, tabLayoutMyStuff holds tbMyStuff and
   * tvSelectedCount holds tvMyStuffCount.
   */
  private MyStuffHeaderBinding(Toolbar rootView, AppCompatImageView ivBack,
      AppCompatImageView ivClose, AppCompatRadioButton ivSelectAll,
      LinearLayoutCompat llSelectAll, RelativeLayout rlToolbarNormal,
      RelativeLayout rlToolbarSelected, Toolbar tbMain,
      TabLayout tbMyStuff, AppCompatTextView tvMyStuffCount) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivClose = ivClose;
    this.cbSelectAll = ivSelectAll;
    this.llSelectAll = llSelectAll;
    this.clToolbar = rlToolbarNormal;
    this.clSelectionToolbar = rlToolbarSelected;
    this.tbMain = tbMain;
    this.tabLayoutMyStuff = tbMyStuff;
    this.tvSelectedCount = tvMyStuffCount;
  }

  public static MyStuffHeaderBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.ivBack;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivClose;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivSelectAll;
      AppCompatRadioButton ivSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectAll == null) {
        break missingId;
      }

      id = R.id.llSelectAll;
      LinearLayoutCompat llSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (llSelectAll == null) {
        break missingId;
      }

      id = R.id.rlToolbarNormal;
      RelativeLayout rlToolbarNormal = ViewBindings.findChildViewById(rootView, id);
      if (rlToolbarNormal == null) {
        break missingId;
      }

      id = R.id.rlToolbarSelected;
      RelativeLayout rlToolbarSelected = ViewBindings.findChildViewById(rootView, id);
      if (rlToolbarSelected == null) {
        break missingId;
      }

      // The root itself serves as tbMain. This cast runs before the last two lookups, so a root
      // that is not a Toolbar throws ClassCastException even if tbMyStuff or tvMyStuffCount is
      // also missing.
      Toolbar tbMain = (Toolbar) rootView;

      id = R.id.tbMyStuff;
      TabLayout tbMyStuff = ViewBindings.findChildViewById(rootView, id);
      if (tbMyStuff == null) {
        break missingId;
      }

      id = R.id.tvMyStuffCount;
      AppCompatTextView tvMyStuffCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMyStuffCount == null) {
        break missingId;
      }

      return new MyStuffHeaderBinding((Toolbar) rootView, ivBack, ivClose, ivSelectAll,
          llSelectAll, rlToolbarNormal, rlToolbarSelected, tbMain, tbMyStuff, tvMyStuffCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
