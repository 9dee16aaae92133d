/*
 * Declares the step contracts of a download chain: a connect step that can be cancelled and a
 * fetch step, each handed the chain and a LoadParameter subtype, allowed to throw IOException or
 * DownloadException, and reporting a name.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.common.load.exception.DownloadException;

import java.io.IOException;

public interface DownloadStep {

    public interface ConnectStep {

        <T extends LoadParameter> void interceptConnect(@NonNull DownloadChain chain, @NonNull T param)
                throws IOException, DownloadException;

        String stepName();

        void cancel();

    }

    public interface FetchStep {

        <T extends LoadParameter> void interceptFetch(@NonNull DownloadChain chain, @NonNull T param)
                throws IOException, DownloadException;

        String stepName();
    }

}
