/*
 * Picks a key extractor for a Spring cache by its runtime type and memoizes the choice per
 * concrete class, so each class pays for the instanceof checks once, atomically under
 * ConcurrentHashMap.
 */
package cn.calrania.cache.endpoint.key;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.cache.Cache;
import org.springframework.cache.caffeine.CaffeineCache;
import org.springframework.cache.concurrent.ConcurrentMapCache;
import org.springframework.data.redis.cache.RedisCache;

public class CacheKeysExtractorFactory {
    private static final Map<Class, CacheKeysExtractor> KEYS_EXTRACTORS_BY_CACHE_CLASS = new ConcurrentHashMap<>();

    private CacheKeysExtractorFactory() {
    }

    public static CacheKeysExtractor getKeyExtractor(Cache cache) {
        // The map is keyed by getClass(), not by instanceof, so a subclass of ConcurrentMapCache
        // gets its own entry but still resolves to the ConcurrentMapCache extractor. A null cache
        // throws NullPointerException here.
        return KEYS_EXTRACTORS_BY_CACHE_CLASS.computeIfAbsent(cache.getClass(), k -> createCacheKeysExtractor(cache));
    }

    private static CacheKeysExtractor createCacheKeysExtractor(Cache cache) {
        if (cache instanceof ConcurrentMapCache) {
            return new ConcurrentMapCacheKeysExtractor();
        } else if (cache instanceof CaffeineCache) {
            return new CaffeineCacheKeysExtractor();
        } else if (cache instanceof RedisCache) {
            return new RedisCacheKeysExtractor();
        }
        return new NoOpCacheKeysExtractor();
    }
}
