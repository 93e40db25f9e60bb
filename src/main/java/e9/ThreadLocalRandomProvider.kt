package e9

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

/** Implementation of [d9.a_2] providing instances of [ThreadLocalRandom]. */
public class ThreadLocalRandomProvider : d9.a_2() {
    /**
     * Returns the calling thread's generator, so the result should not be shared across threads.
     */
    override fun b(): Random = ThreadLocalRandom.current()
}
