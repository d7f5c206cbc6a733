/*
 * Selected for RedisCache. It returns an empty list without contacting Redis, so no Redis keys are
 * listed.
 */
package cn.calrania.cache.a.a;

import java.util.Collection;
import java.util.Collections;

import org.springframework.cache.Cache;

public class RedisCacheKeyLister implements CacheKeyLister {

    @Override
    public Collection keys(Cache cache) {
        return Collections.emptyList();
    }
}
