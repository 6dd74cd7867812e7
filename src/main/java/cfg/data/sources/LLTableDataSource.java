package cfg.data.sources;

import cfg.CFG;
import cfg.CFGListener;
import cfg.data.CFGData;
import cfg.data.CFGDataEvent;
import cfg.data.CFGDataListener;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * A table model that shows the LL parse table,
 * with non-terminals as rows and terminals as columns
 */
public class LLTableDataSource
extends BaseTableModel
implements CFGDataListener, CFGListener, PropertyChangeListener
{
	/** The editor that hands on new data */
	CFG _parent;
	
	/** Storage for the data in the table */
	CFGData _data;
	
	/** Storage for the row names */
	Object[] _nonTerminals;
	
	/** Storage for the column names */
	Object[] _terminals;
	
	
	/** Return the column count of my table */
	public int getColumnCount() {
		// Column 0 holds the non-terminal names, and each terminal shifts one column to the right.
		return _terminals.length + 1;
	}
	
	
	/** Return the requested column's class */
	public Class getColumnClass(int col) {
		return String.class;
	}
	
	
	/** Return the requested column's name */
	public String getColumnName(int col) {
		if (col == 0) {
			return "Non Terminal";
		}
		// Subtract one to skip the leading non-terminal column.
		return (String)_terminals[col - 1];
	}
	
	
	/** Return true if this cell is editable */
	public boolean isCellEditable(int row, int col) {
		return false;
	}
	
	
	/** Return the row count of my table */
	public int getRowCount() {
		return _nonTerminals.length;
	}
	
	
	/** Return a value for the given row and column */
	public Object getValueAt(int row, int col) {
		if (col == 0) {
			return _nonTerminals[row];
		}
		// Cells are filled from the LL table on each read, keyed by the row's non-terminal and the
		// column's terminal.
		return _data.getLLTable().getRulesString((String)_nonTerminals[row], (String)_terminals[col - 1]);
	}
	
	
	/**
	 * Update my table's names
	 */
	protected void updateTable() {
		_nonTerminals = _data.getNonTerminals().toArray();
		_terminals = _data.getTerminals().toArray();
		// Structure also changes because the terminals form the columns, so the column count may
		// differ after a rule edit.
		fireTableDataChanged();
		fireTableStructureChanged();
	}
	
	
	/**
	 * Remove any listeners that I might have registered
	 */
	public void removeListeners() {
		_parent.removeListener(this);
		_data.removeListener(this);
		_data.removePropertyListener("start", this);
	}
	
	
	/** Handle rule changes */
	public void ruleAdded(CFGDataEvent event) {
		updateTable();
	}
	public void ruleChanged(CFGDataEvent event) {
		updateTable();
	}
	public void ruleRemoved(CFGDataEvent event) {
		updateTable();
	}
	/**
	 * newData must not be null, since it becomes _data and receives the listeners.
	 */
	public void dataChanged(CFGData newData, CFGData oldData) {
		if (oldData != null) {
			oldData.removeListener(this);
			oldData.removePropertyListener("start", this);
		}
		_data = newData;
		_data.addListener(this);
		_data.addPropertyListener("start", this);
		updateTable();
	}
	
	
	/** Handle property events */
	public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
		updateTable();
	}
	
	
	/// Constructor
	
	public LLTableDataSource(CFG cfg) {
		_parent = cfg;
		_data = cfg.getData();
		// Runs before the null check below, so the model needs data at construction time.
		updateTable();
		cfg.addListener(this);
		if (_data != null) {
			_data.addListener(this);
			_data.addPropertyListener("start", this);
		}
	}
}
