/*
 * Provides the rectangle graphic tool for barrier nodes in a risk diagram, paired with a
 * DLogBarrierNode that is found through the document's mediator. Size, icon, colours, info text
 * and drawing all follow that logical node's barrier mode and type. When the RiskCo use mode is
 * current, they also follow whether the barrier is critical or inactive. New nodes are made by
 * cloning this tool and running an undoable creation command. Editing properties either opens the
 * graph of the law's boolean reference or runs the edit command registered for ELogBarrierLaw.
 */
package Risk.Doc;

import Bool.Doc.BoolGetInfoUtils;
import Bool.Doc.ComputeBehavior;
import Bool.ToolDecorationUtils;

import Cvt.ApplFrame;
import Cvt.Att.Constraint.AttConstraintEnumValue;
import Cvt.Cmd.CmdEditBasicProp;
import Cvt.Document;
import Cvt.Graphic.DrawingInfos;
import Cvt.Graphic.GetInfoUtils;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolLink;
import Cvt.Graphic.ToolNodeRect;
import Cvt.Logical.LogDelegate;
import Cvt.Logical.LogLink;
import Cvt.Logical.Logical;
import Cvt.Mediator;
import Cvt.Util.Draw.ShapePaintConfiguration;

import ETree.Doc.BarrierMode;
import ETree.Doc.ELogBarrierLaw;
import ETree.Doc.ELogBarrierLaw.BarrierType;

import Plugins.TE.RiskCo.BarrierCriticalityPainter;
import Plugins.TE.RiskCo.BarrierStatus;

import Risk.Cmd.DCmdCreateBarrier;
import Risk.Res.DToolBarrierIcon;
import Risk.UseModeRiskCo;

import Util.Graphics.RecupInfo;
import Util.Logging.Loggeur;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.geom.Dimension2D;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import javax.swing.Icon;

/**
 * @see ETree.Doc.ELogBarrierLaw
 */
public class DToolBarrier extends ToolNodeRect {

   /**
    * Option group key returned by getOptionKey; getRectWidth and getRectHeight read "NodeWidth"
    * and "NodeHeight" from it, and doDraw reads its colours from the same group by literal name.
    */
   public static final String OPTION_KEY        = "RiskBarrierNode";
   public static final String ID_XML = "barrier";

   /** barrier mode (barrier OR modifier) */
   private BarrierMode _mode;

   /**
    * Icons shared by every instance, built on the first getDisplayedIcon call and reused
    * afterwards; only the to-study icon passes true to the icon constructor.
    */
   private static DToolBarrierIcon barrierToStudy,
			    			      barrierExisting,
			    			      conditionalEvent,
			    			      enablingEvent;

   /**
    * This mode is copied by clone and handed to the creation command; drawing and sizing use the
    * linked logical node's mode instead.
    */
   public DToolBarrier(BarrierMode mode) {
      _mode = mode;
   }

   @Override
   public Object clone() {
      // Rebuilds with the same mode, then copy(this) carries over the inherited graphic state.
      DToolBarrier clone = new DToolBarrier(_mode);
      clone.copy(this);
      return clone;
   }

   @Override
   protected String getXMLType() {
      return ID_XML;
   }
   
   @Override
   public String getOptionKey() { return OPTION_KEY; }

