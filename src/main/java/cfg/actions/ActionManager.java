package cfg.actions;

import cfg.CFG;
import cfg.UI.AboutBox;
import cfg.UI.FirstFollowSetDialog;
import cfg.UI.LLTableDialog;
import cfg.UI.LRCFSMDialog;
import cfg.data.CFGData;
import cfg.data.Rule;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Hashtable;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;

/**
 * Holds the actions that the main menu and the toolbar share, each under the key they ask for, and
 * carries them out on the grammar of the CFG frame.
 */
public class ActionManager {
	/**
	 * The frame whose grammar, table and title every action reads and changes.
	 */
	CFG _cfg;
	/**
	 * Keys are matched exactly as given to addAction; getAction gives null for any other key.
	 */
	Hashtable _actions;
	JFileChooser _chooser;

	//------------------------------------------------------------------------
	public Action getAction(String key) {
		return (Action) _actions.get(key);
	}

	//------------------------------------------------------------------------
	public void fireAction(String key, ActionEvent evt) {
		// A key that was never added gives null here, so this line throws NullPointerException.
		getAction(key).actionPerformed(evt);
	}

	//------------------------------------------------------------------------
	protected void addAction(String key, String name, Action action) {
		// The name is the text of the menu item and of the toolbar button.
		action.putValue(Action.NAME, name);
		_actions.put(key, action);
	}

	//------------------------------------------------------------------------
	/**
	 * Offers to save a modified grammar before it is replaced. Returns false when the user cancels
	 * or the save fails, so the grammar is kept.
	 */
	protected boolean offerSave() {
		if (!_cfg.getData().isModified()) {
			return true;
		}
		// Closing the dialog gives CLOSED_OPTION, which is neither Yes nor No, so it counts as
		// Cancel.
		int answer = JOptionPane.showConfirmDialog(_cfg,
				"Save the changes to " + _cfg.getData().getFileName() + "?",
				"Save", JOptionPane.YES_NO_CANCEL_OPTION);
		if (answer == JOptionPane.YES_OPTION) {
			// A cancelled or failed save returns false, and the caller keeps the grammar.
			return save();
		}
		// No drops the changes; Cancel and a closed dialog keep them.
		return answer == JOptionPane.NO_OPTION;
	}

	//------------------------------------------------------------------------
	protected boolean save() {
		File file = _cfg.getData().getFile();
		// A grammar that has no file yet is saved as a new one.
		return (file == null) ? saveAs() : saveTo(file);
	}

	//------------------------------------------------------------------------
	protected boolean saveAs() {
		File file = chooseFile(false);
		// A cancelled chooser writes nothing and returns false, so New, Open and Exit stop.
		return file != null && saveTo(file);
	}

	//------------------------------------------------------------------------
	protected boolean saveTo(File file) {
		CFGData data = _cfg.getData();
		try {
			data.saveXML(file);
		} catch (IOException ex) {
			// The title is not changed when saving fails.
			showError("Could not save " + file, ex);
			return false;
		}
		// The caption names the file, which a Save As may have changed.
		_cfg.setTitle(data.getFileName() + ": " + data.getTitle());
		return true;
	}

	//------------------------------------------------------------------------
	/**
	 * Asks for a file to open or to write; null when the user cancels.
	 */
	protected File chooseFile(boolean open) {
		// Made on first use, not at start-up; the one chooser keeps the last folder.
		if (_chooser == null) {
			_chooser = new JFileChooser();
		}
		// Both dialogs are modal, so this call returns only after the user has chosen or
		// cancelled.
		int result = open ? _chooser.showOpenDialog(_cfg) : _chooser.showSaveDialog(_cfg);
		return (result == JFileChooser.APPROVE_OPTION) ? _chooser.getSelectedFile() : null;
	}

	//------------------------------------------------------------------------
	protected void showError(String message, Exception ex) {
		JOptionPane.showMessageDialog(_cfg, message + ":\n" + ex.getMessage(),
				"Error", JOptionPane.ERROR_MESSAGE);
	}

	//------------------------------------------------------------------------
	/**
	 * Ends any edit in the rule table, keeping its text, and returns the selected row, or -1. The
	 * row is read first, since a finished edit refreshes the table and clears its selection.
	 */
	protected int selectedRule() {
		JTable table = _cfg.getTable();
		int row = table.getSelectedRow();
		if (table.isEditing()) {
			table.getCellEditor().stopCellEditing();
		}
		return row;
	}

	//------------------------------------------------------------------------
	public ActionManager(CFG cfg) {
		_cfg = cfg;
		_actions = new Hashtable();
		// The menu and toolbar must ask for these keys exactly, including the case of "saveAS".
		addAction("new", "New", new NewAction());
		addAction("open", "Open", new OpenAction());
		addAction("save", "Save", new SaveAction());
		addAction("saveAS", "Save As", new SaveAsAction());
		addAction("export", "Export", new ExportAction());
		addAction("exit", "Exit", new ExitAction());
		addAction("newRule", "New Rule", new NewRuleAction());
		addAction("deleteRule", "Delete Rule", new DeleteRuleAction());
		// The offset is the step in rows: -1 is one row up, 1 is one row down.
		addAction("moveUp", "Move Up", new MoveAction(-1));
		addAction("moveDown", "Move Down", new MoveAction(1));
		addAction("firstFollowSet", "First/Follow Sets", new FirstFollowSetAction());
		addAction("showLLTable", "LL Table", new LLTableAction());
		addAction("showLRCFSM", "LR CFSM", new LRCFSMAction());
		addAction("showAbout", "About", new AboutAction());
	}

