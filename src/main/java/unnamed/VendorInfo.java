package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * The vendor of an interface call, as OM110Event reports it under "vendor". Rests on the field's name and its
 * sibling sponsor: nothing sets one yet, so it holds just the vendor's name.
 */
public class VendorInfo {
    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
