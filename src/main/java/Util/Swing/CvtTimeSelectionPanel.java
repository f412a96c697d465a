/*
 * Edits a compute-time setting held as one string: empty for the default behaviour, "from … to …
 * step …" for an iteration, or "at" followed by a comma-separated list of times. Callers configure
 * the panel with the setters, call create to build and lay out the widgets, then setComputeTimeSt
 * and copyToCtrl to fill the fields from the string. copyFromCtrl validates the fields and
 * rebuilds the string, which getComputeTimeSt then returns. When partial change is on, each radio
 * selection or field focus exit revalidates and calls the overridable savePartialChange hook.
 */
package Util.Swing;

import Bool.Computation.Ihm.Times.TimeSelectionDetailsPanel;

import Cvt.Action.GrifAbstractAction;
import Cvt.Box.DefaultBoxDialogEx;
import Cvt.Document;
import Cvt.Res.ResCvt;

import Util.Exception.DialogException;
import Util.Time.ComputationTimeUtil;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.StringTokenizer;
import java.util.function.Supplier;

import javax.swing.ButtonGroup;
import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Panel de selection de la propriete de calcul "_computeTime". Detail de computeTime :
 * si chaine vide = "" il s'agit du comportement "BY_DEFAULT" -
 * si chaine "from ... to ... step ...", il s'agit du type iteration -
 * si chaine at, il s'agit du type "AT".
 *
 */
public class CvtTimeSelectionPanel extends CvtJPanel {

  protected JRadioButton _defautRB,_iterationRB;
  protected JLabel _stepLbl;
  protected JTextField _step;
  protected JLabel _fromLbl;
  protected JTextField _from;
  protected JLabel _toLbl;
  protected JTextField _to;
  protected JRadioButton _listRB;
  protected JTextField _at;
  protected JButton _atDetailsBtn;
  /**
   * Current compute-time string. It is written by copyFromCtrl and setComputeTimeSt and read by
   * copyToCtrl; an empty string means the default mode.
   */
  protected String _computeTimeSt;
  /**
   * Resource key for the label of the time-list radio button. It is read in create and refreshUI,
   * so setAtKeyName must be called before create.
   */
  protected String _keyAtName = "GLOBAL_TIME_LIST";

  /**
   * When true, the iteration row is never added and the panel opens in time-list mode.
   */
  protected boolean _atOnly;
  protected Supplier<Document> _atDetailsSupplier;
  /**
   * When true, iteration always starts at 0 and the from field is disabled. A time list gets a
   * leading 0 unless it already starts with 0 or -1. It also narrows the from field, so it must be
   * set before create.
   */
  protected boolean _startWith0=false;
  /**
   * Lets a time list contain -1 as the only accepted negative value.
   */
  protected boolean _AtMinusOneAllowed=false;
  protected boolean _withDefault=false;
  protected boolean _atBeforeFromToStep=false;
  /**
   * Off by default; when off, applyPartialChange does nothing.
   */
  protected boolean _allowPartialChange=false;
  protected ButtonGroup _groupe;

