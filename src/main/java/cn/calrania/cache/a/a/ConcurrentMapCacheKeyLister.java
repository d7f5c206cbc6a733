/*
 * Returns the key set of the cache's underlying ConcurrentMap; casting throws for any other cache
 * type.
 */
package cn.calrania.cache.a.a;

import java.util.Collection;

import org.springframework.cache.Cache;
import org.springframework.cache.concurrent.ConcurrentMapCache;

public class ConcurrentMapCacheKeyLister implements CacheKeyLister {

    @Override
    public Collection keys(Cache cache) {
        ConcurrentMapCache ccache = (ConcurrentMapCache) cache;
        return ccache.getNativeCache().keySet();
    }
}
