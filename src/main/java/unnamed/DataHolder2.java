package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Holder for one value that may be null; the public field allows direct writes that skip setData.
 */
public class DataHolder2<T> {

    public T data;

    /**
     * 获取data
     *
     * @return 返回data
     */
    public @Nullable T getData() {
        return data;
    }

    /**
     * 获取data，如果为null返回处理
     *
     * @param nullReplace data为空时的替换值
     *
     * @return 返回data
     */
    public @NonNull T getData(@NonNull T nullReplace) {
        // Only a null data yields nullReplace; any other set value is returned unchanged.
        return data == null ? nullReplace : data;
    }

    /**
     * 设置data
     *
     * @param data data
     */
    public void setData(@Nullable T data) {
        this.data = data;
    }

}
