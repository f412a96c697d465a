package Cvt.Logical.FormatLogicals;

import Cvt.Appl;
import Cvt.Box.BoxCreateVarCst;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdLogDataAdd;
import Cvt.Cmd.CmdVarDefine;
import Cvt.Logical.CvtDomain;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogCst;
import Cvt.Logical.LogVar;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;

import Util.Exception.GrifException;
import Util.Math.CvtDimension;
import Util.Math.CvtUnit;
import Util.Math.CvtUnitUtils;
import Util.Math.NoUnit;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

/** La classe permettant de verifier le correcte fonctionnement d'une FormatLogicals et
 *	de rajouter des parametres ou variables si necessaire (boite de dialogue)
 */
public abstract class AbstractFormatLogsVerifyHelper implements FormatLogsVerifyHelper
{
	/** manager des logicals */
	protected DataManager _mng;

	/** commande list contenant le changement de variable */
	protected CmdArray _cmds;

	/** indique si un calcul d'expression a besoin d'un domaine Constant */
	protected boolean _cst;

	/** le type de cible commune a toute les expression a verifier */
	protected int _target;

	/** indique si l'on cree automatiquement les data si elles n'existe pas
	 *  Par defaut, on ne cree pas automatique et on demande une boite de dialogue
	 */
	protected boolean _autoCreateData=false;


	/** constructeur */
	public AbstractFormatLogsVerifyHelper() { _target=getDefaultExpressionTarget(); }

	/** action de verification */
	@Override public final boolean action(FormatLogicals fl)
	{
		try
		{	//capture les erreurs vis exception
			// Passes the state set by init, so init must run before action, otherwise the manager
			// and command list are null.
			return verifySyntax(_mng, _cmds, _cst, _target, _autoCreateData,getCodeToVerify(fl));
		}
		catch (GrifException e) { return false; }
	}
	/** recupere le code a verifier */
	protected String getCodeToVerify(FormatLogicals fl) { return fl.getText(); }


	@Override
	public void init(DataManager mng, CmdArray cmds, boolean cst, int target, boolean autoCreateData)
	{
		_mng=mng;
		_cmds=cmds;
		_cst=cst;
		_target=target;
		_autoCreateData=autoCreateData;
	}


	/** si a true, on a une interuption utilisateur */
	protected boolean _userInterrupt=false;

	/** recupere l'interuption utilisateur */
	@Override public final boolean getUserInterrupt() { return _userInterrupt; }

	/** recupere le target par defaut */
	@Override abstract public int getDefaultExpressionTarget();


	/** boite de dialogue de creation de constante */
	protected BoxCreateVarCst _dlgVar=null;
	/** recupere la boite de dialogue
	 *  @return la boite de dialogue
	 */
	protected BoxCreateVarCst getDlgVar()
	{
		//regarde si doit creer ou pas a cause du parent
		Window newParent=Appl.getAppl().getCurrentWindowFocusOwner();
		// The dialog is rebuilt when the focused window changes, so it is always owned by the
		// current window, and otherwise it is reused with its previous field values.
		if (_dlgVar==null || _dlgVar.getParent()!=newParent)
		{	//doit revcreer
			_dlgVar=new BoxCreateVarCst(newParent);
			_dlgVar.setTitle(ResCvt.getString("DLG_CST_CREATION"));

			_dlgVar._typeCst=true;
			_dlgVar._typeDisable=true;

			_dlgVar._nameDisable=false;
			_dlgVar._domain=CvtDomain.FLOAT;
			_dlgVar._domainDisable=true;
			_dlgVar._dim=CvtDimension.OTHER;
			_dlgVar._unit=NoUnit.NO_UNIT;
			_dlgVar.setShowUnit(CvtUnitUtils.isApplCompatibleWithUnits());
		}
		// The document is refreshed on every call, even for a reused dialog, and is null when no
		// manager is set.
		_dlgVar._doc=_mng!=null?_mng.getDoc():null;
		return _dlgVar;
	}