   /**
 	* Shows the graph of the referenced barrier law, or edits the barrier law.
	*/
   @Override
public void setProperties() {

      Document doc = getParentDoc();
      DLogBarrierNode log = (DLogBarrierNode)  doc.getMediator().getLogical(this);
      ELogBarrierLaw   blaw = log.getBarrierLaw();

      if (blaw != null) {
    	 Logical refBarrierLaw;
         // A law that points to a boolean reference is not edited here; the graph of the
         // referenced logical is displayed instead.
         refBarrierLaw = (Logical) blaw.getBooleanReference();

         if(refBarrierLaw != null) {

           // A delegate is resolved to its first log with a delegate, or to itself by default, so
           // that the graph looked up belongs to that log.
           if(refBarrierLaw instanceof LogDelegate) {
             refBarrierLaw = ((LogDelegate)refBarrierLaw).getFirstLogWithDelegateOrDefault(refBarrierLaw);
           }
           ToolGraph refTg =  doc.getMediator().getGraph(refBarrierLaw);
           if(refTg!=null) {
             doc.getAppl().displayGraphical(refTg);
           }
	   		// Returns even when no graph is found, so the edit command below runs only for laws
	   		// without a reference.
	   		return;
         }

         // The edit command class is looked up per logical type and built reflectively through its
         // first constructor, called with the document and the law.
         Class<? extends CmdEditBasicProp> classCmd = getParentDoc().getLogicalManager().getCmdEditLog(ELogBarrierLaw.class);
         CmdEditBasicProp cmd = null;
         try {
            cmd = (CmdEditBasicProp) classCmd.getConstructors()[0].newInstance(getParentDoc(),blaw);

         }catch(Exception error) {
            Loggeur.log(Level.SEVERE, error);
         }

         // The edit is applied once and kept for undo only when it changed something.
         cmd.firstdo();
         if (!cmd.noEffect())
            getParentDoc().addCommandUndo(cmd);
      }
   }

   /**
 	* create
	*/
   @Override
   public ToolGraph create(Document doc) {
      // The tool acting as a prototype is cloned so that each created node gets its own graphic;
      // the command creates it as an EXISTING barrier of this tool's mode, refreshes the view, and
      // goes on the undo stack after its first run.
      DToolBarrier  toolBarriernew = (DToolBarrier) this.clone();
      DCmdCreateBarrier c = new DCmdCreateBarrier(doc, toolBarriernew, BarrierType.EXISTING, _mode);
      c.setupdateView(true);
      c.firstdo();
      doc.addCommandUndo(c);
      return toolBarriernew;
   }

   /** returns the icon matching the barrier type and mode */
   @Override
   public Icon getDisplayedIcon() {
      // local initialization
      if(barrierToStudy==null) {
    	 barrierToStudy = new DToolBarrierIcon(ApplFrame.getIconSize(),ApplFrame.getIconSize(),true,BarrierMode.BARRIER);
      }
      if(barrierExisting==null) {
    	 barrierExisting = new DToolBarrierIcon(ApplFrame.getIconSize(),ApplFrame.getIconSize(),false,BarrierMode.BARRIER);
      }
      if(conditionalEvent==null) {
    	 conditionalEvent = new DToolBarrierIcon(ApplFrame.getIconSize(),ApplFrame.getIconSize(),false,BarrierMode.CONDITIONAL_MODIFIER);
      }
      if(enablingEvent==null) {
    	 enablingEvent = new DToolBarrierIcon(ApplFrame.getIconSize(),ApplFrame.getIconSize(),false,BarrierMode.ENABLING_EVENT);
      }
      // return the correct icon
      Mediator mediator = getParentDoc().getMediator();
      // With no linked logical node yet, the existing-barrier icon is shown.
      DLogBarrierNode log = (DLogBarrierNode) mediator.getLogical(this);
      if(log == null) {
    	 return barrierExisting;
      }
      // TOSTUDY wins whatever the mode; an EXISTING barrier in BARRIER mode gets the existing
      // icon; CONDITIONAL_MODIFIER mode gets its own icon, and every remaining case gets the
      // enabling-event icon.
      BarrierType   bt = log.getBarrierType();
      if(bt == BarrierType.TOSTUDY) {
    	 return barrierToStudy;
      }
      else if( (bt == BarrierType.EXISTING) && log.getBarrierMode().equals(BarrierMode.BARRIER) ) {
    	 return barrierExisting;
      }
      else if( log.getBarrierMode().equals(BarrierMode.CONDITIONAL_MODIFIER) ) {
    	 return conditionalEvent;
      }
      else {
    	 return enablingEvent;
      }
   }
   
   /**
    * Holds when the tool has a document and a logical node and the RiskCo mode is current;
    * getAddInfos uses it to filter attributes.
    */
   private boolean withRiskCoLayout() {
	   if (this.getParentDoc()==null) return false; 
	   DLogBarrierNode log = (DLogBarrierNode) this.getParentDoc().getMediator().getLogical(this);
	   if (log==null) return false;
	   return UseModeRiskCo.isCurrent(this.getParentDoc());
   }	   
   
