package cfg.data.sources;

import cfg.CFG;
import cfg.CFGListener;
import cfg.data.CFGData;
import cfg.data.CFGDataEvent;
import cfg.data.CFGDataListener;
import cfg.data.Rule;

import java.awt.Toolkit;

/**
 * A rule table
 */
public class RuleDataSource extends BaseTableModel implements CFGDataListener, CFGListener {
	/** Storage for the data in the table */
	CFG _parent;
	CFGData _data;
	
	private static final int NUMBER = 0;
	private static final int LEFT = 1;
	private static final int EQUALS = 2;
	private static final int RIGHT = 3;
	
	/** Return the row count of my table */
	public int getRowCount() {
		// The rule count includes the added start rule S', which the table does not show, so each
		// stored rule has one row; with no data it is empty.
		return (_data == null)?(0) : (_data.getNumberOfRules() - 1);
	}
	
	
	/** Return a value for the given row and column */
	public Object getValueAt(int row, int col) {
		// Row numbers map directly to rule indices, so row 0 shows rule 0.
		Rule rule = _data.getRule(row);
		switch (col) {
			// The number column shows the row index as text.
			case NUMBER: return String.valueOf(row);
			case LEFT: return rule.getLeft();
			case EQUALS: return "=>";
			// The right side is rendered as HTML, given the non-terminals, so they can be styled
			// differently from terminals.
			case RIGHT: return rule.rightToHTML(_data.getNonTerminals());
		}
		return null;
	}
	
	
	/** Set a value for the given row and column */
	public void setValueAt(Object object, int row, int col) {
		// For columns other than LEFT and RIGHT the old rule is written back unchanged.
		Rule rule = _data.getRule(row);
		
		switch (col) {
			case RIGHT: rule = new Rule(rule.getLeft(), (String)object); break;
			case LEFT: {
				String left = (String)object;
				// A left side must be one token with no whitespace; anything else beeps and keeps
				// the old left side.
				if (left.split("\\s+").length == 1) {
					rule = new Rule(left, rule.getRight());
				} else {
					Toolkit.getDefaultToolkit().beep();
				}
			} break;
		}
		// Always replaced, even after a beep, so listeners still get a change event.
		_data.replaceRule(row, rule);
	}
	
	
	/** Handle rule change events */
	public void ruleAdded(CFGDataEvent event) {
		fireTableDataChanged();
	}
	public void ruleChanged(CFGDataEvent event) {
		fireTableDataChanged();
	}
	public void ruleRemoved(CFGDataEvent event) {
		fireTableDataChanged();
	}
	
	
	/** When the data is changed, change listeners again */
	public void dataChanged(CFGData newData, CFGData oldData) {
		if (oldData != null) { oldData.removeListener(this); }
		_data = newData;
		// newData must not be null, since listeners are added to it before the refresh.
		newData.addListener(this);
		fireTableDataChanged();
	}
	
	
	/** Create and initialize a new, still empty RuleDataSource */
	public RuleDataSource(CFG parent) {
		/// Initialize columns
		_parent = parent;
		// The model stays empty until dataChanged supplies data from the parent.
		_data = null;
		addColumn("Number", String.class, false);
		// Only the Left and Right columns can be edited, which matches the cases handled in
		// setValueAt.
		addColumn("Left", String.class, true);
		addColumn("Equals", String.class, false);
		addColumn("Right", String.class, true);
		// The constructor subscribes only to the parent, so rule events arrive only after the
		// first dataChanged.
		_parent.addListener(this);
	}
}
