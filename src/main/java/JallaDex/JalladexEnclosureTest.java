package JallaDex;

import CAP.CapCrus;

public class JalladexEnclosureTest extends JalladexTest {
    private boolean test_each_side = false;
    private String subpart = null;

    // Must be set to have each side of enclosure tested separately
    public void setTestEachSide() {
	// Once set, Check calls Evaluate(object, side) instead of Evaluate(object).
	test_each_side = true;
    }

    public void setSubpart(String subpart) {
	this.subpart = subpart;
    }

    public boolean getTestEachSide() {
	return test_each_side;
    }

    // Returns match or not based on specific attributes
    public int Evaluate(Object object, int side) {
	// The default always returns NO_RESULT. Subclasses override it to judge one side.
	return NO_RESULT;
    }

    public int Check(FlareRevision rev, String what, Object object, int side) {
        return Check(rev, what, object, side, true);
    }

    public int Check(FlareRevision rev, String what, Object object, int side,
        boolean report) {
	int match;

	// Only CapCrus objects are tested.
	if (!(object instanceof CapCrus)) return NO_RESULT;

	// Filter based on parent class
	if ((match=resultPromote(NO_RESULT, super.Check(rev, what, object, false)))==NO_PROBLEM_FOUND)
	    return match;

	// Evaluate to see if stop sign was reached
	if (test_each_side) match = resultPromote(match, Evaluate(object, side));
	else match = resultPromote(match, Evaluate(object));

	if (match==NO_PROBLEM_FOUND) return match;

	// A report is made whenever the result is not NO_PROBLEM_FOUND and report is set.
	if (report) Report(match, (CapCrus)object, side);

	return match;
    }

    public void Report(int result, CapCrus crus, int side) {
        String location;
        String revision;
        String serial;
        String subpart = this.subpart;
        // For example, "Bus 0 Enclosure 1" becomes "Bus0 Enc1".
        String enclosure = crus.getName().replaceFirst("Enclosure ", "Enc").replaceFirst("Bus ", "Bus");

        if (subpart==null) location = enclosure;
        else {
            if (side==SPA) location = enclosure + " " + subpart + "A";
            else location = enclosure + " " + subpart + "B";
        }

        // Side SPA reads the A values, and any other side reads the B values.
        if (side==SPA) {
            revision = crus.getLccRevA();
            serial = crus.getLccSerialA();
        }
        else {
            revision = crus.getLccRevB();
            serial = crus.getLccSerialB();
        }

	if (location==null) location = "";
	if (revision==null) revision = "";
	if (serial==null) serial = "";
	if (subpart==null) subpart = "";

	printEnclosureHeader();
	Report(result, null, location, -1, "", revision, "", serial);
    }
}
