/*
 * Builds a fixed table of field-change checks once, when the class loads, and runs them against
 * the array data that Cap already holds. Disks, Enclosures and Flare each work out the array's
 * Flare revision and model first. They then pass these, together with every disk, CRU, resume or
 * SP, to each test's Check, which prints its own report lines. The table is static and shared, and
 * the entry points read Cap without changing it, so they should run only after the capture has
 * been read in.
 */
package JallaDex;

import CAP.Cap;
import CAP.CapCrus;
import CAP.CapCrusResume;
import CAP.CapDisk;

// The CheckFCO class holds the FCO table and runs its tests over what
// read_file stored in Cap. Each test prints its own report lines.

public class CheckFCO {

    /**
     * Each array is filled once by the static block below and is final, so the table cannot change
     * at run time.
     */
    private static final JalladexDiskTest[] disk_tests;
    private static final JalladexEnclosureTest[] enclosure_tests;
    private static final JalladexResumeTest[] resume_tests;
    private static final JalladexFlareTest[] flare_tests;

    //
    // The FCO table: each value that a test's Handle takes goes through
    // Handle, the rest through the setters
    //
    static {
        JalladexDiskTest dk001 = new JalladexDiskTest();
        dk001.Handle("DiagCode", "DK001");
        dk001.Handle("FilterVendor", "SEAGATE");
        dk001.Handle("FilterFirmware", "4A4A");
        // "26.20" acts as a patch in major 26 from minor 20 on: the rule tests give 26.25 a
        // fixed-in-Flare result and 26.5 a plain one.
        dk001.Handle("FixedIn", "26.20");
        // Without default fail a matching disk yields only NO_RESULT; with it the same match
        // yields HAS_PROBLEM.
        dk001.setDefaultFail();
        dk001.Handle("Remediation", "Upgrade the disk firmware");

        // dk002 sets no default fail, yet the run test still shows its report for the listed
        // serial 3KN0CCCC.
        JalladexDiskSerialTest dk002 = new JalladexDiskSerialTest();
        dk002.Handle("DiagCode", "DK002");
        // The list must be laid out the way Util.inList probes it, or a listed serial could be
        // missed.
        dk002.setFilterSerial(make_list("3KN0BBBB", "3KN0CCCC"));
        dk002.Handle("Remediation", "Replace the disk");

        disk_tests = new JalladexDiskTest[] { dk001, dk002 };

        JalladexEnclosureTest en001 = new JalladexEnclosureTest();
        en001.Handle("DiagCode", "EN001");
        en001.setSubpart("LCC");
        // Makes Enclosures check each CRU from SP B as well as SP A, giving one LCC line per side.
        en001.setTestEachSide();
        en001.Handle("FixedIn", "26");
        en001.setDefaultFail();
        // Only CX3 models pass the model gate, so a CX4 array gets no EN001 line.
        en001.setAffectedModel(JalladexTest.MODEL_CX3);
        en001.setAvailableFeature(JallaDex_2.FEATURE_WARN_FLAREFIX);
        en001.Handle("Remediation", "Upgrade the LCC firmware");

        enclosure_tests = new JalladexEnclosureTest[] { en001 };

        JalladexResumeTest rs001 = new JalladexResumeTest();
        rs001.Handle("DiagCode", "RS001");
        rs001.setFilterEmcPart("071-000-123");
        rs001.setFixedByFirmware("A05");
        rs001.setDefaultFail();
        rs001.Handle("Remediation", "Replace the power supply");

        JalladexResumeSerialTest rs002 = new JalladexResumeSerialTest();
        rs002.Handle("DiagCode", "RS002");
        rs002.setFilterEMCSerial(make_list("AC7TP0005678", "AC7TP0009999"));
        rs002.Handle("Remediation", "Replace the part");

        resume_tests = new JalladexResumeTest[] { rs001, rs002 };

        JalladexFlareTest fl001 = new JalladexFlareTest();
        fl001.Handle("DiagCode", "FL001");
        fl001.setFilterRelease(26, 0, 19);
        fl001.Handle("Remediation", "Upgrade Flare");

        flare_tests = new JalladexFlareTest[] { fl001 };
    }

    //
    // Lay the serial numbers out as Util.inList reads them: from slot
    // hashCode() % length, made non-negative, probing the next slot and
    // wrapping, with at least one null slot to end a search
    //
    private static String[] make_list(String... serials) {
        // Two serials give 5 slots; at most serials.length are filled, so at least serials.length
        // + 1 stay null and a probe for an absent serial always reaches one.
        String[] list = new String[serials.length * 2 + 1];
        for (String serial : serials) {
            // floorMod, not %, keeps a negative hashCode() inside 0..length-1.
            int i = Math.floorMod(serial.hashCode(), list.length);
            while (list[i] != null) {
                i = (i + 1) % list.length;
            }
            list[i] = serial;
        }
        return list;
    }

    //
    // The array's Flare revision is the lesser of the two SPs'; null when
    // neither parses, which Check() reads as no Flare release data
    //
    private static FlareRevision get_flare() {
        // lesser() compares major then minor, and returns the parsed side when the other did not
        // parse; with SPs at 6.26.3.0.5 and 6.26.3.0.25 the array counts as 26.5.
        FlareRevision flare = new FlareRevision(Cap.getSpA().getRevision())
                .lesser(new FlareRevision(Cap.getSpB().getRevision()));
        return (flare.getPlatform() < 0) ? null : flare;
    }

    //
    // The model is SP A's, or SP B's when A has none
    //
    private static String get_model() {
        String model = Cap.getSpA().getModel();
        return (model != null) ? model : Cap.getSpB().getModel();
    }

    public static void Disks() {
        FlareRevision flare = get_flare();
        String model = get_model();
        // Tests run in table order, and each covers every disk before the next starts, so the
        // report lines come grouped by test.
        for (JalladexDiskTest test : disk_tests) {
            for (CapDisk disk : Cap.getDisks()) {
                test.Check(flare, model, disk);
            }
        }
    }

    //
    // Enclosure tests run over every CRU, on each side when the test asks
    // for it; then the resume tests run over every resume
    //
    public static void Enclosures() {
        FlareRevision flare = get_flare();
        String model = get_model();
        for (JalladexEnclosureTest test : enclosure_tests) {
            for (CapCrus cru : Cap.getCrus()) {
                // Each side is a separate Check, so a fault seen from both SPs prints twice.
                test.Check(flare, model, cru, JalladexTest.SPA);
                if (test.getTestEachSide()) {
                    test.Check(flare, model, cru, JalladexTest.SPB);
                }
            }
        }
        for (JalladexResumeTest test : resume_tests) {
            for (CapCrusResume resume : Cap.getResumeCrus()) {
                test.Check(flare, model, resume);
            }
        }
    }

    public static void Flare() {
        FlareRevision flare = get_flare();
        String model = get_model();
        for (JalladexFlareTest test : flare_tests) {
            // Both SPs are checked with the same array-wide revision and model; in the run test,
            // only the SP whose own release is 26.5 gets the FL001 line.
            test.Check(flare, model, Cap.getSpA());
            test.Check(flare, model, Cap.getSpB());
        }
    }
}
