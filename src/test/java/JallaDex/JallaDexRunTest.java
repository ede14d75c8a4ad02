/*
 * End-to-end tests that launch JallaDex_2 in a fresh JVM, with a temporary folder as its working
 * folder, feed it naviseccli captures built from templates, and match lines of the combined
 * output. A fresh process keeps the static state of Cap and JallaDex_2 from carrying over between
 * runs. The SP A template carries disks, a RAID group, CRUs and resumes that hit each table entry,
 * plus one of each kind that hits none, so a test can check both a report and its absence. Options
 * such as -x, -cts, -eng, -feature and -d are exercised by comparing runs.
 */
package JallaDex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// Runs the program as its users do, each run in a JVM of its own, on
// captures that the tests write.

public class JallaDexRunTest {

    /**
     * JUnit gives each test fresh folders and deletes them afterward, so captures never mix
     * between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Major 24, major 26 minor 5 and major 26 minor 25 sit before, before and past DK001's 26.20
     * patch, since a patch reaches only its own major.
     */
    private static final String REV_24 = "6.24.3.0.5";
    private static final String REV_26_5 = "6.26.3.0.5";
    private static final String REV_26_25 = "6.26.3.0.25";

    // SP A's capture: disk 0.0.14 is hit by DK001, 0.0.1 by DK002 and
    // 0.0.2 by neither; Power A by RS001, Power B by RS002, LCC A by neither
    private static final String SP_A = """
            naviseccli -h spa getagent
            Model:                    %s
            Revision:                 %s
            SP Identifier:            A
            ****************************************
            naviseccli -h spa getsp
            SP A
            Serial Number For The SP: LKE0001
            ****************************************
            naviseccli -h spa getdisk
            Bus 0 Enclosure 0 Disk 14
            Vendor Id:                SEAGATE
            Product Revision:         4A4A
            Serial Number:            3KN0AAAA
            Raid Group ID:            0
            Bus 0 Enclosure 0 Disk 1
            Vendor Id:                SEAGATE
            Product Revision:         4A4C
            Serial Number:            3KN0CCCC
            Raid Group ID:            0
            Bus 0 Enclosure 0 Disk 2
            Vendor Id:                HITACHI
            Product Revision:         4A4A
            Serial Number:            3KN0ZZZZ
            ****************************************
            naviseccli -h spa getrg
            RaidGroup ID:             0
            RaidGroup Type:           r5
            ****************************************
            naviseccli -h spa getcrus
            DAE3P Bus 0 Enclosure 1
            Bus 0 Enclosure 1 LCC A Revision: 7.10
            Bus 0 Enclosure 1 LCC B Revision: 7.11
            ****************************************
            naviseccli -h spa getresume
            Bus 0 Enclosure 0
            Power A
            EMC Part Number:          071-000-123
            EMC Assembly Revision:    A03
            EMC Serial Number:        AC7TP0001111
            Bus 0 Enclosure 0
            Power B
            EMC Part Number:          071-000-123
            EMC Assembly Revision:    A05
            EMC Serial Number:        AC7TP0009999
            Bus 0 Enclosure 0
            LCC A
            EMC Part Number:          005-000-456
            EMC Serial Number:        AC7TP0002222
            ****************************************
            """;

    /**
     * SP B carries only a revision and an SP serial, so disks, CRUs and resumes come from SP A
     * alone, and get_model reads SP B only when A has no model.
     */
    private static final String SP_B = """
            naviseccli -h spb getagent
            Revision:                 %s
            SP Identifier:            B
            ****************************************
            naviseccli -h spb getsp
            SP B
            Serial Number For The SP: LKE0002
            ****************************************
            """;

    //
    // Write SP A's capture as a.txt and SP B's as b.txt in a new folder
    //
    private File array(String model, String rev_a, String rev_b) throws IOException {
        // Each call gets a new folder, so two arrays in one test never overwrite each other's
        // files.
        File dir = folder.newFolder();
        write(dir, "a.txt", String.format(SP_A, model, rev_a));
        write(dir, "b.txt", String.format(SP_B, rev_b));
        return dir;
    }

