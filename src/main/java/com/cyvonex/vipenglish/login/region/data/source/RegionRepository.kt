/*
 * Callers collect the Flow and get Loading first; a Success or Error follows.
 */
package com.cyvonex.vipenglish.login.region.data.source

import com.cyvonex.vipenglish.login.region.data.Region
import com.cyvonex.vipenglish.model.Result
import kotlinx.coroutines.flow.Flow

/**
 * The region list as Loading, then Success or Error.
 */
interface RegionRepository {
    fun getRegionList(): Flow<Result<List<Region>>>
}
