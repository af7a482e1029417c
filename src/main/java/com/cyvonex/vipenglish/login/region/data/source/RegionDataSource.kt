/*
 * Lets the repository read regions without knowing their source; a failure comes back as a Result,
 * not an exception.
 */
package com.cyvonex.vipenglish.login.region.data.source

import com.cyvonex.vipenglish.login.region.data.Region
import com.cyvonex.vipenglish.model.Result

/**
 * Where the region list comes from.
 */
interface RegionDataSource {
    suspend fun getRegionList(): Result<List<Region>>
}
