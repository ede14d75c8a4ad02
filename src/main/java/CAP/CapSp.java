/*
 * Holds the model, revision, serial number, signature and array identity strings for one SP,
 * identified by the character passed to the constructor. Each value goes in through its own setter
 * and comes back through its getter, with no checks or conversions in between. dump writes every
 * field that has been set to standard output, one line each, labelled with the id.
 */
package CAP;

public class CapSp {
    /**
     * These are primitive fields, so subSystemType reads 0 until it is set, and the constructor
     * always sets spId.
     */
    private int     subSystemType;
    private char    spId;
    /**
     * Every string field starts as null, which dump treats as not set and leaves out of its
     * output.
     */
    private String  model = null;
    private String  modelType = null;
    private String  revision = null;
    private String  agentRevision = null;
    private String  promRevision = null;
    private String  spMemory = null;
    private String  serialNumber = null;
    private String  spSerialNumber = null;
    private String  spSignature = null;
    private String  spPeerSignature = null;
    private String  arrayName = null;
    private String  arrayUid = null;


    public int getSubSystemType() {
        return subSystemType;
    }

    public char getSpId() {
        return spId;
    }

    public String getModel() {
        return model;
    }

    public String getModelType() {
        return modelType;
    }

    public String getRevision() {
        return revision;
    }

    public String getAgentRevision() {
        return agentRevision;
    }

    public String getPromRevision() {
        return promRevision;
    }

    public String getSpMemory() {
        return spMemory;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getSpSerialNumber() {
        return spSerialNumber;
    }

    public String getSpSignature() {
        return spSignature;
    }

    public String getSpPeerSignature() {
        return spPeerSignature;
    }

    public String getArrayUid() {
        return arrayUid;
    }

    public String getArrayName() {
        return arrayName;
    }

    public void setSubSystemType(int subSystemType) {
        this.subSystemType = subSystemType;
    }

    public void setSpId(char spId) {
        this.spId = spId;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    public void setRevision(String revision) {
        this.revision = revision;
    }

    public void setAgentRevision(String agentRevision) {
        this.agentRevision = agentRevision;
    }

    public void setPromRevision(String promRevision) {
        this.promRevision = promRevision;
    }

    public void setSpMemory(String spMemory) {
        this.spMemory = spMemory;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setSpSerialNumber(String spSerialNumber) {
        this.spSerialNumber = spSerialNumber;
    }

    public void setSpSignature(String spSignature) {
        this.spSignature = spSignature;
    }

    public void setSpPeerSignature(String spPeerSignature) {
        this.spPeerSignature = spPeerSignature;
    }

    public void setArrayUid(String arrayUid) {
        this.arrayUid = arrayUid;
    }

    public void setArrayName(String arrayName) {
        this.arrayName = arrayName;
    }


    /**
     * Only the id is set here, and every other field keeps its default until its setter is called,
     * so dump shows nothing for a field that was never filled.
     */
    public CapSp(char id) {
        this.setSpId(id);
    }

    public void dump() {

        // Each line is labelled with the id through %c, so an object built with 'A' prints SP[A]:
        // followed by lines such as SP[A].model: and the value.
        System.out.format("SP[%c]:\n",spId);
        // This line is printed unconditionally because an int has no unset marker, so an object
        // whose type was never set shows 0 here.
        System.out.format("SP[%c].subSystemType: %d\n",spId,subSystemType);
        // Each string field is tested separately, so a partly filled object prints only the lines
        // it has, in the fixed order of these checks.
        if (model != null)
            System.out.format("SP[%c].model: %s\n",spId,model);
        if (modelType != null)
            System.out.format("SP[%c].modelType: %s\n",spId,modelType);
        if (revision != null)
            System.out.format("SP[%c].revision: %s\n",spId,revision);
        if (agentRevision != null)
            System.out.format("SP[%c].agentRevision: %s\n",spId,agentRevision);
        if (promRevision != null)
            System.out.format("SP[%c].promRevision: %s\n",spId,promRevision);
        if (spMemory != null)
            System.out.format("SP[%c].spMemory: %s\n",spId,spMemory);
        if (serialNumber != null)
            System.out.format("SP[%c].serialNumber: %s\n",spId,serialNumber);
        if (spSerialNumber != null)
            System.out.format("SP[%c].spSerialNumber: %s\n",spId,spSerialNumber);
        if (spSignature != null)
            System.out.format("SP[%c].spSignature: %s\n",spId,spSignature);
        if (spPeerSignature != null)
            System.out.format("SP[%c].spPeerSignature: %s\n",spId,spPeerSignature);
        if (arrayName != null)
            System.out.format("SP[%c].arrayName: %s\n",spId,arrayName);
        if (arrayUid != null)
            System.out.format("SP[%c].arrayUid: %s\n",spId,arrayUid);
    }

}
