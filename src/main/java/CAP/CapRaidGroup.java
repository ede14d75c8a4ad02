/*
 * Holds the number, type, capacity, free space, contiguous free space and lun count of one RAID
 * group. The number is fixed at construction, setters fill the other fields, and dump prints them
 * to standard output.
 */
package CAP;

public class CapRaidGroup {
    /**
     * Numeric fields start at -1 and type starts at null, marking values that no setter has filled
     * yet.
     */
    private int     rgno = -1;
    private String  type = null;
    private int     capacity = -1;
    private int     freespace = -1;
    private int     freeContiguous = -1;
    private int     luns = -1;


    public CapRaidGroup(int rgnum) {
        rgno = rgnum;
    }

    public int getRgno() { return rgno; }

    public String getType() { return type; }

    public int getCapacityB() { return capacity; }

    public int getFreeB() { return freespace; }

    public int getFreeContiguous() { return freeContiguous; }

    public int getLuns() { return luns; }

    public void setType(String type) { this.type = type; }

    public void setCapacityB(int capacity) { this.capacity = capacity; }

    public void setFreeB(int freespace) { this.freespace = freespace; }

    public void setFreeContiguous(int freeContiguous) { this.freeContiguous = freeContiguous; }

    public void setLuns(int luns) { this.luns = luns; }

    public void dump() {
        System.out.format("RAIDGROUP[%d]:\n",rgno);
        if (type != null)
            System.out.format("RAIDGROUP[%d].type: %s\n",rgno,type);
        // Numbers are printed even while still -1, whereas a null type is skipped.
        System.out.format("RAIDGROUP[%d].capacity: %d\n",rgno,capacity);
        System.out.format("RAIDGROUP[%d].freespace: %d\n",rgno,freespace);
        System.out.format("RAIDGROUP[%d].freeContiguous: %d\n",rgno,freeContiguous);
    }
}
