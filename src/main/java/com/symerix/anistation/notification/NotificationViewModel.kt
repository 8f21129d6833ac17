package com.symerix.anistation.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Registers notification channels and stores the messaging token in Firestore.
 */
class NotificationViewModel : ViewModel() {

  private val currentUser = FirebaseAuth.getInstance().currentUser

  fun sendTokenToFB(newToken: String) {
    viewModelScope.launch(Dispatchers.IO) {
      val firestore = FirebaseFirestore.getInstance().collection("Users")

      // With no signed-in user the token is not stored; the user's email is the document id in
      // "Users".
      currentUser?.let { user ->
        // Store the new messaging token in the user's document
        firestore.document(user.email!!).update(
                mapOf(
                        "token" to newToken
                )
        )

      }
    }
  }

  /**
   * Creates a high-importance channel on Android 8.0 and later; calling it again with the same id
   * does not create a duplicate.
   */
  fun createNotificationChannel(notificationManager: NotificationManager, channelId: String, channelName : String) {
    // Created before this returns, so the caller's notify finds the channel.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      val channel = NotificationChannel(
              channelId,
              channelName,
              NotificationManager.IMPORTANCE_HIGH)

      // High importance, visible on the lock screen
      channel.importance = NotificationManager.IMPORTANCE_HIGH
      // These settings are applied before registration, since the registered channel keeps the
      // values it was given then.
      channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
      // Registering to the notification manager
      notificationManager.createNotificationChannel(channel)
    }
  }

}
