/*
 * Direction of the last scroll step: UP means the first visible position grew, DOWN means it
 * shrank, and SAME means it did not change.
 */
package com.peldero;

public enum ScrollDirection {
    UP,
    DOWN,
    SAME
}
