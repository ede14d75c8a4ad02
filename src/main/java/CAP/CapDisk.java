/*
 * Holds what was read for one disk, keyed by a single index from which bus, enclosure and slot are
 * derived through Diskmap. Cap.getDisk creates it with that index, and the parser fills the
 * fields. state is the one field that accumulates values instead of replacing them. isHotSpare and
 * hotSpareInUse classify the disk from its state and replacing text, compareTo orders disks by
 * index for Cap.getDisks, and dump prints everything.
 */
package CAP;

import JallaDex.Diskmap;

public class CapDisk implements Comparable<CapDisk>
{
	/**
	 * isHotSpare compares the whole state against these three strings exactly, case included.
	 */
	private static final String HOTSTATUS1 = "Hot";
	private static final String HOTSTATUS2 = "Hot Spare";
	private static final String HOTSTATUS3 = "Hot Spare Ready";

	// information for a disk
	private int indx = -1;
	private String clariionPartNumber = null;
	private String driveVendor = null;
	private String serialNumber = null;
	private String revision = null;
	private String state = null;
	private String replacing = null;
	/**
	 * Integer fields default to -1 for not read, and dump prints them regardless, so -1 appears in
	 * its output.
	 */
	private int raidGroupID = -1;
	private int size = -1;
	private int currentSpeed = -1;
	private int maximumSpeed = -1;
	private String driveType = null;
	private String tlaNumber = null;
	private String busSpeed = null;
	private String nativeCapacity = null;
	private String bps = null;
	private String rotationalSpeed = null;
	private String vendorProgram = null;
	private String manufactureModel = null;
	private String partNumber = null;
	private String zeromark = null;
	private int numberOfLuns = -1;

	public CapDisk() {
		indx = -1;
	}

	public CapDisk(int i) {
		indx = i;
	}

	public boolean isHotSpare()
	{
		// Exact, case-sensitive match on the whole state, which must be set before the call.
		// Because setState appends, a state built from "Enabled" then "Hot Spare" reads "Enabled
		// Hot Spare" and does not match.
		return state.equals(HOTSTATUS1) || state.equals(HOTSTATUS2)
				|| state.equals(HOTSTATUS3);
	}

	public boolean hotSpareInUse()
	{
		// True only when replacing names something: non-empty and not UNSET, Unknown or Inactive
		// in any case. The lower-cased state must also not start with the copying-to-hot-spare
		// text. Both fields must be set first. For example, replacing "Disk 3" with state "Hot
		// Spare Ready" gives true, while replacing "Inactive" gives false.
		if (!replacing.equalsIgnoreCase("UNSET")
				&& !replacing.equalsIgnoreCase("Unknown")
				&& !replacing.equalsIgnoreCase("Inactive")
				&& !(state.toLowerCase().startsWith("copying to hot spare"))
				&& replacing.length() != 0) {
			return true;
		}
		return false;
	}

	public int getIndex() {
		return indx;
	}

	public int getEnclosure() {
		// Bus, enclosure and slot are not stored. Each call derives them from indx through
		// Diskmap, so they follow any setIndex.
		return Diskmap.idx2enc(indx);
	}

	public int getBus() {
		return Diskmap.idx2bus(indx);
	}

	public int getSlot() {
		return Diskmap.idx2slot(indx);
	}

	public int getRaidGroupID() {
		return raidGroupID;
	}

	public String getClariionPartNumber() {
		return clariionPartNumber;
	}

	public String getTLAPartNumber() {
		return tlaNumber;
	}

