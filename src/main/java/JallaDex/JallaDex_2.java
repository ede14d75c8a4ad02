/*
 * Parses saved storage-array command captures into shared inventory objects obtained from Cap,
 * then runs the CheckFCO passes and can dump what was collected. main walks the arguments in
 * order, setting static feature, decimal and debug flags, and hands every other argument to
 * read_file as soon as it is met, so an option only affects files named after it. read_file is a
 * line-driven state machine: a command line selects a section parser, each parser fills disk, RAID
 * group, resume, CRU or SP objects, and a banner of asterisks (or a log-close prompt for lustat)
 * returns it to scanning. If no file could be opened, two default capture files in the working
 * directory are read instead, before the checks run.
 */
package JallaDex;

import CAP.Cap;
import CAP.CapCrus;
import CAP.CapCrusResume;
import CAP.CapDisk;
import CAP.CapRaidGroup;
import CAP.CapSp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * All state and methods are static and shared for the life of the process; nothing here is
 * instantiated.
 */
public class JallaDex_2 {

  private static final String VERSION = "v4.1.5";
  private static final String PROGRAM = "JallaDex";

  /**
   * Feature bits are independent flags combined with OR in features; hasFeature tests for any
   * overlap, so passing several bits returns true if at least one of them is set.
   */
  public static final int FEATURE_DIAGCODES = 0x0010;
  public static final int FEATURE_LOW_IMPACT = 0x0040;
  public static final int FEATURE_WARN_TRENDS = 0x0100;
  public static final int FEATURE_WARN_FLAREFIX = 0x0200;
  public static final int FEATURE_EXPERIMENTAL = 0x0400;
  public static final int FEATURE_WARN_OBSOLETE = 0x0800;
  public static final int FEATURE_MARGINAL = 0x2000;
  public static final int FEATURE_NO_DOC_YET = 0x4000;
  public static final int FEATURE_ENGINEERING = 0x8000;
  public static final int FEATURE_CTS = 0x10000;
  /**
   * Equals the OR of all ten FEATURE_ constants above (0x10|0x40|0xF00|0xE000|0x10000 = 0x1EF50),
   * so setFeatureLevel rejects any value carrying another bit.
   */
  static final int FEATURE_VALID_MASK = 0x1EF50;

  /**
   * Parser states for read_file; the values are only compared for equality in the switch, so the
   * gap at 3 has no effect.
   */
  private static final int FA_UNMATCHED = 0;
  private static final int FA_AGENT = 1;
  private static final int FA_DISK = 2;
  private static final int FA_RESUME = 4;
  private static final int FA_RAIDGROUP = 5;
  private static final int FA_SP = 6;
  private static final int FA_GETCRUS = 7;
  private static final int FA_LUSTAT = 8;

  /**
   * Current feature bitmask; it starts empty and the set* helpers only add bits, except
   * setFeatureLevel, which replaces the whole value.
   */
  static int features = 0;
  /**
   * Set by -d; nothing in this file reads it.
   */
  static boolean decimal = false;
  /**
   * Becomes true once any FileInputStream opens, even if the file yields no usable lines; main
   * uses it to decide whether to fall back to the default capture files.
   */
  private static boolean file_read = false;
  /**
   * Enabled only by -D; since arguments are processed in order, files named before -D are read
   * without debug output.
   */
  private static boolean debug = false;

  public static int getFeatureLevel() {
    return (features);
  }

  /**
   * Example: with features = CTS|DIAGCODES, hasFeature(FEATURE_DIAGCODES|FEATURE_MARGINAL) is true
   * because the AND leaves 0x10.
   */
  public static boolean hasFeature(int feature) {
    return ((features & feature) != 0);
  }

  /**
   * Builds on setCertifiedTS, so the engineering level always includes CTS and DIAGCODES plus the
   * five bits added here; bits already present are kept.
   */
  public static void setEngineering() {
    setCertifiedTS();
    features |= JallaDex_2.FEATURE_ENGINEERING | JallaDex_2.FEATURE_NO_DOC_YET
        | JallaDex_2.FEATURE_WARN_FLAREFIX | JallaDex_2.FEATURE_WARN_TRENDS
        | JallaDex_2.FEATURE_LOW_IMPACT;
  }

  /**
   * Cumulative: experimental is engineering plus certified plus the experimental bit, which is
   * every feature except WARN_OBSOLETE and MARGINAL.
   */
  public static void setExperimental() {
    setEngineering();
    features |= JallaDex_2.FEATURE_EXPERIMENTAL;
  }

  public static void setCertifiedTS() {
    features |= JallaDex_2.FEATURE_CTS | JallaDex_2.FEATURE_DIAGCODES;
  }

