/*
 * Corrects PDF417 codewords in place with Reed-Solomon decoding over ModulusGF.PDF417_GF. decode
 * evaluates the received polynomial at powers of the generator to form syndromes. If any syndrome
 * is nonzero, it runs the extended Euclidean algorithm against x^twoS to get the error locator and
 * evaluator. It then finds the locator's roots by trying each field element, computes each error's
 * size with Forney's formula and subtracts that size at its position. A step that finds the errors
 * uncorrectable throws ChecksumException, which leaves undeclared.
 */
package com.google;

import com.google.zxing.ChecksumException;

public final class ErrorCorrection {
    /**
     * Every add, multiply and inverse below goes through this field, so the codeword values must
     * be elements of it.
     */
    private final ModulusGF field = ModulusGF.PDF417_GF;

    // Chien search: finds the roots of the error locator polynomial
    private int[] findErrorLocations(ModulusPoly errorLocator) {
        try {
            int flag = ModulusGF.flag;
            int numErrors = errorLocator.getDegree();
            int[] result = new int[numErrors];
            int found = 0;
            int i = 1;
            // Tries each nonzero element i and records the inverse of each root, since the error
            // locations are the inverses of the locator's roots. The search stops once it has
            // found as many roots as the degree.
            while (i < this.field.getSize() && found < numErrors) {
                if (errorLocator.evaluateAt(i) == 0) {
                    result[found] = this.field.inverse(i);
                    found++;
                }
                i++;
                if (flag != 0) {
                    break;
                }
            }
            // Fewer roots than the degree means the locator does not split over the field, so
            // there are more errors than can be corrected.
            if (found != numErrors) {
                throw ChecksumException.getChecksumInstance();
            }
            return result;
        } catch (Throwable thrown) {
            // Everything caught, ChecksumException included, is thrown again as the same object,
            // so catching Throwable changes no exception type.
            throw rethrow$(thrown);
        }
    }

    // Forney's formula: computes the error magnitudes
    private int[] findErrorMagnitudes(ModulusPoly errorEvaluator, ModulusPoly errorLocator, int[] errorLocations) {
        int flag = ModulusGF.flag;
        int degree = errorLocator.getDegree();
        int[] formal = new int[degree];
        int i = 1;
        // Builds the formal derivative with the highest coefficient first: the term of degree i
        // becomes i times its coefficient at degree i minus one. E.g. a locator 5x^2 + 2x + 1
        // gives formal = {10, 2}, that is 10x + 2.
        while (i <= degree) {
            formal[degree - i] = this.field.multiply(i, errorLocator.getCoefficient(i));
            i++;
            if (flag != 0) {
                break;
            }
        }
        ModulusPoly formalDerivative = new ModulusPoly(this.field, formal);
        int length = errorLocations.length;
        int[] result = new int[length];
        int j = 0;
        while (j < length) {
            int xiInverse = this.field.inverse(errorLocations[j]);
            // The magnitude is minus the evaluator at the inverse location, divided by the
            // derivative there. Subtracting from 0 forms the minus sign, and the inverse of the
            // derivative supplies the division.
            int numerator = this.field.subtract(0, errorEvaluator.evaluateAt(xiInverse));
            int denominator = this.field.inverse(formalDerivative.evaluateAt(xiInverse));
            result[j] = this.field.multiply(numerator, denominator);
            j++;
            if (flag != 0) {
                break;
            }
        }
        return result;
    }

