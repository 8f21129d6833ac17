package com.symerix.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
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

    private val currentUser = FirebaseAuth.getInstance().currentUser
    private val dbFavourite = FirebaseFirestore.getInstance().collection("Favourites")
    private val dbWatch = FirebaseFirestore.getInstance().collection("WatchData")
    private val dbUser = FirebaseFirestore.getInstance().collection("Users")

    var uiState = MutableStateFlow(UiState())
        private set

    /**
     * Connectivity is collected first, but the network loaders run from refreshUi and not here.
     */
    init {
        // The collector writes each emitted status straight into state for the whole life of this
        // scope.
        getConnectionStatus()
        getWatchDataFromRoom()
        getFavouritesFromRoom()
        getFavouritesFromFB()
        getWatchDataFromFB()
    }

    fun refreshUi() {
        getAnimeSliders()
        getTopAiringEpisodes()
        getRecentEpisodes()
        getUpdates()
    }

    private fun getRecentEpisodes() {
        // Returns without a request when the network is not AVAILABLE; until the connectivity flow
        // first emits, this depends on the default status in UiState.
        if (uiState.value.connectionStatus != ConnectivityObserver.Status.AVAILABLE) return
        // The three content loaders share one isLoading flag, so whichever finishes first clears
        // it while the others may still be running.
        uiState.update { it.copy(isLoading = true) }
        viewModelScope.launch(Dispatchers.IO) {
            val repo = homeRepository.getRecentEpisodes()
            delay(1000L)
            withContext(Dispatchers.Main) {
                // A failed request leaves data null, so the previous list is kept rather than
                // cleared.
                uiState.update { it.copy(isLoading = false, recentEpisodes = repo.data ?: it.recentEpisodes) }
            }
        }
    }

    private fun getTopAiringEpisodes() {
        if (uiState.value.connectionStatus != ConnectivityObserver.Status.AVAILABLE) return
        uiState.update { it.copy(isLoading = true) }
        viewModelScope.launch(Dispatchers.IO) {
            val repo = homeRepository.getTopAiring()
            delay(1000L)
            withContext(Dispatchers.Main) {
                uiState.update { it.copy(isLoading = false, topAiring = repo.data ?: it.topAiring) }
            }
        }
    }

    private fun getUpdates() {
        if (uiState.value.connectionStatus != ConnectivityObserver.Status.AVAILABLE) return
        uiState.update { it.copy(isLoading = true) }
        viewModelScope.launch(Dispatchers.IO) {
            val repo = updateRepository.getUpdates()
            delay(2000L)
            withContext(Dispatchers.Main) {
                uiState.update { it.copy(isLoading = false, updates = repo.data ?: it.updates) }
            }
        }
    }

    private fun getAnimeSliders() {
        if (uiState.value.connectionStatus != ConnectivityObserver.Status.AVAILABLE) return
        // The slider keeps its own loading flag, separate from the other lists.
        uiState.update { it.copy(isSliderLoading = true) }
        viewModelScope.launch(Dispatchers.IO) {
            val repo = homeRepository.getAnimeSlider()
            delay(1000L)
            withContext(Dispatchers.Main) {
                uiState.update { it.copy(isSliderLoading = false, animeSlider = repo.data ?: it.animeSlider) }
            }
        }
    }

    fun updateLastSeen(timeStamp: String) {
        // Without a signed-in user, lastSeen is never written.
        if (currentUser == null) return
        viewModelScope.launch(Dispatchers.IO) {
            // Assumes a signed-in user always has an email; a null email throws here.
            dbUser.document(currentUser.email!!).update(
                mapOf("lastSeen" to timeStamp)
            )
        }
    }

    private fun getWatchDataFromRoom() {
        uiState.update { it.copy(isLoading = true) }
        viewModelScope.launch(Dispatchers.IO) {
            // Keeps collecting Room changes while the scope lives; distinctUntilChanged skips
            // re-emitting an identical list.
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
        if (currentUser == null) return
        uiState.update { it.copy(isLoading = true) }
        viewModelScope.launch(Dispatchers.IO) {
            val repo = homeRepository.getWatchDataFromFB()
            delay(800L)
            withContext(Dispatchers.Main) {
                uiState.update { it.copy(isLoading = false, continueWatchingFB = repo.data ?: it.continueWatchingFB) }
                // Starts the Room copy only after the cloud list is in state, because that step
                // reads it from uiState.
                populateRoomWithWatchFromFB()
            }
        }
    }

    private fun getFavouritesFromFB() {
        if (currentUser == null) return
        uiState.update { it.copy(isLoading = true) }
        viewModelScope.launch(Dispatchers.IO) {
            val repo = homeRepository.getFavouritesFromFB()
            delay(800L)
            withContext(Dispatchers.Main) {
                uiState.update { it.copy(isLoading = false, favouriteListFB = repo.data ?: it.favouriteListFB) }
                populateRoomWithFavFromFB()
            }
        }
    }

    // Copies the signed-in user's cloud entries into Room when only the cloud has data
    private fun populateRoomWithWatchFromFB() {
        if (currentUser == null) return
        viewModelScope.launch(Dispatchers.IO) {
            delay(1000)
            // Runs one second after the cloud list landed in state; an empty cloud list leaves
            // Room untouched.
            if (uiState.value.continueWatchingFB.isEmpty()) return@launch
            // Room is copied into only while it is empty, so entries already stored locally are
            // never overwritten or merged.
            if (uiState.value.continueWatchingRoom.isNotEmpty()) return@launch
            withContext(Dispatchers.Main) { uiState.update { it.copy(isRefreshing = true) } }
            // Keeps only entries whose email matches the signed-in user before writing them to
            // Room.
            val filtered = uiState.value.continueWatchingFB.filter { it.email == currentUser.email }
            filtered.forEach { watch -> homeRepository.setWatchDataRoom(watch) }
            delay(1500L)
            withContext(Dispatchers.Main) { uiState.update { it.copy(isRefreshing = false) } }
        }
    }

    private fun populateRoomWithFavFromFB() {
        if (currentUser == null) return
        viewModelScope.launch(Dispatchers.IO) {
            delay(1000)
            if (uiState.value.favouriteListFB.isEmpty()) return@launch
            if (uiState.value.favouriteListRoom.isNotEmpty()) return@launch
            withContext(Dispatchers.Main) { uiState.update { it.copy(isRefreshing = true) } }
            val filtered = uiState.value.favouriteListFB.filter { it.email == currentUser.email }
            filtered.forEach { fav -> homeRepository.setFavouritesRoom(fav) }
            delay(1500L)
            withContext(Dispatchers.Main) { uiState.update { it.copy(isRefreshing = false) } }
        }
    }

    fun syncWatchDataToCloud() {
        viewModelScope.launch(Dispatchers.IO) {
            delay(1500L)
            // Skips the upload only when both lists are equal element for element, so any
            // difference in order or content re-sends every Room entry.
            if (uiState.value.continueWatchingRoom == uiState.value.continueWatchingFB) return@launch
            withContext(Dispatchers.Main) { uiState.update { it.copy(isRefreshing = true) } }
            delay(2000L)
            // Uploads one entry at a time: await suspends until each write finishes, so the list
            // goes up in order and a failure does not stop the entries after it.
            uiState.value.continueWatchingRoom.forEach { watch ->
                dbWatch.document(currentUser?.email + "-" + watch.id).set(watch)
                    .addOnSuccessListener {
                        uiState.update { current -> current.copy(isRefreshing = false) }
                    }
                    .addOnFailureListener {
                        // A failure without a message leaves isRefreshing set, because state is
                        // only updated inside this let.
                        it.localizedMessage?.let { msg ->
                            uiState.update { current -> current.copy(
                                isRefreshing = false, error = msg
                            )}
                        }
                    }.await()
            }
            // Reloads the cloud list after uploading, which in turn runs the Room population step.
            getWatchDataFromFB()
        }
    }

    fun syncFavDataToCloud() {
        viewModelScope.launch(Dispatchers.IO) {
            delay(1500L)
            // Compares only sizes, so a favourite replaced by another in the same count is never
            // uploaded.
            if (uiState.value.favouriteListRoom.size == uiState.value.favouriteListFB.size) return@launch
            withContext(Dispatchers.Main) { uiState.update { it.copy(isRefreshing = true) } }
            delay(2000L)
            uiState.value.favouriteListRoom.forEach { fav ->
                dbFavourite.document(currentUser?.email + "-" + fav.id).set(fav)
                    .addOnSuccessListener {
                        uiState.update { current -> current.copy(isRefreshing = false) }
                    }
                    .addOnFailureListener {
                        it.localizedMessage?.let { msg ->
                            uiState.update { current -> current.copy(
                                isRefreshing = false, error = msg
                            )}
                        }
                    }.await()
            }
            getFavouritesFromFB()
        }
    }

    fun removeContinueWatching(continueWatching: ContinueWatching) {
        viewModelScope.launch(Dispatchers.IO) {
            homeRepository.removeContinueWatching(continueWatching)
            // Deletes the cloud copy only for a signed-in user, using the same id as the upload.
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

    /**
     * Resets every field, including flags such as launchedBefore, to the UiState defaults.
     */
    private fun clearUiState() {
        uiState.value = UiState()
    }

    fun clearError() {
        // Clears message and error together; callers cannot clear just one.
        uiState.update { it.copy(message = "", error = "") }
    }

    private fun getConnectionStatus() {
        viewModelScope.launch(Dispatchers.IO) {
            connectivityObserver.observe().collect { status ->
                uiState.update { it.copy(connectionStatus = status) }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        clearUiState()
    }
}
