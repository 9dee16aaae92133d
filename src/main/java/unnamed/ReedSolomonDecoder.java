package unnamed;

import com.google.zxing.ChecksumException;

/**
 * Implements Reed-Solomon decoding, as the name implies.
 */
public final class ReedSolomonDecoder {

  public final GaloisField2 field;

  public ReedSolomonDecoder() {
    this.field = GaloisField2.DEFAULT_FIELD;
  }

  /**
   * 译码
   *
   * @param received 接收到的码字，纠正后的结果写回其中
   * @param twoS 纠错码字个数
   * @param erasures 已知的擦除位置，可为null
   * @return 纠正的错误个数
   * @throws ChecksumException 无法纠正时抛出
   */
  public int decode(int[] received, int twoS, int[] erasures) throws ChecksumException {
    ModulusPoly poly = new ModulusPoly(field, received);
    int[] syndromeCoefficients = new int[twoS];
    boolean error = false;
    // Syndromes are stored with the highest power first: index 0 holds the evaluation at exp(twoS)
    // and index twoS-1 holds the one at exp(1). This matches the highest-degree-first array order
    // also used for the formal derivative below.
    for (int i = twoS; i > 0; i--) {
      int eval = poly.evaluateAt(field.exp(i));
      syndromeCoefficients[twoS - i] = eval;
      if (eval != 0) {
        error = true;
      }
    }
    // When all syndromes are zero, the input is already a codeword, so 0 is returned and received
    // is left untouched.
    if (!error) {
      return 0;
    }
    ModulusPoly knownErrors = field.getOne();
    if (erasures != null) {
      for (int erasure : erasures) {
        int b = field.exp(received.length - 1 - erasure);
        // Add (1 - bx) term:
        ModulusPoly term = new ModulusPoly(field, new int[]{field.addOrSubtract(0, b), 1});
        knownErrors = knownErrors.multiply(term);
      }
    }
    ModulusPoly syndrome = new ModulusPoly(field, syndromeCoefficients);

    ModulusPoly[] sigmaOmega =
        runEuclid(field.buildMonomial(twoS, 1), syndrome, twoS);
    ModulusPoly sigma = sigmaOmega[0];
    ModulusPoly omega = sigmaOmega[1];

    int[] errorLocations = findErrorLocations(sigma);
    int[] errorMagnitudes = findErrorMagnitudes(omega, sigma, errorLocations);
    for (int i = 0; i < errorLocations.length; i++) {
      // The log of a location is its power, counted from the end of the array. With length 10 and
      // location exp(3), position is 6. A power of 10 or more gives a negative index and is
      // rejected as uncorrectable.
      int position = received.length - 1 - field.log(errorLocations[i]);
      if (position < 0) {
        throw ChecksumException.getChecksumInstance();
      }
      received[position] = field.addOrSubtract(received[position], errorMagnitudes[i]);
    }
    return errorLocations.length;
  }

