/*
 * Binds a header whose root view is a Toolbar and exposes its back, done, info and settings icons.
 * Only bind is offered, so the header is always bound from a view already in a larger tree. An
 * example is the view that ActivityVerticalStitchPhotoBinding passes from its headerLayout id.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import com.lorronia.screenshotrecorder.R;

import androidx.viewbinding.ViewBindings;

/**
 * Binding for a header whose root view is itself a Toolbar, with back, info, settings and done
 * icons.
 */
public final class HeaderLayoutBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivDone;

  @NonNull
  public final AppCompatImageView ivInfo;

  @NonNull
  public final AppCompatImageView ivSettings;

  private HeaderLayoutBinding(@NonNull Toolbar rootView, @NonNull AppCompatImageView ivBack,
      @NonNull AppCompatImageView ivDone, @NonNull AppCompatImageView ivInfo,
      @NonNull AppCompatImageView ivSettings) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivDone = ivDone;
    this.ivInfo = ivInfo;
    this.ivSettings = ivSettings;
  }

  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderLayoutBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress, so the throw below can name the view that was not found.
    int id;
    missingId: {
      id = R.id.ivBack;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivDone;
      AppCompatImageView ivDone = ViewBindings.findChildViewById(rootView, id);
      if (ivDone == null) {
        break missingId;
      }

      id = R.id.ivInfo;
      AppCompatImageView ivInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivInfo == null) {
        break missingId;
      }

      id = R.id.ivSettings;
      AppCompatImageView ivSettings = ViewBindings.findChildViewById(rootView, id);
      if (ivSettings == null) {
        break missingId;
      }

      // The Toolbar cast throws ClassCastException if the view passed in has any other type.
      return new HeaderLayoutBinding((Toolbar) rootView, ivBack, ivDone, ivInfo, ivSettings);
    }
    // Reached only through a break, when one of the four icons is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
