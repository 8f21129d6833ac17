package com.symerix.home

import com.symerix.util.data.DataOrException
import com.symerix.util.model.Slider
import kotlinx.coroutines.flow.update

/**
 * Function updates [uiState]'s [UiState.sliderImages] based on data or exception from the API.
 *
 * @param result of type [DataOrException] containing a list of [Slider] objects.
 * @param model for accessing [HomeViewModel]'s [uiState] and updating it with API response data.
 */
fun updateAnimeSliders(
    result: DataOrException<List<Slider>, Boolean, Exception>, model: HomeViewModel
) {
    // The success branch needs both a null exception and a non-null false loading flag; a null
    // loading flag throws here, and a null data list throws below.
    if (result.e == null && result.loading!!.not()) {
        model.uiState.update {
            it.copy(
                isLoadingSlider = false,
                sliderImages = result.data!!
            )
        }
    } else {
        model.uiState.update {
            // When e is null but loading is true, message.toString() stores the text "null" as the
            // error.
            it.copy(isLoadingSlider = false, error = result.e?.message.toString())
        }
    }
}
