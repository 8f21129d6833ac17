// Stand-in for Cloud Firestore's query result (a server that can't be had here), with only the
// members the app calls.
package com.google.firebase.firestore

class QuerySnapshot internal constructor(val documents: List<DocumentSnapshot>) : Iterable<DocumentSnapshot> by documents {
    fun <T> toObjects(clazz: Class<T>): List<T> = documents.map { it.toObject(clazz)!! }
}
