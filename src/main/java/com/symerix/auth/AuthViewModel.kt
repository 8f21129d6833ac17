/*
 * Runs sign-up, login and password reset through Firebase Auth, and forwards settings and data
 * deletion to SettingsRepository. One MutableStateFlow of UiState is shared by every method.
 * Sign-up and login set isLoading, and the password reset sets updating. Failures write their
 * message into errorOrSuccess. Sign-up needs two steps in order: the Auth account is created
 * first, and only then is the Firestore user document written; onSuccess runs only after that
 * write succeeds.
 */
package com.symerix.auth

import android.content.Context
import android.provider.Settings as AndroidSettings
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.tasks.OnFailureListener
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.FirebaseFirestore
import com.symerix.repository.SettingsRepository
import com.symerix.room.entities.Settings
import com.symerix.util.constants.formatToDate
import com.symerix.util.model.User
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class AuthViewModel @Inject constructor(
    private val settingsRepository: SettingsRepository
) : ViewModel() {

    /**
     * Documents are keyed by email address, since signUpUser writes with db.document(email).
     */
    private val db: CollectionReference = FirebaseFirestore.getInstance().collection("Users")

    /**
     * Each change goes through update, which swaps in a copy of the whole UiState, so fields set
     * by other methods are kept.
     */
    var uiState = MutableStateFlow(UiState())
        private set

    /**
     * Shows a failed sign-up, Users write or login. The state changes only when the failure carries
     * a message. A null message leaves isLoading as it was.
     */
    private val showError = OnFailureListener {
        it.localizedMessage?.let { error ->
            // Only the text inside the first [...] of the error message is shown
            uiState.update { it.copy(errorOrSuccess = error.substringAfter("[").substringBefore("]"), isLoading = false) }
        }
    }

    fun signUpUser(name: String, email: String, password: String, onSuccess: () -> Unit, context: Context) {
        // Set before launching so the flag is up at once; only the final success listener or
        // showError clears it.
        uiState.update { it.copy(isLoading = true) }
        viewModelScope.launch(Dispatchers.IO) {
            // Taken before the delay and the auth call, so it records when sign-up was requested,
            // not when it finished. formatToDate takes epoch seconds.
            val createdAt = (System.currentTimeMillis() / 1000).formatToDate()
            // Keeps the loading state visible for at least 800 ms before the Auth call starts.
            delay(800)
            FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, password)
                .addOnSuccessListener {
                    // After a successful create this is the new account; if it is null, userId is
                    // stored as null.
                    val user = FirebaseAuth.getInstance().currentUser
                    val uid = user?.uid
                    val userMap = User(
                        name = name,
                        email = email,
                        lastSeen = createdAt,
                        avatar = "https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET.appspot.com/o/Avatars%2Fpikachu_avatar.png?alt=media&token=YOUR_DOWNLOAD_TOKEN&_gl=YOUR_GL_PARAM",
                        userId = uid,
                        deviceId = AndroidSettings.Secure.getString(context.contentResolver, AndroidSettings.Secure.ANDROID_ID),
                        token = ""
                    ).convertToMap()
                    // set replaces any existing document with this email.
                    db.document(email).set(userMap)
                        .addOnSuccessListener {
                            // onSuccess runs before isLoading is cleared, so the callback still
                            // sees the loading state.
                            onSuccess()
                            uiState.update { it.copy(isLoading = false) }
                        }
                        .addOnFailureListener(showError)
                }
                .addOnFailureListener(showError)
        }
    }

    /**
     * Uses the same loading and error flow as sign-up, but writes nothing to Firestore.
     */
    fun loginUser(email: String, password: String, onSuccess: () -> Unit) {
        uiState.update { it.copy(isLoading = true) }
        viewModelScope.launch(Dispatchers.IO) {
            delay(800)
            FirebaseAuth.getInstance().signInWithEmailAndPassword(email, password)
                .addOnSuccessListener {
                    onSuccess()
                    uiState.update { it.copy(isLoading = false) }
                }
                .addOnFailureListener(showError)
        }
    }

    /**
     * Uses updating rather than isLoading. Unlike showError, its failure listener stores the full
     * message without trimming brackets; a null message leaves updating true.
     */
    fun forgotPassword(email: String, onSuccess: () -> Unit) {
        uiState.update { it.copy(updating = true) }
        viewModelScope.launch(Dispatchers.IO) {
            delay(1000)
            FirebaseAuth.getInstance().sendPasswordResetEmail(email)
                .addOnSuccessListener {
                    onSuccess()
                    uiState.update { it.copy(updating = false) }
                }
                .addOnFailureListener {
                    it.localizedMessage?.let { error ->
                        uiState.update { it.copy(errorOrSuccess = error, updating = false) }
                    }
                }
        }
    }

    /**
     * Runs on the IO dispatcher and changes no UiState; nothing reports completion to the caller.
     */
    fun updateSettings(settings: Settings) {
        viewModelScope.launch(Dispatchers.IO) {
            settingsRepository.updateSettings(settings)
        }
    }

    fun deleteAllWatchData() {
        viewModelScope.launch(Dispatchers.IO) {
            settingsRepository.deleteWatchData()
        }
    }

    fun deleteAllFavouritesData() {
        viewModelScope.launch(Dispatchers.IO) {
            settingsRepository.deleteFavouritesData()
        }
    }

    /**
     * The setters store input as given, with no validation or comparison between password and
     * rePassword.
     */
    fun setName(name: String) {
        uiState.update { it.copy(name = name) }
    }

    fun setEmail(email: String) {
        uiState.update { it.copy(email = email) }
    }

    fun setPassword(password: String) {
        uiState.update { it.copy(password = password) }
    }

    fun setRePassword(rePassword: String) {
        uiState.update { it.copy(rePassword = rePassword) }
    }

    /**
     * Overwrites any message a failure listener stored.
     */
    fun setErrorOrSuccess(value: String) {
        uiState.update { it.copy(errorOrSuccess = value) }
    }
}
