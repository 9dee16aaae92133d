package com.huawei.reader.common.encrypt.processor;

import java.io.DataOutput;
import java.io.IOException;

/**
 * Copies every chunk unchanged (files that are not encrypted).
 */
public class NormalProcessor implements Processor {
    @Override
    public void save(byte[] data, int length, DataOutput... outputs) throws IOException {
        if (data == null || length <= 0 || outputs == null) {
            return;
        }
        for (DataOutput output : outputs) {
            if (output != null) {
                output.write(data, 0, length);
            }
        }
    }
}
