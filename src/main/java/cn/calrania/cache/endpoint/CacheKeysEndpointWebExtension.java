/*
 * Exposes the cache-keys actuator endpoint over HTTP by turning each web request into a call on
 * the injected CacheKeysEndpoint and wrapping the outcome in an ApiResult. Selector parameters
 * become path segments in declaration order, so reads and deletes name a cache manager, a cache
 * and, where needed, a key. Any exception is logged and answered with status 400 carrying its
 * message, so it never propagates to the actuator.
 */
package cn.calrania.cache.endpoint;

import cn.calrania.cache.a.CacheKeysEndpoint;
import cn.calrania.rest.ApiResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.actuate.endpoint.annotation.DeleteOperation;
import org.springframework.boot.actuate.endpoint.annotation.ReadOperation;
import org.springframework.boot.actuate.endpoint.annotation.Selector;
import org.springframework.boot.actuate.endpoint.web.WebEndpointResponse;
import org.springframework.boot.actuate.endpoint.web.annotation.EndpointWebExtension;

@EndpointWebExtension(endpoint = CacheKeysEndpoint.class)
public class CacheKeysEndpointWebExtension {
    private static final Logger LOGGER = LoggerFactory.getLogger(CacheKeysEndpointWebExtension.class);

    /**
     * Set once by the constructor; every operation forwards to it, and this class keeps no state
     * of its own.
     */
    private CacheKeysEndpoint delegate;

    public CacheKeysEndpointWebExtension(CacheKeysEndpoint cacheKeysEndpoint) {
        this.delegate = cacheKeysEndpoint;
    }

    /**
     * The two selectors give the path manager/cache, and the delegate's key listing is returned
     * with status 200.
     */
    @ReadOperation
    public WebEndpointResponse getCacheKeys(
            @Selector String cacheManagerName,
            @Selector String cacheName) {
        try {
            Object result = delegate.getCacheKeys(cacheManagerName, cacheName);
            return new WebEndpointResponse(ApiResult.success(result), WebEndpointResponse.STATUS_OK);
        } catch (Exception ex) {
            // The stack trace goes only to the log; the client sees just the message, which is
            // null for exceptions built without one.
            LOGGER.error(ex.getMessage(), ex);
            return new WebEndpointResponse(ApiResult.fail(ex.getMessage()), WebEndpointResponse.STATUS_BAD_REQUEST);
        }
    }

    @ReadOperation
    public WebEndpointResponse getValueByKey(
            @Selector String cacheManagerName,
            @Selector String cacheName,
            @Selector String key) {
        try {
            Object result = delegate.getValueByKey(cacheManagerName, cacheName, key);
            return new WebEndpointResponse(ApiResult.success(result), WebEndpointResponse.STATUS_OK);
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            return new WebEndpointResponse(ApiResult.fail(ex.getMessage()), WebEndpointResponse.STATUS_BAD_REQUEST);
        }
    }

    /**
     * This uses the same three-segment path as getValueByKey and is told apart by the HTTP DELETE
     * method; success carries no payload.
     */
    @DeleteOperation
    public WebEndpointResponse deleteCacheEntryByKey(
            @Selector String cacheManagerName,
            @Selector String cacheName,
            @Selector String key) {
        try {
            delegate.deleteCacheEntryByKey(cacheManagerName,cacheName,key);
            return new WebEndpointResponse(ApiResult.success(), WebEndpointResponse.STATUS_OK);
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            return new WebEndpointResponse(ApiResult.fail(ex.getMessage()), WebEndpointResponse.STATUS_BAD_REQUEST);
        }
    }
}
