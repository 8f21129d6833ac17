// Stand-in for a Cloud Firestore document read (a server that can't be had here), with only the
// members the app calls.
package com.google.firebase.firestore

import com.google.firebase.firestore.FirebaseFirestore.Companion.gson
import com.google.gson.JsonObject

class DocumentSnapshot internal constructor(internal val fields: JsonObject) {
    /** Builds valueType from the fields by field name. */
    fun <T> toObject(valueType: Class<T>): T? = gson.fromJson(fields, valueType)
}
