/*
 * Draws the app's main navigation bar and works out which route is current. AniStationBottomBar
 * watches the NavHostController's back stack as state, maps the top entry to a MainRoute with
 * getCurrentRoute, and marks the item equal to it as selected. In portrait the items sit in a
 * rounded bar along the bottom; in landscape they sit in a rounded column along the start edge.
 * Both layouts draw each entry with BottomNavBarItem and navigate with the same options.
 */
package com.symerix.anistation.navigation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController

import com.symerix.ui.theme.roboto
import com.symerix.util.constants.Utils
import com.symerix.util.constants.isLandscape
import com.symerix.util.navigation.MainRoute

@Composable
fun AniStationBottomBar(navHostController: NavHostController) {

    // The order of this list is the order the items appear on screen, left to right or top to
    // bottom.
    val items = MainRoute.Items.bottomItems

    // Delegating to the State makes the bar recompose whenever the back stack changes, so the
    // highlight follows navigation.
    val navBackStackEntry by navHostController.currentBackStackEntryAsState()
    // This is null until the controller has an entry, and then no item matches and none is
    // highlighted.
    val currentRoute = navBackStackEntry?.getCurrentRoute()

    if (!isLandscape()) {
        Box(
            modifier = Modifier.fillMaxSize().height(130.dp),
            contentAlignment = Alignment.BottomCenter
        ) {
            // Surface paints its shape inside the padding, so the visible pill is 125 − 10 − 40 =
            // 75dp tall and sits 40dp above the bottom edge.
            Surface(
                modifier = Modifier
                    .fillMaxWidth(0.7f)
                    .height(125.dp)
                    .padding(top = 10.dp, bottom = 40.dp),
                shape = RoundedCornerShape(40.dp),
                color = Utils.bottomBarBlack
            ) {
                Row(
                    modifier = Modifier.fillMaxSize().padding(start = 30.dp, end = 30.dp)
                        .background(Color.Transparent),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    for (item in items) {
                        BottomNavBarItem(
                            item = item,
                            isSelected = currentRoute == item
                        ) {
                            // popUpTo(Home) removes entries above Home, so switching tabs doesn't
                            // keep growing the stack. launchSingleTop stops a tap on the current
                            // tab from pushing a duplicate. restoreState asks for any saved state
                            // of that destination.
                            navHostController.navigate(item) {
                                popUpTo(MainRoute.Home)
                                launchSingleTop = true
                                restoreState = true
                            }
                        }
                    }
                }
            }
        }
    } else {
        // The landscape rail is 110dp wide. The Surface inside is 105dp with 20dp start padding,
        // so about 85dp of it is painted, over 80% of the height.
        Box(
            modifier = Modifier.width(110.dp).fillMaxHeight(),
            contentAlignment = Alignment.CenterStart
        ) {
            Surface(
                modifier = Modifier
                    .fillMaxHeight(0.8f)
                    .width(105.dp)
                    .padding(start = 20.dp, top = 10.dp),
                shape = RoundedCornerShape(40.dp),
                color = Utils.bottomBarBlack
            ) {
                Column(
                    modifier = Modifier.fillMaxSize().padding(top = 25.dp, bottom = 25.dp)
                        .background(Color.Transparent),
                    verticalArrangement = Arrangement.SpaceBetween,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    for (item in items) {
                        BottomNavBarItem(
                            item = item,
                            isSelected = currentRoute == item
                        ) {
                            // These options repeat the portrait ones, so a change to one branch
                            // should be made in both.
                            navHostController.navigate(item) {
                                popUpTo(MainRoute.Home)
                                launchSingleTop = true
                                restoreState = true
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Only the icon is clickable; the label is not. indication = null removes the ripple, and the
 * remembered interaction source survives recomposition.
 */
@Composable
fun BottomNavBarItem(item: MainRoute, isSelected: Boolean, onClick: () -> Unit) {
    val color = if (isSelected) Color.White else Color.Gray
    val interactionSource = remember { MutableInteractionSource() }

    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.SpaceBetween
    ) {
        Box(
            modifier = Modifier.size(30.dp).fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                painter = painterResource(item.icon),
                contentDescription = item::class.java.simpleName,
                modifier = Modifier
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = onClick
                    )
                    .padding(bottom = 5.dp),
                tint = color
            )
        }
        Text(
            item::class.java.simpleName,
            style = TextStyle(
                color = color,
                fontSize = 10.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = roboto
            )
        )
    }
}

/**
 * Reads the route string of this entry's destination, cuts off any query part after "?" and any
 * path part after "/", then keeps the text after the last ".". For example,
 * "a.b.MainRoute.Details/{id}" becomes "a.b.MainRoute.Details" and then "Details", which the when
 * matches by simple class name.
 */
fun NavBackStackEntry.getCurrentRoute(): MainRoute {
    var currentRoute: MainRoute
    destination.route?.let {
        val baseRoute = it.substringBefore("?").substringBefore("/")
        currentRoute = when (baseRoute.substringAfterLast(".")) {
            MainRoute.Home::class.java.simpleName -> MainRoute.Home
            MainRoute.Schedule::class.java.simpleName -> MainRoute.Schedule
            MainRoute.Favourites::class.java.simpleName -> MainRoute.Favourites
            MainRoute.Profile::class.java.simpleName -> MainRoute.Profile
            MainRoute.RemoveWatching::class.java.simpleName -> MainRoute.RemoveWatching
            MainRoute.About::class.java.simpleName -> MainRoute.About
            MainRoute.MyProfile::class.java.simpleName -> MainRoute.MyProfile
            MainRoute.EditProfile::class.java.simpleName -> MainRoute.EditProfile
            MainRoute.ChangePassword::class.java.simpleName -> MainRoute.ChangePassword
            MainRoute.Search::class.java.simpleName -> MainRoute.Search
            // The argument isn't read from the route here, so Details gets an empty string. Any
            // name not listed falls through to a Watch built the same way.
            MainRoute.Details::class.java.simpleName -> MainRoute.Details("")
            else -> MainRoute.Watch("")
        }
    } ?: run {
        // A destination with no route string is treated as Home.
        currentRoute = MainRoute.Home
    }
    return currentRoute
}

@Preview
@Composable
fun AniStationBottomBarPreview() {
    // A fresh controller with no graph has no back stack entry, so the preview shows every item
    // unselected.
    AniStationBottomBar(navHostController = rememberNavController())
}
