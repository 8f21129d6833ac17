// Stand-in for a Cloud Firestore query (a server that can't be had here), with only the members the
// app calls.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.FirebaseFirestore.Companion.answer
import com.google.gson.JsonPrimitive

open class Query internal constructor(
    internal val firestore: FirebaseFirestore,
    internal val collectionPath: String,
    private val order: Pair<String, Direction>? = null
) {
    enum class Direction { ASCENDING, DESCENDING }

    fun orderBy(field: String, direction: Direction) = Query(firestore, collectionPath, field to direction)

    /**
     * Documents in id order, or by the orderBy field; as in Firestore, documents without that field
     * are left out.
     */
    fun get(): Task<QuerySnapshot> = answer {
        var documents = firestore.documents(collectionPath).values.map { DocumentSnapshot(it.deepCopy()) }
        order?.let { (field, direction) ->
            val byField = compareBy<DocumentSnapshot> { snapshot ->
                (snapshot.fields[field] as? JsonPrimitive)?.let { if (it.isNumber) it.asDouble else it.asString }
            }
            documents = documents.filter { it.fields.has(field) }
                .sortedWith(if (direction == Direction.DESCENDING) byField.reversed() else byField)
        }
        QuerySnapshot(documents)
    }
}
