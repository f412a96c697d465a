package Petro.Util;

import Cvt.Check.ValueCheckerAbstract;
import Cvt.Cmd.CmdArray;
import Cvt.Document;
import Cvt.Logging.GRIFMessageLog;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Util.Swing.textComponent.CvtTextComponentFactory;

import Moca.Res.ResMoca;

import Petri.ComponentCheck;

import Petri12.QVerifyUtils;

import Petro.Res.ResPetro;

import Util.Exception.DialogException;
import Util.Exception.GrifException;
import Util.Logging.GRIFMessages;
import Util.Logging.Loggeur;
import Util.Math.Interval;
import Util.Math.TimeUnit;
import Util.Swing.CvtJTextField;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

public class OComponentUtils extends QVerifyUtils
{   
   /**
     * Verifier que les temps saisis sont valides
     * (compris entre 00 et 24 et stop > start). Un GrifException est 
     * levee a defaut.
     * 
     * @param mng        DataManager du Document
     * @param startTxt   valeur de depart
     * @param stopTxt    valeur de stop.
     * @throws GrifException
     */
    public static void isCorrectHours(DataManager mng, String startTxt, String stopTxt) 
            throws GrifException
    {
        isCorrectHours(mng, startTxt, null, stopTxt, null);
    }

    /**
     * Verifier que les temps saisis dans le composant sont valides
     * (compris entre 00 et 24 et stop > start). Un DialogException est 
     * levee a defaut si le composant est fourni, sinon un GrifException.
     * 
     * @param mng        DataManager du Document
     * @param startTxt   valeur de depart
     * @param stopTxt    valeur de stop.
     * @param startComponent : combo de depart
     * @param stopComponent : combo de fin
     * @throws GrifException
     */
    public static void isCorrectHours(DataManager mng, String startTxt, JComponent startComponent, String stopTxt, JComponent stopComponent) 
            throws GrifException
    {
        // A value that fails the constant check is treated as a variable expression, and its range
        // is then not checked.
        boolean startVarUsed = false;
        double start = 0f;
        try
        {
            ComponentCheck.checkConstant(mng, null, null, startTxt);
            
            try
            {
                start = ComponentCheck.getCstValue(mng, startTxt);
            }
            catch (GrifException e)
            {
                // A conversion failure propagates as a GrifException; only a DialogException from
                // the constant check marks the value as a variable.
                throw e;
            }
        }
        catch (DialogException e)
        {
            startVarUsed = true;
        }
        
        // The allowed range is 0 to 24 inclusive. The dialog form of the exception is raised only
        // when a component is given to focus on.
        if( !startVarUsed && (start < 0 || start > 24 ) )
        {
            if (startComponent == null)
                throw new GrifException(ResCvt.msgFormat(
                    "VERIFY_GLOBAL_NUMBER_ERROR_MSG", 
                    ResPetro.getString("DLG_BLOC_TEAM_START"), "0.0", "24.0"));
            
            throw new DialogException(ResCvt.msgFormat(
                    "VERIFY_GLOBAL_NUMBER_ERROR_MSG", 
                    ResPetro.getString("DLG_BLOC_TEAM_START"), "0.0", "24.0"),
                    startComponent);
        }

        boolean stopVarUsed = false;
        double stop = 0f;
        try
        {
            ComponentCheck.checkConstant(mng, null, null, stopTxt);
            
            try
            {
                stop = ComponentCheck.getCstValue(mng, stopTxt);
            }
            catch (GrifException e)
            {
                throw e;
            }
        }
        catch (DialogException e)
        {
            stopVarUsed = true;
        }
        
        if( !stopVarUsed && ( stop < 0 || stop > 24 ) )
        {
            if (stopComponent == null)
                throw new GrifException(ResCvt.msgFormat(
                    "VERIFY_GLOBAL_NUMBER_ERROR_MSG", 
                    ResPetro.getString("DLG_BLOC_TEAM_STOP"), "0.0", "24.0"));
            
            throw new DialogException(ResCvt.msgFormat(
                    "VERIFY_GLOBAL_NUMBER_ERROR_MSG", 
                    ResPetro.getString("DLG_BLOC_TEAM_STOP"), "0.0", "24.0"),
                    stopComponent);
        }

        // The order rule applies only when both values are constants; equal values are rejected,
        // for example start 8 and stop 8.
        if( !startVarUsed && !stopVarUsed && start >= stop ) 
        {
            if (stopComponent == null)
                throw new GrifException(ResCvt.getString("DLG_MSG_VALUE_ERROR"));
            
            throw new DialogException(ResCvt.getString("DLG_MSG_VALUE_ERROR"), stopComponent);
        }
    }