	public String getDriveVendor() {
		return driveVendor;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public String getRevision() {
		return revision;
	}

	public String getBusSpeed() {
		return busSpeed;
	}

	public String getNativeCapacity() {
		return nativeCapacity;
	}

	public String getBPS() {
		return bps;
	}

	public String getRotationalSpeed() {
		return rotationalSpeed;
	}

	public String getVendorProgram() {
		return vendorProgram;
	}

	public String getManufactureModel() {
		return manufactureModel;
	}

	public String getPartNumber() {
		return partNumber;
	}

	public int getNumberOfLuns() {
		return numberOfLuns;
	}

	public String getReplacing() {
		return replacing;
	}

	public String getDriveType() {
		return driveType;
	}

	public String getZeroMark() {
		return zeromark;
	}

	public int getCurrentSpeed() {
		return currentSpeed;
	}

	public int getMaximumSpeed() {
		return maximumSpeed;
	}

	public int getSize() {
		return size;
	}

	public String getState() {
		return state;
	}

	public void setIndex(int i) {
		indx = i;
	}

	public void setRaidGroupID(int g) {
		raidGroupID = g;
	}

	public void setClariionPartNumber(String t) {
		clariionPartNumber = t;
	}

	public void setTLAPartNumber(String t) {
		tlaNumber = t;
	}

	public void setDriveVendor(String t) {
		driveVendor = t;
	}

	public void setSerialNumber(String t) {
		serialNumber = t;
	}

	public void setRevision(String t) {
		revision = t;
	}

	public void setBusSpeed(String t) {
		busSpeed = t;
	}

	public void setNativeCapacity(String t) {
		nativeCapacity = t;
	}

	public void setBPS(String t) {
		bps = t;
	}

	public void setRotationalSpeed(String t) {
		rotationalSpeed = t;
	}

	public void setVendorProgram(String t) {
		vendorProgram = t;
	}

	public void setManufactureModel(String t) {
		manufactureModel = t;
	}

	public void setPartNumber(String t) {
		partNumber = t;
	}

	public void setNumberOfLuns(int n) {
		numberOfLuns = n;
	}

	public void setReplacing(String x) {
		replacing = x;
	}

	public void setDriveType(String t) {
		driveType = t;
	}

	public void setZeroMark(String t) {
		zeromark = t;
	}

	public void setCurrentSpeed(int s) {
		currentSpeed = s;
	}

	public void setMaximumSpeed(int s) {
		maximumSpeed = s;
	}

	public void setSize(int ss) {
		size = ss;
	}

	public void setState(String s) {
		// The first value is stored as is, and a different later value is appended after a space,
		// so "Enabled" then "Removed" gives "Enabled Removed". A value equal to the whole current
		// state is dropped, but one equal to only part of it is still appended, so "A", "B", "A"
		// ends as "A B A".
		if (state == null) {
			state = s;
		} else
		// possibly append to current state
		if (!state.equals(s)) {
			state = state + " " + s;
		}
	}

	@Override
	public int compareTo(CapDisk x) {
		// Uses < and > instead of subtraction, so indices near the int limits cannot overflow.
		// Equal indices return 0, which fits Cap's one disk per index.
		if (this.indx < x.indx)
			return -1;
		if (this.indx > x.indx)
			return 1;
		return 0;
	}

	public void dump() {
		System.out.format("DISK[%d]:\n", indx);
		// Bus, enclosure and slot lines always print and are derived from indx at dump time.
		System.out.format("DISK[%d].bus: %d\n", indx, getBus());
		System.out.format("DISK[%d].enclosure: %d\n", indx, getEnclosure());
		System.out.format("DISK[%d].slot: %d\n", indx, getSlot());

		if (clariionPartNumber != null)
			System.out.format("DISK[%d].clariionPartNumber: %s\n", indx,
					clariionPartNumber);
		if (driveVendor != null)
			System.out.format("DISK[%d].driveVendor: %s\n", indx, driveVendor);
		if (serialNumber != null)
			System.out.format("DISK[%d].serialNumber: %s\n", indx, serialNumber);
		if (revision != null)
			System.out.format("DISK[%d].revision: %s\n", indx, revision);
		if (state != null)
			System.out.format("DISK[%d].state: %s\n", indx, state);
		if (replacing != null)
			System.out.format("DISK[%d].replacing: %s\n", indx, replacing);
		// RAID group ID, speeds and LUN count always print, showing -1 when never set.
		System.out.format("DISK[%d].raidGroupID: %d\n", indx, raidGroupID);
		// Size prints in hex: 255 gives 0xff, and the unset -1 gives 0xffffffff, because %x
		// formats a negative int as its unsigned 32-bit value.
		System.out.format("DISK[%d].size: 0x%x\n", indx, size);
		System.out.format("DISK[%d].currentSpeed: %d\n", indx, currentSpeed);
		System.out.format("DISK[%d].maximumSpeed: %d\n", indx, maximumSpeed);
		if (driveType != null)
			System.out.format("DISK[%d].driveType: %s\n", indx, driveType);
		if (tlaNumber != null)
			System.out.format("DISK[%d].tlaNumber: %s\n", indx, tlaNumber);
		if (busSpeed != null)
			System.out.format("DISK[%d].busSpeed: %s\n", indx, busSpeed);
		if (nativeCapacity != null)
			System.out.format("DISK[%d].nativeCapacity: %s\n", indx,
					nativeCapacity);
		if (bps != null)
			System.out.format("DISK[%d].bps: %s\n", indx, bps);
		if (rotationalSpeed != null)
			System.out.format("DISK[%d].rotationalSpeed: %s\n", indx,
					rotationalSpeed);
		if (vendorProgram != null)
			System.out.format("DISK[%d].vendorProgram: %s\n", indx,
					vendorProgram);
		if (manufactureModel != null)
			System.out.format("DISK[%d].manufactureModel: %s\n", indx,
					manufactureModel);
		if (partNumber != null)
			System.out.format("DISK[%d].partNumber: %s\n", indx, partNumber);
		if (zeromark != null)
			System.out.format("DISK[%d].zeromark: %s\n", indx, zeromark);
		System.out.format("DISK[%d].numberOfLuns: %d\n", indx, numberOfLuns);
	}
}
