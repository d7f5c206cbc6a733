/*
 * Runs both key-listing factories side by side on the same caches: for a ConcurrentMapCache and a
 * CaffeineCache each must list exactly the one key just put, and for a Redis cache and a no-op
 * cache each must return an empty collection.
 */
package cn.calrania.cache;

import static org.assertj.core.api.Assertions.assertThat;

import cn.calrania.cache.a.a.CacheKeyListerFactory;
import cn.calrania.cache.endpoint.key.CacheKeysExtractorFactory;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.cache.Cache;
import org.springframework.cache.caffeine.CaffeineCache;
import org.springframework.cache.concurrent.ConcurrentMapCache;
import org.springframework.cache.support.NoOpCacheManager;
import org.springframework.data.redis.cache.RedisCacheManager;
import org.springframework.data.redis.connection.lettuce.LettuceConnectionFactory;

import com.github.benmanes.caffeine.cache.Caffeine;

/**
 * Both key-listing factories list live keys of map and Caffeine caches, and none of others.
 */
class KeyListingTest {

    @Test
    void listsKeysOfMapAndCaffeineCachesOnly() {
        for (Cache cache : List.of(new ConcurrentMapCache("map"), new CaffeineCache("caffeine", Caffeine.newBuilder().build()))) {
            cache.put("k", "v");
            assertThat(CacheKeyListerFactory.forCache(cache).keys(cache)).containsExactly("k");
            assertThat(CacheKeysExtractorFactory.getKeyExtractor(cache).extractKeys(cache)).containsExactly("k");
        }
        // The connection factory is never initialised, yet both factories must still answer empty
        // for this Redis cache.
        Cache redis = RedisCacheManager.create(new LettuceConnectionFactory()).getCache("redis");
        for (Cache cache : List.of(redis, new NoOpCacheManager().getCache("other"))) {
            assertThat(CacheKeyListerFactory.forCache(cache).keys(cache)).isEmpty();
            assertThat(CacheKeysExtractorFactory.getKeyExtractor(cache).extractKeys(cache)).isEmpty();
        }
    }
}
