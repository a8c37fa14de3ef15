/*
 * Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin), used for Play Games sign-in,
 * not the library itself: only the members this app calls. There is no account here, so every
 * sign-in reports that the player is not signed in.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

    private GoogleSignInAccount() {
    }
}
