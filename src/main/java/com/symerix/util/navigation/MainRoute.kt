/*
 * Defines the app's screens as a closed set of serializable route types, so each destination is a
 * typed value rather than a string. Each route may carry a drawable resource id as its icon, and
 * Items groups the routes shown with icons.
 */
package com.symerix.util.navigation

import com.symerix.util.R
import kotlinx.serialization.Serializable

@Serializable
sealed class MainRoute(
    val icon: Int = 0
) {
    object Items {
        /**
         * Lists exactly the four routes built with a drawable id, in a fixed order.
         */
        val bottomItems = listOf(
            Home,
            Schedule,
            Favourites,
            Profile
        )
    }

    @Serializable
    data object Splash : MainRoute()

    @Serializable
    data object InnerScreen : MainRoute()

    @Serializable
    data object Home : MainRoute(R.drawable.ic_home)

    @Serializable
    data object Schedule : MainRoute(R.drawable.ic_schedule)

    @Serializable
    data object Favourites : MainRoute(R.drawable.ic_favourite)

    @Serializable
    data object Profile : MainRoute(R.drawable.ic_profile)

    @Serializable
    data object Search : MainRoute()

    /**
     * The id is a serialized field, so the value passed in, such as Details("42"), becomes part of
     * the route's encoded form.
     */
    @Serializable
    data class Details(
        val id: String
    ) : MainRoute()

    @Serializable
    data class Watch(
        val id: String,
    ) : MainRoute()

    @Serializable
    data object RemoveWatching : MainRoute()

    @Serializable
    data object Login : MainRoute()

    @Serializable
    data object SignUp : MainRoute()

    @Serializable
    data object ForgotPassword : MainRoute()

    @Serializable
    data object MyProfile : MainRoute()

    @Serializable
    data object EditProfile : MainRoute()

    @Serializable
    data object WelcomeScreen : MainRoute()

    @Serializable
    data object ChangePassword: MainRoute()

    @Serializable
    data object About : MainRoute()
}