  public CvtTimeSelectionPanel(){
    super(new GridBagLayout());
  }
  public void setAtKeyName(String keyName){
    _keyAtName=keyName;
  }
  /**
   * Read only by setup, so it takes effect only when set before create.
   */
  public void setAtBeforeFromToStep(Boolean atBefore){
    _atBeforeFromToStep=atBefore;
  }
  public void setAtDetailsSupplier(Supplier<Document> atDetailsSupplier){
    _atDetailsSupplier=atDetailsSupplier;
  }
  public void setAtMinusOneAllowed(boolean atMinusOneAllowed){
    _AtMinusOneAllowed= atMinusOneAllowed;
  }
  /**
   * The three radio buttons share one ButtonGroup, so exactly one mode can be selected. Each radio
   * listener and each field's InputVerifier calls applyPartialChange. Every verifier returns true,
   * so leaving a field is never blocked.
   */
  public void create(boolean atOnly, boolean withDefault) {
    _atOnly=atOnly;
    _withDefault=withDefault;
    _groupe = new ButtonGroup();
    _defautRB = new JRadioButton(ResCvt.getString("GLOBAL_BY_DEFAULT"));
    _groupe.add(_defautRB);
    // Reacts only to SELECTED events; the deselection events that the group fires for the other
    // buttons are ignored.
    _defautRB.addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
          selectDefaut();
          applyPartialChange();
        }
      }
    });
    _iterationRB = new JRadioButton(ResCvt.getString("GLOBAL_ITERATION"));
    _groupe.add(_iterationRB);
    _iterationRB.addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
          selectFromToStep();
          applyPartialChange();
        }
      }
    });
    _fromLbl = new JLabel(ResCvt.getString("GLOBAL_FROM"),JLabel.CENTER);
    _fromLbl.setAlignmentX(JLabel.CENTER_ALIGNMENT);
    _from = new CvtJTextField(_startWith0?2:6);
    _from.setInputVerifier(new InputVerifier() {
      @Override
      public boolean verify(JComponent input) {
        applyPartialChange();
        return true;
      }
    });
    _toLbl = new JLabel(ResCvt.getString("GLOBAL_TO"),JLabel.CENTER);
    _toLbl.setAlignmentX(JLabel.CENTER_ALIGNMENT);
    _to = new CvtJTextField(6);
    _to.setInputVerifier(new InputVerifier() {
      @Override
      public boolean verify(JComponent input) {
        applyPartialChange();
        return true;
      }
    });
    _stepLbl = new JLabel(ResCvt.getString("GLOBAL_STEP"),JLabel.CENTER);
    _step = new CvtJTextField(3);
    _step.setInputVerifier(new InputVerifier() {
      @Override
      public boolean verify(JComponent input) {
        applyPartialChange();
        return true;
      }
    });
    _listRB = new JRadioButton(ResCvt.getString(_keyAtName));
    _listRB.addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
          selectAt();
          applyPartialChange();
        }
      }
    });
    _at = new CvtJTextField(15);
    _at.setInputVerifier(new InputVerifier() {
      @Override
      public boolean verify(JComponent input) {
        applyPartialChange();
        return true;
      }
    });
    // Asks the supplier for a Document and shows it in a modal details dialog. The list field is
    // replaced only when DoModal returns true. The supplier must be set before this button is
    // pressed; copyToCtrl hides the button when no supplier is set.
    _atDetailsBtn = new JButton(new GrifAbstractAction("GLOBAL_DOTS") {
      @Override
      public void actionPerformed(ActionEvent e) {
        Document doc=_atDetailsSupplier.get();
        TimeSelectionDetailsPanel panel=new TimeSelectionDetailsPanel(doc);
        DefaultBoxDialogEx box = new DefaultBoxDialogEx(CvtTimeSelectionPanel.this.getParentBox(), panel);
        if (box.DoModal()){
          _at.setText(panel.getTimes());
        }
      }
    });
    _atDetailsBtn.setPreferredSize(new Dimension(20,20));
    _groupe.add(_listRB);
    setup();
  }

  protected void setup(){
    int y = 0; // Index de positionnement vertical des blocs --> se decale selon la presence ou non des blocs

    if (_withDefault) {    
      add(_defautRB, (new GBC(0, y)).setAnchor(GridBagConstraints.WEST).setWeight(0, 0).setInsets(5));
      y++;
    }

    // Row indexes start below the default radio, if it is present. Example with withDefault true
    // and no other flag: default is on row 0, iteration on row 1, time list on row 2. With
    // atBefore set, the time list takes row 1 and iteration row 2.
    int fromToStepY=_atBeforeFromToStep?y+1:y;
    int atY=((!_atBeforeFromToStep) && (!_atOnly))?y+1:y;

    add(createAtTimes(), (new GBC(0, atY)).setAnchor(GridBagConstraints.WEST).setWeight(100, 0).setInsets(0).setFill(GridBagConstraints.HORIZONTAL));
    if (!_atOnly) {
      add(createIteration(), (new GBC(0, fromToStepY)).setAnchor(GridBagConstraints.WEST).setWeight(100, 0).setInsets(0).setFill(GridBagConstraints.HORIZONTAL));
    }

    // In time-list-only mode, the list radio is selected straight away because no other mode is
    // shown.
    if (_atOnly) {
      selectAt();
    }
  }

  protected JPanel createIteration(){
    JPanel iter=new CvtJPanel(new GridBagLayout());
    iter.add(_iterationRB, (new GBC(0, 0)).setAnchor(GridBagConstraints.WEST).setWeight(0, 0).setInsets(5));
    iter.add(_fromLbl, (new GBC(1, 0)).setAnchor(GridBagConstraints.WEST).setWeight(0, 0).setInsets(5));
    iter.add(_from, (new GBC(2, 0)).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.HORIZONTAL).setWeight(100, 0).setInsets(5));
    iter.add(_toLbl, (new GBC(3, 0)).setAnchor(GridBagConstraints.WEST).setWeight(0, 0).setInsets(5));
    iter.add(_to, (new GBC(4, 0)).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.HORIZONTAL).setWeight(100, 0).setInsets(5));
    iter.add(_stepLbl, (new GBC(5, 0)).setAnchor(GridBagConstraints.WEST).setWeight(0, 0).setInsets(5));
    iter.add(_step, (new GBC(6, 0)).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.HORIZONTAL).setWeight(100, 0).setInsets(5));
    return iter;
  }
  protected JPanel createAtTimes(){
    JPanel at=new CvtJPanel(new GridBagLayout());
    at.add(_listRB, (new GBC(0, 0)).setAnchor(GridBagConstraints.WEST).setWeight(0, 0).setInsets(5));
    at.add(_at, (new GBC(1, 0)).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.HORIZONTAL).setWeight(100, 0).setInsets(5));
    at.add(_atDetailsBtn, (new GBC(2, 0)).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.NONE).setWeight(0, 0).setInsets(0));
    return at;
  }
  /**
   * Saves only once the selected mode has all its fields filled in, so a half-typed iteration
   * triggers no error dialog. If validation fails, the message is shown, focus moves to the field
   * that failed, and savePartialChange is skipped.
   */
  protected void applyPartialChange(){
    if (_allowPartialChange){
      boolean saveChange=false;
      if (_defautRB.isSelected())saveChange=true;
      else if (_iterationRB.isSelected()){
        if ((!_from.getText().isEmpty())&&(!_to.getText().isEmpty())&&(!_step.getText().isEmpty())){
          saveChange=true;
        }        
      }
      else if (_listRB.isSelected()){
        if (!_at.getText().isEmpty()){
          saveChange=true;
        }
      }
      if (saveChange){
       try{
        copyFromCtrl();  
       }
       catch(DialogException exc){
           CvtOptionPane.showMessageDialog(this, exc.getMessage(), ResCvt.getString("GLOBAL_ERROR"), JOptionPane.ERROR_MESSAGE);
           exc.getSrc().requestFocus();
           return;
       }
       savePartialChange();
      }
    }
  }
  /**
   * Hook for subclasses; it is called only after copyFromCtrl has succeeded and _computeTimeSt is
   * up to date.
   */
  protected void savePartialChange(){
    // A surcharger : sauvegarde d'une modification partielle
  }
  public void setWithPartialChange(boolean with){
    _allowPartialChange=with;
  }
  /**
   * Each select method sets its radio and enables only the fields that its mode uses, so the
   * disabled fields keep their text but are not edited.
   */
  protected void selectDefaut(){
    _defautRB.setSelected(true);
    _from.setEnabled(false);
    _to.setEnabled(false);
    _step.setEnabled(false);
    _at.setEnabled(false);
    _atDetailsBtn.setEnabled(false);
  }
  protected void selectAt(){
    _listRB.setSelected(true);
    _at.setEnabled(true);
    _from.setEnabled(false);
    _to.setEnabled(false);
    _step.setEnabled(false);
    _atDetailsBtn.setEnabled(true);
  }
  protected void selectFromToStep(){
    _iterationRB.setSelected(true);
    _at.setEnabled(false);
    // With start-at-0, the from field is locked to "0" so that the user cannot change the start.
    _from.setEnabled(!_startWith0);
    if (_startWith0) {
      _from.setText("0");
    }
    _to.setEnabled(true);
    _step.setEnabled(true);
    _atDetailsBtn.setEnabled(false);
  }

  /**
   * Re-applies field enabling for the radio that is already selected.
   */
  public void updateRadios(){
     if(_defautRB.isSelected()){
       selectDefaut();
     }
     else if(_listRB.isSelected()){
       selectAt();
     }
     else if(_iterationRB.isSelected()){
       selectFromToStep();
     }  
  }
  /**
   * Fills _computeTimeSt from the selected mode, or throws a DialogException that carries the
   * field to refocus. If no radio is selected, the string is left unchanged.
   */
  public void copyFromCtrl() throws DialogException{
    String msgError= ResCvt.getString("DLG_COURBE_DATA_COMPUTETIMES_ERROR");
    if (_defautRB.isSelected()) {
      _computeTimeSt = "";
    } else if (_iterationRB.isSelected()) {
      // Records the field being checked, so that a parse failure or a range failure is reported
      // against that field.
      javax.swing.JComponent currentTextField=null;
      try {
        currentTextField=_from;
        double from=Double.parseDouble(_from.getText());
        if (from<0){throw new Exception();}
        currentTextField=_to;
        double to=Double.parseDouble(_to.getText());
        // Rules: from ≥ 0, to must be non-zero, finite and not below from, and step must be > 0.
        // Example: from 10 to 5 fails at the to field.
        if ((to==0)||( to < from) ||Double.isInfinite(to)) {throw new Exception() ;}        
        currentTextField=_step;
        double step=Double.parseDouble(_step.getText());
        if (step<=0) {throw new Exception();}
      } 
      catch (Exception e) {
        throw new DialogException(msgError,currentTextField);
      } 
      _computeTimeSt =ComputationTimeUtil.createFromToStepOpt(_from.getText(), _to.getText(), _step.getText());
    } 
    else if (_listRB.isSelected()) {
      copyFromCtrlAtWithEpsilon();
    }
  }
  
  /**
   * Subclasses return true to accept a trailing "-" marker on each listed time.
   */
  protected boolean withAtEpsilon(){
    return false;
  }
   
  /**
   * Example: with -1 allowed, "2,-1,7.5" passes, while "2,-3" or "2,x" fails against the list
   * field. The stored list is the trimmed text as typed, including any "-" markers.
   */
  private void copyFromCtrlAtWithEpsilon() throws DialogException {
        String at = _at.getText().trim();
        // A leading, doubled or trailing comma is rejected here because StringTokenizer would
        // quietly drop the empty item.
        if ((at.length() == 0) || at.startsWith(",") || at.contains(",,") || at.endsWith(",")) {
          throw new DialogException(ResCvt.getString("DLG_COURBE_DATA_COMPUTETIMES_ERROR"), _at);
        }
        StringTokenizer st=new StringTokenizer(at, ",");        
        while (st.hasMoreTokens()){
          String timex=st.nextToken();
          if (withAtEpsilon() && timex.endsWith("-")){
              timex=timex.substring(0, timex.length()-1);//remove 'epsilon' marker 
          }
          try {
              double time=Double.parseDouble(timex.trim());
              // Any negative time is rejected unless it is exactly -1 and -1 is allowed.
              if  ((time < 0) &&!((time==-1)&& _AtMinusOneAllowed)) {
                throw new DialogException(ResCvt.getString("DLG_COURBE_DATA_COMPUTETIMES_ERROR"), _at);
              }
          } 
          catch (Exception e) {
            throw new DialogException(ResCvt.getString("DLG_COURBE_DATA_COMPUTETIMES_ERROR"), _at);
          } 
        }
        String times=_at.getText().trim();
        StringBuffer sb=new StringBuffer();
        sb.append("at ");
        // When starting at 0, a 0 is put in front unless the list already begins with 0 or -1:
        // "3,5" becomes "at 0,3,5".
        double first = Double.parseDouble(new StringTokenizer(times, ",").nextToken().trim());
        if (_startWith0 && first != 0 && first != -1){
           sb.append("0,");
        }
        sb.append(times);        
        _computeTimeSt = sb.toString();
   }
   

  /**
   * Parses _computeTimeSt back into the fields and selects the matching radio.
   */
  public void copyToCtrl() {
    _atDetailsBtn.setVisible(_atDetailsSupplier!=null);
    if ((_computeTimeSt != null) && !_computeTimeSt.equals("")) {
      try {
        if (_computeTimeSt.startsWith("at")) {
          // Every "at" substring is removed, which leaves only the comma-separated times.
          _at.setText(_computeTimeSt.replace("at", "").trim());
          selectAt();
        } else if (_computeTimeSt.startsWith("from")) {
          // Parsing works by position. For "from 0 to 10 step 2", "to" is found at index 7 and
          // "step" at index 13, which gives from "0", to "10" and step "2".
          int iTo = _computeTimeSt.indexOf("to");
          _from.setText(_startWith0?"0":_computeTimeSt.substring(5, iTo).trim());
          int iStep = _computeTimeSt.indexOf("step");
          _to.setText(_computeTimeSt.substring(iTo + 2, iStep).trim());
          _step.setText(_computeTimeSt.substring(iStep + 5).trim());
          selectFromToStep();
        }
      } catch (Exception e) {
        // A malformed from-string, for example one without "to", makes substring throw, and the
        // panel falls back to time-list mode.
        selectAt();
      }
      
    } else {
      // An empty or null string opens default mode. Without a default radio, which is then not in
      // the layout, it switches on to iteration mode.
      if (_atOnly) {
        selectAt();
      } else {
         selectDefaut();      
         if (!_withDefault){
           selectFromToStep();           
         }
      }
    }
  }

  public String getComputeTimeSt() {
    return _computeTimeSt;
  }
  public void setComputeTimeSt(String computeTimeSt){
    _computeTimeSt=computeTimeSt;
  }
  
  public void setStartWith0(boolean b){
    _startWith0=b;
  }
  
  /**
   * Reloads every label from resources, for example after a language change.
   */
  public void refreshUI(){
    _defautRB.setText(ResCvt.getString("GLOBAL_BY_DEFAULT"));
    _iterationRB.setText(ResCvt.getString("GLOBAL_ITERATION"));
    _fromLbl.setText(ResCvt.getString("GLOBAL_FROM"));
    _toLbl.setText(ResCvt.getString("GLOBAL_TO"));
    _stepLbl.setText(ResCvt.getString("GLOBAL_STEP"));    
    _stepLbl.setText(ResCvt.getString("GLOBAL_STEP"));
    _listRB.setText(ResCvt.getString(_keyAtName));    
  }

  /**
   * Prints an empty line and does nothing else.
   */
  public static void main(String[] args) {
    System.out.println("");
  }
}
