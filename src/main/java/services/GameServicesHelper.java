/*
 * Keeps the signed-in Google account in one field. The constructor, silent sign-in, the sign-in
 * screen's result, refresh and sign-out each overwrite it, and isSignedIn only checks it for null.
 * The activity must forward its results to handleActivityResult, or an interactive sign-in never
 * sets the account.
 */
package services;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Google Play Games sign-in of the home screen. A sign-in tries silently first; an interactive one
 * then opens the sign-in screen, whose result comes back through handleActivityResult.
 */
public class GameServicesHelper {

    /**
     * Request code of the sign-in screen; handleActivityResult matches it to tell that result
     * apart from any other.
     */
    private static final int RC_SIGN_IN = 1000;

    private Activity activity;
    private GoogleSignInClient signInClient;
    private GoogleSignInAccount account;

    public GameServicesHelper(Activity activity) {
        this.activity = activity;
        signInClient = GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
        // Read from the cached last sign-in, so isSignedIn can be true before signIn is ever
        // called.
        account = GoogleSignIn.getLastSignedInAccount(activity);
    }

    public boolean isSignedIn() {
        return account != null;
    }

    public void signIn(final boolean interactive) {
        signInClient.silentSignIn().addOnCompleteListener(activity, new OnCompleteListener<GoogleSignInAccount>() {
            @Override
            public void onComplete(Task<GoogleSignInAccount> task) {
                if (task.isSuccessful()) {
                    account = task.getResult();
                } else if (interactive) {
                    activity.startActivityForResult(signInClient.getSignInIntent(), RC_SIGN_IN);
                }
            }
        });
    }

    public void signOut() {
        signInClient.signOut().addOnCompleteListener(activity, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                // Cleared on completion, whether or not the sign-out task succeeded.
                account = null;
            }
        });
    }

    /**
     * Reads again which account is signed in.
     */
    public void refresh() {
        account = GoogleSignIn.getLastSignedInAccount(activity);
    }

    public void handleActivityResult(Intent data, int requestCode) {
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            // A cancelled or failed sign-in sets account to null.
            account = task.isSuccessful() ? task.getResult() : null;
        } else {
            // Any other request code re-reads the cached account instead.
            refresh();
        }
    }
}
