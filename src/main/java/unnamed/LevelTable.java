/*
 * Stores k60 entries in an array indexed by marker, offset by config.g() so that marker maps to
 * slot 0, with config.e() - config.g() + 1 slots in all. Every read and write goes through
 * indexOf, so a marker outside that span makes the array access throw. findNearestLevel starts
 * from getLevel and then falls back to nearby filled slots when the marker's own slot is empty.
 */
package unnamed;

import java.util.Formatter;

public class LevelTable {

  /** Number of neighbor levels to scan */
  public static final int MAX_NEIGHBOR_SCAN = 5;

  public final unnamed.j60 config;
  public final unnamed.k60[] levels;

  public LevelTable(unnamed.j60 config) {
    // The stored config is a new j60 built from the argument, while the array is sized from the
    // argument itself.
    this.config = new unnamed.j60(config);
    levels = new unnamed.k60[config.e() - config.g() + 1];
  }

  /** @return 获取的配置项 */
  public final unnamed.j60 getConfig() {
    return config;
  }

  /**
   * 根据级别标识（marker）得到对应的级别
   *
   * @param marker 级别标识
   * @return 级别
   */
  public final unnamed.k60 getLevel(int marker) {
    return levels[indexOf(marker)];
  }

  /**
   * Find the nearest defined level. Linear scan level table looking for a
   * defined level either above or below this one
   */
  public final unnamed.k60 findNearestLevel(int marker) {
    unnamed.k60 level = getLevel(marker);
    if (level != null) {
      return level;
    }
    // Checks offsets 1 to 4, below before above at each step, skipping slots outside the array;
    // for index 10 the order is 9, 11, 8, 12, 7, 13, 6, 14. Null means no filled slot lies within
    // four of the marker.
    for (int i = 1; i < MAX_NEIGHBOR_SCAN; i++) {
      int li = indexOf(marker) - i;
      if (li >= 0) {
        level = levels[li];
        if (level != null) {
          return level;
        }
      }
      li = indexOf(marker) + i;
      if (li < levels.length) {
        level = levels[li];
        if (level != null) {
          return level;
        }
      }
    }
    return null;
  }

  public final unnamed.k60[] getLevels() {
    return levels;
  }

  public final int indexOf(int marker) {
    return marker - config.g();
  }

  public final void setLevel(int marker, unnamed.k60 level) {
    levels[indexOf(marker)] = level;
  }

  @Override
  public String toString() {
    Formatter formatter = new Formatter();
    try {
      int i = 0;
      // Rows are numbered by array index, not by marker, and empty slots print blank fields.
      for (unnamed.k60 level : levels) {
        if (level == null) {
          formatter.format("%3d:    |   %n", i++);
        } else {
          formatter.format("%3d: %3d|%3d%n", i++, level.c(), level.e());
        }
      }
      return formatter.toString();
    } finally {
      formatter.close();
    }
  }
}
