package Cvt.Util.Compare;

import Cvt.Res.ResCvt;
import Cvt.Util.Swing.table.CvtJXTable;
import Cvt.Util.Swing.table.filter.CvtJXTableColumnFilter;

import Util.Bean.CvtComparable;
import Util.Swing.CvtJPanel;
import Util.Swing.GBC;
import Util.Swing.Table.CvtDefaultTableModel;
import Util.Swing.Table.Renderer.CvtTableCellRenderer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;

/**
 * Panel de comparaison de donnee logique.
 */
abstract public class ComparePanel extends CvtJPanel implements ComparablePanel
{
    /** Status de la comparaison des slides. */
    protected CompareStatus _status;
	
	/** Liste des slides */
	private CvtJXTable _logsTable;
	
	/** Modele associe. */
	private CvtDefaultTableModel _logsModel = new CvtDefaultTableModel()
	{
		public boolean isCellEditable( int row, int column ) { return( false ); }
	};
	/**
	 * Model column indices; the renderer, the selection listener and addRow() all rely on this
	 * order.
	 */
	private static final int IDX_LOG_TYPE  = 0;
	private static final int IDX_LOG_LEFT  = 1;
	private static final int IDX_LOG_RIGHT = 2;
	private static final int IDX_STATUS    = 3;
	private static final int IDX_DIFF      = 4;
	
	/** Panel dans lequel se trouve les differents onglets detailles a la fois a la droite et a la gauche. */
	private JSplitPane _splitPane;
	/** onglets detailles */
	private JTabbedPane _detailsTabbedPane;
	
