/*
 * Holds typed references to the exit screen's views so callers need no per-view lookups. Both
 * inflate methods build the layout and pass its root to bind. bind looks up each required child by
 * id in a fixed order and builds the binding only when all are found; otherwise it throws a
 * NullPointerException naming the first missing id. The ad block is bound as a nested
 * LayoutAdvertisementMainBinding, so that class's own checks run during this bind.
 */
package com.module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.module.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityExitBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnNo;

  @NonNull
  public final AppCompatButton btnYes;

  @NonNull
  public final FrameLayout flNativeAd;

  /**
   * This is a nested binding, built by LayoutAdvertisementMainBinding.bind from the view found for
   * R.id.rlAdLayout, so its child views are reached through its own fields.
   */
  @NonNull
  public final LayoutAdvertisementMainBinding rlAdLayout;

  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final RelativeLayout rlExitActivityRoot;

  @NonNull
  public final RelativeLayout rlServerAdvertise;

  @NonNull
  public final AppCompatTextView tvMessage;

  @NonNull
  public final AppCompatTextView tvTitle;

  private ActivityExitBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatButton btnNo,
      @NonNull AppCompatButton btnYes, @NonNull FrameLayout flNativeAd,
      @NonNull LayoutAdvertisementMainBinding rlAdLayout, @NonNull RelativeLayout rlContent,
      @NonNull RelativeLayout rlExitActivityRoot, @NonNull RelativeLayout rlServerAdvertise,
      @NonNull AppCompatTextView tvMessage, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btnNo = btnNo;
    this.btnYes = btnYes;
    this.flNativeAd = flNativeAd;
    this.rlAdLayout = rlAdLayout;
    this.rlContent = rlContent;
    this.rlExitActivityRoot = rlExitActivityRoot;
    this.rlServerAdvertise = rlServerAdvertise;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExitBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the root's XML layout params are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attach false and added by hand, so the result is this layout's
    // root and not parent. When attachToParent is true, parent must be non-null or addView throws
    // a NullPointerException.
    View root = inflater.inflate(R.layout.activity_exit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExitBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btnNo;
      AppCompatButton btnNo = ViewBindings.findChildViewById(rootView, id);
      if (btnNo == null) {
        break missingId;
      }

      id = R.id.btnYes;
      AppCompatButton btnYes = ViewBindings.findChildViewById(rootView, id);
      if (btnYes == null) {
        break missingId;
      }

      id = R.id.flNativeAd;
      FrameLayout flNativeAd = ViewBindings.findChildViewById(rootView, id);
      if (flNativeAd == null) {
        break missingId;
      }

      id = R.id.rlAdLayout;
      // Once this view is found, the nested bind on the next step can still throw for a view
      // missing inside it, reporting that inner id before rlContent is checked.
      View rlAdLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlAdLayout == null) {
        break missingId;
      }
      LayoutAdvertisementMainBinding binding_rlAdLayout = LayoutAdvertisementMainBinding.bind(rlAdLayout);

      id = R.id.rlContent;
      RelativeLayout rlContent = ViewBindings.findChildViewById(rootView, id);
      if (rlContent == null) {
        break missingId;
      }

      id = R.id.rlExitActivityRoot;
      // Unlike the other lookups this uses View.findViewById, which also matches rootView itself,
      // so rlExitActivityRoot may be the root view when the root carries that id.
      RelativeLayout rlExitActivityRoot = rootView.findViewById(id);
      if (rlExitActivityRoot == null) {
        break missingId;
      }

      id = R.id.rlServerAdvertise;
      RelativeLayout rlServerAdvertise = ViewBindings.findChildViewById(rootView, id);
      if (rlServerAdvertise == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      AppCompatTextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the layout's root is not a RelativeLayout.
      return new ActivityExitBinding((RelativeLayout) rootView, btnNo, btnYes, flNativeAd,
          binding_rlAdLayout, rlContent, rlExitActivityRoot, rlServerAdvertise, tvMessage, tvTitle);
    }
    // Reached only through a break, with id holding the first id not found. For example, if btnYes
    // is absent after btnNo was found, id is R.id.btnYes.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
