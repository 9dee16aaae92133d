/*
 * Map key matching a name plus the two-minute window its timestamp falls in.
 */
package unnamed;

import java.util.Objects;

public class TimeBucketKey {
   public long timeBucket;
   public String name;
   public int retryCount;

   // entries within the same two-minute window share a hash
   @Override
   public int hashCode() {
      return (this.name + this.timeBucket / 120000L).hashCode();
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) return true;
      if (!(o instanceof TimeBucketKey)) return false;
      TimeBucketKey other = (TimeBucketKey) o;
      // Uses the same division as hashCode: times 0 and 119999 fall in bucket 0 and match, while
      // 120000 starts bucket 1; retryCount is ignored.
      return this.timeBucket / 120000L == other.timeBucket / 120000L && Objects.equals(this.name, other.name);
   }
}
