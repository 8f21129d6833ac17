/*
 * Loads the episode held in nextEpisodeDelegate by its id, makes it current along with the full
 * list, then reports its number rounded to an Int.
 */
package com.symerix.watch

import androidx.compose.runtime.MutableState
import com.symerix.util.model.Episode
import kotlin.math.roundToInt

internal class NextEpisodeAction(
    private val getAnimeEpisode: (String) -> Unit,
    private val updateCurrentEpisodeAndPlayback: (Episode, List<Episode>) -> Unit,
    private val episodeIdList: List<Episode>,
    private val setEpisodeNumber: (Int) -> Unit,
    private val nextEpisodeDelegate: MutableState<Episode>
) : () -> Unit {
    override fun invoke() {
        getAnimeEpisode(nextEpisodeDelegate.value.id)
        // That episode must be in episodeIdList, since indexOf gives -1 otherwise and the lookup
        // throws.
        updateCurrentEpisodeAndPlayback(
            episodeIdList[episodeIdList.indexOf(nextEpisodeDelegate.value)],
            episodeIdList
        )
        setEpisodeNumber(nextEpisodeDelegate.value.number.roundToInt())
    }
}
