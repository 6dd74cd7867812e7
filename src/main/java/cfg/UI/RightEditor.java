/*
 * Edits the right-hand side of a grammar rule in a table cell using an autocompleting text field.
 * The text is loaded from the parent's rule at the edited row, and the field's raw text is
 * returned as the edited value. Mouse edits need a double click.
 */
package cfg.UI;

import cfg.CFG;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class RightEditor extends AbstractCellEditor implements TableCellEditor {
	/**
	 * A single field is reused for every cell this editor edits.
	 */
	AutoCompleteTextField _field;
	CFG _parent;

	//------------------------------------------------------------------------
	public Object getCellEditorValue() {
		// Returns the text exactly as typed, leaving any parsing to whoever applies the value.
		return _field.getText();
	}

	//------------------------------------------------------------------------
	public Component getTableCellEditorComponent(JTable table,
			Object value,
			boolean isSelected,
			int row,
			int col) {
		// The passed cell value is ignored, and the text is read from the rule whose index equals
		// the table row, so the table rows must follow the rule order.
		_field.setText(_parent.getData().getRule(row).rightToString());
		return _field;
	}

	//------------------------------------------------------------------------
	public boolean isCellEditable(EventObject e) {
		// A single mouse click only selects the cell and a double click starts editing; other
		// events, such as typing, start editing at once.
		if (e instanceof MouseEvent) {
			MouseEvent evt = (MouseEvent) e;
			return evt.getClickCount() > 1;
		}
		return true;
	}

	//------------------------------------------------------------------------
	public RightEditor(CFG parent) {
		_parent = parent;
		_field = new AutoCompleteTextField(parent);
		_field.setBorder(BorderFactory.createLineBorder(Color.BLACK));
	}
}
