/*
 * Exposes an actuator endpoint, id "caches-key", that lists the keys held by a cache, reads the
 * value under one key, or evicts one key. The caller names a cache manager and a cache. The
 * manager is looked up by that name in the injected map. Key listing goes through
 * CacheKeyListerFactory, which picks a lister by the cache's runtime type.
 */
package cn.calrania.cache.a;

import cn.calrania.cache.a.a.CacheKeyListerFactory;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.springframework.boot.actuate.endpoint.annotation.DeleteOperation;
import org.springframework.boot.actuate.endpoint.annotation.Endpoint;
import org.springframework.boot.actuate.endpoint.annotation.ReadOperation;
import org.springframework.boot.actuate.endpoint.annotation.Selector;
import org.springframework.cache.Cache;
import org.springframework.cache.CacheManager;
import org.springframework.data.util.Pair;

/**
 * 查看或删除缓存的entry
 *
 */
@Endpoint(id = "caches-key")
public class CacheKeysEndpoint {

    /**
     * Map keys are the manager names that callers pass as the first selector.
     */
    private final Map<String, CacheManager> cacheManagers;

    public CacheKeysEndpoint(Map<String, CacheManager> cacheManagers) {
        this.cacheManagers = cacheManagers;
    }

    @ReadOperation
    public List<Pair> getCacheKeys(
        @Selector String cacheManagerName, @Selector String cacheName) {
        // Matches names with equals, so the list holds a (cache name, keys) pair for each listed
        // name equal to cacheName, and is empty when none matches.
        return this.collectCacheKeys(cacheManagerName, name -> name.equals(cacheName));
    }

    @ReadOperation
    public Object getValueByKey(
        @Selector String cacheManagerName, @Selector String cacheName, @Selector String key) {
        CacheManager cacheManager = this.cacheManagers.get(cacheManagerName);
        if (cacheManager == null) {
            return null;
        }

        Cache cache = cacheManager.getCache(cacheName);
        if (cache == null) {
            return null;
        }
        // The key arrives as a String from the path, so only entries stored under an equal String
        // key are found; entries under keys of other types miss.
        Cache.ValueWrapper valueWrapper = cache.get(key);
        // A miss and a cached null both come back as null.
        return valueWrapper == null ? null : valueWrapper.get();
    }

    @DeleteOperation
    public void deleteCacheEntryByKey(
        @Selector String cacheManagerName, @Selector String cacheName, @Selector String key) {
        CacheManager cacheManager = this.cacheManagers.get(cacheManagerName);
        if (cacheManager == null) {
            return ;
        }

        Cache cache = cacheManager.getCache(cacheName);
        if (cache == null) {
            return ;
        }
        // Like the read, this evicts only an entry whose stored key equals the given String.
        cache.evict(key);
    }

    /**
     * Keeps caches whose name passes nameFilter and drops names for which getCache returns null.
     * It pairs each remaining cache's name with the keys its lister reports.
     */
    protected List<Pair> collectCacheKeys(String cacheManagerName, Predicate<String> nameFilter) {
        CacheManager cacheManager = this.cacheManagers.get(cacheManagerName);
        return cacheManager.getCacheNames().stream()
                .filter(nameFilter)
                .map(cacheManager::getCache)
                .filter(Objects::nonNull)
                .map(cache -> Pair.of(cache.getName(), CacheKeyListerFactory.forCache(cache).keys(cache)))
                .collect(Collectors.toList());
    }

}
