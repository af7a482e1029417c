/*
 * Dagger factory for RegionRemoteDataSource: get takes a UCRestApi from the injected provider and
 * passes it to newInstance, which builds the data source, while create wraps a provider in a new
 * factory.
 */
package unnamed;

import com.cyvonex.vipenglish.login.api.UCRestApi;
import com.cyvonex.vipenglish.login.region.data.source.remote.RegionRemoteDataSource;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class RegionRemoteDataSourceFactory implements Factory<RegionRemoteDataSource> {
  public final Provider<UCRestApi> apiProvider;

  public RegionRemoteDataSourceFactory(Provider<UCRestApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public RegionRemoteDataSource get() {
    // Builds a new data source on every call; this class caches nothing.
    return newInstance(apiProvider.get());
  }

  public static RegionRemoteDataSourceFactory create(Provider<UCRestApi> apiProvider) {
    return new RegionRemoteDataSourceFactory(apiProvider);
  }

  public static RegionRemoteDataSource newInstance(UCRestApi api) {
    return new RegionRemoteDataSource(api);
  }
}
