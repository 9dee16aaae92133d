/*
 * A stat-file reader that reads /proc/self/time_in_state unless it is given another path.
 */
package unnamed;

/**
 * 读取各个 CPU 的频率和时间.
 */
public class CpuTimeInStateReader extends BaseStatFile {

  public CpuTimeInStateReader() {
    this("/proc/self/time_in_state");
  }

  public CpuTimeInStateReader(final String path) {
    super(path);
  }

}
