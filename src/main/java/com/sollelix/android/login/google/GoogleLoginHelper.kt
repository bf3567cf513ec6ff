/*
 * Runs Google sign-in from an Activity. signIn keeps the listener and starts the sign-in intent
 * under request code 600, and the Activity must forward its onActivityResult here. A matching
 * result becomes a FacebookLoginResult holding the account id, server auth code, name, email and
 * photo URL, or an onError call with a status code.
 */
package com.sollelix.android.login.google

import android.app.Activity
import android.content.Intent
import com.sollelix.android.common.helper.log.Logger
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.module.user.login.facebook.FacebookLoginResult
import com.sollelix.android.thirdparty.login.google.LoginListener

class GoogleLoginHelper(private val activity: Activity) {
    /**
     * Only the listener from the latest signIn call receives the result.
     */
    private var callback: LoginListener? = null
    private val requestCode = 600

    /**
     * Requesting a server auth code makes the returned account carry serverAuthCode, which is
     * passed on as the token.
     */
    private val signInClient: GoogleSignInClient = GoogleSignIn.getClient(
        activity, GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestServerAuthCode("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
            .build()
    )

    fun signIn(authCallback: LoginListener) {
        callback = authCallback
        val signIntent = signInClient.signInIntent
        activity.startActivityForResult(signIntent, requestCode)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results for other request codes are ignored, so the Activity can forward all of its
        // results here.
        if (requestCode != this.requestCode) {
            return
        }

        val completedTask = GoogleSignIn.getSignedInAccountFromIntent(data)
        try {
            // getResult throws ApiException when sign-in failed, and its status code goes to
            // onError. A null account reports -1 instead.
            val account = completedTask.getResult(ApiException::class.java)
            account?.let {
                val googleLoginResult = FacebookLoginResult().apply {
                    userId = it.id
                    token = it.serverAuthCode
                    name = it.displayName
                    email = it.email
                    // Holds the photo URL as a string, or null when the account has none.
                    extra = it.photoUrl?.toString()
                }

                callback?.onSuccess(googleLoginResult)
            } ?: callback?.onError(-1)
        } catch (e: ApiException) {
            Logger.error("dq-login Google sign in failed $e,requestCode=$requestCode,resultCode=$resultCode")
            callback?.onError(e.statusCode)
        }
    }

}
