/*
 * Holds an anime details screen's state in one StateFlow that the UI observes. On creation it
 * starts two collectors that copy the repository's continue-watching and favourites streams into
 * that state, while getAnimeDetails loads details on request and sets a loading flag. Favourite
 * and playback writes go to the repository on the IO dispatcher. Removing a favourite also deletes
 * a Firestore document keyed by email and id, and it looks the row up in the collected favourites
 * list.
 */
package com.symerix.details

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.FirebaseFirestore
import com.symerix.repository.DetailsRepository
import com.symerix.room.entities.ContinueWatching
import com.symerix.room.entities.Favourites
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.update

@HiltViewModel
class AnimeDetailsViewModel @Inject constructor(
    private val detailsRepository: DetailsRepository,
) : ViewModel() {
    val uiState = MutableStateFlow(UiState())
    private val dbFavourite: CollectionReference = FirebaseFirestore.getInstance().collection("Favourites")
    /**
     * Read once when the view model is built, so every email used later comes from whichever user
     * was signed in at that moment.
     */
    private val currentUser: FirebaseUser? = FirebaseAuth.getInstance().currentUser

    /**
     * Both collectors start here, so the lists in uiState follow the repository for the whole life
     * of the view model.
     */
    init {
        getCurrentEpisodeAndPlayBack()
        getAllFavourites()
    }


    fun getAnimeDetails(animeName: String) {
        uiState.update { it.copy(loading = true) }
        viewModelScope.launch(Dispatchers.IO) {
            val result = detailsRepository.getAnimeDetails(animeName)
            // Waits one second after the result arrives, so the loading flag stays set for at
            // least that long.
            delay(1000)

            withContext(Dispatchers.Main) {
                // Success needs both no error and a finished load; any other result takes the
                // error branch, and a null exception turns into the text "null".
                if (result.e == null && result.loading!!.not()) {
                    uiState.update { it.copy(
                        animeDetails = result.data!!,
                        loading = false
                    ) }
                } else {
                    uiState.update { it.copy(
                        loading = false,
                        error = result.e?.message.toString()
                    )
                    }
                }
            }
        }
    }

    private fun getAllFavourites() {
        viewModelScope.launch(Dispatchers.IO) {
            // Equal consecutive lists are dropped, so uiState is not updated again for identical
            // data.
            detailsRepository.getAllFavourites().distinctUntilChanged().collect { favouriteList ->
                uiState.update { it.copy(favouritesList = favouriteList) }
            }
        }
    }

    fun addFavourite(favouriteAnime: Favourites) {
        viewModelScope.launch(Dispatchers.IO) {
            // The copy gets the current user's email, or null when no user is signed in.
            val fav = favouriteAnime.copy(
                email = currentUser?.email
            )
            detailsRepository.addFavourite(fav)
        }
    }

    fun removeFavourite(id: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // The DAO deletes by url, so the url stored on this id's row is passed.
            detailsRepository.removeFavourite(uiState.value.favouritesList.first { it.id == id }.url!!)
            dbFavourite.document("${currentUser?.email}-$id").delete()
        }
    }

    fun saveCurrentEpisodeAndPlayBack(continueWatching: ContinueWatching) {
        viewModelScope.launch(Dispatchers.IO) {
            detailsRepository.saveCurrentEpisodeAndPlayBack(continueWatching)
        }
    }

    private fun getCurrentEpisodeAndPlayBack() {
        viewModelScope.launch(Dispatchers.IO) {
            detailsRepository.getCurrentEpisodeAndPlayBack().distinctUntilChanged().collect { list ->
                uiState.update { it.copy(continueWatchingList = list) }
            }
        }
    }
}
