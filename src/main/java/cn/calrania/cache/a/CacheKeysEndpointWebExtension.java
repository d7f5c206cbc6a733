/*
 * Serves the three operations of CacheKeysEndpoint over HTTP: list the keys of one cache of a
 * named manager, read one value by key, and delete one entry by key. Each method passes its path
 * selectors straight to the endpoint and puts the outcome into an ApiResult body. A normal return
 * answers status 200, and any exception answers status 400 carrying the exception message.
 */
package cn.calrania.cache.a;

import cn.calrania.rest.ApiResult;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.actuate.endpoint.annotation.DeleteOperation;
import org.springframework.boot.actuate.endpoint.annotation.ReadOperation;
import org.springframework.boot.actuate.endpoint.annotation.Selector;
import org.springframework.boot.actuate.endpoint.web.WebEndpointResponse;
import org.springframework.boot.actuate.endpoint.web.annotation.EndpointWebExtension;
import org.springframework.http.HttpStatus;

/**
 * Wraps each operation so any exception is logged and returned as an ApiResult failure instead of
 * escaping the actuator.
 */
@EndpointWebExtension(endpoint = CacheKeysEndpoint.class)
public class CacheKeysEndpointWebExtension {

    private static final Logger logger = LoggerFactory.getLogger(CacheKeysEndpointWebExtension.class);

    /**
     * Set once by the constructor; every operation delegates to it and holds no state of its own.
     */
    private CacheKeysEndpoint endpoint;

    public CacheKeysEndpointWebExtension(CacheKeysEndpoint endpoint) {
        this.endpoint = endpoint;
    }

    /**
     * The selectors map to path segments in order, manager name then cache name; getValueByKey
     * adds a third key segment, which keeps the two reads on distinct paths.
     */
    @ReadOperation
    public WebEndpointResponse getCacheKeys(
        @Selector String cacheManagerName, @Selector String cacheName) {
        try {
            // Errors from an unknown manager name surface here and map to 400.
            List cacheKeys = endpoint.getCacheKeys(cacheManagerName, cacheName);
            // The list returned by the endpoint becomes the data of the success body, unchanged.
            return new WebEndpointResponse(ApiResult.success(cacheKeys), HttpStatus.OK.value());
        } catch (Exception e) {
            // The full stack trace goes to the log, while the caller sees only the message.
            logger.error(e.getMessage(), e);
            return new WebEndpointResponse(ApiResult.fail(e.getMessage()), HttpStatus.BAD_REQUEST.value());
        }
    }

    @ReadOperation
    public WebEndpointResponse getValueByKey(
        @Selector String cacheManagerName, @Selector String cacheName, @Selector String key) {
        try {
            // A null value from the endpoint is still answered as a 200 success whose data is
            // null, so the caller cannot tell a missing key from a null value by status.
            Object valueByKey = endpoint.getValueByKey(cacheManagerName, cacheName, key);
            return new WebEndpointResponse(ApiResult.success(valueByKey), HttpStatus.OK.value());
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            return new WebEndpointResponse(ApiResult.fail(e.getMessage()), HttpStatus.BAD_REQUEST.value());
        }
    }

    /**
     * Failures are logged and reported in the body with status 400, like the reads. A missing entry
     * never reaches the catch at all.
     */
    @DeleteOperation
    public WebEndpointResponse deleteCacheEntryByKey(
        @Selector String cacheManagerName, @Selector String cacheName, @Selector String key) {
        try {
            // Nothing comes back from the delete, so success is answered through
            // ApiResult.success(), which carries null data.
            endpoint.deleteCacheEntryByKey(cacheManagerName, cacheName, key);
            return new WebEndpointResponse(ApiResult.success(), HttpStatus.OK.value());
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            return new WebEndpointResponse(ApiResult.fail(e.getMessage()), HttpStatus.BAD_REQUEST.value());
        }
    }
}
