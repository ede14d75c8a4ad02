package JallaDex;

import CAP.CapSp;

public class JalladexFlareTest extends JalladexTest {
    /**
     * A major of 0 or less, or a minor range with min above max, turns the release filter off.
     */
    private int major = -1;
    private int min_minor = 0;
    private int max_minor = -1;

    public void setFilterRelease(int major, int min_minor, int max_minor) {
        this.major = major;
        this.min_minor = min_minor;
        this.max_minor = max_minor;
    }

    // Returns match or not based on specific attributes
    public int Evaluate(Object object) {
        // The default always returns NO_RESULT.
        return NO_RESULT;
    }

    public int Check(FlareRevision rev, String what, Object object) {
        return Check(rev, what, object, true);
    }

    public int Check(FlareRevision rev, String what, Object object, boolean report) {
        int match;
        CapSp sp;
        String revision;
        FlareRevision sp_rev;

        if (!(object instanceof CapSp)) return NO_RESULT;

        // Filter based on parent class
        if ((match=resultPromote(NO_RESULT, super.Check(rev, what, object, false)))==NO_PROBLEM_FOUND) return match;

        // Evaluate to see if stop sign was reached
        if ((match=resultPromote(match, Evaluate(object)))==NO_PROBLEM_FOUND) return match;

        // We have a SP object...
        sp = (CapSp)object;
        revision = sp.getRevision();

        // An SP with no revision returns NO_RESULT and is not reported.
        if (revision==null) return NO_RESULT;

        sp_rev = new FlareRevision(revision);

        // A revision with platform 0 or less, or product below 2, is excluded.
        if (sp_rev.getPlatform()<=0) return NO_PROBLEM_FOUND;
        if (sp_rev.getProduct()<2) return NO_PROBLEM_FOUND;

        // For example, (3, 2, 4) promotes SPs at major 3 with minor 2 through 4. Others are still
        // reported with the result unchanged.
        if (major>0&&min_minor<=max_minor) {
            if (sp_rev.getMajor()==major&&sp_rev.getMinor()>=min_minor&&sp_rev.getMinor()<=max_minor) {
                match = resultPromote(match, HAS_PROBLEM);
            }
        }

        if (report) Report(match, sp);

        return match;
    }

    /**
     * This flag is static, so the SP header is set once per run.
     */
    private static boolean flare_header_printed = false;

    public void Report(int result, CapSp sp) {
        if (!flare_header_printed) {
            setHeader("SP                   Version              Serial Number  Notes");
            flare_header_printed = true;
        }

        Report(result, null, "SP"+String.valueOf(sp.getSpId()), -1, "", sp.getRevision(),
            "", sp.getSpSerialNumber());
    }
}
