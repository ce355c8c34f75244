/*
 * Wraps the inflated settings screen layout in an object holding typed references to its seven
 * LinearLayout rows, an ads banner region and a toolbar, so callers do not look views up
 * themselves. inflate creates the view tree and hands its root to bind. bind resolves each id
 * once, in a fixed order, and either builds the binding or throws naming the first id it could not
 * find. The ads and toolbar regions are found as plain views and passed to their own binding
 * classes, whose bind methods run a second round of lookups inside those regions.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorronia.screenshotrecorder.R;

import androidx.viewbinding.ViewBindings;

public final class ActivitySettingsBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llCheckUpdate;

  @NonNull
  public final LinearLayout llConsent;

  @NonNull
  public final LinearLayout llInApp;

  @NonNull
  public final LinearLayout llLicenses;

  @NonNull
  public final LinearLayout llPrivacy;

  @NonNull
  public final LinearLayout llRateApp;

  @NonNull
  public final LinearLayout llShareApp;

  /**
   * Nested binding built from the view found under R.id.rlAds; its own bind may throw for an id
   * inside that region.
   */
  @NonNull
  public final AdsBannerBinding rlAds;

  /**
   * Nested binding over the view with the toolbar module's tbMain id, so the toolbar's children
   * are reached through its fields.
   */
  @NonNull
  public final ToolbarBinding toolbarBinding;

  private ActivitySettingsBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout llCheckUpdate,
      @NonNull LinearLayout llConsent, @NonNull LinearLayout llInApp,
      @NonNull LinearLayout llLicenses, @NonNull LinearLayout llPrivacy,
      @NonNull LinearLayout llRateApp, @NonNull LinearLayout llShareApp,
      @NonNull AdsBannerBinding rlAds, @NonNull ToolbarBinding toolbarBinding) {
    this.rootView = rootView;
    this.llCheckUpdate = llCheckUpdate;
    this.llConsent = llConsent;
    this.llInApp = llInApp;
    this.llLicenses = llLicenses;
    this.llPrivacy = llPrivacy;
    this.llRateApp = llRateApp;
    this.llShareApp = llShareApp;
    this.rlAds = rlAds;
    this.toolbarBinding = toolbarBinding;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root element's layout attributes have no container to
    // generate params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false and adds the view afterwards when asked, so bind
    // receives the layout root rather than the parent; a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Every failed lookup breaks out of this labeled block with id still set to the id just tried,
    // so the code after the block reports the first missing view; only a full pass reaches the
    // return.
    missingId: {
      id = R.id.llCheckUpdate;
      LinearLayout llCheckUpdate = ViewBindings.findChildViewById(rootView, id);
      if (llCheckUpdate == null) {
        break missingId;
      }

      id = R.id.llConsent;
      LinearLayout llConsent = ViewBindings.findChildViewById(rootView, id);
      if (llConsent == null) {
        break missingId;
      }

      id = R.id.llInApp;
      LinearLayout llInApp = ViewBindings.findChildViewById(rootView, id);
      if (llInApp == null) {
        break missingId;
      }

      id = R.id.llLicenses;
      LinearLayout llLicenses = ViewBindings.findChildViewById(rootView, id);
      if (llLicenses == null) {
        break missingId;
      }

      id = R.id.llPrivacy;
      LinearLayout llPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (llPrivacy == null) {
        break missingId;
      }

      id = R.id.llRateApp;
      LinearLayout llRateApp = ViewBindings.findChildViewById(rootView, id);
      if (llRateApp == null) {
        break missingId;
      }

      id = R.id.llShareApp;
      LinearLayout llShareApp = ViewBindings.findChildViewById(rootView, id);
      if (llShareApp == null) {
        break missingId;
      }

      id = R.id.rlAds;
      View rlAds = ViewBindings.findChildViewById(rootView, id);
      if (rlAds == null) {
        break missingId;
      }
      // Runs in the middle of the lookups, so a missing view inside the ads region is reported
      // before the toolbar id is checked.
      AdsBannerBinding binding_rlAds = AdsBannerBinding.bind(rlAds);

      // This id comes from the com.module resources, not this app's R, so it matches the toolbar
      // view that carries that module's id.
      id = com.module.R.id.tbMain;
      View tbMain = ViewBindings.findChildViewById(rootView, id);
      if (tbMain == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbarBinding = ToolbarBinding.bind(tbMain);

      // The cast requires the layout root to be a RelativeLayout; any other root type throws
      // ClassCastException here, after every lookup has succeeded.
      return new ActivitySettingsBinding((RelativeLayout) rootView, llCheckUpdate, llConsent, llInApp,
          llLicenses, llPrivacy, llRateApp, llShareApp, binding_rlAds, binding_toolbarBinding);
    }
    // Example: if llInApp were absent, id would still hold R.id.llInApp and the message would end
    // with its full resource name in package:id/llInApp form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
