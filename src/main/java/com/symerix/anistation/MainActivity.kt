/*
 * Entry screen that first subscribes the device to two push-message topics, then makes the system
 * bars transparent and edge-to-edge, and finally shows the app's navigation inside its theme. Hilt
 * supplies this activity's dependencies, which is why it extends the Hilt base class.
 */
package com.symerix.anistation

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.google.firebase.messaging.FirebaseMessaging
import com.symerix.anistation.navigation.MainNavigation
import com.symerix.ui.theme.AniStationTheme
import com.symerix.util.constants.Utils
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both subscriptions run asynchronously and their results are not checked, so the screen
        // is drawn without waiting for them.
        FirebaseMessaging.getInstance().subscribeToTopic(Utils.TOPIC)
        FirebaseMessaging.getInstance().subscribeToTopic(Utils.TOPIC_OTHER)
        setContent {
            enableEdgeToEdge(
                statusBarStyle = SystemBarStyle.auto(Color.Transparent.toArgb(),Color.Transparent.toArgb()),
                navigationBarStyle = SystemBarStyle.auto(Color.Transparent.toArgb(),Color.Transparent.toArgb()),
            )
            AniStationTheme {
                MainNavigation()
            }
        }
    }
}
