/*
 * Keeps everything parsed from one cap output in static fields shared by the whole program: CRUs,
 * RESUME records, disks, RAID groups and the two SPs. newCru, newResume, getDisk and getRaidGroup
 * are get-or-create calls, so a parser can meet the same component many times and keep filling one
 * object. findCru and findResume only look up. Nothing here empties the disk map or the RAID group
 * list, so a second parse in one run adds to the first. dump prints every collection.
 */
package CAP;

import JallaDex.JallaDex_2;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * Top level class that stores the data read from the cap output file.
 */

public class Cap {
	/**
	 * CRUs in insertion order; newCru keeps each bus/enc pair unique, but setCrus can replace the
	 * whole list.
	 */
	private static Vector<CapCrus> crus = new Vector<CapCrus>();
	private static Vector<CapCrusResume> resume_crus = new Vector<CapCrusResume>();
	/**
	 * Indexed directly by RAID group ID, so it can hold null slots for IDs never requested.
	 */
	private static Vector<CapRaidGroup> raidGroups = new Vector<CapRaidGroup>();
	/**
	 * Keyed by disk index; HashMap order is arbitrary, which is why getDisks sorts a copy.
	 */
	private static Map<Integer, CapDisk> disks = new HashMap<Integer, CapDisk>();
	protected static CapSp Spa = new CapSp('A');
	protected static CapSp Spb = new CapSp('B');

	public static Vector<CapRaidGroup> getRaidGroups() {
		return raidGroups;
	}

	public static Vector<CapCrus> getCrus() {
		return crus;
	}

	public static Vector<CapCrusResume> getResumeCrus() {
		return resume_crus;
	}

	public static CapSp getSpA() {
		return Spa;
	}

	public static CapSp getSpB() {
		return Spb;
	}

	public static void setCrus(Vector<CapCrus> crus) {
		Cap.crus = crus;
	}

	public static void setResumeCrus(Vector<CapCrusResume> resumeCrus) {
		Cap.resume_crus = resumeCrus;
	}

	public static CapRaidGroup getRaidGroup(int raidGroupID) {
		CapRaidGroup raidGroup = null;
		// A negative ID returns null and leaves the list untouched. Otherwise the vector grows
		// with null slots until the ID is a valid index. For example, ID 5 with size 2 becomes
		// size 6 with slots 2 to 5 null, and only slot 5 then gets a new group.
		if (raidGroupID > -1) {
			if (raidGroups.size() < (raidGroupID + 1)) {
				raidGroups.setSize(raidGroupID + 1);
			}
			raidGroup = raidGroups.get(raidGroupID);
			if (raidGroup == null) {
				raidGroup = new CapRaidGroup(raidGroupID);
				raidGroups.set(raidGroupID, raidGroup);
			}
		}
		return raidGroup;
	}

	public static CapDisk getDisk(int indx) {
		CapDisk oneDisk = disks.get(indx);
		if (oneDisk != null) {
			return oneDisk;
		}
		oneDisk = new CapDisk(indx);
		disks.put(indx, oneDisk);
		return oneDisk;
	}

	public static Vector<CapDisk> getDisks() {
		// Returns a new vector sorted by index through CapDisk.compareTo; adding to it registers
		// nothing.
		Vector<CapDisk> temp = new Vector<CapDisk>();
		temp.addAll(disks.values());
		Collections.sort(temp);
		return temp;
	}

	public static CapCrus findCru(int bus, int enc) {
		int nrOfCruTypes = crus.size();
		// Linear scan that returns the first CRU matching both bus and enc, or null.
		for (int i = 0; i < nrOfCruTypes; ++i) {
			CapCrus oneCru = crus.get(i);
			if (oneCru.getBus() == bus && oneCru.getEnc() == enc) {
				return oneCru;
			}
		}
		return null;
	}

	public static CapCrus newCru(int bus, int enc) {
		CapCrus oneCru = findCru(bus, enc);
		if (oneCru != null) {
			return oneCru;
		}
		oneCru = new CapCrus(bus, enc);
		crus.add(oneCru);
		return oneCru;
	}

	public static CapCrusResume findResume(String majorCompName,
			String subCompName) {
		int nrOfResumes = resume_crus.size();
		for (int i = 0; i < nrOfResumes; ++i) {
			CapCrusResume oneResume = resume_crus.get(i);
			if (oneResume.getMajorCompName().contentEquals(majorCompName)
					&& oneResume.getSubCompName().contentEquals(subCompName)) {
				return oneResume;
			}
		}
		return null;
	}

	public static CapCrusResume newResume(String majorCompName,
			String subCompName) {
		// Get-or-create keyed on the exact major and sub names; a new record is logged when
		// debugging is on and appended at the end.
		CapCrusResume oneResume = findResume(majorCompName, subCompName);
		if (oneResume != null) {
			return oneResume;
		}
		if (JallaDex_2.debugging())
			JallaDex_2.debug("newResume", "Adding " + majorCompName + "/"
					+ subCompName);
		oneResume = new CapCrusResume(majorCompName, subCompName);
		resume_crus.add(oneResume);
		return oneResume;
	}

	public static void dump() {
		Iterator<CapCrus> crusIter = crus.iterator();
		Iterator<CapCrusResume> resumesIter = resume_crus.iterator();
		Iterator<Integer> disksIter = disks.keySet().iterator();
		Iterator<CapRaidGroup> groupsIter = raidGroups.iterator();

		while (crusIter.hasNext())
			(crusIter.next()).dump();
		while (resumesIter.hasNext())
			(resumesIter.next()).dump();
		// Disks print in hash map order here, not sorted as in getDisks.
		while (disksIter.hasNext())
			(disks.get(disksIter.next())).dump();
		while (groupsIter.hasNext()) {
			CapRaidGroup group = groupsIter.next();
			// Skips the null slots that getRaidGroup leaves in the list.
			if (group != null)
				group.dump();
		}
		CapSp tempSp = Cap.getSpA();

		if (tempSp != null)
			tempSp.dump();
		tempSp = Cap.getSpB();

		if (tempSp != null)
			tempSp.dump();
	}
}
