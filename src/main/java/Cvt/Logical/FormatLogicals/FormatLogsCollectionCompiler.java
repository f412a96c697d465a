package Cvt.Logical.FormatLogicals;

import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;

import java.util.ArrayList;
import java.util.List;

/**
 * Compiles a FormatLogicals made of a tab separated list of logicals into positional references.
 */
public class FormatLogsCollectionCompiler implements FormatLogsCompiler
{
	/** Le separateur des logicals dans le code. */
	public static final String LOG_SEPARATOR="\t";

	/** manager des logicals */
	private DataManager _mng=null;

	/** logical parent */
	private Logical _log=null;

	/** type des data utilise par la FormatLogicals */
	private int[] _types=null;

	public FormatLogsCollectionCompiler() {}

	public FormatLogsCollectionCompiler(Logical parent)
	{
		_log=parent;
	}
	public void init(DataManager mng, Logical parent, int...types)
	{
		_log=parent;
		_mng=mng;
		_types=types;
	}

	public void setDataTypes(int[] types) { _types=types; }

	@Override
	public boolean action(FormatLogicals logsFormat)
	{
		List logsLF=logsFormat.getLogicals();
		String codeLF=logsFormat.getText();

		ArrayList<Logical> logs=new ArrayList<>();
		// Text is resolved by name only when no logical list is attached, so init must have set
		// the manager and types first.
		if (logsLF==null && codeLF.length()>0)
		{
			String[] codeLogs=codeLF.split(LOG_SEPARATOR);
			for (String codeLog:codeLogs)
			{
				// Types are tried in order and the first match wins, while names matching no type
				// are silently dropped.
				for (int i=0; i<_types.length; i++)
				{
					Logical log=_mng.findByName(_types[i],codeLog);
					if (log!=null)
					{
						logs.add(log);
						break;
					}
				}
			}
			// Fails only when nothing resolves at all, and an empty text with no list compiles to
			// an empty code.
			if (logs.size()==0) return false;
		}
		else if (logsLF!=null) logs.addAll(logsLF);

		codeLF=generateTxt(logs);
		logsFormat.compile(codeLF, logs);

		//defini le parent
		logsFormat.setParent(_log);
		return true;
	}


	/** methode static pour generer le code a partir d'une list de Logicals. */
	public static String generateTxt(List<Logical> logs)
	{
		// Example: three logicals give "$1$\t$2$\t$3$", with indices starting at 1.
		StringBuffer sb=new StringBuffer();
		//chaque log est reference par son index entre '$'
		for (int i=0; i<logs.size(); i++)
		{
			if (i>0) sb.append(LOG_SEPARATOR);
			sb.append('$');
			sb.append(i+1);
			sb.append("$");
		}
		return sb.toString();
	}
} //end of class FormatLogsCollectionCompiler
