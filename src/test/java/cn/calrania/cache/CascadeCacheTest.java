/*
 * Starts a full web app with EnableCascadeCache against a live Redis and checks that a cached call
 * lands in both Redis and the Caffeine manager and that one evict clears both. It also checks that
 * Caffeine takes Boot's cache names, spec and a customizer, and that the caches and caches-key
 * actuator endpoints see and change both managers. Books counts real calls in a static counter
 * shared by every test, so each test reads the counter before acting and caches under a fresh id
 * built from System.nanoTime to avoid entries left by other tests.
 */
package cn.calrania.cache;

import static org.assertj.core.api.Assertions.assertThat;

import cn.calrania.cache.b.CascadeCacheConfiguration;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.autoconfigure.cache.CacheManagerCustomizer;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.cache.Cache;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.cache.caffeine.CaffeineCacheManager;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;

/**
 * An app with EnableCascadeCache, the real Redis on 127.0.0.1:6379 and the actuator over HTTP.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
        "spring.redis.host=127.0.0.1", "spring.redis.port=6379", "spring.cache.redis.time-to-live=1m",
        "spring.cache.cache-names=books,other", "spring.cache.caffeine.spec=maximumSize=7",
        "management.endpoints.web.exposure.include=caches,caches-key" })
class CascadeCacheTest {

    // Auto-configuration plus EnableCascadeCache supplies the Redis and Caffeine managers; Books
    // must be a bean so that its caching annotations are applied through a proxy.
    @Configuration
    @EnableAutoConfiguration
    @EnableCascadeCache
    static class App {
        @Bean
        Books books() {
            return new Books();
        }

        /**
         * Applied to the Caffeine manager only; caffeineFollowsBootCacheSettings checks it through
         * isAllowNullValues.
         */
        @Bean
        CacheManagerCustomizer<CaffeineCacheManager> noNulls() {
            return mgr -> mgr.setAllowNullValues(false);
        }
    }

    static class Books {
        /**
         * Static so the tests and the proxied bean share one counter; a real call increments it, a
         * cache hit does not.
         */
        static final AtomicInteger CALLS = new AtomicInteger();

        @Cacheable("books")
        public String find(String id) {
            return id + "#" + CALLS.incrementAndGet();
        }

        @CacheEvict("books")
        public void evict(String id) {
        }

        /**
         * authors is not among spring.cache.cache-names; caffeineFollowsBootCacheSettings shows
         * repeat calls still return one value and Redis holds the key.
         */
        @Cacheable("authors")
        public String author(String id) {
            return id + "#" + CALLS.incrementAndGet();
        }
    }

    @Autowired
    Books books;

    @Autowired
    CascadeCacheConfiguration config;

    @Autowired
    StringRedisTemplate redis;

    @Autowired
    TestRestTemplate http;

    // Caches the id before the test acts: with the counter at 4, find stores "a123#5" and leaves
    // it at 5, so a later hit must return "a123#5" with the counter still 5.
    private String id(String name) {
        String id = name + System.nanoTime();
        books.find(id);
        return id;
    }

    // Reads the Caffeine level alone, bypassing Redis; null means it holds no entry for the id.
    private Cache.ValueWrapper inCaffeine(String id) {
        return config.getCaffeineCacheManager().getCache("books").get(id);
    }

    @Test
    void cachesInRedisAndCaffeineAndEvictsFromBoth() {
        String id = id("a");
        int calls = Books.CALLS.get();
        assertThat(books.find(id)).isEqualTo(id + "#" + calls);
        assertThat(Books.CALLS.get()).isEqualTo(calls);
        // Redis stores the entry under cacheName::key, the default key prefix of Spring Data Redis
        // caches.
        assertThat(redis.hasKey("books::" + id)).isTrue();
        assertThat(inCaffeine(id).get()).isEqualTo(id + "#" + calls);
        books.evict(id);
        assertThat(redis.hasKey("books::" + id)).isFalse();
        assertThat(inCaffeine(id)).isNull();
    }

    @Test
    void caffeineFollowsBootCacheSettings() {
        // Names, spec and null handling all come from Boot settings: only books and other exist,
        // an unknown name gives null, and maximumSize=7 shows in the native eviction policy.
        CaffeineCacheManager caffeine = config.getCaffeineCacheManager();
        assertThat(caffeine.getCacheNames()).containsExactlyInAnyOrder("books", "other");
        assertThat(caffeine.getCache("unknown")).isNull();
        com.github.benmanes.caffeine.cache.Cache<Object, Object> nativeCache =
                (com.github.benmanes.caffeine.cache.Cache<Object, Object>) caffeine.getCache("books").getNativeCache();
        assertThat(nativeCache.policy().eviction().get().getMaximum()).isEqualTo(7);
        assertThat(caffeine.isAllowNullValues()).isFalse();
        String id = "n" + System.nanoTime();
        assertThat(books.author(id)).isEqualTo(books.author(id));
        assertThat(redis.hasKey("authors::" + id)).isTrue();
    }

    @Test
    void cachesEndpointListsAndClearsBothManagers() {
        String id = id("c");
        // The caches endpoint lists both managers under their bean names; the delete with
        // cacheManager=caffeineCacheManager clears only the Caffeine level.
        Map<String, Map<String, Map>> body = http.getForObject("/actuator/caches", Map.class);
        assertThat(body.get("cacheManagers")).containsOnlyKeys("redisCacheManager", "caffeineCacheManager");
        assertThat((Map) body.get("cacheManagers").get("caffeineCacheManager").get("caches")).containsKey("books");
        http.delete("/actuator/caches/books?cacheManager=caffeineCacheManager");
        assertThat(inCaffeine(id)).isNull();
        // The next find is still a hit with Caffeine cleared, so the Redis level answers and the
        // counter does not move.
        int calls = Books.CALLS.get();
        books.find(id);
        assertThat(Books.CALLS.get()).isEqualTo(calls);
    }

    @Test
    void cacheKeysEndpointListsReadsAndDeletes() {
        String id = id("k");
        // Keys come back as a list of pairs, first the cache name and second its keys; the
        // Caffeine level lists the id just cached.
        Map body = http.getForObject("/actuator/caches-key/caffeineCacheManager/books", Map.class);
        assertThat(body.get("success")).isEqualTo(true);
        List<Map> pairs = (List<Map>) body.get("data");
        assertThat(pairs).hasSize(1);
        assertThat(pairs.get(0).get("first")).isEqualTo("books");
        assertThat((List) pairs.get(0).get("second")).contains(id);
        // The Redis manager lists no keys, yet a read by key on the same manager still returns the
        // cached value.
        body = http.getForObject("/actuator/caches-key/redisCacheManager/books", Map.class);
        assertThat(((List<Map>) body.get("data")).get(0).get("second")).isEqualTo(List.of());

        body = http.getForObject("/actuator/caches-key/redisCacheManager/books/" + id, Map.class);
        assertThat((String) body.get("data")).startsWith(id + "#");

        HttpHeaders headers = new HttpHeaders();
        headers.setAccept(List.of(MediaType.APPLICATION_JSON));
        // The DELETE asks for JSON explicitly and must remove the entry from Redis.
        ResponseEntity<Map> deleted = http.exchange("/actuator/caches-key/redisCacheManager/books/" + id,
                HttpMethod.DELETE, new HttpEntity<>(headers), Map.class);
        assertThat(deleted.getBody().get("success")).isEqualTo(true);
        assertThat(redis.hasKey("books::" + id)).isFalse();
    }

    @Test
    void cacheKeysEndpointErrorPaths() {
        // An unknown manager on the list path answers 400 with success false and a message, while
        // the by-key reads below answer success with null data even for an unknown manager, an
        // unknown cache or an absent key.
        ResponseEntity<Map> unknown = http.getForEntity("/actuator/caches-key/nope/books", Map.class);
        assertThat(unknown.getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
        assertThat(unknown.getBody().get("success")).isEqualTo(false);
        assertThat((String) unknown.getBody().get("message")).isNotBlank();
        for (String path : List.of("nope/books/x", "caffeineCacheManager/unknown/x", "caffeineCacheManager/books/absent")) {
            Map body = http.getForObject("/actuator/caches-key/" + path, Map.class);
            assertThat(body.get("success")).isEqualTo(true);
            assertThat(body.get("data")).isNull();
        }
    }
}
