package unnamed;

/**
 * Calls deleteDatFile of the manager for each of its file names with every device id key.
 */
public class DeviceIdCollectorTask implements Runnable {
    public final DatFileManager manager;

    public DeviceIdCollectorTask(DatFileManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            for (int i = 0; i < manager.fileNames.size(); i++) {
                // Every file name is paired with each of these six keys, giving six deletions per
                // file.
                String[] arr = {"openudid", "clientudid", "serial_number", "sim_serial_number","udid","device_id"};
                for (int j = 0; j < arr.length; j++) {
                    // A failed deletion is printed and the loop goes on. Any other exception ends
                    // the task silently.
                    try {
                        manager.deleteDatFile(manager.fileNames.get(i), arr[j]);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        } catch (Exception e) {

        }
    }
}
