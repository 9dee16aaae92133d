/*
 * Polynomial over a GaloisField2, with coefficients stored highest degree first and all
 * coefficient arithmetic done through the field's add, subtract and multiply. The constructor
 * strips leading zeros, so the first coefficient is zero only for the zero polynomial. isZero,
 * getDegree and the early returns in the arithmetic rely on this. Every binary operation first
 * requires both operands to have an equal field.
 */
package unnamed;

public final class ModulusPoly {
    public final GaloisField2 field;
    public final int[] coefficients;

    public ModulusPoly(GaloisField2 field, int[] coefficients) {
        if (coefficients.length == 0) {
            throw new IllegalArgumentException();
        }
        this.field = field;
        int coefficientsLength = coefficients.length;
        // A single coefficient or a nonzero leading term keeps the caller's array as is. Otherwise
        // leading zeros are skipped, so [0, 0, 3, 1] becomes [3, 1] and [0, 0] becomes [0].
        if (coefficientsLength <= 1 || coefficients[0] != 0) {
            this.coefficients = coefficients;
            return;
        }
        // strip leading zero coefficients
        int firstNonZero = 1;
        while (firstNonZero < coefficientsLength && coefficients[firstNonZero] == 0) {
            firstNonZero++;
        }
        if (firstNonZero == coefficientsLength) {
            this.coefficients = new int[]{0};
            return;
        }
        this.coefficients = new int[(coefficientsLength - firstNonZero)];
        System.arraycopy(coefficients, firstNonZero, this.coefficients, 0, this.coefficients.length);
    }

    public int[] getCoefficients() {
        return this.coefficients;
    }

    public int getDegree() {
        return this.coefficients.length - 1;
    }

    public boolean isZero() {
        return this.coefficients[0] == 0;
    }

    /**
     * Indexes from the end because storage is highest degree first: for [3, 1], getCoefficient(0)
     * is 1 and getCoefficient(1) is 3.
     */
    public int getCoefficient(int degree) {
        return this.coefficients[(this.coefficients.length - 1) - degree];
    }

    /**
     * At 0 the value is the constant term, and at 1 it is the field sum of all coefficients. Other
     * points use Horner's rule, folding result = a·result + next coefficient from the highest
     * degree down.
     */
    public int evaluateAt(int a) {
        if (a == 0) {
            return getCoefficient(0);
        }
        int[] coefficients2 = this.coefficients;
        int length = coefficients2.length;
        if (a == 1) {
            int result = 0;
            for (int coefficient : coefficients2) {
                result = this.field.add(result, coefficient);
            }
            return result;
        }
        int result2 = coefficients2[0];
        for (int i = 1; i < length; i++) {
            result2 = this.field.add(this.field.multiply(a, result2), this.coefficients[i]);
        }
        return result2;
    }

    public ModulusPoly add(ModulusPoly other) {
        if (!this.field.equals(other.field)) {
            throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");
        } else if (isZero()) {
            // A zero operand returns the other polynomial object itself rather than a new one.
            return other;
        } else {
            if (other.isZero()) {
                return this;
            }
            int[] smallerCoefficients = this.coefficients;
            int[] largerCoefficients = other.coefficients;
            if (smallerCoefficients.length > largerCoefficients.length) {
                int[] temp = smallerCoefficients;
                smallerCoefficients = largerCoefficients;
                largerCoefficients = temp;
            }
            int[] sumDiff = new int[largerCoefficients.length];
            // Coefficients are aligned at the low-degree end, and the larger array's first
            // lengthDiff entries are copied unchanged. For example, [a, b, c] plus [d, e] gives
            // [a, b+d, c+e] using field addition.
            int lengthDiff = largerCoefficients.length - smallerCoefficients.length;
            System.arraycopy(largerCoefficients, 0, sumDiff, 0, lengthDiff);
            for (int i = lengthDiff; i < largerCoefficients.length; i++) {
                sumDiff[i] = this.field.add(smallerCoefficients[i - lengthDiff], largerCoefficients[i]);
            }
            return new ModulusPoly(this.field, sumDiff);
        }
    }

