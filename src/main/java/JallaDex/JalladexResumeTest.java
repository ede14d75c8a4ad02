/*
 * Checks a CapCrusResume against optional filters: an exact EMC part number, a vendor-name regular
 * expression that ignores case, and a fixing assembly revision. It reports the resumes that pass
 * all of them. A filter is skipped when it is unset, and the vendor and firmware filters are also
 * skipped when the resume lacks that value.
 */
package JallaDex;

import CAP.CapCrusResume;

import java.util.regex.Pattern;

public class JalladexResumeTest extends JalladexTest {
    private String emc_part =null;
    private String firmware_fix = null;
    private Pattern vendor_pat = null;

    public void setFilterEmcPart(String emc_part) {
	this.emc_part = emc_part;
    }

    public void setFilterVendor(String vendor) {
	// The pattern is compiled when it is set, so a malformed expression throws here rather than in
	// Check.
	vendor_pat = Pattern.compile(vendor, Pattern.CASE_INSENSITIVE);
    }

    public void setFixedByFirmware(String firmware) {
	firmware_fix = firmware;
    }

    public int Check(FlareRevision rev, String what, Object object) {
	return Check(rev, what, object, true);
    }

    public int Check(FlareRevision rev, String what, Object object, boolean report) {
	int match;
	CapCrusResume resume;

	if (!(object instanceof CapCrusResume)) return NO_RESULT;

	if ((match=resultPromote(NO_RESULT, super.Check(rev, what, object, false)))==NO_PROBLEM_FOUND) {
JallaDex_2.debug("JalladexResumeTest", "Excluded by super.Check()");
	    return match;
	}

	if ((match=resultPromote(match, Evaluate(object)))==NO_PROBLEM_FOUND) {
JallaDex_2.debug("JalladexDiskTest", "Excluded by Evaluate()");
	    return match;
	}

	resume = (CapCrusResume)object;

	// This comparison is exact and case-sensitive, unlike the disk part-number checks.
	if (emc_part!=null&&!emc_part.equals(resume.getEMCPartNum())) {
JallaDex_2.debug("JalladexResumeTest", "Excluded by EMC part number check");
	    return NO_PROBLEM_FOUND;
	}

	if (vendor_pat!=null&&resume.getVendorName()!=null) {
	    // matches() must cover the whole name. For example the pattern "acme.*" accepts "ACME
	    // Corp", but "acme" alone does not.
	    if (!vendor_pat.matcher(resume.getVendorName()).matches()) {
JallaDex_2.debug("JalladexResumeTest", "Excluded by vendor name check");
		return NO_PROBLEM_FOUND;
	    }
	}

	if (firmware_fix!=null&&resume.getEMCAssRev()!=null) {
	    // Assembly revisions at or after the fix in string order, ignoring case, count as fixed
	    // and are excluded.
	    if (firmware_fix.compareToIgnoreCase(resume.getEMCAssRev())<=0) {
JallaDex_2.debug("JalladexRresumeTest", "Fixed by firmware");
		return NO_PROBLEM_FOUND;
	    }
	}

	if (report) Report(match, resume);

	return match;
    }

    public void Report(int result, CapCrusResume resume) {
	// The replacements run in order. For example "Bus 0 Enclosure 1" becomes "Bus0 Enc1", and
	// "Enclosure SPE" becomes "EncSPE" and then "SPE".
	String major_comp = resume.getMajorCompName().replaceFirst("Enclosure ", "Enc")
	    .replaceFirst("Bus ", "Bus").replaceFirst("EncSPE", "SPE");
	String sub_comp = resume.getSubCompName().replaceFirst("LCC ", "Lcc");
	String serial_num = resume.getVendorSerialNum();
	String revision = resume.getEMCAssRev();

	// A missing, empty or "N/A" vendor serial falls back to the EMC serial number.
	if (serial_num==null||serial_num.equals("")||serial_num.equals("N/A")) serial_num = resume.getEMCSerialNum();

        if (serial_num==null) serial_num = "";
        if (revision==null) revision = "";

	printEnclosureHeader();
	Report(result, "Storage Processor", major_comp+" "+sub_comp, -1, "", revision, "", serial_num);
    }
}
