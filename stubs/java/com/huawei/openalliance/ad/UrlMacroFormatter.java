// Stand-in for the PPS ads SDK class UrlMacroFormatter: replaces the macros of a URL by running its strategies in order.
package com.huawei.openalliance.ad;

import java.util.ArrayList;
import java.util.List;

public class UrlMacroFormatter {
    public interface FormatStrategy {
        String format(String url);
    }

    private final List<FormatStrategy> strategies = new ArrayList<FormatStrategy>();

    public UrlMacroFormatter add(FormatStrategy strategy) {
        if (strategy != null) {
            strategies.add(strategy);
        }
        return this;
    }

    public String format(String url) {
        String result = url;
        for (FormatStrategy s : strategies) {
            result = s.format(result);
        }
        return result;
    }
}
