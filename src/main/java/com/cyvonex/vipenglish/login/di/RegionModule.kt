/*
 * Binds region data access for Hilt in the singleton component: the remote source serves as
 * RegionDataSource and DefaultRegionRepository as RegionRepository.
 */
package com.cyvonex.vipenglish.login.di

import com.cyvonex.vipenglish.login.region.data.source.RegionDataSource
import com.cyvonex.vipenglish.login.region.data.source.RegionRepository
import com.cyvonex.vipenglish.login.region.data.source.remote.RegionRemoteDataSource
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import unnamed.DefaultRegionRepository

@Module
@InstallIn(SingletonComponent::class)
interface RegionModule {

    @Binds
    fun bindsRegionDataSource(impl: RegionRemoteDataSource): RegionDataSource

    /**
     * RegionViewModel asks for DefaultRegionRepository directly, so it does not go through this
     * interface binding.
     */
    @Binds
    fun bindsRegionRepository(impl: DefaultRegionRepository): RegionRepository
}
