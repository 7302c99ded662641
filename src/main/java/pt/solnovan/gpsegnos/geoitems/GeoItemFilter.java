/*
 * Defines the predicates that decide whether a GeoItem stays visible in a list. The base class
 * passes everything, and its nested subclasses each test one property: tags on waypoints, a
 * case-insensitive name match on waypoints and paths, polygon-or-not on paths, and a numeric
 * comparison of path distance or polygon area. Items of a type a subclass does not handle always
 * pass, so several filters can be checked one after another without excluding unrelated items. The
 * int constants select the comparison used by the distance and area filters, and each toString
 * gives a short label for the active filter.
 */
package pt.solnovan.gpsegnos.geoitems;

import java.util.List;

import pt.solnovan.gpsegnos.data.GeoItem;
import pt.solnovan.gpsegnos.data.Path;
import pt.solnovan.gpsegnos.data.Waypoint;

/**
 * Base filter that passes every item; each nested subclass narrows it. Only nested classes can
 * extend it because the constructor is private.
 */
public class GeoItemFilter {

	/**
	 * Comparison codes shared by DistanceFilter and AreaFilter; any other value is treated as LESS
	 * by their default branches.
	 */
	public static final int LESS = 0;
	public static final int GREATER = 1;
	public static final int LESS_EQUALS = 2;
	public static final int GREATER_EQUALS = 3;
	public static final int EQUALS = 4;

	private GeoItemFilter(){}
	public boolean passesFilter(GeoItem item){return true;}

	@Override
	public String toString()
	{
		return "Empty Filter";
	}

	public static class TagFilter extends GeoItemFilter
	{
		private List<String> tags;

		public TagFilter(List<String> tags){
			this.tags = tags;
		}

		/**
		 * A waypoint passes if it has at least one of the listed tags. With an empty tag list the
		 * loop never runs, so every waypoint fails while other item types still pass.
		 */
		@Override
		public boolean passesFilter(GeoItem item) {
			// Only waypoints carry tags
			if ( item.getType() != GeoItem.TYPE_WAYPOINT )
				return true;

			Waypoint wpt = (Waypoint)item;
			for ( String tag: tags ) {
				if ( wpt.getTags().contains(tag) )
					return true;
			}
			return false;
		}

		@Override
		public String toString()
		{
			// Joins the tags with ", " and puts no separator after the last one, e.g. [a, b] gives
			// "Tags(a, b)" and an empty list gives "Tags()".
			StringBuilder sb = new StringBuilder();
			sb.append("Tags(");

			int i = 0;
			while ( i < tags.size() ) {
				sb.append(tags.get(i));

				i++;
				if ( i < tags.size() )
					sb.append(", ");
			}
			sb.append(")");

			return sb.toString();
		}

		public List<String> getTags(){ return tags; }
	}

	public static class NameFilter extends GeoItemFilter
	{
		private String nameFilter;

		public NameFilter(String nameFilter){
			// The filter text is lowercased once here, and names are lowercased in passesFilter,
			// so matching ignores case: "Lis" matches "Lisboa Norte". A null argument throws
			// NullPointerException.
			this.nameFilter = nameFilter.toLowerCase();
		}

		@Override
		public boolean passesFilter(GeoItem item) {
			int type = item.getType();

			// Type 0 is cast to Waypoint and type 1 to Path. An empty filter lets both through,
			// and any other type falls through to the final return true.
			switch ( type )
			{
				// Waypoint
				case 0:
				{
					if ( !nameFilter.equals("") )
					{
						Waypoint wp = (Waypoint) item;
						return (wp.getName().toLowerCase().contains( nameFilter ));
					}
					else
						return true;
				}

				// Path
				case 1:
				{
					if ( !nameFilter.equals("") )
					{
						Path p = (Path) item;
						return (p.getName().toLowerCase().contains( nameFilter ));
					}
					else
						return true;
				}
			}

			return true;
		}

		public String getNameFilter() {
			return nameFilter;
		}

		public void setNameFilter(String nameFilter)
		{ this.nameFilter = nameFilter.toLowerCase(); }

