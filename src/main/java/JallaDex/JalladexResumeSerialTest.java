/*
 * Marks a CapCrusResume as HAS_PROBLEM when its vendor serial number, or failing that its EMC
 * serial number, appears in one of the configured groups. The resume must first get past the
 * parent resume filters: EMC part, vendor pattern and fixing firmware. Each setter call adds one
 * group to its list, and a list that was never set skips its search.
 */
package JallaDex;

import CAP.CapCrusResume;

import java.util.ArrayList;

public class JalladexResumeSerialTest extends JalladexResumeTest {

    /**
     * Both lists stay null until their setter is first called.
     */
    private ArrayList<String[]> serials = null;
    private ArrayList<String[]> emcserials = null;

    public void setFilterSerial(String[] serial) {
	if (serials==null) serials = new ArrayList<String[]>();
	serials.add(serial);
    }

    public void setFilterEMCSerial(String[] serial) {
	if (emcserials==null) emcserials = new ArrayList<String[]>();
	emcserials.add(serial);
    }

    public int Check(FlareRevision rev, String what, Object object) {
	return Check(rev, what, object, true);
    }

    public int Check(FlareRevision rev, String what, Object object, boolean report) {
	int match;
	CapCrusResume resume;
	String serial;

	// Only resume objects are judged, and any other object gives NO_RESULT.
	if (!(object instanceof CapCrusResume)) return NO_RESULT;

	// The parent runs without reporting, so a row is printed only when a serial group matches
	// here.
	if ((match=resultPromote(NO_RESULT, super.Check(rev, what, object, false)))==NO_PROBLEM_FOUND) {
JallaDex_2.debug("JalladexResumeSerialTest", "Excluded by super.Check()");
	    return match;
	}

	if ((match=resultPromote(match, Evaluate(object)))==NO_PROBLEM_FOUND) {
JallaDex_2.debug("JalladexResumeSerialTest", "Excluded by Evaluate()");
	    return match;
	}

	resume = (CapCrusResume)object;

	// Vendor serial groups are searched before EMC serial groups. The first hit promotes the
	// result to HAS_PROBLEM, reports and returns.
	if (serials!=null) {
	    serial = resume.getVendorSerialNum();

	    for (int i=0, nserials=serials.size(); i<nserials; i++) {
		if (Util.inList(serial, serials.get(i))) {
JallaDex_2.debug("JalladexResumeSerial", "Found in vendor serial number list");
		    match = resultPromote(match, HAS_PROBLEM);
		    if (report) Report(match, resume);
		    return match;
		}
	    }
	}

	if (emcserials!=null) {
	    // This search is reached only when the vendor serial search found nothing or was not
	    // configured.
	    serial = resume.getEMCSerialNum();

	    for (int i=0, nserials=emcserials.size(); i<nserials; i++) {
	    if (Util.inList(serial, emcserials.get(i))) {
JallaDex_2.debug("JalladexResumeSerial", "Found in EMC serial number list");
	            match = resultPromote(match, HAS_PROBLEM);
		    if (report) Report(match, resume);
		    return match;
	    }
	    }
	}

	// If neither serial matched, the parent's result is returned with no report.
	return match;
    }
}
