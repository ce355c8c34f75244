/*
 * Wraps the rate-us dialog layout, whose root is a RelativeLayout, in an object that exposes its
 * eight required child views as final fields. The inflate methods create the view tree and pass
 * its root to bind. bind checks each id in declaration order and either builds the binding with
 * every view present or throws a NullPointerException naming the first absent one.
 */
package com.module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.module.R;

import androidx.viewbinding.ViewBindings;

public final class DgDialogForRateUsBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cvRateUs;

  @NonNull
  public final AppCompatImageView ivRatePanel;

  @NonNull
  public final RelativeLayout rlRateButtons;

  @NonNull
  public final RelativeLayout rlRateUs;

  @NonNull
  public final AppCompatTextView tvAppName;

  /**
   * This is a plain TextView, unlike the AppCompat text views beside it, so only TextView members
   * are reachable through this field.
   */
  @NonNull
  public final TextView tvNoThanx;

  @NonNull
  public final AppCompatTextView tvRateNow;

  @NonNull
  public final TextView tvUpdateDesc;

  private DgDialogForRateUsBinding(@NonNull RelativeLayout rootView, @NonNull CardView cvRateUs,
      @NonNull AppCompatImageView ivRatePanel, @NonNull RelativeLayout rlRateButtons,
      @NonNull RelativeLayout rlRateUs, @NonNull AppCompatTextView tvAppName,
      @NonNull TextView tvNoThanx, @NonNull AppCompatTextView tvRateNow,
      @NonNull TextView tvUpdateDesc) {
    this.rootView = rootView;
    this.cvRateUs = cvRateUs;
    this.ivRatePanel = ivRatePanel;
    this.rlRateButtons = rlRateButtons;
    this.rlRateUs = rlRateUs;
    this.tvAppName = tvAppName;
    this.tvNoThanx = tvNoThanx;
    this.tvRateNow = tvRateNow;
    this.tvUpdateDesc = tvUpdateDesc;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DgDialogForRateUsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attach, so the returned binding's root is detached and the caller
    // must add it to a view hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DgDialogForRateUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the returned view as this layout's root,
    // which bind expects; addView below attaches it only when asked.
    View root = inflater.inflate(R.layout.dg_dialog_for_rate_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DgDialogForRateUsBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a missing view can be reported by name.
    int id;
    // The labeled block lets each failed lookup jump straight to the error path below, skipping
    // the constructor call.
    missingId: {
      id = R.id.cvRateUs;
      CardView cvRateUs = ViewBindings.findChildViewById(rootView, id);
      if (cvRateUs == null) {
        break missingId;
      }

      id = R.id.ivRatePanel;
      AppCompatImageView ivRatePanel = ViewBindings.findChildViewById(rootView, id);
      if (ivRatePanel == null) {
        break missingId;
      }

      id = R.id.rlRateButtons;
      RelativeLayout rlRateButtons = ViewBindings.findChildViewById(rootView, id);
      if (rlRateButtons == null) {
        break missingId;
      }

      id = R.id.rlRateUs;
      RelativeLayout rlRateUs = ViewBindings.findChildViewById(rootView, id);
      if (rlRateUs == null) {
        break missingId;
      }

      id = R.id.tvAppName;
      AppCompatTextView tvAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      id = R.id.tvNoThanx;
      TextView tvNoThanx = ViewBindings.findChildViewById(rootView, id);
      if (tvNoThanx == null) {
        break missingId;
      }

      id = R.id.tvRateNow;
      AppCompatTextView tvRateNow = ViewBindings.findChildViewById(rootView, id);
      if (tvRateNow == null) {
        break missingId;
      }

      id = R.id.tvUpdateDesc;
      TextView tvUpdateDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateDesc == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null. A root that is not a RelativeLayout
      // makes the cast throw a ClassCastException.
      return new DgDialogForRateUsBinding((RelativeLayout) rootView, cvRateUs, ivRatePanel,
          rlRateButtons, rlRateUs, tvAppName, tvNoThanx, tvRateNow, tvUpdateDesc);
    }
    // Example: if tvNoThanx is absent, the first five lookups succeed, id is R.id.tvNoThanx, and
    // its resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
