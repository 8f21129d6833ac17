/*
 * Marks the application as the root of Hilt's dependency graph.
 */
package com.symerix.anistation

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
class AniStationApplication : Hilt_AniStationApplication()
