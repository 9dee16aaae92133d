/*
 * Produces a signature string from a timestamp and ordered query name-value pairs.
 */
package unnamed;

import android.util.Pair;

import java.util.List;

/**
 * 参数签名接口
 */
public interface ParamsSigner {

    String sign(String timestamp, List<Pair<String, String>> queryParams);

}
