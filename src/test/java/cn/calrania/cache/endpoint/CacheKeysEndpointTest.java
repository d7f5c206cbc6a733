/*
 * Checks EnableCacheKeysEndpoint on Boot's simple cache in two ways. A web app caches one greeting
 * through Greeter, then lists, reads and deletes it under the manager bean named cacheManager, and
 * an unknown manager name must answer 400. A bare context run with
 * management.endpoint.caches-key.enabled=false must start without the endpoint or its web
 * extension. Only caches-key is exposed over HTTP, so every request goes to paths under
 * /actuator/caches-key.
 */
package cn.calrania.cache.endpoint;

import static org.assertj.core.api.Assertions.assertThat;

import cn.calrania.cache.a.CacheKeysEndpoint;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.cache.annotation.EnableCaching;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;

/**
 * EnableCacheKeysEndpoint in an app with the simple cache, every CacheManager bean by its
 * name, and no endpoint when it is disabled.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
        "spring.cache.type=simple", "management.endpoints.web.exposure.include=caches-key" })
class CacheKeysEndpointTest {

    @Configuration
    @EnableAutoConfiguration
    @EnableCaching
    @EnableCacheKeysEndpoint
    static class App {
        @Bean
        Greeter greeter() {
            return new Greeter();
        }
    }

    // Keeps no counter, so a hit and a real call give the same string; the test sees cache
    // contents only through the endpoint.
    static class Greeter {
        @Cacheable("greetings")
        public String greet(String name) {
            return "hello " + name;
        }
    }

    @Autowired
    Greeter greeter;

    @Autowired
    TestRestTemplate http;

    @Test
    void listsReadsAndDeletesKeysOfEveryCacheManager() {
        // Stores "hello ann" under key ann in greetings, giving the list and the read below
        // exactly one entry.
        greeter.greet("ann");
        Map body = http.getForObject("/actuator/caches-key/cacheManager/greetings", Map.class);
        // One cache gives a single pair, first the cache name and second the list of its keys.
        assertThat(body.get("data")).isEqualTo(List.of(Map.of("first", "greetings", "second", List.of("ann"))));
        body = http.getForObject("/actuator/caches-key/cacheManager/greetings/ann", Map.class);
        assertThat(body.get("data")).isEqualTo("hello ann");

        HttpHeaders headers = new HttpHeaders();
        headers.setAccept(List.of(MediaType.APPLICATION_JSON));
        ResponseEntity<Map> deleted = http.exchange("/actuator/caches-key/cacheManager/greetings/ann",
                HttpMethod.DELETE, new HttpEntity<>(headers), Map.class);
        assertThat(deleted.getBody().get("success")).isEqualTo(true);
        // After the delete the read still succeeds, now with null data, because the entry is gone.
        body = http.getForObject("/actuator/caches-key/cacheManager/greetings/ann", Map.class);
        assertThat(body.get("data")).isNull();
        assertThat(http.getForEntity("/actuator/caches-key/nope/greetings", Map.class).getStatusCode())
                .isEqualTo(HttpStatus.BAD_REQUEST);
    }

    @Test
    void noEndpointBeansWhenDisabled() {
        // ApplicationContextRunner builds a plain context from App without a web server; the
        // disabled property must leave out both beans while the context still starts.
        new ApplicationContextRunner().withUserConfiguration(App.class)
                .withPropertyValues("spring.cache.type=simple", "management.endpoint.caches-key.enabled=false")
                .run(context -> assertThat(context).hasNotFailed().doesNotHaveBean(CacheKeysEndpoint.class)
                        .doesNotHaveBean(CacheKeysEndpointWebExtension.class));
    }
}
