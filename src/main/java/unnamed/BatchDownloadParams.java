package unnamed;

import com.huawei.reader.content.ui.download.entity.BookParams;

/**
 * What the audio batch-download page is opened with (the book, its sp ids, pay type, episode count,
 * picture...): the {@link BookParams} of the download entity.
 */
public class BatchDownloadParams extends BookParams {

    private static final long serialVersionUID = -2419573409153528172L;
}
