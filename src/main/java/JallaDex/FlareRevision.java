/*
 * Parses a dotted revision string into product, major, platform and minor numbers, then picks the
 * lower or higher of two revisions. Each field stays -1 when the string is null or does not match,
 * and lesser() and greater() read a negative platform as that unparsed state.
 */
package JallaDex;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FlareRevision {

    private int product = -1;
    private int major = -1;
    private int minor = -1;
    private int platform = -1;

    public int getProduct() {
        return product;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    public int getPlatform() {
        return platform;
    }

    public FlareRevision(String fr) {
        Pattern fr_pattern;
        Matcher fr_match;

        // For "1.2.3.4.5" this gives product 1, major 2, platform 3 and minor 5, since the last
        // group is always the final number. A group too big for an int makes parseInt throw
        // NumberFormatException.
        fr_pattern = Pattern.compile("\\A(\\d+)\\.(\\d+)\\.(\\d+)\\.[\\d.]*\\.(\\d+)\\Z");

        if (fr != null) {
            fr_match = fr_pattern.matcher(fr);
            if (fr_match.matches()) {
                product = Integer.parseInt(fr_match.group(1));
                major = Integer.parseInt(fr_match.group(2));
                platform = Integer.parseInt(fr_match.group(3));
                minor = Integer.parseInt(fr_match.group(4));
            }
        }
    }

    //
    // Return the "lesser" of two Flare versions
    //
    public FlareRevision lesser(FlareRevision fr) {
        // If both are unparsed, fr is returned. Only major, then minor, are compared, and a full
        // tie returns this.
        if (platform < 0) {
            return fr;
        }
        if (fr.platform < 0) {
            return this;
        }
        if (this.major < fr.major) {
            return this;
        }
        if (this.major > fr.major) {
            return fr;
        }
        if (this.minor < fr.minor) {
            return this;
        }
        if (this.minor > fr.minor) {
            return fr;
        }
        return this;
    }

    //
    // Return the "greater" of two Flare versions
    //
    public FlareRevision greater(FlareRevision fr) {
        // Same as lesser() with the comparisons reversed.
        if (platform < 0) {
            return fr;
        }
        if (fr.platform < 0) {
            return this;
        }
        if (this.major > fr.major) {
            return this;
        }
        if (this.major < fr.major) {
            return fr;
        }
        if (this.minor > fr.minor) {
            return this;
        }
        if (this.minor < fr.minor) {
            return fr;
        }
        return this;
    }
}
