// Stand-in for a Cloud Firestore collection (a server that can't be had here), with only the
// members the app calls.
package com.google.firebase.firestore

class CollectionReference internal constructor(firestore: FirebaseFirestore, collectionPath: String) :
    Query(firestore, collectionPath) {
    fun document(documentPath: String) = DocumentReference(firestore, collectionPath, documentPath)
}
