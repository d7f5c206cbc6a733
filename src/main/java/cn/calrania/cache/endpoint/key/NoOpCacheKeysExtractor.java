/*
 * Fallback extractor for unsupported cache types: it reports every cache as having no keys and
 * never touches the cache itself.
 */
package cn.calrania.cache.endpoint.key;

import java.util.Collection;
import java.util.Collections;

import org.springframework.cache.Cache;

public class NoOpCacheKeysExtractor implements CacheKeysExtractor {
    @Override
    public Collection extractKeys(Cache cache) {
        return Collections.emptyList();
    }
}
