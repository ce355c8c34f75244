/*
 * Binds the small layout_spinner layout, a ConstraintLayout root holding one required
 * AppCompatTextView, tvAudioSourceSelect; bind throws a NullPointerException naming that id if the
 * view is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.lorronia.screenshotrecorder.R;

/**
 * A Binding Wrapper for R.layout.layout_spinner
 * <ul>
 * <li>Root: androidx.constraintlayout.widget.ConstraintLayout (ConstraintLayout)</li>
 * <li>Scene: R.layout.layout_spinner</li>
 * </ul>
 */
public final class SpinnerBinding {

    private final ConstraintLayout root;

    public final AppCompatTextView tvAudioSourceSelect;

    private SpinnerBinding(
        ConstraintLayout root,
        AppCompatTextView tvAudioSourceSelect    ) {
        this.root = root;
        this.tvAudioSourceSelect = tvAudioSourceSelect;    }

    public ConstraintLayout getRoot() {
        return this.root;
    }

    /**
     * The lookup checks only the child; the root's own type is tested by the cast at the end.
     */
    public static SpinnerBinding bind(View rootView) {
        
        int id;
        
        // Each lookup records its id first, so a missing view can be reported by name.
        missingId: {
        
        id = R.id.tvAudioSourceSelect;
        AppCompatTextView tvAudioSourceSelect = ViewBindings.findChildViewById(rootView, id);
        if (tvAudioSourceSelect == null) {
            break missingId;
        }
        
        
        // Throws ClassCastException if the root is not a ConstraintLayout, even when
        // tvAudioSourceSelect was found.
        return new SpinnerBinding((ConstraintLayout) rootView
                ,tvAudioSourceSelect
        );
        
        }
        
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * The only inflate overload here, so callers always pass a parent, which the inflater uses for
     * layout params; with attachToParent true that parent must be non-null.
     */
    public static SpinnerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_spinner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
