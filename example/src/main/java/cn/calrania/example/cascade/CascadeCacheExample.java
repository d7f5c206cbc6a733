/*
 * Boots an example app with the two-level cache switched on and BookController imported, so GET
 * and DELETE on /books/{id} pass through the cache "books" in both levels.
 */
package cn.calrania.example.cascade;

import cn.calrania.cache.EnableCascadeCache;
import cn.calrania.example.BookController;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Import;

/**
 * Two-level cache, Redis then Caffeine; needs Redis on 127.0.0.1:6379.
 */
@SpringBootApplication
@EnableCascadeCache
@Import(BookController.class)
public class CascadeCacheExample {

    public static void main(String[] args) {
        SpringApplication.run(CascadeCacheExample.class, args);
    }
}
