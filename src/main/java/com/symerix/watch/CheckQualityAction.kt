package com.symerix.watch

import androidx.compose.runtime.MutableState
import com.symerix.util.model.Source

internal class CheckQualityAction(
    private val episodeData: List<Source>,
    private val isQualitySheetOpenDelegate: MutableState<Boolean>,
    private val noQualityDelegate: MutableState<Boolean>
) : () -> Unit {
    /**
     * Only one of the two flags is ever set; an empty list sets noQualityDelegate.
     */
    override fun invoke() {
        // The quality sheet is only useful when a source other than "default"/"backup" exists
        for (source in episodeData) {
            if (source.quality != "default" && source.quality != "backup") {
                isQualitySheetOpenDelegate.value = true
                // Stops at the first named quality, since one is enough to open the sheet.
                return
            }
        }
        noQualityDelegate.value = true
    }
}