	/** Panel de comparaison. */
	public ComparePanel(
		final boolean showColType)
	{
	    // A new panel reports EQUAL until refresh() recomputes the status.
	    _status = CompareStatus.EQUAL;
        		
		_logsModel.setColumn( IDX_LOG_TYPE , ResCvt.getString("DLG_COMPARE_TYPE_DATA") , null );
		_logsModel.setColumn( IDX_LOG_LEFT , "" , null );
		_logsModel.setColumn( IDX_LOG_RIGHT, "" , null );
		_logsModel.setColumn( IDX_STATUS   , ResCvt.getString("DLG_COMPARE_STATUS") , null );
		_logsModel.setColumn( IDX_DIFF     , ResCvt.getString("DLG_COMPARE_DIFFERENCES") , null );
		
		_logsTable = new CvtJXTable( _logsModel )
		{
		    @Override
            public TableCellRenderer getColumnCellRenderer( final int col )
            {
                // Renderers are chosen by model column so they stay correct when the type column
                // is hidden or columns are reordered.
                int modelCol = convertColumnIndexToModel( col );
                switch( modelCol )
                {
                case IDX_LOG_LEFT:
                case IDX_LOG_RIGHT:
                    return( new CvtTableCellRenderer()
                    {
                        @Override protected String getText( final JTable t, final Object c, final boolean s, final boolean f, final int row, final int col )
                        {
                            if( c == null )
                                return( null );

                            // Cells in the left and right columns hold CvtComparable objects, or
                            // null when the item exists on one side only.
                            return( getUserUnderstandableNameForCell( (CvtComparable)c ) );
                        }
                    } );
                case IDX_STATUS:
                    return( new StatusIconRender() );
                default:
                    return( super.getColumnCellRenderer( col ) );
                }
            }
		};
		
		_logsTable.getSelectionModel().addListSelectionListener( new ListSelectionListener()
		{
			public void valueChanged( final ListSelectionEvent e )
			{
				// Ignores intermediate selection events so the detail tabs are rebuilt once per
				// completed selection, not on every drag step.
				if( e.getValueIsAdjusting() ) return;
				
				int row = _logsTable.getSelectedRow();
				if( row<0 ) return;
				// The selected index is a view row; sorting or filtering the table makes it differ
				// from the model row, so it must be converted before reading model values.
				row = _logsTable.convertRowIndexToModel( row );
				CvtComparable l1     = (CvtComparable)_logsModel.getValueAt( row , IDX_LOG_LEFT  );
				CvtComparable l2     = (CvtComparable)_logsModel.getValueAt( row , IDX_LOG_RIGHT );
				CompareStatus status = (CompareStatus)_logsModel.getValueAt( row , IDX_STATUS    );
				
				// Old tabs are always cleared, so selecting an EQUAL row leaves the detail pane empty.
				_detailsTabbedPane.removeAll();

				// ADDED and REMOVED rows store null in the diff column: only their name is shown.
				if( status != CompareStatus.EQUAL )
				{
				    CvtDifferences diffs = (CvtDifferences)_logsModel.getValueAt( row, IDX_DIFF );
	                showDetails( l1, l2, status, diffs );
	                
	                // show the details pane the first time details are displayed
	                if( !_detailsTabbedPane.isVisible() )
	                {
	                    _detailsTabbedPane.setVisible( true );
	                    _detailsTabbedPane.revalidate();
	                    // The divider can only be placed proportionally once the lower pane is
	                    // visible; the pane stays hidden until the first row that is not EQUAL is selected.
	                    _splitPane.setDividerLocation( 0.5 );
	                }
				}
			}
		});
		
		CvtJXTableColumnFilter colFilter = new CvtJXTableColumnFilter(_logsModel);
		if (! showColType) {
			//  we hide the type column
			Collection<Integer> cols = colFilter.getSelectedColumns();
			// Removes the type column by value (Integer boxing picks Collection.remove(Object)),
			// not by position.
			cols.remove(IDX_LOG_TYPE);
			colFilter.setSelectedColums(cols);
			_logsTable.setColumnFilter(colFilter);
		}
		
		_logsTable.setPreferredScrollableViewportSize( new Dimension( 100, 100 ) );


		_splitPane = new JSplitPane( JSplitPane.VERTICAL_SPLIT );
		
		_splitPane.add( new JScrollPane( _logsTable ) );
		_detailsTabbedPane = new JTabbedPane();
		_splitPane.add( _detailsTabbedPane );
		// Hidden until a row that is not EQUAL is selected; init() hides it again.
		_detailsTabbedPane.setVisible( false );
		
		add( _splitPane , new GBC( 0, 0 ).setFill( GridBagConstraints.BOTH ).setWeight( 100.0D, 100.0D ) );
	}

