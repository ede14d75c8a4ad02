package JallaDex;

import java.util.ArrayList;
import java.util.regex.Pattern;

// The JalladexTest class is designed to hold methods to be shared across
// all FCO tests.
// 
// Subclasses override
//		int Evaluate(Object target)
// 
//		The Object passed in will vary from subclass to subclass.

public class JalladexTest {

    public static final int NO_RESULT = 1;
    public static final int NO_RESULT_FIXED_IN_FLARE = 2;
    public static final int HAS_PROBLEM = 3;
    public static final int HAS_PROBLEM_FIXED_IN_FLARE = 4;
    public static final int NO_PROBLEM_FOUND = 5;

    //
    // Processor indexes
    //
    public static final int SPA = 1;
    public static final int SPB = 2;

    //
    // Array Model types
    //
    public static final int MODEL_UNKNOWN = 0;
    public static final int MODEL_FC4700 = 1;
    public static final int MODEL_CX_NT = 2;
    public static final int MODEL_CX_XP = 3;
    public static final int MODEL_AX1 = 4;
    public static final int MODEL_CX2 = 5;
    public static final int MODEL_CX3 = 6;
    public static final int MODEL_AX4 = 7;
    public static final int MODEL_CX4 = 8;

    protected static boolean any_printed = false;

    private String diag_code;
    private String remediation;
    private String primus_cases;
    private String fco_cases;

    private static String header = null;
    private static boolean enclosure_header_printed = false;

    private ArrayList<Integer> fix_releases = null;
    private ArrayList<Integer> affected_models = null;

    /**
     * Starts with FEATURE_DIAGCODES set, so the diag code column in Report() depends only on the
     * global feature flag unless more bits are added.
     */
    private int Features = JallaDex_2.FEATURE_DIAGCODES;

    private int Restrictions = 0;

    /**
     * Only setDefaultFail() sets this; once set, Check() decides from release data alone and
     * Evaluate() is never reached.
     */
    private boolean default_fail;	// assume problem until data says
    // otherwise
    private boolean inhibit_report = false;

    /**
     * NO_RESULT and NO_RESULT_FIXED_IN_FLARE are not terminal, so the test still has to be
     * evaluated.
     */
    public boolean resultTerminal(int result) {
        return(result == HAS_PROBLEM || result == HAS_PROBLEM_FIXED_IN_FLARE || result == NO_PROBLEM_FOUND);
    }

    public boolean resultReportable(int result) {
        // HAS_PROBLEM is always reported; the fixed-in-Flare result is reported only when
        // FEATURE_WARN_FLAREFIX is set both globally and on this test.
        return((result == HAS_PROBLEM) || (result == HAS_PROBLEM_FIXED_IN_FLARE
                && JallaDex_2.hasFeature(JallaDex_2.FEATURE_WARN_FLAREFIX) && featureAvailable(JallaDex_2.FEATURE_WARN_FLAREFIX)));
    }

    /**
     * Symmetric merge of two results. NO_RESULT acts as identity, NO_PROBLEM_FOUND beats any
     * differing result, and any other mismatch gives HAS_PROBLEM_FIXED_IN_FLARE, e.g. HAS_PROBLEM
     * with NO_RESULT_FIXED_IN_FLARE.
     */
    public static int resultPromote(int result0, int result1) {
        if (result0 == NO_RESULT) {
            return result1;
        } else if (result1 == NO_RESULT) {
            return result0;
        } else if (result0 == result1) {
            return result0;
        } else if (result0 == NO_PROBLEM_FOUND || result1 == NO_PROBLEM_FOUND) {
            return NO_PROBLEM_FOUND;
        } else if (result0 == HAS_PROBLEM_FIXED_IN_FLARE || result1 == HAS_PROBLEM_FIXED_IN_FLARE) {
            return HAS_PROBLEM_FIXED_IN_FLARE;
        } else {
            return HAS_PROBLEM_FIXED_IN_FLARE;
        }
    }

