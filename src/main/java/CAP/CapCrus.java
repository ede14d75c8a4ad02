/*
 * Holds what was read for one CRU or DAE, located by bus and enclosure number, with separate
 * A-side and B-side values for LCC state, revision and serial. Cap.newCru builds it with both
 * numbers set, and the parser then fills the strings through setters. dump prints whatever has
 * been set.
 */
package CAP;

public class
CapCrus
{
    // information for a CRU or DAE
    private int bus = -1;
    /**
     * Like bus, -1 means not set (the no-argument constructor leaves both so); Cap.findCru matches
     * on the pair.
     */
    private int enc = -1;
    private String name = null;
    private String stateA = null;
    private String stateB = null;
    /**
     * Each A/B pair holds one value per side; setLccRev and setLccSerial route a side letter to
     * the right field.
     */
    private String lccStateA = null;
    private String lccStateB = null;
    private String lccRevA = null;
    private String lccRevB = null;
    private String lccSerialA = null;
    private String lccSerialB = null;
    private String enclosureType = null;

    public int
    getBus()
    {
        return bus;
    }

    public int
    getEnc()
    {
        return enc;
    }

    public String
    getName()
    {
        return name;
    }

    public String
    getStateA()
    {
        return stateA;
    }

    public String
    getStateB()
    {
        return stateB;
    }

    public String
    getLccStateA()
    {
        return lccStateA;
    }

    public String
    getLccStateB()
    {
        return lccStateB;
    }

    public String
    getLccRevA ()
    {
        return lccRevA;
    }

    public String
    getLccRevB ()
    {
        return lccRevB;
    }

    public String
    getLccSerialA()
    {
        return lccSerialA;
    }

    public String
    getLccSerialB()
    {
        return lccSerialB;
    }

    public String
    getEnclosureType()
    {
        return enclosureType;
    }

    public void
    setBus(int b)
    {
        bus = b;
    }

    public void
    setEnc(int e)
    {
        enc = e;
    }

    public void
    setName(String s)
    {
        name = s;
    }

    public void
    setLccRevA(String l)
    {
        lccRevA = l;
    }

    public void
    setLccRevB(String l)
    {
        lccRevB = l;
    }

    public void
    setLccSerialA(String l)
    {
        lccSerialA = l;
    }

    public void
    setLccSerialB(String l)
    {
        lccSerialB = l;
    }

    public void
    setEnclosureType(String e)
    {
        enclosureType = e;
    }

    /**
     * side must be non-null, since contentEquals is called on it, and match "A" or "B" exactly,
     * case included. Any other value changes nothing.
     */
    public void
    setLccRev(String side, String rev)
    {
        if (side.contentEquals("A"))
            setLccRevA(rev);
        if (side.contentEquals("B"))
            setLccRevB(rev);
    }

    /**
     * Same side dispatch as setLccRev, applied to the serial number.
     */
    public void
    setLccSerial(String side, String serial)
    {
        if (side.contentEquals("A"))
            setLccSerialA(serial);
        if (side.contentEquals("B"))
            setLccSerialB(serial);
    }

    public
    CapCrus()
    {
    }

    public
    CapCrus(int b, int e)
    {
        bus = b;
        enc = e;
    }

    public void
    dump()
    {
        // The header always prints. Each following line prints only for a non-null field and
        // carries the same prefix, for example bus 0 and enc 1 give "CRU[0.1].name: ...".
        System.out.format("CRU[%d.%d]:\n", bus, enc);
        if (name != null)
            System.out.format("CRU[%d.%d].name: %s\n", bus, enc, name);
        if (stateA != null)
            System.out.format("CRU[%d.%d].stateA: %s\n", bus, enc, stateA);
        if (stateB != null)
            System.out.format("CRU[%d.%d].stateB: %s\n", bus, enc, stateB);
        if (lccStateA != null)
            System.out.format("CRU[%d.%d].lccStateA: %s\n", bus, enc, lccStateA);
        if (lccStateB != null)
            System.out.format("CRU[%d.%d].lccStateB: %s\n", bus, enc, lccStateB);
        if (lccRevA != null)
            System.out.format("CRU[%d.%d].lccRevA: %s\n", bus, enc, lccRevA);
        if (lccRevB != null)
            System.out.format("CRU[%d.%d].lccRevB: %s\n", bus, enc, lccRevB);
        if (lccSerialA != null)
            System.out.format("CRU[%d.%d].lccSerialA: %s\n", bus, enc, lccSerialA);
        if (lccSerialB != null)
            System.out.format("CRU[%d.%d].lccSerialB: %s\n", bus, enc, lccSerialB);
        if (enclosureType != null)
            System.out.format("CRU[%d.%d].enclosureType: %s\n", bus, enc,enclosureType);

    }
}
