/*
 * Animates the episode list to index size / 4 by integer division, so 10 episodes scroll to item
 * 2.
 */
package com.symerix.watch

import androidx.compose.foundation.lazy.LazyListState

import com.symerix.util.model.Episode

internal suspend fun scrollToEpisodeMiddle(
    scrollState: LazyListState,
    episodeIdList: List<Episode>
) {
    scrollState.animateScrollToItem(episodeIdList.size / 2 / 2)
}
