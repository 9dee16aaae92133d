package unnamed;

/**
 * An artist (author, narrator, ...) of an audio book as the listen module hands it to the host.
 */
public class ArtistInfo2 {
    private String artistName;

    private int role;

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }
}
