/*
 * Unit tests that pin the decisions inside JalladexTest and its subclasses without reading any
 * capture. They cover the gates a test must pass before it reports, the result codes Check
 * returns, and how resultPromote merges them. They also cover the disk and resume filters, set
 * through Handle or setters, and how FlareRevision parses and orders release strings. The feature
 * level lives in JallaDex_2 as static state shared across tests in one JVM. Most checks pass a
 * trailing false, and the enclosure test shows that this form prints nothing.
 */
package JallaDex;

import static JallaDex.JalladexTest.HAS_PROBLEM;
import static JallaDex.JalladexTest.HAS_PROBLEM_FIXED_IN_FLARE;
import static JallaDex.JalladexTest.NO_PROBLEM_FOUND;
import static JallaDex.JalladexTest.NO_RESULT;
import static JallaDex.JalladexTest.NO_RESULT_FIXED_IN_FLARE;
import static JallaDex.JalladexTest.resultPromote;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.stream.Collectors;

import CAP.CapCrus;
import CAP.CapCrusResume;
import CAP.CapDisk;

import org.junit.Test;

// The rules that every FCO check rests on: the gates and results of
// JalladexTest, the disk and resume filters, and Flare revisions.

public class CheckRulesTest {

    /**
     * Parsed as product 6, major 26, platform 3 and minor 5; REV_26_25 differs only in its minor,
     * 25, so it lies past a 26.20 patch and REV_26_5 does not.
     */
    private static final FlareRevision REV_26_5 = new FlareRevision("6.26.3.0.5");
    private static final FlareRevision REV_26_25 = new FlareRevision("6.26.3.0.25");

    //
    // A test with a remediation, so that the doc gate lets it through
    //
    private static JalladexTest documented() {
        JalladexTest test = new JalladexTest();
        test.setRemediation("Fix it");
        return test;
    }

    @Test
    public void everyRequiredFeatureMustBeSet() {
        JalladexTest test = documented();
        // Required features are a mask: with CTS alone the gate stays shut and gives
        // NO_PROBLEM_FOUND; only with both bits does the test run and return NO_RESULT, its result
        // when nothing fails by default.
        test.setRequiredFeature(JallaDex_2.FEATURE_CTS | JallaDex_2.FEATURE_MARGINAL);
        JallaDex_2.setFeatureLevel(JallaDex_2.FEATURE_CTS);
        assertEquals(NO_PROBLEM_FOUND, test.Check(null, null, null));
        JallaDex_2.setFeatureLevel(JallaDex_2.FEATURE_CTS | JallaDex_2.FEATURE_MARGINAL);
        assertEquals(NO_RESULT, test.Check(null, null, null));
    }

    @Test
    public void aTestWithoutDocRunsOnlyWhenNoDocYetAllowsIt() {
        JallaDex_2.setFeatureLevel(0);
        // A test with no remediation passes the doc gate only through FEATURE_NO_DOC_YET, either
        // in the global level or among its own available features.
        JalladexTest test = new JalladexTest();
        assertEquals(NO_PROBLEM_FOUND, test.Check(null, null, null));
        JallaDex_2.setFeatureLevel(JallaDex_2.FEATURE_NO_DOC_YET);
        assertEquals(NO_RESULT, test.Check(null, null, null));
        JallaDex_2.setFeatureLevel(0);
        test.setAvailableFeature(JallaDex_2.FEATURE_NO_DOC_YET);
        assertEquals(NO_RESULT, test.Check(null, null, null));
    }

    @Test
    public void onlyAffectedModelsAreChecked() {
        JalladexTest test = documented();
        // The model string is matched against the family: CX3-40 runs, while CX4-480 and a null
        // model are both stopped with NO_PROBLEM_FOUND.
        test.setAffectedModel(JalladexTest.MODEL_CX3);
        assertEquals(NO_RESULT, test.Check(null, "CX3-40", null));
        assertEquals(NO_PROBLEM_FOUND, test.Check(null, "CX4-480", null));
        assertEquals(NO_PROBLEM_FOUND, test.Check(null, null, null));
        test.setAffectedModel(JalladexTest.MODEL_AX4);
        assertEquals(NO_RESULT, test.Check(null, "AX4-5", null));
    }

