package cfg.data.sources;

import cfg.CFG;
import cfg.CFGListener;
import cfg.data.CFGData;
import cfg.data.CFGDataEvent;
import cfg.data.CFGDataListener;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * A table model that handles the first and follow sets
 * of a set of non-terminals
 */
public class FirstFollowSetsDataSource
extends BaseTableModel
implements CFGListener, CFGDataListener, PropertyChangeListener
{
	// Column indices
	private static final int NON_TERMINAL = 0;
	private static final int FIRST_SET = 1;
	private static final int FOLLOW_SET = 2;
	
	/** Storage for the data in the table */
	CFG _parent;
	
	/** Storage for just the non terminal data */
	Object[] _nonTerminals;
	
	
	/** Return the row count of my table */
	public int getRowCount() {
		return _nonTerminals.length;
	}
	
	
	/** Return a value for the given row and column */
	public Object getValueAt(int row, int col) {
		// The cast needs the non-terminal set to hold only Strings.
		String nonTerminal = (String)_nonTerminals[row];
		switch (col) {
			case NON_TERMINAL:
				return nonTerminal; // Return the non terminal for this row
				
			case FIRST_SET:
				// Read from the current data on every call, so an empty or stale row array is the
				// only cache here.
				return _parent.getData().getFirstSets().getFirstSetString(nonTerminal);
				
			case FOLLOW_SET:
				return _parent.getData().getFollowSets().getFollowSetString(nonTerminal);
		}
		return null;
	}
	
	
	/**
	 * Remove any listeners that I might have registered
	 */
	public void removeListeners() {
		_parent.removeListener(this);
		// Data may never have been set, so only detach from it when present.
		if (_parent.getData() != null) {
			_parent.getData().removeListener(this);
			_parent.getData().removePropertyListener("start", this);
		}
	}
	
	
	public void dataChanged(CFGData newData, CFGData oldData) {
		// Move listeners to the new data
		if (oldData != null) {
			oldData.removeListener(this);
			oldData.removePropertyListener("start", this);
		}
		// newData must not be null; the listeners are moved before the rows are rebuilt so later
		// rule events reach this table.
		newData.addListener(this);
		newData.addPropertyListener("start", this);
		
		// Update information
		_nonTerminals = newData.getNonTerminals().toArray();
		// The column set is fixed, so a data change alone is enough here.
		fireTableDataChanged();
	}
	
	
	/** Handle rule changes */
	public void ruleAdded(CFGDataEvent event) {
		_nonTerminals = _parent.getData().getNonTerminals().toArray();
		fireTableDataChanged();
	}
	public void ruleChanged(CFGDataEvent event) {
		_nonTerminals = _parent.getData().getNonTerminals().toArray();
		fireTableDataChanged();
	}
	public void ruleRemoved(CFGDataEvent event) {
		_nonTerminals = _parent.getData().getNonTerminals().toArray();
		fireTableDataChanged();
	}
	
	
	/** Handle property events */
	public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
		fireTableDataChanged();
	}
	
	
	/// Constructor
	
	/** Initialize my table from a CFG */
	public FirstFollowSetsDataSource(CFG parent) {
		/// Initialize columns
		_parent = parent;
		addColumn("Non Terminal", String.class, false);
		addColumn("First Set", String.class, false);
		addColumn("Follow Set", String.class, false);
		
		/// Initialize rows
		if (_parent.getData() != null) {
			_nonTerminals = _parent.getData().getNonTerminals().toArray();
			_parent.getData().addListener(this);
			_parent.getData().addPropertyListener("start", this);
		} else {
			_nonTerminals = new Object[0];
		}
		
		// Registered last, after the columns and rows exist, so a dataChanged callback can never
		// see a half-built model.
		_parent.addListener(this);
	}
}
