/*
 * Thread-safe string-keyed parameter map that ignores puts with a null key and answers null for a
 * null key; a null value still reaches ConcurrentHashMap, which rejects it with
 * NullPointerException.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public class ParamMap {
   public ConcurrentHashMap<String, Object> params;

   public ParamMap() {
      this.params = new ConcurrentHashMap<>();
   }

   public Object get(String key) {
      return key != null ? this.params.get(key) : null;
   }

   public boolean hasParams() {
      return this.params.size() > 0;
   }

   public void put(String key, Object value) {
      if(key != null) {
         this.params.put(key, value);
      }

   }
}
