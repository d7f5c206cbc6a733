package cn.calrania.example;

import java.util.concurrent.atomic.AtomicInteger;

import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RestController;

/**
 * The cached bean of both example apps: GET caches a book in the cache "books" under its id, and
 * the call count in the answer shows whether the method really ran; DELETE evicts it.
 */
@RestController
public class BookController {

    private final AtomicInteger calls = new AtomicInteger();

    @Cacheable("books")
    @GetMapping("/books/{id}")
    public String find(@PathVariable String id) {
        return "book " + id + " (method call " + calls.incrementAndGet() + ")";
    }

    @CacheEvict("books")
    @DeleteMapping("/books/{id}")
    public void evict(@PathVariable String id) {
    }
}
