/*
 * Reuses CascadeCacheTest.App with spring.redis.port=1 and captures console output. A first find
 * call and its repeat must return equal strings, and the output must hold both the get and the put
 * failure messages naming cache books and key down.
 */
package cn.calrania.cache;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;

/**
 * With nothing listening on the Redis port, the cached method still answers, each failure
 * is logged and repeats come from Caffeine.
 */
@SpringBootTest(classes = CascadeCacheTest.App.class, properties = {
        "spring.redis.host=127.0.0.1", "spring.redis.port=1" })
@ExtendWith(OutputCaptureExtension.class)
class RedisDownTest {

    @Autowired
    CascadeCacheTest.Books books;

    @Test
    void cacheFailuresAreLoggedAndCaffeineAnswers(CapturedOutput output) {
        // The first call misses, runs the method and tries to store the result; the Redis get and
        // put both fail and are logged, yet the call returns normally.
        String first = books.find("down");
        assertThat(books.find("down")).isEqualTo(first);
        assertThat(output).contains("Failed to get cache name = books, key = down")
                .contains("Failed to put cache name = books, key = down");
    }
}
