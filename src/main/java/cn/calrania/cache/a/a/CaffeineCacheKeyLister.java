/*
 * Returns the key set of the native Caffeine cache's map view; casting fails for any non-Caffeine
 * cache.
 */
package cn.calrania.cache.a.a;

import java.util.Collection;

import org.springframework.cache.Cache;
import org.springframework.cache.caffeine.CaffeineCache;

public class CaffeineCacheKeyLister implements CacheKeyLister {

    @Override
    public Collection keys(Cache cache) {
        CaffeineCache ccache = (CaffeineCache) cache;
        return ccache.getNativeCache().asMap().keySet();
    }
}
