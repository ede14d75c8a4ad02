/*
 * Holds the RESUME record of one component, identified by a major and an optional sub component
 * name that Cap.findResume matches on. Every other field is a string stored as read, manufacture
 * date parts included, with no parsing or checks. Cap.newResume creates it through the two-name
 * constructor, and the parser fills it through setters. dump prints the set fields under the
 * combined name.
 */
package CAP;

public class CapCrusResume
{
    // RESUME data of a component, keyed by major and sub component name
    private String name = null;
    /**
     * With subCompName this forms the lookup key, so changing either after creation changes which
     * lookups find this record.
     */
    private String majorCompName = null;
    private String subCompName = null;
    /**
     * The EMC and Vendor groups each keep part, assembly and serial identifiers as raw strings;
     * none are compared or validated here.
     */
    private String EMCPartNum = null;
    private String EMCArtworkRev = null;
    private String EMCAssRev = null;
    private String EMCSerialNum = null;
    private String VendorPartNum = null;
    private String VendorAssNum = null;
    private String VendorSerialNum = null;
    private String VendorName = null;
    private String LocOfManufacture = null;
    /**
     * Year, month and day are separate strings kept exactly as read, so no date checking, padding
     * or conversion happens here.
     */
    private String YearOfManufacture = null;
    private String MonthOfManufacture = null;
    private String DayOfManufacture = null;
    private String AssemblyName = null;
    private String ProgName = null;
    private String ProgRev = null;

    public String
    getName()
    {
        // Rebuilds the display name on every call from the two key fields and stores it in name.
        // For example, major "SP A" and sub "Power" give "SP A | Power"; with a null sub the
        // result is just the major name.
        name = this.majorCompName;
        if (this.subCompName != null)
            name = name + " | " + this.subCompName;
        return name;
    }

    public String
    getMajorCompName()
    {
        return majorCompName;
    }

    public String
    getSubCompName()
    {
        return subCompName;
    }

    public String
    getEMCPartNum()
    {
        return EMCPartNum;
    }

    public String
    getEMCArtworkRev()
    {
        return EMCArtworkRev;
    }

    public String
    getEMCAssRev()
    {
        return EMCAssRev;
    }

    public String
    getEMCSerialNum()
    {
        return EMCSerialNum;
    }

    public String
    getVendorPartNum()
    {
        return VendorPartNum;
    }

    public String
    getVendorAssNum()
    {
        return VendorAssNum;
    }

    public String
    getVendorSerialNum()
    {
        return VendorSerialNum;
    }

    public String
    getVendorName()
    {
        return VendorName;
    }

    public String
    getLocOfManufacture()
    {
        return LocOfManufacture;
    }

    public String
    getYearOfManufacture()
    {
        return YearOfManufacture;
    }

    public String
    getMonthOfManufacture()
    {
        return MonthOfManufacture;
    }

    public String
    getDayOfManufacture()
    {
        return DayOfManufacture;
    }

    public String
    getAssemblyName()
    {
        return AssemblyName;
    }

    public String
    getProgName()
    {
        return ProgName;
    }

    public String
    getProgRev()
    {
        return ProgRev;
    }

    public void
    setMajorCompName(String majorCompName)
    {
        // Does not refresh name; the next getName call rebuilds it.
        this.majorCompName = majorCompName;
    }

    public void
    setSubCompName(String subCompName)
    {
        this.subCompName = subCompName;
    }

    public void
    setEMCPartNum(String eMCPartNum)
    {
        EMCPartNum = eMCPartNum;
    }

    public void
    setEMCArtworkRev(String eMCArtworkRev)
    {
        EMCArtworkRev = eMCArtworkRev;
    }

    public void
    setEMCAssRev(String eMCAssRev)
    {
        EMCAssRev = eMCAssRev;
    }

    public void
    setEMCSerialNum(String eMCSerialNum)
    {
        EMCSerialNum = eMCSerialNum;
    }

