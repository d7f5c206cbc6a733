/*
 * Fallback used for cache types the factory does not recognize; always reports no keys.
 */
package cn.calrania.cache.a.a;

import java.util.Collection;
import java.util.Collections;

import org.springframework.cache.Cache;

public class EmptyCacheKeyLister implements CacheKeyLister {

    @Override
    public Collection keys(Cache cache) {
        return Collections.emptyList();
    }
}
