/*
 * Loads the episode held in prevEpisodeDelegate by id, sets it as current with the whole list,
 * then passes on its rounded number.
 */
package com.symerix.watch

import androidx.compose.runtime.MutableState
import com.symerix.util.model.Episode
import kotlin.math.roundToInt

internal class PrevEpisodeAction(
    private val getAnimeEpisode: (String) -> Unit,
    private val updateCurrentEpisodeAndPlayback: (Episode, List<Episode>) -> Unit,
    private val episodeIdList: List<Episode>,
    private val setEpisodeNumber: (Int) -> Unit,
    private val prevEpisodeDelegate: MutableState<Episode>
) : () -> Unit {
    override fun invoke() {
        getAnimeEpisode(prevEpisodeDelegate.value.id)
        // indexOf must find the delegate's episode in episodeIdList; a result of -1 makes the
        // index lookup throw.
        updateCurrentEpisodeAndPlayback(
            episodeIdList[episodeIdList.indexOf(prevEpisodeDelegate.value)],
            episodeIdList
        )
        // roundToInt rounds halves up, so a number of 12.5 becomes 13.
        setEpisodeNumber(prevEpisodeDelegate.value.number.roundToInt())
    }
}
