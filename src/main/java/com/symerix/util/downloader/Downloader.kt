/*
 * Starts a download from a URI string and returns an id for it.
 */
package com.symerix.util.downloader

interface Downloader {
    fun downloadFile(uri: String): Long
}
