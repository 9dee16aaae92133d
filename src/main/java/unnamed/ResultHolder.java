/*
 * Plain mutable holder with public fields and no logic; every field starts at its Java default.
 */
package unnamed;

import java.util.Map;

import org.json.JSONObject;

public class ResultHolder {

  public int status;

  public String url;

  public int priority;

  public String text;

  public int retryCount;

  public String errorDesc;

  public String sign;

  public JSONObject body;

  public Map<String, String> headers;
}
