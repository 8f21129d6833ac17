/*
 * Drives the home screen from remote catalogue fetches, a local Room store and Firestore, all
 * merged into one MutableStateFlow of UiState. On construction it starts collecting network status
 * and the Room watch and favourite flows, and fetches the user's Firestore copies. refreshUi then
 * loads sliders, top airing, recent episodes and updates, each only while the stored status is
 * AVAILABLE. Sync runs through the shared state: cloud lists fill an empty Room table, and Room
 * lists are written to Firestore before the cloud lists are fetched again. Work runs on
 * Dispatchers.IO, and most result-publishing steps switch to Main.
 */
package com.symerix.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.symerix.repository.HomeRepository
import com.symerix.repository.UpdateRepository
import com.symerix.room.entities.ContinueWatching
import com.symerix.util.connectivity.ConnectivityObserver
import com.symerix.util.connectivity.NetworkConnectivityObserver
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

@HiltViewModel
class HomeViewModel @Inject constructor(
    private val homeRepository: HomeRepository,
    private val updateRepository: UpdateRepository,
    private val connectivityObserver: NetworkConnectivityObserver,
) : ViewModel() {

    /**
     * Read once when the ViewModel is built; every signed-in check below uses this same snapshot,
     * not the live auth state.
     */
    internal val currentUser = FirebaseAuth.getInstance().currentUser
    /**
     * Internal, so code elsewhere in the module that is handed this ViewModel can reach these
     * collections.
     */
    internal val dbFavourite = FirebaseFirestore.getInstance().collection("Favourites")
    internal val dbWatch = FirebaseFirestore.getInstance().collection("WatchData")
    private val dbUser = FirebaseFirestore.getInstance().collection("Users")

    /**
     * The private setter only stops the reference being replaced from outside; changes are made
     * through update, which applies each copy atomically.
     */
    var uiState = MutableStateFlow(UiState())
        private set

    /**
     * Each call launches its own coroutine, so these run concurrently and can finish in any order.
     */
    init {
        getConnectionStatus()
        getWatchDataFromRoom()
        getFavouritesFromRoom()
        getFavouritesFromFB()
        getWatchDataFromFB()
    }

    /**
     * Each loader checks connectionStatus when called; until the observer has emitted, the default
     * status in UiState decides whether anything is fetched.
     */
    fun refreshUi() {
        getAnimeSliders()
        getTopAiringEpisodes()
        getRecentEpisodes()
        getUpdates()
    }

    private fun getRecentEpisodes() {
        if (uiState.value.connectionStatus != ConnectivityObserver.Status.AVAILABLE) return
        // isLoading is one flag shared by every loader, and the Room collectors set it false on
        // each emission, so it can clear while network loads are still running.
        uiState.update { it.copy(isLoading = true) }
        viewModelScope.launch(Dispatchers.IO) {
            val result = homeRepository.getRecentEpisodes()
            // Publishing waits a further second after the request returns, so the state changes at
            // least one second after the call.
            delay(1000L)
            withContext(Dispatchers.Main) {
                // A failed request leaves the previous list and stores result.e's message in error.
                updateRecentEpisodes(result, this@HomeViewModel)
            }
        }
    }

    private fun getTopAiringEpisodes() {
        if (uiState.value.connectionStatus != ConnectivityObserver.Status.AVAILABLE) return
        uiState.update { it.copy(isLoading = true) }
        viewModelScope.launch(Dispatchers.IO) {
            val result = homeRepository.getTopAiring()
            delay(1000L)
            withContext(Dispatchers.Main) {
                updateTopAiringEpisodes(result, this@HomeViewModel)
            }
        }
    }

    private fun getUpdates() {
        if (uiState.value.connectionStatus != ConnectivityObserver.Status.AVAILABLE) return
        uiState.update { it.copy(isLoading = true) }
        viewModelScope.launch(Dispatchers.IO) {
            val result = updateRepository.getUpdates()
            // This loader waits two seconds rather than one before publishing.
            delay(2000L)
            withContext(Dispatchers.Main) {
                updateUpdates(result, this@HomeViewModel)
            }
        }
    }

    private fun getAnimeSliders() {
        if (uiState.value.connectionStatus != ConnectivityObserver.Status.AVAILABLE) return
        // Sliders use their own isLoadingSlider flag, so they are not affected by the shared
        // isLoading.
        uiState.update { it.copy(isLoadingSlider = true) }
        viewModelScope.launch(Dispatchers.IO) {
            val result = homeRepository.getAnimeSlider()
            delay(1000L)
            withContext(Dispatchers.Main) {
                updateAnimeSliders(result, this@HomeViewModel)
            }
        }
    }

    /**
     * Writes only the lastSeen field of the Users document keyed by the user's email; a Firestore
     * update fails if that document does not exist yet.
     */
    fun updateLastSeen(timeStamp: String) {
        if (currentUser == null) return
        viewModelScope.launch(Dispatchers.IO) {
            // The returned Task is not awaited, so the coroutine ends as soon as the write is
            // queued.
            dbUser.document(currentUser.email!!).update(
                mapOf("lastSeen" to timeStamp)
            )
        }
    }

    private fun getWatchDataFromRoom() {
        uiState.update { it.copy(isLoading = true) }
        viewModelScope.launch(Dispatchers.IO) {
            // The Room flow keeps emitting for the ViewModel's lifetime; distinctUntilChanged
            // drops an emission equal to the previous list, so unchanged rows do not re-trigger
            // state updates.
            homeRepository.getWatchDataRoom()
                .distinctUntilChanged()
                .collect { list ->
                    uiState.update { it.copy(isLoading = false, continueWatchingRoom = list) }
                }
        }
    }

    private fun getFavouritesFromRoom() {
        uiState.update { it.copy(isLoading = true) }
        viewModelScope.launch(Dispatchers.IO) {
            homeRepository.getFavouritesRoom()
                .distinctUntilChanged()
                .collect { list ->
                    uiState.update { it.copy(isLoading = false, favouriteListRoom = list) }
                }
        }
    }

    private fun getWatchDataFromFB() {
        // When signed out, no cloud fetch happens and continueWatchingFB keeps whatever UiState
        // starts with.
        if (currentUser == null) return
        uiState.update { it.copy(isLoading = true) }
        viewModelScope.launch(Dispatchers.IO) {
            val result = homeRepository.getWatchDataFromFB()
            delay(800L)
            withContext(Dispatchers.Main) {
                // Keeps only the signed-in user's documents, then starts the Room copy, which reads
                // the cloud list from uiState.
                WatchDataFromFbUpdate(result, this@HomeViewModel).run()
            }
        }
    }

    private fun getFavouritesFromFB() {
        if (currentUser == null) return
        uiState.update { it.copy(isLoading = true) }
        viewModelScope.launch(Dispatchers.IO) {
            val result = homeRepository.getFavouritesFromFB()
            delay(800L)
            withContext(Dispatchers.Main) {
                updateFavouritesFromFb(result, this@HomeViewModel)
            }
        }
    }

    // Copies the signed-in user's cloud entries into Room when only the cloud has data
    internal fun populateRoomWithWatchFromFB() {
        // The one-second delay lets the Room collector publish first. If Room still has one or
        // more rows, nothing is copied, so existing local data is never merged with or overwritten
        // by the cloud.
        if (currentUser == null) return
        viewModelScope.launch(Dispatchers.IO) {
            delay(1000)
            if (uiState.value.continueWatchingFB.isEmpty()) return@launch
            if (uiState.value.continueWatchingRoom.isNotEmpty()) return@launch
            withContext(Dispatchers.Main) { uiState.update { it.copy(isSyncing = true) } }
            // Example: cloud entries for a@x and b@x with the current email a@x copies only the
            // a@x entries into Room.
            val filtered = uiState.value.continueWatchingFB.filter { it.email == currentUser.email }
            filtered.forEach { watch -> homeRepository.setWatchDataRoom(watch) }
            // isSyncing stays true for 1.5 seconds after the last insert is issued.
            delay(1500L)
            withContext(Dispatchers.Main) { uiState.update { it.copy(isSyncing = false) } }
        }
    }

    /**
     * Same steps as the watch-data copy, applied to favourites.
     */
    internal fun populateRoomWithFavFromFB() {
        if (currentUser == null) return
        viewModelScope.launch(Dispatchers.IO) {
            delay(1000)
            if (uiState.value.favouriteListFB.isEmpty()) return@launch
            if (uiState.value.favouriteListRoom.isNotEmpty()) return@launch
            withContext(Dispatchers.Main) { uiState.update { it.copy(isSyncing = true) } }
            val filtered = uiState.value.favouriteListFB.filter { it.email == currentUser.email }
            filtered.forEach { fav -> homeRepository.setFavouritesRoom(fav) }
            delay(1500L)
            withContext(Dispatchers.Main) { uiState.update { it.copy(isSyncing = false) } }
        }
    }

    /**
     * Pushes every Room entry to Firestore when the local and cloud lists differ, then refetches
     * the cloud list. The check uses list equality, so order and element equality both count.
     */
    fun syncWatchDataToCloud() {
        viewModelScope.launch(Dispatchers.IO) {
            delay(1500L)
            if (uiState.value.continueWatchingRoom == uiState.value.continueWatchingFB) return@launch
            withContext(Dispatchers.Main) { uiState.update { it.copy(isSyncing = true) } }
            delay(2000L)
            // Iterates the Room list as it stands at this point; rows added during the loop are
            // written on a later sync.
            uiState.value.continueWatchingRoom.forEach { watch ->
                val write = dbWatch.document(currentUser?.email + "-" + watch.id).set(watch)
                    .addOnSuccessListener(SyncWatchItemAction(watch, this@HomeViewModel)::invoke)
                    .addOnFailureListener {
                        // A failure without a message leaves isSyncing set, because state is
                        // only updated inside this let.
                        it.localizedMessage?.let { msg ->
                            uiState.update { current -> current.copy(
                                isSyncing = false, syncError = msg
                            )}
                        }
                    }
                // Awaiting each write makes the uploads run one after another. A
                // FirebaseFirestoreException is swallowed here because the failure listener has
                // already recorded it.
                try { write.await() } catch (_: FirebaseFirestoreException) {}
            }
            // Refetching makes the cloud list match what was just written, so the next comparison
            // sees the lists as equal.
            getWatchDataFromFB()
        }
    }

    fun syncFavDataToCloud() {
        viewModelScope.launch(Dispatchers.IO) {
            delay(1500L)
            // Only the sizes are compared: Room 3 and cloud 2 proceeds, while 3 and 3 returns even
            // if the items differ.
            if (uiState.value.favouriteListRoom.size == uiState.value.favouriteListFB.size) return@launch
            withContext(Dispatchers.Main) { uiState.update { it.copy(isSyncing = true) } }
            delay(2000L)
            uiState.value.favouriteListRoom.forEach { fav ->
                val write = dbFavourite.document(currentUser?.email + "-" + fav.id).set(fav)
                    .addOnSuccessListener(SyncFavItemAction(fav, this@HomeViewModel)::invoke)
                    .addOnFailureListener {
                        it.localizedMessage?.let { msg ->
                            uiState.update { current -> current.copy(
                                isSyncing = false, syncError = msg
                            )}
                        }
                    }
                try { write.await() } catch (_: FirebaseFirestoreException) {}
            }
            // Refreshes favouriteListFB after the writes so the next size check compares against
            // the uploaded data.
            getFavouritesFromFB()
        }
    }

    fun removeContinueWatching(continueWatching: ContinueWatching) {
        viewModelScope.launch(Dispatchers.IO) {
            homeRepository.removeContinueWatching(continueWatching)
            // The Room row is always removed; the Firestore document is deleted only when signed
            // in, and that delete is not awaited.
            currentUser?.let { dbWatch.document(it.email!! + "-" + continueWatching.id) }?.delete()
        }
    }

    fun setDialog(value: Boolean) {
        uiState.update { it.copy(showDialog = value) }
    }

    fun setIsDownloading(value: Boolean) {
        uiState.update { it.copy(isDownloading = value) }
    }

    fun setLaunchedBefore(value: Boolean) {
        uiState.update { it.copy(launchedBefore = value) }
    }

    private fun clearUiState() {
        // Assigning a fresh UiState resets every field at once, including connection status and
        // sync flags.
        uiState.value = UiState()
    }

    fun clearError() {
        // Clears syncError and error together; callers cannot clear just one.
        uiState.update { it.copy(syncError = "", error = "") }
    }

    private fun getConnectionStatus() {
        viewModelScope.launch(Dispatchers.IO) {
            // The collection runs until viewModelScope is cancelled and records each status as it
            // arrives; the loaders read it before starting work.
            connectivityObserver.observe().collect { status ->
                uiState.update { it.copy(connectionStatus = status) }
            }
        }
    }

    /**
     * Resets the state before the ViewModel goes away, so any collector still holding uiState sees
     * the defaults.
     */
    override fun onCleared() {
        super.onCleared()
        clearUiState()
    }
}
