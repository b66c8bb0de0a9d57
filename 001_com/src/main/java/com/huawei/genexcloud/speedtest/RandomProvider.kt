/*
 * Supplies the calling thread's ThreadLocalRandom, so each thread draws from its own generator.
 */
package com.huawei.genexcloud.speedtest

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class RandomProvider : RandomSource() {
    override fun currentRandom(): Random = ThreadLocalRandom.current()
}
