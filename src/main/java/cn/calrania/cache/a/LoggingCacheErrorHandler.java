/*
 * Logs failed cache get, put, evict and clear calls at error level and does not rethrow, so
 * Spring's caching aspect carries on as if the cache step were skipped. A failed get behaves like
 * a miss, and the annotated method runs. Only the exception message is logged, not the stack
 * trace.
 */
package cn.calrania.cache.a;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.cache.Cache;
import org.springframework.cache.interceptor.CacheErrorHandler;

/**
 * 缓存操作异常日志拦截器
 *
 */
public class LoggingCacheErrorHandler implements CacheErrorHandler {

	private static final Logger logger = LoggerFactory.getLogger(LoggingCacheErrorHandler.class);

	@Override
	public void handleCacheGetError(RuntimeException exception, Cache cache, Object key) {
		logger.error("Failed to get cache name = {}, key = {}, error={}", cache.getName(), key, exception.getMessage());
	}

	@Override
	public void handleCachePutError(RuntimeException exception, Cache cache, Object key, Object val) {
		// The value being stored is not logged, only the cache name and key.
		logger.error("Failed to put cache name = {}, key = {}, error={}", cache.getName(), key, exception.getMessage());
	}

	@Override
	public void handleCacheEvictError(RuntimeException exception, Cache cache, Object key) {
		logger.error("Failed to evict cache name = {}, key = {}, error={}", cache.getName(), key, exception.getMessage());
	}

	@Override
	public void handleCacheClearError(RuntimeException exception, Cache cache) {
		logger.error("Failed to clear cache name = {}, error={}", cache.getName(), exception.getMessage());
	}
}