    /**
     * Checks a rate against the document options: null means the value could not be read (false),
     * NaN means a variable expression (true), and otherwise the value must not be zero when
     * lambda0Warning is set and must lie within 0 to lambdaMax.
     */
    public static boolean isCorrectLambda(Logical log, GRIFMessages mess, String code, String desc )
    {
        Document doc = log.getDoc();
        DataManager mng = doc.getLogicalManager();                

        double lambdaMax = doc.getDocOptions().getFloatProperty("Verif", "lambdaMax");
        
        Double value = getCstValueIfPossible(mng, log, mess, code, desc);

        if (value == null)
            return false;
        
        boolean varValue = Double.isNaN(value.doubleValue());
        if( varValue )
            // Une expression du style {VAR1}+{VAR2}
            return true;
        
        // Lambda = 0
        if( doc.getDocOptions().isProperty("Verif", "lambda0Warning") &&  value==0)
        {
            GRIFMessageLog msgLogical = new GRIFMessageLog(log, Loggeur.WARNING, "");                        
            msgLogical.append(log.getExport());            
            msgLogical.append(" - ");
            msgLogical.append(desc);
            msgLogical.append(":");
            msgLogical.append(ResMoca.getString("VERIFY_LAW_RATE_NOT_NULL"));
            mess.addMessage(msgLogical);
            return false;
        }

        if( value<0 || value>lambdaMax)
        {
            GRIFMessageLog msgLogical = new GRIFMessageLog(log, Loggeur.WARNING, "");                        
            msgLogical.append(log.getExport());           
            msgLogical.append(" - ");
            msgLogical.append(desc);
            msgLogical.append(":");
            msgLogical.append(ResCvt.msgFormat("VERIFY_LAMBDA_MAX", code, lambdaMax));
            mess.addMessage(msgLogical);
            return false;
        }        

        return true;
    }

    /**
     * A missing formatted value counts as correct.
     */
    public static boolean isCorrectLambda(Logical log, GRIFMessages mess, FormatLogicals fl, String desc )
    {
        if( fl == null )
            return true;
        
        return isCorrectLambda(log, mess, fl.getFormatedText(), desc);
    }

    /**
     * The MTTR must be at least mttrMin and finite, with zero also accepted; values out of range
     * give only a warning.
     */
    public static boolean isCorrectMttr(Logical log, GRIFMessages mess, FormatLogicals code, String desc )
    {
        Document doc = log.getDoc();        
        double mttrMin = doc.getDocOptions().getFloatProperty("Verif", "mttrMin");

        return isCorrectCst(log, mess, code, desc, true, new Interval(mttrMin, Double.POSITIVE_INFINITY, true, false), Interval.ZERO_VALUE);
    }

    /**
     * A repair rate mu is checked through its MTTR, which is 1/mu: for example, mu 0.5 gives an
     * MTTR of 2, which must be at least mttrMin. Zero is rejected because it would mean an
     * infinite MTTR.
     */
    public static boolean isCorrectMu(Logical log, GRIFMessages mess, String code, String desc )
    {
        Document doc = log.getDoc();
        DataManager mng = doc.getLogicalManager();                

        double mttrMin = doc.getDocOptions().getFloatProperty("Verif", "mttrMin");        
        Double muValue = getCstValueIfPossible(mng, null, null, code, null);

        // Values that cannot be read or evaluate to a variable expression are accepted without
        // checks.
        boolean varValue = muValue == null || Double.isNaN(muValue);
        if( varValue )
            // Une expression du style {VAR1}+{VAR2}
            return true;
        
        double mttrValue = muValue==0 ? Double.POSITIVE_INFINITY : 1/muValue;
        if( muValue==0 || (mttrValue<mttrMin && mttrValue!=0) )
        {
            StringBuffer sb = new StringBuffer();
            sb.append(desc);
            sb.append(":");
            sb.append(ResCvt.msgFormat("VERIFY_MTTR_MIN_MU", code, mttrMin));            
            GRIFMessageLog.addLogicalMessage(mess, log, sb, Loggeur.WARNING);            
            return false;
        }            
        
        return true;
    }

