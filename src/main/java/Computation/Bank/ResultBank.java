package Computation.Bank;

import Computation.Case.CaseAnalysis;

import Cvt.Document;

import Util.File.FileCopyUtility;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * The cases of a document with their results: the default case (the document's own options) and
 * those added (batch...). Each case keeps its files in a folder of the bank's folder.
 */
public class ResultBank {
    private final Document _doc;
    private CaseAnalysis _default;
    private final List<CaseAnalysis> _cases = new ArrayList<>();
    private final List<BankListenner> _listeners = new ArrayList<>();
    private File _dir;

    public ResultBank(Document doc) {
        _doc = doc;
    }

    public Document getDoc() {
        return _doc;
    }

    /**
     * @return the folder of the cases' files; a temporary one until the document gives its own
     */
    public File getDirectory() {
        // The temporary folder is created on first use only. deleteOnExit removes it at exit only
        // if it is empty by then.
        if (_dir == null) {
            try {
                _dir = Files.createTempDirectory("grif-cases").toFile();
                _dir.deleteOnExit();
            } catch (IOException e) {
                // The IOException is rethrown unchecked, so callers of getDirectory need not
                // handle it.
                throw new IllegalStateException(e);
            }
        }
        return _dir;
    }

    public void setDirectory(File dir) {
        _dir = dir;
    }

    /**
     * Makes dir the folder of the bank, its cases' files copied there (the folder they leave stays
     * as it was).
     */
    public void copyTo(File dir) throws IOException {
        // Nothing is copied when the bank has no folder yet or dir is already it. The folder is
        // set to dir in every case.
        if (_dir != null && !_dir.equals(dir)) {
            for (CaseAnalysis ca : getAllCases(ca -> true)) {
                // A case with no folder lists null and is copied as nothing.
                File[] files = new File(_dir, ca.getCaid()).listFiles();
                for (File f : files == null ? new File[0] : files) {
                    FileCopyUtility.copyFile(f, new File(new File(dir, ca.getCaid()), f.getName()));
                }
            }
        }
        _dir = dir;
    }

    public CaseAnalysis getDefaultCaseAnalysis() {
        return _default;
    }

    public void setDefaultCaseAnalysis(CaseAnalysis ca) {
        CaseAnalysis old = _default;
        _default = ca;
        // ca must not be null. Listeners get null as the old case the first time.
        ca.setBank(this);
        // Listeners are told from a copy of the list, so a listener may add or remove listeners
        // while being told.
        for (BankListenner l : new ArrayList<>(_listeners)) {
            l.changeDefaultDisplayedCase(old, ca);
        }
    }

    /**
     * @return the default case then the others, those that pass the test
     */
    public List<CaseAnalysis> getAllCases(Predicate<CaseAnalysis> test) {
        List<CaseAnalysis> all = new ArrayList<>();
        if (_default != null) {
            all.add(_default);
        }
        all.addAll(_cases);
        // The default case always comes first, then the added cases in the order they were added.
        return all.stream().filter(test).collect(Collectors.toList());
    }

    public void addCase(CaseAnalysis ca) {
        _cases.add(ca);
        ca.setBank(this);
        for (BankListenner l : new ArrayList<>(_listeners)) {
            l.addBankNode(ca, null);
        }
    }

    public void removeCase(CaseAnalysis ca) {
        // Listeners hear only of a case that was in the list. The default case is not in _cases,
        // so it is not removed here.
        if (_cases.remove(ca)) {
            for (BankListenner l : new ArrayList<>(_listeners)) {
                l.removeBankNode(ca, null);
            }
        }
    }

    /** Tells the listeners that the case changed (computed, renamed...). */
    public void fireChangeBankNode(BankNode node) {
        for (BankListenner l : new ArrayList<>(_listeners)) {
            l.changeBankNode(node);
        }
    }

    /** Adds the listener, once: a listener added again is not heard twice. */
    public void addListenner(BankListenner l) {
        if (!_listeners.contains(l)) {
            _listeners.add(l);
        }
    }

    public void removeListenner(BankListenner l) {
        _listeners.remove(l);
    }
}
