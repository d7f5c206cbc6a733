/*
 * Keeps its own list of delegate managers beside the parent's, readable through getCacheManagers,
 * so MultiCacheResolver can collect same-named caches from each delegate.
 */
package cn.calrania.cache.a;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.cache.CacheManager;
import org.springframework.cache.support.CompositeCacheManager;

/**
 * 复合缓存管理器
 *
 */
public class MultiCacheManager extends CompositeCacheManager {

	List<CacheManager> cacheManagers = new ArrayList<>();

	@Override
	public void setCacheManagers(Collection<CacheManager> cacheManagers) {
		super.setCacheManagers(cacheManagers);
		// Appends, so repeated calls accumulate delegates in this list.
		this.cacheManagers.addAll(cacheManagers);
	}

	public List<CacheManager> getCacheManagers() {
		return this.cacheManagers;
	}
}
