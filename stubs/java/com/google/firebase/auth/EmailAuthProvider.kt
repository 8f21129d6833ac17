// Stand-in for Firebase Auth's email provider (a sign-in service that can't be had here), with only
// the members the app calls.
package com.google.firebase.auth

object EmailAuthProvider {
    fun getCredential(email: String, password: String) = AuthCredential(email, password)
}

/** An email and password to re-authenticate with. */
class AuthCredential internal constructor(internal val email: String, internal val password: String)
