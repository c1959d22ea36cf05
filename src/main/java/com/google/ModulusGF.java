/*
 * Builds the power and logarithm tables once, then does arithmetic on ints in 0..928 by table
 * lookup: multiplication adds logarithms and inversion negates one. The zero and one polynomials
 * are shared instances that ModulusPoly hands back.
 */
package com.google;

/**
 * The prime field that PDF417 error correction counts in: the integers modulo 929, whose powers of 3 run through
 * every non-zero element. Its members are the ones {@link ErrorCorrection} calls.
 */
final class ModulusGF {
    static final ModulusGF PDF417_GF = new ModulusGF(929, 3);
    /** The switch the error correction's never-taken branches test; 0. */
    static int flag;

    private final int modulus;
    private final int[] expTable;
    private final int[] logTable;
    private final ModulusPoly zero;
    private final ModulusPoly one;

    private ModulusGF(int modulus, int generator) {
        this.modulus = modulus;
        this.expTable = new int[modulus];
        this.logTable = new int[modulus];
        // expTable[i] is 3 to the power i modulo 929 for i in 0..928; x*3 stays far below the int
        // range.
        int x = 1;
        for (int i = 0; i < modulus; i++) {
            expTable[i] = x;
            x = (x * generator) % modulus;
        }
        // Stops at 927 because expTable[928] is 1 again and would overwrite log 1 with 928.
        // logTable[0] is left at 0 and is not read, since log and inverse reject 0 and multiply
        // returns early for it.
        for (int i = 0; i < modulus - 1; i++) {
            logTable[expTable[i]] = i;
        }
        this.zero = new ModulusPoly(this, new int[]{0});
        this.one = new ModulusPoly(this, new int[]{1});
    }

    /** The polynomial 0. */
    ModulusPoly getZero() {
        return zero;
    }

    /** The polynomial 1. */
    ModulusPoly getOne() {
        return one;
    }

    /** coefficient times x to the degree. */
    ModulusPoly buildMonomial(int degree, int coefficient) {
        if (degree < 0) {
            throw new IllegalArgumentException();
        }
        if (coefficient == 0) {
            return zero;
        }
        int[] coefficients = new int[degree + 1];
        coefficients[0] = coefficient;
        return new ModulusPoly(this, coefficients);
    }

    /**
     * Operands lie in 0..928, so one modulo suffices: add(500, 600) is 171.
     */
    int add(int a, int b) {
        return (a + b) % modulus;
    }

    /** a - b. */
    int subtract(int a, int b) {
        // Adding the modulus first keeps the value non-negative: subtract(0, 5) is 924.
        return (modulus + a - b) % modulus;
    }

    /** 3 to the power a. */
    int exp(int a) {
        return expTable[a];
    }

    /** The power of 3 that gives a. */
    int log(int a) {
        if (a == 0) {
            throw new ArithmeticException();
        }
        return logTable[a];
    }

    /** The inverse of a. */
    int inverse(int a) {
        if (a == 0) {
            throw new ArithmeticException();
        }
        // Gives 3 to the power (928 - log a): for a = 1 the index is 928 and the answer is 1.
        return expTable[modulus - logTable[a] - 1];
    }

    /** a times b. */
    int multiply(int a, int b) {
        if (a == 0 || b == 0) {
            return 0;
        }
        // Logarithms add modulo 928, the count of non-zero elements: multiply(3, 3) is exp(1 + 1),
        // which is 9.
        return expTable[(logTable[a] + logTable[b]) % (modulus - 1)];
    }

    /** The number of elements. */
    int getSize() {
        return modulus;
    }
}
