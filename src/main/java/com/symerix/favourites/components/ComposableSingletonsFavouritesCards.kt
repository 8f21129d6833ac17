/*
 * Holds two composable lambdas as object fields, so each is built once and can be reused. Run
 * inside a staggered grid item scope, each draws only a blank spacer of fixed height: 120 dp for
 * one and 50 dp for the other.
 */
package com.symerix.favourites.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Not ComposableSingletons$FavouritesCardsKt: the compose compiler emits a class of that name for FavouritesCards.kt.
internal object FavouritesCardsSingletons {

    @Suppress("ktlint")
    var lambda_1: @Composable LazyStaggeredGridItemScope.() -> Unit = {
        Spacer(Modifier.height(120.dp))
    }

    @Suppress("ktlint")
    var lambda_2: @Composable LazyStaggeredGridItemScope.() -> Unit = {
        Spacer(Modifier.height(50.dp))
    }
}
