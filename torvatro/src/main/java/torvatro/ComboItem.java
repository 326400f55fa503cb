package torvatro;

/**
 * A combo entry: the id it stands for and the text the combo shows.
 */
public class ComboItem {

    private Long key;
    private String value;

    public ComboItem(Long key, String value) {
        this.key = key;
        this.value = value;
    }

    public Long getKey() {
        return key;
    }

    @Override
    public String toString() {
        return value;
    }
}
