/*
 * Shows a splash screen whose logo grows and whose caption cycles, then navigates according to the
 * saved settings. The first effect is keyed on the settings list: it scales the logo up, asks for
 * settings to be created when the list is null or empty, and otherwise waits, pops the back stack
 * and routes by the first entry's isNewToApp flag. A second, one-shot effect advances the caption
 * index on a timer, which AnimatedText reads.
 */
package com.symerix.splash

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.symerix.room.entities.Settings
import com.symerix.ui.R
import com.symerix.ui.components.AnimatedText
import com.symerix.util.constants.Utils
import kotlinx.coroutines.delay
import kotlinx.coroutines.yield

@Composable
fun SplashScreen(
    navHostController: NavHostController,
    navigateToMainScreen: () -> Unit,
    navigateToWelcomeScreen: () -> Unit,
    list: List<Settings>?,
    createSettings: () -> Unit
) {
    // Starts at 0 so the logo first renders at zero size and grows to the animation target.
    val scale = remember {
        Animatable(0f)
    }

    val context: Context = LocalContext.current

    val listOfText by remember {
        mutableStateOf(
            listOf(
                context.getString(R.string.app_name),
                context.getString(R.string.app_name)
            )
        )
    }
    var index by remember {
        mutableIntStateOf(0)
    }

    var count by remember {
        mutableIntStateOf(0)
    }

    // Keyed on list, so a new list value from the caller cancels this run and starts it again from
    // the animation.
    LaunchedEffect(list) {
        scale.animateTo(
            targetValue = 0.8f,
            animationSpec = tween(
                durationMillis = 500
            )
        )
        delay(
            timeMillis = 1000
        )
        // With no settings yet, only createSettings runs; navigation waits for a later non-empty
        // list to restart this effect.
        if (list.isNullOrEmpty()) {
            createSettings()
        }

        if (list != null && list.isNotEmpty()) {
            delay(timeMillis = 2000)
            // Only the first Settings entry decides the route.
            if (!list.first().isNewToApp) {
                // Popping first removes the splash entry, so Back from the next screen does not
                // return here.
                navHostController.popBackStack()
                navigateToMainScreen()
            } else {
                navHostController.popBackStack()
                navigateToWelcomeScreen()
            }
        }
    }

    // Cycles through the texts until the counter reaches 2
    LaunchedEffect(Unit) {
        // The trace runs count 0 → 1 → 3, so the loop body runs twice, about 2.4 s in total.
        while (count < 2) {
            yield()
            delay(1200)
            // With two texts, index goes 0 → 1 → 0.
            index = (index + 1) % listOfText.size

            count += (count + 1)
        }
    }

    Surface(
        modifier = Modifier.fillMaxSize(),
        color = Utils.customBlack
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(id = R.drawable.anistation_logo),
                contentDescription = stringResource(
                    id = R.string.anistation_logo
                ),
                modifier = Modifier
                    .size(100.dp)
                    .scale(scale = scale.value)
            )
            // The index change each cycle is what drives AnimatedText's transition.
            AnimatedText(
                listOfText = listOfText,
                index = index,
                delay = 1000
            )
        }
    }
}
