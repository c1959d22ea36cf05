package com.google;

/**
 * The prime field that PDF417 error correction counts in: the integers modulo 929, whose powers of 3 run through
 * every non-zero element. Its short-named members are the ones {@link gw} calls.
 */
final class dJ {
    static final dJ f = new dJ(929, 3);
    /** The switch the error correction's never-taken branches test; 0. */
    static int e;

    private final int modulus;
    private final int[] expTable;
    private final int[] logTable;
    private final g6 zero;
    private final g6 one;

    private dJ(int modulus, int generator) {
        this.modulus = modulus;
        this.expTable = new int[modulus];
        this.logTable = new int[modulus];
        int x = 1;
        for (int i = 0; i < modulus; i++) {
            expTable[i] = x;
            x = (x * generator) % modulus;
        }
        for (int i = 0; i < modulus - 1; i++) {
            logTable[expTable[i]] = i;
        }
        this.zero = new g6(this, new int[]{0});
        this.one = new g6(this, new int[]{1});
    }

    /** The polynomial 0. */
    g6 c() {
        return zero;
    }

    /** The polynomial 1. */
    g6 a() {
        return one;
    }

    /** coefficient times x to the degree. */
    g6 a(int degree, int coefficient) {
        if (degree < 0) {
            throw new IllegalArgumentException();
        }
        if (coefficient == 0) {
            return zero;
        }
        int[] coefficients = new int[degree + 1];
        coefficients[0] = coefficient;
        return new g6(this, coefficients);
    }

    int add(int a, int b) {
        return (a + b) % modulus;
    }

    /** a - b. */
    int c(int a, int b) {
        return (modulus + a - b) % modulus;
    }

    /** 3 to the power a. */
    int c(int a) {
        return expTable[a];
    }

    /** The power of 3 that gives a. */
    int a(int a) {
        if (a == 0) {
            throw new ArithmeticException();
        }
        return logTable[a];
    }

    /** The inverse of a. */
    int b(int a) {
        if (a == 0) {
            throw new ArithmeticException();
        }
        return expTable[modulus - logTable[a] - 1];
    }

    /** a times b. */
    int b(int a, int b) {
        if (a == 0 || b == 0) {
            return 0;
        }
        return expTable[(logTable[a] + logTable[b]) % (modulus - 1)];
    }

    /** The number of elements. */
    int b() {
        return modulus;
    }
}
