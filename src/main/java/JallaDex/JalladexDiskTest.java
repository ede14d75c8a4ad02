/*
 * Decides whether a CapDisk matches a described problem by passing it through a chain of optional
 * filters: vendor, DG part list, TLA part list, firmware list, capacity range and fixing firmware.
 * Setters configure the filters before Check is called, either directly or through Handle for
 * named tokens. Check skips each unset filter, and any filter that fails ends the check with
 * NO_PROBLEM_FOUND. Only a disk that passes every filter is reported, and the first report across
 * all instances also sets the column header.
 */
package JallaDex;

import CAP.CapDisk;

import java.util.ArrayList;

public class JalladexDiskTest extends JalladexTest {
    private String vendor = null;
    private ArrayList<String> dg_parts = null;
    private ArrayList<String> tla_parts = null;
    private ArrayList<String> firmwares = null;
    private String firmware_fix = null;
    /**
     * The defaults of 0 and -1 give low greater than high, which turns the capacity filter off.
     */
    private int low_capacity = 0;
    private int high_capacity = -1;

    public void setFilterVendor(String vendor) {
	this.vendor = vendor;
    }

    public void setFilterDGPart(String part) {
	if (dg_parts==null) dg_parts = new ArrayList<String>();
	dg_parts.add(part);
    }

    public void setFilterTLAPart(String part) {
	if (tla_parts==null) tla_parts = new ArrayList<String>();
	tla_parts.add(part);
    }

    public void setFilterFirmware(String firmware) {
	if (firmwares==null) firmwares = new ArrayList<String>();
	firmwares.add(firmware);
    }

    public void setFixedByFirmware(String firmware) {
	firmware_fix = firmware;
    }

    /**
     * Bounds are inclusive, and passing low greater than high turns the filter off again.
     */
    public void setFilterCapacity(int low_capacity, int high_capacity) {
	this.low_capacity = low_capacity;
	this.high_capacity = high_capacity;
    }

    public void setFilterCapacity(int capacity) {
	setFilterCapacity(capacity, capacity);
    }

    // Accepts a single capacity or a "low-high" range
    private void setFilterCapacityStr(String capacity) {
	// For example "100-200" splits at index 3 into 100 and 200, while "150" alone becomes the
	// range 150 to 150. A string that starts with '-' splits at that dash, and its empty low part
	// makes parseInt throw.
	int dash = capacity.indexOf('-');

        if (dash<0) {
	    int cap = Integer.parseInt(capacity.trim());
	    setFilterCapacity(cap, cap);
	} else {
	    setFilterCapacity(Integer.parseInt(capacity.substring(0, dash).trim()),
		    		Integer.parseInt(capacity.substring(dash+1).trim()));
        }
    }

    // Display result by default.
    public int Check(FlareRevision rev, String what, Object object) {
	return Check(rev, what, object, true);
    }

