/*
 * Process-wide holder for a CacheSizeProvider, plus size constants from 2048 to 8192. The provider
 * stays null until setMemorySizeCalculator is called, hence the Nullable getter.
 */
package unnamed;

import androidx.annotation.Nullable;

public class MemoryConfig {
   public static final int SIZE_2048 = 2048;
   public static final int SIZE_3072 = 3072;
   public static final int SIZE_4096 = 4096;
   public static final int SIZE_6144 = 6144;
   public static final int SIZE_8192 = 8192;
   public static CacheSizeProvider memorySizeCalculator;

   @Nullable
   public static CacheSizeProvider getMemorySizeCalculator() {
      return memorySizeCalculator;
   }

   public static void setMemorySizeCalculator(CacheSizeProvider memorySizeCalculator) {
      MemoryConfig.memorySizeCalculator = memorySizeCalculator;
   }
}
