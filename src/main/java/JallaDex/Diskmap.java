/*
 * Converts between disk location names, a packed integer index and object numbers. arg2idx packs a
 * name such as Bus1 Enc2 DskA5, or separate bus, enclosure, bank and slot values, into one int,
 * and idx2dot and the idx2 getters unpack it. obj2idx looks up an object number in tables that are
 * filled once, on first use, from a diskmap.txt file, and all of this state is static and shared
 * across the process.
 */
package JallaDex;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Diskmap {

    /**
     * idxmap maps a packed index to its object number and objmap maps the reverse. Both are filled
     * only by load_diskmap, and a load factor of 100 lets each table hold far more entries than
     * its initial capacity before rehashing.
     */
    private static Hashtable<Integer, Integer>  idxmap = new Hashtable<Integer, Integer>(250, 100F);
    private static Hashtable<Integer, Integer>  objmap = new Hashtable<Integer, Integer>(250, 100F);
    /**
     * These tables are keyed by the packed index of an enclosure (bank and slot 0) and hold the
     * bank and slot counts read from encl lines. encxid maps the sixth encl field to that index
     * and is filled only for version 1.1 files.
     */
    private static Hashtable<Integer, Integer>  encbanks = new Hashtable<Integer, Integer>(5, 5F);
    private static Hashtable<Integer, Integer>  encslots = new Hashtable<Integer, Integer>(5, 5F);
    private static Hashtable<Integer, Integer>  encxid = new Hashtable<Integer, Integer>(5, 5F);
    /**
     * This flag is set once and never cleared, so the file is read at most once per process.
     */
    private static boolean                      diskmap_loaded = false;

    private static final Pattern ml_pat;

    /**
     * This is the same value as the -1 that the lookups and parsers here return for an unknown or
     * unparsable location.
     */
    public static final int INVALID_FRU = -1;

    private static final int DISKMAP_NONE = 0;
    private static final int DISKMAP_10 = 10;
    private static final int DISKMAP_11 = 11;

    private static final Pattern dm_stripspace;

    static {
        // Bus and enclosure are one hex digit each, the bank is an optional single letter from A
        // to F, and the slot is any run of decimal digits.
        ml_pat = Pattern.compile("\\ABus(\\p{XDigit})\\sEnc(\\p{XDigit})\\sDsk([A-Fa-f]?)(\\d+)\\Z");
        // The pattern needs at least two non-space characters, so a line with only one visible
        // character keeps its surrounding whitespace.
        dm_stripspace = Pattern.compile("^\\s*(\\S.*\\S)\\s*$");
    }

    /**
     * For Bus1 Enc2 DskA5 the groups are 1, 2, A and 5, which gives 0x12105 (73989), and a name
     * that does not match returns -1.
     */
    public static int ml2idx(String name) {
        Matcher m = ml_pat.matcher(name);
        if (!m.matches()) {
            return -1;
        }

        return arg2idx(m.group(1), m.group(2), m.group(3), m.group(4));
    }

    /**
     * Reverses the packing: 0x12105 gives bus 1, enclosure 2, stored bank 1 and slot 5, and bank 1
     * + 9 = 10 prints as A, so the result is 1.2.A5. With bank 0 the letter is dropped, as in
     * 1.2.5.
     */
    public static String idx2dot(int idx) {
        int bus, enc, bank, slot;

        if (idx == -1) {
            return "";
        }

        bus = (idx >> 16) & 0xF;
        enc = (idx >> 12) & 0xF;
        bank = (idx >> 8) & 0xF;
        slot = (idx) & 0xFF;

        if (bank > 0) {
            return Integer.toString(bus)
                    + '.'
                    + Integer.toString(enc)
                    + '.'
                    + Integer.toHexString(bank + 9).toUpperCase()
                    + Integer.toString(slot);
        } else {
            return Integer.toString(bus)
                    + '.'
                    + Integer.toString(enc)
                    + '.'
                    + Integer.toString(slot);
        }
    }


    /**
     * An enclosure's own index is its disk index with bank and slot 0, which is the key used in
     * encbanks and encslots.
     */
    public static int enc2idx(int bus, int enc) {
        return arg2idx(bus, enc, 0, 0);
    }

    /**
     * Bus, enclosure and slot are parsed as decimal and the bank as hex, so "A" is bank 10. An
     * empty bank means bank 0, and any unparsable field returns -1 instead of throwing.
     */
    public static int arg2idx(String bus, String enc, String bank, String slot) {
        int bus_i, enc_i, bank_i, slot_i;

        try {
            bus_i = Integer.parseInt(bus);
            enc_i = Integer.parseInt(enc);
            if (bank.length() > 0) {
                bank_i = Integer.parseInt(bank, 16);
            } else {
                bank_i = 0;
            }
            slot_i = Integer.parseInt(slot);
        }
        catch (NumberFormatException ex) {
            return -1;
        }

        return arg2idx(bus_i, enc_i, bank_i, slot_i);
    }

    public static int enc2idx(String bus, String enc) {
        return arg2idx(bus, enc, "0", "0");
    }

    /**
     * The bus goes in bits 16 to 19, the enclosure in 12 to 15, the bank in 8 to 11 and the slot
     * in 0 to 7. The parts are added, not masked, so each must fit its width for the idx2 getters
     * to read it back.
     */
    public static int arg2idx(int bus, int enc, int bank, int slot) {
        // Bank values above 9 (hex letters) are stored 1-based from A.
        if (bank > 9) {
            bank -= 9;
        }

        return (bus << 16) + (enc << 12) + (bank << 8) + slot;
    }

    /**
     * Reads diskmap.txt on the first call, and returns -1 for an object number not listed in it,
     * or for any number when the file could not be read.
     */
    public static int obj2idx(int obj) {
        load_diskmap();
        if (!objmap.containsKey(obj)) {
            return -1;
        }
        else {
            return objmap.get(obj).intValue();
        }
    }

    /**
     * Each idx2 getter passes -1 through and otherwise masks out its field as laid out in arg2idx,
     * and the bank comes back in stored form, so A reads as 1.
     */
    public static int idx2bus(int idx) {
        if (idx == -1) {
            return -1;
        }
        return (idx >> 16) & 0xF;
    }

    public static int idx2enc(int idx) {
        if (idx == -1) {
            return -1;
        }
        return (idx >> 12) & 0xF;
    }

    public static int idx2bank(int idx) {
        if (idx == -1) {
            return -1;
        }
        return (idx >> 8) & 0xF;
    }

    public static int idx2slot(int idx) {
        if (idx == -1) {
            return -1;
        }
        return (idx) & 0xFF;
    }

    /**
     * Expects a header line reading diskmap 1.0 or diskmap 1.1 and skips every line before it.
     * After the header it reads disk and encl records whose fields are separated by single spaces,
     * and it ignores other record types.
     */
    private static void load_diskmap(File dmap) {
        int dmlstate;

        if (diskmap_loaded) {
            return;
        }

        // Marked as loaded up front, so a failed or partial read is not retried.
        diskmap_loaded = true;

        // A missing or unreadable file leaves every table empty, and since the flag is already
        // set, all later lookups return -1.
        if (dmap.exists() && dmap.canRead()) {
            FileInputStream dmfh;
            InputStreamReader dmfsr;
            BufferedReader dmbr;
            String dmline;

            try {
                dmfh = new FileInputStream(dmap);
                dmfsr = new InputStreamReader(dmfh);
                dmbr = new BufferedReader(dmfsr);

                dmlstate = DISKMAP_NONE;

                try {
                    while ((dmline = dmbr.readLine()) != null) {
                        Matcher m = dm_stripspace.matcher(dmline);
                        // Strip leading and trailing whitespace.
                        if (m.matches()) {
                            dmline = m.group(1);
                        }

                        if (dmlstate == DISKMAP_NONE) {
                            if (dmline.contentEquals("diskmap 1.0")) {
                                dmlstate = DISKMAP_10;
                            }
                            else if (dmline.contentEquals("diskmap 1.1")) {
                                dmlstate = DISKMAP_11;
                            }
                            continue;
                        }

                        // Splitting on one space means doubled spaces give empty fields. A short
                        // line, or a non-numeric count, object or encl field, throws an unchecked
                        // exception that is not caught here and reaches the caller of obj2idx.
                        String[] diskmap_line = dmline.split(" ");

                        if (diskmap_line[0].contentEquals("disk") &&
                                (dmlstate == DISKMAP_10 ||
                                dmlstate == DISKMAP_11)) {
                            int count, obj, idx;
                            // A disk record reads disk obj bus enc bank slot count and covers
                            // count consecutive slots. For example, disk 100 0 1 A 0 3 packs to
                            // 0x1100 and maps 0x1100, 0x1101 and 0x1102 to objects 100, 101 and
                            // 102.
                            count =
                                    Integer.parseInt(diskmap_line[6]);
                            obj =
                                    Integer.parseInt(diskmap_line[1]);
                            idx =
                                    arg2idx(diskmap_line[2], diskmap_line[3],
                                            diskmap_line[4], diskmap_line[5]);
                            // The index and the object number both step by one per slot, so a run
                            // must not pass slot 255, where idx + i would carry into the bank
                            // bits.
                            for (int i = 0; i < count; i++) {
                                idxmap.put(idx + i, obj + i);
                                objmap.put(obj + i, idx + i);
                            }

                        } else if (diskmap_line[0].contentEquals("encl") &&
                                (dmlstate == DISKMAP_10 ||
                                dmlstate == DISKMAP_11)) {
                            int idx;
                            // An encl record reads encl bus enc banks slots, with an extra sixth
                            // field in version 1.1.
                            idx = enc2idx(diskmap_line[1], diskmap_line[2]);
                            encbanks.put(idx,
                                    Integer.parseInt(diskmap_line[3]));
                            encslots.put(idx,
                                    Integer.parseInt(diskmap_line[4]));
                            if (dmlstate == DISKMAP_11) {
                                encxid.put(Integer
                                        .parseInt(diskmap_line[5]), idx);
                            }
                        }
                    }
                    return;
                } catch (IOException ex) {
                    return;
                } finally {
                    try {
                        // The reader is closed on every exit from the inner try, including a
                        // normal end of file and an exception thrown while parsing.
                        dmbr.close();
                    } catch (IOException ex) {
                    }
                }
            } catch (FileNotFoundException e) {
                return;
            }
        }
    }

    private static void load_diskmap() {
        // The path is relative, so the file is looked up in the process working directory.
        load_diskmap(new File("diskmap.txt"));
    }
}
