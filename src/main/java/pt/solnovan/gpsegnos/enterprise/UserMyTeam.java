/*
 * Immutable pair of a team member's email and role, filled once in the constructor and shown by
 * UserOfMyTeamAdapter.
 */
package pt.solnovan.gpsegnos.enterprise;

/**
 * One member of the user's team, as listed by GET users/my_team.
 */
public class UserMyTeam {
    private final String email;
    private final String role;

    public UserMyTeam(String email, String role) {
        this.email = email;
        this.role = role;
    }

    public String getEmail() {
        return email;
    }

    public String getRole() {
        return role;
    }
}
