// Stand-in for Google Sign-In, which is not served here; it lets MainActivity run.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    final String name;

    GoogleSignInAccount(String name) {
        this.name = name;
    }
}
