/*
 * Contract for listing the keys a Spring Cache currently holds.
 */
package cn.calrania.cache.endpoint.key;

import java.util.Collection;

import org.springframework.cache.Cache;

public interface CacheKeysExtractor {
    Collection extractKeys(Cache cache);
}
