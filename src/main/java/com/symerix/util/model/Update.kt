/*
 * Holds two version strings, an update link and changelog lines, each defaulting to empty.
 */
package com.symerix.util.model

data class Update(
    val latestVersion: String = "",
    val currentVersion: String = "",
    val updateUrl: String = "",
    val changelogs: List<String> = emptyList()
)
