// Stand-in for Google's User Messaging Platform (user-messaging-platform), which can't reach its
// consent service here. It answers as for a user who needs no consent form: status NOT_REQUIRED,
// ads may be requested, and the form calls end at once with no error. Callbacks arrive on the
// main looper, as with the real library.
//
// Only a test can make it report another consent status: setTestConsentStatus(...) (never called
// from src/main), e.g. REQUIRED for a user in the EEA, then OBTAINED once that user has consented.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {

    private static int consentStatus = ConsentInformation.ConsentStatus.NOT_REQUIRED;

    private static final ConsentInformation CONSENT_INFORMATION = new ConsentInformation() {
        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                             OnConsentInfoUpdateSuccessListener onSuccess,
                                             OnConsentInfoUpdateFailureListener onFailure) {
            // Succeeds at once with no request: params are ignored and onFailure is never called,
            // whereas the library can fail, for example without a network.
            postToMain(onSuccess::onConsentInfoUpdateSuccess);
        }

        @Override
        public int getConsentStatus() {
            return consentStatus;
        }

        @Override
        public boolean canRequestAds() {
            int status = getConsentStatus();
            return status == ConsentStatus.NOT_REQUIRED || status == ConsentStatus.OBTAINED;
        }
    };

    /** Nothing to ask: dismissing is all there is to do. */
    private static final ConsentForm CONSENT_FORM = (activity, onDismissed) ->
            postToMain(() -> onDismissed.onConsentFormDismissed(null));

    private UserMessagingPlatform() {
    }

    /** Test hook: the consent status reported from now on (NOT_REQUIRED until a test sets another). */
    public static void setTestConsentStatus(int status) {
        consentStatus = status;
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return CONSENT_INFORMATION;
    }

    /** A form is only shown when consent is required, which it is not here. */
    public static void loadAndShowConsentFormIfRequired(
            Activity activity, ConsentForm.OnConsentFormDismissedListener onDismissed) {
        postToMain(() -> onDismissed.onConsentFormDismissed(null));
    }

    public static void loadConsentForm(Context context,
                                       OnConsentFormLoadSuccessListener onSuccess,
                                       OnConsentFormLoadFailureListener onFailure) {
        postToMain(() -> onSuccess.onConsentFormLoadSuccess(CONSENT_FORM));
    }

    private static void postToMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }
}
