/*
 * Pairs each constant with the provider text set on Locations the app creates;
 * ResponseParserEnterprise builds its provider strings from the text of ENTERPRISE.
 */
package pt.solnovan.gpsegnos.data;

/**
 * Location providers of the app's own points. The name is the Location's provider text;
 * enterprise imports use "EnterpriseImported", which contains ENTERPRISE's name.
 */
public enum Provider {
    ENTERPRISE("Enterprise"), MANUAL("Manual");

    private final String name;

    Provider(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