    private static void write(File dir, String name, String text) throws IOException {
        Files.writeString(new File(dir, name).toPath(), text);
    }

    //
    // Run the program in dir and return what it printed
    //
    private static String run(File dir, String... args) throws Exception {
        // The classpath is the location that holds the compiled JallaDex_2, and java comes from
        // the JVM running the tests, so the child runs the same classes.
        String classes = new File(JallaDex_2.class.getProtectionDomain().getCodeSource()
                .getLocation().toURI()).getPath();
        List<String> cmd = new ArrayList<String>(Arrays.asList(
                System.getProperty("java.home") + "/bin/java", "-cp", classes, "JallaDex.JallaDex_2"));
        cmd.addAll(Arrays.asList(args));
        // stderr is merged into stdout so an exception trace lands in the returned text; when the
        // exit code is not 0, the assertion message shows the whole output.
        Process process = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
        // The output is read to the end before waitFor, so a full pipe cannot stall the child.
        String out = new String(process.getInputStream().readAllBytes());
        assertEquals(out, 0, process.waitFor());
        return out;
    }

    //
    // The lines of out that hold text
    //
    private static List<String> lines(String out, String text) {
        // A plain substring match: several lines may hold the text, and assertOneLine relies on
        // counting them.
        return out.lines().filter(l -> l.contains(text)).collect(Collectors.toList());
    }

    //
    // Exactly one line holds text, and it starts with start
    //
    private static void assertOneLine(String out, String text, String start) {
        List<String> found = lines(out, text);
        assertEquals(out, 1, found.size());
        assertTrue(found.get(0), found.get(0).startsWith(start));
    }

    @Test
    public void diskChecksReportOnlyTheirDisks() throws Exception {
        // The array's release is the lesser one, 26.5, which DK001's fix in
        // 26.20 does not reach
        String out = run(array("CX3-40", REV_26_5, REV_26_25), "a.txt", "b.txt");
        // 0.0.e is disk 14 written in hex; the columns are slot, RAID group 0, its type r5,
        // vendor, firmware and serial.
        assertOneLine(out, "Upgrade the disk firmware.", "0.0.e   0    r5      SEAGATE    4A4A      3KN0AAAA");
        assertOneLine(out, "Replace the disk.", "0.0.1   0    r5      SEAGATE    4A4C      3KN0CCCC");
        // Disk 2 is HITACHI with a serial in no list, so neither disk test names it.
        assertFalse(out, out.contains("3KN0ZZZZ"));
    }

    @Test
    public void enclosureCheckReportsEachLccOfAnAffectedModel() throws Exception {
        String out = run(array("CX3-40", REV_24, REV_24), "a.txt", "b.txt");
        // EN001 tests each side, so the one CRU gives an LCC A and an LCC B line, each with its
        // side's revision; on a CX4-480 the model gate stops both.
        assertEquals(Arrays.asList(
                "Bus0 Enc1 LCCA       7.10                                Upgrade the LCC firmware.",
                "Bus0 Enc1 LCCB       7.11                                Upgrade the LCC firmware."),
                lines(out, "LCC firmware"));
        out = run(array("CX4-480", REV_24, REV_24), "a.txt", "b.txt");
        assertFalse(out, out.contains("LCC firmware"));
    }

    @Test
    public void resumeChecksReportOnlyTheirParts() throws Exception {
        String out = run(array("CX3-40", REV_26_5, REV_26_5), "a.txt", "b.txt");
        // Power A's A03 is below RS001's fixing revision A05; Power B is at A05 but its serial is
        // in RS002's list; LCC A's part and serial match neither.
        assertOneLine(out, "Replace the power supply.", "Bus0 Enc0 Power A    A03                  AC7TP0001111");
        assertOneLine(out, "Replace the part.", "Bus0 Enc0 Power B    A05                  AC7TP0009999");
        assertFalse(out, out.contains("AC7TP0002222"));
    }

