/*
 * Attaches a requirement property to SRS logicals in the Bool module and recomputes those logicals
 * whenever the calculation result bank reports a change. loadConfigAndInit registers a document
 * change listener, and on each document change that listener subscribes this plugin to the current
 * document's result bank. The bank then calls back into changeBankNode, which walks every LogSRS
 * of the document, collects the commands returned by updateFromPlugin into one array, logs any
 * collected messages and executes the array. The property map and the default value are static, so
 * they are shared by every instance.
 */
package Plugins.SRSRequirements.Lopa;

import Bool.SRS.LogSRS;

import Computation.Bank.BankListenner;
import Computation.Bank.BankNode;
import Computation.Case.CaseAnalysis;

import Cvt.Appl;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.Logical;
import Cvt.Plugin.Plugins.LogicalDefinePluginAdapater;
import Cvt.Plugin.Props.PluginLogPropsValue;
import Cvt.Plugin.Res.ResPlugin;
import Cvt.Plugin.Table.PluginLogPropsValueEditPanel;
import Cvt.Res.ResIcon;

import Plugins.SRSRequirements.Res.ResPluginSRS;

import Util.Exception.GrifException;
import Util.Logging.GRIFMessages;
import Util.Logging.Loggeur;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.Icon;
import javax.swing.event.ChangeEvent;

