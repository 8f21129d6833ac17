// Stand-in for Cloud Firestore, a server that can't be had here: collections of documents kept in
// memory, with only the members the app calls. The system property "firestore.seed" names a JSON
// file ({"Collection": {"documentId": {fields}}}) loaded at the first getInstance(); "{server}" in it
// becomes the property "firestore.seed.server".
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskExecutors
import com.google.android.gms.tasks.Tasks
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.util.TreeMap

class FirebaseFirestore private constructor() {
    /** Fields of every document by collection and document id; ids sort as Firestore returns them. */
    private val collections = HashMap<String, TreeMap<String, JsonObject>>()

    /**
     * For tests: what the server refuses, as under a security rule that denies it: reads and writes
     * of a listed collection ("Users"), and writes of a listed document ("Users/id").
     */
    val denied = HashSet<String>()

    fun collection(collectionPath: String) = CollectionReference(this, collectionPath)

    internal fun documents(collectionPath: String): TreeMap<String, JsonObject> {
        if (collectionPath in denied) throw FirebaseFirestoreException("PERMISSION_DENIED: Missing or insufficient permissions.")
        return collections.getOrPut(collectionPath) { TreeMap() }
    }

    companion object {
        /** Turns objects into fields and back by field name; nulls are kept, as Firestore stores them. */
        internal val gson = GsonBuilder().serializeNulls().create()
        private var instance: FirebaseFirestore? = null

        @JvmStatic
        @Synchronized
        fun getInstance() = instance ?: FirebaseFirestore().also { firestore ->
            instance = firestore
            System.getProperty("firestore.seed")?.let { path ->
                val text = File(path).readText().replace("{server}", System.getProperty("firestore.seed.server", "{server}"))
                JsonParser.parseString(text).asJsonObject.entrySet().forEach { (name, documents) ->
                    documents.asJsonObject.entrySet().forEach { (id, fields) -> firestore.documents(name)[id] = fields.asJsonObject }
                }
            }
        }

        /** For tests: drops every document; the next getInstance() starts again from the seed. */
        @JvmStatic
        @Synchronized
        fun reset() {
            instance = null
        }

        /** Answers come later on the main thread, as the server's replies do; the data is touched only there. */
        internal fun <T> answer(work: () -> T?): Task<T> = Tasks.call(TaskExecutors.MAIN_THREAD, work)
    }
}
