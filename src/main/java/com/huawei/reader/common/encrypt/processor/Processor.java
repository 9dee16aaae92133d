package com.huawei.reader.common.encrypt.processor;

import com.huawei.hvi.ability.component.exception.COMException;

import java.io.DataOutput;
import java.io.IOException;

/**
 * Handles one chunk of a file being copied (as is, encrypted or decrypted) and writes the result,
 * of the same length, to every output in turn.
 */
public interface Processor {
    /**
     * @param data    chunk read from the source
     * @param length  number of valid bytes at the start of data
     * @param outputs where the handled chunk goes, in order
     */
    void save(byte[] data, int length, DataOutput... outputs) throws IOException, COMException;
}
