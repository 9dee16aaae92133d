/*
 * Encrypts each chunk before the parent cache file handler writes it. On each append the Base64
 * key is decoded, the data is encrypted with the cipher chosen by cipherType, and the result is
 * appended at the given position. Encryption failures are logged and the chunk is dropped rather
 * than thrown.
 */
package unnamed;

import android.util.Base64;

import com.huawei.hms.common.util.Logger;
import com.huawei.hvi.ability.component.exception.COMException;
import com.huawei.reader.common.player.model.PlayerException;
import com.huawei.secure.android.common.util.SafeBase64;

import java.io.File;

//在这里进行加密
public class EncryptedFileHandler extends CacheFileHandler {
    private static final String TAG = "ReaderCommon_Audio_Player_EncodeFileHandler";

    public String key;
    public String cipherType;

    public EncryptedFileHandler(File output, FileLruCache cache, String key, String cipherType) {
        super(output, cache);
        this.key = key;
        this.cipherType = cipherType;
    }

    @Override
    public void append(byte[] data, long position, int len) throws PlayerException {
        // The key is decoded on every call, so a change to the key field between appends takes
        // effect.
        byte[] keyBytes = SafeBase64.decode(key, Base64.DEFAULT);
        try {
            byte[] encriptedData = CryptoUtil.buildEncrypt(cipherType).encrypt(data, keyBytes);
            super.append(encriptedData, position, len);
        } catch (COMException e) {
            Logger.e(TAG, "file encode append error", e);
        }

    }

    @Override
    public void close() throws PlayerException {
        super.close();
    }
}
