package Petro.Doc;

import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.LogLink;

import Util.Exception.GrifException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

/**
 * A connector between blocs: it knows the links that reach it (fireLinkAdded, fireLinkRemoved),
 * upstream (in) and downstream (out).
 */
public abstract class OLogConnect extends OLogComponent implements OComponentWithFlow {
    /** the links that reach the connector */
    protected final List<LogLink> _links = new ArrayList<>();

    /**
     * @return true when the connector joins several blocs to several blocs
     */
    protected boolean withN_N() {
        return false;
    }

    /** @return the links that come into the connector */
    public Collection<LogLink> getInLinks() {
        // Ends are compared by identity. A link whose two ends are this connector shows in both
        // lists.
        return _links.stream().filter(l -> l.getDest() == this).collect(Collectors.toList());
    }

    /** @return the links that leave the connector */
    public Collection<LogLink> getOutLinks() {
        return _links.stream().filter(l -> l.getSrc() == this).collect(Collectors.toList());
    }

    /** A link to or from the connector was added to the document. */
    protected void fireLinkAdded(LogLink link) {
        // A link is kept once, even when both its ends are this connector and linkChanged calls
        // twice.
        if (!_links.contains(link)) {
            _links.add(link);
        }
    }

    /** A link to or from the connector was removed from the document. */
    protected void fireLinkRemoved(LogLink link) {
        // Removing a link that isn't held does nothing, so the second call for a link looping on
        // the connector is harmless.
        _links.remove(link);
    }

    /**
     * Tells the connector of the link added or removed, when it is one of its ends.
     */
    static void linkChanged(LogLink link, boolean added) {
        // Both ends are tried, so a link between two connectors reaches each of them; ends that
        // aren't connectors are skipped.
        for (Object end : new Object[] { link.getSrc(), link.getDest() }) {
            if (end instanceof OLogConnect) {
                if (added) {
                    ((OLogConnect) end).fireLinkAdded(link);
                } else {
                    ((OLogConnect) end).fireLinkRemoved(link);
                }
            }
        }
    }

    /** Reads the maintenances of the planning of a component with periodic maintenance. */
    @Override
    public Object readLstElementXML(String key, java.util.Map attMap, Cvt.Import.XMLHelperReader helper) throws org.xml.sax.SAXParseException {
        // Only connectors with periodic maintenance read the planning element here. Every other
        // key, and every other connector, goes to the default reading.
        return this instanceof OComponentWithPM && OComponentWithPM.PROP_PERIODIC.equals(key) ? ((OComponentWithPM) this).readLstElementXMLPlanning(attMap, helper)
                : super.readLstElementXML(key, attMap, helper);
    }

    public abstract boolean changeToUtilityAllowed();

    public abstract boolean changeToProcessAllowed();

    /** @return the name of the availability variable in the model */
    public abstract String getVarNameAk();

    /** @return the name of the production variable in the model */
    public abstract String getVarNamePk();

    /** @return the name of the count variable in the model */
    public abstract String getVarNameNk();

    /** @return the name of the state variable in the model */
    public abstract String getVarNameState();

    /** @return the name of the real state variable in the model, null when it has none */
    public abstract String getVarNameRealState();

    /**
     * @return the command that edits the connector (double click)
     */
    public abstract Command getCmdEditProvider(Document doc, Object source);

    /**
     * @return true when the connector can be saved as a default model
     * @throws GrifException the reasons why it can't
     */
    public boolean verifyPossibleModel() throws GrifException {
        // By default nothing forbids saving the connector as a model.
        return true;
    }
}