    public static boolean isCorrectTime(FormatLogicals code, Logical log, GRIFMessages mess, String desc, boolean zeroAllowed)
    {
        // When zero is allowed the interval includes zero; otherwise values must be strictly
        // positive.
        Interval interval = zeroAllowed ? Interval.POSITIV_OR_NULL_INTERVAL : Interval.POSITIV_INTERVAL;
        
        return isCorrectCst(log, mess, code, desc, false, interval);
    }

    public static boolean isCorrectProba(Logical log, GRIFMessages mess, FormatLogicals code, String desc)
    {
        return isCorrectCst(log, mess, code, desc, false, Interval.PROBABILITY);
    }

    /**
     * Verifier qu'une expression est composee que de constantes.
     * 
     * @param log       Logical contenant la valeur
     * @param mess      Conteneur des messages
     * @param code      Code formaté
     * @param desc      Description à mettre devant le message
     * @param warningOnly    True si les valeurs hors intervalles produisent des messages et pas des erreurs
     * @param intervals  Intervalles de valeur possible (fusion).
     * @return          True si le code est correct
     */
    public static boolean isCorrectCst(Logical log, GRIFMessages mess, FormatLogicals code, String desc, 
            boolean warningOnly,
            Interval... intervals )
    {
        boolean flOK = FormatLogicals.isCorrect(log, mess, null, code, desc, false, false);
        if( !flOK )
            return false;

        // Codes holding parameter or counter data (types 100 to 105) cannot be evaluated here and
        // are accepted.
        if( code.containsData(100, 105))
            // Un parametre ou variable compteur: -> pas de verifications
            return true;

        Document doc = log.getDoc();
        DataManager mng = doc.getLogicalManager();

        Double value = mng.getEvaluateHelper().evaluateObjectWitoutError(code);
        
        // A constant expression that evaluates to NaN is always reported as an error.
        if( Double.isNaN(value) )
        {
            StringBuilder err = new StringBuilder();
            
            err.append(desc);
            err.append(":");
            err.append(ResCvt.getString("DLG_MSG_VALUE_ERROR"));
            err.append(":");
            err.append(code);
            
            GRIFMessageLog.addLogicalError(mess, log, err);
            
            return false;
        }
        
        boolean intervalsOK = false;               
        StringBuilder err = new StringBuilder();
        
        if( intervals != null )
        {
            // The value is accepted as soon as any one of the intervals contains it; the error
            // text gathers messages from the intervals that fail.
            for( int i = 0; i < intervals.length; i++ )
            {
                if( intervals[i].verify(value, err) )
                {
                    intervalsOK= true;
                    break;
                }
            }
        }
        else
            intervalsOK = true;
            
        if( !intervalsOK )
        {
            err.insert(0, desc);
            GRIFMessageLog.addLogicalMessage(mess, log, err, warningOnly ? Loggeur.WARNING : Loggeur.SEVERE);
            // With warningOnly, an out-of-range value is logged as a warning but the code still
            // counts as correct.
            return warningOnly;
        }
        
        return true;
    }

