// Stand-in for Google sign-in (play-services-auth), which no registry serves and which is not
// rebuilt here: an account token could not be had.
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {

    public GoogleAuthException(String message) {
        super(message);
    }
}
