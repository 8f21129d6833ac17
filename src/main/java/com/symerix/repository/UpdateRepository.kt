/*
 * Runs the injected Firestore query once, maps the returned documents to Update objects and
 * reports the outcome through a DataOrException.
 */
package com.symerix.repository

import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.Query
import com.symerix.util.data.DataOrException
import com.symerix.util.model.Update
import javax.inject.Inject
import kotlinx.coroutines.tasks.await

class UpdateRepository @Inject constructor(
    private val query: Query
) {
    suspend fun getUpdates(): DataOrException<List<Update>, Boolean, Exception> {
        val dataOrException = DataOrException<List<Update>, Boolean, Exception>()
        try {
            dataOrException.loading = true
            // The listeners fill in the result; await() suspends until the query task completes.
            query.get().addOnSuccessListener {
                // toObjects maps each document snapshot to an Update by field names, so an empty
                // result yields an empty list rather than null.
                dataOrException.data = it.toObjects(Update::class.java)
                dataOrException.loading = false
            }.addOnFailureListener {
                dataOrException.e = it
                dataOrException.loading = false
            }.await()
        }catch (e: FirebaseFirestoreException) {
            dataOrException.e = e
            dataOrException.loading = false}
        return dataOrException
    }
}
