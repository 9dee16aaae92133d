package fm.qingting.customize.huaweireader.common.model.filter;

import android.text.TextUtils;

import androidx.annotation.Keep;

/**
 * One choice of a book list filter (or order): its id and its name. Two choices with the same id
 * are the same choice.
 */
@Keep
public class SingleChoiceModel {
    public String id;

    public String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SingleChoiceModel)) {
            return false;
        }
        return TextUtils.equals(id, ((SingleChoiceModel) obj).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
