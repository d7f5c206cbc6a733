/*
 * Extractor the factory picks for RedisCache instances; it ignores the cache and always returns an
 * immutable empty list.
 */
package cn.calrania.cache.endpoint.key;

import java.util.Collection;
import java.util.Collections;

import org.springframework.cache.Cache;

public class RedisCacheKeysExtractor implements CacheKeysExtractor {
    @Override
    public Collection extractKeys(Cache cache) {
        return Collections.emptyList();
    }
}
