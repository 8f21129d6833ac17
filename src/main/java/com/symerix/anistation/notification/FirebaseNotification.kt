/*
 * Receives Firebase Cloud Messaging callbacks: a refreshed token is handed to
 * NotificationViewModel for storage, and each incoming message is turned into a posted
 * notification. The message's data channelId picks one of three builders. Each builder runs in a
 * coroutine on the IO dispatcher, registers its channel through the view model, then builds and
 * posts. All three share one tap PendingIntent to MainActivity and the logo bitmap as large icon,
 * and each posts under its own fixed notification id.
 */
package com.symerix.anistation.notification

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.ui.graphics.toArgb
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.symerix.anistation.MainActivity
import com.symerix.ui.R
import com.symerix.util.constants.Utils
import com.symerix.util.constants.tiramisuCheck
import com.symerix.util.constants.uriToBitmap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FirebaseNotification : FirebaseMessagingService() {

    /**
     * One instance serves both callbacks for the service's lifetime; it is created directly rather
     * than through a ViewModelProvider.
     */
    private val viewModel = NotificationViewModel()

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // The view model writes the token into the signed-in user's Users document, keyed by
        // email; with no user it stores nothing.
        viewModel.sendTokenToFB(token)
    }


    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)

        // Messages that arrive while tiramisuCheck returns false are not shown at all.
        if (tiramisuCheck(this)) {
            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            val intent = Intent(this, MainActivity::class.java)
            // Opening the notification clears any activities above MainActivity
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // Request code 0 and the same intent give every branch the same PendingIntent;
            // FLAG_IMMUTABLE stops the receiving side from filling in or changing the intent.
            val pendingIntent = PendingIntent.getActivity(
                this, 0,
                intent, PendingIntent.FLAG_IMMUTABLE
            )

            val icon = ContextCompat.getDrawable(this, R.drawable.logo)
            // This is null if the drawable cannot be loaded, and the notifications then have no
            // large icon.
            val bitmap: Bitmap? = icon?.toBitmap()

            // Ids are fixed per branch: 1 for update, 2 for other, 3 for anything else. Two update
            // messages in a row leave only the second visible, while an update and an other
            // message both stay.
            if (message.data["channelId"] == Utils.UPDATE_CHANNEL) {
                CoroutineScope(Dispatchers.IO).launch {
                    viewModel.createNotificationChannel(notificationManager, Utils.UPDATE_CHANNEL, "Update")
                    // Title and text come from the notification payload and fall back to the data
                    // keys title and body for data-only messages.
                    val builder = NotificationCompat.Builder(this@FirebaseNotification, Utils.UPDATE_CHANNEL)
                        .setContentTitle(message.notification?.title ?: message.data["title"])
                        .setContentText(message.notification?.body ?: message.data["body"])
                        .setSmallIcon(R.drawable.ic_notification)
                        .setColor(Utils.yellow.toArgb())
                        .setLargeIcon(bitmap)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setDefaults(NotificationCompat.DEFAULT_ALL)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true).setChannelId(Utils.UPDATE_CHANNEL)
                        .build()
                    // post the notification
                    notificationManager.notify(1, builder)
                }
            } else if (message.data["channelId"] == Utils.OTHER_CHANNEL) {
                CoroutineScope(Dispatchers.IO).launch {
                    viewModel.createNotificationChannel(notificationManager, Utils.OTHER_CHANNEL, "Other")

                    var image: Bitmap? = null
                    // A non-empty imageUrl is loaded through uriToBitmap for the expanded picture;
                    // otherwise the logo bitmap fills that picture.
                    if (!message.data["imageUrl"].isNullOrEmpty()) {
                        image =
                            uriToBitmap(Uri.parse(message.data["imageUrl"]), this@FirebaseNotification)
                    } else image = bitmap

                    val builder = NotificationCompat.Builder(this@FirebaseNotification, Utils.OTHER_CHANNEL)
                        .setContentTitle(message.notification?.title ?: message.data["title"])
                        .setContentText(message.notification?.body ?: message.data["body"])
                        .setStyle(NotificationCompat.BigPictureStyle().bigPicture(image))
                        .setSmallIcon(R.drawable.ic_notification)
                        .setColor(Utils.yellow.toArgb())
                        .setLargeIcon(bitmap)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setDefaults(NotificationCompat.DEFAULT_ALL)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true).setChannelId(Utils.OTHER_CHANNEL)
                        .build()
                    // post the notification
                    notificationManager.notify(2, builder)
                }
            } else {
                // A missing or unknown channelId is posted on the other channel using only the
                // notification payload, so a data-only message gets no title or text.
                CoroutineScope(Dispatchers.IO).launch {
                    viewModel.createNotificationChannel(notificationManager, Utils.OTHER_CHANNEL, "Other")
                    val builder = NotificationCompat.Builder(this@FirebaseNotification, Utils.OTHER_CHANNEL)
                        .setContentTitle(message.notification?.title)
                        .setContentText(message.notification?.body)
                        .setSmallIcon(R.drawable.ic_notification)
                        .setColor(Utils.yellow.toArgb())
                        .setLargeIcon(bitmap)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setDefaults(NotificationCompat.DEFAULT_ALL)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true).setChannelId(Utils.OTHER_CHANNEL)
                        .build()
                    // post the notification
                    notificationManager.notify(3, builder)
                }
            }
        }

    }

}
