/*
 * Wraps the settings screen's inflated layout in an object that holds a typed reference to each of
 * its required child views, so callers reach them through public final fields instead of repeated
 * lookups. Both inflate overloads end in bind. bind searches the root once per id in a fixed
 * sequence, then either passes every found view to the private constructor or throws an exception
 * naming the first id it could not find. The toolbar is the only child not stored as a raw view:
 * its view is handed to ToolbarBinding.bind and the resulting nested binding is kept. All fields
 * are set once in the constructor and never reassigned, so a binding stays tied to the single view
 * tree it was built from.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;

import com.lorronia.screenshotrecorder.R;
import com.skydoves.powerspinner.PowerSpinnerView;

import androidx.viewbinding.ViewBindings;

public final class ScreenRecordingSettingsBinding {
    /**
     * The inflated root itself; unlike the children it is private and exposed only through
     * getRoot.
     */
    @NonNull private final RelativeLayout rootView;
    @NonNull public final RelativeLayout audioBitrateLayout;
    @NonNull public final LinearLayoutCompat audioBitrateSelectLayout;
    @NonNull public final RelativeLayout audioEncoderLayout;
    @NonNull public final LinearLayoutCompat audioEncoderSelectLayout;
    @NonNull public final RelativeLayout audioSourceLayout;
    @NonNull public final LinearLayoutCompat audioSourceSelectLayout;
    /**
     * The icon fields are declared after the first layout fields here, but they come first in the
     * constructor parameter list and in bind's lookup order. Declaration order has no effect on
     * behavior; only the parameter order matters.
     */
    @NonNull public final AppCompatImageView audioBitrateIcon;
    @NonNull public final AppCompatImageView audioEncoderIcon;
    @NonNull public final AppCompatImageView audioSourceIcon;
    @NonNull public final AppCompatImageView bitrateIcon;
    @NonNull public final AppCompatImageView frameRateIcon;
    @NonNull public final AppCompatImageView orientationIcon;
    @NonNull public final AppCompatImageView resolutionIcon;
    @NonNull public final AppCompatImageView timerIcon;
    @NonNull public final AppCompatImageView videoEncoderIcon;
    /**
     * The ll-prefixed fields are LinearLayoutCompat rows. Several of them, such as llBannerText,
     * llLogoImage, llMagicButton and llShowCamera, have no matching switch or spinner field in
     * this class, so the class gives access only to the container for those rows.
     */
    @NonNull public final LinearLayoutCompat llAutoCreateNewFile;
    @NonNull public final LinearLayoutCompat llBannerText;
    @NonNull public final RelativeLayout bitrateLayout;
    @NonNull public final LinearLayoutCompat bitrateSelectLayout;
    @NonNull public final RelativeLayout frameRateLayout;
    @NonNull public final LinearLayoutCompat frameRateSelectLayout;
    @NonNull public final LinearLayoutCompat llLogoImage;
    @NonNull public final LinearLayoutCompat llMagicButton;
    @NonNull public final RelativeLayout orientationLayout;
    @NonNull public final LinearLayoutCompat orientationSelectLayout;
    @NonNull public final LinearLayoutCompat llRecordFromMicrophone;
    @NonNull public final RelativeLayout resolutionLayout;
    @NonNull public final LinearLayoutCompat resolutionSelectLayout;
    @NonNull public final LinearLayoutCompat llShowCamera;
    @NonNull public final LinearLayoutCompat llShowTouchPoint;
    @NonNull public final LinearLayoutCompat llStopByShake;
    @NonNull public final LinearLayoutCompat llStopRecordByVolumeButton;
    @NonNull public final RelativeLayout timeDelayBeforeRecordingLayout;
    @NonNull public final LinearLayoutCompat timeDelayBeforeRecordingSelectLayout;
    @NonNull public final RelativeLayout videoEncoderLayout;
    @NonNull public final LinearLayoutCompat videoEncoderSelectLayout;
    /**
     * Each spinner field is a PowerSpinnerView found by an sp-prefixed id. This class only stores
     * the spinners and sets no items, listeners or selection on them.
     */
    @NonNull public final PowerSpinnerView spAudioBitrateSelect;
    @NonNull public final PowerSpinnerView spAudioEncoderSelect;
    @NonNull public final PowerSpinnerView spAudioSourceSelect;
    @NonNull public final PowerSpinnerView spBitrateSelect;
    @NonNull public final PowerSpinnerView spFramerateSelect;
    @NonNull public final PowerSpinnerView spOrientationSelect;
    @NonNull public final PowerSpinnerView spResolutionSelect;
    @NonNull public final PowerSpinnerView spTimeDelayBeforeRecordingSelect;
    @NonNull public final PowerSpinnerView spVideoEncoderSelect;
    /**
     * Switches are stored exactly as found, and this class neither reads nor sets their checked
     * state.
     */
    @NonNull public final SwitchCompat swAutoCreateNewFile;
    @NonNull public final SwitchCompat swRecordFromMicrophone;
    @NonNull public final SwitchCompat swShowTouchPoint;
    @NonNull public final SwitchCompat swStopByShake;
    @NonNull public final SwitchCompat swStopByVolumeButton;
    /**
     * Unlike the other fields, this is a nested binding object, not a view. It is built from the
     * child found under the id tbMain, and the toolbar's own views are reached through it.
     */
    @NonNull public final ToolbarBinding toolbar;
    /**
     * Bound from the id tvAutoCreate; it is the only text view this binding holds directly.
     */
    @NonNull public final AppCompatTextView tvAutoCreateText;
    /**
     * Stores each argument into its field with no checks; bind establishes nullness beforehand.
     * The parameters are positional and many share a type, so the argument list at the call in
     * bind must keep exactly this order. Swapping two adjacent LinearLayoutCompat or
     * PowerSpinnerView arguments still compiles but wires a field to the wrong view.
     */
    private ScreenRecordingSettingsBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatImageView audioBitrateIcon,
                            @NonNull AppCompatImageView audioEncoderIcon, @NonNull AppCompatImageView audioSourceIcon, @NonNull AppCompatImageView bitrateIcon, @NonNull AppCompatImageView frameRateIcon, @NonNull AppCompatImageView orientationIcon, @NonNull AppCompatImageView resolutionIcon, @NonNull AppCompatImageView timerIcon, @NonNull AppCompatImageView videoEncoderIcon, @NonNull RelativeLayout audioBitrateLayout, @NonNull LinearLayoutCompat audioBitrateSelectLayout, @NonNull RelativeLayout audioEncoderLayout, @NonNull LinearLayoutCompat audioEncoderSelectLayout, @NonNull RelativeLayout audioSourceLayout, @NonNull LinearLayoutCompat audioSourceSelectLayout, @NonNull LinearLayoutCompat autoCreateNewFileLayout, @NonNull LinearLayoutCompat bannerTextLayout, @NonNull RelativeLayout bitrateLayout, @NonNull LinearLayoutCompat bitrateSelectLayout, @NonNull RelativeLayout frameRateLayout, @NonNull LinearLayoutCompat frameRateSelectLayout, @NonNull LinearLayoutCompat logoImageLayout, @NonNull LinearLayoutCompat magicButtonLayout, @NonNull RelativeLayout orientationLayout, @NonNull LinearLayoutCompat orientationSelectLayout, @NonNull LinearLayoutCompat recordFromMicrophoneLayout, @NonNull RelativeLayout resolutionLayout, @NonNull LinearLayoutCompat resolutionSelectLayout, @NonNull LinearLayoutCompat showCameraLayout, @NonNull LinearLayoutCompat showTouchPointLayout, @NonNull LinearLayoutCompat stopByShakeLayout, @NonNull LinearLayoutCompat stopRecordByVolumeButtonLayout, @NonNull RelativeLayout timeDelayBeforeRecordingLayout, @NonNull LinearLayoutCompat timeDelayBeforeRecordingSelectLayout, @NonNull RelativeLayout videoEncoderLayout, @NonNull LinearLayoutCompat videoEncoderSelectLayout, @NonNull PowerSpinnerView audioBitrateSpinner, @NonNull PowerSpinnerView audioEncoderSpinner, @NonNull PowerSpinnerView audioSourceSpinner, @NonNull PowerSpinnerView bitrateSpinner, @NonNull PowerSpinnerView frameRateSpinner, @NonNull PowerSpinnerView orientationSpinner, @NonNull PowerSpinnerView resolutionSpinner, @NonNull PowerSpinnerView timeDelayBeforeRecordingSpinner, @NonNull PowerSpinnerView videoEncoderSpinner, @NonNull SwitchCompat autoCreateNewFileSwitch, @NonNull SwitchCompat recordFromMicrophoneSwitch, @NonNull SwitchCompat showTouchPointSwitch, @NonNull SwitchCompat stopByShakeSwitch, @NonNull SwitchCompat stopRecordByVolumeButtonSwitch, @NonNull ToolbarBinding toolbar, @NonNull AppCompatTextView autoCreateText) {
        // Assignments follow the parameter order rather than the field declaration order, so
        // compare against the parameter list when adding a field.
        this.rootView = rootView;
        this.audioBitrateIcon = audioBitrateIcon;
        this.audioEncoderIcon = audioEncoderIcon;
        this.audioSourceIcon = audioSourceIcon;
        this.bitrateIcon = bitrateIcon;
        this.frameRateIcon = frameRateIcon;
        this.orientationIcon = orientationIcon;
        this.resolutionIcon = resolutionIcon;
        this.timerIcon = timerIcon;
        this.videoEncoderIcon = videoEncoderIcon;
        this.audioBitrateLayout = audioBitrateLayout;
        this.audioBitrateSelectLayout = audioBitrateSelectLayout;
        this.audioEncoderLayout = audioEncoderLayout;
        this.audioEncoderSelectLayout = audioEncoderSelectLayout;
        this.audioSourceLayout = audioSourceLayout;
        this.audioSourceSelectLayout = audioSourceSelectLayout;
        // From here several parameter names differ from field names. For example,
        // autoCreateNewFileLayout lands in llAutoCreateNewFile and bannerTextLayout in
        // llBannerText, so trace by field name when looking for where a view is assigned.
        this.llAutoCreateNewFile = autoCreateNewFileLayout;
        this.llBannerText = bannerTextLayout;
        this.bitrateLayout = bitrateLayout;
        this.bitrateSelectLayout = bitrateSelectLayout;
        this.frameRateLayout = frameRateLayout;
        this.frameRateSelectLayout = frameRateSelectLayout;
        this.llLogoImage = logoImageLayout;
        this.llMagicButton = magicButtonLayout;
        this.orientationLayout = orientationLayout;
        this.orientationSelectLayout = orientationSelectLayout;
        this.llRecordFromMicrophone = recordFromMicrophoneLayout;
        this.resolutionLayout = resolutionLayout;
        this.resolutionSelectLayout = resolutionSelectLayout;
        this.llShowCamera = showCameraLayout;
        this.llShowTouchPoint = showTouchPointLayout;
        this.llStopByShake = stopByShakeLayout;
        this.llStopRecordByVolumeButton = stopRecordByVolumeButtonLayout;
        this.timeDelayBeforeRecordingLayout = timeDelayBeforeRecordingLayout;
        this.timeDelayBeforeRecordingSelectLayout = timeDelayBeforeRecordingSelectLayout;
        this.videoEncoderLayout = videoEncoderLayout;
        this.videoEncoderSelectLayout = videoEncoderSelectLayout;
        // Spinner parameters named ...Spinner go to sp-prefixed fields. spFramerateSelect keeps a
        // lowercase r, matching its id, while its parameter is frameRateSpinner.
        this.spAudioBitrateSelect = audioBitrateSpinner;
        this.spAudioEncoderSelect = audioEncoderSpinner;
        this.spAudioSourceSelect = audioSourceSpinner;
        this.spBitrateSelect = bitrateSpinner;
        this.spFramerateSelect = frameRateSpinner;
        this.spOrientationSelect = orientationSpinner;
        this.spResolutionSelect = resolutionSpinner;
        this.spTimeDelayBeforeRecordingSelect = timeDelayBeforeRecordingSpinner;
        this.spVideoEncoderSelect = videoEncoderSpinner;
        // Switch parameters named ...Switch go to sw-prefixed fields.
        // stopRecordByVolumeButtonSwitch, looked up under swStopRecordByVolumeButton, is stored as
        // swStopByVolumeButton, so the field name and the id differ.
        this.swAutoCreateNewFile = autoCreateNewFileSwitch;
        this.swRecordFromMicrophone = recordFromMicrophoneSwitch;
        this.swShowTouchPoint = showTouchPointSwitch;
        this.swStopByShake = stopByShakeSwitch;
        this.swStopByVolumeButton = stopRecordByVolumeButtonSwitch;
        // The toolbar argument is already a ToolbarBinding, so it is stored as is.
        this.toolbar = toolbar;
        this.tvAutoCreateText = autoCreateText;
    }

    /**
     * Returns the RelativeLayout passed to bind, which is the top of the tree every other field
     * was found in.
     */
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and without attaching. Layout parameters on the layout's root
     * element are therefore not resolved against any parent, and the caller must place the
     * returned root itself.
     */
    @NonNull
    public static ScreenRecordingSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        // With parent null and attachToParent false, the addView branch of the three-argument
        // overload is never taken from here.
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because it receives addView directly.
     */
    @NonNull
    public static ScreenRecordingSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while attachToRoot is false lets the inflater build layout parameters for
        // the root from parent's type without adding it. With false, inflate returns the layout
        // root itself rather than the parent, which is the view bind needs.
        View root = inflater.inflate(R.layout.activity_screen_recording_settings, parent, false);
        // When attachToParent is false, the root is left detached, just as in the one-argument
        // overload.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs the lookups on the new tree. If the layout lacks a required id, the exception
        // from bind comes after the root has already been added to parent when attachToParent was
        // true.
        return bind(root);
    }

    /**
     * Works on any view whose subtree holds all the required ids, not only one just inflated by
     * this class. rootView must be a RelativeLayout, or the cast at the end throws
     * ClassCastException after every lookup has passed. Each call builds a new binding and nothing
     * is cached.
     */
    @NonNull
    public static ScreenRecordingSettingsBinding bind(@NonNull View rootView) {
        // Keeps the id being looked up so a missing view can be reported by its resource name.
        int id;
        // The labeled block lets each failed lookup jump straight past the constructor call to the
        // throw at the end. The block never ends normally, because its last statement is a return.
        missingId: {
            // Lookup order decides which id is reported. With both ivAudioBitrate and ivTimer
            // absent, the first break happens here and the message names ivAudioBitrate only.
            id = R.id.ivAudioBitrate;
            // Only a null result from ViewBindings counts as missing, and every lookup below follows
            // the same pattern. A new required view needs its own id assignment, lookup and break
            // in this block, plus a constructor parameter.
            AppCompatImageView audioBitrateIcon = ViewBindings.findChildViewById(rootView, id);
            if (audioBitrateIcon == null) {
                break missingId;
            }

            id = R.id.ivAudioEncoder;
            AppCompatImageView audioEncoderIcon = ViewBindings.findChildViewById(rootView, id);
            if (audioEncoderIcon == null) {
                break missingId;
            }

            id = R.id.ivAudioSource;
            AppCompatImageView audioSourceIcon = ViewBindings.findChildViewById(rootView, id);
            if (audioSourceIcon == null) {
                break missingId;
            }

            id = R.id.ivBitrate;
            AppCompatImageView bitrateIcon = ViewBindings.findChildViewById(rootView, id);
            if (bitrateIcon == null) {
                break missingId;
            }

            id = R.id.ivFrameRate;
            AppCompatImageView frameRateIcon = ViewBindings.findChildViewById(rootView, id);
            if (frameRateIcon == null) {
                break missingId;
            }

            id = R.id.ivOrientation;
            AppCompatImageView orientationIcon = ViewBindings.findChildViewById(rootView, id);
            if (orientationIcon == null) {
                break missingId;
            }

            id = R.id.ivResolution;
            AppCompatImageView resolutionIcon = ViewBindings.findChildViewById(rootView, id);
            if (resolutionIcon == null) {
                break missingId;
            }

            id = R.id.ivTimer;
            AppCompatImageView timerIcon = ViewBindings.findChildViewById(rootView, id);
            if (timerIcon == null) {
                break missingId;
            }

            id = R.id.ivVideoEncoder;
            AppCompatImageView videoEncoderIcon = ViewBindings.findChildViewById(rootView, id);
            if (videoEncoderIcon == null) {
                break missingId;
            }

            // The row containers are looked up from here on. Each local's type must match the view
            // class the layout declares for that id. Otherwise the assignment from the generic
            // findChildViewById fails with ClassCastException instead of taking the missing-view
            // path.
            id = R.id.llAudioBitrate;
            RelativeLayout audioBitrateLayout = ViewBindings.findChildViewById(rootView, id);
            if (audioBitrateLayout == null) {
                break missingId;
            }

            id = R.id.llAudioBitrateSelect;
            LinearLayoutCompat audioBitrateSelectLayout = ViewBindings.findChildViewById(rootView, id);
            if (audioBitrateSelectLayout == null) {
                break missingId;
            }

            id = R.id.llAudioEncoder;
            RelativeLayout audioEncoderLayout = ViewBindings.findChildViewById(rootView, id);
            if (audioEncoderLayout == null) {
                break missingId;
            }

            id = R.id.llAudioEncoderSelect;
            LinearLayoutCompat audioEncoderSelectLayout = ViewBindings.findChildViewById(rootView, id);
            if (audioEncoderSelectLayout == null) {
                break missingId;
            }

            id = R.id.llAudioSource;
            RelativeLayout audioSourceLayout = ViewBindings.findChildViewById(rootView, id);
            if (audioSourceLayout == null) {
                break missingId;
            }

            id = R.id.llAudioSourceSelect;
            LinearLayoutCompat audioSourceSelectLayout = ViewBindings.findChildViewById(rootView, id);
            if (audioSourceSelectLayout == null) {
                break missingId;
            }

            // The ll-prefixed ids from here are held in locals named ...Layout, matching the
            // constructor parameters rather than the fields.
            id = R.id.llAutoCreateNewFile;
            LinearLayoutCompat autoCreateNewFileLayout = ViewBindings.findChildViewById(rootView, id);
            if (autoCreateNewFileLayout == null) {
                break missingId;
            }

            id = R.id.llBannerText;
            LinearLayoutCompat bannerTextLayout = ViewBindings.findChildViewById(rootView, id);
            if (bannerTextLayout == null) {
                break missingId;
            }

            id = R.id.llBitrate;
            RelativeLayout bitrateLayout = ViewBindings.findChildViewById(rootView, id);
            if (bitrateLayout == null) {
                break missingId;
            }

            id = R.id.llBitrateSelect;
            LinearLayoutCompat bitrateSelectLayout = ViewBindings.findChildViewById(rootView, id);
            if (bitrateSelectLayout == null) {
                break missingId;
            }

            id = R.id.llFrameRate;
            RelativeLayout frameRateLayout = ViewBindings.findChildViewById(rootView, id);
            if (frameRateLayout == null) {
                break missingId;
            }

            id = R.id.llFrameRateSelect;
            LinearLayoutCompat frameRateSelectLayout = ViewBindings.findChildViewById(rootView, id);
            if (frameRateSelectLayout == null) {
                break missingId;
            }

            id = R.id.llLogoImage;
            LinearLayoutCompat logoImageLayout = ViewBindings.findChildViewById(rootView, id);
            if (logoImageLayout == null) {
                break missingId;
            }

            id = R.id.llMagicButton;
            LinearLayoutCompat magicButtonLayout = ViewBindings.findChildViewById(rootView, id);
            if (magicButtonLayout == null) {
                break missingId;
            }

            id = R.id.llOrientation;
            RelativeLayout orientationLayout = ViewBindings.findChildViewById(rootView, id);
            if (orientationLayout == null) {
                break missingId;
            }

            id = R.id.llOrientationSelect;
            LinearLayoutCompat orientationSelectLayout = ViewBindings.findChildViewById(rootView, id);
            if (orientationSelectLayout == null) {
                break missingId;
            }

            id = R.id.llRecordFromMicrophone;
            LinearLayoutCompat recordFromMicrophoneLayout = ViewBindings.findChildViewById(rootView, id);
            if (recordFromMicrophoneLayout == null) {
                break missingId;
            }

            id = R.id.llResolution;
            RelativeLayout resolutionLayout = ViewBindings.findChildViewById(rootView, id);
            if (resolutionLayout == null) {
                break missingId;
            }

            id = R.id.llResolutionSelect;
            LinearLayoutCompat resolutionSelectLayout = ViewBindings.findChildViewById(rootView, id);
            if (resolutionSelectLayout == null) {
                break missingId;
            }

            id = R.id.llShowCamera;
            LinearLayoutCompat showCameraLayout = ViewBindings.findChildViewById(rootView, id);
            if (showCameraLayout == null) {
                break missingId;
            }

            id = R.id.llShowTouchPoint;
            LinearLayoutCompat showTouchPointLayout = ViewBindings.findChildViewById(rootView, id);
            if (showTouchPointLayout == null) {
                break missingId;
            }

            id = R.id.llStopByShake;
            LinearLayoutCompat stopByShakeLayout = ViewBindings.findChildViewById(rootView, id);
            if (stopByShakeLayout == null) {
                break missingId;
            }

            id = R.id.llStopRecordByVolumeButton;
            LinearLayoutCompat stopRecordByVolumeButtonLayout = ViewBindings.findChildViewById(rootView, id);
            if (stopRecordByVolumeButtonLayout == null) {
                break missingId;
            }

            id = R.id.llTimeDelayBeforeRecording;
            RelativeLayout timeDelayBeforeRecordingLayout = ViewBindings.findChildViewById(rootView, id);
            if (timeDelayBeforeRecordingLayout == null) {
                break missingId;
            }

            id = R.id.llTimeDelayBeforeRecordingSelect;
            LinearLayoutCompat timeDelayBeforeRecordingSelectLayout = ViewBindings.findChildViewById(rootView, id);
            if (timeDelayBeforeRecordingSelectLayout == null) {
                break missingId;
            }

            id = R.id.llVideoEncoder;
            RelativeLayout videoEncoderLayout = ViewBindings.findChildViewById(rootView, id);
            if (videoEncoderLayout == null) {
                break missingId;
            }

            id = R.id.llVideoEncoderSelect;
            LinearLayoutCompat videoEncoderSelectLayout = ViewBindings.findChildViewById(rootView, id);
            if (videoEncoderSelectLayout == null) {
                break missingId;
            }

            // Spinner lookups follow the same type rule, so a view under an sp id must be a
            // PowerSpinnerView.
            id = R.id.spAudioBitrateSelect;
            PowerSpinnerView audioBitrateSpinner = ViewBindings.findChildViewById(rootView, id);
            if (audioBitrateSpinner == null) {
                break missingId;
            }

            id = R.id.spAudioEncoderSelect;
            PowerSpinnerView audioEncoderSpinner = ViewBindings.findChildViewById(rootView, id);
            if (audioEncoderSpinner == null) {
                break missingId;
            }

            id = R.id.spAudioSourceSelect;
            PowerSpinnerView audioSourceSpinner = ViewBindings.findChildViewById(rootView, id);
            if (audioSourceSpinner == null) {
                break missingId;
            }

            id = R.id.spBitrateSelect;
            PowerSpinnerView bitrateSpinner = ViewBindings.findChildViewById(rootView, id);
            if (bitrateSpinner == null) {
                break missingId;
            }

            id = R.id.spFramerateSelect;
            PowerSpinnerView frameRateSpinner = ViewBindings.findChildViewById(rootView, id);
            if (frameRateSpinner == null) {
                break missingId;
            }

            id = R.id.spOrientationSelect;
            PowerSpinnerView orientationSpinner = ViewBindings.findChildViewById(rootView, id);
            if (orientationSpinner == null) {
                break missingId;
            }

            id = R.id.spResolutionSelect;
            PowerSpinnerView resolutionSpinner = ViewBindings.findChildViewById(rootView, id);
            if (resolutionSpinner == null) {
                break missingId;
            }

            id = R.id.spTimeDelayBeforeRecordingSelect;
            PowerSpinnerView timeDelayBeforeRecordingSpinner = ViewBindings.findChildViewById(rootView, id);
            if (timeDelayBeforeRecordingSpinner == null) {
                break missingId;
            }

            id = R.id.spVideoEncoderSelect;
            PowerSpinnerView videoEncoderSpinner = ViewBindings.findChildViewById(rootView, id);
            if (videoEncoderSpinner == null) {
                break missingId;
            }

            // Switch lookups; every view under these sw ids must be a SwitchCompat.
            id = R.id.swAutoCreateNewFile;
            SwitchCompat autoCreateNewFileSwitch = ViewBindings.findChildViewById(rootView, id);
            if (autoCreateNewFileSwitch == null) {
                break missingId;
            }

            id = R.id.swRecordFromMicrophone;
            SwitchCompat recordFromMicrophoneSwitch = ViewBindings.findChildViewById(rootView, id);
            if (recordFromMicrophoneSwitch == null) {
                break missingId;
            }

            id = R.id.swShowTouchPoint;
            SwitchCompat showTouchPointSwitch = ViewBindings.findChildViewById(rootView, id);
            if (showTouchPointSwitch == null) {
                break missingId;
            }

            id = R.id.swStopByShake;
            SwitchCompat stopByShakeSwitch = ViewBindings.findChildViewById(rootView, id);
            if (stopByShakeSwitch == null) {
                break missingId;
            }

            id = R.id.swStopRecordByVolumeButton;
            SwitchCompat stopRecordByVolumeButtonSwitch = ViewBindings.findChildViewById(rootView, id);
            if (stopRecordByVolumeButtonSwitch == null) {
                break missingId;
            }

            // The toolbar id comes from the R class in com.module rather than this package's R,
            // but the search still runs inside this root.
            id = com.module.R.id.tbMain;
            // Held as a plain View because only ToolbarBinding.bind needs the toolbar's concrete
            // structure.
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // Called only after the null check, so ToolbarBinding.bind always receives a found
            // view. An exception thrown inside it leaves this method directly, without the
            // missing-view message below.
            ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

            // tvAutoCreate is the last lookup, so it is reported as missing only when every
            // earlier id was found.
            id = R.id.tvAutoCreate;
            AppCompatTextView autoCreateText = ViewBindings.findChildViewById(rootView, id);
            if (autoCreateText == null) {
                break missingId;
            }

            // Reached only when all lookups found a view. The argument order must line up position
            // by position with the constructor, and the cast is the one step here that can still
            // throw.
            return new ScreenRecordingSettingsBinding((RelativeLayout) rootView, audioBitrateIcon, audioEncoderIcon,
                    audioSourceIcon, bitrateIcon, frameRateIcon, orientationIcon, resolutionIcon,
                    timerIcon, videoEncoderIcon, audioBitrateLayout, audioBitrateSelectLayout,
                    audioEncoderLayout, audioEncoderSelectLayout, audioSourceLayout,
                    audioSourceSelectLayout, autoCreateNewFileLayout, bannerTextLayout, bitrateLayout,
                    bitrateSelectLayout, frameRateLayout, frameRateSelectLayout, logoImageLayout,
                    magicButtonLayout, orientationLayout, orientationSelectLayout,
                    recordFromMicrophoneLayout, resolutionLayout, resolutionSelectLayout,
                    showCameraLayout, showTouchPointLayout, stopByShakeLayout,
                    stopRecordByVolumeButtonLayout, timeDelayBeforeRecordingLayout,
                    timeDelayBeforeRecordingSelectLayout, videoEncoderLayout, videoEncoderSelectLayout,
                    audioBitrateSpinner, audioEncoderSpinner, audioSourceSpinner, bitrateSpinner,
                    frameRateSpinner, orientationSpinner, resolutionSpinner, timeDelayBeforeRecordingSpinner,
                    videoEncoderSpinner, autoCreateNewFileSwitch, recordFromMicrophoneSwitch,
                    showTouchPointSwitch, stopByShakeSwitch, stopRecordByVolumeButtonSwitch,
                    binding_toolbar, autoCreateText);
        }
        // getResourceName returns the full package:type/entry form, such as
        // com.lorronia.screenshotrecorder:id/ivTimer, so the message names the exact layout entry.
        String missingId = rootView.getResources().getResourceName(id);
        // id holds the last lookup that ran, which is the failed one, because break exits right
        // after its null check. Throwing instead of returning null means neither bind nor inflate
        // ever hands back a null binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
