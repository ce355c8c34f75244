/*
 * Binds the vertical stitch screen layout to typed fields. inflate builds the view tree from the
 * layout resource and hands its root to bind. bind looks up each required view by id and builds
 * the instance only when all of them are found. The views under the ad container and header ids
 * are passed on to their own bindings' bind methods. The root is cast to RelativeLayout, not
 * looked up, so a layout with another root type fails with a ClassCastException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.lorronia.screenshotrecorder.R;

import androidx.viewbinding.ViewBindings;

/**
 * Holds the seam screen's views: two scrollable image panes, each in its own section, with the
 * header and the ad container wrapped in their own bindings.
 */
public final class ActivityVerticalStitchPhotoBinding {
  /**
   * Kept private and reached through getRoot; it is the same view that was handed to bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Wraps the view found under the adsLayout id; AdsBannerBinding.bind is run on that view as soon
   * as it is found.
   */
  @NonNull
  public final AdsBannerBinding adsLayout;

  @NonNull
  public final LinearLayout heading1Vertical;

  @NonNull
  public final LinearLayout heading2;

  @NonNull
  public final HeaderLayoutBinding headerLayout;

  @NonNull
  public final AppCompatImageView ivImage1;

  @NonNull
  public final AppCompatImageView ivImage2;

  /**
   * Declared as plain View, so whatever view type sits under these ids is accepted without a cast.
   */
  @NonNull
  public final View scrollImageHolderVertical;

  @NonNull
  public final View scrollImageHolderVertical2;

  @NonNull
  public final ScrollView scrollView1;

  @NonNull
  public final ScrollView scrollView2;

  private ActivityVerticalStitchPhotoBinding(@NonNull RelativeLayout rootView,
      @NonNull AdsBannerBinding adsLayout, @NonNull LinearLayout heading1Vertical,
      @NonNull LinearLayout heading2, @NonNull HeaderLayoutBinding headerLayout,
      @NonNull AppCompatImageView ivImage1, @NonNull AppCompatImageView ivImage2,
      @NonNull View scrollImageHolderVertical, @NonNull View scrollImageHolderVertical2,
      @NonNull ScrollView scrollView1, @NonNull ScrollView scrollView2) {
    this.rootView = rootView;
    this.adsLayout = adsLayout;
    this.heading1Vertical = heading1Vertical;
    this.heading2 = heading2;
    this.headerLayout = headerLayout;
    this.ivImage1 = ivImage1;
    this.ivImage2 = ivImage2;
    this.scrollImageHolderVertical = scrollImageHolderVertical;
    this.scrollImageHolderVertical2 = scrollImageHolderVertical2;
    this.scrollView1 = scrollView1;
    this.scrollView2 = scrollView2;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVerticalStitchPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no parent-generated layout params are applied and the root stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVerticalStitchPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and adds the root afterwards. This way bind
    // receives the layout's own root; an attaching inflate would return the parent instead.
    View root = inflater.inflate(R.layout.activity_vertical_stitch_photo, parent, false);
    // With attachToParent true, parent must be non-null; addView then uses the layout params
    // generated for that parent during inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVerticalStitchPhotoBinding bind(@NonNull View rootView) {
    // id always holds the id of the latest lookup, so after a break it names the view that was not
    // found.
    int id;
    // Each failed lookup breaks out of this labelled block to the single throw below; reaching the
    // return means every view was found.
    missingId: {
      id = R.id.adsLayout;
      View adsLayout = ViewBindings.findChildViewById(rootView, id);
      if (adsLayout == null) {
        break missingId;
      }
      // The nested binding is built as soon as its view is found, before the remaining ids here
      // are checked.
      AdsBannerBinding binding_adsLayout = AdsBannerBinding.bind(adsLayout);

      id = R.id.heading1Vertical;
      LinearLayout heading1Vertical = ViewBindings.findChildViewById(rootView, id);
      if (heading1Vertical == null) {
        break missingId;
      }

      id = R.id.heading2;
      LinearLayout heading2 = ViewBindings.findChildViewById(rootView, id);
      if (heading2 == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      View headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }
      HeaderLayoutBinding binding_headerLayout = HeaderLayoutBinding.bind(headerLayout);

      id = R.id.ivImage1;
      AppCompatImageView ivImage1 = ViewBindings.findChildViewById(rootView, id);
      if (ivImage1 == null) {
        break missingId;
      }

      id = R.id.ivImage2;
      AppCompatImageView ivImage2 = ViewBindings.findChildViewById(rootView, id);
      if (ivImage2 == null) {
        break missingId;
      }

      id = R.id.scrollImageHolderVertical;
      View scrollImageHolderVertical = ViewBindings.findChildViewById(rootView, id);
      if (scrollImageHolderVertical == null) {
        break missingId;
      }

      id = R.id.scrollImageHolderVertical2;
      View scrollImageHolderVertical2 = ViewBindings.findChildViewById(rootView, id);
      if (scrollImageHolderVertical2 == null) {
        break missingId;
      }

      id = R.id.scrollView1;
      ScrollView scrollView1 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView1 == null) {
        break missingId;
      }

      id = R.id.scrollView2;
      ScrollView scrollView2 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView2 == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout.
      return new ActivityVerticalStitchPhotoBinding((RelativeLayout) rootView, binding_adsLayout,
          heading1Vertical, heading2, binding_headerLayout, ivImage1, ivImage2,
          scrollImageHolderVertical, scrollImageHolderVertical2, scrollView1, scrollView2);
    }
    // getResourceName turns the numeric id into its full resource name, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
