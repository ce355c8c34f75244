/*
 * Binds the views of the activity_trim_video layout to final fields. These are a VideoView, a play
 * icon, an IndicatorSeekBar, a CustomRangeSeekBar with start and end time labels, a TileView,
 * apply and close icons, a toolbar and a crop card, plus two included sub-layouts for progress and
 * the ad banner. inflate builds the tree and hands the root to bind, which resolves each child by
 * id in order and throws on the first missing one. The root appears twice in the result, as the
 * private rootView and as the public rlRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.lorronia.screenshotrecorder.R;
import com.lorronia.screenshotrecorder.customvideoviews.CustomRangeSeekBar;
import com.lorronia.screenshotrecorder.customvideoviews.TileView;
import com.warkiz.widget.IndicatorSeekBar;

import androidx.viewbinding.ViewBindings;

public final class TrimVideoBinding {
  /**
   * Same object as rlRoot; getRoot returns it.
   */
  private final RelativeLayout rootView;

  public final CardView cvVideoCrop;

  public final AppCompatImageView ivApply;

  public final AppCompatImageView ivClose;

  public final AppCompatImageView ivPlay;

  /**
   * Binding for the included progress sub-layout whose root view has id layoutProgress.
   */
  public final ProgressLayoutBinding layoutProgress;

  public final AdsBannerBinding rlAds;

  public final RelativeLayout rlRoot;

  public final IndicatorSeekBar sbVideo;

  public final CustomRangeSeekBar sbVideoSelection;

  /**
   * Unlike the two includes, this is held as the Toolbar view itself, not as a nested binding.
   */
  public final Toolbar tbMain;

  public final TileView tlvVideoFrame;

  public final AppCompatTextView tvEndTime;

  public final AppCompatTextView tvStartTime;

  public final VideoView vvMainVideo;

  private TrimVideoBinding(RelativeLayout rootView, CardView cvVideoCrop,
      AppCompatImageView ivApply, AppCompatImageView ivClose,
      AppCompatImageView ivPlay, ProgressLayoutBinding layoutProgress,
      AdsBannerBinding rlAds, RelativeLayout rlRoot,
      IndicatorSeekBar sbVideo, CustomRangeSeekBar sbVideoSelection,
      Toolbar tbMain, TileView tlvVideoFrame, AppCompatTextView tvEndTime,
      AppCompatTextView tvStartTime, VideoView vvMainVideo) {
    this.rootView = rootView;
    this.cvVideoCrop = cvVideoCrop;
    this.ivApply = ivApply;
    this.ivClose = ivClose;
    this.ivPlay = ivPlay;
    this.layoutProgress = layoutProgress;
    this.rlAds = rlAds;
    this.rlRoot = rlRoot;
    this.sbVideo = sbVideo;
    this.sbVideoSelection = sbVideoSelection;
    this.tbMain = tbMain;
    this.tlvVideoFrame = tlvVideoFrame;
    this.tvEndTime = tvEndTime;
    this.tvStartTime = tvStartTime;
    this.vvMainVideo = vvMainVideo;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static TrimVideoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only lends layout parameters to the inflated root; when attachToParent is true it must
   * be non-null, because the root is added to it directly.
   */
  public static TrimVideoBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_trim_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order, with id updated before each one, so the exception always names the
   * first absent view. For instance, with both sbVideo and vvMainVideo missing, the break at
   * sbVideo fires first and only sbVideo is reported.
   */
  public static TrimVideoBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.cvVideoCrop;
      CardView cvVideoCrop = ViewBindings.findChildViewById(rootView, id);
      if (cvVideoCrop == null) {
        break missingId;
      }

      id = R.id.ivApply;
      AppCompatImageView ivApply = ViewBindings.findChildViewById(rootView, id);
      if (ivApply == null) {
        break missingId;
      }

      id = R.id.ivClose;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivPlay;
      AppCompatImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.layoutProgress;
      View layoutProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutProgress == null) {
        break missingId;
      }
      ProgressLayoutBinding binding_layoutProgress = ProgressLayoutBinding.bind(layoutProgress);

      id = R.id.rlAds;
      View rlAds = ViewBindings.findChildViewById(rootView, id);
      if (rlAds == null) {
        break missingId;
      }
      AdsBannerBinding binding_rlAds = AdsBannerBinding.bind(rlAds);

      // The root itself is cast and used as rlRoot, so no child with that id is looked up. A root
      // that is not a RelativeLayout throws ClassCastException here, before the remaining checks
      // run.
      RelativeLayout rlRoot = (RelativeLayout) rootView;

      id = R.id.sbVideo;
      IndicatorSeekBar sbVideo = ViewBindings.findChildViewById(rootView, id);
      if (sbVideo == null) {
        break missingId;
      }

      id = R.id.sbVideoSelection;
      CustomRangeSeekBar sbVideoSelection = ViewBindings.findChildViewById(rootView, id);
      if (sbVideoSelection == null) {
        break missingId;
      }

      // The toolbar id is taken from com.module.R, while every other id here comes from the app's
      // own R.
      id = com.module.R.id.tbMain;
      Toolbar tbMain = ViewBindings.findChildViewById(rootView, id);
      if (tbMain == null) {
        break missingId;
      }

      id = R.id.tlvVideoFrame;
      TileView tlvVideoFrame = ViewBindings.findChildViewById(rootView, id);
      if (tlvVideoFrame == null) {
        break missingId;
      }

      id = R.id.tvEndTime;
      AppCompatTextView tvEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEndTime == null) {
        break missingId;
      }

      id = R.id.tvStartTime;
      AppCompatTextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
        break missingId;
      }

      id = R.id.vvMainVideo;
      VideoView vvMainVideo = ViewBindings.findChildViewById(rootView, id);
      if (vvMainVideo == null) {
        break missingId;
      }

      return new TrimVideoBinding((RelativeLayout) rootView, cvVideoCrop, ivApply, ivClose, ivPlay,
          binding_layoutProgress, binding_rlAds, rlRoot, sbVideo, sbVideoSelection, tbMain,
          tlvVideoFrame, tvEndTime, tvStartTime, vvMainVideo);
    }
    // Reached only through a break, with id left at the failing lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
