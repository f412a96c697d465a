package Cvt.Util.Swing;

import Cvt.Ctrl.DataComboBoxModel;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogComparator.LogComparatorName;
import Cvt.Logical.Logical;

import Util.Collection.TreeRank;
import Util.Filter;
import Util.Swing.combo.ui.CvtComboModel;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

import javax.swing.AbstractListModel;
import javax.swing.event.ListDataEvent;

/**
 * Ce modèle est capable de fournir un modèle filtré
 * à partir d un modèle de logicals
 */
public class FilterDataComboBoxModel
				extends
				AbstractListModel implements CvtComboModel
{

	protected Filter								_filter;
	protected CvtComboModelFilter _innerFilter;
	protected TreeRank			_filteredModel;
	protected DataComboBoxModel	_innerModel;
	/**
	 * Order matters: setComparator creates _filteredModel, and setDataComboBoxModel sets
	 * _innerModel, both before initFilteredModel uses them.
	 */
	public FilterDataComboBoxModel(DataComboBoxModel innerModel, Filter filter, Comparator comparator)
	{
		setComparator(comparator);
		setDataComboBoxModel(innerModel);
		setFilter(filter);

		// liste a jour
		initFilteredModel();
	}

	/**
	 * @param innerModel
	 */
	public FilterDataComboBoxModel(DataComboBoxModel innerModel)
	{
		// By default there is no filter and entries are sorted by name.
		this(innerModel, null, (a, b) ->  LogComparatorName.getInstance().compare(a, b));
	}

	/**
	 * Constructeur pour les sous-classes qui initialisent elles-memes le modele
	 */
	protected FilterDataComboBoxModel()
	{
	}

	/**
	 * @param model
	 */
	protected void setDataComboBoxModel(DataComboBoxModel model)
	{
		_innerModel = model;
		// The inner model must not be null; any change in it rebuilds this list.
		_innerModel.addListDataListener(this);
	}

	/**
	 * @param filter
	 */
	protected void setFilter(Filter filter)
	{
		_filter = filter;
	}

	/**
	 * @param comparator
	 */
	protected void setComparator(Comparator comparator)
	{
		// A new comparator starts an empty TreeRank; initFilteredModel must run to refill it.
		_filteredModel = new TreeRank(comparator);
	}

	protected void initFilteredModel()
	{
		// Selection is held by the inner model; it is read before clearing and reapplied
		// afterwards.
		final Object item=getSelectedItem();
		_filteredModel.clear();
		DataManager mng = _innerModel.getDataManager();

		// Without a manager the list stays empty.
		if (mng == null) return;

		int size = _innerModel.getSize();
		for (int i = 0; i < size; i++)
		{
			Logical log = _innerModel.getLogicalAt(i);
			if (log == null) continue;
			// An entry must pass both the visibles filter and the external filter, and a null
			// filter passes everything; the logical is tested but getElementAt(i) is what is
			// stored.
			if (_innerFilter == null || _innerFilter.matchFilter(log))
			{
				if (_filter == null || _filter.matchFilter(log))
				{
					Object o = _innerModel.getElementAt(i);
					_filteredModel.add(o);
				}
			}
		}
		//on garde la selection autant que possible
		setSelectedItem(item);
	}

	/* (non-Javadoc)
	 * @see javax.swing.ComboBoxModel#getSelectedItem()
	 */
	@Override
	public Object getSelectedItem()
	{
		// Selection is delegated, so the selected item need not be in the filtered list.
		return _innerModel.getSelectedItem();
	}

	/* (non-Javadoc)
	 * @see javax.swing.ComboBoxModel#setSelectedItem(java.lang.Object)
	 */
	@Override
	public void setSelectedItem(Object anItem)
	{
		_innerModel.setSelectedItem(anItem);
	}

	/* (non-Javadoc)
	 * @see javax.swing.ListModel#getSize()
	 */
	@Override
	public int getSize()
	{
		return _filteredModel.size();
	}

	/* (non-Javadoc)
	 * @see javax.swing.ListModel#getElementAt(int)
	 */
	@Override
	public Object getElementAt(int index)
	{
		// Indexes follow comparator order, not inner model order.
		return _filteredModel.get(index);
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.ListDataListener#intervalAdded(javax.swing.event.ListDataEvent)
	 */
	@Override
	public void intervalAdded(ListDataEvent e)
	{
		modified();
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.ListDataListener#intervalRemoved(javax.swing.event.ListDataEvent)
	 */
	@Override
	public void intervalRemoved(ListDataEvent e)
	{
		modified();
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.ListDataListener#contentsChanged(javax.swing.event.ListDataEvent)
	 */
	@Override
	public void contentsChanged(ListDataEvent e)
	{
		modified();
	}

	public void dispose()
	{
		// Stops listening to the inner model, then detaches by passing it a null manager.
		_innerModel.removeListDataListener(this);
		setManager(null);
	}

	/**
	 * @param mng
	 */
	public void setManager(DataManager mng)
	{
		_innerModel.setManager(mng);
	}

	public DataManager getDataManager()
	{
		return _innerModel.getDataManager();
	}

	/**
	 * notifier les mis a jour d autre source
	 */
	public void modified()
	{
		int oldSize = _filteredModel.size();
		initFilteredModel();
		int newSize = _filteredModel.size();
		// The whole old range is removed and the whole new range added, e.g. 5 then 3 entries fire
		// removed 0..4 and added 0..2; empty sizes fire nothing.
		if (oldSize > 0) fireIntervalRemoved(this, 0, oldSize - 1);
		if (newSize > 0) fireIntervalAdded(this, 0, newSize - 1);
	}

	/* (non-Javadoc)
	 * @see Util.Swing.combo.ui.CvtComboModel#removeAllElements()
	 */
	@Override
	public void removeAllElements()
	{
		// The first call to removeAllElements or addAll installs the visibles filter; from then on
		// only added items show, so after removeAllElements the list stays empty until addAll.
		if (_innerFilter == null) _innerFilter = new CvtComboModelFilter();
		_innerFilter.visibles.clear();
		modified();
	}

	/* (non-Javadoc)
	 * @see Util.Swing.combo.ui.CvtComboModel#addAll(java.util.Collection)
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void addAll(Collection collection)
	{
		if (_innerFilter == null) _innerFilter = new CvtComboModelFilter();
		_innerFilter.visibles.addAll(collection);
		modified();
	}

	/**
	 * Filtre ne laissant passer que les elements visibles
	 */
	private class CvtComboModelFilter
					implements Filter
	{

		/**
		 * Membership uses equals and hashCode of the items.
		 */
		Set<Object>		visibles	= new HashSet<Object>();

		/* (non-Javadoc)
		 * @see Util.Filter#matchFilter(java.lang.Object)
		 */
		@Override
		public boolean matchFilter(Object obj)
		{
			return visibles.contains(obj);
		}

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
