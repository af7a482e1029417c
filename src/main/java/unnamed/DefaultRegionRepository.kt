/*
 * Wraps the region data source in a flow that reports progress first and then exactly one outcome.
 * Any exception thrown while fetching is turned into a result value instead of reaching the
 * collector.
 */
package unnamed

import com.cyvonex.vipenglish.login.data.model.asResult
import com.cyvonex.vipenglish.login.region.data.Region
import com.cyvonex.vipenglish.login.region.data.source.RegionDataSource
import com.cyvonex.vipenglish.login.region.data.source.RegionRepository
import com.cyvonex.vipenglish.model.Result
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * Region list from the data source: Loading, then its result; a failed request becomes an Error.
 */
class DefaultRegionRepository @Inject constructor(
    private val dataSource: RegionDataSource
) : RegionRepository {
    /**
     * catch sees only failures from this flow body, not from the collector; because catch sits
     * before flowOn, both the request and the error mapping run on Dispatchers.IO while collectors
     * keep their own context.
     */
    override fun getRegionList(): Flow<Result<List<Region>>> = flow {
        // Loading goes out first so a collector can show progress before the request returns.
        emit(Result.Loading)
        emit(dataSource.getRegionList())
    }.catch { emit(it.asResult()) }.flowOn(Dispatchers.IO)
}
