package pt.solnovan.gpsegnos.data;

import java.util.Date;

/**
 * Holds a survey's schedule and ownership ids, plus display names and counts that are filled in
 * separately through setters.
 */
public class Survey {

    public Survey() {
    }

    /**
     * Leaves ownerName, teamName and themeName null and both counts at -1; those are only set
     * through their own setters.
     */
    public Survey(int id, String name, Date startDate, Date endDate, boolean active, int recommendedThemeId, int ownerId, int teamId) {


        this.id = id;
        this.name = name;
        this.startDate = startDate;
        this.endDate = endDate;
        this.active = active;
        this.recommendedThemeId = recommendedThemeId;
        this.ownerId = ownerId;
        this.teamId = teamId;

    }

    /**
     * Checks if a date lies between the Survey's start and end dates.
     * If there is no end date, it only checks if the given date is equal or newer than the Survey's start date.
     *
     * @param date some Date (day, month, year, hour)
     * @return true if the Survey is active in that date, false otherwise
     */
    public boolean isBetweenTimeframe(Date date) {

        // With no end date the survey is open-ended: any time at or after the start counts.
        if (endDate == null) {
            return !(date.getTime() < getStartDate().getTime());
        } else {
            // Both bounds are inclusive, so a date equal to the start or the end returns true.
            // startDate and date must be non-null.
            return !(date.getTime() < getStartDate().getTime() || date.getTime() > getEndDate().getTime());
        }
    }


    /**
     * Checks if a date lies between the Survey's start and end dates.
     * If there is no end date, it only checks if the given date is equal or newer than the Survey's start date.
     *
     * @param timestamp the timestamp in milliseconds
     * @return true if the Survey is active in that date, false otherwise
     */
    public boolean isBetweenTimeframe(long timestamp) {

        // Same result as the Date overload; timestamp is milliseconds since the epoch.
        Date d = new Date(timestamp);
        return isBetweenTimeframe(d);
    }


    public Date getEndDate() {
        return endDate;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getNumberOfPaths() {
        return numberOfPaths;
    }

    public int getNumberOfWpts() {
        return numberOfWpts;
    }

    public int getOwnerId() {
        return ownerId;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public int getRecommendedThemeId() {
        return recommendedThemeId;
    }

    public Date getStartDate() {
        return startDate;
    }

    public int getTeamId() {
        return teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public String getThemeName() {
        return themeName;
    }

    public boolean hasEndDate() {
        return endDate != null;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumberOfPaths(int numberOfPaths) {
        this.numberOfPaths = numberOfPaths;
    }

    public void setNumberOfWpts(int numberOfWpts) {
        this.numberOfWpts = numberOfWpts;
    }

    public void setOwnerId(int ownerId) {
        this.ownerId = ownerId;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setRecommendedThemeId(int recommendedThemeId) {
        this.recommendedThemeId = recommendedThemeId;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    /**
     * Changes the same fields as the full constructor; id, the counts and the display names keep
     * their values.
     */
    public void update(String name, Date startDate, Date endDate, boolean active, int recommendedThemeId, int ownerId, int teamId) {
        this.name = name;
        this.startDate = startDate;
        this.endDate = endDate;
        this.active = active;
        this.recommendedThemeId = recommendedThemeId;
        this.ownerId = ownerId;
        this.teamId = teamId;
    }

    private String ownerName;
    private String teamName;
    private String themeName;

    private int id;
    private String name;
    private Date startDate;
    private Date endDate;
    private boolean active;
    private int recommendedThemeId;
    /**
     * Both counts stay -1 until their setters are called, which keeps -1 distinct from a counted
     * 0.
     */
    private int numberOfWpts = -1;
    private int numberOfPaths = -1;
    private int ownerId;
    private int teamId;
}
