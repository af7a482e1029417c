/*
 * Calls UCRestApi and turns its reply into the app's Result.
 */
package com.cyvonex.vipenglish.login.region.data.source.remote

import com.cyvonex.vipenglish.login.api.UCRestApi
import com.cyvonex.vipenglish.login.data.model.asResult
import com.cyvonex.vipenglish.login.region.data.Region
import com.cyvonex.vipenglish.login.region.data.source.RegionDataSource
import com.cyvonex.vipenglish.model.Result
import javax.inject.Inject

/**
 * Regions from the UC server (api/international/getList).
 */
class RegionRemoteDataSource @Inject constructor(
    private val service: UCRestApi
) : RegionDataSource {
    /**
     * asResult changes the service's reply into Success or Error, so callers need no try/catch.
     */
    override suspend fun getRegionList(): Result<List<Region>> = service.getRegionList().asResult()
}
