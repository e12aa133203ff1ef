package app.random

import java.util.concurrent.ThreadLocalRandom
import kotlin.random.Random

/**
 * The platform's default random source: the current thread's ThreadLocalRandom.
 */
class DefaultRandom : Random() {
    // The upper bitCount bits of a random int; none for bitCount 0.
    override fun nextBits(bitCount: Int): Int =
        ThreadLocalRandom.current().nextInt().ushr(32 - bitCount) and (-bitCount).shr(31)

    override fun nextInt(): Int = ThreadLocalRandom.current().nextInt()
}
