package com.cyvonex.vipenglish.login.region

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyvonex.vipenglish.login.region.data.Region
import com.cyvonex.vipenglish.login.ui.SignInActivity
import com.cyvonex.vipenglish.model.Result
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import unnamed.DefaultRegionRepository

@HiltViewModel
class RegionViewModel @Inject constructor(
    regionRepository: DefaultRegionRepository
) : ViewModel() {

    companion object {
        const val TAG = "RegionViewModel"
    }

    /**
     * Exposes the region list as UI state and tracks the selected region code. Repository results
     * are mapped to RegionUiState and shared as a StateFlow that starts as Loading. The selected
     * code is a separate flow seeded with the sign-in default and changed only through
     * setSelectedCode.
     */
    val uiState: StateFlow<RegionUiState> = regionRepository.getRegionList()
        .map {
            getRegionUiState(it)
        }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5_000),
            initialValue = RegionUiState.Loading
        )

    private val mutableSelectedCode = MutableStateFlow<Int>(SignInActivity.DEFAULT_REGION_CODE)

    val selectedCode: StateFlow<Int> = mutableSelectedCode

    fun setSelectedCode(code: Int) {
        mutableSelectedCode.value = code
    }

    /**
     * Maps one to one. Error details are dropped, and only Success carries the region list.
     */
    private fun getRegionUiState(result: Result<List<Region>>): RegionUiState {
        return when (result) {
            is Result.Loading -> RegionUiState.Loading
            is Result.Error -> RegionUiState.Error
            is Result.Success -> RegionUiState.Success(result.data)
        }
    }
}
