// Stand-in for Google's User Messaging Platform (user-messaging-platform), which can't reach its
// consent service here: a consent form. Consent is not required here, so there is nothing to ask
// and show() reports the form dismissed at once (on the main looper) with no error.
package com.google.android.ump;

import android.app.Activity;

public interface ConsentForm {

    void show(Activity activity, OnConsentFormDismissedListener onConsentFormDismissedListener);

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
