// Stand-in for a Cloud Firestore document (a server that can't be had here), with only the members
// the app calls.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.FirebaseFirestore.Companion.answer
import com.google.firebase.firestore.FirebaseFirestore.Companion.gson

class DocumentReference internal constructor(
    private val firestore: FirebaseFirestore,
    private val collectionPath: String,
    private val id: String
) {
    /** Replaces the document with the fields of data, a map or an object. */
    fun set(data: Any): Task<Void> = answer<Void> {
        if ("$collectionPath/$id" in firestore.denied) throw FirebaseFirestoreException("PERMISSION_DENIED: Missing or insufficient permissions.")
        firestore.documents(collectionPath)[id] = gson.toJsonTree(data).asJsonObject
        null
    }

    /** Changes the given fields of a document that must exist. */
    fun update(data: Map<String, Any?>): Task<Void> = answer<Void> {
        val fields = firestore.documents(collectionPath)[id]
            ?: throw FirebaseFirestoreException("NOT_FOUND: No document to update: $collectionPath/$id")
        data.forEach { (field, value) -> fields.add(field, gson.toJsonTree(value)) }
        null
    }

    fun update(field: String, value: Any?): Task<Void> = update(mapOf(field to value))

    fun delete(): Task<Void> = answer<Void> {
        firestore.documents(collectionPath).remove(id)
        null
    }
}
