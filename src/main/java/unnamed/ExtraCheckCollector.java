/*
 * Report collector that always reports ERROR from its check and gathers nothing on its own.
 */
package unnamed;

import java.util.Map;

public class ExtraCheckCollector extends ReportCollector {

    public ExtraCheckCollector(BookAction bookAction,
                               Map<String, String> map) {
        super(bookAction, map);
    }

    @Override
    public ReportChecker check() {
        return ReportChecker.ERROR;
    }

    @Override
    public void collectBySelf() {

    }
}