	/** creer les parametre manquant
	 *  @param cmds liste des commandes a completer
	 *  @param mng manager pour stocker les parametres
	 *  @param newVars la liste des noms a creer
	 *  @param autoCreateData si a true, creation automatique sans boite de dialogue
	 *  @param isVar non utilise
	 *  @return true si pas de cancel
	 */
	protected boolean createMissingParameters(CmdArray cmds, DataManager mng, Set<String> newVars, boolean autoCreateData, boolean isVar) throws GrifException
	{
		// Each name gets its own dialog, and a cancel stops the loop, leaving the variables
		// already created and their commands in cmds.
		for(String name:newVars)
		{
			CvtDomain newDomain=CvtDomain.FLOAT;
			String newDefine=null;

			// In auto mode the variable is a float constant with a NaN value, no dimension, no
			// unit and no define.
			double newValue=Double.NaN;
			CvtDimension newDimension=CvtDimension.OTHER;
			CvtUnit newUnit=NoUnit.NO_UNIT;

			if (!autoCreateData)
			{
				BoxCreateVarCst dlg=getDlgVar();
				dlg._name=name;
				dlg._nameDisable=true;
				dlg._doc=mng.getDoc();
				if (!dlg.DoModal()) { _userInterrupt=true; return false; }

				newValue=dlg._value;
				newDefine=dlg._define;
				newDomain=dlg._domain;
				newDimension=dlg._dim;
				newUnit=dlg._unit;
			}

			//verifie que la data n'existe pas deja
			Logical used=mng.findByNamespace(101,name);
			// The name check comes after the dialog, so the user may fill it in before the
			// duplicate is rejected by an exception.
			if (used!=null) throw new GrifException(ResCvt.getString("VERIFY_DATA_NAME_ALREADY_EXISTS"));

			//cree la data
			LogVar var=createCst(name, newDomain, newValue);
			if (var==null) return false;

			//add la dimension
			var.setProperty("Dimension",newDimension);

			//rajoute l'unit si besoin
			if (var instanceof LogCst) var.setProperty("Unit", newUnit==null?NoUnit.NO_UNIT:newUnit);

			//add la data
			CmdLogDataAdd cmd=new CmdLogDataAdd(mng.getDoc(),mng,var);

			// The command is executed immediately and then recorded, so the data exists in the
			// manager before the define refers to it.
			cmd.firstdo();
			cmds.add(cmd);


			//defini le define
			if (newDefine!=null && !newDefine.isEmpty())
			{	//defini le define
				CmdVarDefine cmdDefine=new CmdVarDefine(mng.getDoc(), var, null, newDefine);
				cmdDefine.firstdo();
				cmds.add(cmdDefine);
			}

			//ajoute aux data creer
			addToCreatedData(var);
		}
		return true;
	}
	/** methode pour creer une cst
	 * @param name nom de la cst
	 * @param domain domaine de la cst
	 * @param value valeur de la cst
	 * @return la cst
	 */
	protected abstract LogCst createCst(String name, CvtDomain domain, double value);

	//**********************************************************************************
	// Gestion des data creer pendant la verification
	/** list de toutes les data creer par les verification */
	private List<Logical> _createdData=new ArrayList<>();
	/** methode pour recupere et vide la list des data creer
	 * @return la list des data creer
	 */
	public List<Logical> getAndFlushCreatedData() { List<Logical> l=new ArrayList<>(_createdData); _createdData.clear(); return l; }
	/** methode pour indiquer qu'une data a ete creer
	 * @param log la data creee
	 */
	protected void addToCreatedData(Logical log) { _createdData.add(log); }
	/**
	 * Bulk form of the single add, and the list keeps order and duplicates until it is flushed.
	 */
	protected void addToCreatedData(Collection<Logical> logs) { _createdData.addAll(logs); }
} //end of class AbstractFormatLogsVerifyHelper
