/*
 * Decodes a barcode image by trying a list of format-specific readers in turn and returning the
 * first result. setHints builds that list from the hint map: readers are chosen by
 * POSSIBLE_FORMATS, and the 1D reader goes first or last depending on TRY_HARDER. Both decode
 * methods rebuild the list on every call, while decodeWithState reuses the list from the previous
 * setHints. The hints and readers fields carry that state between calls.
 */
package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.ReaderException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public final class MultiFormatReader implements BarcodeReader {
    
    /**
     * Hints passed to each reader at decode time; null when none were given.
     */
    public Map<DecodeHintType, ?> hints;
    /**
     * Readers in the order they are tried; null until setHints has run.
     */
    public BarcodeReader[] readers;
    
    @Override
    public Result2 decode(BinaryBitmap binaryBitmap,Map<DecodeHintType, ?> hintMap) throws NotFoundException
    {
        setHints(hintMap);
        return decodeWithReaders(binaryBitmap);
     }
    
    /**
     * The first reader that returns a result wins. A ReaderException from one reader only moves on
     * to the next. When every reader fails, or there are none, NotFoundException is thrown.
     */
    private Result2 decodeWithReaders(BinaryBitmap binaryBitmap) throws NotFoundException {
        BarcodeReader[] currentReaders = readers;
        if(currentReaders!=null){
            int count = currentReaders.length;
            for (int index = 0; index < count; index ++){
                BarcodeReader reader = currentReaders[index];
                try {
                    return reader.decode(binaryBitmap, hints);
                } catch (ReaderException ignored) {
                    // try the next reader
                }
            }
        }
        throw NotFoundException.getNotFoundInstance();
    }
    
    @Override
    public Result2 decode(BinaryBitmap binaryBitmap) throws NotFoundException {
        // Clears any earlier hints, so this always uses the full default reader list.
        setHints(null);
        return decodeWithReaders(binaryBitmap);
    }
    
    public Result2 decodeWithState(BinaryBitmap binaryBitmap) throws NotFoundException {
        // Builds the default readers only on first use; after that, the list and hints from the
        // last setHints are kept.
        if (readers == null) {
            setHints(null);
        }
        return decodeWithReaders(binaryBitmap);
    }
    
    @Override
    public void reset() {
        // Forwards reset to every reader in the current list; does nothing before the first
        // setHints.
        BarcodeReader[] currentReaders = readers;
        if (currentReaders != null) {
            for (BarcodeReader barcodeReader : currentReaders) {
                barcodeReader.reset();
            }
        }
    }
    
    public void setHints(Map<DecodeHintType, ?> map) {
        hints = map;
        // TRY_HARDER counts whenever it is present as a key, whatever its value.
        boolean tryHarder = map!=null && map.containsKey(DecodeHintType.TRY_HARDER);
        @SuppressWarnings("unchecked")
        Collection<BarcodeFormat> formats = map==null?null:(Collection<BarcodeFormat>)map.get(DecodeHintType.POSSIBLE_FORMATS);
        Collection<BarcodeReader> readerList = new ArrayList<BarcodeReader>();
        if (formats != null) {
            // True when any 1D format is requested; a single MultiFormatOneDReader handles all of
            // them.
            boolean addOneDReader=formats.contains(BarcodeFormat.UPC_A) || formats.contains(BarcodeFormat.UPC_E) || formats.contains(BarcodeFormat.EAN_13) || formats.contains(BarcodeFormat.EAN_8) || formats.contains(BarcodeFormat.CODABAR) || formats.contains(BarcodeFormat.CODE_39) || formats.contains(BarcodeFormat.CODE_93) || formats.contains(BarcodeFormat.CODE_128) || formats.contains(BarcodeFormat.ITF) || formats.contains(BarcodeFormat.RSS_14) || formats.contains(BarcodeFormat.RSS_EXPANDED);
            
            // Put 1D readers upfront in "normal" mode
            if (addOneDReader && !tryHarder) {
                readerList.add(new MultiFormatOneDReader(hints));
            }
            if (formats.contains(BarcodeFormat.QR_CODE)) {
                readerList.add(new QrCodeReader());
            }
            if (formats.contains(BarcodeFormat.DATA_MATRIX)) {
                readerList.add(new DataMatrixReader());
            }
            if (formats.contains(BarcodeFormat.AZTEC)) {
                readerList.add(new AztecReader());
            }
            if (formats.contains(BarcodeFormat.PDF_417)) {
                readerList.add(new PDF417Reader());
            }
            if (formats.contains(BarcodeFormat.MAXICODE)) {
                readerList.add(new MaxiCodeReader());
            }
            // Put 1D readers at the end in "try harder" mode
            if (addOneDReader && tryHarder) {
                readerList.add(new MultiFormatOneDReader(hints));
            }
        }
        // No hints, no formats, or formats with no matching reader all fall back to every reader.
        // Example: POSSIBLE_FORMATS {QR_CODE, EAN_13} without TRY_HARDER gives [1D, QR]; with
        // TRY_HARDER it gives [QR, 1D]; an empty format set gives all six readers.
        if (readerList.isEmpty()) {
            if (!tryHarder) {
                readerList.add(new MultiFormatOneDReader(hints));
            }
            readerList.add(new QrCodeReader());
            readerList.add(new DataMatrixReader());
            readerList.add(new AztecReader());
            readerList.add(new PDF417Reader());
            readerList.add(new MaxiCodeReader());
            if (tryHarder) {
                readerList.add(new MultiFormatOneDReader(hints));
            }
        }
        // The field is replaced in one assignment, after the list is fully built.
        readers = readerList.toArray(new BarcodeReader[readerList.size()]);
    }
    
}
