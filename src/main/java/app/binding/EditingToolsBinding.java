/*
 * Binds the editing-tools screen to typed fields: a RelativeLayout root holding an ad FrameLayout,
 * three LinearLayoutCompat option rows and an included toolbar. inflate builds the layout from
 * activity_editing_tools and passes its root to bind. bind resolves each child by id and wraps the
 * toolbar view in a ToolbarBinding, throwing a NullPointerException naming the first id it cannot
 * find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.lorronia.screenshotrecorder.R;

import androidx.viewbinding.ViewBindings;

public final class EditingToolsBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flNativeAd;

  @NonNull
  public final LinearLayoutCompat llMarkUp;

  @NonNull
  public final LinearLayoutCompat llStitchPhoto;

  @NonNull
  public final LinearLayoutCompat llTrimVideo;

  @NonNull
  public final ToolbarBinding tbMain;

  private EditingToolsBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout flNativeAd,
      @NonNull LinearLayoutCompat llMarkUp, @NonNull LinearLayoutCompat llStitchPhoto,
      @NonNull LinearLayoutCompat llTrimVideo, @NonNull ToolbarBinding tbMain) {
    this.rootView = rootView;
    this.flNativeAd = flNativeAd;
    this.llMarkUp = llMarkUp;
    this.llStitchPhoto = llStitchPhoto;
    this.llTrimVideo = llTrimVideo;
    this.tbMain = tbMain;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditingToolsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root receives no layout params from a parent and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditingToolsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed so the inflater returns the layout root itself rather than the
    // parent. A non-null parent still supplies the root's layout params, and attaching is done by
    // hand below. With attachToParent true and a null parent, the addView call throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_editing_tools, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditingToolsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.flNativeAd;
      FrameLayout flNativeAd = ViewBindings.findChildViewById(rootView, id);
      if (flNativeAd == null) {
        break missingId;
      }

      id = R.id.llMarkUp;
      LinearLayoutCompat llMarkUp = ViewBindings.findChildViewById(rootView, id);
      if (llMarkUp == null) {
        break missingId;
      }

      id = R.id.llStitchPhoto;
      LinearLayoutCompat llStitchPhoto = ViewBindings.findChildViewById(rootView, id);
      if (llStitchPhoto == null) {
        break missingId;
      }

      id = R.id.llTrimVideo;
      LinearLayoutCompat llTrimVideo = ViewBindings.findChildViewById(rootView, id);
      if (llTrimVideo == null) {
        break missingId;
      }

      // The toolbar id comes from com.module.R, not this app's R. The view found is given to
      // ToolbarBinding.bind, and the field keeps that nested binding rather than the raw view.
      id = com.module.R.id.tbMain;
      View tbMain = ViewBindings.findChildViewById(rootView, id);
      if (tbMain == null) {
        break missingId;
      }
      ToolbarBinding binding_tbMain = ToolbarBinding.bind(tbMain);

      return new EditingToolsBinding((RelativeLayout) rootView, flNativeAd, llMarkUp, llStitchPhoto,
          llTrimVideo, binding_tbMain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
