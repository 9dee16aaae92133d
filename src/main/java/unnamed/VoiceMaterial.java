package unnamed;

/**
 * One text the user reads aloud when recording a voice: its id and the text shown.
 */
public class VoiceMaterial {
    private String materialId;

    private String materialDes;

    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public String getMaterialDes() {
        return materialDes;
    }

    public void setMaterialDes(String materialDes) {
        this.materialDes = materialDes;
    }
}
