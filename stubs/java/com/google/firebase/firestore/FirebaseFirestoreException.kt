// Stand-in for Cloud Firestore's failure (a server that can't be had here), with only the members
// the app calls.
package com.google.firebase.firestore

import com.google.firebase.FirebaseException

class FirebaseFirestoreException internal constructor(detailMessage: String) : FirebaseException(detailMessage)
