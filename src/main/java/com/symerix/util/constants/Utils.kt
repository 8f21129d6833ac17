package com.symerix.util.constants

import androidx.compose.ui.graphics.Color

/**
 * Central location for application-wide utility constants.
 * Uses Jetpack Compose Color for UI-specific color definitions.
 */
object Utils {
    // --- Firebase & Cloud Constants ---
    const val DEFAULT_AVATAR = "https://firebasestorage.googleapis.com/v0/b/example-project.appspot.com/o/Avatars%2Fpikachu_avatar.png?alt=media&token=YOUR_STORAGE_TOKEN"
    /**
     * Topic names for messaging subscriptions; changing them stops delivery to devices already
     * subscribed.
     */
    const val TOPIC = "update"
    const val TOPIC_OTHER = "other"
    /**
     * Notification channel ids; once created on a device, the channel keeps its first settings
     * under that id.
     */
    const val UPDATE_CHANNEL = "Update"
    const val OTHER_CHANNEL = "Other"

    // --- Theme Colors ---
    // Base Colors
    val offWhite = Color(0xFFF5F5F5)
    val customBlack = Color(0xFF000000)
    val customLightBlack = Color(0xFF3C2334)

    // Utility Colors
    val bottomBarBlack = Color(0xFF181717)
    /**
     * Shimmer runs from this colour to customBlack and back, so the two must stay close for a soft
     * sweep.
     */
    val shimmerBlack = Color(0xFF1C1D1D)

    // Accent Colors
    val blue = Color(0xFF2196F3)
    val red = Color(0xFFF3645A)
    val yellow = Color(0xFFFEEA41)
    val successGreen = Color(0xFF00FF7F)    // Spring green
    val errorRed = Color(0xFFEC5045)
}