    public ModulusPoly subtract(ModulusPoly other) {
        if (!this.field.equals(other.field)) {
            throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");
        } else if (other.isZero()) {
            return this;
        } else {
            return add(other.negate());
        }
    }

    public ModulusPoly multiply(ModulusPoly other) {
        if (!this.field.equals(other.field)) {
            throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");
        } else if (isZero() || other.isZero()) {
            return this.field.getZero();
        } else {
            int[] aCoefficients = this.coefficients;
            int aLength = aCoefficients.length;
            int[] bCoefficients = other.coefficients;
            int bLength = bCoefficients.length;
            // Schoolbook convolution: term i of this times term j of other adds into slot i+j, so
            // degrees add. For example, two degree-1 inputs give a three-entry product.
            int[] product = new int[((aLength + bLength) - 1)];
            for (int i = 0; i < aLength; i++) {
                int aCoeff = aCoefficients[i];
                for (int j = 0; j < bLength; j++) {
                    product[i + j] = this.field.add(product[i + j], this.field.multiply(aCoeff, bCoefficients[j]));
                }
            }
            return new ModulusPoly(this.field, product);
        }
    }

    public ModulusPoly negate() {
        int[] negativeCoefficients = new int[this.coefficients.length];
        for (int i = 0; i < negativeCoefficients.length; i++) {
            // Each coefficient becomes its field difference from 0, which is its additive inverse
            // in the field.
            negativeCoefficients[i] = this.field.subtract(0, this.coefficients[i]);
        }
        return new ModulusPoly(this.field, negativeCoefficients);
    }

    public ModulusPoly multiplyByMonomial(int degree, int coefficient) {
        if (degree < 0) {
            throw new IllegalArgumentException();
        } else if (coefficient == 0) {
            return this.field.getZero();
        } else {
            // Scales each coefficient and appends degree zeros at the low end, so [c1, c0] with
            // degree 2 and coefficient k gives [c1·k, c0·k, 0, 0]. A negative degree throws, and a
            // zero coefficient returns the field's zero.
            int size = this.coefficients.length;
            int[] product = new int[(degree + size)];
            for (int i = 0; i < size; i++) {
                product[i] = this.field.multiply(this.coefficients[i], coefficient);
            }
            return new ModulusPoly(this.field, product);
        }
    }

    public ModulusPoly multiplyByScalar(int scalar) {
        // Scalars 0 and 1 short-circuit, and 1 returns this same object.
        if (scalar == 0) {
            return this.field.getZero();
        }
        if (scalar == 1) {
            return this;
        }
        int size = this.coefficients.length;
        int[] product = new int[size];
        for (int i = 0; i < size; i++) {
            product[i] = this.field.multiply(this.coefficients[i], scalar);
        }
        return new ModulusPoly(this.field, product);
    }

    @Override
    public String toString() {
        // Terms print from the highest degree down, skipping zero coefficients and omitting a
        // coefficient of 1 except on the constant, so [1, 0, 5] prints as x^2 + 5.
        StringBuilder result = new StringBuilder(getDegree() * 8);
        for (int degree = getDegree(); degree >= 0; degree--) {
            int coefficient = getCoefficient(degree);
            if (coefficient != 0) {
                if (coefficient < 0) {
                    result.append(" - ");
                    coefficient = -coefficient;
                } else if (result.length() > 0) {
                    result.append(" + ");
                }
                if (degree == 0 || coefficient != 1) {
                    result.append(coefficient);
                }
                if (degree != 0) {
                    if (degree == 1) {
                        result.append('x');
                    } else {
                        result.append("x^");
                        result.append(degree);
                    }
                }
            }
        }
        return result.toString();
    }
}
