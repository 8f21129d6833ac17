/*
 * Supplies three fixed item bodies for a lazy staggered grid: two blank spacers of different
 * heights and an empty-state view with an image above a centered caption. They share no state, and
 * callers pass them as item content, so the resources are read only when an item is composed.
 */
package com.symerix.schedule.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp
import com.symerix.ui.R
import com.symerix.ui.theme.roboto

/**
 * Holds the composable lambdas as single shared instances, so each grid item reuses one object
 * instead of allocating a new lambda on every recomposition.
 */
// Not named ComposableSingletons$ScheduleCardsKt: the compose compiler emits that class for ScheduleCards.kt.
internal object ScheduleCardsSingletons {

    /**
     * Draws nothing visible and only reserves 100 dp of vertical space, twice the gap of lambda_2.
     */
    internal val lambda_1: @Composable LazyStaggeredGridItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(100.dp))
    }

    /**
     * Reserves 50 dp, half of lambda_1's gap; the caller decides which gap goes where.
     */
    internal val lambda_2: @Composable LazyStaggeredGridItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(50.dp))
    }

    // Shown when there is no schedule to display
    internal val lambda_3: @Composable LazyStaggeredGridItemScope.() -> Unit = {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Uses the same string resource as the caption for its content description. Scale only
            // changes drawing, so layout still reserves the image's full size around the 80
            // percent drawing.
            Image(
                painter = painterResource(R.drawable.no_results_found),
                contentDescription = stringResource(R.string.schedule_not_found),
                modifier = Modifier.scale(0.8f),
            )
            // The column sets no background, so the white bold 16 sp caption shows against
            // whatever surface lies behind the grid.
            Text(
                text = stringResource(R.string.schedule_not_found),
                style = TextStyle(
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = roboto,
                    textAlign = TextAlign.Center
                )
            )
        }
    }
}