    /**
     * Copier un temps standard dans un ctrl en adaptant l'unite.
     * 
     * @param mng         Logical Manager
     * @param time        Temps standard
     * @param timeCtrl    Controleur associe au temps
     * @param unitCtrl    Controleur associe a l'unite
     */
    public static void copyToCtrlTimeUnit(DataManager mng, String time, JTextField timeCtrl, JComboBox unitCtrl)
    {
        // The text field is initialised even when the time is empty.
        if( timeCtrl instanceof CvtJTextField )
            CvtTextComponentFactory.init((CvtJTextField)timeCtrl, mng);
            
        if( time == null || time.isEmpty() )
            return;
        
        boolean isNumberExpression = isNumberExpression(mng, time);
        if( isNumberExpression )
        {
            try
            {
                double t1Std = ComponentCheck.getCstValue(mng, time);
                // Negative values are left out of the field.
                if( t1Std < 0 )
                    return;
                
                // A constant is shown in the best-fitting unit, with the unit combo enabled.
                TimeUnit t1Unit = TimeUnit.getBestUnit(t1Std);            
                double t1 = t1Unit.fromStandardValue(t1Std);
                timeCtrl.setText(String.valueOf(t1));

                unitCtrl.setEnabled(true);
                unitCtrl.setSelectedItem(t1Unit);
            }
            catch (GrifException e)
            {
            }
            
            return;
        }
     
        // A non-numeric expression is shown unchanged, with the unit locked to hours.
        timeCtrl.setText(time);
        unitCtrl.setEnabled(false);
        unitCtrl.setSelectedItem(TimeUnit.HOUR);
    }

    /**
     * Recuperer et verifier le temps saisi dans le ctrl.
     * 
     * @param mng         Logical Manager
     * @param cmds        CmdArray
     * @param timeCtrl    Controleur associe au temps
     * @param checker     Value Checker
     * 
     * @return  Code saisi dans le ctrl
     * 
     * @throws DialogException 
     */
    public static String copyFromCtrlTimeUnit(DataManager mng, CmdArray cmds, JTextField timeCtrl, ValueCheckerAbstract checker) 
            throws DialogException
    {
        String code = timeCtrl.getText();
        if( code == null || code.isEmpty() )
            throw new DialogException(ResCvt.getString("DLG_MSG_VALUE_ERROR"), timeCtrl);
        
        // Throws a DialogException if the text is not a valid constant, so the conversion below is
        // expected to succeed.
        ComponentCheck.checkConstant(mng, cmds, timeCtrl);

        
        // Cas numeriques
        double val = Double.NaN;
        try
        {
            val = ComponentCheck.getCstValue(mng, code);
        }
        catch (GrifException e)
        {
            Loggeur.log(e);
            assert false;
        }
        
        if( checker != null )
            checker.check(timeCtrl, mng.getEvaluateHelper(), val, null);
        
        return code;
    }

    /**
     * Copier un temps a partir du ctrl en unite standard.
     * 
     * @param mng         Logical Manager
     * @param cmds        CmdArray
     * @param timeCtrl    Controleur associe au temps
     * @param unitCtrl    Controleur associe a l'unite
     * @param checker     Value Checker
     * 
     * @return  Temps correspondant en unite standard, ou le code saisi si ce n'est pas un nombre
     * 
     * @throws DialogException 
     */
    public static String copyFromCtrlTimeUnit(DataManager mng, CmdArray cmds, JTextField timeCtrl, JComboBox unitCtrl, ValueCheckerAbstract checker) 
            throws DialogException
    {
        String code = timeCtrl.getText();
        if( code == null || code.isEmpty() )
            throw new DialogException(ResCvt.getString("DLG_MSG_VALUE_ERROR"), timeCtrl);

        ComponentCheck.checkConstant(mng, cmds, timeCtrl);
        
        // Cas numeriques
        double val = Double.NaN;
        try
        {
            val = ComponentCheck.getCstValue(mng, code);
        }
        catch (GrifException e)
        {
            Loggeur.log(e);
            assert false;
        }
        
        // Only a plain number is converted from the selected unit to the standard unit;
        // expressions are returned as typed and their unit is ignored.
        boolean isNumberExpression = isNumberExpression(mng, code);
        if( isNumberExpression )
        {
            TimeUnit unit = (TimeUnit)unitCtrl.getSelectedItem();
            val = unit.toStandardValue(val);            
        }
        
        if( checker != null )
            checker.check(timeCtrl, mng.getEvaluateHelper(), val, null);
        
        if( isNumberExpression )
            return String.valueOf(val);
        
        return code;
    }
}
