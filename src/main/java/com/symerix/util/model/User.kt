/*
 * Mutable user record whose seven fields all start null and are filled in before conversion to a
 * map.
 */
package com.symerix.util.model

data class User(
    var name: String? = null,
    var email: String? = null,
    var lastSeen: String? = null,
    var avatar: String? = null,
    var userId: String? = null,
    var deviceId: String? = null,
    var token: String? = null
) {
    /**
     * Each !! throws NullPointerException if that field is still null, so every field must be set
     * first; keys match the property names.
     */
    fun convertToMap(): HashMap<String, Any> = hashMapOf(
        "name" to name!!,
        "email" to email!!,
        "lastSeen" to lastSeen!!,
        "avatar" to avatar!!,
        "userId" to userId!!,
        "deviceId" to deviceId!!,
        "token" to token!!
    )
}
