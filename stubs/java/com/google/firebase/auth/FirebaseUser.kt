// Stand-in for Firebase Auth's signed-in user (a sign-in service that can't be had here), with only
// the members the app calls.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth.Companion.answer

class FirebaseUser internal constructor(val uid: String, val email: String?) {
    /** Succeeds when the credential is this user's email with the account's current password. */
    fun reauthenticate(credential: AuthCredential): Task<Void> = answer<Void> {
        val passwords = FirebaseAuth.getInstance().passwords
        if (credential.email != email || passwords[email] != credential.password) throw FirebaseAuth.invalidCredentials()
        null
    }

    fun updatePassword(password: String): Task<Void> = answer<Void> {
        FirebaseAuth.checkPassword(password)
        FirebaseAuth.getInstance().passwords[email!!] = password
        null
    }
}
