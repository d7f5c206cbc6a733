/*
 * Strategy that reports the keys one Spring cache currently holds.
 */
package cn.calrania.cache.a.a;

import java.util.Collection;

import org.springframework.cache.Cache;

/**
 * 缓存维护的key 指定接口
 */
public interface CacheKeyLister {
    Collection keys(Cache cache);
}