    //
    // All test objects must know their diag id
    //
    public void setDiagCode(String code) {
        diag_code = code;
    }

    public void setRemediation(String code) {
        remediation = code;
    }

    public void setPrimusCases(String code) {
        primus_cases = code;
    }

    public void setFcoCases(String code) {
        fco_cases = code;
    }

    public void setCapCategory(int cat, String value) {
        return;
    }

    public void setRequiredFeature(int f) {
        // Bits accumulate and are never cleared; Check() excludes the test unless the feature
        // level holds every one of them.
        Restrictions |= f;
    }

    public void setAvailableFeature(int f) {
        Features |= f;
    }

    public void setInhibitReport() {
        inhibit_report = true;
    }

    //
    // Set release(s) where problem is fixed
    //
    public void setFixedInBase(int release) {
        if (fix_releases == null) {
            fix_releases = new ArrayList<Integer>();
        }
        // A base release is stored with minor 0, e.g. 6 becomes 6000; fixedInFlare() reads minor 0
        // as "fixed in this and every later major".
        fix_releases.add(release * 1000);
    }

    public void setFixedInPatch(int major, int minor) {
        if (fix_releases == null) {
            fix_releases = new ArrayList<Integer>();
        }
        // Encoded as major*1000+minor, e.g. 5.24 becomes 5024; minors of 1000 or more would spill
        // into the major.
        fix_releases.add(major * 1000 + minor);
    }

    //
    // Set affected model types (if limited list)
    //
    public void setAffectedModel(int model) {
        if (affected_models == null) {
            affected_models = new ArrayList<Integer>();
        }
        affected_models.add(model);
    }

    //
    // Assume the problem exists unless Flare release data says otherwise
    //
    public void setDefaultFail() {
        default_fail = true;
    }

    public String getDiagCode() {
        return diag_code;
    }

    public boolean featureAvailable(int f) {
        return((Features & f) != 0);
    }

    //
    // Set header to be printed before the next report line
    //
    public static void setHeader(String s) {
        header = s;
    }

    //
    // Parse release number into Flare_M *1000 +Flare_m
    //
    private void setFixedInRelease(String s) {
        // Text after the first dot is the minor, e.g. "5.24" gives 5024 and "6" gives 6000;
        // non-numeric text throws NumberFormatException.
        int ix = s.indexOf('.');
        if (ix < 0) {
            setFixedInBase(Integer.parseInt(s));
        } else {
            setFixedInPatch(Integer.parseInt(s.substring(0, ix).trim()),
                    Integer.parseInt(s.substring(ix + 1).trim()));
        }
    }

    /**
     * Patterns are tried in order and the first match wins; a null or unmatched name gives
     * MODEL_UNKNOWN, which matches only if MODEL_UNKNOWN was added as an affected model.
     */
    private int getModelType(String m) {

        Pattern CX4_model = Pattern.compile("\\ACX4-(\\d+)(\\w*)\\Z", Pattern.CASE_INSENSITIVE);
        Pattern CX3_model = Pattern.compile("\\ACX3-(\\d+)(\\w*)\\Z", Pattern.CASE_INSENSITIVE);
        Pattern CX2_model = Pattern.compile("\\ACX2-(\\d+)(\\w*)\\Z", Pattern.CASE_INSENSITIVE);

        Pattern AX4_model = Pattern.compile("\\AAX4-(\\d+)(\\w*)\\Z", Pattern.CASE_INSENSITIVE);
        Pattern AX1_model = Pattern.compile("\\AAX1(\\d+)(\\w*)\\Z", Pattern.CASE_INSENSITIVE);

        Pattern CX3xx_model = Pattern.compile("\\A(CX)?[357]00(\\w*)\\Z", Pattern.CASE_INSENSITIVE);
        Pattern CX2xx_model = Pattern.compile("\\A(CX)?[246]00(\\w*)\\Z", Pattern.CASE_INSENSITIVE);

        Pattern FC4700_model = Pattern.compile("\\A(FC)?4700(\\w*)\\Z", Pattern.CASE_INSENSITIVE);

        if (m == null) {
            return MODEL_UNKNOWN;
        }

        if (CX4_model.matcher(m).matches()) {
            return MODEL_CX4;
        }
        if (CX3_model.matcher(m).matches()) {
            return MODEL_CX3;
        }
        if (CX2_model.matcher(m).matches()) {
            return MODEL_CX2;
        }

        if (CX3xx_model.matcher(m).matches()) {
            return MODEL_CX_XP;
        }
        if (CX2xx_model.matcher(m).matches()) {
            return MODEL_CX_NT;
        }

        if (AX4_model.matcher(m).matches()) {
            return MODEL_AX4;
        }
        if (AX1_model.matcher(m).matches()) {
            return MODEL_AX1;
        }

        if (FC4700_model.matcher(m).matches()) {
            return MODEL_FC4700;
        }

        return MODEL_UNKNOWN;
    }

