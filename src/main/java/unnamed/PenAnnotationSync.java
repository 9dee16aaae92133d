package unnamed;

import com.huawei.reader.pen.impl.store.database.entity.PenSdkAnnotationEntity;

import java.util.List;

/**
 *pen annotation sync.
 */
public interface PenAnnotationSync extends StringCallback2 {
    /**
     * Save annotations.
     *
     * @param penAnnotationList pen annotation list.
     * @param isSyncOffline    is sync offline.
     */
    void saveAnnotations(List<PenSdkAnnotationEntity> penAnnotationList, boolean isSyncOffline);

    /**
     * Redeclares the inherited callback; implementers still supply a single onResult method.
     */
    @Override
    void onResult(String result);
}
