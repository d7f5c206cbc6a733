/*
 * Registers the cache-keys actuator endpoint and its web extension as Spring beans, each only when
 * no bean of that type already exists. The extension bean takes the endpoint bean as its argument,
 * so Spring builds the endpoint first.
 */
package cn.calrania.cache.endpoint;

import cn.calrania.cache.a.CacheKeysEndpoint;

import java.util.Map;

import org.springframework.boot.actuate.autoconfigure.endpoint.condition.ConditionalOnEnabledEndpoint;
import org.springframework.boot.autoconfigure.AutoConfigureAfter;
import org.springframework.boot.autoconfigure.cache.CacheAutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.cache.CacheManager;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Loaded only when a CacheManager class is present and the endpoint is enabled, and after
 * CacheAutoConfiguration so its cache managers already exist.
 */
@Configuration
@ConditionalOnClass(CacheManager.class)
@ConditionalOnEnabledEndpoint(endpoint = CacheKeysEndpoint.class)
@AutoConfigureAfter(CacheAutoConfiguration.class)
public class CacheKeysEndpointConfig {

    /**
     * Spring fills the map with the context's CacheManager beans, keyed by bean name, so the
     * endpoint can reach every cache manager.
     */
    @Bean
    @ConditionalOnMissingBean
    public CacheKeysEndpoint cacheKeysEndpoint(Map<String, CacheManager> cacheManagers) {
        return new CacheKeysEndpoint(cacheManagers);
    }

    /**
     * The injected endpoint may be a user-defined bean that suppressed the default one above; the
     * extension wraps whichever is present.
     */
    @Bean
    @ConditionalOnMissingBean
    public CacheKeysEndpointWebExtension cacheKeysEndpointWebExtension(CacheKeysEndpoint cacheKeysEndpoint) {
        return new CacheKeysEndpointWebExtension(cacheKeysEndpoint);
    }
}
