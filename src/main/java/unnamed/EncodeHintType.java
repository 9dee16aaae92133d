package unnamed;

/**
 * These are a set of hints that you may pass to Writers to specify their behavior.
 *
 */
public enum EncodeHintType {

  /**
   * Specifies what degree of error correction to use, for example in QR Codes.
   * Type depends on the encoder.
   */
  ERROR_CORRECTION,

  /**
   * Specifies what character encoding to use where applicable (type {@link String})
   */
  CHARACTER_SET,

  /**
   * Specifies the matrix shape for Data Matrix.
   */
  DATA_MATRIX_SHAPE,

  /**
   * @deprecated use width/height params instead.
   */
  @Deprecated MIN_SIZE,

  /**
   * @deprecated Can be specified in dimensions, using the same width/height parameters, expressed in barcode modules.
   */
  @Deprecated MAX_SIZE,

  /**
   * Specifies margin, in pixels, to use when generating the barcode. The meaning can vary
   * by format; for example it controls margin before and after the barcode horizontally for
   * most 1D formats. (Type {@link Integer}, or {@link String} representation of the integer value).
   */
  MARGIN,

  /**
   * Hint for PDF417 compact mode. Like every key here it carries no type, so the writer that reads
   * it decides how to read the value.
   */
  PDF417_COMPACT,


  /**
   * A separate key from PDF417_COMPACT, so setting one does not set the other.
   */
  PDF417_COMPACTION,

  /**
   * Specifies the required number of layers for an Aztec code.
   * A negative number (-1, -2, -3, -4) specifies a compact Aztec code.
   * 0 indicates to use the minimum number of layers (the default).
   * A positive number (1, 2, .. 32) specifies a normal (non-compact) Aztec code.
   * (Type {@link Integer}, or {@link String} representation of the integer value).
   */
  AZTEC_LAYERS,

  /**
   * The QR Code version.
   * from 1 to 40 to force a particular version to use,
   */
  QR_VERSION,

  /**
   * Specifies if it is an gs1 or not.
   */
  GS1_FORMAT,
  }
