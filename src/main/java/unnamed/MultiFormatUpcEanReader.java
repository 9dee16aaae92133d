/*
 * Decodes one row of an EAN or UPC barcode by trying a list of format-specific readers chosen from
 * the POSSIBLE_FORMATS hint. The constructor builds that list once. decodeRow finds the start
 * guard a single time, passes it to each reader in turn and returns the first success, turning a
 * qualifying EAN-13 result into UPC-A. reset forwards to every reader in the list.
 */
package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.ReaderException;
import com.google.zxing.common.BitArray;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public final class MultiFormatUpcEanReader extends OneDReader {
  public final UpcEanBaseReader[] readers;

  public MultiFormatUpcEanReader(Map<DecodeHintType,?> hints) {
    @SuppressWarnings("unchecked")
    Collection<BarcodeFormat> possibleFormats =
        hints == null ? null : (Collection<BarcodeFormat>) hints.get(DecodeHintType.POSSIBLE_FORMATS);
    Collection<UpcEanBaseReader> readers = new ArrayList<>();
    // EAN-13 and UPC-A are handled as alternatives: UPC-A results can be made from EAN-13 reads in
    // decodeRow, so the UPC-A reader is added only when EAN-13 is not requested.
    if (possibleFormats != null) {
      if (possibleFormats.contains(BarcodeFormat.EAN_13)) {
        readers.add(new Ean13Reader());
      } else if (possibleFormats.contains(BarcodeFormat.UPC_A)) {
        readers.add(new UPCAReader());
      }
      if (possibleFormats.contains(BarcodeFormat.EAN_8)) {
        readers.add(new Ean8Reader());
      }
      if (possibleFormats.contains(BarcodeFormat.UPC_E)) {
        readers.add(new UpcEReader());
      }
    }
    // With no hints, or hints naming none of these four formats, the reader falls back to EAN-13,
    // EAN-8 and UPC-E.
    if (readers.isEmpty()) {
      readers.add(new Ean13Reader());
      readers.add(new Ean8Reader());
      readers.add(new UpcEReader());
    }
    this.readers = readers.toArray(new UpcEanBaseReader[readers.size()]);
  }

  @Override
  public Result2 decodeRow(int rowNumber,
                          BitArray row,
                          Map<DecodeHintType,?> hints) throws NotFoundException {

    // The start guard is located once and shared by all readers, so each reader does not scan the
    // row for it again.
    int[] startGuardPattern = UpcEanBaseReader.findStartGuard(row);
    for (UpcEanBaseReader reader : readers) {
      Result2 result;
      try {
        result = reader.decodeRow(rowNumber, row, startGuardPattern, hints);
      } catch (ReaderException re) {
        continue;
      }

      boolean ean13MayBeUPCA =
          result.getBarcodeFormat() == BarcodeFormat.EAN_13 &&
              result.getText().charAt(0) == '0';

      Collection<BarcodeFormat> possibleFormats =
          hints == null ? null : (Collection<BarcodeFormat>) hints.get(DecodeHintType.POSSIBLE_FORMATS);
      boolean canReturnUPCA = possibleFormats == null || possibleFormats.contains(BarcodeFormat.UPC_A);

      // For example, EAN-13 "0123456789012" becomes UPC-A "123456789012", with the same raw bytes,
      // points and metadata. This happens only when there is no format hint or the hint includes
      // UPC_A.
      if (ean13MayBeUPCA && canReturnUPCA) {
        Result2 resultUPCA = new Result2(result.getText().substring(1),
                                        result.getRawBytes(),
                                        result.getResultPoints(),
                                        BarcodeFormat.UPC_A);
        resultUPCA.putAllMetadata(result.getResultMetadata());
        return resultUPCA;
      }
      return result;
    }
    // Reached only when every reader failed on this row.
    throw NotFoundException.getNotFoundInstance();
  }

  @Override
  public void reset() {
    for (UpcEanBaseReader reader : readers) {
      reader.reset();
    }
  }

}
