/*
 * Watch-screen body shown inside an AnimatedVisibility block: a title and description card, a row
 * with download and quality buttons, and, for long series, a horizontally scrolling row of
 * episode-range cards. All data arrives through the constructor and UiState, which supplies the
 * current quality, the selected card key and the three sublists used to size the ranges. Clicks
 * are delegated to action objects that receive the shared MutableState flags, the coroutine scope
 * and the LazyListState, so this class only lays out and labels the controls.
 */
package com.symerix.watch

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.symerix.ui.R
import com.symerix.util.constants.Utils
import com.symerix.util.constants.toFloor
import com.symerix.util.model.AnimeDetail
import com.symerix.util.model.Episode
import com.symerix.util.model.Source
import com.symerix.watch.components.DescriptionAndTitleCard
import com.symerix.watch.components.OptionButton
import com.symerix.watch.components.SelectionCard

import kotlinx.coroutines.CoroutineScope

/**
 * Holds everything the layout reads; nothing here is remembered across recompositions, so a new
 * instance must be built with fresh values for changes to show.
 */
class WatchScreenAnimatedContent(
    private val animeDetails: AnimeDetail,
    private val description: String,
    private val episodeIdList: List<Episode>,
    private val episodeData: List<Source>,
    private val uiState: UiState,
    private val uriHandler: UriHandler,
    private val newDownloadUrl: String?,
    private val isQualitySheetOpen: MutableState<Boolean>,
    private val noQuality: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val setSelectedCard: (String) -> Unit,
    private val scrollState: LazyListState
) {
    /**
     * Declared as an operator extension on AnimatedVisibilityScope so an instance can be invoked
     * like a content lambda from inside that scope.
     */
    @Composable

    operator fun AnimatedVisibilityScope.invoke() {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A null release date falls back to the localized unknown string, and the episode
            // total is turned into text for display.
            DescriptionAndTitleCard(
                modifier = Modifier.padding(top = 10.dp),
                title = animeDetails.title,
                releaseDate = animeDetails.releaseDate ?: stringResource(id = R.string.unknown),
                description = description,
                status = animeDetails.status,
                type = animeDetails.type,
                totalEpisodes = animeDetails.totalEpisodes.toString()
            )
            // Both buttons take weight 1f, so they split the row equally, with 10dp of end padding
            // separating them.
            Row(
                modifier = Modifier.fillMaxWidth().height(80.dp).padding(start = 20.dp, end = 20.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                //download button
                OptionButton(
                    modifier = Modifier.weight(1f).padding(end = 10.dp),
                    text = stringResource(id = R.string.download),
                    icon = R.drawable.download,
                    backgroundColor = Utils.blue,
                    onClick = OpenDownloadUrlAction(uriHandler, newDownloadUrl)
                )

                //quality button
                val qualityText = if (episodeData.any { it.quality != "default" && it.quality != "backup" })
                    // The stored quality is shown only if some source carries a label other than
                    // "default" or "backup"; otherwise the fixed 360p string is shown.
                    uiState.quality else stringResource(id = R.string.quality_360p)
                OptionButton(
                    modifier = Modifier.weight(1f),
                    text = qualityText,
                    icon = R.drawable.settings,
                    backgroundColor = Utils.blue,
                    onClick = CheckQualityAction(episodeData, isQualitySheetOpen, noQuality)
                )
            }
            // Range cards appear only from 100 episodes upward.
            if (episodeIdList.size > 99) {
                // Horizontal scrolling with remembered state lets the four cards overflow the
                // screen width without being clipped.
                Row(
                    modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    val list1 = uiState.list1
                    val list2 = uiState.list2
                    val list3 = uiState.list3
                    // Ends are cumulative sizes: sublists of 100, 100 and 100 give card ends 100,
                    // 200 and 300, so the labels read 1-100, 101-200 and 201-300.
                    val card1End = list1.size
                    val card2End = card1End + list2.size
                    val card3End = card2End + list3.size
                    // Selection is matched by the string keys "card1" to "card4" against
                    // uiState.selectedCard; each action gets the same scope, setter and list
                    // state.
                    SelectionCard(
                        text = "1-$card1End",
                        isSelected = uiState.selectedCard == "card1",
                        onClick = SelectCard1Action(scope,setSelectedCard,scrollState)
                    )
                    SelectionCard(
                        text = "${card1End + 1}-$card2End",
                        isSelected = uiState.selectedCard == "card2",
                        onClick = SelectCard2Action(scope,setSelectedCard,scrollState)
                    )
                    SelectionCard(
                        text = "${card2End + 1}-$card3End",
                        isSelected = uiState.selectedCard == "card3",
                        onClick = SelectCard3Action(scope,setSelectedCard,scrollState)
                    )
                    // The last range ends at the final episode's number passed through toFloor
                    // rather than at a count, so its upper bound follows episode numbering.
                    SelectionCard(
                        text = "${card3End + 1}-${episodeIdList.last().number.toFloor()}",
                        isSelected = uiState.selectedCard == "card4",
                        onClick = SelectCard4Action(scope,setSelectedCard,scrollState)
                    )
                }
            }
        }
    }
}
