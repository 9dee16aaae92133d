/*
 * Holds one package name that Gson maps to and from the JSON key "package_name", set through the
 * constructor or the setter.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class PackageNameBean {
    @SerializedName("package_name")
    public String packageName;

    public PackageNameBean(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
