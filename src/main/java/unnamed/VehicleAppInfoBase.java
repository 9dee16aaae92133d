package unnamed;

import java.util.List;

/**
 * The app market of one device type (phone, TV, wear, car): its package name and the SHA-256
 * fingerprints of the certificates it must be signed with.
 */
public abstract class VehicleAppInfoBase {
    public abstract String getPackageName();

    public abstract List<String> getSignatures();
}
