/*
 * Holds one user comment with author details and a timestamp. Every field is mutable and nullable,
 * and each defaults to null.
 */
package com.symerix.util.model

data class Comment(
    var id: String? = null,
    var email: String? = null,
    var docID: String? = null,
    var userName: String? = null,
    var profileImage: String? = null,
    var timeStamp: Long? = null,
    var comment: String? = null,
)
