package cn.calrania.cache.endpoint.key;

import cn.calrania.cache.a.a.ConcurrentMapCacheKeyLister;

import java.util.Collection;

import org.springframework.cache.Cache;

/**
 * Lists a ConcurrentMapCache's keys through ConcurrentMapCacheKeyLister, as a live view.
 */
public class ConcurrentMapCacheKeysExtractor extends ConcurrentMapCacheKeyLister implements CacheKeysExtractor {
    @Override
    public Collection extractKeys(Cache cache) {
        return keys(cache);
    }
}