    //
    // Default method overridden by specific tests
    //
    public int Evaluate(Object targets) {
        return NO_RESULT;
    }

    //
    // Pre-screen the test against feature level, documentation, model and
    // Flare revision; NO_RESULT means Evaluate() still has to decide
    //
    public int Check(FlareRevision fr, String model, Object targets) {
        return Check(fr, model, targets, true);
    }

    /**
     * Filters run in order: feature restrictions, documentation, model, then release data.
     * NO_PROBLEM_FOUND means the test is skipped; NO_RESULT leaves the decision to Evaluate().
     */
    public int Check(FlareRevision fr, String model, Object targets, boolean report) {
        final String me = "JalladexTest";

        JallaDex_2.debug("Checking for " + getDiagCode());

        int feat_level = JallaDex_2.getFeatureLevel();

        // Every required bit must be present, e.g. R=0x3 with F=0x1 excludes the test.
        if (Restrictions != 0 && Restrictions != (feat_level & Restrictions)) {
            if (JallaDex_2.debugging()) {
                JallaDex_2.debug(me, "Excluded by FeatureLevel restrictions" +
                        " R=" + Integer.toHexString(Restrictions) + " F=" + Integer.toHexString(feat_level));
            }
            return NO_PROBLEM_FOUND;
        }

        // If doc not available, why bother to run?
        if (primus_cases == null && fco_cases == null && remediation == null
                && !inhibit_report && (Features & JallaDex_2.FEATURE_NO_DOC_YET) == 0) {
            // Reached only when no doc field is set, reporting is on and this test lacks
            // FEATURE_NO_DOC_YET, the same flag checked globally here.
            if (!JallaDex_2.hasFeature(JallaDex_2.FEATURE_NO_DOC_YET)) {
                JallaDex_2.debug(me, "No doc yet and NO_DOC_YET not set");
                return NO_PROBLEM_FOUND;
            }
        }

        // If only certain models affect, get out quick
        if (affected_models != null) {
            boolean okay = false;
            int mt = getModelType(model);
            int ntypes = affected_models.size();
            for (int i = 0; i < ntypes; i++) {
                if (affected_models.get(i).intValue() == mt) {
                    okay = true;
                    break;
                }
            }
            if (!okay) {
                JallaDex_2.debug(me, "Not running an affected model");
                return NO_PROBLEM_FOUND;
            }
        }

        // No Flare release data, only fail for default-fail
        if (default_fail) {
            // Default-fail tests return a terminal result here and never reach Evaluate().
            if (fr == null) {
                JallaDex_2.debug(me, "** No Flare release data, assuming broken");
                return HAS_PROBLEM;
            } else if (fixedInFlare(fr.getMajor(), fr.getMinor())) {
                JallaDex_2.debug(me, "Fixed by Flare release");
                return HAS_PROBLEM_FIXED_IN_FLARE;
            } else {
                JallaDex_2.debug(me, "** Not fixed by Flare patch");
                return HAS_PROBLEM;
            }
        } else if (fr == null) {
            // No Flare release data, no result yet
            return NO_RESULT;
        }

        // Determine if problem is fixed in this flare
        if (fixedInFlare(fr.getMajor(), fr.getMinor())) {
            JallaDex_2.debug(me, "Problem not in this Flare release");
            return NO_RESULT_FIXED_IN_FLARE;
        }

        // If we're still here, leave it to the Evaluate() method
        return NO_RESULT;
    }

