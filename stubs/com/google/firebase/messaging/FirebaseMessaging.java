// Stand-in for Firebase Cloud Messaging (firebase-messaging), which can't reach Firebase here: no
// registration token is ever issued, so there is none to delete.
package com.google.firebase.messaging;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /**
     * Returns nothing here; the library returns a Task<Void>.
     */
    public void deleteToken() {
    }
}
