package com.google;

/**
 * A polynomial over the field {@link dJ}, its coefficients from the highest power down. Its short-named members
 * are the ones {@link gw} calls.
 */
final class g6 {
    private final dJ field;
    private final int[] coefficients;

    g6(dJ field, int[] coefficients) {
        if (coefficients.length == 0) {
            throw new IllegalArgumentException();
        }
        this.field = field;
        int first = 0;
        while (first < coefficients.length - 1 && coefficients[first] == 0) {
            first++;
        }
        int[] kept = new int[coefficients.length - first];
        System.arraycopy(coefficients, first, kept, 0, kept.length);
        this.coefficients = kept;
    }

    /** The degree. */
    int a() {
        return coefficients.length - 1;
    }

    /** Whether this is the polynomial 0. */
    boolean b() {
        return coefficients[0] == 0;
    }

    /** The coefficient of x to the degree. */
    int c(int degree) {
        return coefficients[coefficients.length - 1 - degree];
    }

    /** The value at x. */
    int a(int x) {
        int result = 0;
        for (int coefficient : coefficients) {
            result = field.add(field.b(x, result), coefficient);
        }
        return result;
    }

    /** this + other. */
    g6 c(g6 other) {
        if (b()) {
            return other;
        }
        if (other.b()) {
            return this;
        }
        int[] smaller = coefficients;
        int[] larger = other.coefficients;
        if (smaller.length > larger.length) {
            smaller = other.coefficients;
            larger = coefficients;
        }
        int[] sum = larger.clone();
        int offset = larger.length - smaller.length;
        for (int i = 0; i < smaller.length; i++) {
            sum[offset + i] = field.add(smaller[i], larger[offset + i]);
        }
        return new g6(field, sum);
    }

    /** this - other. */
    g6 a(g6 other) {
        return other.b() ? this : c(other.c());
    }

    /** -this. */
    g6 c() {
        int[] negated = new int[coefficients.length];
        for (int i = 0; i < coefficients.length; i++) {
            negated[i] = field.c(0, coefficients[i]);
        }
        return new g6(field, negated);
    }

    /** this times other. */
    g6 b(g6 other) {
        if (b() || other.b()) {
            return field.c();
        }
        int[] product = new int[coefficients.length + other.coefficients.length - 1];
        for (int i = 0; i < coefficients.length; i++) {
            for (int j = 0; j < other.coefficients.length; j++) {
                product[i + j] = field.add(product[i + j], field.b(coefficients[i], other.coefficients[j]));
            }
        }
        return new g6(field, product);
    }

    /** this times a scalar. */
    g6 b(int scalar) {
        return a(0, scalar);
    }

    /** this times coefficient times x to the degree. */
    g6 a(int degree, int coefficient) {
        if (coefficient == 0) {
            return field.c();
        }
        int[] product = new int[coefficients.length + degree];
        for (int i = 0; i < coefficients.length; i++) {
            product[i] = field.b(coefficients[i], coefficient);
        }
        return new g6(field, product);
    }
}
