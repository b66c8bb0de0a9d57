package com.huawei.genexcloud.speedtest.util;

import java.util.LinkedList;

/**
 * A FIFO queue that holds at most a fixed number of elements: offering to a full queue drops the
 * oldest one.
 */
public class FixedLengthQueue<E> extends LinkedList<E> {
    private final int limit;

    public FixedLengthQueue(int limit) {
        this.limit = limit;
    }

    @Override
    public boolean offer(E e) {
        while (size() >= limit) {
            poll();
        }
        return super.offer(e);
    }
}
