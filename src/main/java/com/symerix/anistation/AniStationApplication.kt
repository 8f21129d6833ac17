package com.symerix.anistation

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class AniStationApplication : Application()
