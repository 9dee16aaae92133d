package fm.qingting.customize.huaweireader.common.model.filter;

import androidx.annotation.Keep;

import java.util.List;

/**
 * One filter of the book list with the choices it offers; one of them may be picked.
 */
@Keep
public class SingleChoiceFilter {
    public String name;

    public List<SingleChoiceModel> values;

    public String getName() {
        return name;
    }

    public List<SingleChoiceModel> getValues() {
        return values;
    }
}
