/*
 * Keeps one non-null payload object next to the base item holder; it is set once in the
 * constructor and read back through getData.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.reader.common.vlayout.AbsItemHolder;

abstract public class DataItemHolder extends AbsItemHolder<Object> {

    public final Object data;

    public DataItemHolder(Context context, @NonNull Object data){
        super(context);
        this.data = data;
    }

    @NonNull
    public Object getData() {
        return data;
    }
}