    @Test
    public void flareCheckReportsOnlyTheSpInTheBadReleases() throws Exception {
        String out = run(array("CX3-40", REV_26_5, REV_26_25), "a.txt", "b.txt");
        // SP A at 26.5 is reported with its own revision and SP serial, while SP B at 26.25 gets
        // no line.
        assertOneLine(out, "Upgrade Flare.", "SPA                  6.26.3.0.5           LKE0001");
    }

    @Test
    public void dumpShowsWhatWasRead() throws Exception {
        // -x dumps each stored field as NAME[key].field: value on a line of its own; disk keys are
        // packed indexes, so disk 0.0.14 shows as DISK[14], and CRU keys are bus.enclosure.
        String out = run(array("CX3-40", REV_26_5, REV_26_25), "-x", "a.txt", "b.txt");
        for (String line : new String[] { "SP[A].model: CX3-40", "SP[B].revision: 6.26.3.0.25",
                "SP[B].spSerialNumber: LKE0002", "DISK[14].serialNumber: 3KN0AAAA", "CRU[0.1].lccRevB: 7.11",
                "RESUME[Bus 0 Enclosure 0 | Power B].EMCAssRev: A05" }) {
            assertTrue(line, out.contains(line + "\n"));
        }
    }

    @Test
    public void ctsAddsTheDiagCodeColumn() throws Exception {
        File dir = array("CX3-40", REV_26_5, REV_26_5);
        // Without -cts no diag code appears; with it, the code sits in a column of its own before
        // the remediation text.
        assertFalse(run(dir, "a.txt", "b.txt").contains("DK001"));
        assertOneLine(run(dir, "-cts", "a.txt", "b.txt"), "DK001  Upgrade the disk firmware.", "0.0.e");
    }

    @Test
    public void engAddsInformationalLinesForFlareFixedFaults() throws Exception {
        // EN001 is fixed in Flare 26 and lets the informational line show;
        // DK001, fixed in 26.20, does not
        File dir = array("CX3-40", REV_26_25, REV_26_25);
        String out = run(dir, "a.txt", "b.txt");
        assertTrue(lines(out, "Informational").isEmpty());
        assertFalse(out, out.contains("3KN0AAAA"));
        out = run(dir, "-eng", "a.txt", "b.txt");
        assertEquals(2, lines(out, "EN001  Informational. (Flare up-to-rev)").size());
        assertFalse(out, out.contains("3KN0AAAA"));
    }

    @Test
    public void featureReplacesTheLevelAndIgnoresUnknownBits() throws Exception {
        File dir = array("CX3-40", REV_26_25, REV_26_25);
        // The -feature value takes the place of the level that -cts set: the informational lines
        // remain, but the EN001 code column is gone; the second value still yields RS002's report
        // with its code.
        String out = run(dir, "-cts", "-feature", "200", "a.txt", "b.txt");
        assertEquals(2, lines(out, "Informational. (Flare up-to-rev)").size());
        assertFalse(out, out.contains("EN001"));
        out = run(dir, "-cts", "-feature", "20000", "a.txt", "b.txt");
        assertTrue(out, out.contains("RS002  Replace the part."));
    }

