package unnamed;

import com.huawei.reader.common.dispatch.IDispatchControl;

import java.util.List;

/**
 * A simple implement class for {@link IDispatchControl}, which can handle all events.
 */
public class AcceptAllDispatchControl implements IDispatchControl {
    @Override
    public boolean accept(List<String> args) {
        return true;
    }
}
