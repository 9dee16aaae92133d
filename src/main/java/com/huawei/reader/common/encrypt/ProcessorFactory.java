/*
 * Maps an integer process type to a new Processor instance, logging which kind was chosen;
 * EncryptFileUtils uses it to decide whether chunks pass through, are encrypted or are decrypted.
 */
package com.huawei.reader.common.encrypt;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.common.encrypt.processor.DecodeProcessor;
import com.huawei.reader.common.encrypt.processor.EncodeProcessor;
import com.huawei.reader.common.encrypt.processor.NormalProcessor;
import com.huawei.reader.common.encrypt.processor.Processor;

public final class ProcessorFactory {

    public static final int NO_ENCRYPTY = 1;  //不加密

    public static final int HW_ENCRYPTY = 2;  //加密到文件

    public static final int HW_DESCRYPTY = 3; //解密

    /**
     * 根据当前阶段，返回对应加密处理
     *
     * @return 处理器
     */
    public static Processor getProcessor(int processType, String key, byte[] fileKey) {
        // Any value other than 2 or 3, including 1, produces a NormalProcessor, so an unrecognised
        // type does not fail.
        switch (processType) {
            case NO_ENCRYPTY:
                Logger.i("ReaderCommon_Encrypt_ProcessorFactory", "NormalProcessor");
                return new NormalProcessor();
            case HW_ENCRYPTY:
                Logger.i("ReaderCommon_Encrypt_ProcessorFactory", "EncodeProcessor");
                // key is the Base64 text of the StreamKey work key, and fileKey holds the raw
                // bytes that EncryptFileUtils decoded from the caller's string.
                return new EncodeProcessor(key, fileKey);
            case HW_DESCRYPTY:
                Logger.i("ReaderCommon_Encrypt_ProcessorFactory", "DecodeProcessor");
                return new DecodeProcessor(key, fileKey);
            default:
                Logger.i("ReaderCommon_Encrypt_ProcessorFactory", "NormalProcessor");
                return new NormalProcessor();
        }
    }
}
