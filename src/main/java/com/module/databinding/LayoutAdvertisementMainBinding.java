/*
 * Binds the shared ad block layout, exposing its RelativeLayout root and seventeen child views as
 * final fields. The children are four numbered groups of image view, text view and LinearLayout,
 * two horizontal LinearLayouts, a policy container, a privacy image and a text view. The binding
 * can be built on its own through inflate. ActivityExitBinding.bind also calls bind here on the
 * view it finds for its rlAdLayout id, so a view missing from this layout surfaces while binding
 * the exit screen.
 */
package com.module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.module.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutAdvertisementMainBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each field's type must match the view class the layout declares for that id. findChildViewById
   * returns a generic result, so a mismatch fails with a ClassCastException at the assignment in
   * bind.
   */
  @NonNull
  public final AppCompatImageView addPrivacy;

  @NonNull
  public final AppCompatImageView ivAds1;

  @NonNull
  public final AppCompatImageView ivAds2;

  @NonNull
  public final AppCompatImageView ivAds3;

  @NonNull
  public final AppCompatImageView ivAds4;

  @NonNull
  public final LinearLayout llAds1;

  @NonNull
  public final LinearLayout llAds2;

  @NonNull
  public final LinearLayout llAds3;

  @NonNull
  public final LinearLayout llAds4;

  @NonNull
  public final LinearLayout llHorizontal1;

  @NonNull
  public final LinearLayout llHorizontal2;

  /**
   * This is the same object as rootView: bind takes it from the root instead of searching for it.
   */
  @NonNull
  public final RelativeLayout rlAdLayout;

  @NonNull
  public final RelativeLayout rlPolicy;

  @NonNull
  public final AppCompatTextView textView;

  @NonNull
  public final AppCompatTextView tvAds1;

  @NonNull
  public final AppCompatTextView tvAds2;

  @NonNull
  public final AppCompatTextView tvAds3;

  @NonNull
  public final AppCompatTextView tvAds4;

  private LayoutAdvertisementMainBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView addPrivacy, @NonNull AppCompatImageView ivAds1,
      @NonNull AppCompatImageView ivAds2, @NonNull AppCompatImageView ivAds3,
      @NonNull AppCompatImageView ivAds4, @NonNull LinearLayout llAds1,
      @NonNull LinearLayout llAds2, @NonNull LinearLayout llAds3, @NonNull LinearLayout llAds4,
      @NonNull LinearLayout llHorizontal1, @NonNull LinearLayout llHorizontal2,
      @NonNull RelativeLayout rlAdLayout, @NonNull RelativeLayout rlPolicy,
      @NonNull AppCompatTextView textView, @NonNull AppCompatTextView tvAds1,
      @NonNull AppCompatTextView tvAds2, @NonNull AppCompatTextView tvAds3,
      @NonNull AppCompatTextView tvAds4) {
    this.rootView = rootView;
    this.addPrivacy = addPrivacy;
    this.ivAds1 = ivAds1;
    this.ivAds2 = ivAds2;
    this.ivAds3 = ivAds3;
    this.ivAds4 = ivAds4;
    this.llAds1 = llAds1;
    this.llAds2 = llAds2;
    this.llAds3 = llAds3;
    this.llAds4 = llAds4;
    this.llHorizontal1 = llHorizontal1;
    this.llHorizontal2 = llHorizontal2;
    this.rlAdLayout = rlAdLayout;
    this.rlPolicy = rlPolicy;
    this.textView = textView;
    this.tvAds1 = tvAds1;
    this.tvAds2 = tvAds2;
    this.tvAds3 = tvAds3;
    this.tvAds4 = tvAds4;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAdvertisementMainBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload inflates without a parent, so the layout params on the XML root are not
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAdvertisementMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout root rather than parent, while
    // parent still lets the root's layout params be generated. A true attachToParent with a null
    // parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.layout_advertisement_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAdvertisementMainBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a missing view can be reported by name.
    int id;
    // Lookups run in field order. The first null ends the block through break, leaving id set to
    // that view's id for the error message.
    missingId: {
      id = R.id.addPrivacy;
      // findChildViewById looks only among rootView's descendants, so an id carried by the root
      // itself would not be found this way.
      AppCompatImageView addPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (addPrivacy == null) {
        break missingId;
      }

      id = R.id.ivAds1;
      AppCompatImageView ivAds1 = ViewBindings.findChildViewById(rootView, id);
      if (ivAds1 == null) {
        break missingId;
      }

      id = R.id.ivAds2;
      AppCompatImageView ivAds2 = ViewBindings.findChildViewById(rootView, id);
      if (ivAds2 == null) {
        break missingId;
      }

      id = R.id.ivAds3;
      AppCompatImageView ivAds3 = ViewBindings.findChildViewById(rootView, id);
      if (ivAds3 == null) {
        break missingId;
      }

      id = R.id.ivAds4;
      AppCompatImageView ivAds4 = ViewBindings.findChildViewById(rootView, id);
      if (ivAds4 == null) {
        break missingId;
      }

      id = R.id.llAds1;
      LinearLayout llAds1 = ViewBindings.findChildViewById(rootView, id);
      if (llAds1 == null) {
        break missingId;
      }

      id = R.id.llAds2;
      LinearLayout llAds2 = ViewBindings.findChildViewById(rootView, id);
      if (llAds2 == null) {
        break missingId;
      }

      id = R.id.llAds3;
      LinearLayout llAds3 = ViewBindings.findChildViewById(rootView, id);
      if (llAds3 == null) {
        break missingId;
      }

      id = R.id.llAds4;
      LinearLayout llAds4 = ViewBindings.findChildViewById(rootView, id);
      if (llAds4 == null) {
        break missingId;
      }

      id = R.id.llHorizontal1;
      LinearLayout llHorizontal1 = ViewBindings.findChildViewById(rootView, id);
      if (llHorizontal1 == null) {
        break missingId;
      }

      id = R.id.llHorizontal2;
      LinearLayout llHorizontal2 = ViewBindings.findChildViewById(rootView, id);
      if (llHorizontal2 == null) {
        break missingId;
      }

      // The root is the rlAdLayout view, so it is cast rather than looked up and cannot be
      // missing. When called from ActivityExitBinding, this root is the view found there by
      // R.id.rlAdLayout. A root that is not a RelativeLayout throws a ClassCastException here,
      // before rlPolicy is checked.
      RelativeLayout rlAdLayout = (RelativeLayout) rootView;

      id = R.id.rlPolicy;
      RelativeLayout rlPolicy = ViewBindings.findChildViewById(rootView, id);
      if (rlPolicy == null) {
        break missingId;
      }

      id = R.id.textView;
      AppCompatTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.tvAds1;
      AppCompatTextView tvAds1 = ViewBindings.findChildViewById(rootView, id);
      if (tvAds1 == null) {
        break missingId;
      }

      id = R.id.tvAds2;
      AppCompatTextView tvAds2 = ViewBindings.findChildViewById(rootView, id);
      if (tvAds2 == null) {
        break missingId;
      }

      id = R.id.tvAds3;
      AppCompatTextView tvAds3 = ViewBindings.findChildViewById(rootView, id);
      if (tvAds3 == null) {
        break missingId;
      }

      id = R.id.tvAds4;
      AppCompatTextView tvAds4 = ViewBindings.findChildViewById(rootView, id);
      if (tvAds4 == null) {
        break missingId;
      }

      // rootView and rlAdLayout are passed as the same RelativeLayout, so getRoot() and the
      // rlAdLayout field return one object.
      return new LayoutAdvertisementMainBinding((RelativeLayout) rootView, addPrivacy, ivAds1,
          ivAds2, ivAds3, ivAds4, llAds1, llAds2, llAds3, llAds4, llHorizontal1, llHorizontal2,
          rlAdLayout, rlPolicy, textView, tvAds1, tvAds2, tvAds3, tvAds4);
    }
    // Example: if tvAds3 is absent, the fifteen earlier lookups have succeeded, id equals
    // R.id.tvAds3, and the thrown message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
