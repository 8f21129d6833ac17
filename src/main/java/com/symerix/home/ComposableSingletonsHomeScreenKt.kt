package com.symerix.home

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

import com.symerix.home.components.DownloadIndicator

// Content shown while the download indicator is visible.
internal val downloadIndicatorContent: @Composable (AnimatedVisibilityScope.() -> Unit) =
    {
        DownloadIndicator()
    }
