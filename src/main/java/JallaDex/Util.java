package JallaDex;

import CAP.Cap;
import CAP.CapDisk;
import CAP.CapRaidGroup;

import java.util.Vector;

public class Util {

    //
    // String pad() method, to allow for easier formatting of output
    // Pad the "str" String with "c" characters until the String is
    // at least "len" characters long.
    //
    public static String pad(String str, char c, int len) {
        // Strings already len or longer come back unchanged.
        StringBuffer buf = new StringBuffer(str);

        for (int i = str.length(); i < len; i++) {
            buf.append(c);
        }

        return buf.toString();
    }

    /**
     * Same as pad(), but fills on the left, e.g. ("7", '0', 3) gives "007".
     */
    public static String prepad(String str, char c, int len) {
        StringBuffer buf = new StringBuffer(str);

        for (int i = str.length(); i < len; i++) {
            buf.insert(0, c);
        }

        return buf.toString();
    }

    //
    // Return s1 if equal to s2, or a blank of either is null, otherwise
    // return "s1 on SPA, s2 on SPB"
    //
    public static String coalesce(String s1, String s2, String ve_str_a, int ve_mask_stat) {
        if (s1 == null && s2 == null) {
            return "";
        } else if (s1 == null) {
            return s2;
        } else if (s2 == null) {
            return s1;
        } else if (s1.equals("Unknown")) {
            return s2;
        } else if (s2.equals("Unknown")) {
            return s1;
        } else if (s1.trim().equalsIgnoreCase(s2.trim())) {
            return s1;
        } else if (s1.trim().equalsIgnoreCase("")) {
            return s2;
        } else if (s2.trim().equalsIgnoreCase("")) {
            return s1;
        } else {
            return s1.concat(" on SPA, ").concat(s2).concat(" on SPB");
        }
    }

    //
    // Return true if c is stored in testSet, a hash table indexed by
    // hashCode() with linear probing; an empty (null) slot ends the search
    //
    public static boolean inList(String c, String[] testSet) {
        int i;

        if (c == null) {
            return false;
        }
        // hashCode() may be negative, so the remainder is shifted into range, e.g. -7 % 5 = -2
        // becomes 3.
        i = c.hashCode() % testSet.length;
        if (i < 0) {
            i += testSet.length;
        }

        for (; i < testSet.length; i++) {
            if (testSet[i] == null) {
                return false;
            }
            if (c.equals(testSet[i])) {
                return true;
            }
            // Probing wraps from the last slot back to slot 0, and the search stops only at a
            // match or a null slot.
            if (i >= testSet.length - 1) {
                i = -1;
            }
        }

        return false;
    }

    public static String encodeBed(int b, int e, int d) {
        // Enclosure and disk are hex digits written together, e.g. (1, 10, 11) gives "1.ab"; a
        // disk of 16 or more adds a second digit.
        return Integer.toString(b) + "." + Integer.toString(e, 16) + Integer.toString(d, 16);
    }

    //
    // Return a string representing the disk's bus/enclosure/disk info
    //
    public static String getBed(CapDisk d, int base) {
        int b = d.getBus();
        int e = d.getEnclosure();
        int s = d.getSlot();

        // The slot is written in the given base, e.g. bus 1, enclosure 10, slot 11 in base 16
        // gives "1.a.b".
        return Integer.toString(b) + "." + Integer.toString(e, 16) + "." + Integer.toString(s, base);
    }

    public static String getBed(CapDisk d) {
        return getBed(d, 16);
    }

    //
    // Return the RAID group ID to which the input disk belongs
    //
    public static int getRg(CapDisk d) {
        return(d.getRaidGroupID());
    }

    public static String getRgType(CapDisk d) {
        int rg_id = d.getRaidGroupID();
        String rg_type;
        if (rg_id < 0) {
            return "";
        }
        // The RAID group ID is used as the vector index, so IDs out of range or with null slots
        // give "".
        Vector<CapRaidGroup> rgs = Cap.getRaidGroups();
        if (rgs == null) {
            return "";
        } else if (rg_id >= rgs.size()) {
            return "";
        }

        CapRaidGroup rg = rgs.get(rg_id);
        if (rg == null) {
            return "";
        }
        rg_type = rg.getType();
        if (rg_type == null) {
            return "";
        } else if (rg_type.equals("hot_spare")) {
            // "hot_spare" is shortened to "hs"; other types pass through unchanged.
            rg_type = "hs";
        }

        return rg_type;
    }
}