    // Extended Euclidean algorithm: yields the error locator and evaluator polynomials
    private ModulusPoly[] runEuclideanAlgorithm(ModulusPoly r, ModulusPoly rLast, int twoS) {
        try {
            int flag = ModulusGF.flag;
            // The higher-degree polynomial must be rLast, so that the first division divides it by
            // the lower one.
            if (r.getDegree() >= rLast.getDegree()) {
                ModulusPoly temp = rLast;
                rLast = r;
                r = temp;
            }
            ModulusPoly tLast = field.getZero();
            ModulusPoly t = field.getOne();
            ModulusPoly remainder;
            ModulusPoly sigmaTilde;
            while (true) {
                // The loop stops once the remainder's degree drops below half of twoS. At that
                // point the remainder is the error evaluator and t is the unscaled locator; e.g.
                // with twoS 8 it stops at degree 3 or less.
                if (r.getDegree() < twoS / 2) {
                    sigmaTilde = t;
                    remainder = r;
                    break;
                }
                // A zero remainder before that point means the syndromes admit no locator, so the
                // codewords are rejected.
                if (r.isZero()) {
                    throw ChecksumException.getChecksumInstance();
                }
                ModulusPoly quotient = field.getZero();
                int leadingTerm = r.getCoefficient(r.getDegree());
                int leadingInverse = field.inverse(leadingTerm);
                // Long division of rLast by r, one leading term at a time, collects the quotient;
                // rLast ends up as the remainder.
                while (rLast.getDegree() >= r.getDegree() && !rLast.isZero()) {
                    int degreeDiff = rLast.getDegree() - r.getDegree();
                    int scale = field.multiply(rLast.getCoefficient(rLast.getDegree()), leadingInverse);
                    quotient = quotient.add(field.buildMonomial(degreeDiff, scale));
                    rLast = rLast.subtract(r.multiplyByMonomial(degreeDiff, scale));
                    if (flag != 0) {
                        break;
                    }
                }
                remainder = rLast;
                // The coefficient that tracks the locator is updated to minus (quotient times t,
                // minus tLast).
                sigmaTilde = quotient.multiply(t).subtract(tLast).negative();
                if (flag != 0) {
                    break;
                }
                // The pairs shift down one step, so the next pass divides the old divisor by the
                // new remainder.
                rLast = r;
                r = remainder;
                tLast = t;
                t = sigmaTilde;
            }
            int atZero = sigmaTilde.getCoefficient(0);
            // The locator needs a nonzero constant term to be scaled to 1; a zero constant term
            // means there is no valid locator.
            if (atZero == 0) {
                throw ChecksumException.getChecksumInstance();
            }
            int inverse = field.inverse(atZero);
            // Both polynomials are scaled by the same factor, so the locator gets constant term 1
            // while the ratio that Forney's formula uses stays the same.
            return new ModulusPoly[]{sigmaTilde.multiply(inverse), remainder.multiply(inverse)};
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Corrects the received codewords in place and returns the number of errors fixed
    public int decode(int[] received, int twoS, int[] erasures) {
        try {
            int index = 0;
            int flag = ModulusGF.flag;
            ModulusPoly poly = new ModulusPoly(this.field, received);
            int[] syndromes = new int[twoS];
            int i = twoS;
            int hasError = 0;
            // syndromes[0] holds the value at exp(twoS) and syndromes[twoS - 1] the value at
            // exp(1), so the array read highest coefficient first is the syndrome polynomial.
            while (i > 0) {
                int eval = poly.evaluateAt(this.field.exp(i));
                syndromes[twoS - i] = eval;
                if (eval != 0) {
                    hasError = 1;
                }
                i--;
                if (flag != 0) {
                    DecodeCounter.count++;
                    break;
                }
            }
            // When all syndromes are zero the codewords are already valid, so nothing is changed
            // and index, still 0, is returned.
            if (hasError != 0) {
                ModulusPoly knownErrors = this.field.getOne();
                if (erasures != null) {
                    int length = erasures.length;
                    int j = 0;
                    do {
                        if (j >= length) {
                            break;
                        }
                        int erasure = erasures[j];
                        int term = this.field.exp(received.length - 1 - erasure);
                        knownErrors = knownErrors.multiply(new ModulusPoly(this.field, new int[]{this.field.subtract(0, term), 1}));
                        j++;
                    } while (flag == 0);
                }
                ModulusPoly syndrome = new ModulusPoly(this.field, syndromes);
                // The Euclidean step pairs x^twoS, built as a monomial with coefficient 1, with
                // the syndrome polynomial.
                ModulusPoly[] sigmaOmega = runEuclideanAlgorithm(this.field.buildMonomial(twoS, 1), syndrome, twoS);
                ModulusPoly sigma = sigmaOmega[0];
                ModulusPoly omega = sigmaOmega[1];
                int[] errorLocations = findErrorLocations(sigma);
                int[] errorMagnitudes = findErrorMagnitudes(omega, sigma, errorLocations);
                while (index < errorLocations.length) {
                    // log gives a location's exponent, counted back from the last codeword; e.g.
                    // with 10 codewords, a location of exp(2) maps to index 10 - 1 - 2 = 7.
                    int position = received.length - 1 - this.field.log(errorLocations[index]);
                    // An exponent at or beyond the array length points before the first codeword,
                    // so the error cannot lie in this block.
                    if (position < 0) {
                        throw ChecksumException.getChecksumInstance();
                    }
                    // Subtracting the magnitude restores the codeword in the caller's array.
                    received[position] = this.field.subtract(received[position], errorMagnitudes[index]);
                    index++;
                    if (flag != 0) {
                        break;
                    }
                }
                return errorLocations.length;
            }
            return index;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Throws a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
