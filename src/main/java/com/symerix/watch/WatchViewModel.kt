/*
 * Keeps the watch screen's state in one UiState flow and fills it from WatchRepository. Each
 * loader sets a loading flag, fetches on the IO dispatcher, waits a fixed delay, then switches to
 * Main to store either an error message or the data. Construction starts the comment load and, for
 * a signed-in user, the user-data load. Saved playback rows are matched against the anime id
 * stored by setAnimeId, so that id must be set before getCurrentEpisodeAndPlayBack runs. Comments
 * are written and deleted directly in Firestore, under document ids built from the signed-in
 * email.
 */
package com.symerix.watch

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.symerix.repository.WatchRepository
import com.symerix.room.entities.ContinueWatching
import com.symerix.util.model.Comment
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.update

@HiltViewModel
class WatchViewModel @Inject constructor(
    private val watchRepository: WatchRepository
) : ViewModel() {

    /**
     * Read once when the view model is built. getUserData loads only when it is non-null, and both
     * comment methods put its email into the document id.
     */
    private val currentUser = FirebaseAuth.getInstance().currentUser

    /**
     * Every change goes through update with a copy, which is atomic, so writes made from IO and
     * Main coroutines do not drop each other's fields.
     */
    var uiState = MutableStateFlow(UiState())
        private set

    /**
     * The comment load sets isCommentsLoading while the user load sets isLoading, so the two
     * spinners are tracked separately.
     */
    init {
        getAllCommentsFromFB()
        getUserData()
    }

    fun getAnimeEpisode(episodeId: String) {
        uiState.update { it.copy(isLoading = true) }
        viewModelScope.launch(Dispatchers.IO) {
            val result = watchRepository.getAnimeEpisode(episodeId)
            // The fixed 500 ms pause runs after the fetch has returned, so it only delays when the
            // result is shown.
            delay(500)
            withContext(Dispatchers.Main){
                when {
                    // A result counts as failed when it carries an exception or still reports
                    // loading. With no exception, the template turns the null message into the
                    // text "null". The loading flag is force-unwrapped, so it must not be null.
                    result.e != null || result.loading!! ->
                        uiState.update { it.copy(isLoading = false, errorMessage = "${result.e?.message}") }

                    else ->
                        uiState.update { it.copy(isLoading = false, watchData = result.data!!) }
                }
            }
        }
    }

    fun getAnimeEpisodeIds(animeName : String) {
        uiState.update { it.copy(isLoading = true) }
        viewModelScope.launch(Dispatchers.IO) {
            val result = watchRepository.getAnimeEpisodeId(animeName)
            delay(500)
            withContext(Dispatchers.Main){
                when {
                    // On success the id list is stored in episodeIdData, which createLists later
                    // splits.
                    result.e != null || result.loading!! ->
                        uiState.update { it.copy(isLoading = false, errorMessage = "${result.e?.message}") }

                    else ->
                        uiState.update { it.copy(isLoading = false, episodeIdData = result.data!!) }
                }
            }
        }
    }

    fun setCurrentEpisodeAndPlayback(
        continueWatching: ContinueWatching
    ){
        // The saved row is not read back here. The state changes only when a collector started by
        // getCurrentEpisodeAndPlayBack sees the new emission.
        viewModelScope.launch(Dispatchers.IO) {
            watchRepository.saveCurrentEpisodeAndPlayback(continueWatching)
        }
    }

    fun updateCurrentEpisodeAndPlayBack(
        continueWatching: ContinueWatching
    ){
        viewModelScope.launch(Dispatchers.IO) {
            watchRepository.updateCurrentEpisodeAndPlayBack(continueWatching)
        }
    }

    fun getCurrentEpisodeAndPlayBack(){
        viewModelScope.launch(Dispatchers.IO) {
            // distinctUntilChanged skips an emission that equals the previous list. The collector
            // lives as long as viewModelScope, and each call starts another one.
            watchRepository.getCurrentEpisodeAndPlayBack().distinctUntilChanged()
                .collect{ currentEpisode ->
                    val list : MutableList<ContinueWatching> = mutableListOf()
                    currentEpisode.forEach {
                        // The id is read again on every emission, so a later setAnimeId changes
                        // which rows match.
                        if (it.id == uiState.value.id){
                            list.add(it)
                        }
                    }
                    withContext(Dispatchers.Main){
                        // When no row matches, nothing is written, and that includes
                        // continueWatchingList.
                        if (list.isNotEmpty()){
                            uiState.update {
                                // Fields come from the first matching row, with defaults when a
                                // field is null. For example, an episodeNumber of 12.6 rounds to
                                // 13, and a missing quality becomes "360p".
                                it.copy(
                                    filteredListRoom = list,
                                    continueWatchingList = currentEpisode,
                                    currentPlaybackPosition = list.first().currentPlaybackPosition ?: 0L,
                                    quality = list.first().quality ?: "360p",
                                    episodeNumber = list.first().episodeNumber?.roundToInt() ?: 1,
                                    episodeQualityIndex = list.first().episodeUrlIndex ?: 0,
                                    episodeIndex = list.first().episodeIndex ?: 0,
                                    selectedCard = list.first().card ?: "card1"
                                )
                            }
                        }
                    }
                }
        }
    }

    fun getAllCommentsFromFB(){
        // This uses its own flag instead of isLoading, so an episode load finishing first does not
        // hide the comments spinner.
        uiState.update { it.copy(isCommentsLoading = true) }
        viewModelScope.launch(Dispatchers.IO) {
            val result = watchRepository.getAllComments()
            delay(500)
            withContext(Dispatchers.Main){
                when {
                    result.e != null || result.loading!! ->
                        uiState.update { it.copy(isCommentsLoading = false, errorMessage = "${result.e?.message}") }

                    else ->
                        uiState.update { it.copy(isCommentsLoading = false, comments = result.data!!) }
                }
            }
        }
    }

    // Not launched on IO: the write is queued at once, ahead of the comments reload that follows it.
    fun addComment(comment : Comment){
        // The id joins the current user's email, the comment id and the timestamp with hyphens.
        // The same string is stored in docID, while the stored email comes from the comment
        // itself. set overwrites any document that already has this id.
        FirebaseFirestore.getInstance().collection("Comments")
            .document("${currentUser?.email}-${comment.id}-${comment.timeStamp}")
            .set(Comment(id = comment.id, email = comment.email, docID = "${currentUser?.email}-${comment.id}-${comment.timeStamp}", userName = comment.userName, profileImage = comment.profileImage, timeStamp = comment.timeStamp,comment = comment.comment))
    }

    private fun getUserData(){
        currentUser?.let {
            // The user load shares isLoading with the episode and details loaders, so whichever
            // loader finishes first clears it. The user load waits 1000 ms before publishing.
            uiState.update { it.copy(isLoading = true) }
            viewModelScope.launch(Dispatchers.IO) {
                val result = watchRepository.getUserData()
                delay(1000)
                withContext(Dispatchers.Main){
                    when {
                        result.e != null || result.loading!! ->
                            uiState.update { it.copy(isLoading = false, errorMessage = "${result.e?.message}") }

                        else ->
                            uiState.update { it.copy(isLoading = false, user = result.data!!) }
                    }
                }
            }
        }
    }

    // Queued at once, like addComment, ahead of the reload that follows it.
    fun deleteComment(comment : Comment){
        // The id is rebuilt from the current user's email, so it matches only documents written by
        // addComment under that same email.
        FirebaseFirestore.getInstance().collection("Comments")
            .document("${currentUser?.email}-${comment.id}-${comment.timeStamp}")
            .delete()
    }

    // Long episode lists (over 99 entries) are split into four quarters
    fun createLists(){
        viewModelScope.launch (Dispatchers.IO) {
            // After 1500 ms the method reads whatever episodeIdData holds at that moment. If the
            // id load has not finished by then, no split happens and nothing retries it.
            delay(1500)
            if (uiState.value.episodeIdData.isNotEmpty() && uiState.value.episodeIdData.size > 99){
                // With 101 ids the halves hold 50 and 51 entries, and the quarters hold 25, 25, 25
                // and 26. The subLists are views over the stored list, not copies.
                val firstHalf = uiState.value.episodeIdData.subList(0, uiState.value.episodeIdData.size / 2)
                val secondHalf = uiState.value.episodeIdData.subList(uiState.value.episodeIdData.size / 2, uiState.value.episodeIdData.size)
                withContext(Dispatchers.Main){
                    uiState.update {
                        it.copy(
                            list1 = firstHalf.subList(0, firstHalf.size / 2),
                            list2 = firstHalf.subList(firstHalf.size / 2, firstHalf.size),
                            list3 = secondHalf.subList(0, secondHalf.size / 2),
                            list4 = secondHalf.subList(secondHalf.size / 2, secondHalf.size)
                        )
                    }
                }
            }
        }
    }

    fun getAnimeDetails(animeName: String) {
        uiState.update { it.copy(isLoading = true) }
        viewModelScope.launch(Dispatchers.IO) {
            val result = watchRepository.getAnimeDetails(animeName)
            delay(1000)
            withContext(Dispatchers.Main){
                when {
                    result.e != null || result.loading!! ->
                        uiState.update { it.copy(isLoading = false, errorMessage = "${result.e?.message}") }

                    else ->
                        uiState.update { it.copy(isLoading = false, animeDetails = result.data!!, title = result.data!!.title!!, image = result.data!!.image!!) }
                }
            }
        }
    }

    /**
     * This and the setters below each copy one field into the state and start no fetch or save.
     */
    fun setPlayback(currentPosition : Long){
        uiState.update { it.copy(currentPlaybackPosition = currentPosition) }
    }
    fun setComment(comment : String){
        uiState.update { it.copy(userComment = comment) }
    }
    fun setNewDownloadUrl(newUrl : String){
        uiState.update { it.copy(newDownloadUrl = newUrl) }
    }
    fun setQuality(quality : String){
        uiState.update { it.copy(quality = quality) }
    }
    fun setQualityUrl(qualityUrl : String){
        uiState.update { it.copy(qualityUrl = qualityUrl) }
    }
    fun setEpisodeQualityIndex(episodeQualityIndex : Int){
        uiState.update { it.copy(episodeQualityIndex = episodeQualityIndex) }
    }
    fun setSelectedCard(selectedCard : String){
        uiState.update { it.copy(selectedCard = selectedCard) }
    }
    fun setEpisodeNumber(episodeNumber : Int){
        uiState.update { it.copy(episodeNumber = episodeNumber) }
    }
    fun setAnimeId(id: String) {
        uiState.update { it.copy(id = id) }
    }
    fun setDialog(value : Boolean){
        uiState.update { it.copy(isDialogVisible = value) }
    }
    fun setCommentSheet(value : Boolean){
        uiState.update { it.copy(isCommentSheetOpen = value) }
    }
}