  /**
   * 拓展欧几里德算法
   *
   * @param a 多项式1
   * @param b 多项式2
   * @param R 纠错码字个数
   * @return 错误定位多项式σ与错误值多项式Ω
   * @throws ChecksumException 无法纠正时抛出
   */
  private ModulusPoly[] runEuclid(ModulusPoly a, ModulusPoly b, int R) throws ChecksumException {
    // The dividend must be the polynomial with the higher degree.
    if (a.getDegree() < b.getDegree()) {
      ModulusPoly temp = a;
      a = b;
      b = temp;
    }

    ModulusPoly rLast = a;
    ModulusPoly r = b;
    ModulusPoly tLast = field.getZero();
    ModulusPoly t = field.getOne();
    ModulusPoly quotient;

    // Run Euclidean algorithm until r's degree is less than R/2
    while (r.getDegree() >= R / 2) {
      ModulusPoly rLastLast = rLast;
      ModulusPoly tLastLast = tLast;
      rLast = r;
      tLast = t;

      // Divide rLastLast by rLast, with quotient in q and remainder in r
      if (rLast.isZero()) {
        // Oops, Euclidean algorithm already terminated?
        throw ChecksumException.getChecksumInstance();
      }
      r = rLastLast;
      quotient = field.getZero();
      int denominatorLeadingTerm = rLast.getCoefficient(rLast.getDegree());
      int dltInverse = field.inverse(denominatorLeadingTerm);

      // 模拟 a/b 得到余数r
      while (r.getDegree() >= rLast.getDegree() && !r.isZero()) {
        int degreeDiff = r.getDegree() - rLast.getDegree();
        int scale = field.multiply(r.getCoefficient(r.getDegree()), dltInverse);
        quotient = quotient.add(field.buildMonomial(degreeDiff, scale));
        r = r.subtract(rLast.multiplyByMonomial(degreeDiff, scale));
      }

      // t follows the Bezout coefficient of the syndrome, so it ends as a scaled error locator.
      t = quotient.multiply(tLast).subtract(tLastLast).negate();
    }

    // Sigma is normalised so that sigma(0) = 1. A zero constant term has no inverse and means no
    // valid locator exists.
    int sigmaTildeAtZero = t.getCoefficient(0);  // 0次幂取系数
    if (sigmaTildeAtZero == 0) { // 系数为0无法计算逆
      throw ChecksumException.getChecksumInstance();
    }

    int inverse = field.inverse(sigmaTildeAtZero); // 乘法取逆
    ModulusPoly sigma = t.multiplyByScalar(inverse);
    ModulusPoly omega = r.multiplyByScalar(inverse);
    return new ModulusPoly[]{sigma, omega};
  }

  /**
   * 基于找到错误位置，计算错误位置处理，即使错误位置相应数值等于0，但是该位置发生了错误
   *
   * @param errorEvaluator Ω(x)
   * @param errorLocator error locator σ(x)
   * @param errorLocations 错误位置
   * @return 各错误位置的错误值
   */
  private int[] findErrorMagnitudes(ModulusPoly errorEvaluator,
                                    ModulusPoly errorLocator,
                                    int[] errorLocations) {
    // This is directly applying Forney's Formula, using the formal derivative of σ(x)
    int errorLocatorDegree = errorLocator.getDegree();
    // Index degree-i holds i times coefficient i, so a degree-3 locator yields [3·σ3, 2·σ2, 1·σ1],
    // highest power first.
    int[] formalDerivativeCoefficients = new int[errorLocatorDegree];
    for (int i = 1; i <= errorLocatorDegree; i++) {
      formalDerivativeCoefficients[errorLocatorDegree - i] =
          field.multiply(i, errorLocator.getCoefficient(i));
    }
    ModulusPoly formalDerivative = new ModulusPoly(field, formalDerivativeCoefficients);

    int s = errorLocations.length;
    int[] result = new int[s];
    for (int i = 0; i < s; i++) {
      int xiInverse = field.inverse(errorLocations[i]);
      // Forney's formula gives each magnitude as -Ω(Xi⁻¹) / σ'(Xi⁻¹). Here addOrSubtract(0, x)
      // performs the negation.
      int numerator = field.addOrSubtract(0, errorEvaluator.evaluateAt(xiInverse));
      int denominator = field.inverse(formalDerivative.evaluateAt(xiInverse));
      result[i] = field.multiply(numerator, denominator);
    }
    return result;
  }

  /**
   * 错误定位
   *
   * @param errorLocator 错误定位多项式σ(x)
   * @return 错误位置
   * @throws ChecksumException 找到的根个数与多项式次数不符时抛出
   */
  private int[] findErrorLocations(ModulusPoly errorLocator) throws ChecksumException {
    // This is a direct application of Chien's search
    int numErrors = errorLocator.getDegree();
    int[] result = new int[numErrors];
    int e = 0;
    // Every nonzero field element is tried as a root. The loop stops early once numErrors roots
    // have been found. A root r marks the location inverse(r).
    for (int i = 1; i < field.size() && e < numErrors; i++) {
      if (errorLocator.evaluateAt(i) == 0) {
        result[e] = field.inverse(i);
        e++;
      }
    }
    // Finding fewer roots than sigma's degree means sigma does not split over the field, so there
    // are too many errors to correct.
    if (e != numErrors) {
      throw ChecksumException.getChecksumInstance();
    }
    return result;
  }
}
