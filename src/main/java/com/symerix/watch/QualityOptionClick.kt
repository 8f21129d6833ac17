/*
 * Click handler, callable as a plain function, that applies a chosen source: it passes its quality
 * and url to the caller's setters, stores its index, then closes the quality sheet.
 */
package com.symerix.watch

import androidx.compose.runtime.MutableState

import com.symerix.util.model.Source

class QualityOptionClick(
    private val setQuality: (String) -> Unit,
    private val source: Source,
    private val setQualityUrl: (String) -> Unit,
    private val setQualityUrlIndex: (Int) -> Unit,
    private val episodeData: List<Source>,
    private val isQualitySheetOpen: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        setQuality(source.quality)
        setQualityUrl(source.url)
        // indexOf gives the first equal entry, or -1 when the source is absent from episodeData.
        setQualityUrlIndex(episodeData.indexOf(source))
        isQualitySheetOpen.value = false
    }
}
