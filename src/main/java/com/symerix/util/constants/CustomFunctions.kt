/*
 * Top-level helpers for formatting durations, dates, episode numbers and comment ages, plus
 * Android utilities that install an APK, load an image into a Bitmap, read the app version and
 * check notification permission. The functions share no state and can be called in any order.
 * shimmerEffect is the only Compose modifier here and takes its colours from Utils.
 */
package com.symerix.util.constants

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.IntSize
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import coil.ImageLoader
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.symerix.util.model.Comment
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

/**
 * Formats a millisecond duration as MM:SS, or HH:MM:SS from one hour on; zero gives
 * "00:00".
 */
fun Long.formatMinSec(): String {
    return if (this == 0L) {
        "00:00"
    } else {
        val hours = TimeUnit.MILLISECONDS.toHours(this)
        // Subtracts the minutes already counted as hours: 3,725,000 ms gives 1 h, 62 total minutes
        // minus 60 = 2, and 3725 s minus 3720 s = 5, so the output is "01:02:05".
        val minutes = TimeUnit.MILLISECONDS.toMinutes(this) -
                TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(this))
        val seconds = TimeUnit.MILLISECONDS.toSeconds(this) -
                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(this))

        // From exactly 3,600,000 ms on, hours are shown, so one hour prints as "01:00:00".
        if (this >= 3600000) {
            String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds)
        } else {
            // Under one hour the total minute count is used directly, so 125,000 ms prints as
            // "02:05".
            String.format(Locale.getDefault(), "%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(this), seconds)
        }
    }
}

/**
 * A whole value prints with no decimal part. Any other value splits its toString at the dot and
 * joins the parts with a hyphen, so 3f gives "3" and 12.5f gives "12-5".
 */
fun Float.toEpisodeNo(): String {
    return if (this.roundToInt().toFloat() == this) {
        this.roundToInt().toString()
    } else {
        val format = this.toString()
        format.split(".").let {
            val firstPart = it[0]
            val secondPart = it[1]
            "$firstPart-$secondPart"
        }
    }
}

/**
 * Gives an Int for whole values (4.0f becomes 4) and the Float otherwise, so printing the result
 * drops a trailing ".0".
 */
fun Float.toFloor(): Any {
    return if (this.roundToInt().toFloat() == this) {
        this.roundToInt()
    } else {
        this
    }
}

/**
 * The authority must match a FileProvider declared as "<package>.fileprovider". The read grant
 * lets the installer open the content URI. NEW_TASK is needed because the context may not be an
 * Activity.
 */
fun apkInstaller(apkFilePath: String, context: Context) {
    val contentUri = FileProvider.getUriForFile(
        context,
        context.packageName + ".fileprovider",
        File(apkFilePath)
    )

    val intent = Intent(Intent.ACTION_VIEW)
        .setDataAndType(contentUri, "application/vnd.android.package-archive")
        .apply {
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    context.startActivity(intent)
}

/**
 * Creates a new ImageLoader on each call and suspends until the request finishes. Any result other
 * than a SuccessResult holding a BitmapDrawable makes a cast throw.
 */
suspend fun uriToBitmap(uri: Uri, context: Context): Bitmap {
    return (ImageLoader(context)
        .execute(ImageRequest.Builder(context).data(uri).build()) as SuccessResult).drawable.let {
        (it as BitmapDrawable).bitmap
    }
}

@Composable
fun isLandscape(): Boolean {
    val configuration = LocalConfiguration.current
    return configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
}

/**
 * From API 33 the PackageInfoFlags overload is used, and older versions use the int-flag form. A
 * null versionName throws at the !!.
 */
fun getCurrentVersion(context: Context): String {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        context.packageManager
            .getPackageInfo(context.packageName, PackageManager.PackageInfoFlags.of(0))
            .versionName!!
    } else {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName!!
    }
}

fun changeUrl(url: String): String {
    // Keeps everything after the first "/download". If the url has no "/download", substringAfter
    // returns the whole url, and it is appended after the fixed path.
    val sub = url.substringAfter("/download")
    return "https://embtaku.pro/download${sub}"
}

fun tiramisuCheck(context: Context): Boolean {
    // POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions are treated
    // as granted.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.POST_NOTIFICATIONS
        ) == PackageManager.PERMISSION_GRANTED
    } else {
        true
    }
}

fun Long.formatToDate(): String {
    val sdf = SimpleDateFormat("MMM dd yyyy 'at' hh:mm a", Locale.getDefault())
    // The receiver is in seconds and is scaled to milliseconds.
    return sdf.format(Date(this * 1000))
}

fun commentsTimeStamp(timeDiff: Long, comment: Comment): String {
    // timeDiff is in milliseconds and each bound is inclusive. 60,000 gives "Just now", 90,000
    // gives "1 minute ago" and 7,200,000 gives "2 hours ago". Past one day, comment.timeStamp is
    // read as milliseconds.
    return when {
        timeDiff <= 60 * 1000 -> {
            "Just now"
        }
        timeDiff <= 60 * 60 * 1000 -> {
            (timeDiff / (60 * 1000)).let { minDiff ->
                "$minDiff ${if (minDiff <= 1) "minute ago" else "minutes ago"}"
            }

        }
        timeDiff <= 24 * 60 * 60 * 1000 -> {
            (timeDiff / (60 * 60 * 1000)).let { hrDiff ->
                "$hrDiff ${if (hrDiff <= 1) "hour ago" else "hours ago"}"
            }
        }
        else -> SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
            .format(Date(comment.timeStamp!!))
    }
}

@Composable
fun Modifier.shimmerEffect(): Modifier = composed {

    // The size stays zero until the first layout, so until then the sweep runs from 0 to 0.
    var size by remember { mutableStateOf(IntSize.Zero) }

    val transition = rememberInfiniteTransition("shimmer")
    // Sweeps from -2×width to 2×width over one second and repeats. At width 100 the gradient start
    // moves from -200 to 200, and the band spans one width diagonally to the full height.
    val offset = transition.animateFloat(
        initialValue = -2f * size.width,
        targetValue = 2f * size.width, animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = 1000,
                easing = LinearOutSlowInEasing
            )
        ), label = "offsetX"
    ).value

    background(
        Brush.linearGradient(
            colors = listOf(Utils.shimmerBlack, Utils.customBlack, Utils.shimmerBlack),
            start = Offset(offset, 0f),
            end = Offset(offset + size.width, size.height.toFloat())
        )
    ).onGloballyPositioned {
        // Storing the measured size recomposes the modifier, so the sweep bounds follow the
        // element's real width.
        size = it.size
    }
}
