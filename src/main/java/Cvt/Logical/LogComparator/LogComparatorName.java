package Cvt.Logical.LogComparator;

import Cvt.Logical.Logical;

import Util.Collection.Comparator.AlphaNumComparator;

import java.util.Comparator;

/** comparateur de de variable par ordre alphaNumerique.
 *  Si les nom sont egaux on compare avec {@link LogComparatorCreate}.
 */
public class LogComparatorName extends LogComparatorCreate implements Comparator
{
	/** le comparateur alphanumerique des noms */
	private static final Comparator<String> _comp=AlphaNumComparator.getInstance(true);

	/** model static unique */
	private static final LogComparatorName comparator=new LogComparatorName();

	/** recupere le comparateur */
	public static LogComparatorName getInstance() {return comparator;}

	/** compare par nom. */
	@Override public int compare(Object o1, Object o2)
	{
		// Identity shortcut, which also makes the comparison return 0 for two nulls before any
		// cast.
		if (o1==o2) return 0;//perf
		Logical logA=(Logical)o1;
		Logical logB=(Logical)o2;

		//compare les nom quelque soit
		int res=_comp.compare((String)logA.getProperty("Name"),(String)logB.getProperty("Name"));
		// Equal names, as judged by the alphanumeric comparator, fall back to creation order so
		// distinct logicals are not treated as equal.
		if (res!=0) return res;

		//noms egaux : compare par creation
		return super.compare(o1,o2);
	}
}