    //
    // Check a list of problem fix releases to determine if the Major/Minor
    // version provided means the problem has been fixed
    //
    public boolean fixedInFlare(int major, int minor) {
        if (fix_releases == null) {
            return false;
        }
        int count = fix_releases.size();
        for (int i = 0; i < count; i++) {
            int rel = fix_releases.get(i).intValue();
            int fix_major = rel / 1000;
            int fix_minor = rel % 1000;
            if (major == fix_major && minor >= fix_minor) {
                return true;
            } else if (major == fix_major && minor < fix_minor) {
                return false;
            } else if (major >= fix_major && fix_minor == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Joins the set fields with ", " and ends with a period, e.g. "Replace LCC, FCO 12, KB article
     * 34."; empty when all are null.
     */
    private String get_remediation() {
        String str = null;
        if (remediation != null) {
            str = remediation;
        }
        if (fco_cases != null) {
            str = (str == null ? "" : str + ", ") + "FCO " + fco_cases;
        }
        if (primus_cases != null) {
            str = (str == null ? "" : str + ", ") + "KB article " + primus_cases;
        }
        return((str == null) ? "" : str + ".");
    }

    //
    // Handle the remedial tags generic to all tests.  Return false if tag
    // not recognized.
    //
    public boolean Handle(String tag, String text) {
        if (tag.equalsIgnoreCase("DiagCode")) {
            setDiagCode(text);
        } else if (tag.equalsIgnoreCase("Remediation")) {
            setRemediation(text);
        } else if (tag.equalsIgnoreCase("PrimusCases")) {
            setPrimusCases(text);
        } else if (tag.equalsIgnoreCase("FcoCases")) {
            setFcoCases(text);
        } else if (tag.equalsIgnoreCase("FixedIn")) {
            setFixedInRelease(text);
        } else {
            return false;
        }
        return true;
    }

    public void printEnclosureHeader() {
        // The flag is static, so only the first call across all tests sets this header.
        if (!enclosure_header_printed) {
            setHeader("Enclosure/LCC        Version              Serial Number  Notes");
            enclosure_header_printed = true;
        }
    }

    public void Report(int result, String target, String enclosure, int enc_number,
            String lcc, String version, String part_num, String serial) {
        if (inhibit_report) {
            return;
        } else if (!resultReportable(result)) {
            return;
        }
        // The header is printed once and cleared; a blank line separates it from earlier output of
        // any test.
        if (header != null) {
            if (any_printed) {
                System.out.println("");
            }
            System.out.println(header);
            header = null;
            any_printed = true;
        }
        // Each pad takes the line to a fixed column: 8, 13, 21, 32, 42, 57, then 64. pad() never
        // truncates, so a long field pushes later columns right.
        String str = Util.pad(enclosure, ' ', 8);
        // A negative enclosure number leaves its column out.
        if (enc_number >= 0) {
            str = Util.pad(str + enc_number, ' ', 13);
        }
        str = Util.pad(str + lcc, ' ', 21);
        str = Util.pad(str + version, ' ', 32);
        str = Util.pad(str + part_num, ' ', 42);
        str = Util.pad(str + serial, ' ', 57);
        if (JallaDex_2.hasFeature(JallaDex_2.FEATURE_DIAGCODES) && featureAvailable(JallaDex_2.FEATURE_DIAGCODES)) {
            str = Util.pad(str + diag_code, ' ', 64);
        }
        if (result == HAS_PROBLEM_FIXED_IN_FLARE) {
            System.out.println(str + "Informational. (Flare up-to-rev)");
        } else {
            System.out.println(str + get_remediation());
        }
    }
}
