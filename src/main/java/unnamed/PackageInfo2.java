/*
 * Serializable bean holding package identifiers, a name and two integer type codes, with a plain
 * getter and setter for each field and no validation.
 */
package unnamed;

import java.io.Serializable;

public class PackageInfo2 implements Serializable {

	/**
	 * A fixed value keeps Java serialization's compatibility check stable, so stored instances
	 * still read back after compatible field changes.
	 */
	public static final long serialVersionUID = 2066293868093540560L;

	public String packageId;

	public String packageName;

	public int packageType;

	public int subPackageType;

	public String spPackageId;

	public String spId;

	public String getPackageId() {
		return packageId;
	}

	public String getPackageName() {
		return packageName;
	}

	public int getPackageType() {
		return packageType;
	}

	public String getSpId() {
		return spId;
	}

	public String getSpPackageId() {
		return spPackageId;
	}

	public int getSubPackageType() {
		return subPackageType;
	}

	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setPackageType(int packageType) {
		this.packageType = packageType;
	}

	public void setSpId(String spId) {
		this.spId = spId;
	}

	public void setSpPackageId(String spPackageId) {
		this.spPackageId = spPackageId;
	}

	public void setSubPackageType(int subPackageType) {
		this.subPackageType = subPackageType;
	}
}