	/**
	 * Permet d'afficher, dans un onglet, un panneau de detail de la comparaison.
	 * C'est la surcharge de cette methode permet d'afficher quelquechose de plus
	 * approprie.
	 * <BR><BR>
	 * L'implementation par defaut utilise la methode <CODE>getUserUnderstandableNameForTabbedPane</CODE>
	 * pour recuperer le nom du panel.
	 * @param l1 Premier objet logique.
	 * @param l2 Second objet logique.
	 * @param status Status de la comparaison.
	 * @param diffs Differences.
	 */
	protected void showDetails(
		final CvtComparable    l1,
		final CvtComparable    l2,
		final CompareStatus status,
		final CvtDifferences diffs )
	{	    
	    // At least one side must exist; getTitle() would otherwise pass null to the name callback.
	    assert( l1 != null || l2 != null );
	    final String title = this.getTitle( l1, l2 );
	    final CompareDetailsPanel panel = new CompareDetailsPanel( title, this.getLeftTitleForDoc(), this.getRightTitleForDoc(), diffs );
        _detailsTabbedPane.addTab( panel.getKeyTitle(), panel );

        if( diffs != null )
        {
    	    // show the differences between composed properties
    	    final String leftTitle = this.getLeftTitleForDoc(); 
    	    final String rightTitle = this.getRightTitleForDoc();
            // Each composed property gets its own nested comparison table in a separate tab, after
            // the main details tab.
            for( final Map.Entry<String, List<CvtDifferences>> diff : diffs._composedPropDiffs.entrySet() )
    	    {
    	        // get the title of the difference tab from the name of the parent property
    	        final String desc = CvtDifferences.getDescProperty( diff.getKey() );
    	        final List<CvtDifferences> subdiffs = diff.getValue();
    	        
    	        // create the panel that will hold the errors of the composed property
    	        ComparePanel panelsub = new ComparePanel( false )
    	        {
                    @Override
                    protected String getUserUnderstandableNameForTabbedPane( final CvtComparable comparable )
                    {
                        return( comparable.getUserUnderstandableName() );
                    }
                    
                    @Override
                    protected String getUserUnderstandableNameForCell( final CvtComparable comparable )
                    {
                        return comparable.getUserUnderstandableName();
                    }
    
                    @Override
                    protected String getRightTitleForDoc()
                    {
                        return( rightTitle );
                    }
                    
                    @Override
                    protected String getLeftTitleForDoc()
                    {
                        return( leftTitle );
                    }
    
                    @Override
                    protected String getLabelType( CvtComparable comparable )
                    {
                        return( "" );
                    };
                };

                // init() must run before rows are added: it clears rows and sets the left and
                // right column headers.
                panelsub.init();
                // add the all the differences of the composed property
                for( int i=0; i<subdiffs.size(); i++ )
                {
                    final CvtDifferences subdiff_i = subdiffs.get(i);
                    panelsub.addRow( subdiff_i );
                }
                
                // refresh the panel with the new content
                panelsub.refresh();

                // and add the panel with the title in the tabbed pane
                _detailsTabbedPane.addTab( desc, panelsub );
    	    }
        }
	}
	
	/**
	 * Permet d'avoir le nom du tabulation d'un object CVT
	 * @param comparable Objet dont il faut recuperer la chaine.
	 */
	abstract protected String getUserUnderstandableNameForTabbedPane( CvtComparable comparable );
	
	/**
	 * Permet d'avoir le nom d'un object CVT
	 * @param comparable Objet dont il faut recuperer la chaine.
	 */
	abstract protected String getUserUnderstandableNameForCell( CvtComparable comparable );
	
	/**
	 * Retourne le nom utilisateur du type d'une donnee logique.
	 * @param c Donnees dont on veut le type.
	 * @return Le nom utilisateur du type d'une donnee logique.
	 */
	abstract protected String getLabelType( CvtComparable c );
	
	/**
	 * Retourne le nom du document de gauche de la comparaison.
	 * @return Le nom du document de gauche de la comparaison.
	 */
	abstract protected String getLeftTitleForDoc();
	
	/**
	 * Retourne le nom du document de droite de la comparaison.
	 * @return Le nom du document de droite de la comparaison.
	 */
	abstract protected String getRightTitleForDoc();	
	
    /**
     * Resets the panel for a new comparison; call before addRow() and follow with refresh().
     */
    public void init()
    {  
    	_status = CompareStatus.EQUAL;
        _logsModel.clearRows();
        _detailsTabbedPane.removeAll();
        _detailsTabbedPane.setVisible( false );
        
        _logsModel.setColumnIdentifier( IDX_LOG_LEFT, getLeftTitleForDoc() );
        _logsModel.setColumnIdentifier( IDX_LOG_RIGHT, getRightTitleForDoc() );
    }
    
    public void refresh()
    {   
    	_status = CompareStatus.EQUAL;
    	for( int row=0; row<_logsModel.getRowCount(); row++ )
    	    if( _logsModel.getValueAt( row, IDX_STATUS ) != CompareStatus.EQUAL ) _status = CompareStatus.MODIFIED;
       	// A structure change is fired, not a data change, so the renamed column headers set in
       	// init() are shown.
       	_logsModel.fireTableStructureChanged();
    }

