/*
 * Stand-in for play-services-auth's GoogleSignInClient: its sign-in intent opens the stand-in form
 * (GoogleSignInFormActivity); signing out has nothing to forget. Only the members the app calls.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {

    private final Activity activity;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Activity activity, GoogleSignInOptions options) {
        this.activity = activity;
        this.options = options;
    }

    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }

    public Intent getSignInIntent() {
        return new Intent(activity, GoogleSignInFormActivity.class)
                .putExtra(GoogleSignInFormActivity.EXTRA_SERVER_CLIENT_ID, options.serverClientId);
    }
}