    @Test
    public void enclosureReportFollowsTheReportFlagAndKeepsThePlainName() {
        JallaDex_2.setFeatureLevel(0);
        JalladexEnclosureTest test = new JalladexEnclosureTest();
        test.setRemediation("Upgrade the LCC firmware");
        test.setDefaultFail();
        CapCrus first = new CapCrus(0, 1);
        first.setName("Bus 0 Enclosure 1");
        CapCrus second = new CapCrus(0, 2);
        second.setName("Bus 0 Enclosure 2");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        // System.out is swapped for a buffer and restored in finally, so a failing assertion
        // cannot leave later tests writing into it.
        System.setOut(new PrintStream(out, true));
        try {
            // The trailing false suppresses printing, while the four-argument form below prints a
            // line.
            assertEquals(HAS_PROBLEM, test.Check(null, null, first, JalladexTest.SPA, false));
            assertEquals("", out.toString());
            // Each printed line starts with the enclosure in a 21-column name field, where "Bus 0
            // Enclosure 1" appears as "Bus0 Enc1"; the second CRU must print its own name.
            test.Check(null, null, first, JalladexTest.SPA);
            test.Check(null, null, second, JalladexTest.SPA);
        } finally {
            System.setOut(stdout);
        }
        // With no subpart, every line names the plain enclosure
        assertEquals(Arrays.asList("Bus0 Enc1", "Bus0 Enc2"), out.toString().lines()
                .filter(l -> l.startsWith("Bus")).map(l -> l.substring(0, 21).trim()).collect(Collectors.toList()));
    }

    @Test
    public void defaultFailHoldsUnlessTheFlareReleaseFixesIt() {
        JalladexTest test = documented();
        // A null revision never counts as fixed, so the first call gives plain NO_RESULT; 26.25 is
        // at or past the 26.20 patch and 26.5 is not.
        test.setFixedInPatch(26, 20);
        assertEquals(NO_RESULT, test.Check(null, null, null));
        assertEquals(NO_RESULT_FIXED_IN_FLARE, test.Check(REV_26_25, null, null));
        assertEquals(NO_RESULT, test.Check(REV_26_5, null, null));
        // Default fail turns each NO_RESULT into HAS_PROBLEM and keeps the fixed-in-Flare marker.
        test.setDefaultFail();
        assertEquals(HAS_PROBLEM, test.Check(null, null, null));
        assertEquals(HAS_PROBLEM_FIXED_IN_FLARE, test.Check(REV_26_25, null, null));
        assertEquals(HAS_PROBLEM, test.Check(REV_26_5, null, null));
    }

    @Test
    public void resultPromoteMergesTwoResults() {
        // Traced: a problem outranks no result in either order, the fixed-in-Flare marker survives
        // a merge with HAS_PROBLEM, and NO_PROBLEM_FOUND wins over HAS_PROBLEM.
        assertEquals(HAS_PROBLEM, resultPromote(NO_RESULT, HAS_PROBLEM));
        assertEquals(HAS_PROBLEM, resultPromote(HAS_PROBLEM, NO_RESULT));
        assertEquals(NO_RESULT_FIXED_IN_FLARE, resultPromote(NO_RESULT_FIXED_IN_FLARE, NO_RESULT_FIXED_IN_FLARE));
        assertEquals(NO_PROBLEM_FOUND, resultPromote(HAS_PROBLEM, NO_PROBLEM_FOUND));
        assertEquals(HAS_PROBLEM_FIXED_IN_FLARE, resultPromote(NO_RESULT_FIXED_IN_FLARE, HAS_PROBLEM));
    }

    @Test
    public void fixedInFlareReadsPatchesAndBases() {
        JalladexTest test = new JalladexTest();
        // With no fixing release set, no revision counts as fixed.
        assertFalse(test.fixedInFlare(26, 25));
        test.setFixedInPatch(26, 20);
        assertTrue(test.fixedInFlare(26, 20));
        assertFalse(test.fixedInFlare(26, 19));
        // A patch fixes its own major only; a base fixes every later one
        assertFalse(test.fixedInFlare(28, 0));
        test = new JalladexTest();
        // A fresh test holds only base 24, so 28.0 is fixed by the base alone, while 23.99 lies
        // below the base whatever its minor.
        test.setFixedInBase(24);
        assertTrue(test.fixedInFlare(28, 0));
        assertFalse(test.fixedInFlare(23, 99));
    }

    @Test
    public void flareRevisionTakesTheLastFieldAsMinor() {
        // With six fields, the product is 6, the major 24, the platform 3 and the minor comes from
        // the last field, 7, so the fourth and fifth fields reach none of these getters.
        FlareRevision rev = new FlareRevision("6.24.3.1.5.7");
        assertEquals(Arrays.asList(6, 24, 3, 7),
                Arrays.asList(rev.getProduct(), rev.getMajor(), rev.getPlatform(), rev.getMinor()));
        // Fewer than four fields, or null, leave the platform at -1, which get_flare in CheckFCO
        // reads as unparsed.
        assertEquals(-1, new FlareRevision("6.24.3").getPlatform());
        assertEquals(-1, new FlareRevision(null).getPlatform());
    }

