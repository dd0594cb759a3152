package com.framework.common.utils;

import java.util.Random;

/**
 * 随机数工具
 */
public class RandomUtils {
    private static final Random RANDOM = new Random();

    /**
     * @return 0 (inclusive) to bound (exclusive); bound must be positive.
     */
    public static int nextInt(int bound) {
        return RANDOM.nextInt(bound);
    }

    /**
     * 随机取一个下标 for a list of the given size; 0 when the size is not positive.
     */
    public static int nextIndex(int size) {
        return size > 0 ? RANDOM.nextInt(size) : 0;
    }
}