    public void
    setVendorPartNum(String vendorPartNum)
    {
        VendorPartNum = vendorPartNum;
    }

    public void
    setVendorAssNum(String vendorAssNum)
    {
        VendorAssNum = vendorAssNum;
    }

    public void
    setVendorSerialNum(String vendorSerialNum)
    {
        VendorSerialNum = vendorSerialNum;
    }

    public void
    setVendorName(String vendorName)
    {
        VendorName = vendorName;
    }

    public void
    setLocOfManufacture(String locOfManufacture)
    {
        LocOfManufacture = locOfManufacture;
    }

    public void
    setYearOfManufacture(String yearOfManufacture)
    {
        YearOfManufacture = yearOfManufacture;
    }

    public void
    setMonthOfManufacture(String monthOfManufacture)
    {
        MonthOfManufacture = monthOfManufacture;
    }

    public void
    setDayOfManufacture(String dayOfManufacture)
    {
        DayOfManufacture = dayOfManufacture;
    }

    public void
    setAssemblyName(String assemblyName)
    {
        AssemblyName = assemblyName;
    }

    public void
    setProgName(String progName)
    {
        ProgName = progName;
    }

    public void
    setProgRev(String progRev)
    {
        ProgRev = progRev;
    }

    public
    CapCrusResume()
    {
    }

    public
    CapCrusResume(String major, String sub)
    {
        // Cap.newResume uses this constructor. A null sub is allowed for display, where getName
        // then shows only the major name.
        majorCompName = major;
        subCompName = sub;
    }

    public void
    dump()
    {
        // name is built only if no earlier getName or dump set it. A key changed after that point
        // still prints under the older name until getName is called again.
        if (name == null)
            name = getName();
        // The header always prints. Each field line follows only when that field is non-null, in
        // declaration order.
        System.out.format("RESUME[%s]:\n", name);
        if (EMCPartNum != null)
            System.out.format("RESUME[%s].EMCPartNum: %s\n", name,EMCPartNum);
        if (EMCArtworkRev != null)
            System.out.format("RESUME[%s].EMCArtworkRev: %s\n", name,EMCArtworkRev);
        if (EMCAssRev != null)
            System.out.format("RESUME[%s].EMCAssRev: %s\n", name,EMCAssRev);
        if (EMCSerialNum != null)
            System.out.format("RESUME[%s].EMCSerialNum: %s\n", name,EMCSerialNum);
        if (VendorPartNum != null)
            System.out.format("RESUME[%s].VendorPartNum: %s\n", name,VendorPartNum);
        if (VendorAssNum != null)
            System.out.format("RESUME[%s].VendorAssNum: %s\n", name,VendorAssNum);
        if (VendorSerialNum != null)
            System.out.format("RESUME[%s].VendorSerialNum: %s\n", name,VendorSerialNum);
        if (VendorName != null)
            System.out.format("RESUME[%s].VendorName: %s\n", name,VendorName);
        if (LocOfManufacture != null)
            System.out.format("RESUME[%s].LocOfManufacture: %s\n", name,LocOfManufacture);
        if (YearOfManufacture != null)
            System.out.format("RESUME[%s].YearOfManufacture: %s\n", name,YearOfManufacture);
        if (MonthOfManufacture != null)
            System.out.format("RESUME[%s].MonthOfManufacture: %s\n", name,MonthOfManufacture);
        if (DayOfManufacture != null)
            System.out.format("RESUME[%s].DayOfManufacture: %s\n", name,DayOfManufacture);
        if (AssemblyName != null)
            System.out.format("RESUME[%s].AssemblyName: %s\n", name,AssemblyName);
        if (ProgName != null)
            System.out.format("RESUME[%s].ProgName: %s\n", name,ProgName);
        if (ProgRev != null)
            System.out.format("RESUME[%s].ProgRev: %s\n", name,ProgRev);
    }
}