  /**
   * Replaces rather than adds to the current bits, and only when every bit lies inside
   * FEATURE_VALID_MASK; e.g. 0x10010 is accepted as CTS|DIAGCODES, while 0x10011 is ignored
   * silently because bit 0x1 is outside the mask. So "-eng -feature 10" leaves only DIAGCODES.
   */
  public static void setFeatureLevel(int features) {
    if ((features & FEATURE_VALID_MASK) == features)
      JallaDex_2.features = features;
  }

  public static void setDecimal(boolean decimal) {
    JallaDex_2.decimal = decimal;
  }

  private static void do_version() {
    System.out.println("[ " + PROGRAM + " " + VERSION + " ]");
    return;
  }

  private static void do_help() {
    System.out.println("Usage: "
          + PROGRAM
          + " [options] [config_file_a] [config_file_b]");
    System.out.println("    -d:         Display disk numbers in decimal.");
    System.out.println("    -h:         Display this message.");
    System.out.println("    -v:         Display version number.");
    return;
  }

  public static boolean debugging() {
    return (debug);
  }

  public static void debug(String msg) {
    if (debug) {
      System.out.println("DEBUG: " + msg);
    }
    return;
  }

  /**
   * Prefixes the component name and delegates to debug(String); the outer check skips building the
   * combined string when debugging is off.
   */
  public static void debug(String cmp, String msg) {
    if (debug) {
      debug(cmp + ": " + msg);
    }
    return;
  }

