/*
 * Chooses a CacheKeyLister by a cache's runtime class and memoizes it in a concurrent map, so each
 * cache class shares one stateless lister instance.
 */
package cn.calrania.cache.a.a;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.cache.Cache;
import org.springframework.cache.caffeine.CaffeineCache;
import org.springframework.cache.concurrent.ConcurrentMapCache;
import org.springframework.data.redis.cache.RedisCache;

/**
 * 缓存维护的key策略工厂
 *
 */
public class CacheKeyListerFactory {

    private static final Map<Class, CacheKeyLister> STRATEGIES = new ConcurrentHashMap<>();

    private CacheKeyListerFactory() {
    }

    public static CacheKeyLister forCache(Cache cache) {
        // Keyed by exact class. A subclass gets its own entry, but instanceof below still gives it
        // its parent type's lister.
        return STRATEGIES.computeIfAbsent(cache.getClass(), cls -> createLister(cache));
    }

    private static CacheKeyLister createLister(Cache cache) {
        if (cache instanceof ConcurrentMapCache) {
            return new ConcurrentMapCacheKeyLister();
        } else if (cache instanceof CaffeineCache) {
            return new CaffeineCacheKeyLister();
        } else if (cache instanceof RedisCache) {
            return new RedisCacheKeyLister();
        } else {
            // Any other cache type reports no keys.
            return new EmptyCacheKeyLister();
        }
    }

}
