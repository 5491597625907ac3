/*
 * Stand-in for AppBrain's ad config (stubs/: no registry serves AppBrain): entries of a key, the
 * advertised app's package name, and a weight.
 */
package com.appbrain.e.c;

public final class b {
    private final String[] keys;
    private final int[] weights;

    public b(String[] keys, int[] weights) {
        this.keys = keys;
        this.weights = weights;
    }

    /** How many entries. */
    public int g() {
        return keys.length;
    }

    /** The key of entry i. */
    public String a(int i) {
        return keys[i];
    }

    /** The weight of entry i. */
    public int g(int i) {
        return weights[i];
    }
}
