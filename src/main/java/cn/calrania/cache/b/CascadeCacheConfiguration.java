/*
 * Enables Spring caching with a two-tier manager. After injection, init builds a MultiCacheManager
 * over the Redis manager followed by a Caffeine manager configured from spring.cache properties.
 * cacheManager() returns it, and cacheResolver() wraps it in a MultiCacheResolver, so each cache
 * name resolves to the same-named cache in every tier that has it. Cache errors are logged rather
 * than thrown. The class also registers the caches actuator endpoint and the key-listing endpoint
 * over both managers under fixed names.
 */
package cn.calrania.cache.b;

import cn.calrania.cache.a.CacheKeysEndpoint;
import cn.calrania.cache.a.CacheKeysEndpointWebExtension;
import cn.calrania.cache.a.LoggingCacheErrorHandler;
import cn.calrania.cache.a.MultiCacheManager;
import cn.calrania.cache.a.MultiCacheResolver;

import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.actuate.autoconfigure.cache.CachesEndpointAutoConfiguration;
import org.springframework.boot.actuate.cache.CachesEndpoint;
import org.springframework.boot.autoconfigure.AutoConfigureAfter;
import org.springframework.boot.autoconfigure.AutoConfigureBefore;
import org.springframework.boot.autoconfigure.cache.CacheAutoConfiguration;
import org.springframework.boot.autoconfigure.cache.CacheManagerCustomizers;
import org.springframework.boot.autoconfigure.cache.CacheProperties;
import org.springframework.cache.CacheManager;
import org.springframework.cache.annotation.CachingConfigurer;
import org.springframework.cache.annotation.EnableCaching;
import org.springframework.cache.caffeine.CaffeineCacheManager;
import org.springframework.cache.interceptor.CacheErrorHandler;
import org.springframework.cache.interceptor.CacheResolver;
import org.springframework.cache.interceptor.KeyGenerator;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.cache.RedisCacheManager;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Configuration
@AutoConfigureAfter(CacheAutoConfiguration.class)
@AutoConfigureBefore(CachesEndpointAutoConfiguration.class)
@EnableCaching
public class CascadeCacheConfiguration implements CachingConfigurer {

    @Autowired
    RedisCacheManager redisCacheManager;

    @Autowired
    CacheProperties cacheProperties;

    @Autowired
    CacheManagerCustomizers customizers;

    MultiCacheManager multiCacheManager;

    CaffeineCacheManager caffeineCacheManager;

    @PostConstruct
    public void init() {
        // Delegate order is Redis, then Caffeine, and MultiCacheResolver returns caches for each
        // name in that order.
        MultiCacheManager cacheManager = new MultiCacheManager();
        caffeineCacheManager = createCaffeineCacheManager();
        if (redisCacheManager != null) {
            cacheManager.setCacheManagers(List.of(redisCacheManager, caffeineCacheManager));
        } else {
            cacheManager.setCacheManagers(List.of(caffeineCacheManager));
        }

        // With fallback off, a name that no delegate knows gets null from the composite instead of
        // a no-op cache.
        cacheManager.setFallbackToNoOpCache(false);
        // The field is set only once setup finishes, so cacheManager() and cacheResolver() hand
        // out a fully configured manager.
        multiCacheManager = cacheManager;

    }

    /**
     * Applies spring.cache.caffeine.spec when it has text and spring.cache.cache-names when
     * non-empty. Fixed names make the manager static: with names a,b, getCache("c") returns null,
     * and only Redis serves "c".
     */
    public CaffeineCacheManager createCaffeineCacheManager() {
        CaffeineCacheManager mgr = new CaffeineCacheManager();

        String spec = cacheProperties.getCaffeine().getSpec();
        if (StringUtils.hasText(spec)) {
            mgr.setCacheSpecification(spec);
        }
        List<String> cacheNames = cacheProperties.getCacheNames();
        if (!CollectionUtils.isEmpty(cacheNames)) {
            mgr.setCacheNames(cacheNames);
        }

        // Runs Spring Boot's registered cache manager customizers over the new manager before
        // returning it.
        return customizers.customize(mgr);
    }

    @Override
    public CacheManager cacheManager() {
        return multiCacheManager;
    }

    /**
     * 自定义CacheResolver
     */
    @Override
    public CacheResolver cacheResolver() {
        // The resolver iterates the delegates of this same MultiCacheManager, so tier membership
        // is decided in init.
        return new MultiCacheResolver(multiCacheManager);
    }

    @Override
    public KeyGenerator keyGenerator() {
        // Returning null keeps Spring's default key generator.
        return null;
    }

    @Override
    public CacheErrorHandler errorHandler() {
        return new LoggingCacheErrorHandler();
    }

    public RedisCacheManager getRedisCacheManager() {
        return redisCacheManager;
    }

    public MultiCacheManager getMultiCacheManager() {
        return multiCacheManager;
    }

    public CaffeineCacheManager getCaffeineCacheManager() {
        return caffeineCacheManager;
    }

    @Bean
    public CachesEndpoint cachesEndpoint() {
        // Map.of rejects null values, so both managers must be present. These names are the
        // manager names the actuator endpoint shows.
        return new CachesEndpoint(Map.of("redisCacheManager", redisCacheManager, "caffeineCacheManager", caffeineCacheManager));
    }

    @Bean
    public CacheKeysEndpoint cacheKeysEndpoint() {
        // Uses the same fixed names, which callers of CacheKeysEndpoint pass as cacheManagerName.
        return new CacheKeysEndpoint(Map.of("redisCacheManager", redisCacheManager, "caffeineCacheManager", caffeineCacheManager));
    }

    @Bean
    public CacheKeysEndpointWebExtension cacheKeysEndpointWebExtension(CacheKeysEndpoint cacheKeysEndpoint) {
        return new CacheKeysEndpointWebExtension(cacheKeysEndpoint);
    }

}
