/*
 * Keeps the profile screen's state in one MutableStateFlow of UiState and fills it from a
 * ProfileRepository, Firebase Auth, Firestore and Firebase Messaging. Creating the view model
 * starts three coroutines: one writes the messaging token, one loads the user's data and one
 * collects connectivity changes. Most other methods launch a coroutine in viewModelScope, call the
 * repository or Firebase, and copy the result or an error into uiState. Messages for the UI travel
 * in errorOrSuccess until clearError empties it. The setters change single fields at once, and
 * onCleared resets the whole state.
 */
package com.symerix.profile

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.tasks.OnFailureListener
import dagger.hilt.android.lifecycle.HiltViewModel
import com.google.firebase.auth.EmailAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.messaging.FirebaseMessaging
import com.symerix.repository.ProfileRepository
import com.symerix.ui.R
import com.symerix.util.connectivity.NetworkConnectivityObserver
import com.symerix.util.model.User
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

@HiltViewModel
class ProfileViewModel @Inject constructor(
    private val profileRepository: ProfileRepository,
    private val connectionObserver: NetworkConnectivityObserver
) : ViewModel() {
    /**
     * Documents here are keyed by the user's email, as the writes in updateUserData and
     * setFCMToken show.
     */
    private val dbUser = FirebaseFirestore.getInstance().collection("Users")
    private val dbUserComments = FirebaseFirestore.getInstance().collection("Comments")
    /**
     * Captured once when the view model is created, so a later sign-in or sign-out is not
     * reflected here.
     */
    private val currentUser = FirebaseAuth.getInstance().currentUser
    /**
     * Every change goes through update, which swaps in a copied UiState atomically, so writes from
     * different dispatchers do not overwrite each other's fields.
     */
    val uiState = MutableStateFlow(UiState())
    init {
        setFCMToken()
        getUserData()
        getConnectionStatus()
    }
    fun deleteAllWatchData() {
        viewModelScope.launch(Dispatchers.Default) {
            profileRepository.deleteAllWatchData()
        }
    }
    fun deleteAllFavouritesData() {
        viewModelScope.launch(Dispatchers.Default) {
            profileRepository.deleteAllFavouritesData()
        }
    }
    /**
     * Does nothing when nobody was signed in. A response that has an error or is still loading
     * writes e's message to errorOrSuccess; with no exception that text is the string "null".
     * Otherwise every profile field is copied from response.data.
     */
    fun getUserData(){
        currentUser?.let {
            viewModelScope.launch (Dispatchers.Main) {
                val response = profileRepository.getUserData()
                withContext(Dispatchers.Main) {
                    if (response.e != null || response.loading!!) {
                        uiState.update { it.copy(errorOrSuccess = response.e?.message.toString()) }
                    }else {
                        uiState.update {
                            it.copy(
                                name = response.data?.name!!,
                                email = response.data?.email!!,
                                avatar = response.data?.avatar!!,
                                userId = response.data?.userId!!,
                                deviceId = response.data?.deviceId!!,
                                lastSeen = response.data?.lastSeen!!,
                                token = response.data?.token!!
                            )
                        }
                    }
                }
            }
        }
    }
    /**
     * The repository's data goes in as it is, so a failed fetch leaves avatarList set to whatever
     * data holds, possibly null.
     */
    fun getAvatars() {
        viewModelScope.launch(Dispatchers.IO) {
            uiState.update {
                it.copy(
                    avatarList = profileRepository.getAvatars().data
                )
            }
        }
    }
    /**
     * Fetches all comments, keeps those whose email matches the signed-in user's, and waits one
     * second. It then writes the new name and avatar to the Users document, carrying lastSeen,
     * deviceId and token over from uiState. Comments are renamed only after that write succeeds.
     */
    fun updateUserData(
        updatedName: String,
        avatar: String,
        onSuccess: () -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            val commentsResponse = profileRepository.getUserComments()
            val commentsList = commentsResponse.data
            val currentUserComments = commentsList?.filter {
                it.email == currentUser?.email
            }
            delay(1000)
            // Shows a failed Users or comment write; a failure without a message changes nothing.
            val showError = OnFailureListener {
                it.localizedMessage?.let { error ->
                    uiState.update { it.copy(errorOrSuccess = error) }
                }
            }
            // Fields not being edited come from uiState, which getUserData filled, so they are
            // written back unchanged.
            val user = User(
                name = updatedName,
                email = currentUser?.email,
                lastSeen = uiState.value.lastSeen,
                avatar = avatar,
                userId = currentUser?.uid,
                deviceId = uiState.value.deviceId,
                token = uiState.value.token
            )
            dbUser.document(currentUser?.email!!)
                .update(user.convertToMap())
                .addOnSuccessListener {
                    // The comment updates are only started here, not awaited, so onSuccess runs at
                    // once in both branches. A failed comment update can show its error after
                    // onSuccess.
                    if (!currentUserComments.isNullOrEmpty()) {
                        currentUserComments.forEach { comment ->
                            dbUserComments.document(comment.docID!!)
                                .update("userName", updatedName)
                                .addOnFailureListener(showError)
                        }
                        onSuccess()
                    }else {
                        onSuccess()
                    }
                }
                .addOnFailureListener(showError)
        }
    }
    /**
     * Nothing is launched without a signed-in user. The current password is checked before the new
     * one, so with both empty only the enter-current-password message appears.
     */
    fun changePassword(
        password: String,
        newPassword: String,
        context: Context,
        onSuccess: () -> Unit
    ) {
        if (currentUser != null) {
            viewModelScope.launch (Dispatchers.IO) {
                if (password.isEmpty()) {
                    uiState.update { it.copy(errorOrSuccess = context.getString(R.string.enter_your_current_password)) }
                    return@launch
                }
                if (newPassword.isEmpty()) {
                    uiState.update { it.copy(errorOrSuccess = context.getString(R.string.enter_your_new_password)) }
                    return@launch
                }
                // updating is the in-progress flag: true while re-authenticating,
                // set back to false on either outcome.
                withContext(Dispatchers.Main) {
                    uiState.update {
                        it.copy(
                            updating = true
                        )
                    }
                }
                // When re-authentication fails, await rethrows the failure, so the catch replaces
                // the message set by showError with password_incorrect. The updatePassword task is
                // not awaited; its outcome arrives only through its listeners after the coroutine
                // has ended.
                try {
                    // Re-authenticate with the current password before updating it
                    val credential = EmailAuthProvider.getCredential(currentUser.email!!, password)
                    // Shows a failed re-authentication or password update and ends the update
                    val showError = OnFailureListener {
                        uiState.update { state -> state.copy(errorOrSuccess = it.message.toString(), updating = false) }
                    }
                    delay(1000)
                    currentUser.reauthenticate(credential)
                        .addOnSuccessListener {
                            // Fields are cleared and onSuccess runs only once the new password is
                            // taken; a rejected one shows its error.
                            currentUser.updatePassword(newPassword)
                                .addOnSuccessListener {
                                    uiState.update { it.copy(
                                        currentPasswordState = "",
                                        newPasswordState = "",
                                        updating = false
                                    ) }
                                    onSuccess()
                                }
                                .addOnFailureListener(showError)
                        }
                        .addOnFailureListener(showError).await()
                }catch (e: Exception) {
                    withContext(Dispatchers.Main){
                        uiState.update { it.copy(errorOrSuccess = context.getString(R.string.password_incorrect), updating = false) }
                    }
                }
            }
        }
    }
    /**
     * Same pattern as getUserData: one second after the fetch, the result goes to about, or the
     * error text goes to errorOrSuccess.
     */
    fun getAbout() {
        viewModelScope.launch(Dispatchers.IO) {
            val response = profileRepository.getAbout()
            delay(1000)
            withContext(Dispatchers.Main) {
                if (response.e != null || response.loading!!) {
                    uiState.update { it.copy(errorOrSuccess = response.e?.message.toString()) }
                }else {
                    uiState.update { it.copy(about = response.data!!) }
                }
            }
        }
    }
    /**
     * Runs only with a signed-in user. Once the token task succeeds, the token is written into the
     * token field of that user's Users document; no failure listener is attached.
     */
    private fun setFCMToken() {
        viewModelScope.launch(Dispatchers.IO) {
            if (currentUser != null) {
                val task = FirebaseMessaging.getInstance().token
                task.addOnSuccessListener {
                    dbUser.document(currentUser.email!!)
                        .update(mapOf("token" to it))
                }
            }
        }
    }
    /**
     * These setters replace one field each and call neither the repository nor Firebase. Values
     * typed into the form live only in uiState until they are passed to updateUserData or
     * changePassword.
     */
    fun setName(newName: String) {
        uiState.update { it.copy(name = newName) }
    }
    fun setCurrentPassword(value: String) {
        uiState.update { it.copy(currentPasswordState = value) }
    }
    fun setNewPassword(value: String) {
        uiState.update { it.copy(newPasswordState = value) }
    }
    fun setAvatar(avatar: String) {
        uiState.update { it.copy(avatar = avatar) }
    }
    fun setEditProfileVisited(value: Boolean) {
        uiState.update { it.copy(isEditProfileVisited = value) }
    }
    fun clearError() {
        uiState.update { it.copy(errorOrSuccess = "") }
    }
    /**
     * Replaces the whole state with defaults, dropping profile data, messages and connection
     * status together.
     */
    private fun clearProfile() {
        uiState.update { UiState() }
    }
    /**
     * The collection runs until viewModelScope is cancelled, and each emitted status overwrites
     * connectionStatus.
     */
    private fun getConnectionStatus() {
        viewModelScope.launch(Dispatchers.IO) {
            connectionObserver.observe().collect { connectionStatus ->
                uiState.update { it.copy(connectionStatus = connectionStatus) }
            }
        }
    }
    /**
     * Resets uiState to a blank profile when the view model is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        clearProfile()
    }
}
