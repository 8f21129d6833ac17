/*
 * Draws one dot of a slider's page indicator for each index a lazy list passes in. The dot at
 * selectedIndex gets selectedColor and every other dot gets unSelectedColor.
 */
package com.symerix.home.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

internal class AniStationSliderDotItem(
    private val selectedIndex: Int,
    private val selectedColor: Color,
    private val unSelectedColor: Color,
    private val dotSize: Dp,
    private val totalDots: Int,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        IndicatorDot(
            size = dotSize,
            color = if (index == selectedIndex) {
                selectedColor
            } else {
                unSelectedColor
            },
        )
        // Gap between dots, none after the last one
        if (index != totalDots - 1) {
            Spacer(modifier = Modifier.padding(horizontal = 2.dp))
        }
    }
}
