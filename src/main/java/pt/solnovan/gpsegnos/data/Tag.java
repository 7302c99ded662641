/*
 * A named tag with an optional shortcut key, where equality and hashing look only at the name, so
 * two tags with the same name but different keys count as equal.
 */
package pt.solnovan.gpsegnos.data;

public class Tag {

    protected String tagName;
    protected int shortcutKey;

    public Tag(String tagName, int shortcutKey) {
        this.tagName = tagName;
        this.shortcutKey = shortcutKey;
    }

    public Tag(String tagName) {
        // A shortcut key of -1 is what this constructor stores when none is given.
        this(tagName, -1);
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Tag tag = (Tag) o;

        return tagName != null ? tagName.equals(tag.tagName) : tag.tagName == null;

    }

    @Override
    public int hashCode() {
        return tagName != null ? tagName.hashCode() : 0;
    }

    public int getShortcutKey() {
        return shortcutKey;
    }

    public String getTagName() {
        return tagName;
    }

    public void setShortcutKey(int shortcutKey) {
        this.shortcutKey = shortcutKey;
    }

}
