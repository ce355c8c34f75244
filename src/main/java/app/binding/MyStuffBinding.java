/*
 * Binds the activity_my_stuff layout, whose RelativeLayout root holds two TabLayout and ViewPager2
 * pairs, two LinearLayoutCompat sections and three included sub-layouts. bind looks up nine
 * required ids under the root in a fixed order and wraps each include in its own binding. It fails
 * on the first missing id with a NullPointerException naming it. The inflate overloads produce the
 * root and pass it straight to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.lorronia.screenshotrecorder.R;

/**
 * A Binding Wrapper for R.layout.activity_my_stuff
 * <ul>
 * <li>Root: android.widget.RelativeLayout (RelativeLayout)</li>
 * <li>Scene: R.layout.activity_my_stuff</li>
 * </ul>
 */
public final class MyStuffBinding {

    private final RelativeLayout root;

    /**
     * Field names differ from the layout ids: clPhotos and clVideos hold the views with ids
     * llMyStuffScreenshot and llMyStuffVideos, includeBottomActions wraps tbBottom, includeToolbar
     * wraps tbMain, and the tab layouts come from tbMyStuffTypesPhoto and tbMyStuffTypesVideo.
     */
    public final LinearLayoutCompat clPhotos;

    public final LinearLayoutCompat clVideos;

    public final AdsBannerBinding rlAds;

    public final ImageActionMenuBinding includeBottomActions;

    public final MyStuffHeaderBinding includeToolbar;

    public final TabLayout tabLayoutPhotos;

    public final TabLayout tabLayoutVideos;

    public final ViewPager2 vpPhotos;

    public final ViewPager2 vpVideos;

    /**
     * Parameters follow the layout ids while fields follow the public names; the assignments pair
     * them by position, so reordering parameters must be matched in the call in bind.
     */
    private MyStuffBinding(
        RelativeLayout root,
        LinearLayoutCompat llMyStuffScreenshot,LinearLayoutCompat llMyStuffVideos,AdsBannerBinding rlAds,ImageActionMenuBinding tbBottom,MyStuffHeaderBinding tbMain,TabLayout tbMyStuffTypesPhoto,TabLayout tbMyStuffTypesVideo,ViewPager2 vpPhotos,ViewPager2 vpVideos    ) {
        this.root = root;
        this.clPhotos = llMyStuffScreenshot;this.clVideos = llMyStuffVideos;this.rlAds = rlAds;this.includeBottomActions = tbBottom;this.includeToolbar = tbMain;this.tabLayoutPhotos = tbMyStuffTypesPhoto;this.tabLayoutVideos = tbMyStuffTypesVideo;this.vpPhotos = vpPhotos;this.vpVideos = vpVideos;    }

    public RelativeLayout getRoot() {
        return this.root;
    }

    /**
     * Requires a RelativeLayout root whose descendants carry all nine ids; the root's type is
     * checked only by the cast at the end, after every lookup.
     */
    public static MyStuffBinding bind(View rootView) {
        
        int id;
        
        // Each lookup records its id first, so a missing view can be reported by name.
        missingId: {
        
        id = R.id.llMyStuffScreenshot;
        LinearLayoutCompat llMyStuffScreenshot = ViewBindings.findChildViewById(rootView, id);
        if (llMyStuffScreenshot == null) {
            break missingId;
        }
        
        id = R.id.llMyStuffVideos;
        LinearLayoutCompat llMyStuffVideos = ViewBindings.findChildViewById(rootView, id);
        if (llMyStuffVideos == null) {
            break missingId;
        }
        
        id = R.id.rlAds;
        View rlAds = ViewBindings.findChildViewById(rootView, id);
        if (rlAds == null) {
            break missingId;
        }
        // Bound as soon as rlAds is found, so the banner's own children are checked before
        // tbBottom; an exception from it skips the message below.
        AdsBannerBinding binding_rlAds = AdsBannerBinding.bind(rlAds);
        
        id = R.id.tbBottom;
        View tbBottom = ViewBindings.findChildViewById(rootView, id);
        if (tbBottom == null) {
            break missingId;
        }
        ImageActionMenuBinding binding_tbBottom = ImageActionMenuBinding.bind(tbBottom);
        
        // Unlike the other ids here, tbMain comes from com.module.R.
        id = com.module.R.id.tbMain;
        View tbMain = ViewBindings.findChildViewById(rootView, id);
        if (tbMain == null) {
            break missingId;
        }
        MyStuffHeaderBinding binding_tbMain = MyStuffHeaderBinding.bind(tbMain);
        
        id = R.id.tbMyStuffTypesPhoto;
        TabLayout tbMyStuffTypesPhoto = ViewBindings.findChildViewById(rootView, id);
        if (tbMyStuffTypesPhoto == null) {
            break missingId;
        }
        
        id = R.id.tbMyStuffTypesVideo;
        TabLayout tbMyStuffTypesVideo = ViewBindings.findChildViewById(rootView, id);
        if (tbMyStuffTypesVideo == null) {
            break missingId;
        }
        
        id = R.id.vpPhotos;
        ViewPager2 vpPhotos = ViewBindings.findChildViewById(rootView, id);
        if (vpPhotos == null) {
            break missingId;
        }
        
        id = R.id.vpVideos;
        ViewPager2 vpVideos = ViewBindings.findChildViewById(rootView, id);
        if (vpVideos == null) {
            break missingId;
        }
        
        
        return new MyStuffBinding((RelativeLayout) rootView
                ,llMyStuffScreenshot, llMyStuffVideos, binding_rlAds, binding_tbBottom, binding_tbMain, tbMyStuffTypesPhoto, tbMyStuffTypesVideo, vpPhotos, vpVideos
        );
        
        }
        
        // Reached only by a break; e.g. with vpVideos missing, every earlier lookup succeeded and
        // id is R.id.vpVideos, whose resource name ends the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static MyStuffBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MyStuffBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with false so the layout root is returned, then adds it to parent by hand; a
        // true flag with a null parent fails at addView before bind runs.
        View root = inflater.inflate(R.layout.activity_my_stuff, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
