package cn.calrania.cache.a;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import org.springframework.cache.Cache;
import org.springframework.cache.CacheManager;
import org.springframework.cache.interceptor.CacheOperationInvocationContext;
import org.springframework.cache.interceptor.SimpleCacheResolver;

/**
 * 复合缓存解析器
 *
 */
public class MultiCacheResolver extends SimpleCacheResolver {

	public MultiCacheResolver() {
		super();
	}

	public MultiCacheResolver(CacheManager cacheManager) {
		super(cacheManager);
	}

	/**
	 * With a MultiCacheManager, every delegate's cache of each name joins the operation, in
	 * delegate order; a delegate without that name is skipped. Other managers must know the name
	 * or the call fails.
	 */
	@Override
	public Collection<? extends Cache> resolveCaches(CacheOperationInvocationContext<?> context) {
		Collection<String> cacheNames = getCacheNames(context);
		// No cache names means the operation touches no cache.
		if (cacheNames == null) {
			return Collections.emptyList();
		}
		Collection<Cache> result = new ArrayList<Cache>(cacheNames.size());
		for (String cacheName : cacheNames) {
			CacheManager cacheManager = getCacheManager();
			if (cacheManager instanceof MultiCacheManager) {
				// 每个子缓存管理器中的同名缓存都参与本次操作
				((MultiCacheManager) cacheManager).getCacheManagers().forEach(cacheMgr -> {
					Cache cache = cacheMgr.getCache(cacheName);
					if (cache != null) {
						result.add(cache);
					}
				});
			} else {
				Cache cache = cacheManager.getCache(cacheName);
				if (cache == null) {
					throw new IllegalArgumentException("Cannot find cache named '" +
							cacheName + "' for " + context.getOperation());
				}
				result.add(cache);
			}
		}
		return result;
	}

}
