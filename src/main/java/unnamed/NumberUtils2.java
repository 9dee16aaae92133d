/*
 * Small static helpers for summing map values, converting values to int leniently and mapping
 * switch indexes to bit flags.
 */
package unnamed;

import java.util.Map;

import org.json.JSONObject;

public class NumberUtils2 {

  /**
   * Adds originValue to any value stored for key and stores the sum: with 5 stored, adding 3
   * stores and returns 8, while an absent key stores originValue itself. A null key or map returns
   * -1 and changes nothing.
   */
  public static Long accumulate(Map<?super String, Long> sparseIntArray, String key, Long
          originValue) {
    if (key == null || sparseIntArray == null) {
      return -1L;
    }
    Long preValue = sparseIntArray.get(key);
    if (preValue != null) {
      originValue = originValue + preValue;
    }
    sparseIntArray.put(key, originValue);
    return originValue;
  }

  /**
   * @param value        object to converter to int
   * @param defaultValue returned if value can not be converted
   * @return if value is null, or neither an Integer nor a parsable String, return
   * <code>defaultValue</code>
   */
  public static int toInt(Object value, int defaultValue) {
    // Only Integer and String are converted; a Long 3 or a string like "3.5" falls back to
    // defaultValue.
    if (value == null) {
      return defaultValue;
    } else if (value instanceof Integer) {
      return (Integer) value;
    } else if (value instanceof String) {
      try {
        return Integer.parseInt(String.valueOf(value));
      } catch (Throwable e) {
        return defaultValue;
      }
    }
    return defaultValue;
  }

  public static Float sumValues(Map<?super String, Float> data) {
    // Null entries are skipped, and an empty map sums to 0.
    Float total = 0f;
    for (Float value : data.values()) {
      if (value != null) {
        total = total + value;
      }
    }
    return total;
  }

  public static int counter = 0;

  public static boolean isDisabled(int switchOrigin) {
    return false;
  }

  /**
   * 把开关序号转换为对应的位标志
   */
  public static int toBitFlag(int switchCode) {
    // Index n maps to 1 << (n + 2) for 0 to 5, so 2 gives 0x10; any other index gives 0, meaning
    // no flag.
    switch (switchCode) {
      case 0:
        return 0x4;
      case 1:
        return 0x8;
      case 2:
        return 0x10;
      case 3:
        return 0x20;
      case 4:
        return 0x40;
      case 5:
        return 0x80;
      default:
        return 0x0;
    }
  }

  public static void ignoreJson(JSONObject json) {
  }
}
