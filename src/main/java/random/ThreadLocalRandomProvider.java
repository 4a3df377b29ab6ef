/*
 * Returns the calling thread's ThreadLocalRandom as the Random for q1.a_2, first passing it
 * through d_2.d with a label.
 */
package random;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import o1.d_2;

public final class ThreadLocalRandomProvider extends q1.a_2 {
    @Override // q1.a_2
    public final Random getRandom() {
        ThreadLocalRandom threadLocalRandomCurrent = ThreadLocalRandom.current();
        d_2.d("current(...)", threadLocalRandomCurrent);
        return threadLocalRandomCurrent;
    }
}
