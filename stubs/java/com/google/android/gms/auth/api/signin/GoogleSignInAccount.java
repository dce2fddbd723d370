/*
 * Stand-in for play-services-auth's GoogleSignInAccount: the account typed into the stand-in sign-in form
 * (GoogleSignInFormActivity), with the id token the form made for it. Only the members the app calls.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

    private final String idToken;
    private final String givenName;
    private final String familyName;

    GoogleSignInAccount(String idToken, String givenName, String familyName) {
        this.idToken = idToken;
        this.givenName = givenName;
        this.familyName = familyName;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getFamilyName() {
        return familyName;
    }
}