  /* Reads a config file and populates the CAP objects (disks, raidgroups, resumes, CRUs, SPs) */
  private static void read_file(File file) {
    /*
     * compile the patterns
     */
    Pattern default_pat = Pattern.compile("^\\s*\\*{40,}\\s*$");
    // Section starters: any line mentioning navicli or naviseccli followed later by the
    // subcommand, in any case, switches the parser; the order of the tests in FA_UNMATCHED decides
    // which wins if a line names several.
    Pattern get_agent_pat = Pattern.compile(".*navi(sec|)cli.*getagent.*", Pattern.CASE_INSENSITIVE);
    Pattern get_disk_pat = Pattern.compile(".*navi(sec|)cli.*getdisk.*", Pattern.CASE_INSENSITIVE);
    Pattern get_resume_pat = Pattern.compile(".*navi(sec|)cli.*getresume.*", Pattern.CASE_INSENSITIVE);
    Pattern get_rg_pat = Pattern.compile(".*navi(sec|)cli.*getrg.*", Pattern.CASE_INSENSITIVE);
    Pattern get_sp_pat = Pattern.compile(".*navi(sec|)cli.*getsp.*", Pattern.CASE_INSENSITIVE);
    Pattern get_crus_pat = Pattern.compile(".*navi(sec|)cli.*getcrus.*", Pattern.CASE_INSENSITIVE);
    // The lustat section starts at a "> !lustat" prompt line and ends only at "> .logclose", not
    // at the asterisk banner used by the other sections.
    Pattern lustat_pat = Pattern.compile("^>\\s*!lustat.*", Pattern.CASE_INSENSITIVE);
    Pattern lulogclose_pat = Pattern.compile("^>\\s*\\.logclose.*", Pattern.CASE_INSENSITIVE);
    Pattern array_name_pat = Pattern.compile("^\\s*Array\\sName:\\s+(\\S+.*\\S+)\\s*$", Pattern.CASE_INSENSITIVE);
    Pattern model_pat = Pattern.compile("^\\s*Model:\\s+(\\S+.*\\S+)\\s*$", Pattern.CASE_INSENSITIVE);
    Pattern prom_rev_pat = Pattern.compile("^\\s*Prom\\sRev:\\s+(\\d.*\\d)\\s*$", Pattern.CASE_INSENSITIVE);
    Pattern revision_pat = Pattern.compile("^\\s*Revision:\\s+([0-9.]+)\\s*$", Pattern.CASE_INSENSITIVE);
    Pattern sp_identifier_pat = Pattern.compile("^\\s*SP\\sIdentifier:\\s+([AB])\\s*$", Pattern.CASE_INSENSITIVE);
    Pattern serial_no_pat = Pattern.compile("^\\s*Serial\\sNo:\\s+([A-Za-z0-9.-]+)\\s*$", Pattern.CASE_INSENSITIVE);
    // Case-sensitive, unlike most patterns here, and shared by the resume SP headers and the getsp
    // SP names.
    Pattern sp_name_pat = Pattern.compile("^\\s*SP\\s([AB])\\s*$");
    Pattern sp_serial_pat = Pattern.compile("^Serial\\sNumber\\sFor\\sThe\\sSP:\\s+([A-Za-z0-9.-]+)\\s*$",
          Pattern.CASE_INSENSITIVE);
    // Groups are bus, enclosure, an optional A-F letter and the disk digits; the letter and the
    // digits are passed to Diskmap separately.
    Pattern bus_enclosure_disk_pat = Pattern
          .compile("^\\s*Bus\\s+(\\d+)\\s+Enclosure\\s+(\\d+)\\s+Disk\\s+([A-Fa-f]?)(\\d+)\\s*$");
    // Layout without a bus number; read_file supplies bus "0" for it.
    Pattern old_enclosure_disk_pat = Pattern.compile("^\\s*Enclosure\\s+(\\d+)\\s+Disk\\s+([A-Fa-f]?)(\\d+)\\s*$");
    Pattern vendor_id_pat = Pattern.compile("^Vendor\\sId:\\s+(\\S+.*\\S+)\\s*$", Pattern.CASE_INSENSITIVE);
    Pattern product_revision_pat = Pattern.compile("^Product\\sRevision:\\s+([A-Za-z0-9/._-]+)\\s*$",
          Pattern.CASE_INSENSITIVE);
    Pattern serial_number_pat = Pattern.compile("^Serial\\sNumber:\\s+([A-Za-z0-9]+)\\s*$", Pattern.CASE_INSENSITIVE);
    Pattern cx_part_number_pat = Pattern.compile("^Clariion\\sPart\\sNumber:\\s+([A-Z0-9]+)\\s*$",
          Pattern.CASE_INSENSITIVE);
    Pattern cx_tla_pat = Pattern.compile("^Clariion\\sTLA\\sPart\\sNumber:\\s*([A-Z0-9]+)\\s*$",
          Pattern.CASE_INSENSITIVE);
    Pattern capacity_pat = Pattern.compile("^Capacity:\\s+(\\d+)\\s*$", Pattern.CASE_INSENSITIVE);
    Pattern raid_group_id_pat = Pattern.compile("^Raid\\sGroup\\sID:\\s+(\\d+)\\s*$", Pattern.CASE_INSENSITIVE);
    Pattern rg_id_pat = Pattern.compile("^RaidGroup\\sID:\\s+(\\d+)\\s*$", Pattern.CASE_INSENSITIVE);
    Pattern rg_type_pat = Pattern.compile("^RaidGroup\\sType:\\s+([A-Za-z0-9_]+)\\s*$", Pattern.CASE_INSENSITIVE);
    // Matches an enclosure inventory line beginning with DAE; group 1 is the enclosure type,
    // groups 2 and 3 the bus and enclosure numbers, and the optional FAULT tail is captured but
    // not used.
    Pattern cru_inventory_pat = Pattern.compile(
          "^(DAE\\S*)\\s+\\S*\\s*Bus\\s+(\\d+)\\s+Enclosure\\s+(\\d+)\\s*(\\s+.*FAULT.*|)$",
          Pattern.CASE_INSENSITIVE);
    // LCC lines carry their own bus and enclosure, so they are attributed by these numbers rather
    // than by the last inventory line.
    Pattern lcc_revision_pat = Pattern.compile(
          "^Bus\\s+(\\d+)\\s+Enclosure\\s+(\\d+)\\s+LCC\\s+([AB])\\s+Revision:\\s+([0-9A-Za-z.-]+)\\s*$",
          Pattern.CASE_INSENSITIVE);
    Pattern lcc_serial_pat = Pattern.compile(
          "^Bus\\s+(\\d+)\\s+Enclosure\\s+(\\d+)\\s+LCC\\s+([AB])\\s+Serial\\s#:\\s+([0-9A-Za-z.-]+)\\s*$",
          Pattern.CASE_INSENSITIVE);
    Pattern emc_part_num_pat = Pattern.compile("^\\s*EMC\\sPart\\sNumber:\\s+([0-9A-Za-z-]+)\\s*$",
          Pattern.CASE_INSENSITIVE);
    Pattern emc_serial_num_pat = Pattern.compile("^\\s*EMC\\sSerial\\sNumber:\\s+([0-9A-Za-z-]+)\\s*$",
          Pattern.CASE_INSENSITIVE);
    Pattern program_rev_pat = Pattern.compile("^\\s*Programmable\\sRevision:\\s+([0-9A-Za-z.]+)\\s*$",
          Pattern.CASE_INSENSITIVE);
    Pattern emc_ass_rev_pat = Pattern.compile("^\\s*EMC\\sAssembly\\sRevision:\\s+([0-9A-Za-z-]+)\\s*$",
          Pattern.CASE_INSENSITIVE);
    Pattern vendor_name_pat = Pattern.compile("^\\s*Vendor\\sName:\\s+(\\S.*\\S)\\s*$", Pattern.CASE_INSENSITIVE);
    Pattern enclosure_pat = Pattern.compile("^\\s*Enclosure\\s+(\\w+)\\s*$", Pattern.CASE_INSENSITIVE);
    Pattern bus_enclosure_pat = Pattern.compile("^\\s*Bus\\s(\\d+)\\s+Enclosure\\s+(\\d+)\\s*$",
          Pattern.CASE_INSENSITIVE);
    Pattern personality_pat = Pattern.compile("^\\s*Personality\\sCard\\s*$", Pattern.CASE_INSENSITIVE);
    Pattern midplane_pat = Pattern.compile("^\\s*Chassis/Midplane\\s*$", Pattern.CASE_INSENSITIVE);
    Pattern power_pat = Pattern.compile("^\\s*Power\\s+([A-D][0-9]?)\\s*$", Pattern.CASE_INSENSITIVE);
    Pattern lcc_pat = Pattern.compile("^\\s*LCC\\s+([A-D])\\s*$", Pattern.CASE_INSENSITIVE);
    // Groups: 2 is the RAID group id, 3 an optional one-letter type code, 4 the type token and 6
    // the rest of the line as the disk list; groups 1 and 5 are not used.
    Pattern lustat_fragment_pat = Pattern.compile(
          "^\\s*(\\d+)\\s+(\\d+)\\s+([A-Z]?)\\s+SP-?[AB]\\s+([A-Za-z0-9-]+)\\s*[0-9.]+\\s*[A-Z]B\\s*[A-Z-]+\\s*([A-Z:*]+)\\s+(\\S.*?)\\s*$",
          Pattern.CASE_INSENSITIVE);
    // Helpers for lustat rows: leading_r_pat takes the digits after a non-digit prefix ("RAID5"
    // gives 5), leading_int_pat keeps the number before a '(' ("4(25%" gives 4), and
    // leading_pct_pat spots a closing percentage token such as "50%)".
    Pattern leading_r_pat = Pattern.compile("^\\D+(\\d+)$");
    Pattern leading_int_pat = Pattern.compile("^\\s*(\\d+)\\(.*");
    Pattern leading_pct_pat = Pattern.compile("^\\d+%\\)$");
    /*
     * declare some variables we'll need
     */
    String array_name = null;
    // Values gathered from getagent and getsp are local to one call, so each file feeds at most
    // one SP object, chosen after the loop.
    String model = null;
    String prom_rev = null;
    String sp_rev = null;
    String serial_number = null;
    String sp_serial = null;
    String sptype = null;
    String spname = null;
    String enclosure_name = null;

    // Holds whichever matcher was tried last; each branch reads groups from it right after its own
    // successful match, so the assignments inside the conditions must stay paired with the group
    // reads that follow.
    Matcher matcher = null;
    String fragment = null;
    BufferedReader br = null;

    // Current targets: each is set by a section's record header and cleared by that section's
    // banner, and attribute lines are ignored while the target is null.
    CapDisk cap_disk = null;
    CapRaidGroup cap_raid_group = null;
    CapCrus cap_crus = null;
    CapCrusResume cap_crus_resume = null;
    /*
     * check format_a;
     */
    int state = FA_UNMATCHED;

    // A missing or unreadable file is skipped without any message and leaves file_read unchanged.
    if (file.exists() && file.canRead()) {

      try {
        FileInputStream fstream = new FileInputStream(file);
        // Set before any line is read, so even an empty file counts as read and suppresses the
        // default files in main.
        file_read = true;
        InputStreamReader istream = new InputStreamReader(fstream);
        br = new BufferedReader(istream);
        debug("read_file", "Reading \"" + file.getName() + "\"...");
        // State carries across lines; a section still open when the file ends is simply left, and
        // the agent values gathered are still stored below.
        while ((fragment = br.readLine()) != null) {
          /* while still reading file... */
          switch (state) {
          // Command lines are recognized only in this state; any other line while unmatched is
          // skipped.
          case FA_UNMATCHED:
            if ((matcher = get_agent_pat.matcher(fragment)).matches()) {
              state = FA_AGENT;
              debug("read_file", "Processing getagent");
            } else if ((matcher = get_disk_pat.matcher(fragment)).matches()) {
              state = FA_DISK;
              debug("read_file", "Processing getdisk");
            } else if ((matcher = get_resume_pat.matcher(fragment)).matches()) {
              state = FA_RESUME;
              debug("read_file", "Processing getresume");
            } else if ((matcher = get_sp_pat.matcher(fragment)).matches()) {
              state = FA_SP;
              debug("read_file", "Processing getsp");
            } else if ((matcher = get_rg_pat.matcher(fragment)).matches()) {
              state = FA_RAIDGROUP;
              debug("read_file", "Processing getrg");
            } else if ((matcher = get_crus_pat.matcher(fragment)).matches()) {
              state = FA_GETCRUS;
              debug("read_file", "Processing getcrus");
            } else if ((matcher = lustat_pat.matcher(fragment)).matches()) {
              state = FA_LUSTAT;
              debug("read_file", "Processing lustat");
            }
            break;
          /*************************************************
          /*    getagent
          /*************************************************/
          case FA_AGENT:

            // Each agent field overwrites the previous value, so if a file holds several getagent
            // sections the last value seen wins.
            if ((matcher = array_name_pat.matcher(fragment)).matches()) {
              array_name = matcher.group(1);

            } else if ((matcher = model_pat.matcher(fragment)).matches()) {
              model = matcher.group(1);

            } else if ((matcher = prom_rev_pat.matcher(fragment)).matches()) {
              prom_rev = matcher.group(1);

            } else if ((matcher = revision_pat.matcher(fragment)).matches()) {
              sp_rev = matcher.group(1);

            } else if ((matcher = sp_identifier_pat.matcher(fragment))
                  .matches()) {
              sptype = matcher.group(1);
            } else if ((matcher = serial_no_pat.matcher(fragment)).matches()) {
              serial_number = matcher.group(1);

            } else if ((matcher = default_pat.matcher(fragment)).matches()) {
              // Agent fields outside a getagent section are never captured, because FA_UNMATCHED
              // does not test for them.
              state = FA_UNMATCHED;
              debug("read_file", "Processing default");
            }
            break;
          /*************************************************
          /*    getdisk
          /*************************************************/

          case FA_DISK:

            // Disk headers and the banner are tested before the attribute patterns, so a new
            // header switches cap_disk in the middle of a record.
            if ((matcher = bus_enclosure_disk_pat.matcher(fragment)).matches()) {
              /*
               * create new disk object
               */
              int diskno = Diskmap.arg2idx(matcher.group(1), matcher.group(2),
                    matcher.group(3), matcher.group(4));
              // The index from Diskmap is the only key used, so a disk named in both getdisk and
              // lustat goes through the same index.
              cap_disk = Cap.getDisk(diskno);
              debug("read_file",
                    "adding disk " + matcher.group(1) + "." + matcher.group(2)
                          + "." + matcher.group(3) + matcher.group(4));

            } else if ((matcher = old_enclosure_disk_pat.matcher(fragment))
                  .matches()) {
              /*
               * create new disk object
               */
              int diskno = Diskmap.arg2idx("0", matcher.group(1),
                    matcher.group(2), matcher.group(3));
              cap_disk = Cap.getDisk(diskno);
              debug("read_file", "adding disk (0.)" + matcher.group(1) + "."
                    + matcher.group(2) + matcher.group(3));

            } else if ((matcher = default_pat.matcher(fragment)).matches()) {
              // Clearing the disk means attribute lines at the start of a later getdisk section
              // are ignored until its first disk header.
              cap_disk = null;
              state = FA_UNMATCHED;
              debug("read_file", "Processing default");

            } else if (cap_disk != null) {
              /*
               * TODO: check the numbers and see if they really are/aren't bus
               * or disk.
               */
              if ((matcher = vendor_id_pat.matcher(fragment)).matches()) {
                /*
                 * get vendorId
                 */
                cap_disk.setDriveVendor(matcher.group(1));

              } else if ((matcher = product_revision_pat.matcher(fragment))
                    .matches()) {
                /*
                 * get product revision
                 */
                cap_disk.setRevision(matcher.group(1));

              } else if ((matcher = serial_number_pat.matcher(fragment))
                    .matches()) {
                /*
                 * grab serial number
                 */
                cap_disk.setSerialNumber(matcher.group(1));

              } else if ((matcher = cx_part_number_pat.matcher(fragment))
                    .matches()) {
                /*
                 * store the part number
                 */
                cap_disk.setClariionPartNumber(matcher.group(1));

              } else if ((matcher = cx_tla_pat.matcher(fragment)).matches()) {
                /*
                 * store the TLA
                 */
                cap_disk.setTLAPartNumber(matcher.group(1));

              } else if ((matcher = capacity_pat.matcher(fragment)).matches()) {
                /* store the size of the disk */
                cap_disk.setSize(Integer.parseInt(matcher.group(1)));

              } else if ((matcher = raid_group_id_pat.matcher(fragment))
                    .matches()) {
                /*
                 * store the RaidGroup ID
                 */
                cap_disk.setRaidGroupID(Integer.parseInt(matcher.group(1)));
              }
            }

            break;
          /*************************************************
          /*    getresume
          /*************************************************/

          case FA_RESUME:

            // Registers a resume named after the SP, e.g. "SP A" for both arguments;
            // cap_crus_resume is left as it was.
            if ((matcher = sp_name_pat.matcher(fragment)).matches()) {
              /* got a NEW SP ! */
              spname = "SP " + matcher.group(1);
              Cap.newResume(spname, spname);
            } else if ((matcher = enclosure_pat.matcher(fragment)).matches()) {
              /* got a NEW enclosure ! */
              enclosure_name = "Enclosure " + matcher.group(1);
              // A new enclosure drops the current component, so its attribute lines cannot land on
              // the previous enclosure's component.
              cap_crus_resume = null;
            } else if ((matcher = bus_enclosure_pat.matcher(fragment))
                  .matches()) {
              /* got a NEW enclosure ! */
              enclosure_name = "Bus " + matcher.group(1) + " Enclosure "
                    + matcher.group(2);
              cap_crus_resume = null;
            } else if (enclosure_name != null
                  && (matcher = personality_pat.matcher(fragment)).matches()) {
              // Component headers count only while enclosure_name is set; the attribute branches
              // below clear it, so after a component's first attribute another component is
              // recognized only after a new enclosure header.
              cap_crus_resume = Cap.newResume(enclosure_name,
                    "Personality Card");
            } else if (enclosure_name != null
                  && (matcher = midplane_pat.matcher(fragment)).matches()) {
              cap_crus_resume = Cap.newResume(enclosure_name, "Midplane");
            } else if (enclosure_name != null
                  && (matcher = power_pat.matcher(fragment)).matches()) {
              cap_crus_resume = Cap.newResume(enclosure_name,
                    "Power " + matcher.group(1));
            } else if (enclosure_name != null
                  && (matcher = lcc_pat.matcher(fragment)).matches()) {
              cap_crus_resume = Cap.newResume(enclosure_name,
                    "LCC " + matcher.group(1));
            } else if ((matcher = default_pat.matcher(fragment)).matches()) {
              cap_crus_resume = null;
              state = FA_UNMATCHED;
              debug("read_file", "Processing default");
            } else if (cap_crus_resume != null) {
              // Trace: "Bus 0 Enclosure 1", then "Power A", then "EMC Part Number: X" stores X on
              // the Power A resume of Bus 0 Enclosure 1.
              if ((matcher = emc_part_num_pat.matcher(fragment)).matches()) {
                /*
                 * grab part number
                 */
                cap_crus_resume.setEMCPartNum(matcher.group(1));
                enclosure_name = null;
              } else if ((matcher = emc_serial_num_pat.matcher(fragment))
                    .matches()) {
                /*
                 * grab serial number
                 */
                cap_crus_resume.setEMCSerialNum(matcher.group(1));
                enclosure_name = null;
              } else if ((matcher = program_rev_pat.matcher(fragment))
                    .matches()) {
                /*
                 * grab programming revision
                 */
                cap_crus_resume.setProgRev(matcher.group(1));
                enclosure_name = null;
              } else if ((matcher = emc_ass_rev_pat.matcher(fragment))
                    .matches()) {
                /*
                 * grab assembly ver.
                 */
                cap_crus_resume.setEMCAssRev(matcher.group(1));
                enclosure_name = null;
              } else if ((matcher = vendor_name_pat.matcher(fragment))
                    .matches()) {
                /*
                 * grab vendor name
                 */
                cap_crus_resume.setVendorName(matcher.group(1));
                enclosure_name = null;
              }
            }
            break;
          /*************************************************
          /*    Process getrg
          /*************************************************/
          case FA_RAIDGROUP:
            // A RaidGroup ID line switches the target; only the type line is read from each group
            // record.
            if ((matcher = rg_id_pat.matcher(fragment)).matches()) {
              /*
               * create new cap_raid_group object
               */
              cap_raid_group = Cap
                    .getRaidGroup(Integer.parseInt(matcher.group(1)));
              debug("read_file", "adding raidgroup " + matcher.group(1));
            } else if ((matcher = default_pat.matcher(fragment)).matches()) {
              cap_raid_group = null;
              state = FA_UNMATCHED;
              debug("read_file", "Processing default");
            } else if (cap_raid_group != null) {
              /* store the RAID type */
              if ((matcher = rg_type_pat.matcher(fragment)).matches()) {

                cap_raid_group.setType(matcher.group(1));
              }
            }
            break;

          /*************************************************
          /*    getsp
          /*************************************************/
          case FA_SP:
            // Keeps only the letter, e.g. "A" from "SP A", so it can be compared with the agent's
            // SP identifier.
            if ((matcher = sp_name_pat.matcher(fragment)).matches()) {
              spname = matcher.group(1);
            } else if ((matcher = default_pat.matcher(fragment)).matches()) {
              spname = null;
              state = FA_UNMATCHED;
              debug("read_file", "Processing default");
            } else if (spname != null) {
              // The SP serial is taken only from the block of the SP that this file's getagent
              // identified, which requires getagent to come before getsp in the file.
              if ((matcher = sp_serial_pat.matcher(fragment)).matches()
                    && sptype != null && spname.contentEquals(sptype)) {
                sp_serial = matcher.group(1);
              }
            }
            break;
          /*************************************************
          /*    getcrus
          /*************************************************/
          case FA_GETCRUS:
            // Each inventory line names its CRU by bus and enclosure and becomes the current
            // target.
            if ((matcher = cru_inventory_pat.matcher(fragment)).matches()) {
              /* Got an enclosure ! */
              int busno = Integer.parseInt(matcher.group(2));
              int enclno = Integer.parseInt(matcher.group(3));
              String enclname = "Bus " + busno + " Enclosure " + enclno;
              cap_crus = Cap.newCru(busno, enclno);
              cap_crus.setEnclosureType(matcher.group(1));
              cap_crus.setName(enclname);
              debug("read_file",
                    "Inventory: " + enclname + " (" + matcher.group(1) + ")");

            } else if ((matcher = default_pat.matcher(fragment)).matches()) {
              cap_crus = null;
              state = FA_UNMATCHED;
              debug("read_file", "Processing default");
            } else if (cap_crus != null) {
              // LCC details need a prior inventory line in this section, but are written to the
              // CRU for the numbers on their own line, which then becomes the current target.
              if ((matcher = lcc_revision_pat.matcher(fragment)).matches()) {
                int busno = Integer.parseInt(matcher.group(1));
                int enclno = Integer.parseInt(matcher.group(2));
                cap_crus = Cap.newCru(busno, enclno);
                cap_crus.setLccRev(matcher.group(3), matcher.group(4));
                debug("read_file", "LCC " + matcher.group(3) + " firmware "
                      + matcher.group(4));

              } else if ((matcher = lcc_serial_pat.matcher(fragment))
                    .matches()) {
                int busno = Integer.parseInt(matcher.group(1));
                int enclno = Integer.parseInt(matcher.group(2));
                cap_crus = Cap.newCru(busno, enclno);
                cap_crus.setLccSerial(matcher.group(3), matcher.group(4));
                debug("read_file", "LCC " + matcher.group(3) + " serial "
                      + matcher.group(4));
              }
            }
            break;
          /*************************************************
          /*    lustat
          /*************************************************/
          case FA_LUSTAT:
            // The break leaves the switch at once, so the closing line is not also tried as a
            // listing row.
            if ((matcher = lulogclose_pat.matcher(fragment)).matches()) {
              state = FA_UNMATCHED;
              debug("read_file", "Processing default");
              break;
            }
            // Lines that fit neither pattern, such as column headers, are skipped without leaving
            // the section.
            if ((matcher = lustat_fragment_pat.matcher(fragment)).matches()) {
              /*
               * got a lustat listing ! - Add Disks to RaidGroup
               */
              debug("read_file", "adding raidgroup " + matcher.group(2));
              // The same RAID group object is fetched for every row that names this id.
              int rgid = Integer.parseInt(matcher.group(2));
              cap_raid_group = Cap.getRaidGroup(rgid);
              String type_code = matcher.group(3);
              String type_token = matcher.group(4);
              String disk_list = matcher.group(6);
              /* Try to decipher RAID types */
              if (type_code.contentEquals("S")) {
                cap_raid_group.setType("r1");
              } else if (type_code.contentEquals("F")) {
                cap_raid_group.setType("r3");
              } else {
                // With no letter code, a token like "R5" or "RAID10" gives "r5" or "r10"; a token
                // that does not end in digits leaves the type unchanged.
                if ((matcher = leading_r_pat.matcher(type_token)).matches()) {
                  cap_raid_group.setType("r" + matcher.group(1));
                }
              }
              // Trace: disk list "3 4(25% 50%)" gives tokens "3", "4(25%" and "50%)"; the last is
              // skipped, the second trims to 4, and disks 3 and 4 are assigned this group.
              String disk_tokens[] = disk_list.split(" ");
              for (int j = 0; j < disk_tokens.length; j++) {
                if (!(leading_pct_pat.matcher(disk_tokens[j]).matches())) {
                  /* trim leading '(' and everything after, if any */
                  matcher = leading_int_pat.matcher(disk_tokens[j]);
                  if (matcher.matches()) {
                    disk_tokens[j] = matcher.group(1);
                  }
                  // Diskmap.obj2idx turns the lustat disk number into a Cap disk index; parseInt
                  // throws NumberFormatException for an empty or out-of-range token, and read_file
                  // catches only IOException.
                  int diskno = Diskmap.obj2idx(Integer.parseInt(disk_tokens[j]));
                  cap_disk = Cap.getDisk(diskno);
                  cap_disk.setRaidGroupID(rgid);
                }
              }
            }
            break;

          }
        }

      } catch (FileNotFoundException e) {
        /* file could not be opened; nothing to read */
        return;
      } catch (IOException e) {
        /* stop reading; keep what was gathered so far */
      } finally {
        // br stays null if the stream was never wrapped, hence the check; a failure while closing
        // is ignored because reading is already over.
        try {
          if (br != null) br.close();
        } catch (IOException e) {
        }
      }
      /*
       * Store readings from one agent file in the appropriate SP object
       */

      CapSp sp;
      // Without an SP identifier from getagent the file's agent values are dropped; disk, resume,
      // CRU and lustat data from the file have already gone into Cap above.
      if (sptype != null && sptype.equalsIgnoreCase("A")) {
        sp = Cap.getSpA();
      } else if (sptype != null && sptype.equalsIgnoreCase("B")) {
        sp = Cap.getSpB();
      } else {
        return;
      }
      // Only values actually found are written, so fields set by an earlier file for the same SP
      // survive.
      if ((array_name != null)) {
        /* Since it matched save the properties */
        sp.setArrayName(array_name);
      }
      if ((model != null)) {
        /* Since it matched save the properties */
        sp.setModel(model);
      }
      if ((prom_rev != null)) {
        /* Since it matched save the properties */
        sp.setPromRevision(prom_rev);
      }
      if ((sp_rev != null)) {
        /* Since it matched save the properties */
        sp.setRevision(sp_rev);
      }
      if ((serial_number != null)) {
        /* Since it matched save the properties */
        sp.setSerialNumber(serial_number);
      }
      if ((sp_serial != null)) {
        /* Since it matched save the properties */
        sp.setSpSerialNumber(sp_serial);
      }
      return;
    } else
      return;
  }

