// Stand-in for Google Sign-In, which is not served here; it lets MainActivity run.
package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Keeps the last signed-in account in the app's private preferences. */
public class GoogleSignIn {
    /** The sign-in status code of a cancelled sign-in. */
    private static final int SIGN_IN_CANCELLED = 12501;
    private static Context appContext;

    /**
     * Ignores the options, unlike the library, whose client signs in with the requested scopes and
     * email; here it only keeps the application context for later account storage.
     */
    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        appContext = context.getApplicationContext();
        return new GoogleSignInClient();
    }

    private static SharedPreferences accounts(Context context) {
        return context.getSharedPreferences("google_sign_in", Context.MODE_PRIVATE);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        String name = accounts(context).getString("account", null);
        return name == null ? null : new GoogleSignInAccount(name);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String name = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        if (name == null) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED)));
        }
        accounts(appContext).edit().putString("account", name).apply();
        return Tasks.forResult(new GoogleSignInAccount(name));
    }
}
