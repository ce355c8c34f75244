// Stand-in for Google's User Messaging Platform (user-messaging-platform), which can't reach its
// consent service here: an error of a consent request or form (this stand-in reports none).
package com.google.android.ump;

public class FormError {

    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
