/*
 * Wraps remote anime API calls and Firestore queries in DataOrException results, and passes
 * continue-watching records to and from the Room DAO. Each fetch method sets loading before its
 * call. It then stores either the data or the caught exception and clears loading on both paths,
 * so callers check one object instead of handling throws. Comments are read through query, and
 * user records through queryUser. Playback progress skips the wrapper: writes are suspend calls
 * and reads are a Flow.
 */
package com.symerix.repository

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.firestore.Query
import com.symerix.remote.AnimeApi
import com.symerix.room.AniStationDao
import com.symerix.room.entities.ContinueWatching
import com.symerix.util.data.DataOrException
import com.symerix.util.model.AnimeDetail
import com.symerix.util.model.Comment
import com.symerix.util.model.Episode
import com.symerix.util.model.User
import com.symerix.util.model.Watch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.tasks.await
import javax.inject.Inject

class WatchRepository @Inject constructor(
    private val api: AnimeApi,
    private val dao: AniStationDao,
    private val query: Query,
    private val queryUser: Query
) {

    /**
     * Read once when the repository is built, so a later sign-in or sign-out is not seen by
     * getUserData, which matches users against this value.
     */
    private val currentUser: FirebaseUser? = FirebaseAuth.getInstance().currentUser

    suspend fun getAnimeEpisode(episodeId: String): DataOrException<Watch, Boolean, Exception> {
        val response = DataOrException<Watch, Boolean, Exception>()
        try {
            // The object is returned only after the call ends, so this method always returns it
            // with loading false; the true value exists only while the call runs.
            response.loading = true
            response.data = api.getAnimeEpisode(episodeId = episodeId)
            response.loading = false
        } catch (ex: Exception) {
            response.e = ex
            response.loading = false
        }
        return response
    }

    suspend fun getAnimeEpisodeId(animeId: String): DataOrException<List<Episode>, Boolean, Exception> {
        val response = DataOrException<List<Episode>, Boolean, Exception>()
        try {
            response.loading = true
            // Sends the same details request as getAnimeDetails but keeps only its episodes list.
            response.data = api.getAnimeDetails(animeId = animeId).episodes
            response.loading = false
        } catch (ex: Exception) {
            response.e = ex
            response.loading = false

        }
        return response
    }

    suspend fun getAllComments(): DataOrException<List<Comment>, Boolean, Exception> {
        val response = DataOrException<List<Comment>, Boolean, Exception>()
        try {
            response.loading = true
            // The non-null assertion throws if a document maps to null, and the catch below takes
            // it. One such document therefore fails the whole list with no partial data.
            response.data =
                query.get().await().documents.map { dataSnapShot ->
                    dataSnapShot.toObject(Comment::class.java)!!
                }
            response.loading = false
        } catch (ex: Exception) {
            response.e = ex
            response.loading = false

        }
        return response
    }

    suspend fun getAnimeDetails(animeId: String): DataOrException<AnimeDetail, Boolean, Exception> {
        val response = DataOrException<AnimeDetail, Boolean, Exception>()
        try {
            response.loading = true
            response.data = api.getAnimeDetails(animeId = animeId)
            response.loading = false

        } catch (ex: Exception) {
            response.e = ex
            response.loading = false

        }
        return response
    }

    suspend fun getUserData(): DataOrException<User, Boolean, Exception> {
        val response = DataOrException<User, Boolean, Exception>()
        response.loading = true

        // The listeners fill the response; awaiting the task makes this call wait for them. A
        // failed task makes await throw, which is caught below after the failure listener ran.
        try {
            queryUser
                .get()
                .addOnSuccessListener { querySnapShot ->
                    val listUser = querySnapShot.documents.map { document ->
                        document.toObject(User::class.java)
                    }
                    // Keeps the first user whose userId equals the signed-in uid. If none matches,
                    // data stays null and loading stays true, and that is the state returned.
                    response.data = listUser.find { user -> user?.userId == currentUser?.uid }
                    if (response.data != null) {
                        response.loading = false
                    }
                }
                .addOnFailureListener { ex ->
                    response.e = ex
                    response.loading = false
                }.await()
        } catch (ex: Exception) {
            response.e = ex
            response.loading = false
        }
        return response
    }

    suspend fun saveCurrentEpisodeAndPlayback(continueWatching: ContinueWatching) {
        dao.setCurrentEpisodeAndPlayBack(continueWatching)
    }

    suspend fun updateCurrentEpisodeAndPlayBack(videoData: ContinueWatching) {
        dao.updateCurrentEpisodeAndPlayBack(videoData)
    }

    /**
     * flowOn moves the DAO query upstream onto the IO dispatcher, while collectors keep receiving
     * on their own context.
     */
    fun getCurrentEpisodeAndPlayBack(): Flow<List<ContinueWatching>> =
        dao
            .getCurrentEpisodeAndPlayback()
            .flowOn(Dispatchers.IO)


}