    @Test
    public void lustatSetsTheRaidGroupOfMappedDisks() throws Exception {
        File dir = folder.newFolder();
        write(dir, "diskmap.txt", "disk 102 0 0 0 9 1\ndiskmap 1.0\ndisk 100 0 1 0 3 2\n");
        // In the lustat row the second field, 5, becomes the RAID group ID of the listed objects,
        // and RAID1 becomes the group type r1.
        write(dir, "log.txt", "> !lustat\n"
                + "  0   5  S  SPA  RAID1  10.5 GB  ENABLED  RDY  100 101(0) 102 50%)\n"
                + "> .logclose\n");
        String out = run(dir, "-x", "log.txt");
        // Objects 100 and 101 are slots 3 and 4 of bus 0, enclosure 1; the
        // line before the header, which would map 102 to slot 9, is skipped
        assertTrue(out, out.contains("DISK[4099].raidGroupID: 5\n"));
        assertTrue(out, out.contains("DISK[4100].raidGroupID: 5\n"));
        assertTrue(out, out.contains("RAIDGROUP[5].type: r1\n"));
        assertFalse(out, out.contains("DISK[9]"));
    }

    //
    // A folder that holds the default input files
    //
    private File defaults() throws IOException {
        File dir = array("CX3-40", REV_26_5, REV_26_5);
        // SPA_cfg_info.txt and SPB_cfg_info.txt are the names the program reads when it gets no
        // file arguments.
        Files.copy(new File(dir, "a.txt").toPath(), new File(dir, "SPA_cfg_info.txt").toPath());
        Files.copy(new File(dir, "b.txt").toPath(), new File(dir, "SPB_cfg_info.txt").toPath());
        return dir;
    }

    @Test
    public void defaultFilesAreReadFromTheWorkingFolder() throws Exception {
        File dir = defaults();
        String out = run(dir);
        assertOneLine(out, "Upgrade the disk firmware.", "0.0.e");
        assertEquals(2, lines(out, "Upgrade Flare.").size());
        // -h and -v exit before any check runs
        out = run(dir, "-h");
        assertTrue(out, out.startsWith("Usage: JallaDex [options] [config_file_a] [config_file_b]\n"));
        assertFalse(out, out.contains("Notes"));
        assertEquals("[ JallaDex v4.1.5 ]\n", run(dir, "-v"));
    }

    @Test
    public void aNamedFileReplacesTheDefaultFiles() throws Exception {
        // With only b.txt named, only SP B's capture is read: its revision shows, but SP A's model
        // and disks do not.
        String out = run(defaults(), "-x", "b.txt");
        assertTrue(out, out.contains("SP[B].revision: 6.26.3.0.5\n"));
        assertFalse(out, out.contains("SP[A].model"));
        assertFalse(out, out.contains("3KN0AAAA"));
    }

    @Test
    public void decimalShowsTheSlotInDecimal() throws Exception {
        String out = run(array("CX3-40", REV_26_5, REV_26_5), "-d", "a.txt", "b.txt");
        // -d writes the slot in decimal, 14 instead of e.
        assertOneLine(out, "Upgrade the disk firmware.", "0.0.14  0    r5      SEAGATE");
    }

    @Test
    public void lettersNameTheBankOfADisk() throws Exception {
        File dir = folder.newFolder();
        // Disk lines with a bank letter and no bus give bus 0, enclosure 1; the default form shows
        // only the slot, while -d adds the bank letter.
        write(dir, "a.txt", """
                naviseccli -h spa getagent
                Revision:                 3.24.40.5.011
                SP Identifier:            A
                ****************************************
                naviseccli -h spa getdisk
                Enclosure 1 Disk A5
                Vendor Id:                SEAGATE
                Product Revision:         4A4A
                Serial Number:            3KN0XXXX
                Enclosure 1 Disk B6
                Vendor Id:                SEAGATE
                Product Revision:         4A4A
                Serial Number:            3KN0YYYY
                ****************************************
                """);
        String out = run(dir, "a.txt");
        assertOneLine(out, "3KN0XXXX", "0.1.5 ");
        assertOneLine(out, "3KN0YYYY", "0.1.6 ");
        out = run(dir, "-d", "a.txt");
        assertOneLine(out, "3KN0XXXX", "0.1.A5 ");
        assertOneLine(out, "3KN0YYYY", "0.1.B6 ");
    }
}