   private boolean withRiskCoCritilicalLayout() {
	   if (this.getParentDoc()==null) return false; 
	   DLogBarrierNode log = (DLogBarrierNode) this.getParentDoc().getMediator().getLogical(this);
	   return withRiskCoCritilicalLayout(log);
   }
   
   private boolean withRiskCoCritilicalLayout(DLogBarrierNode log) {
	   if (log==null) return false;
	   if (!UseModeRiskCo.isCurrent(this.getParentDoc())) return false;
	   // Critical or inactive barriers get the compact layout, which changes their size and makes
	   // doDraw use the status or criticality painters.
	   return log.isCriticalBarrier() || !log.isActive();
   }	   

   private AttConstraintEnumValue getStatus(DLogBarrierNode log) {
	   assert(log!=null);
	   // Callers reach this only after withRiskCoCritilicalLayout(log) held, as these asserts
	   // restate.
	   assert(UseModeRiskCo.isCurrent(this.getParentDoc()));
	   return log.getStatus();
   }
   
   private int getStatusOrdinal(DLogBarrierNode log, AttConstraintEnumValue status) {
	   assert(log!=null);
	   assert(UseModeRiskCo.isCurrent(this.getParentDoc()));
	   // Shifts the node's ordinal down by one; doDraw treats a negative result as "no status" and
	   // falls back to the criticality painter, while an ordinal of 1 becomes 0 and is painted as
	   // a status.
	   return log.getStatusOrdinal(status)-1;
   }   
   
   /**
    * the node length according to width defined in Option
    */
   @Override
public double getRectWidth() {
	   // For example, a critical barrier in RiskCo mode is 30 wide; otherwise the width is the
	   // NodeWidth option, stored as a Long.
	   if (withRiskCoCritilicalLayout())
		   return 30;
	   else
		   return ((Long)getOption(getOptionKey(), "NodeWidth")).doubleValue(); 
   }

   /**
    * Returns the rectangle height for this ToolNodeRect derived tool. Override this method to change the behavior.
    */
   @Override
   public double getRectHeight() {
      DLogBarrierNode log = (DLogBarrierNode) getParentDoc().getMediator().getLogical(this);
      
      if (log != null) {
    	  // Modes other than BARRIER are square, so a critical conditional modifier is 30 by 30
    	  // and an ordinary one is NodeWidth by NodeWidth.
    	  if (!log.getBarrierMode().equals(BarrierMode.BARRIER))
    		  return getRectWidth();
    	  
    	  // A critical BARRIER node is therefore 30 wide by 75 high.
    	  if (withRiskCoCritilicalLayout())
    		  return 75;
      }
      
      // Also used when no logical node is linked.
      return ((Long) getOption(getOptionKey(), "NodeHeight")).doubleValue();
   }

   /**
    * Gets the information string about the tool.
    * @param g2D - Graphics2D 
    * @param forToolTip - is the information string for a ToolTip
    */
   @Override
public String getInfo(Graphics2D g2D, boolean forToolTip) {
      DLogBarrierNode node  = (DLogBarrierNode) getLogical();
      
      if(node == null) {
    	  return "";
      }
      
      // Conditional modifiers and enabling events show neither law, CCF nor result in their info.
      boolean conditionnalOrEnabling =!node.getBarrierMode().equals(BarrierMode.BARRIER);
	   
      GetInfoUtils.GetInfoParams params = new GetInfoUtils.GetInfoParams(this);
      BoolGetInfoUtils.setLogAndRef(node, params);
      params.displayIdInInfo = false;
      params.forToolTip = forToolTip;
      params.displayLawAndCCF = !conditionnalOrEnabling;
      params.displayResult = !conditionnalOrEnabling;
      StringBuilder sb = new StringBuilder();
      sb.append(BoolGetInfoUtils.getInfo(params));
      // The trailing line break is stripped before a single separator is added; remark and data
      // source follow according to their display options, and the last break is stripped again.
      GetInfoUtils.removeLastCR(sb);
      sb.append("\n");
      // add Rmk and Src
      GetInfoUtils.appendLogInfo("remark","DisplayRmk",params,true,sb);
      GetInfoUtils.appendLogInfo("datasource","DisplaySrc",params,true,sb);
      GetInfoUtils.removeLastCR(sb);
      return sb.toString();
   }
   
