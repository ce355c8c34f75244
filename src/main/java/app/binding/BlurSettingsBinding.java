/*
 * Binds an already inflated blur settings panel, whose root is a LinearLayoutCompat, to typed
 * references for three seek bars and six text views. bind is the only entry point. It casts the
 * root first, then resolves each child id in turn and throws NullPointerException naming the first
 * id it cannot find. No inflate method exists here, so the caller must inflate the layout
 * elsewhere and pass its root view in.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.lorronia.screenshotrecorder.R;
import com.lorronia.screenshotrecorder.utils.view.BothSideCustomSeekBar;
import com.lorronia.screenshotrecorder.utils.view.CustomSeekBarNormal;

import androidx.viewbinding.ViewBindings;

public final class BlurSettingsBinding {
  @NonNull
  private final androidx.appcompat.widget.LinearLayoutCompat rootView;

  /**
   * Public alias of the private rootView; both fields hold the same object.
   */
  @NonNull
  public final androidx.appcompat.widget.LinearLayoutCompat root;

  /**
   * CustomSeekBarNormal and BothSideCustomSeekBar come from the app's utils.view package; bind
   * casts the found views to these types.
   */
  @NonNull
  public final CustomSeekBarNormal sbBlur;

  @NonNull
  public final BothSideCustomSeekBar sbHorizontal;

  @NonNull
  public final BothSideCustomSeekBar sbVertical;

  @NonNull
  public final AppCompatTextView tvBlur;

  @NonNull
  public final AppCompatTextView tvBlurTitle;

  @NonNull
  public final AppCompatTextView tvHorizontal;

  @NonNull
  public final AppCompatTextView tvHorizontalTitle;

  @NonNull
  public final AppCompatTextView tvVertical;

  @NonNull
  public final AppCompatTextView tvVerticalTitle;

  private BlurSettingsBinding(@NonNull androidx.appcompat.widget.LinearLayoutCompat rootView,
      @NonNull androidx.appcompat.widget.LinearLayoutCompat root,
      @NonNull CustomSeekBarNormal sbBlur, @NonNull BothSideCustomSeekBar sbHorizontal,
      @NonNull BothSideCustomSeekBar sbVertical, @NonNull AppCompatTextView tvBlur,
      @NonNull AppCompatTextView tvBlurTitle, @NonNull AppCompatTextView tvHorizontal,
      @NonNull AppCompatTextView tvHorizontalTitle, @NonNull AppCompatTextView tvVertical,
      @NonNull AppCompatTextView tvVerticalTitle) {
    this.rootView = rootView;
    this.root = root;
    this.sbBlur = sbBlur;
    this.sbHorizontal = sbHorizontal;
    this.sbVertical = sbVertical;
    this.tvBlur = tvBlur;
    this.tvBlurTitle = tvBlurTitle;
    this.tvHorizontal = tvHorizontal;
    this.tvHorizontalTitle = tvHorizontalTitle;
    this.tvVertical = tvVertical;
    this.tvVerticalTitle = tvVerticalTitle;
  }

  @NonNull
  public static BlurSettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Breaking out leaves id at the failed lookup's id, which the statements after the block turn
    // into the error message.
    missingId: {
      // The cast happens before any lookup, so a root of any other type fails with
      // ClassCastException rather than the missing-view message.
      androidx.appcompat.widget.LinearLayoutCompat root = (androidx.appcompat.widget.LinearLayoutCompat) rootView;

      id = R.id.sbBlur;
      // findChildViewById is generic, so a view with this id but of another class fails with
      // ClassCastException at this assignment instead of returning null.
      CustomSeekBarNormal sbBlur = ViewBindings.findChildViewById(rootView, id);
      if (sbBlur == null) {
        break missingId;
      }

      id = R.id.sbHorizontal;
      BothSideCustomSeekBar sbHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (sbHorizontal == null) {
        break missingId;
      }

      id = R.id.sbVertical;
      BothSideCustomSeekBar sbVertical = ViewBindings.findChildViewById(rootView, id);
      if (sbVertical == null) {
        break missingId;
      }

      id = R.id.tvBlur;
      AppCompatTextView tvBlur = ViewBindings.findChildViewById(rootView, id);
      if (tvBlur == null) {
        break missingId;
      }

      id = R.id.tvBlurTitle;
      AppCompatTextView tvBlurTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBlurTitle == null) {
        break missingId;
      }

      id = R.id.tvHorizontal;
      AppCompatTextView tvHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (tvHorizontal == null) {
        break missingId;
      }

      id = R.id.tvHorizontalTitle;
      AppCompatTextView tvHorizontalTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHorizontalTitle == null) {
        break missingId;
      }

      id = R.id.tvVertical;
      AppCompatTextView tvVertical = ViewBindings.findChildViewById(rootView, id);
      if (tvVertical == null) {
        break missingId;
      }

      id = R.id.tvVerticalTitle;
      AppCompatTextView tvVerticalTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvVerticalTitle == null) {
        break missingId;
      }

      // The root is passed twice because the constructor fills both rootView and root from it.
      return new BlurSettingsBinding(root, root,
          sbBlur, sbHorizontal, sbVertical, tvBlur, tvBlurTitle, tvHorizontal, tvHorizontalTitle,
          tvVertical, tvVerticalTitle);
    }
    // Example: a layout lacking only tvVerticalTitle gets past all eight earlier lookups and then
    // reports R.id.tvVerticalTitle by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
