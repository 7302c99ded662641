/*
 * A named theme holding a list of tags, which callers can read or replace either as Tag objects or
 * as plain tag-name strings. The string forms build new Tags with no shortcut key, so keys set
 * earlier are lost when setTagValues replaces the list.
 */
package pt.solnovan.gpsegnos.data;

import java.util.ArrayList;
import java.util.List;

public class Theme {

    private String filenameAbsolutePath, name;
    private List<Tag> tags;

    public Theme(String name) {
        this.name = name;
        tags = new ArrayList<>();
        filenameAbsolutePath = "";
    }


    public Theme() {
        name="";
        tags = new ArrayList<>();
        filenameAbsolutePath = "";
    }

    /**
     * Each call returns a new list of names, so changing it does not touch the theme's tags.
     */
    public List<String> getTagValues(){
        List<String> temp = new ArrayList<>();
        for (Tag tag : tags) {
            temp.add(tag.getTagName());
        }
        return temp;
    }

    public void setTagValues(List<String> newTagValues){
        this.tags = new ArrayList<Tag>();
        tags.clear();
        for (String tagValue : newTagValues) {
            Tag tag = new Tag(tagValue);
            tags.add(tag);
        }
    }

    public void addTagValue(String tagValue){
        Tag tag = new Tag(tagValue);
        tags.add(tag);
    }

    public boolean isEmpty(){
        // A theme counts as empty when its name is the empty string, regardless of how many tags
        // it holds.
        return name.isEmpty();
    }

    public String getFilenameAbsolutePath() {
        return filenameAbsolutePath;
    }

    public String getName() {
        return name;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public void setFilenameAbsolutePath(String filenameAbsolutePath) {
        this.filenameAbsolutePath = filenameAbsolutePath;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }
}
