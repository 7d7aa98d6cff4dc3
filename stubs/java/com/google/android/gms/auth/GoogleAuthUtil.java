// Stand-in for Google sign-in (play-services-auth), which no registry serves and which is not
// rebuilt here: the token it hands out is a stand-in token named after the account.
package com.google.android.gms.auth;

import android.content.Context;

import java.io.IOException;

public class GoogleAuthUtil {

    public static String getToken(Context context, String accountName, String scope)
            throws IOException, GoogleAuthException {
        return "standin-token-" + accountName;
    }
}
