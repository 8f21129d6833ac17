/*
 * Applies one fixed colour scheme built from the Utils palette to every Material component beneath
 * AniStationTheme. No light or dynamic variant is ever chosen at runtime.
 */
package com.symerix.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import com.symerix.util.constants.Utils

// The app is dark only; screens set most colours themselves from Utils.
private val DarkColorScheme = darkColorScheme(
    primary = Utils.blue,
    secondary = Utils.yellow,
    background = Utils.customBlack,
    onBackground = Utils.offWhite,
    surface = Utils.customBlack,
    onSurface = Utils.offWhite,
    error = Utils.errorRed
)

@Composable
fun AniStationTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = DarkColorScheme,
        content = content
    )
}
