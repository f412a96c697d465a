package Cvt.Logical;

import Cvt.Att.Attribut;
import Cvt.Document;
import Cvt.Import.XMLHelperReader;
import Cvt.Law.Law;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;

import Util.Bean.CvtBool;
import Util.Bean.CvtComparable;
import Util.Bean.CvtLong;
import Util.Appl.Option.OptionsToolsInterface;
import Util.Logging.GRIFMessages;
import Util.IO.IndentWriter;
import Util.Xml.XMLEscape;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

import org.xml.sax.SAXParseException;

/**
 * An object of a document (place, transition, variable, constant...): a set of properties by key.
 * The usual ones are "ID" (CvtLong), "Name" (String), "AutoName" (CvtBool: the name is made of the
 * base name and the ID) and "Desc" (String).
 */
public abstract class Logical implements CvtComparable {
    /** the usual properties, written as XML attributes by every logical */
    private static final String[] BASE_PROPERTIES = { "ID", "Name", "AutoName", "Desc" };

    /** the document of the logical, set when the logical manager takes it */
    protected Document _doc;

    private final Map<String, Object> _properties = new LinkedHashMap<>();
    /** the flags the walks of the document set on the logical, one bit each */
    private long _flagBin = 0L;

    //---------------------------------------------------------------- properties
    /**
     * @return the value the property had
     */
    public Object setProperty(String key, Object value) {
        return _properties.put(key, value);
    }

    public Object getProperty(String key) {
        return _properties.get(key);
    }

    public FormatLogicals getFLProperty(String key) {
        return (FormatLogicals) getProperty(key);
    }

    public CvtLong getLongProperty(String key) {
        return (CvtLong) getProperty(key);
    }

    public Law getLawProperty(String key) {
        return (Law) getProperty(key);
    }

    /**
     * @return true when the property is a CvtBool that is true
     */
    public boolean getBoolProperty(String key) {
        Object value = getProperty(key);
        return value instanceof CvtBool && ((CvtBool) value).Bool();
    }

    /**
     * @return the list the property holds, an empty list when it holds none
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> getLstProperty(String key, Class<T> cls) {
        Object value = getProperty(key);
        return value == null ? new ArrayList<>() : (List<T>) value;
    }

    /**
     * @return the text of the value of the user attribute (property "Atts"), null when it has none
     */
    public String getAttValueStr(Attribut att) {
        AssocValues values = (AssocValues) getProperty("Atts");
        AssocValue value = values == null ? null : values.get(att);
        return value == null ? null : value.getFLProperty("value").getFormatedText();
    }

    /**
     * @return the keys of the properties the logical has
     */
    public Collection<String> getPropertiesKeys() {
        return _properties.keySet();
    }

    //---------------------------------------------------------------- identity
    public Document getDoc() {
        return _doc;
    }

    /**
     * @return the type of the logical (e.g. 100 for variables, 101 for constants)
     */
    public abstract int getDataType();

    /**
     * @return the start of the automatic names (e.g. "Tab" for "Tab12")
     */
    public abstract String getBaseName();

    @Override
    public String getUserUnderstandableName() {
        return getBaseName() + " " + getProperty("Name");
    }

    /**
     * @return the logical as named in exports and messages
     */
    public String getExport() {
        return getUserUnderstandableName();
    }

    @Override
    public abstract Logical clone();

    /**
     * Takes the document and the properties of the source (the values are shared).
     */
    public void copy(Logical src) {
        _doc = src._doc;
        _properties.clear();
        _properties.putAll(src._properties);
    }

    /**
     * Names the logical from its base name and ID when its name is automatic.
     */
    public void updateAutoname() {
        Object auto = getProperty("AutoName");
        if (auto instanceof CvtBool && ((CvtBool) auto).Bool()) {
            setProperty("Name", getBaseName() + getProperty("ID"));
        }
    }

    /**
     * Adds the logicals the expressions of the logical name.
     */
    public void findLogicalsUsed(java.util.Set<Logical> used) {
        for (Object value : _properties.values()) {
            if (value instanceof FormatLogicals && ((FormatLogicals) value).getLogicals() != null) {
                used.addAll(((FormatLogicals) value).getLogicals());
            }
        }
    }

    /**
     * @return the logicals of the document whose expressions name this one, null when it is in no
     *         document
     */
    public Collection<Logical> getParentUsers() {
        if (_doc == null || _doc.getLogicalManager() == null) {
            return null;
        }
        java.util.List<Logical> users = new java.util.ArrayList<>();
        java.util.Iterator<? extends Logical> it = _doc.getLogicalManager().iterator(_doc.getLogicalManager().getTypesLogical());
        while (it.hasNext()) {
            Logical log = it.next();
            java.util.Set<Logical> used = new java.util.HashSet<>();
            log.findLogicalsUsed(used);
            if (used.contains(this)) {
                users.add(log);
            }
        }
        return users;
    }

