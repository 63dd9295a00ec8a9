package galletia.inc.toolsff;

/**
 * One skin of a category grid: its name, skin id and image address, as populateSkinList reads
 * them from the config.
 */
public class SkinItem {
    private final String name;
    private final String id;
    private final String image;

    public SkinItem(String name, String id, String image) {
        this.name = name;
        this.id = id;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
