/*
 * Mutable holder of three public ints, stored in constructor order as first, second and third.
 */
package com.brarofen.ymir.helper;

/**
 * 3个int类型的存储模型
 */
public final class TripleInt {

    public int first;
    public int second;
    public int third;

    public TripleInt(int v1, int v2, int v3) {
        first = v1;
        second = v2;
        third = v3;
    }
}
