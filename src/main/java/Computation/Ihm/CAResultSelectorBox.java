/*
 * Shows a case analysis's result tree in a single-selection dialog and turns the chosen node path
 * into a slash-separated string, a data type, a target and a compute type. `setCase` must be
 * called before display, because `copyToCtrl` uses the case to load results if needed and to build
 * the tree model. `setAllowedComputeTypes` is optional and, when set, hides tree branches whose
 * compute type is not listed. After the dialog validates, `copyFromCtrl` has filled the fields
 * that the getters return.
 */
package Computation.Ihm;

import Computation.Case.CAResultNode;
import Computation.Case.CATarget;
import Computation.Case.CaseAnalysis;
import Computation.ComputeType;

import Cvt.Appl;
import Cvt.Arbo.CvtTree;
import Cvt.Arbo.CvtTreeModel;
import Cvt.Document;

import Util.BoxDialog.BoxDialogEX;
import Util.Exception.DialogException;
import Util.Filter;

import java.awt.Window;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JScrollPane;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class CAResultSelectorBox extends BoxDialogEX {

  private CvtTree _tree;
  private CaseAnalysis _case;
  private final boolean _mustBeLeaf; // vrai si la selection doit obligatoirement aboutir a une cible
  /**
   * Null means no filtering; an empty array hides every node that carries a compute type.
   */
  private ComputeType[] _allowedTypes;

  public CAResultSelectorBox(Window parent, boolean mustBeLeaf) {
    super(parent);
    _mustBeLeaf = mustBeLeaf;
  }

  @Override
  protected void doCreate() {
    _tree = new CvtTree();
    _tree.init();
    _tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

    classicInit(new JScrollPane(_tree));
  }


  @Override
  protected void copyToCtrl() {
    Appl appl = Appl.getAppl();
    if (appl==null) {
      return;
    }

    // If the case is not loaded yet, a modal waiting box loads it before the result tree is built
    // from it.
    if (!_case.isLoaded()) {
      Document doc = appl.getDocument();
      LoadCasesBoxWaiting box = new LoadCasesBoxWaiting(doc, _case, null);
      box.DoModal();
    }
    CvtTreeModel model = new CvtTreeModel(_case.createResultProvider().getRoot());
    if (_allowedTypes!=null) {
      final Set<ComputeType > allowedTypes = new HashSet<>(Arrays.asList(_allowedTypes));
      model.setFilter(new Filter() {
        @Override
        public boolean matchFilter(Object obj) {
          CAResultNode n = (CAResultNode)obj;

          ComputeType type = getComputeType(n);
          // A node with no compute type on itself or any ancestor is kept, so grouping levels
          // above the compute types stay visible.
          if (type!=null) {
            return allowedTypes.contains(type);
          } else {
            return true;
          }
        }

        // Walks upward and returns the first match: the node's own path value if it is a
        // `ComputeType`, else the first `ComputeType` inside an `Object[]` value, else the
        // parent's result; returns null once the root's parent is reached.
        private ComputeType getComputeType(CAResultNode n) {
          if (n==null) {
            return null;
          }
          Object value = n.getPathValue();
          if (value instanceof ComputeType) {
            return (ComputeType) value;
          }
          if (value instanceof Object[]) {
            Object[] ob = (Object[]) value;
            for(Object o : ob) {
              if (o instanceof ComputeType) {
                return (ComputeType) o;
              }
            }
          }
          return getComputeType(n.getParent());
        }

        @Override
        public boolean isUseFull() {
          return true;
        }
      });
    }
    _tree.setModel(model);
    pack();
  }


  public void setAllowedComputeTypes(ComputeType... types) {
    _allowedTypes = types;
  }
  public void setCase(CaseAnalysis ca) {
    _case = ca;
  }

  /**
   * Defaults returned when nothing was ever validated; a selection that is too short keeps
   * whatever the previous validation left.
   */
  String _path = "/";
  Integer _type = Integer.valueOf(0);
  CATarget _target;
  ComputeType _enumCode;

  @Override
  protected void copyFromCtrl() throws DialogException {
    super.copyFromCtrl();

    // --------------------------- FOND DU PATH ------------------------
    TreePath pathInTree = _tree.getSelectionPath();
    // With no selection, or only the root selected, the method returns early and the dialog is
    // accepted even in leaf mode, because the target check below is never reached.
    if (pathInTree==null || pathInTree.getPathCount() < 2) {
      return;
    }

    // Index 0 is the tree root and is never part of the path. If the first node is a grouping
    // level to ignore, the next one must carry the data type.
    int i=1;
    CAResultNode node = (CAResultNode) pathInTree.getPathComponent(i++);
    if (node.isPathToIgnore()) {
      node = (CAResultNode) pathInTree.getPathComponent(i++);
      if (node.isPathToIgnore()) {
        throw new IllegalArgumentException("The node " + node.getDisplayedName()+" must not be ignored.");
      }
    }
    // The data-type node holds either an `Integer` or an `Object[]` whose first element is an
    // `Integer`; anything else fails the cast.
    Object type = node.getPathValue();
    if (type instanceof Integer) {
      _type = (Integer) type;
    } else {
      Object[] objects = (Object[]) type;
      _type = (Integer) objects[0];
    }

    // Example: if the type's short name is T and the following nodes hold an enum value FOO and a
    // target whose engine ID is 7, the final path is /T/FOO/7.
    String typeCode = _case.getTypeShortName(_type);
    StringBuilder sb = new StringBuilder();
    sb.append("/").append(typeCode);
    // --------------------------- FIN DU FOND DU PATH ------------------------

    // --------------------------- DEBUT DU LISTING DU PATH ------------------------
    _target = null;
    _enumCode = null;
    for(; i<pathInTree.getPathCount(); i++) {
      node = (CAResultNode) pathInTree.getPathComponent(i);
      // Ignored grouping levels add no segment to the path.
      if (node.isPathToIgnore()) {
        continue;
      }
      sb.append("/");
      Object val = node.getPathValue();
      if (val instanceof Enum<?>) {
        // When several nodes on the path hold a `ComputeType`, the last one wins; like any enum,
        // it contributes its `name()`.
        if (val instanceof ComputeType) {
          _enumCode = (ComputeType) val;
        }
        sb.append(((Enum<?>)val).name());
      } else if (val instanceof CATarget) {
        _target = (CATarget) val;
        sb.append(_target.getEngineID());
      } else {
        // Any other value contributes its `toString()`; a null value would throw here.
        sb.append(val.toString());
      }
    }
    // --------------------------- FIN DU LISTING DU PATH ------------------------

    _path = sb.toString();

    // A path that stops before any target is rejected only in leaf mode.
    if (_mustBeLeaf) {
      // Leaf mode rejects a path that contains no `CATarget` node.
      if (_target==null) {
        throw new DialogException("You must select a target.", _tree);
      }
    }
  }

  public String getPath() {
    return _path;
  }

  public Integer getDataType() {
    return _type;
  }

  public CATarget getTarget() {
    return _target;
  }

  /**
   * Returns the last `ComputeType` found on the validated path, or null if there was none.
   */
  public ComputeType getMocaCompute() {
    return _enumCode;
  }
}