    public CvtJXTable getTable()
    { return( _logsTable ); }
    
    /**
     * Status per row: left null gives ADDED, right null gives REMOVED, both present gives EQUAL or
     * MODIFIED depending on diff.isEmpty().
     */
    public void addRow( final CvtDifferences diff )
    {
    	final CvtComparable l1 = diff.getLogicalLeft();
    	final CvtComparable l2 = diff.getLogicalRight();
    	
    	assert( l1 != null || l2 != null );

    	// Array size matches the five IDX_* columns; adding a column means growing this array.
    	final Object[] values = new Object[5]; 
    	// The type label comes from the left item when present, otherwise from the right.
    	values[IDX_LOG_TYPE  ] = ( ( l1 != null ) ? getLabelType(l1) : getLabelType(l2) );
    	values[IDX_LOG_LEFT  ] = l1;
    	values[IDX_LOG_RIGHT ] = l2;
    	if( l1 == null )
    	{
    		values[IDX_STATUS] = CompareStatus.ADDED;
    		values[IDX_DIFF  ] = null;
    	}
    	else if( l2 == null )
    	{
    		values[IDX_STATUS] = CompareStatus.REMOVED;
    		values[IDX_DIFF  ] = null;
    	}
    	else
    	{
    		values[IDX_STATUS] = ( diff.isEmpty() ) ?
    				CompareStatus.EQUAL : CompareStatus.MODIFIED;
    		values[IDX_DIFF  ] = diff;
    	}
    	
    	_logsModel.addRow( values );
    }
    
    /**
     * Retourne le status de la comparaison.
     * @return Le status de la comparaison.
     */
    @Override
    public CompareStatus getStatus()
    { return( _status ); }

    /**
     * Retourne le nom complet et user understandable d'une slide.
     * @param l1 Premier document logique.
     * @param l2 Second document logique.
     * @return Le nom complet et user understandable d'une slide.
     */
    public String getTitle( final CvtComparable l1, final CvtComparable l2 )
    {
        final StringBuffer title = new StringBuffer();
        
        if( l1 == null ) title.append( getUserUnderstandableNameForTabbedPane( l2 ) );
        else if( l2 == null ) title.append( getUserUnderstandableNameForTabbedPane( l1 ) );
        else
        {
            final String s1 = getUserUnderstandableNameForTabbedPane( l1 );
            final String s2 = getUserUnderstandableNameForTabbedPane( l2 );
            // Same name on both sides gives one name; otherwise both joined, e.g. "A<->B".
            if( s1.equals( s2 ) )
                title.append( s1 );
            else
            {
                title.append( s1 );
                title.append( "<->" );
                title.append( s2 );
            }
        }
        return( title.toString() );
    }

    //////////////
    // Renderer //
    //////////////

    /**
     * Render d'un status.
     */
    private class StatusIconRender extends CvtTableCellRenderer
    {
        @Override
        protected String getText( final JTable t, final Object c, final boolean s, final boolean f, final int r, final int col )
        { return( null ); }
        
        @Override
        protected String getToolTipText( final JTable t, final Object c, final boolean s, final boolean f, final int r, final int col )
        {
            assert( c instanceof CompareStatus );
            final CompareStatus status = (CompareStatus)c;
            return( status.getDesc() );
        }

        @Override
        protected void setPersonalisedComponent( final JTable t, final Component comp, final Object c, final boolean s, final boolean f, final int r, final int col )
        {
            super.setPersonalisedComponent( t, comp, c, s, f, r, col );
            assert( c instanceof CompareStatus );
            final CompareStatus status = (CompareStatus)c;
            
            final JLabel lbl = (JLabel)comp;
            // The status column shows only the icon; its text is moved to the tooltip.
            lbl.setText( null );
            final Icon icon = status.getIcon();
            lbl.setIcon( icon );
            lbl .setHorizontalAlignment( SwingConstants.CENTER );
        }
    }
}
