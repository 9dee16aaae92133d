package unnamed;

import java.util.List;

/**
 * A package of books that a web page offers for purchase: its id, name, sale type and version,
 * and the ids of its books.
 */
public class ResourcePackage {
    private String packageId;

    private String packageName;

    private int saleType;

    private long packageVer;

    private List<String> bookIdList;

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getSaleType() {
        return saleType;
    }

    public void setSaleType(int saleType) {
        this.saleType = saleType;
    }

    public long getPackageVer() {
        return packageVer;
    }

    public void setPackageVer(long packageVer) {
        this.packageVer = packageVer;
    }

    public List<String> getBookIdList() {
        return bookIdList;
    }

    public void setBookIdList(List<String> bookIdList) {
        this.bookIdList = bookIdList;
    }
}
