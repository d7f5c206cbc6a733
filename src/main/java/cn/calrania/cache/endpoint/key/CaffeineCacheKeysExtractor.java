package cn.calrania.cache.endpoint.key;

import cn.calrania.cache.a.a.CaffeineCacheKeyLister;

import java.util.Collection;

import org.springframework.cache.Cache;

/**
 * Lists a CaffeineCache's keys through CaffeineCacheKeyLister, as a live view.
 */
public class CaffeineCacheKeysExtractor extends CaffeineCacheKeyLister implements CacheKeysExtractor {
    @Override
    public Collection extractKeys(Cache cache) {
        return keys(cache);
    }
}
