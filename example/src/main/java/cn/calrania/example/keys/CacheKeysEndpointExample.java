/*
 * Boots an example app with Spring caching, the caches-key endpoint and BookController, so books
 * cached by GET /books/{id} can then be listed, read and deleted through the endpoint.
 */
package cn.calrania.example.keys;

import cn.calrania.cache.endpoint.EnableCacheKeysEndpoint;
import cn.calrania.example.BookController;

import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.cache.annotation.EnableCaching;
import org.springframework.context.annotation.Import;

/**
 * Boot's simple in-memory cache with the caches-key endpoint over its cacheManager bean.
 */
@SpringBootApplication
@EnableCaching
@EnableCacheKeysEndpoint
@Import(BookController.class)
public class CacheKeysEndpointExample {

    public static void main(String[] args) {
        // Setting spring.cache.type=simple makes Boot back the cacheManager bean with in-memory
        // map caches, whose keys the endpoint can list.
        new SpringApplicationBuilder(CacheKeysEndpointExample.class).properties("spring.cache.type=simple").run(args);
    }
}