   @Override
   public List<RecupInfo> getAddInfos(boolean forToolTip) {
      DLogBarrierNode log  = (DLogBarrierNode) this.getLogical();
      
      if(log == null){
      	return new ArrayList<>();
      }

      GetInfoUtils.GetInfoParams params = new GetInfoUtils.GetInfoParams(this);
      params.forToolTip = forToolTip;
      // Attributes are read from the barrier law, not from the node.
      params.logical = log.getBarrierLaw();
      
      if (withRiskCoLayout()) {
    	  // In RiskCo mode, a missing law or one forced to false gives an empty list.
    	  if ((log.getBarrierLaw() == null) || log.getBarrierLaw().isForcedToFalse())
    		  return new ArrayList<>();
    	  // Returning null from the formatter drops the entry; the surviving values use the
    	  // default formatter.
    	  return new ArrayList<>(GetInfoUtils.getInfoAttributs(params, (att, attVal) -> {
      		    // skip these attributes and blank values
    	  		if (att.getProperty("Name").equals("BarrierCriticality")) return null;
    	  		if (att.getProperty("Name").equals("FunctionalLocation")) return null;
    	  		if (att.getProperty("Name").equals("BarrierStatus")) return null;
      		    String strValue = attVal == null? "" : attVal.toString();
      		    if (strValue.isBlank()) return null; 
      		    return GetInfoUtils.GetInfoAttParams.__DEFAULT_FORMATTER.apply(att,attVal);
      	    }));
      }
      
      // Outside RiskCo mode no formatter is passed.
      return new ArrayList<>(GetInfoUtils.getInfoAttributs(params, null));
   }

   /**
    * draw the attached text
    */
   @Override
   protected void drawInfo(Graphics2D g, Color forcedBackGround) {
      ShapePaintConfiguration rectPAintcfg = getShapePaintCfg(0);
      int drawTextWidth = (int) _drawTxt.getWidth();

      // Fills a box behind the info text, centred under the node and 2 units below its bottom,
      // before the superclass draws the text; for example, 60-wide text under a 100-wide node
      // starts 20 right of _x.
      rectPAintcfg.drawAndFillRectangle(g, _x + (_rectWidth - drawTextWidth) / 2.0, getY() + getRectHeight() + 2.0, drawTextWidth, _drawTxt.getHeight(), true);
      super.drawInfo(g, forcedBackGround);
   }
   
   /**
    * icon dim 
    */
   @Override
   protected Dimension2D getObervedIconDimension() {
      DLogBarrierNode log  = (DLogBarrierNode) this.getLogical();
      
      if(log == null){
      	// A node without a logical reserves no room for icons.
      	return new Dimension(0, 0);
      }
      
      ELogBarrierLaw barrierLaw = log.getBarrierLaw();

      return ToolDecorationUtils.computeObservedIconsDimension(barrierLaw);
   }
   
