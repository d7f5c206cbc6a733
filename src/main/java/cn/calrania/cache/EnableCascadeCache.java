package cn.calrania.cache;

import cn.calrania.cache.b.CascadeCacheConfiguration;
import cn.calrania.cache.b.b;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

/**
 * 开启多级缓存
 *
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Import({b.class, CascadeCacheConfiguration.class})
public @interface EnableCascadeCache {
}
