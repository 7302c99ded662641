/*
 * Predicates that decide whether a GeoItem passes. Each subclass tests a single item type in its
 * own field and lets every other type pass. toString gives a display label for the filter. The
 * base class passes everything, and its private constructor leaves subclassing to the nested
 * classes.
 */
package pt.solnovan.gpsegnos;

import java.util.List;

import pt.solnovan.gpsegnos.Data.Path;
import pt.solnovan.gpsegnos.Data.Waypoint;

public class GeoItemFilter{
    /**
     * These are comparison codes shared by DistanceFilter and AreaFilter. Any other value behaves
     * as LESS, both in the test and in the label.
     */
    public static final int LESS = 0;
    public static final int GREATER = 1;
    public static final int LESS_EQUALS = 2;
    public static final int GREATER_EQUALS = 3;
    public static final int EQUALS = 4;

    private GeoItemFilter(){}

    public boolean passesFilter(GeoItem item){
        return true;
    }

    @Override
    public String toString(){
        return "Empty Filter";
    }

    public static class PathFilter extends GeoItemFilter {
        private boolean showPolygonsOnly;


        public PathFilter(boolean showPolygonsOnly){
            this.showPolygonsOnly = showPolygonsOnly;
        }

        @Override
        public boolean passesFilter(GeoItem item){

            switch (item.getType()){
                case GeoItem.TYPE_PATH:
                    // With true only polygons pass, and with false only paths that are not
                    // polygons pass. Every waypoint passes.
                    return ((Path) item).isPolygon() == showPolygonsOnly;
            }
            return true;
        }

        public boolean isShowPolygonsOnly() {
            return showPolygonsOnly;
        }

        @Override
        public String toString(){
            if(showPolygonsOnly)
                return "Polygons Only";
            else
                return "Paths Only";
        }
    }

    public static class TagFilter extends GeoItemFilter {
        private List<String> tags;

        public TagFilter(List<String> tags){
            this.tags = tags;
        }

        @Override
        public boolean passesFilter(GeoItem item){
            switch (item.getType()) {
                case GeoItem.TYPE_WAYPOINT:

                    Waypoint waypoint = (Waypoint) item;

                    // A waypoint passes if any filter tag appears in its tags, by exact
                    // case-sensitive match. An empty tag list rejects every waypoint, and every
                    // path passes.
                    for (String s: tags
                            ) {
                        if (waypoint.getTags().contains(s))
                            return true;
                    }
                    return false;
            }
            return true;
        }

        public List<String> getTags() {
            return tags;
        }

        @Override
        public String toString(){
            StringBuilder string = new StringBuilder();
            string.append("Tags(");


            // The tags are joined with ", ", so ["a","b"] gives "Tags(a, b)".
            for (int i = 0; i < tags.size(); i++){
                string.append(tags.get(i));
                if(i+1 < tags.size())
                    string.append(", ");
            }

            string.append(")");

            return string.toString();
        }
    }

    public static class DistanceFilter extends GeoItemFilter {
        private int comparison;
        private double value;

        public DistanceFilter(int comparison, double value){
            this.comparison = comparison;
            this.value = value;
        }

        @Override
        public boolean passesFilter(GeoItem item){
            switch (item.getType()) {
                case GeoItem.TYPE_PATH:

                    Path path = (Path) item;

                    switch (comparison){
                        case LESS:      return path.getDistance() < value;
                        case LESS_EQUALS:      return path.getDistance() <= value;
                        case GREATER:   return path.getDistance() > value;
                        case GREATER_EQUALS:   return path.getDistance() >= value;
                        // EQUALS compares doubles exactly, so a distance that differs only by
                        // rounding fails.
                        case EQUALS:    return path.getDistance() == value;
                        default:        return path.getDistance() < value;
                    }
            }
            return true;
        }

        public int getComparison() {
            return comparison;
        }

        public double getValue() {
            return value;
        }

        @Override
        public String toString(){
            StringBuilder string = new StringBuilder();
            string.append("Distance ");

            switch (comparison){
                case LESS:      string.append("<"); break;
                case LESS_EQUALS:      string.append("<="); break;
                case GREATER:   string.append(">"); break;
                case GREATER_EQUALS:   string.append(">="); break;
                case EQUALS:    string.append("="); break;
                default:        string.append("<"); break;
            }

            // Uses the default locale, so the decimal separator may differ by device; GREATER with
            // 1500 gives "Distance > 1500.00".
            string.append(String.format(" %.2f", value));

            return string.toString();
        }
    }

    public static class NameFilter extends GeoItemFilter {
        private String nameFilter;

        public NameFilter(String nameFilter){
            // The text is lowercased once here, so each test lowercases only the item's name for a
            // case-insensitive substring match.
            this.nameFilter = nameFilter.toLowerCase();
        }

        @Override
        public boolean passesFilter(GeoItem item){
            switch (item.getType()){
                case GeoItem.TYPE_PATH:

                    // An empty filter lets every path pass without reading its name.
                    if(!nameFilter.equals("")){

                        return ((Path) item).getName().toLowerCase().contains(nameFilter);
                    }
                    else
                        return true;

                case GeoItem.TYPE_WAYPOINT:

                    if(!nameFilter.equals("")){

                        return ((Waypoint) item).getName().toLowerCase().contains(nameFilter);
                    }
                    else
                        return true;
            }
            return true;
        }

        public String getNameFilter() {
            return nameFilter;
        }

        /**
         * Lowercased as in the constructor, so matching stays case-insensitive.
         */
        public void setNameFilter(String name) {
            this.nameFilter = name.toLowerCase();
        }

        @Override
        public String toString(){
            // The label is the lowercased filter text, which is empty for an empty filter.
            return nameFilter;
        }
    }

    public static class AreaFilter extends GeoItemFilter {
        private int comparison;
        private double value;

        public AreaFilter(int comparison, double value){
            this.comparison = comparison;
            this.value = value;
        }

        @Override
        public boolean passesFilter(GeoItem item){
            switch (item.getType()) {
                case GeoItem.TYPE_PATH:

                    Path path = (Path) item;

                    // A path that is not a polygon passes whatever its area.
                    if(!path.isPolygon())
                        return true;

                    switch (comparison){
                        case LESS:      return path.getArea() < value;
                        case LESS_EQUALS:      return path.getArea() <= value;
                        case GREATER:   return path.getArea() > value;
                        case GREATER_EQUALS:   return path.getArea() >= value;
                        case EQUALS:    return path.getArea() == value;
                        default:        return path.getArea() < value;
                    }
            }
            return true;
        }

        public int getComparison() {
            return comparison;
        }

        public double getValue() {
            return value;
        }

        @Override
        public String toString(){
            StringBuilder string = new StringBuilder();
            string.append("Area ");

            switch (comparison){
                case LESS:      string.append("<"); break;
                case LESS_EQUALS:      string.append("<="); break;
                case GREATER:   string.append(">"); break;
                case GREATER_EQUALS:   string.append(">="); break;
                case EQUALS:    string.append("="); break;
                default:        string.append("<"); break;
            }

            string.append(String.format(" %.2f", value));

            return string.toString();
        }
    }
}
