/*
 * Filters the case-result tree for the export panel, hiding leaves whose result cannot be found in
 * the case or is already listed in the selection table, then applying the typed search text. Inner
 * nodes always pass the table test and only face the search test. It listens to the table model
 * and clears the inherited cache on every table change and on every new search text.
 */
package Computation.Export;

import Computation.Case.CAResult;
import Computation.Case.CAResultNodeTree;
import Computation.Case.CaseAnalysis;

import Cvt.Util.Swing.tree.FilterWithCache;
import Cvt.Util.Swing.tree.SearchTxtFilter;

import java.util.HashMap;
import java.util.Map;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class CAResultFilter extends FilterWithCache  implements TableModelListener {


    /**
     * Search matching is delegated to a SearchTxtFilter whose per-object test calls back into this
     * filter's matchFilter.
     */
    private final SearchTxtFilter _delegateSearchTxtFilter = new SearchTxtFilter() {
        @Override
        public boolean matchFilter(Object obj) {
            return CAResultFilter.this.matchFilter(obj);
        }
    };

    private final CAResultTableModel _model;
    private final CaseAnalysis _ca;

    public CAResultFilter(CaseAnalysis ca, CAResultTableModel model) {
        _ca = ca;
        _model = model;

        // Registering here is what makes tableChanged clear the cache when rows are added or
        // removed.
        _model.addTableModelListener(this);

    }

    public void setSearchTxt(String searchTxt) {
        _delegateSearchTxtFilter.setSearchTxt(searchTxt);
        clearCache();
    }

    @Override
    public boolean performFilter(Object obj) {
        boolean ok = matchFilterClasse(obj);
        if (!ok) {
            return false;
        }
        return matchFilterSearch(obj);
    }

    /**
     * Remembers each leaf's looked-up result, including null for results the case lacks, so a
     * lookup is done once per node; clearCache does not empty it.
     */
    private Map<TreeNode, CAResult> _nodeToResult =new HashMap<>();

    private boolean matchFilterClasse(Object obj) {
        TreeNode node = (TreeNode) obj;
        if (!node.isLeaf()) {
            return true;
        }
        CAResult res ;
        if (!_nodeToResult.containsKey(node)){
            TreePath path = CAResultNodeTree.getPath(node);
            Object[] caRes = CAResultNodeTree.convertPath(path);
            res = _ca.getCAResult(caRes);
            _nodeToResult.put(node,res);
        }else{
            res=_nodeToResult.get(node);
        }
        if (res==null){
            return false;
        }
        // A leaf passes only when its result exists and is not yet in the table.
        return !_model.contains(res);
    }

    private boolean matchFilterSearch(Object obj) {
        return _delegateSearchTxtFilter.performFilter(obj);
    }


    @Override
    public boolean isUseFull() {
        // The filter counts as active when the table has rows or a search text is in use.
        return _model.getRowCount() > 0 || _delegateSearchTxtFilter.isUseFull();
    }

    @Override
    public Object getMatchingValue() {
        return _delegateSearchTxtFilter.getMatchingValue();
    }


    @Override
    public void tableChanged(TableModelEvent e) {
        clearCache();
    }
}