   /**
    * Redraws the barrier node.
    * @param g - Graphic interface on which to apply the drawing method 
    * @param drawingInfo View configuration parameters
    */
   @Override
   public void doDraw(Graphics2D g, DrawingInfos drawingInfo) {

      VerifyOptions(g);

      Mediator mediator = getParentDoc().getMediator();
      DLogBarrierNode log  = (DLogBarrierNode) mediator.getLogical(this);

      if (log == null)
    	  return;

      BarrierType bt = log.getBarrierType();
      Color col;
      // Existing barriers take Type1.Col and other types take Type2.Col; enabling events override
      // this with yellow.
      if (bt == BarrierType.EXISTING)
    	  col = (Color) getParentDoc().getDocOptions().getProperty( "RiskBarrierNode", "Type1.Col");
      else
         col = (Color) getParentDoc().getDocOptions().getProperty( "RiskBarrierNode", "Type2.Col");
      
      // length/height of the barrier node
      BarrierMode mode = log.getBarrierMode();
      // A BARRIER node is painted _rectHeight tall, while other modes reuse _rectWidth to match
      // the square size from getRectHeight.
      double w = _rectHeight;
      if (!mode.equals(BarrierMode.BARRIER)) {
         w = _rectWidth;
         if( log.getBarrierMode().equals(BarrierMode.ENABLING_EVENT) )
        	 col = Color.YELLOW ;
      }        
      
      // Check if log has parameter @desable, if so check if its value is active (=TRUE)
     Color colorBorder = log.getProperty("@desable")!=null && log.getBoolProperty("@desable")?Color.GRAY:Color.BLACK;
      
      // In the critical layout, inactive barriers are painted all light gray; active ones use the
      // status colour and shifted ordinal when both are usable, or the criticality painter
      // otherwise.
      if (withRiskCoCritilicalLayout(log)) {
    	 if ( !log.isActive() ) {
    	    DToolBarrierIcon.paintIcon(null, g, getX(), getY(), this._rectWidth, w, Color.LIGHT_GRAY, Color.LIGHT_GRAY, (int) _rectWidth, mode);
    	 } else {
             AttConstraintEnumValue status = getStatus(log);
             int ordinal = getStatusOrdinal(log,status);
             if (status!=null && ordinal >=0)
		        BarrierStatus.paintIcon(null, g, getX(), getY(), this._rectWidth, w, (int) _rectWidth, status.getColor(), ordinal);
             else   	    	
      	        BarrierCriticalityPainter.paintIcon(null, g, getX(), getY(), this._rectWidth, w, (int) _rectWidth);
		 }
      } else {
    	   DToolBarrierIcon.paintIcon(null, g, getX(), getY(), this._rectWidth, w, col, colorBorder, (int) _rectWidth, mode);
      }

     // The CCF mark sits one unit inside the top-left corner; the reference decoration is drawn
     // only in BARRIER mode.
     ToolDecorationUtils.drawCCF(g,log.getLogDelegate(),0,getX()+1,false, getY()+1,false);

      if(mode.equals(BarrierMode.BARRIER))
         ToolDecorationUtils.drawReference(g,getView(),log.getLogDelegate(),getAlignBounds(),
           2, 3, 2);

      drawInfo(g);
      
      // A missing law is flagged with the error icon; otherwise the law's icons go below the node
      // at y plus w, and a Behavior of TRUE adds the forced-failure marker.
      if(log.getBarrierLaw() == null) {
         ToolDecorationUtils.drawIcon(g, getView(), ToolDecorationUtils.ERROR_ICON, getAlignBounds(), 2, 3, 2);
      }

      ELogBarrierLaw barrierLaw = log.getBarrierLaw();
      
      if(barrierLaw != null) {
         ToolDecorationUtils.drawIcons(g, getView(), barrierLaw, getX(), getY() + w);

         ComputeBehavior behavior = (ComputeBehavior)barrierLaw.getProperty("Behavior");
         if(behavior == ComputeBehavior.TRUE) {
            ToolDecorationUtils.drawIcon(g, getView(), ToolDecorationUtils.FAILURE_FORCED,getAlignBounds(), 2, 3, 2);
         }
      }

      // Incoming "dlink" arrows are drawn last, coloured through getColorIncomingArrows.
      drawIncomingArrows(g,drawingInfo,"dlink");

   }
   
   @Override
   public Color getColorIncomingArrows(ToolLink tl) {
	  // A link whose source passes the isBoolProperty check on "@desable" is grey; every other
	  // case, including one with no document or logical, uses the superclass colour.
	  Document doc = getLogical()!=null?getLogical().getDoc():null;
	  LogLink log = doc!=null?(LogLink) doc.getMediator().getLogical(tl):null;
	  if (log!=null && log.getSrc()!=null && log.getSrc().isBoolProperty("@desable"))
		  return Color.GRAY;
      return super.getColorIncomingArrows(tl);
   }

}
