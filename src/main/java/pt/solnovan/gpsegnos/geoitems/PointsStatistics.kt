package pt.solnovan.gpsegnos.geoitems

import android.location.Location
import android.util.Log

import net.sf.geographiclib.Geodesic
import net.sf.geographiclib.PolygonArea

import pt.solnovan.gpsegnos.data.SortType
import pt.solnovan.gpsegnos.data.StringTable
import pt.solnovan.gpsegnos.data.Waypoint

import java.util.Collections

import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

class PointsStatistics(
    var waypointList: List<Waypoint>,
    private var sortType: SortType,
    private var lastLocation: Location?
) {

    init {
        // Sorting happens once, at construction, so distance, duration, area, perimeter and
        // midpoint all see the sorted order. Reassigning waypointList later does not re-sort it.
        sortListOfWaypoints()
    }

    companion object {
        private val encodedStrings = shortArrayOf(2776, 2791, 2785, 2790, 2812, 2811, 2779, 2812, 2793, 2812, 2785, 2811, 2812,
            2785, 2795, 2811, 2597, 2580, 2579, 2560, 2581, 2568, 2574, 2575, 2625, 2568, 2575, 2625, 2578, 2564, 2562,
            2574, 2575, 2565, 2651, 2625, 465, 454, 474, 479, 471, 496, 448, 453, 487, 449, 466, 464, 472, 480, 455,
            449, 474, 477, 468, 393, 403, 1608, 1614, 1621, 1612, 1640, 1614, 1629, 1631, 1623, 2459, 2476, 2495, 2472,
            2491, 2493, 2495, 2554, 2441, 2474, 2495, 2495, 2494, 2528, 2554, 2029, 2039, 2020, 2043, 1982, 2034, 2039,
            2029, 2026, 1956, 1982, 2763, 972, 2723, 2735, 761, 1760, 1252, 1256)

        private val TAG = StringTable.decode(encodedStrings, 0, 16, 2696)
    }

    fun isEmpty() = if (waypointList.isEmpty()) true else false
    fun getSize() = waypointList.size

    // Sorts the given list in place
    private fun sortListOfWaypoints(){
        when(sortType){
            // Collections.sort reorders the list object it was given, so the caller sees the new
            // order too.
            SortType.BY_DATE             -> Collections.sort(waypointList, compareBy<Waypoint> { it.location.time })
            SortType.BY_NAME             -> Collections.sort(waypointList, compareBy<Waypoint> {it.name})
            // BY_PROXIMITY needs a non-null lastLocation, or the !! throws. The distance is
            // recomputed on every comparison.
            SortType.BY_PROXIMITY        -> Collections.sort(waypointList, compareBy<Waypoint> {lastLocation!!.distanceTo(it.location).toDouble()})
            else -> {}
        }
    }

    fun calculateTotalDistance(): Double = if (isEmpty()) 0.0
                                           else{
                                                var totalDistanceInMeters : Double = 0.0
                                                for (i in 0 until waypointList.size)
                                                    // This sums consecutive legs in list order, so three
                                                    // points give two legs and a single point gives 0.0.
                                                    // A different sort order gives a different total.
                                                    if (i >= 1) totalDistanceInMeters += waypointList[i].location.distanceTo(waypointList[i-1].location)
                                                totalDistanceInMeters
                                                }

    /**
     * Obtains the difference in Time between the first and last waypoints in the list [waypointList], this way we get the duration of the walk.
     * This calculation only makes sense if the list was created sequentially, picking up waypoints along the walk.
     * @return If the list size is smaller than 2 returns 0.0, otherwise returns the difference (float)
     */
    fun calculateDuration(): Float{
        val listSize  = waypointList.size
        Log.d(TAG, StringTable.decode(encodedStrings, 81, 11, 1950) +listSize)
        // Location.time is in milliseconds, so this is last minus first in ms. It is negative when
        // the list is not in chronological order.
        return if (listSize >= 2)
                ( waypointList[listSize-1].location.time - waypointList[0].location.time).toFloat()
               else
                    0.0f
    }

    /**
     * We can calculate the Average speed now as we have Total Distance and the duration
     */
    fun calculateAverageSpeed(): Double{
        // We need these information to calculate the Average speed
        val totalDistanceInMeters = calculateTotalDistance()
        // Milliseconds become seconds, so the result is in m/s. For example, 1500 m over 600000 ms
        // is 600 s, giving 2.5 m/s.
        val timeInSec             = calculateDuration()/1000
        Log.d(TAG,StringTable.decode(encodedStrings, 16, 20, 2657)+timeInSec)
        Log.d(StringTable.decode(encodedStrings, 57, 9, 1596),StringTable.decode(encodedStrings, 36, 21, 435)+waypointList)
        val averageSpeed = if (timeInSec == 0.0f) 0.0 else totalDistanceInMeters/timeInSec
        Log.d(TAG,StringTable.decode(encodedStrings, 66, 15, 2522)+averageSpeed)
        return averageSpeed
        }


    /**
     * Returns the Average Accuracy of [waypointList]. It adds the Accuracies and divides by the number of accuracies added.
     * Accuracies equal to 0.0f are not considered.
     */
    fun getAverageAccuracy(): Float{
        var weShouldDivideByThis = 0
        var totalAccuracy = 0.0f
        if (!isEmpty()){
            for (i in 0 until waypointList.size){
                // A zero accuracy counts as unknown and is skipped. If every accuracy is zero, the
                // result stays 0.0.
                if (waypointList[i].location.accuracy   != 0.0f){
                    totalAccuracy+=waypointList[i].location.accuracy
                    weShouldDivideByThis++
                }
            }
            // Now we should assign the calculate accuracy accordingly (we try to ignore cases of 0 elements)
            if (weShouldDivideByThis != 0)
                totalAccuracy =  (totalAccuracy / weShouldDivideByThis)

        }
        return totalAccuracy
        }


    /**
     * Returns the Average Altitude of [waypointList]. It adds the altitudes and divides by the number of altitudes
     * considered. Altitudes equal to 0.0 are not considered.
     */
    fun getAverageAltitute(): Double {
        var weShouldDivideByThis = 0
        var totalAltitude        = 0.0
        if (!isEmpty()){
            for (i in 0 until waypointList.size){
                // A zero altitude is skipped as unknown, so a point really at 0.0 m is excluded
                // too. If every altitude is zero, the result is 0.0.
                if (waypointList[i].location.altitude   != 0.0){
                    totalAltitude+=waypointList[i].location.altitude
                    weShouldDivideByThis++
                }
            }
            // Now we should assign the calculate Altitude accordingly (we try to ignore cases of 0 elements)
            if (weShouldDivideByThis != 0)
                totalAltitude = (totalAltitude / weShouldDivideByThis)
        }
        return totalAltitude
    }

    fun getTagsList(): String{
        var tagsString = ""

        if (!isEmpty()){

            val stringTagsMap = HashMap<String,Int>()

            for (i in 0 until waypointList.size){
                val currentEntryTags = waypointList[i].tags
                if (currentEntryTags.isNotEmpty()) {
                    // While the map is still empty, every tag of this waypoint is set to 1
                    if (stringTagsMap.isEmpty())
                        // Only for the first waypoint that has tags, each distinct tag is set to
                        // 1, however many times it repeats there. Later waypoints add 1 per
                        // occurrence.
                        currentEntryTags.forEach { tag -> stringTagsMap[tag] = 1 }
                    else
                        currentEntryTags.forEach {tag ->
                            stringTagsMap[tag] = (stringTagsMap[tag] ?: 0) + 1
                        }
                }
            }

            // HashMap iteration order is unspecified, so the order of entries in the returned
            // string is not fixed. Only the first entry lacks the leading two-character separator.
            stringTagsMap.entries.forEachIndexed{index,itMap ->
                val suffix = StringTable.decode(encodedStrings, 96, 1, 720)
                val separator = StringTable.decode(encodedStrings, 97, 1, 1736)
                if (index == 0)
                    tagsString +=   "${itMap.key}$separator${itMap.value}$suffix"
                else
                    tagsString +=   "${StringTable.decode(encodedStrings, 98, 2, 1224)}${itMap.key}$separator${itMap.value}$suffix"
            }



        }
        return tagsString
    }

    fun getProvidersList(): String{
        var providersString = ""
        if (!isEmpty()){
            val providersMap = HashMap<String,Int>()
            // Looping through waypoints
            for (i in 0 until waypointList.size){
                val provider = waypointList[i].location.provider
                // Null or empty providers are not counted. Waypoints without a provider are absent
                // from the string.
                if (!provider.isNullOrEmpty())
                    providersMap[provider] = (providersMap[provider] ?: 0) + 1
            }
            providersMap.entries.forEachIndexed{index,itMap ->
                val suffix = StringTable.decode(encodedStrings, 92, 1, 2786)
                val separator = StringTable.decode(encodedStrings, 93, 1, 996)
                if (index == 0)
                    providersString +=   "${itMap.key}$separator${itMap.value}$suffix"
                else
                    providersString +=   "${StringTable.decode(encodedStrings, 94, 2, 2703)}${itMap.key}$separator${itMap.value}$suffix"
            }
        }
        return providersString
    }

    /**
     * Note that this method, if the list is empty, will return a negative value (-1.0)
     */
    fun calculateArea() : Double{
        // -1.0 marks an empty list, so it stays distinct from a genuine zero area.
        return if (isEmpty()) -1.0
        else {
                var areaAux      =  0.0
                // false means a closed polygon rather than a polyline. Vertices follow list order,
                // so the sort order shapes the polygon.
                val polygonAreaAux   = PolygonArea(Geodesic.WGS84,false)
                for (i in 0 until waypointList.size)
                    polygonAreaAux.AddPoint(waypointList[i].location.latitude,waypointList[i].location.longitude)
                polygonAreaAux.Compute().also {
                    // GeographicLib signs the area by traversal direction, clockwise giving a
                    // negative value. Taking the magnitude gives square metres either way.
                    areaAux =   if (it.area < 0.0) it.area * (-1.0)
                                else it.area
                }
                return areaAux
            }
    }



    fun calculatePerimeter() : Double= if (isEmpty()) -1.0
                                        else{
                                        val polygonAreaAux = PolygonArea(Geodesic.WGS84,false)
                                        for (i in 0 until waypointList.size)
                                            polygonAreaAux.AddPoint(waypointList[i].location.latitude,waypointList[i].location.longitude)

                                        // As a polygon, this includes the closing edge from the
                                        // last point back to the first, in metres.
                                        val perimeterAux = polygonAreaAux.Compute().perimeter

                                       if (perimeterAux < 0.0) -1.0
                                       else perimeterAux
                                        }

    /**
     * This is a simple way of calculate the centroid of a poligon, averaging the latitudes and longitudes
     */
     fun calculateCenterSimpleMethod(): MutableList<Double>? {
        val centerList = mutableListOf<Double>()
        // The result is null for an empty list, otherwise [latitude, longitude] in degrees.
        return if (isEmpty()) null
               else {
                   var totalLat = 0.0
                   var totalLng = 0.0
                   for (i in 0 until waypointList.size){
                       totalLat += waypointList[i].location.latitude
                       totalLng += waypointList[i].location.longitude
                    }
                   centerList.add((totalLat / waypointList.size))
                   centerList.add((totalLng / waypointList.size))
                   centerList
                   }
        }

    /**
     * This other method can be used to find the Geographical mid point, averaging the coordinates 3D
     * after converting then in cartesian space.
     */
    fun calculateGeoMidPoint() : MutableList<Double>?{
        val midPoint = mutableListOf<Double>()

        return if (isEmpty()) null
               else {
                     var totalit  = 0.0
                        var totalln  = 0.0
                        var totalitc = 0.0
                        var counter  = 0.0
                        // 360º = 2*PI radians
                        val convertoToRad = PI/180.0
                        for (i in 0 until waypointList.size){
                            val latAux = waypointList[i].location.latitude * convertoToRad
                            val lonAux = waypointList[i].location.longitude * convertoToRad
                            // Each point becomes a unit vector on the sphere, and the vectors are
                            // averaged.
                            totalit    += cos(latAux) * cos(lonAux)
                            totalln    += cos(latAux) * sin(lonAux)
                            totalitc   += sin(latAux)
                            counter++
                        }
                     totalit /= counter
                     totalln /= counter
                     totalitc /= counter
                     // Latitude is the angle of the averaged vector above the equatorial plane.
                     // For example, (0,0) and (0,90) average to x=0.5, y=0.5, z=0, which gives
                     // latitude 0 and longitude 45.
                     val centralIt     = atan2(totalitc, sqrt(totalit * totalit + totalln * totalln))
                     val centralLn     = atan2(totalln, totalit)
                     // Converted into degrees
                     val centralLatGeo = 180*centralIt/PI
                     val centralLngGeo = 180 * centralLn / PI
                     midPoint.add(centralLatGeo)
                     midPoint.add(centralLngGeo)
                     midPoint
                   }
    }
}
