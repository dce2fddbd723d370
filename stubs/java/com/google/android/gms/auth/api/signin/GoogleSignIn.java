/*
 * Stand-in for play-services-auth's GoogleSignIn entry point: hands out the stand-in client and reads the
 * account back from the stand-in form's result. No result (the form was left with Back) fails the task with
 * an ApiException, as a cancelled sign-in does. Only the members the app calls.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {

    /** The status code of a sign-in the user cancelled. */
    static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra(GoogleSignInFormActivity.EXTRA_ID_TOKEN) == null) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED)));
        }
        return Tasks.forResult(new GoogleSignInAccount(data.getStringExtra(GoogleSignInFormActivity.EXTRA_ID_TOKEN),
                data.getStringExtra(GoogleSignInFormActivity.EXTRA_GIVEN_NAME),
                data.getStringExtra(GoogleSignInFormActivity.EXTRA_FAMILY_NAME)));
    }
}
