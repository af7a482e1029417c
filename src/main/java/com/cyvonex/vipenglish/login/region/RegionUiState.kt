package com.cyvonex.vipenglish.login.region

import com.cyvonex.vipenglish.login.region.data.Region

/**
 * UI state for the Regions screen.
 */
sealed interface RegionUiState {
    object Loading : RegionUiState
    /**
     * Holds the list exactly as the repository returned it.
     */
    data class Success(val regions: List<Region>) : RegionUiState

    object Error : RegionUiState
}
