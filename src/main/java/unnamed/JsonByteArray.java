/*
 * Renders raw bytes as JSON text: toString parses them with the default charset and returns an
 * empty string on any failure.
 */
package unnamed;

import org.json.JSONObject;

public class JsonByteArray {
  public byte[] data;

  public JsonByteArray(byte[] data) {
    this.data = data;
  }

  @Override
  public String toString() {
    try {
      JSONObject json = new JSONObject(new String(this.data));
      return json.toString();
    } catch (Exception e) {
      return "";
    }
  }
}
