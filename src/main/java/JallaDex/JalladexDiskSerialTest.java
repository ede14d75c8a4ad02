/*
 * Marks a CapDisk as HAS_PROBLEM when its serial number appears in one of the configured serial
 * groups. The disk must first get past every disk filter of the parent test. A non-disk object
 * gives NO_RESULT, and a NO_PROBLEM_FOUND from the parent check or from Evaluate ends the check
 * early.
 */
package JallaDex;

import CAP.CapDisk;

import java.util.ArrayList;

public class JalladexDiskSerialTest extends JalladexDiskTest {
    /**
     * Stays null until the first setFilterSerial call, and while null the serial search is
     * skipped.
     */
    private ArrayList<String[]> serials = null;

    /**
     * Each call adds one whole group, and groups accumulate in the order they are set.
     */
    public void setFilterSerial(String[] serial) {
        if (serials==null) serials = new ArrayList<String[]>();
        serials.add(serial);
    }

    public int Check(FlareRevision rev, String what, Object object) {
        return Check(rev, what, object, true);
    }

    public int Check(FlareRevision rev, String what, Object object, boolean report) {
        int match;
        CapDisk disk;
        String serial;

        if (!(object instanceof CapDisk)) return NO_RESULT;

        // The parent runs with report false, so only this class prints a row for the disk.
        if ((match=resultPromote(NO_RESULT, super.Check(rev, what, object, false)))==NO_PROBLEM_FOUND) return match;
        if ((match=resultPromote(match, Evaluate(object)))==NO_PROBLEM_FOUND) return match;

        disk = (CapDisk)object;
        serial = disk.getSerialNumber();

        if (serials!=null) {
            // Groups are tried in order. The first group holding the serial promotes the result to
            // HAS_PROBLEM, reports and returns, so later groups are never checked.
            for (int i=0, nserials=serials.size(); i<nserials; i++) {
                if (Util.inList(serial, serials.get(i))) {
                    match = resultPromote(match, HAS_PROBLEM);
                    if (report) Report(match, disk);
                    return match;
                }
            }
        }

        // If no group holds the serial, or no group was set, the parent's result comes back
        // without a report.
        return match;
    }
}