public class SRSReqPluginDefineLopa  
extends LogicalDefinePluginAdapater 
implements BankListenner
{
	public final static String VERSION = "1.0.0.0"; 
	public final static String PLUGIN_ID = "srs-req-lopa";
	/**
	 * Maps a logical type to its property keys, and only LogSRS.TYPE is registered, so
	 * manageLogical is true only for that type and getLogPropDefines(int) yields null for any
	 * other.
	 */
	private static final Map<Integer, String[][]> __propDefines = new HashMap<Integer, String[][]>(); 
	/**
	 * A single default value object, handed out for every data type by
	 * getPluginLogPropsDefaultValueStatic.
	 */
	private static final SRSReqLogPropLopa DEFAULT_VALUE_REQ;
	static
	{
		__propDefines.put(LogSRS.TYPE, new String[][] { { "requirementPluginValue" } });
		
		DEFAULT_VALUE_REQ = new SRSReqLogPropLopa();
	}

	/** {@inheritDoc} */
	@Override
	public boolean isCompatible(int softYear, String moduleID) 
	{
		// softYear plays no part; compatibility rests on the module id alone, and a null moduleID
		// throws NullPointerException here.
		return moduleID.equals("Bool"); 
	}

	/** {@inheritDoc} */
	@Override
    public String getPluginID() 
	{
		return PLUGIN_ID;
	}

	/** {@inheritDoc} */
	@Override
    public String getPluginVersion() 
	{
		return VERSION;
	}

	/** {@inheritDoc} */
	@Override
    public String getPluginName() 
	{
		return ResPluginSRS.getString("DLG_RISK_SRS_PLUGIN_NAME");
	}

	/** {@inheritDoc} */
	@Override
    public ResPlugin getResources() 
	{
		return ResPluginSRS.getInstance();
	}

	/** {@inheritDoc} */
	@Override
	public void loadConfigAndInit() throws GrifException
	{
		super.loadConfigAndInit();

		final Appl appl = Appl.getAppl();
		
		// Ajout de la classe pour superviser le banc de calcul.
        appl.getDoc().addChangeListener((ChangeEvent e) -> {
            final Document doc = appl.getDocument();
            // With no open document there is no result bank to listen to.
            if ( doc == null )
                return;
            
            doc.getResultBank().addListenner(SRSReqPluginDefineLopa.this);
        });
	}


	//-----------------------------------------------------------------------------

	/** {@inheritDoc} */
	@Override
    public Icon getIcon() 
	{
		return ResIcon.getIcon("Risk.svg");
	}

	//-----------------------------------------------------------------------------

	/** {@inheritDoc} */
	@Override
	public Command getDefineActionCmd(Logical log, String propKey)
	{
		return new Plugins.SRSRequirements.Lopa.CmdActionDefineSRSLopa(log.getDoc(), log, propKey);
	}

	//-----------------------------------------------------------------------------

	  /** {@inheritDoc} */
	@Override
    public Command getDefineActionCmd(Logical log, String propKey, Object nVal)
    {
	  return new Plugins.SRSRequirements.Lopa.CmdActionDefineSRSLopa(log.getDoc(), log, propKey, nVal);
    }
	//-----------------------------------------------------------------------------
	  /** {@inheritDoc} */
	  @Override
	public boolean manageLogical(int type)
	{
		// For example, LogSRS.TYPE gives true and any other type gives false.
		return __propDefines.containsKey(type);
	}

	//-----------------------------------------------------------------------------

	  /** {@inheritDoc} */
	  @Override
	public String[][] getLogPropDefines(int dataType) {
	    return __propDefines.get(dataType);
	  }

	//-----------------------------------------------------------------------------

	  /** {@inheritDoc} */
	  @Override
	  protected Map<Integer, String[][]> getLogPropDefines() {
	    return __propDefines;
	  }

	//-----------------------------------------------------------------------------

	  /** {@inheritDoc} */
	  @Override
    public PluginLogPropsValue getPluginLogPropsDefaultValueStatic(int dataType) 
	  {
	    // dataType is ignored, so every type gets the same shared instance.
	    return DEFAULT_VALUE_REQ;

	  }

	//-----------------------------------------------------------------------------

	  /** {@inheritDoc} */
	  @Override
    public PluginLogPropsValueEditPanel getPanelEditLogPropsValue() {
	    return null;
	}

	  /**
	   * Aucun secretUUID pour ce plugin.
	   */
		@Override
		public String getSecretUUID()
		{
			return null;
		}
	
	//-----------------------------------------------------------------------------
	// gestion des listeners BankListenner
		/** {@inheritDoc} */
		@Override
		public void addBankNode(BankNode ca, BankNode newParent) 
		{
			
		}
	
	//-----------------------------------------------------------------------------
	
		/** {@inheritDoc} */
		@Override
		public void removeBankNode(BankNode ca, BankNode oldParent) 
		{
			
		}
	
	//-----------------------------------------------------------------------------	 
		 /**
		   * L'arbre des cas a été modifié.
		   * 
		   * @param ca     noeud de l'arbre ayant été modifié.
		   */
		@Override
		public void changeBankNode(BankNode ca)
		{	
			// Recherche des requirements SRS.
			final Appl appl = Appl.getAppl();
			final Document doc = appl.getDocument();
			// With no open document there are no SRS logicals to update.
			if ( doc == null )
				return;
		
			
			// Gathers the update of every SRS logical into one command so they run as a single
			// batch.
			final CmdArray cmds = new CmdArray(doc);
			final GRIFMessages msgs = new GRIFMessages();
			// The cast assumes the iterator filtered on LogSRS.TYPE only yields LogSRS objects.
			Iterator<LogSRS> iter = (Iterator<LogSRS>) doc.getLogicalManager().iterator(LogSRS.TYPE);
			while ( iter.hasNext() )
			{
				final LogSRS log = iter.next();
				// The same msgs collector is passed to each logical, so messages from all of them
				// pile up before being reported.
				final Command cmd = log.updateFromPlugin(msgs);
				cmds.add(cmd);
			}
			// Reporting waits until the loop ends, so one logical's messages never stop the others
			// from being updated.
			if ( ! msgs.isEmpty() )
			{
				msgs.forEach(msg -> Loggeur.log(Level.SEVERE, msg.getMessage()));
			}

			
			// The array is local, so it is executed here and not handed back to the bank.
			cmds.firstdo();
				
		}
		
		
		/** {@inheritDoc} */
		@Override
		public void changeDefaultDisplayedCase(CaseAnalysis oldDisplayable,	CaseAnalysis newDisplayable)
		{
			// On ne fait rien.
		}
}
