/*
 * Renders table cells as opaque labels with striped rows: selected rows use the table's selection
 * colour, even rows a pale blue, and odd rows the table background.
 */
package cfg.UI;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class LabelRenderer extends JLabel implements TableCellRenderer {

	//------------------------------------------------------------------------
	public Component getTableCellRendererComponent(JTable table,
			Object value,
			boolean isSelected,
			boolean hasFocus,
			int row,
			int column) {
		Color back;
		if (isSelected) {
			back = table.getSelectionBackground();
		} else {
			// Rows 0, 2, 4 and so on get the stripe colour.
			if (row % 2 == 0) {
				back = new Color(230, 230, 255);
			} else {
				back = table.getBackground();
			}
		}

		setBackground(back);
		// The cell value must be a String, or the cast throws ClassCastException.
		setText((String) value);
		return this;
	}

	//------------------------------------------------------------------------
	public LabelRenderer() {
		super();
		// A JLabel is not opaque by default, so without this call the row colours would not be
		// painted.
		setOpaque(true);
	}

	//------------------------------------------------------------------------
	public LabelRenderer(final int align) {
		this();
		// align takes a JLabel horizontal alignment constant such as SwingConstants.CENTER.
		setHorizontalAlignment(align);
	}

}
