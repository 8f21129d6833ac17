// Stand-in for Firebase Auth, a sign-in service that can't be had here: accounts by email and
// password kept in memory, with only the members the app calls.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskExecutors
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseAuth private constructor() {
    /** Password of every account, keyed by email. */
    internal val passwords = HashMap<String, String>()
    private val users = HashMap<String, FirebaseUser>()

    @Volatile
    var currentUser: FirebaseUser? = null
        private set

    fun createUserWithEmailAndPassword(email: String, password: String): Task<AuthResult> = answer {
        if (email in users) throw authError("The email address is already in use by another account.", "EMAIL_EXISTS")
        checkPassword(password)
        passwords[email] = password
        users[email] = FirebaseUser(UUID.randomUUID().toString().replace("-", ""), email)
        signIn(email)
    }

    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> = answer {
        if (passwords[email] != password) throw invalidCredentials()
        signIn(email)
    }

    /** Nothing is mailed here: the link counts as sent when the account exists. */
    fun sendPasswordResetEmail(email: String): Task<Void> = answer<Void> {
        if (email !in users) throw authError("There is no user record corresponding to this identifier.", "EMAIL_NOT_FOUND")
        null
    }

    fun signOut() {
        currentUser = null
    }

    private fun signIn(email: String) = AuthResult(users.getValue(email)).also { currentUser = it.user }

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance() = instance

        /** Answers come later on the main thread, as the service's replies do. */
        internal fun <T> answer(work: () -> T?): Task<T> = Tasks.call(TaskExecutors.MAIN_THREAD, work)

        internal fun authError(message: String, reason: String) = Exception("$message [ $reason ]")

        internal fun invalidCredentials() = authError("An internal error has occurred.", "INVALID_LOGIN_CREDENTIALS")

        internal fun checkPassword(password: String) {
            if (password.length < 6) throw authError("The given password is invalid.", "Password should be at least 6 characters")
        }
    }
}

/** What a sign-in or sign-up gives: the signed-in user. */
class AuthResult internal constructor(val user: FirebaseUser)