    public int Check(FlareRevision rev, String what, Object object, boolean report) {
	int match;
	CapDisk disk;
	boolean found;

	// Any other object type gives NO_RESULT, so the caller can pass mixed objects to the same
	// test.
	if (!(object instanceof CapDisk)) return NO_RESULT;

	// Filter based on parent class
	if ((match=resultPromote(NO_RESULT, super.Check(rev, what, object, false)))==NO_PROBLEM_FOUND) {
JallaDex_2.debug("JalladexDiskTest", "Excluded by super.Check()");
	    return match;
	}

	// Evaluate to see if stop sign was reached
	if ((match=resultPromote(match, Evaluate(object)))==NO_PROBLEM_FOUND) {
JallaDex_2.debug("JalladexDiskTest", "Excluded by Evaluate()");
	    return match;
	}

	// We have a disk object...
	disk = (CapDisk)object;

	// Check vendor
	if (vendor!=null&&!vendor.equalsIgnoreCase(disk.getDriveVendor())) {
// A disk that reports a null vendor also ends up here, because equalsIgnoreCase(null) is false.
JallaDex_2.debug("JalladexDiskTest", "Not problem vendor");
	    return NO_PROBLEM_FOUND;
	}

	// Check DG Part Number
	if (dg_parts!=null) {
	    found = false;
	    // The match ignores case, and the loop stops at the first matching entry.
	    for (int i=0, ndg_parts=dg_parts.size(); i<ndg_parts; i++) {
		if (dg_parts.get(i).equalsIgnoreCase(disk.getClariionPartNumber())) {
		    found = true;
        	    break;
                }
            }
	    if (!found) {
JallaDex_2.debug("JalladexDiskTest", "Not in part number list");
	    	return NO_PROBLEM_FOUND;
	    }
        }

	// Check TLA Part Number
	if (tla_parts!=null) {
	    found = false;
	    for (int i=0, ntla_parts=tla_parts.size(); i<ntla_parts; i++) {
		if (tla_parts.get(i).equalsIgnoreCase(disk.getTLAPartNumber())) {
		    found = true;
        	    break;
                }
            }
	    if (!found) {
JallaDex_2.debug("JalladexDiskTest", "Not in TLA number list");
	    	return NO_PROBLEM_FOUND;
	    }
        }

	// Check firmware
	if (firmwares!=null) {
	    found = false;
	    // The list is compared against the disk's revision string, not against a separate firmware
	    // field.
	    for (int i=0, nfirmwares=firmwares.size(); i<nfirmwares; i++) {
		if (firmwares.get(i).equalsIgnoreCase(disk.getRevision())) {
		    found = true;
        	    break;
                }
            }
	    if (!found) {
JallaDex_2.debug("JalladexDiskTest", "Not in bad firmware list");
	    	return NO_PROBLEM_FOUND;
	    }
	}

	// Check capacity
	if (low_capacity<=high_capacity) {
	    // Both ends are inclusive. With the range 100 to 200, a size of 200 passes and a size of
	    // 201 is excluded.
	    if (disk.getSize()<low_capacity||disk.getSize()>high_capacity) {
JallaDex_2.debug("JalladexDiskTest", "Not in bad capacity range");
	        return NO_PROBLEM_FOUND;
	    }
	}

	// Not affected if disk firmware is at or later than fix
	if (firmware_fix!=null&&firmware_fix.compareToIgnoreCase(disk.getRevision())<=0) {
// The comparison is by string order, ignoring case. With the fix "A100" and a disk at "A200",
// compareToIgnoreCase gives a negative value, so the disk counts as fixed.
JallaDex_2.debug("JalladexDiskTest", "Fixed by firmware");
	    return NO_PROBLEM_FOUND;
	}

	// Display result
	if (report) Report(match, disk);

	// The result still comes back when report is false, so wrapping tests can decide and report
	// for themselves.
	return match;
    }

    // Handle parameters
    public boolean Handle(String token, String arg) {
	// Tokens are matched ignoring case. Unknown tokens go to the parent Handle, and this method
	// returns true for every token it handles itself.
	if (token.equalsIgnoreCase("FilterVendor")) {
	    setFilterVendor(arg);
	} else if (token.equalsIgnoreCase("FilterDGPart")) {
	    setFilterDGPart(arg);
	} else if (token.equalsIgnoreCase("FilterTLAPart")) {
	    setFilterTLAPart(arg);
	} else if (token.equalsIgnoreCase("FilterFirmware")) {
	    setFilterFirmware(arg);
	} else if (token.equalsIgnoreCase("FixedByFirmware")) {
	    setFixedByFirmware(arg);
	} else if (token.equalsIgnoreCase("FilterCapacity")) {
	    setFilterCapacityStr(arg);
	}
	else return super.Handle(token, arg);

	return true;
    }

    /**
     * Being static, this flag is shared by all instances, so the header is set only once.
     */
    private static boolean disk_header_printed = false;

    public void Report(int result, CapDisk disk) {
	if (!disk_header_printed) {
	    setHeader("Disk    Rgrp RgType  Vendor     Vers      Serial Number  Notes");
	    disk_header_printed = true;
	}

	// The disk column shows the slot in hex, or in decimal with -d.
	Report(result, "Disk", JallaDex_2.decimal ? Diskmap.idx2dot(disk.getIndex()) : Util.getBed(disk),
		Util.getRg(disk), Util.getRgType(disk),
		disk.getDriveVendor(), disk.getRevision(), disk.getSerialNumber());
    }
}
