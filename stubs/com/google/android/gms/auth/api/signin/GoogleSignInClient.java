/*
 * Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin), used for Play Games sign-in,
 * not the library itself: only the members this app calls. There is no account here, so every
 * sign-in reports that the player is not signed in.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {

    GoogleSignInClient() {
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
    }

    /**
     * No sign-in screen exists here; the intent names none.
     */
    public Intent getSignInIntent() {
        return new Intent();
    }

    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
