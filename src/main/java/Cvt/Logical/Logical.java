package Cvt.Logical;

import Cvt.Att.Attribut;
import Cvt.Document;
import Cvt.Import.XMLHelperReader;
import Cvt.Law.Law;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Logical.FormatLogicals.RecupFL;

import Util.Bean.CvtBool;
import Util.Bean.CvtComparable;
import Util.Appl.Option.OptionsToolsInterface;
import Util.Bean.CvtLong;
import Util.Logging.GRIFMessages;
import Util.IO.IndentWriter;
import Util.Xml.XMLEscape;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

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

    /** the element holding a list property of a logical */
    public static final String LST_XML = "lst";

    /** the document of the logical, set when the logical manager takes it */
    protected Document _doc;

    /**
     * Insertion ordered: the keys come back in the order they were first set, and replacing a
     * value keeps its place.
     */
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

    /**
     * @return the value the property had, which the logical no more has
     */
    public Object removeProperty(String key) {
        return _properties.remove(key);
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
     * @return the list the property holds, an empty list when it holds none
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> getLstProperty(String key, Class<T> cls) {
        Object value = getProperty(key);
        // The empty list is new at each call and is not stored, so adding to it leaves the logical
        // unchanged. cls is not checked against the entries.
        return value == null ? new ArrayList<>() : (List<T>) value;
    }

    /**
     * @return the text of the value of the user attribute (property "Atts"), null when it has none
     */
    public String getAttValueStr(Attribut att) {
        AssocValues values = (AssocValues) getProperty("Atts");
        AssocValue value = values == null ? null : values.get(att);
        // A value without a "value" expression throws here.
        return value == null ? null : value.getFLProperty("value").getFormatedText();
    }

    /**
     * Sets the entry idx of the list of the property, the list growing to it.
     *
     * @return the value the entry had
     */
    public Object setPropertyLst(String key, int idx, Object value) {
        // Works on a copy that is then stored back, so a list shared with a copied logical is not
        // changed. Example: idx 3 on a list of one entry adds nulls at 1, 2 and 3, then sets 3,
        // giving four entries. A negative idx throws.
        List<Object> lst = new ArrayList<>(getLstProperty(key, Object.class));
        while (lst.size() <= idx) {
            lst.add(null);
        }
        Object old = lst.set(idx, value);
        setProperty(key, lst);
        return old;
    }

    /**
     * @return the value of the property, def when it has none
     */
    @SuppressWarnings("unchecked")
    public <T> T getOrDefault(String key, T def) {
        Object value = getProperty(key);
        // The cast is not checked, so a value of another type fails only where the caller uses it.
        return value == null ? def : (T) value;
    }

    public <E extends Enum<E>> E getEnumProperty(String key, Class<E> cls) {
        // A value of another class throws ClassCastException; a missing one gives null.
        return cls.cast(getProperty(key));
    }

    /**
     * @return the value of a CvtBool or Boolean property, false when it has none
     */
    public boolean getBoolProperty(String key) {
        Object value = getProperty(key);
        // Both CvtBool and Boolean are accepted; any other value, or none, reads as false.
        return value instanceof CvtBool ? ((CvtBool) value).Bool() : Boolean.TRUE.equals(value);
    }

    /**
     * @return true when the flag property is set (see getBoolProperty)
     */
    public boolean isBoolProperty(String key) {
        return getBoolProperty(key);
    }

    /**
     * @return the keys of the properties the logical has
     */
    public Collection<String> getPropertiesKeys() {
        // A live view: removing a key from it removes the property.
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

    /**
     * @return the name of the logical, as the messages show it
     */
    @Override
    public String toString() {
        return String.valueOf(getProperty("Name"));
    }

    @Override
    public String getUserUnderstandableName() {
        // Example: base name "Page" with name "P1" gives "Page P1". A missing name shows as
        // "null".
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
        // Clearing first drops the keys the source lacks. The values are shared, so a value
        // changed in place shows on both logicals.
        _doc = src._doc;
        _properties.clear();
        _properties.putAll(src._properties);
    }

    /**
     * Names the logical from its base name and ID when its name is automatic.
     */
    public void updateAutoname() {
        // When the name is not automatic, the current name is kept.
        String name = getAutonameForID(getProperty("ID"));
        if (name != null) {
            setProperty("Name", name);
        }
    }

    /**
     * @return the name the number gives the logical: its base name and the number when its name is
     *         automatic, else null
     */
    public String getAutonameForID(Object id) {
        Object auto = getProperty("AutoName");
        // Example: base name "Place" and ID 12 give "Place12". Only a CvtBool "AutoName" counts
        // here, unlike getBoolProperty, which also takes a Boolean.
        return auto instanceof CvtBool && ((CvtBool) auto).Bool() ? getBaseName() + id : null;
    }

    //---------------------------------------------------------------- checks
    /**
     * Checks the logical; a logical is correct by default.
     *
     * @param mess gets the errors and warnings
     * @return true when the logical is correct
     */
    public boolean isCorrect(GRIFMessages mess, OptionsToolsInterface opts) {
        return true;
    }

    /**
     * @return true when this logical is among the logicals, or among those their expressions name,
     *         and so on: the logical would then use itself
     */
    public boolean isLooping(List<Logical> logs) {
        Set<Logical> seen = new HashSet<>();
        // An explicit stack keeps deep chains off the call stack, and seen ends cycles that never
        // reach this logical.
        List<Logical> todo = new ArrayList<>(logs);
        while (!todo.isEmpty()) {
            Logical log = todo.remove(todo.size() - 1);
            // Compared by identity, not equals.
            if (log == this) {
                return true;
            }
            // Null entries are skipped, and each logical has its expressions gathered once.
            if (log != null && seen.add(log)) {
                List<FormatLogicals> fls = new ArrayList<>();
                log.compilFormat(new RecupFL(fls));
                fls.stream().filter(fl -> fl.getLogicals() != null).forEach(fl -> todo.addAll(fl.getLogicals()));
            }
        }
        return false;
    }

    /**
     * @param assocKey the property holding the values ("Atts")
     * @param withDefault true to get the default value of the attribute when the logical has none
     * @return the value of the attribute for the logical, null when it has none
     */
    public Util.Bean.CloneableLogProperty getAssocValue(String assocKey, Attribut att, boolean withDefault) {
        AssocValues values = (AssocValues) getProperty(assocKey);
        AssocValue value = values == null ? null : values.get(att);
        // The default is wrapped in a new AssocValue at each call and is not stored on the
        // logical.
        if (value == null && withDefault && att.getFLProperty("DefValue") != null) {
            value = new AssocValue(att.getFLProperty("DefValue"));
        }
        return value;
    }

    /**
     * @return the list of the property, an empty list when it has none
     */
    public <T> List<T> getLstProperty(String key) {
        return (List<T>) getLstProperty(key, Object.class);
    }

    /**
     * @return what tells the logical from the others of its type: its ID by default
     */
    public Object getKey() {
        return getProperty("ID");
    }

    /**
     * @return the keys of the properties a comparison of two documents looks at: a new set of all
     *         the keys the logical has, that subclasses may shrink
     */
    public java.util.Set<String> getComparableProperties() {
        // A copy, so subclasses and callers can remove keys without touching the properties.
        return new java.util.LinkedHashSet<>(_properties.keySet());
    }

    /**
     * Adds the logicals the expressions of the logical name.
     */
    public void findLogicalsUsed(java.util.Set<Logical> used) {
        for (Object value : _properties.values()) {
            // Only expressions held directly as property values count. Those inside lists or other
            // values are not looked at.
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
        // Every logical of every type is checked, so the cost grows with the document. A logical
        // naming itself is among its own users.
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
     * @return the logicals of the class, in the document, whose property (a logical or a
     *         collection of logicals) holds this one
     */
    public <T> Collection<T> getParentUsers(Class<T> cls, String propKey) {
        Collection<T> parents = new ArrayList<>();
        // The logical must be in a document with a manager, as there is no null check here, unlike
        // getParentUsers().
        Iterator<? extends Logical> it = _doc.getLogicalManager().iterator(_doc.getLogicalManager().getTypesLogical());
        while (it.hasNext()) {
            Logical log = it.next();
            Object value = log.getProperty(propKey);
            // The property must be this very logical, or a collection whose contains(), by equals,
            // finds it.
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
        // Example: with flags 0b0101, changeFlag(0b0011, false) leaves 0b0100 and returns true.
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
        // "ID" is tried before "id", so it wins when both are there. When neither is there, the ID
        // already set is kept.
        for (String id : new String[] { "ID", "id" }) {
            if (map.get(id) != null) {
                setProperty("ID", new CvtLong(helper.getLongAttribut(map, id)));
                break;
            }
        }
        if (map.get("AutoName") != null) {
            setProperty("AutoName", new CvtBool(helper.getBoolAttribut(map, "AutoName")));
        }
        // Name and Desc are also found under lower-case keys; a missing one keeps its value.
        readStringPropertyXML(map, "Name");
        readStringPropertyXML(map, "Desc");
    }

    /**
     * Reads an element of the list the logical wrote under the key (see writeLstRessource).
     *
     * @return the element, null when the logical reads no such list
     */
    public Object readLstElementXML(String key, Map attMap, XMLHelperReader helper) throws SAXParseException {
        return null;
    }

    protected void readLongPropertyXML(Map map, XMLHelperReader helper, String key, long def) throws SAXParseException {
        // A missing attribute sets the default, unlike readExternalXML, which keeps the old value.
        setProperty(key, new CvtLong(map.get(key) == null ? def : helper.getLongAttribut(map, key)));
    }

    protected void readBoolPropertyXML(Map map, XMLHelperReader helper, String key, boolean def) throws SAXParseException {
        setProperty(key, new CvtBool(map.get(key) == null ? def : helper.getBoolAttribut(map, key)));
    }

    protected <E extends Enum<E>> void readEnumPropertyXML(Map map, XMLHelperReader helper, String key, Class<E> cls, E def) throws SAXParseException {
        setProperty(key, map.get(key) == null ? def : helper.getEnumAttribut(map, key, cls));
    }

    /**
     * Reads the text property written as an attribute.
     *
     * @param optional false when the attribute must be there
     */
    protected void readStringPropertyXML(Map map, XMLHelperReader helper, String key, boolean optional) throws SAXParseException {
        readStringPropertyXML(map, helper, key, optional, null);
    }

    /**
     * Reads the text property written as an attribute, the default when it is missing.
     *
     * @param optional false when the attribute must be there
     */
    protected void readStringPropertyXML(Map map, XMLHelperReader helper, String key, boolean optional, String def) throws SAXParseException {
        Object value = map.get(key);
        if (value == null && !optional) {
            // The locator points the error at the element being read.
            throw new SAXParseException("Missing " + key, helper.getLocator());
        }
        setProperty(key, value == null ? def : value.toString());
    }

    private void readStringPropertyXML(Map map, String key) {
        // the documents of the oldest DTDs write the attributes in lower case
        Object value = map.get(key) != null ? map.get(key) : map.get(key.toLowerCase());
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
            // Enums are written by name(), since toString() may be overridden; other values by
            // toString(), escaped for XML.
            String txt = value instanceof Enum ? ((Enum<?>) value).name() : value.toString();
            out.write(" " + key + "=\"" + XMLEscape.toXML(txt) + "\"");
        }
    }

    /**
     * Writes the enum property as an attribute, unless it has its default value.
     */
    protected void writeEnumPropertyXML(IndentWriter out, String key, Enum<?> def) throws IOException {
        // Compared by identity, which is equality for enum constants. A null value with a non-null
        // default goes on to write nothing.
        if (getProperty(key) != def) {
            writePropertyXML(out, key);
        }
    }

    /**
     * Writes the property as the attribute key="value", the default when it has no value.
     */
    protected void writePropertyXML(IndentWriter out, String key, Object def) throws IOException {
        // Skipped when writeAttributXML already writes the key, so the attribute never appears
        // twice.
        if (isAttributeWritten(key)) {
            return;
        }
        if (getProperty(key) == null) {
            // def must not be null when the property has no value.
            out.write(" " + key + "=\"" + XMLEscape.toXML(def.toString()) + "\"");
        } else {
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

    protected void writeEnumPropertyXML(IndentWriter out, String key) throws IOException {
        if (!isAttributeWritten(key)) {
            writePropertyXML(out, key);
        }
    }

    /**
     * @return true when writeAttributXML writes the property already, whatever the subclass adds
     */
    protected boolean isAttributeWritten(String key) {
        return false;
    }

    /** Writes an element of a list of a known class. */
    @FunctionalInterface
    public interface LstElementConsumer<T> {
        void accept(T element) throws IOException;
    }

    /**
     * Writes the list of the property as the element &lt;lst key="..."&gt;, each entry of the class
     * written by the writer (nothing when the list is empty).
     */
    protected <T> void writeLstRessource(IndentWriter out, String key, Class<T> cls, LstElementConsumer<T> writer) throws IOException {
        // cls.cast checks each entry, so an entry of another class throws while the list is being
        // written. The tag is null.
        writeLstRessource(out, key, (String) null, (e, tag) -> writer.accept(cls.cast(e)));
    }

    /** Writes an element of a list. */
    @FunctionalInterface
    public interface LstElementWriter {
        void write(Object element, String tag) throws IOException;
    }

    /**
     * Writes the list of the property as the element &lt;lst key="..."&gt;, each entry written by
     * the writer under the tag (nothing when the list is empty); read back by readLstElementXML.
     */
    protected void writeLstRessource(IndentWriter out, String key, String tag, LstElementWriter writer) throws IOException {
        List<Object> lst = getLstProperty(key, Object.class);
        // An empty list and a missing one are written the same way: not at all.
        if (lst.isEmpty()) {
            return;
        }
        out.write("<" + LST_XML + " key=\"" + XMLEscape.toXML(key) + "\">\n");
        // The entries are indented one step deeper; the step is taken back before the closing tag.
        out.addIndent(1);
        for (Object e : lst) {
            writer.write(e, tag);
        }
        out.addIndent(-1);
        out.write("</" + LST_XML + ">\n");
    }

    /**
     * Writes the expression of the property as the element &lt;res key="..."&gt; (nothing when it
     * has none).
     */
    protected void writeFLRessource(IndentWriter out, String key) throws IOException {
        FormatLogicals fl = getFLProperty(key);
        if (fl != null) {
            // The expression writes its own content inside the element, one indent step deeper.
            out.write("<" + FormatLogicals.RES_XML + " key=\"" + XMLEscape.toXML(key) + "\">\n");
            out.addIndent(1);
            fl.writeExternalXML(out);
            out.addIndent(-1);
            out.write("</" + FormatLogicals.RES_XML + ">\n");
        }
    }
}
