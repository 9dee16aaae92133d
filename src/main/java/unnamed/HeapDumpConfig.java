package unnamed;

/**
 * When a heap dump is taken (HeapDumpTask): the device level (DeviceLevel) from which on it is.
 */
public class HeapDumpConfig {
    public int threshold;
}