    @Test
    public void lesserAndGreaterCompareMajorThenMinor() {
        FlareRevision rev_24_30 = new FlareRevision("6.24.3.0.30");
        FlareRevision unparsed = new FlareRevision("unknown");
        // assertSame shows that lesser and greater return one of their operands rather than a new
        // revision.
        assertSame(REV_26_5, REV_26_25.lesser(REV_26_5));
        // The major is compared first: 24.30 is the lesser of 24.30 and 26.5 although its minor is
        // larger.
        assertSame(rev_24_30, REV_26_5.lesser(rev_24_30));
        // An unparsed revision loses in both directions, so lesser and greater both return the
        // parsed one.
        assertSame(REV_26_5, unparsed.lesser(REV_26_5));
        assertSame(REV_26_5, REV_26_5.lesser(unparsed));
        assertSame(REV_26_25, REV_26_5.greater(REV_26_25));
        assertSame(REV_26_5, rev_24_30.greater(REV_26_5));
        assertSame(REV_26_5, unparsed.greater(REV_26_5));
    }

    private static CapDisk disk(String dg_part, String tla_part, int size, String revision) {
        CapDisk disk = new CapDisk(0);
        disk.setClariionPartNumber(dg_part);
        disk.setTLAPartNumber(tla_part);
        disk.setSize(size);
        disk.setRevision(revision);
        return disk;
    }

    @Test
    public void diskFiltersSetThroughHandleExcludeOtherDisks() {
        JalladexDiskTest test = new JalladexDiskTest();
        // Handle returns true for each key it knows and false for an unknown one such as
        // FilterColour.
        assertTrue(test.Handle("Remediation", "Replace the disk"));
        assertTrue(test.Handle("FilterDGPart", "005048829"));
        assertTrue(test.Handle("FilterTLAPart", "005049070"));
        assertTrue(test.Handle("FilterCapacity", "100-200"));
        assertTrue(test.Handle("FixedByFirmware", "C430"));
        assertTrue(test.Handle("FixedIn", "26.20"));
        assertFalse(test.Handle("FilterColour", "red"));
        test.setDefaultFail();
        // This disk matches every filter: DG and TLA parts, capacity 200 at the top of the
        // inclusive range 100-200, and firmware C420, below the C430 firmware that counts as
        // fixed.
        CapDisk bad = disk("005048829", "005049070", 200, "C420");
        assertEquals(HAS_PROBLEM, test.Check(null, null, bad, false));
        assertEquals(HAS_PROBLEM_FIXED_IN_FLARE, test.Check(REV_26_25, null, bad, false));
        assertEquals(HAS_PROBLEM, test.Check(REV_26_5, null, bad, false));
        // Each of the next four disks differs from the matching disk in one field only, so each
        // line shows that single filter excluding it; C430 itself already counts as fixed.
        assertEquals(NO_PROBLEM_FOUND, test.Check(null, null, disk("005048830", "005049070", 200, "C420"), false));
        assertEquals(NO_PROBLEM_FOUND, test.Check(null, null, disk("005048829", "005049071", 200, "C420"), false));
        assertEquals(NO_PROBLEM_FOUND, test.Check(null, null, disk("005048829", "005049070", 201, "C420"), false));
        assertEquals(NO_PROBLEM_FOUND, test.Check(null, null, disk("005048829", "005049070", 200, "C430"), false));
        // One value matches that capacity alone
        test.Handle("FilterCapacity", "300");
        // A single capacity value takes the place of the range, so the 200 disk no longer matches
        // and a 300 disk does.
        assertEquals(NO_PROBLEM_FOUND, test.Check(null, null, bad, false));
        assertEquals(HAS_PROBLEM, test.Check(null, null, disk("005048829", "005049070", 300, "C420"), false));
    }

    private static CapCrusResume resume(String part, String vendor, String revision) {
        CapCrusResume resume = new CapCrusResume();
        resume.setEMCPartNum(part);
        resume.setVendorName(vendor);
        resume.setEMCAssRev(revision);
        return resume;
    }

    @Test
    public void resumeFiltersOnPartVendorAndAssemblyRevision() {
        JalladexResumeTest test = new JalladexResumeTest();
        test.Handle("Remediation", "Replace the power supply");
        test.setFilterEmcPart("071-000-123");
        // The vendor pattern matched "ACME Power" but not "Other ACME", so it is applied ignoring
        // case and must match from the first character.
        test.setFilterVendor("acme.*");
        test.setFixedByFirmware("A05");
        test.setDefaultFail();
        // A03 is below the fixing revision A05, so this full match reports, and the A05 resume
        // below does not.
        assertEquals(HAS_PROBLEM, test.Check(null, null, resume("071-000-123", "ACME Power", "A03"), false));
        // A missing vendor name or revision skips its filter; a missing part does not
        assertEquals(HAS_PROBLEM, test.Check(null, null, resume("071-000-123", null, null), false));
        assertEquals(NO_PROBLEM_FOUND, test.Check(null, null, resume(null, "ACME Power", "A03"), false));
        assertEquals(NO_PROBLEM_FOUND, test.Check(null, null, resume("071-000-124", "ACME Power", "A03"), false));
        assertEquals(NO_PROBLEM_FOUND, test.Check(null, null, resume("071-000-123", "Other ACME", "A03"), false));
        assertEquals(NO_PROBLEM_FOUND, test.Check(null, null, resume("071-000-123", "ACME Power", "A05"), false));
    }
}
