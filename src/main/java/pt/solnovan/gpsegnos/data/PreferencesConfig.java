/*
 * Mutable holder for one screen's list settings: name search text, tag filter, sort type and order
 * as strings, and what to show, colour and which workspace, keyed by idFrag. The two constructors
 * differ in their defaults: the one taking an id sets sort type and order to "0", while the
 * no-argument one leaves them empty and idFrag null.
 */
package pt.solnovan.gpsegnos.data;

import java.util.ArrayList;
import java.util.List;

public class PreferencesConfig {

    /**
     * The fields are public and also have getters and setters, so both routes read and change the
     * same state.
     */
    public String nameSearch;
    public List<String> tagsFilter;
    public String sortType;
    public String sortOrder;
    public String show;
    public String coloring;
    public String workspace;
    public String idFrag;

    public PreferencesConfig(String idFrag) {
        this.idFrag = idFrag;
        this.nameSearch = "";
        // Starts as an empty mutable list, so callers can add filter tags without a null check.
        this.tagsFilter = new ArrayList<>();
        // Sort settings are stored as the string "0" rather than a number; callers parse them
        // themselves.
        this.sortType = "0";
        this.sortOrder = "0";
        this.show = "";
        this.coloring = "";
        this.workspace = "";
    }

    /**
     * idFrag is left null here rather than empty like the other strings.
     */
    public PreferencesConfig() {
        this.nameSearch = "";
        this.tagsFilter = new ArrayList<>();
        this.sortType = "";
        this.sortOrder = "";
        this.show = "";
        this.coloring = "";
        this.workspace = "";
    }

    public String getColoring() {
        return coloring;
    }
    public String getIdFrag() {
        return idFrag;
    }
    public String getNameSearch() {
        return nameSearch;
    }
    public String getShow() {
        return show;
    }
    public String getSortOrder() {
        return sortOrder;
    }
    public String getSortType() {
        return sortType;
    }
    public List<String> getTagsFilter() {
        return tagsFilter;
    }
    public String getWorkspace() {
        return workspace;
    }

    public void setColoring(String coloring) {
        this.coloring = coloring;
    }

    public void setIdFrag(String idFrag) {
        this.idFrag = idFrag;
    }

    public void setNameSearch(String nameSearch) {
        this.nameSearch = nameSearch;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    public void setTagsFilter(List<String> tagsFilter) {
        this.tagsFilter = tagsFilter;
    }

    public void setWorkspace(String workspace) {
        this.workspace = workspace;
    }
}
