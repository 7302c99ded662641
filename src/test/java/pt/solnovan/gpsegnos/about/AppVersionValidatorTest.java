/*
 * Checks that each licence kind in AppVersionValidator goes through the one isValidLicense check
 * with a text of its own, and that an arbitrary licence string is refused for every kind. The
 * first test overrides only the check, to record the text it receives, while the kind methods run
 * as written. The second test runs the real check.
 */
package pt.solnovan.gpsegnos.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/**
 * Premium, Map and Full licences are checked by the one licence check; no key is made here.
 */
public class AppVersionValidatorTest {

    private static final String EMAIL = "user@mail.example";

    @Test
    public void eachKindAsksTheCheckForItsOwnText() {
        // A licence passes the check only for the one text it was issued for, so three distinct
        // texts mean a licence of one kind fails the other kinds' checks.
        final Set<String> asked = new HashSet<>();
        AppVersionValidator v = new AppVersionValidator() {
            @Override
            boolean isValidLicense(String licenseKey, String text) {
                asked.add(text);
                return false;
            }
        };
        v.isValidPremiumLicense("licence", EMAIL);
        v.isValidMapLicense("licence", EMAIL);
        v.isValidFullLicense("licence", EMAIL);
        // A set drops duplicates, so a size of 3 after three calls shows that no two kinds passed
        // the same text.
        assertEquals(3, asked.size());
    }

    @Test
    public void randomLicenceIsRefused() {
        AppVersionValidator v = new AppVersionValidator();
        String licence = "cmFuZG9tIGxpY2VuY2UgdGV4dCAxMjM0NTY=";
        assertFalse(v.isValidPremiumLicense(licence, EMAIL));
        assertFalse(v.isValidMapLicense(licence, EMAIL));
        assertFalse(v.isValidFullLicense(licence, EMAIL));
    }
}
