/*
 * Serves profile screens by clearing local watch and favourite data through the Room DAO and
 * reading avatars, comments, the signed-in user and an about entry from four injected Firestore
 * queries. Each read builds a fresh DataOrException, sets loading, fills data or e, and returns
 * the holder instead of throwing Firestore errors, so callers inspect it rather than catching. The
 * list reads map every document of their query, while the user and about reads keep a single
 * document and clear loading only when one was found.
 */
package com.symerix.repository

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.Query
import com.symerix.room.AniStationDao
import com.symerix.util.data.DataOrException
import com.symerix.util.model.About
import com.symerix.util.model.Avatar
import com.symerix.util.model.Comment
import com.symerix.util.model.User
import javax.inject.Inject
import kotlinx.coroutines.tasks.await

/**
 * The four Query parameters share one type, so which Firestore query each one receives depends
 * entirely on how injection supplies them by position.
 */
class ProfileRepository @Inject constructor(
    private val dao: AniStationDao,
    private val query: Query,
    private val queryComments: Query,
    private val queryUser: Query,
    private val queryAbout: Query
) {
    /**
     * Both deletions hand straight to the DAO and return whatever it returns; no holder wraps
     * them, so their failures reach the caller.
     */
    suspend fun deleteAllWatchData() = dao.deleteAllEpisodeAndPlayBackData()
    suspend fun deleteAllFavouritesData() = dao.deleteAllFavourites()

    suspend fun getAvatars(): DataOrException<List<Avatar>, Boolean, Exception> {
        val dataOrException = DataOrException<List<Avatar>, Boolean, Exception>()
        try {
            dataOrException.loading = true
            // await suspends until the Firestore task ends; every document becomes one Avatar, so
            // an empty query yields an empty list, not null.
            dataOrException.data = query.get().await().documents.map {
                it.toObject(Avatar::class.java)!!
            }
            dataOrException.loading = false
        } catch (exception: FirebaseFirestoreException) {
            // Only FirebaseFirestoreException is caught here; any other exception leaves the
            // method.
            dataOrException.e = exception
            dataOrException.loading = false
        }
        return dataOrException
    }

    suspend fun getUserComments(): DataOrException<List<Comment>, Boolean, Exception> {
        val dataOrException = DataOrException<List<Comment>, Boolean, Exception>()
        try {
            dataOrException.loading = true
            dataOrException.data = queryComments.get().await().documents.map {
                it.toObject(Comment::class.java)!!
            }
            dataOrException.loading = false
        } catch (exception: FirebaseFirestoreException) {
            dataOrException.e = exception
            dataOrException.loading = false
        }
        return dataOrException
    }

    suspend fun getUserData(): DataOrException<User, Boolean, Exception> {
        val dataOrException = DataOrException<User, Boolean, Exception>()
        // Read once before querying; with nobody signed in, uid is null and the match below picks
        // a document whose userId is also null, if there is one.
        val user = FirebaseAuth.getInstance().currentUser
        dataOrException.loading = true
        try {
            queryUser.get()
                .addOnSuccessListener { doc ->
                    // Picks the document belonging to the signed-in user; with none, data stays
                    // null and loading stays set.
                    dataOrException.data =
                        doc.documents.map { it.toObject(User::class.java) }
                            .firstOrNull { it?.userId == user?.uid }
                    if (dataOrException.data != null) dataOrException.loading = false
                }
                .addOnFailureListener { exception ->
                    dataOrException.e = exception
                    dataOrException.loading = false
                }
                .await()
        } catch (exception: FirebaseFirestoreException) {
            // await rethrows the failure: it is returned in the holder instead.
            dataOrException.e = exception
            dataOrException.loading = false
        }
        return dataOrException
    }

    suspend fun getAbout(): DataOrException<About, Boolean, Exception> {
        val dataOrException = DataOrException<About, Boolean, Exception>()
        dataOrException.loading = true
        try {
            queryAbout.get()
                .addOnSuccessListener { doc ->
                    dataOrException.data = doc.documents.map { it.toObject(About::class.java) }.firstOrNull()
                    if (dataOrException.data != null) dataOrException.loading = false
                }
                .addOnFailureListener { exception ->
                    dataOrException.e = exception
                    dataOrException.loading = false
                }
                .await()
        } catch (exception: FirebaseFirestoreException) {
            // await rethrows the failure: it is returned in the holder instead.
            dataOrException.e = exception
            dataOrException.loading = false
        }
        return dataOrException
    }
}
