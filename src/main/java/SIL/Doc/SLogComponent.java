package SIL.Doc;

import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;
import Cvt.Util.Xml.LogXMLUtils;

import Util.IO.IndentWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A component (500): its failure modes (property "Logicals") and its reliability parameters,
 * expressions checked by the checkers of SLogDefineFactory. Its kinds (SLogComponentActuSensor,
 * SLogComponentSensor, SLogComponentSolver) add theirs; the XML attribute "Kind" tells them apart.
 */
public class SLogComponent extends SLogNamed {
    public static final String PROP_LOGICALS = "Logicals";
    public static final String PROP_KIND = "Kind";
    /** the element naming a failure mode of the component by its ID */
    public static final String FM_REF_XML = "fmref";
    /** the kinds of components by their XML name */
    public static final Map<String, Class<? extends SLogComponent>> KINDS = Map.of("component", SLogComponent.class, "actuator",
            SLogComponentActuSensor.class, "sensor", SLogComponentSensor.class, "solver", SLogComponentSolver.class);

    /** the parameters, in the order written */
    private final List<String> _params = new ArrayList<>();

    public SLogComponent() {
        setProperty(PROP_LOGICALS, new ArrayList<Logical>());
        // getKind is called from this constructor, before any subclass field is set, so an
        // override must not read subclass fields.
        setProperty(PROP_KIND, getKind());
        // The defaults are Lambda 1.0E-6, T1 8760 and 0 for the rest. Kinds call addParams to
        // append their own parameters.
        addParams("Lambda", "1.0E-6", "T1", "8760", "T0", "0", "LambdaStar", "0", "MTTR", "0", "MTTR2", "0", "Gamma", "0", "Pi", "0", "Sigma",
                "0", "Omega", "0", "OmegaTest", "0");
    }

    /**
     * Gives the component parameters with their default expressions: key, value, key, value...
     */
    protected void addParams(String... keysAndValues) {
        // The arguments must come in key and value pairs. An odd count ends with
        // ArrayIndexOutOfBoundsException after the earlier pairs are set.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            _params.add(keysAndValues[i]);
            setProperty(keysAndValues[i], new FormatLogicals(keysAndValues[i + 1]));
        }
    }

    /**
     * @return the kind of the component, its XML name
     */
    public String getKind() {
        return "component";
    }

    @SuppressWarnings("unchecked")
    public List<Logical> getLogicals() {
        return (List<Logical>) getProperty(PROP_LOGICALS);
    }

    @Override
    public int getDataType() {
        return 500;
    }

    @Override
    public Logical clone() {
        try {
            // The clone is made by reflection so it keeps the subclass kind; every kind needs a
            // no-argument constructor. The failure mode list is copied so the two don't share it,
            // though they share the failure modes themselves.
            SLogComponent clone = getClass().getDeclaredConstructor().newInstance();
            clone.copy(this);
            clone.setProperty(PROP_LOGICALS, new ArrayList<>(getLogicals()));
            return clone;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void writeAttributXML(IndentWriter out) throws IOException {
        super.writeAttributXML(out);
        // The "Kind" attribute is written so reading can pick the class through KINDS.
        writePropertyXML(out, PROP_KIND);
    }

    @Override
    public void writeExternalXML(IndentWriter out) throws IOException {
        out.write("<" + getXMLKey());
        writeAttributXML(out);
        out.write(">\n");
        out.addIndent(1);
        writeContentXML(out);
        out.addIndent(-1);
        out.write("</" + getXMLKey() + ">");
    }

    private void writeContentXML(IndentWriter out) throws IOException {
        // Parameters are written in the order added: the base ones, then the kind's.
        for (String key : _params) {
            writeFLRessource(out, key);
        }
        for (Logical fm : getLogicals()) {
            // Failure modes are written by ID only and joined again in the second reading.
            out.write("<" + FM_REF_XML + " id=\"" + fm.getProperty("ID") + "\"/>\n");
        }
        LogXMLUtils.writeAttValues(out, this);
    }
}
