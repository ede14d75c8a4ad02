/*
 * Unit tests for the helpers that the disk and serial checks share. They cover Diskmap's packing
 * of bus, enclosure, bank and slot into one int and its text forms, the probe order of
 * Util.inList, and how Util.getRgType reads a disk's RAID group from Cap.
 */
package JallaDex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import CAP.Cap;
import CAP.CapDisk;

import org.junit.Test;

// The rules that the disk and serial checks rest on: Diskmap's index
// packing, Util.inList's table and Util.getRgType.

public class DiskUtilRulesTest {

    @Test
    public void indexPacksBusEnclosureBankAndSlot() {
        // The hex digits read bus 1, enclosure 2, bank 0 and slot 05; numeric, string and "BusN
        // EncN DskN" inputs all pack to the same value.
        assertEquals(0x12005, Diskmap.arg2idx(1, 2, 0, 5));
        assertEquals(0x12005, Diskmap.arg2idx("1", "2", "", "5"));
        assertEquals(0x12005, Diskmap.ml2idx("Bus1 Enc2 Dsk5"));
        // Text with no disk or with a non-numeric field gives -1, and idx2dot turns -1 into an
        // empty string.
        assertEquals(-1, Diskmap.ml2idx("Bus1 Enc2"));
        assertEquals(-1, Diskmap.arg2idx("1", "x", "", "5"));
        assertEquals(0x12105, Diskmap.arg2idx("1", "2", "A", "5"));
        assertEquals("1.2.5", Diskmap.idx2dot(0x12005));
        // A bank above 9 is a hex letter, stored counting from 1
        assertEquals(0x12105, Diskmap.arg2idx(1, 2, 10, 5));
        assertEquals("1.2.A5", Diskmap.idx2dot(0x12105));
        assertEquals("", Diskmap.idx2dot(-1));
    }

    @Test
    public void inListProbesFromTheHashSlotAndWraps() {
        // "b", "e" and "h" all hash to slot 2 of 3, so "b" wrapped to slot 0
        String[] list = { "b", null, "e" };
        assertTrue(Util.inList("e", list));
        assertTrue(Util.inList("b", list));
        assertFalse(Util.inList("h", list));
        assertFalse(Util.inList(null, list));
        // A negative hashCode() counts from the end: "zzzzzz" goes to slot 2
        assertTrue(Util.inList("zzzzzz", new String[] { null, null, "zzzzzz" }));
    }

    @Test
    public void rgTypeComesFromTheDisksRaidGroup() {
        // "hot_spare" comes back as "hs"; a group created without a type, a group never created
        // and a negative ID all give "".
        Cap.getRaidGroup(1).setType("hot_spare");
        Cap.getRaidGroup(3).setType("r5");
        Cap.getRaidGroup(4);
        assertEquals("hs", Util.getRgType(disk(1)));
        assertEquals("r5", Util.getRgType(disk(3)));
        assertEquals("", Util.getRgType(disk(4)));
        assertEquals("", Util.getRgType(disk(2)));
        assertEquals("", Util.getRgType(disk(9)));
        assertEquals("", Util.getRgType(disk(-1)));
    }

    private static CapDisk disk(int raid_group) {
        CapDisk disk = new CapDisk(0);
        disk.setRaidGroupID(raid_group);
        return disk;
    }
}