  /**
   * -h and -v exit at once, so later options are not applied, though files named before them have
   * already been read.
   */
  public static void main(String[] args) {
    boolean do_dump = false;
    int i;


    for (i = 0; i < args.length; i++) {

      if (args[i].contentEquals("-h")) {
        do_help();
        System.exit(0);
      } else if (args[i].contentEquals("-v")) {
        do_version();
        System.exit(0);
      } else if (args[i].contentEquals("-d")) {
        setDecimal(true);
      } else if (args[i].contentEquals("-D")) {
        debug = true;
      } else if (args[i].contentEquals("-x")) {
        do_dump = true;
      } else if (args[i].contentEquals("-cts")) {
        setCertifiedTS();
      } else if (args[i].contentEquals("-eng")) {
        setExperimental();
      } else if (args[i].contentEquals("-feature")) {
        // The next argument is parsed as hex, e.g. "8000" for ENGINEERING; if it is missing or not
        // hex it is ignored without a message.
        i++;
        if (i < args.length)
         try {
          setFeatureLevel(Integer.parseInt(args[i], 16));
         } catch (NumberFormatException e) {
         }
      } else {
        /* This must be a file */
          read_file(new File(args[i]));
      }
    }

    /*
     * See if the files have already been read
     */
    if (!file_read) {

      // Fallback only when no named file could be opened; each default file is read only if
      // present in the working directory.
      File spa_file = new File("SPA_cfg_info.txt");
      if (spa_file.exists() && spa_file.canRead()) {
        read_file(spa_file);
      }

      File spb_file = new File("SPB_cfg_info.txt");
      if (spb_file.exists() && spb_file.canRead()) {
        read_file(spb_file);
      }
    }

    /* Perform error checking */
    /* disks first, then enclosures, then Flare */
    CheckFCO.Disks();
    CheckFCO.Enclosures();
    CheckFCO.Flare();


    /****************************************/
    /* Dump the collected array information */
    /****************************************/
    if (do_dump) {
      // The dump runs after the checks, so its output follows theirs.
      Cap.dump();
    }

    return;
  }
}