    /**
     * Gives the compiler the expressions of the logical; a logical has none by default.
     */
    public void compilFormat(FormatLogsCompiler lfc) {
    }

    /**
     * @return the icon shown for the logical, none by default
     */
    public Icon getDisplayedIcon() {
        return null;
    }

    /**
     * Checks the logical; nothing to check by default.
     *
     * @param mess gets the errors found
     * @return true when the logical is right
     */
    public boolean isCorrect(GRIFMessages mess, OptionsToolsInterface opts) {
        return true;
    }

    /**
     * @return the logicals of the class, in the document, whose property (a logical or a
     *         collection of logicals) holds this one
     */
    public <T> Collection<T> getParentUsers(Class<T> cls, String propKey) {
        Collection<T> parents = new ArrayList<>();
        Iterator<? extends Logical> it = _doc.getLogicalManager().iterator(_doc.getLogicalManager().getTypesLogical());
        while (it.hasNext()) {
            Logical log = it.next();
            Object value = log.getProperty(propKey);
            if (cls.isInstance(log) && (value == this || value instanceof Collection && ((Collection<?>) value).contains(this))) {
                parents.add(cls.cast(log));
            }
        }
        return parents;
    }

    //---------------------------------------------------------------- flags
    public long getFlagBin() {
        return _flagBin;
    }

    /** Sets the flags given. */
    public void incFlagBin(long flag) {
        _flagBin |= flag;
    }

    /**
     * Sets (incr) or clears the flags given.
     *
     * @return false when they were already so, and nothing changed
     */
    public boolean changeFlag(long flag, boolean incr) {
        long old = _flagBin;
        _flagBin = incr ? _flagBin | flag : _flagBin & ~flag;
        return old != _flagBin;
    }

    //---------------------------------------------------------------- XML
    public abstract void writeExternalXML(IndentWriter out) throws IOException;

    /**
     * Writes the usual properties the logical has, as attributes named by their keys.
     */
    public void writeAttributXML(IndentWriter out) throws IOException {
        for (String key : BASE_PROPERTIES) {
            writePropertyXML(out, key);
        }
    }

    /**
     * Reads the usual properties written by writeAttributXML; those missing keep their value.
     */
    public void readExternalXML(Map map, XMLHelperReader helper) throws SAXParseException {
        if (map.get("ID") != null) {
            setProperty("ID", new CvtLong(helper.getLongAttribut(map, "ID")));
        }
        if (map.get("AutoName") != null) {
            setProperty("AutoName", new CvtBool(helper.getBoolAttribut(map, "AutoName")));
        }
        readStringPropertyXML(map, "Name");
        readStringPropertyXML(map, "Desc");
    }

    private void readStringPropertyXML(Map map, String key) {
        Object value = map.get(key);
        if (value != null) {
            setProperty(key, value.toString());
        }
    }

    /**
     * Writes the property as the attribute key="value" (nothing when it has no value).
     */
    protected void writePropertyXML(IndentWriter out, String key) throws IOException {
        Object value = getProperty(key);
        if (value != null) {
            String txt = value instanceof Enum ? ((Enum<?>) value).name() : value.toString();
            out.write(" " + key + "=\"" + XMLEscape.toXML(txt) + "\"");
        }
    }

    /**
     * Writes the enum property as an attribute, unless it has its default value.
     */
    protected void writeEnumPropertyXML(IndentWriter out, String key, Enum<?> def) throws IOException {
        if (getProperty(key) != def) {
            writePropertyXML(out, key);
        }
    }

    /**
     * Reads the enum property written by writeEnumPropertyXML; when missing it keeps its value.
     */
    protected <E extends Enum<E>> void readEnumPropertyXML(Map map, XMLHelperReader helper, String key, Class<E> cls) throws SAXParseException {
        if (map.get(key) != null) {
            setProperty(key, helper.getEnumAttribut(map, key, cls));
        }
    }

    /**
     * Writes the expression of the property as the element &lt;res key="..."&gt; (nothing when it
     * has none).
     */
    protected void writeFLRessource(IndentWriter out, String key) throws IOException {
        FormatLogicals fl = getFLProperty(key);
        if (fl != null) {
            out.write("<" + FormatLogicals.RES_XML + " key=\"" + XMLEscape.toXML(key) + "\">\n");
            out.addIndent(1);
            fl.writeExternalXML(out);
            out.addIndent(-1);
            out.write("</" + FormatLogicals.RES_XML + ">\n");
        }
    }
}