		@Override
		public String toString()
		{ return this.nameFilter; }

	}


	public static class PathFilter extends GeoItemFilter
	{
		private boolean showPolygonsOnly;

		public PathFilter(boolean showPolygonsOnly ){
			this.showPolygonsOnly = showPolygonsOnly;
		}

		@Override
		public boolean passesFilter(GeoItem item) {
			if ( item.getType() != GeoItem.TYPE_PATH )
				return true;

			Path p = (Path) item;
			// A path passes only when its polygon flag equals the setting, so false keeps only
			// non-polygon paths rather than showing all of them.
			if ( p.isPolygon() != showPolygonsOnly )
				return false;

			return true;
		}

		public boolean isShowPolygonsOnly(){return showPolygonsOnly; }

		@Override
		public String toString()
		{
			if ( showPolygonsOnly )
				return "Polygons Only";
			else
				return "Paths Only";
		}
	}

	public static class DistanceFilter extends GeoItemFilter
	{

		private int comparison = 0;
		private double value = 0;

		public DistanceFilter(int comparison, double value ){
			this.comparison = comparison;
			this.value = value;
		}

		@Override
		public boolean passesFilter(GeoItem item) {
			// Non-path items pass. For example GREATER with value 5 keeps a path of distance 7.2
			// and drops one of 3.0.
			if ( item.getType() != GeoItem.TYPE_PATH )
				return true;

			Path p = (Path) item;

			switch ( comparison )
			{
				case GREATER:
					return (p.getDistance() > value );

				case LESS_EQUALS:
					return (p.getDistance() <= value );

				case GREATER_EQUALS:
					return (p.getDistance() >= value );

				case EQUALS:
					return (p.getDistance() == value );

				case LESS:
				default:
					return (p.getDistance() < value );
			}

		}

		@Override
		public String toString()
		{
			StringBuilder strb = new StringBuilder();
			strb.append("Distance ");
			// The symbol chosen here mirrors the branch used in passesFilter, so the label matches
			// the test.
			switch ( comparison )
			{
				case GREATER:
					strb.append(">");
					break;

				case GREATER_EQUALS:
					strb.append(">=");
					break;

				case LESS_EQUALS:
					strb.append("<=");
					break;

				case EQUALS:
					strb.append("=");
					break;

				case LESS:
				default:
					strb.append("<");
					break;
			}

			// The value is formatted with two decimals in the default locale, e.g. GREATER with 5
			// gives "Distance > 5.00".
			strb.append( String.format(" %.2f", value) );

			return strb.toString();
		}

		public int getComparison(){ return comparison; }
		public double getValue() { return value;}
	}


	public static class AreaFilter extends GeoItemFilter
	{
		private int comparison = 0;
		private double value = 0;

		public AreaFilter(int comparison, double value ){
			this.comparison = comparison;
			this.value = value;
		}

		@Override
		public boolean passesFilter(GeoItem item) {
			if ( item.getType() != GeoItem.TYPE_PATH )
				return true;

			Path p = (Path) item;

			// Open paths pass without any area check, so this filter narrows polygons only.
			if ( !p.isPolygon() )
				return true;

			switch ( comparison )
			{
				case GREATER:
					return (p.getArea() > value );

				case LESS_EQUALS:
					return (p.getArea() <= value );

				case GREATER_EQUALS:
					return (p.getArea() >= value );

				case EQUALS:
					return (p.getArea() == value );

				case LESS:
				default:
					return (p.getArea() < value );
			}
		}

		@Override
		public String toString()
		{
			StringBuilder strb = new StringBuilder();
			strb.append("Area ");
			switch ( comparison )
			{
				case GREATER:
					strb.append(">");
					break;

				case GREATER_EQUALS:
					strb.append(">=");
					break;

				case LESS_EQUALS:
					strb.append("<=");
					break;

				case EQUALS:
					strb.append("=");
					break;

				case LESS:
				default:
					strb.append("<");
					break;
			}

			strb.append( String.format(" %.2f", value) );

			return strb.toString();
		}

		public int getComparison(){ return comparison; }
		public double getValue() { return value;}
	}
}
