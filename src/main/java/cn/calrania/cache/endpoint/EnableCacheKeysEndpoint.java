/*
 * Placed on a configuration class, this imports CacheKeysEndpointConfig so its beans get
 * registered; runtime retention lets Spring read it.
 */
package cn.calrania.cache.endpoint;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Import(CacheKeysEndpointConfig.class)
public @interface EnableCacheKeysEndpoint {
}
