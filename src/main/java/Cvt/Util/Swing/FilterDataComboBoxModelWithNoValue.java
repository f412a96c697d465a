package Cvt.Util.Swing;

import Cvt.Logical.LogComparator.LogComparatorName;

import Util.Filter;

import java.util.Comparator;

/**
 * Ce modèle est capable de fournir un modèle filtré
 * à partir d un modèle de logicals
 * <br>
 * Elle ajoute la capacité de rajouter un No Value
 */
public class FilterDataComboBoxModelWithNoValue extends FilterDataComboBoxModel
{

	protected FilterDataComboBoxModelWithNoValue()
	{
		// Subclasses must still call setDataComboBoxModel; _innerModel is read only when compare
		// runs.
		Comparator	comparator = new LogComparatorName()
										{
			
								@Override
								public int compare(Object a, Object b)
								{
								  // The no-value entry, matched by identity, always sorts first.
								  if(a==_innerModel.getNoValue())
								    return -1;
								  if(b==_innerModel.getNoValue())
								    return 1;
								  return super.compare(a, b);  

								  }
										};
		setComparator(comparator);
	}

	/* (non-Javadoc)
	 * @see Cvt.Util.Swing.FilterDataComboBoxModel#getSize()
	 */
	@Override
	public int getSize()
	{
		// One extra row at index 0 holds the no-value entry, e.g. 3 filtered entries give size 4.
		return super.getSize() + 1;
	}

	/* (non-Javadoc)
	 * @see Cvt.Util.Swing.FilterDataComboBoxModel#getElementAt(int)
	 */
	@Override
	public Object getElementAt(int index)
	{
		if (index == 0) return _innerModel.getNoValue();
		else
			return _filteredModel.get(index - 1);
	}

	public abstract class FilterWithNoValue
		implements Filter
	{
	    @Override
	    public final boolean matchFilter(Object obj)
	    {
	        // The no-value entry, compared by identity, always passes; subclasses decide the rest
	        // in matchFilterEx.
	        if (_innerModel.getNoValue() == obj) return true;
	        return matchFilterEx(obj);
	    }

		protected abstract boolean matchFilterEx(Object obj);
		
		/**
		 * @see Util.Filter#isUseFull()
		 */
	    @Override
	    public boolean isUseFull()
	    {
		return true;
	    }
	}
	
}
