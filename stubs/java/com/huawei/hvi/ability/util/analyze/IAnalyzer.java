// Stand-in for the HVI ability SDK marker interface IAnalyzer, implemented by its delay and stage
// analyzers.
package com.huawei.hvi.ability.util.analyze;

public interface IAnalyzer {
}
