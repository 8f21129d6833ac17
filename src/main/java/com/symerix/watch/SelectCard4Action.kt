/*
 * Selects "card4" and returns the list to its first item.
 */
package com.symerix.watch

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SelectCard4Action(
    private val scope: CoroutineScope,
    private val setSelectedCard: (String) -> Unit,
    private val scrollState: LazyListState
) : () -> Unit {
    override fun invoke() {
        // launch returns immediately, so "card4" is selected before the animated scroll completes.
        scope.launch {
            scrollState.animateScrollToItem(0)
        }
        setSelectedCard("card4")
    }
}
