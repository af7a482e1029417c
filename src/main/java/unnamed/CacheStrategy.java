/*
 * Glide disk cache policies, offered as five ready-made instances. Each instance answers four
 * questions: whether source data may be written, whether the transformed resource may be written,
 * and whether each of the two caches may be read. The four abstract methods hold those answers.
 * The overrides at the end hand Glide's own DiskCacheStrategy queries to them, so a subclass only
 * implements the four.
 */
package unnamed;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public abstract class CacheStrategy extends DiskCacheStrategy {

    /**
     * ALL and AUTOMATIC differ only in shouldCacheTransformed: both store source data for remote
     * loads alone, and both read both caches.
     */
    public static final CacheStrategy ALL = new CacheStrategy() {
        @Override public boolean shouldCacheSourceData(DataSource dataSource) { //远程数据源
            return dataSource == DataSource.REMOTE;
        }

        @Override public boolean shouldCacheTransformed(boolean isFromAlternateKey,
                                                        DataSource dataSource, EncodeStrategy encodeStrategy) {
            // A transformed resource is stored unless it was itself read from the resource disk
            // cache or memory, so a cache hit is not written back.
            return dataSource != DataSource.RESOURCE_DISK_CACHE && dataSource != DataSource.MEMORY_CACHE;
        }

        @Override public boolean cachesData() {
            return true;
        }

        @Override public boolean cachesResource() {
            return true;
        }
    };

    /** 原, 转后内容都不会被缓存 */
    public static final CacheStrategy NONE = new CacheStrategy() {
        @Override public boolean cachesData() {
            return false;
        }

        @Override public boolean cachesResource() {
            return false;
        }

        @Override public boolean shouldCacheSourceData(DataSource dataSource) {
            return false;
        }

        @Override public boolean shouldCacheTransformed(boolean isFromAlternateKey,
                                                        DataSource dataSource,
                                                        EncodeStrategy encodeStrategy) {
            return false;
        }
    };

    /**
     * Caches only the retrieved source data, never the transformed resource.
     */
    public static final CacheStrategy DATA = new CacheStrategy() {
        @Override public boolean shouldCacheSourceData(DataSource dataSource) {
            // Source data is stored from any origin except the data disk cache or memory, which
            // would only rewrite what is already cached; for example, a REMOTE or LOCAL load is
            // stored.
            return dataSource != DataSource.DATA_DISK_CACHE && dataSource != DataSource.MEMORY_CACHE;
        }

        @Override public boolean cachesData() {
            return true;
        }

        @Override public boolean cachesResource() {
            return false;
        }

        @Override public boolean shouldCacheTransformed(boolean isFromAlternateKey,
                                                        DataSource dataSource, EncodeStrategy encodeStrategy) {
            return false;
        }
    };
    /**
     * Caches only the transformed resource, never the source data.
     */
    public static final CacheStrategy RESOURCE = new CacheStrategy() {
        @Override public boolean shouldCacheSourceData(DataSource dataSource) {
            return false;
        }

        @Override public boolean shouldCacheTransformed(boolean isFromAlternateKey,
                                                        DataSource dataSource, EncodeStrategy encodeStrategy) {
            // Same exclusion as ALL: transformed results loaded from the resource disk cache or
            // memory are not stored again.
            return dataSource != DataSource.RESOURCE_DISK_CACHE && dataSource != DataSource.MEMORY_CACHE;
        }

        @Override public boolean cachesData() {
            return false;
        }

        @Override public boolean cachesResource() {
            return true;
        }
    };
    /**
     * Caches remote source data; caches a transformed resource only when it comes from local data
     * or from the data cache under an alternate key.
     * @see #ALL
     * @see #NONE
     * @see #DATA
     * @see #RESOURCE
     */
    public static final CacheStrategy AUTOMATIC = new CacheStrategy() {
        @Override public boolean shouldCacheSourceData(DataSource dataSource) {
            return dataSource == DataSource.REMOTE;
        }

        @Override public boolean shouldCacheTransformed(boolean isFromAlternateKey,
                                                        DataSource dataSource, EncodeStrategy encodeStrategy) {
            // && binds tighter than ||, so the test reads (alternate key and DATA_DISK_CACHE) or
            // LOCAL, and then also requires TRANSFORMED. Examples: alternate key with
            // DATA_DISK_CACHE and TRANSFORMED gives true; the same without the alternate key gives
            // false; REMOTE always gives false; LOCAL with SOURCE gives false.
            return (isFromAlternateKey && dataSource == DataSource.DATA_DISK_CACHE || dataSource == DataSource.LOCAL)
                    && encodeStrategy == EncodeStrategy.TRANSFORMED;
        }

        @Override public boolean cachesData() {
            return true;
        }

        @Override public boolean cachesResource() {
            return true;
        }
    };

    /**
     * Returning false makes Glide skip reading the data cache, through decodeCachedData.
     */
    public abstract boolean cachesData();

    /**
     * Plays the same role for the transformed-resource cache, through decodeCachedResource.
     */
    public abstract boolean cachesResource();

    /**
     * Decides for each load whether fetched source data is written to the disk cache;
     * isDataCacheable delegates here.
     */
    public abstract boolean shouldCacheSourceData(DataSource dataSource);

    public abstract boolean shouldCacheTransformed(boolean isFromAlternateKey, DataSource dataSource, EncodeStrategy encodeStrategy);


    // Glide asks through DiskCacheStrategy's names; each maps to the rule of the same meaning.
    @Override public boolean isDataCacheable(DataSource dataSource) {
        return shouldCacheSourceData(dataSource);
    }

    @Override public boolean isResourceCacheable(boolean isFromAlternateCacheKey, DataSource dataSource,
                                                 EncodeStrategy encodeStrategy) {
        return shouldCacheTransformed(isFromAlternateCacheKey, dataSource, encodeStrategy);
    }

    @Override public boolean decodeCachedResource() {
        return cachesResource();
    }

    @Override public boolean decodeCachedData() {
        return cachesData();
    }

}