	//========================================================================
	class NewAction extends AbstractAction {
		public void actionPerformed(ActionEvent evt) {
			if (offerSave()) {
				_cfg.setData(new CFGData());
			}
		}
	}

	//========================================================================
	class OpenAction extends AbstractAction {
		public void actionPerformed(ActionEvent evt) {
			// The user is asked about saving before the file is chosen; cancelling the chooser
			// after that still keeps the current grammar.
			if (!offerSave()) {
				return;
			}
			File file = chooseFile(true);
			if (file == null) {
				return;
			}
			try {
				// When reading fails, setData is never reached, so the current grammar stays.
				_cfg.setData(new CFGData(file));
			} catch (IOException ex) {
				showError("Could not open " + file, ex);
			}
		}
	}

	//========================================================================
	class SaveAction extends AbstractAction {
		public void actionPerformed(ActionEvent evt) {
			save();
		}
	}

	//========================================================================
	class SaveAsAction extends AbstractAction {
		public void actionPerformed(ActionEvent evt) {
			saveAs();
		}
	}

	//========================================================================
	class ExportAction extends AbstractAction {
		public void actionPerformed(ActionEvent evt) {
			// Export leaves the grammar's file, title and modified state as they are.
			File file = chooseFile(false);
			if (file == null) {
				return;
			}
			try {
				// The writer is closed in finally, so the file is released even when the write
				// fails; a failure to close also reaches the catch.
				FileWriter out = new FileWriter(file);
				try {
					out.write(_cfg.getData().exportToHTML());
				} finally {
					out.close();
				}
			} catch (IOException ex) {
				showError("Could not export to " + file, ex);
			}
		}
	}

	//========================================================================
	class ExitAction extends AbstractAction {
		public void actionPerformed(ActionEvent evt) {
			// Disposing the last window ends the program; CFG.dispose saves the bounds.
			if (offerSave()) {
				_cfg.dispose();
			}
		}
	}

	//========================================================================
	class NewRuleAction extends AbstractAction {
		public void actionPerformed(ActionEvent evt) {
			JTable table = _cfg.getTable();
			// The empty rule goes last, where Move Up can take it on.
			_cfg.getData().addRule(new Rule("", ""));
			// The last row is the rule just added, with an empty left side and no right symbols.
			int row = table.getRowCount() - 1;
			table.setRowSelectionInterval(row, row);
			// Column 1 is Left; the table's columns can't be reordered.
			table.editCellAt(row, 1);
			// Focus goes into the editor so that typing goes straight into the Left cell.
			table.getEditorComponent().requestFocusInWindow();
		}
	}

	//========================================================================
	class DeleteRuleAction extends AbstractAction {
		public void actionPerformed(ActionEvent evt) {
			// An open edit is committed to its own rule before any row is removed.
			int row = selectedRule();
			if (row != -1) {
				_cfg.getData().removeRule(row);
			}
		}
	}

	//========================================================================
	class MoveAction extends AbstractAction {
		int _offset;

		MoveAction(int offset) {
			_offset = offset;
		}

		public void actionPerformed(ActionEvent evt) {
			JTable table = _cfg.getTable();
			int row = selectedRule();
			// For example, row 0 with offset -1 gives -1, which the check below turns away.
			int dest = row + _offset;
			// The first rule can't move up, the last can't move down.
			if (row == -1 || dest < 0 || dest >= table.getRowCount()) {
				return;
			}
			_cfg.getData().moveRule(row, dest);
			// The selection follows the rule, so pressing Move again keeps moving the same rule.
			table.setRowSelectionInterval(dest, dest);
		}
	}

	//========================================================================
	class FirstFollowSetAction extends AbstractAction {
		public void actionPerformed(ActionEvent evt) {
			new FirstFollowSetDialog(_cfg).setVisible(true);
		}
	}

	//========================================================================
	class LLTableAction extends AbstractAction {
		public void actionPerformed(ActionEvent evt) {
			new LLTableDialog(_cfg).setVisible(true);
		}
	}

	//========================================================================
	class LRCFSMAction extends AbstractAction {
		public void actionPerformed(ActionEvent evt) {
			new LRCFSMDialog(_cfg).setVisible(true);
		}
	}

	//========================================================================
	class AboutAction extends AbstractAction {
		public void actionPerformed(ActionEvent evt) {
			AboutBox box = new AboutBox(_cfg);
			// This centres the box over the frame; the test allows one pixel of rounding.
			box.setLocationRelativeTo(_cfg);
			box.setVisible(true);
		}
	}
}
