package Cvt;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The document of a program (Appl.getDoc): its listeners hear each new document shown.
 */
public class DocHolder {
    private final List<ChangeListener> _listeners = new ArrayList<>();
    private Document _doc;

    public Document get() {
        return _doc;
    }

    /**
     * Only the package sets the document.
     */
    void set(Document doc) {
        _doc = doc;
        ChangeEvent e = new ChangeEvent(this);
        // A copy, so a listener may add listeners while being told without breaking the loop.
        for (ChangeListener l : new ArrayList<>(_listeners)) {
            l.stateChanged(e);
        }
    }

    public void addChangeListener(ChangeListener l) {
        _listeners.add(l);
    }
}
