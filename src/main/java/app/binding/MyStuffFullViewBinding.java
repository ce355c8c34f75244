/*
 * Binds the activity_my_stuff_full_view layout, a RelativeLayout holding a ZoomableImageView, a
 * VideoView, an IndicatorSeekBar, two text views and several image views and containers. bind
 * finds twelve required children under the root in declaration order and wraps the included bottom
 * menu in ImageActionMenuBinding. It throws a NullPointerException naming the first id that is
 * absent. The inflate overloads build the root and feed it to bind; fields are final, so a binding
 * stays tied to the views of one inflation.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBindings;

import com.lorronia.screenshotrecorder.R;
import com.lorronia.screenshotrecorder.utils.view.ZoomableImageView;
import com.warkiz.widget.IndicatorSeekBar;

/**
 * A Binding Wrapper for R.layout.activity_my_stuff_full_view
 * <ul>
 * <li>Root: android.widget.RelativeLayout (RelativeLayout)</li>
 * <li>Scene: R.layout.activity_my_stuff_full_view</li>
 * </ul>
 */
public final class MyStuffFullViewBinding {

    private final RelativeLayout root;

    public final AppCompatImageView ivBack;

    public final ZoomableImageView ivFullImage;

    public final AppCompatImageView ivPause;

    public final AppCompatImageView ivPlay;

    public final LinearLayoutCompat llControllerView;

    public final LinearLayoutCompat llPlayView;

    public final RelativeLayout rlVideoView;

    public final IndicatorSeekBar sbVideo;

    /**
     * The only nested binding here; it uses the same R.id.tbBottom and ImageActionMenuBinding type
     * as MyStuffBinding's includeBottomActions, though each wraps a view from its own inflation.
     */
    public final ImageActionMenuBinding tbBottom;

    public final AppCompatTextView tvEndTime;

    public final AppCompatTextView tvStartTime;

    public final VideoView vvFullVideo;

    /**
     * Private: instances exist only through bind, after each raw view argument has passed its null
     * check.
     */
    private MyStuffFullViewBinding(
        RelativeLayout root,
        AppCompatImageView ivBack,ZoomableImageView ivFullImage,AppCompatImageView ivPause,AppCompatImageView ivPlay,LinearLayoutCompat llControllerView,LinearLayoutCompat llPlayView,RelativeLayout rlVideoView,IndicatorSeekBar sbVideo,ImageActionMenuBinding tbBottom,AppCompatTextView tvEndTime,AppCompatTextView tvStartTime,VideoView vvFullVideo    ) {
        this.root = root;
        this.ivBack = ivBack;this.ivFullImage = ivFullImage;this.ivPause = ivPause;this.ivPlay = ivPlay;this.llControllerView = llControllerView;this.llPlayView = llPlayView;this.rlVideoView = rlVideoView;this.sbVideo = sbVideo;this.tbBottom = tbBottom;this.tvEndTime = tvEndTime;this.tvStartTime = tvStartTime;this.vvFullVideo = vvFullVideo;    }

    public RelativeLayout getRoot() {
        return this.root;
    }

    /**
     * The twelve lookups run in field order; the first null ends the block with id still set to
     * that lookup.
     */
    public static MyStuffFullViewBinding bind(View rootView) {
        
        int id;
        
        // Each lookup records its id first, so a missing view can be reported by name.
        missingId: {
        
        id = R.id.ivBack;
        AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
        if (ivBack == null) {
            break missingId;
        }
        
        id = R.id.ivFullImage;
        // If the view under ivFullImage is not a ZoomableImageView, the inferred generic type
        // makes this assignment throw ClassCastException rather than yield null.
        ZoomableImageView ivFullImage = ViewBindings.findChildViewById(rootView, id);
        if (ivFullImage == null) {
            break missingId;
        }
        
        id = R.id.ivPause;
        AppCompatImageView ivPause = ViewBindings.findChildViewById(rootView, id);
        if (ivPause == null) {
            break missingId;
        }
        
        id = R.id.ivPlay;
        AppCompatImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
        if (ivPlay == null) {
            break missingId;
        }
        
        id = R.id.llControllerView;
        LinearLayoutCompat llControllerView = ViewBindings.findChildViewById(rootView, id);
        if (llControllerView == null) {
            break missingId;
        }
        
        id = R.id.llPlayView;
        LinearLayoutCompat llPlayView = ViewBindings.findChildViewById(rootView, id);
        if (llPlayView == null) {
            break missingId;
        }
        
        id = R.id.rlVideoView;
        RelativeLayout rlVideoView = ViewBindings.findChildViewById(rootView, id);
        if (rlVideoView == null) {
            break missingId;
        }
        
        id = R.id.sbVideo;
        IndicatorSeekBar sbVideo = ViewBindings.findChildViewById(rootView, id);
        if (sbVideo == null) {
            break missingId;
        }
        
        id = R.id.tbBottom;
        // Held as a plain View only until it is wrapped; the null check comes first so a missing
        // include is reported under tbBottom.
        View tbBottom = ViewBindings.findChildViewById(rootView, id);
        if (tbBottom == null) {
            break missingId;
        }
        // The menu's own children are checked here, before tvEndTime; any exception from it leaves
        // bind without the missing-id message.
        ImageActionMenuBinding binding_tbBottom = ImageActionMenuBinding.bind(tbBottom);
        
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
        
        id = R.id.vvFullVideo;
        VideoView vvFullVideo = ViewBindings.findChildViewById(rootView, id);
        if (vvFullVideo == null) {
            break missingId;
        }
        
        
        // Casting after the lookups means a non-RelativeLayout root with all ids present fails
        // here with ClassCastException, not the missing-id message.
        return new MyStuffFullViewBinding((RelativeLayout) rootView
                ,ivBack, ivFullImage, ivPause, ivPlay, llControllerView, llPlayView, rlVideoView, sbVideo, binding_tbBottom, tvEndTime, tvStartTime, vvFullVideo
        );
        
        }
        
        // e.g. if ivPause is absent, ivBack and ivFullImage were found, id equals R.id.ivPause,
        // and getResourceName turns it into the package:id/entry name appended to the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static MyStuffFullViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MyStuffFullViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so the layout root, not the parent, is returned; with
        // attachToParent true the parent must be non-null.
        View root = inflater.inflate(R.layout.activity_my_stuff_full_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
