/*
 * Selects "card1" and scrolls the list back to its first item.
 */
package com.symerix.watch

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SelectCard1Action(
    private val scope: CoroutineScope,
    private val setSelectedCard: (String) -> Unit,
    private val scrollState: LazyListState
) : () -> Unit {
    override fun invoke() {
        // launch returns at once, so the selection changes before the animated scroll finishes.
        scope.launch {
            scrollState.animateScrollToItem(0)
        }
        setSelectedCard("card1")
    }
}
