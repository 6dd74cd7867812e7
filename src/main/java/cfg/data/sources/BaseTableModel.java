package cfg.data.sources;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * Columns are kept in the order added, so the first addColumn call becomes column 0. Subclasses
 * that override the column methods may leave this list empty.
 */
abstract class BaseTableModel extends AbstractTableModel {
	/** My list of columns */
	protected ArrayList _columns;
	
	/** Subclasses add columns here */
	public void addColumn(String name, Class class_, boolean editable) {
			_columns.add(new Column(name, class_, editable));
	}
	
	/** Return the total number of columns */
	public int getColumnCount() {
			return _columns.size();
	}
	
	/** Return the name of the given column */
	public String getColumnName(int col) {
			return ((Column)_columns.get(col))._columnName;
	}
	
	/** Return the class of the given column */
	public Class getColumnClass(int col) {
			return ((Column)_columns.get(col))._class;
	}
	
	/** Return whether the given cell is editable */
	public boolean isCellEditable(int row, int col) {
			return ((Column)_columns.get(col))._editable;
	}
	
	/** Initialize my table */
	private final void initColumns() {
			// Built in the constructor, so subclasses can call addColumn from their own
			// constructors.
			_columns = new ArrayList();
	}
	
	/** Instantiate (and initialize) this table */
	BaseTableModel() {
			initColumns();
	}
	
	/**
	 * Description of a single column
	 */
	private class Column {
			String _columnName;
			Class _class;
			boolean _editable;
			
			public Column(String name, Class class_, boolean editable) {
					_columnName = name;
					_class = class_;
					_editable = editable;
			}
	}
}
