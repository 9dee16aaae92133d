/*
 * Computes Reed-Solomon parity over the given Galois field. encode treats the leading data ints as
 * polynomial coefficients, shifts them up by parityBytes degrees and divides by a generator
 * polynomial, then writes the remainder into the trailing slots. Generator polynomials are built
 * on demand and cached per degree in generators, which starts with the constant 1.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements Reed-Solomon encoding.
 */
public final class ReedSolomonEncoder {

    public final GaloisField errorCorrector;
    /**
     * Index d holds the degree-d generator; the list only grows.
     */
    public final List<GenericGFPoly> generators;

    public ReedSolomonEncoder(GaloisField errorCorrector) {
        this.errorCorrector = errorCorrector;
        generators = new ArrayList<>();
        generators.add(new GenericGFPoly(errorCorrector, new int[] {1}));
    }

    private GenericGFPoly buildGenerator(int nECBytes) {
        if (nECBytes >= generators.size()) {
            GenericGFPoly lastGenerator = generators.get(generators.size() - 1);
            // Each new degree d multiplies the previous generator by (x + exp(d - 1 +
            // generatorBase)). Asking for degree 3 when only index 0 exists builds degrees 1, 2
            // and 3 in turn.
            for (int d = generators.size(); d <= nECBytes; d++) {
                GenericGFPoly nextGenerator = lastGenerator.multiply(new GenericGFPoly(
                        errorCorrector, new int[] {1, errorCorrector.exp(
                                d - 1 + errorCorrector.getGeneratorBase())}));
                generators.add(nextGenerator);
                lastGenerator = nextGenerator;
            }
        }
        return generators.get(nECBytes);
    }

    /**
     * 对 data 前部的数据字节编码，并将 parityBytes 个纠错字节写入 data 末尾
     */
    public void encode(int[] data, int parityBytes) {
        if (parityBytes == 0) {
            throw new IllegalArgumentException("No error correction bytes");
        }
        int dataBytes = data.length - parityBytes;
        if (dataBytes <= 0) {
            throw new IllegalArgumentException("No data bytes provided");
        }
        GenericGFPoly generator = buildGenerator(parityBytes);
        int[] infoCoefficients = new int[dataBytes];
        System.arraycopy(data, 0, infoCoefficients, 0, dataBytes);
        GenericGFPoly info = new GenericGFPoly(errorCorrector, infoCoefficients);
        info = info.multiplyByMonomial(parityBytes, 1);
        GenericGFPoly remainder = info.divide(generator)[1];
        int[] coefficients = remainder.getCoefficients();
        // The remainder drops leading zero coefficients and can be shorter than parityBytes. With
        // 4 parity slots and a 3-coefficient remainder, one 0 is written first and the 3 values
        // follow.
        int numZeroCoefficients = parityBytes - coefficients.length;
        for (int i = 0; i < numZeroCoefficients; i++) {
            data[dataBytes + i] = 0;
        }
        System.arraycopy(coefficients, 0, data, dataBytes + numZeroCoefficients, coefficients.length);
    }

}
