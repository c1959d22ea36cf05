/*
 * A polynomial that is never changed after construction: each operation builds a fresh array and
 * passes it through the constructor, which strips leading zeros. That is why getDegree and isZero
 * can read the array directly, and why a zero operand or coefficient returns the field's shared
 * zero.
 */
package com.google;

/**
 * A polynomial over the field {@link ModulusGF}, its coefficients from the highest power down. Its members are the
 * ones {@link ErrorCorrection} calls.
 */
final class ModulusPoly {
    private final ModulusGF field;
    private final int[] coefficients;

    /**
     * Copies the coefficients after dropping leading zeros but keeps at least one, so {0, 0, 5, 1}
     * becomes {5, 1} and {0, 0} becomes {0}.
     */
    ModulusPoly(ModulusGF field, int[] coefficients) {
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
    int getDegree() {
        return coefficients.length - 1;
    }

    /** Whether this is the polynomial 0. */
    boolean isZero() {
        // After stripping, a leading zero remains only in the one-element {0}, so checking the
        // first coefficient is enough.
        return coefficients[0] == 0;
    }

    /** The coefficient of x to the degree. */
    int getCoefficient(int degree) {
        // Counts from the end: for {5, 1}, getCoefficient(0) is 1 and getCoefficient(1) is 5.
        return coefficients[coefficients.length - 1 - degree];
    }

    /** The value at x. */
    int evaluateAt(int x) {
        // Applies Horner's rule from the highest power down: {5, 1} at x = 2 gives 5, then 5*2+1,
        // which is 11.
        int result = 0;
        for (int coefficient : coefficients) {
            result = field.add(field.multiply(x, result), coefficient);
        }
        return result;
    }

    /** this + other. */
    ModulusPoly add(ModulusPoly other) {
        if (isZero()) {
            return other;
        }
        if (other.isZero()) {
            return this;
        }
        // Lines up the low-order ends: {1, 2, 3} plus {4, 5} has offset 1 and gives {1, 6, 8}. A
        // cancelled top term, as in {1, 2} plus {928, 3}, gives {0, 5}, which the constructor
        // trims to {5}.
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
        return new ModulusPoly(field, sum);
    }

    /** this - other. */
    ModulusPoly subtract(ModulusPoly other) {
        return other.isZero() ? this : add(other.negative());
    }

    /** -this. */
    ModulusPoly negative() {
        int[] negated = new int[coefficients.length];
        for (int i = 0; i < coefficients.length; i++) {
            negated[i] = field.subtract(0, coefficients[i]);
        }
        return new ModulusPoly(field, negated);
    }

    /** this times other. */
    ModulusPoly multiply(ModulusPoly other) {
        if (isZero() || other.isZero()) {
            return field.getZero();
        }
        // Convolves the two arrays: {1, 1} times {1, 2} gives {1, 3, 2}.
        int[] product = new int[coefficients.length + other.coefficients.length - 1];
        for (int i = 0; i < coefficients.length; i++) {
            for (int j = 0; j < other.coefficients.length; j++) {
                product[i + j] = field.add(product[i + j], field.multiply(coefficients[i], other.coefficients[j]));
            }
        }
        return new ModulusPoly(field, product);
    }

    /** this times a scalar. */
    ModulusPoly multiply(int scalar) {
        return multiplyByMonomial(0, scalar);
    }

    /** this times coefficient times x to the degree. */
    ModulusPoly multiplyByMonomial(int degree, int coefficient) {
        if (coefficient == 0) {
            return field.getZero();
        }
        // The trailing degree slots stay zero, which shifts by x to the degree: {5, 1} times 2x
        // gives {10, 2, 0}.
        int[] product = new int[coefficients.length + degree];
        for (int i = 0; i < coefficients.length; i++) {
            product[i] = field.multiply(coefficients[i], coefficient);
        }
        return new ModulusPoly(field, product);
    }
}
