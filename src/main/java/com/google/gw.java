package com.google;

import com.google.zxing.ChecksumException;

public final class gw {
    private final dJ a = dJ.f;

    // Chien search: finds the roots of the error locator polynomial
    private int[] a(g6 errorLocator) {
        try {
            int flag = dJ.e;
            int numErrors = errorLocator.a();
            int[] result = new int[numErrors];
            int found = 0;
            int i = 1;
            while (i < this.a.b() && found < numErrors) {
                if (errorLocator.a(i) == 0) {
                    result[found] = this.a.b(i);
                    found++;
                }
                i++;
                if (flag != 0) {
                    break;
                }
            }
            if (found != numErrors) {
                throw ChecksumException.getChecksumInstance();
            }
            return result;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Forney's formula: computes the error magnitudes
    private int[] a(g6 errorEvaluator, g6 errorLocator, int[] errorLocations) {
        int flag = dJ.e;
        int degree = errorLocator.a();
        int[] formal = new int[degree];
        int i = 1;
        while (i <= degree) {
            formal[degree - i] = this.a.b(i, errorLocator.c(i));
            i++;
            if (flag != 0) {
                break;
            }
        }
        g6 formalDerivative = new g6(this.a, formal);
        int length = errorLocations.length;
        int[] result = new int[length];
        int j = 0;
        while (j < length) {
            int xiInverse = this.a.b(errorLocations[j]);
            int numerator = this.a.c(0, errorEvaluator.a(xiInverse));
            int denominator = this.a.b(formalDerivative.a(xiInverse));
            result[j] = this.a.b(numerator, denominator);
            j++;
            if (flag != 0) {
                break;
            }
        }
        return result;
    }

    // Extended Euclidean algorithm: yields the error locator and evaluator polynomials
    private g6[] a(g6 r, g6 rLast, int twoS) {
        try {
            int flag = dJ.e;
            if (r.a() >= rLast.a()) {
                g6 temp = rLast;
                rLast = r;
                r = temp;
            }
            g6 tLast = a.c();
            g6 t = a.a();
            g6 remainder;
            g6 sigmaTilde;
            while (true) {
                if (r.a() < twoS / 2) {
                    sigmaTilde = t;
                    remainder = r;
                    break;
                }
                if (r.b()) {
                    throw ChecksumException.getChecksumInstance();
                }
                g6 quotient = a.c();
                int leadingTerm = r.c(r.a());
                int leadingInverse = a.b(leadingTerm);
                while (rLast.a() >= r.a() && !rLast.b()) {
                    int degreeDiff = rLast.a() - r.a();
                    int scale = a.b(rLast.c(rLast.a()), leadingInverse);
                    quotient = quotient.c(a.a(degreeDiff, scale));
                    rLast = rLast.a(r.a(degreeDiff, scale));
                    if (flag != 0) {
                        break;
                    }
                }
                remainder = rLast;
                sigmaTilde = quotient.b(t).a(tLast).c();
                if (flag != 0) {
                    break;
                }
                rLast = r;
                r = remainder;
                tLast = t;
                t = sigmaTilde;
            }
            int atZero = sigmaTilde.c(0);
            if (atZero == 0) {
                throw ChecksumException.getChecksumInstance();
            }
            int inverse = a.b(atZero);
            return new g6[]{sigmaTilde.b(inverse), remainder.b(inverse)};
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Corrects the received codewords in place and returns the number of errors fixed
    public int a(int[] received, int twoS, int[] erasures) {
        try {
            int index = 0;
            int flag = dJ.e;
            g6 poly = new g6(this.a, received);
            int[] syndromes = new int[twoS];
            int i = twoS;
            int hasError = 0;
            while (i > 0) {
                int eval = poly.a(this.a.c(i));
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
            if (hasError != 0) {
                g6 knownErrors = this.a.a();
                if (erasures != null) {
                    int length = erasures.length;
                    int j = 0;
                    do {
                        if (j >= length) {
                            break;
                        }
                        int erasure = erasures[j];
                        int term = this.a.c(received.length - 1 - erasure);
                        knownErrors = knownErrors.b(new g6(this.a, new int[]{this.a.c(0, term), 1}));
                        j++;
                    } while (flag == 0);
                }
                g6 syndrome = new g6(this.a, syndromes);
                g6[] sigmaOmega = a(this.a.a(twoS, 1), syndrome, twoS);
                g6 sigma = sigmaOmega[0];
                g6 omega = sigmaOmega[1];
                int[] errorLocations = a(sigma);
                int[] errorMagnitudes = a(omega, sigma, errorLocations);
                while (index < errorLocations.length) {
                    int position = received.length - 1 - this.a.a(errorLocations[index]);
                    if (position < 0) {
                        throw ChecksumException.getChecksumInstance();
                    }
                    received[position] = this.a.c(received[position], errorMagnitudes[index]);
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
