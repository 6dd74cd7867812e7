/*
 * Shows the states of an LR(0) or LR(1) state machine built from the parent's grammar data, one
 * state at a time, and tests an input string against the loaded state list. The constructor builds
 * the widgets, restores the window bounds from user preferences, registers with the parent as a
 * listener and loads the LR(0) list; dispose saves the bounds and unregisters. The spinner,
 * history box, mode box, Reload button and the transition links in StatePanel all lead into
 * setState or reloadStateList, which share _stateList as the current list. A data change in the
 * parent empties the list until Reload is pressed.
 */
package cfg.UI;

import cfg.CFG;
import cfg.CFGListener;
import cfg.data.CFGData;
import cfg.data.State;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class LRCFSMDialog extends JDialog implements CFGListener {
	/**
	 * The values match the item indexes of _lrModeCombo ("0" at 0, "1" at 1), because LRModeAction
	 * stores the selected index directly as the mode.
	 */
	public static final int LR_ZERO = 0;
	public static final int LR_ONE = 1;
    /**
     * Preferences node and keys for the dialog bounds; the constructor reads them and dispose
     * writes them.
     */
    private static final String NODE = "LRDialog";
    private static final String X = "x";
    private static final String Y = "y";
    private static final String WIDTH = "width";
    private static final String HEIGHT = "height";

	//--- Fields -------------------------------------------------------------

	protected CFG _parent;
	protected StatePanel _statePanel;
	/**
	 * setState puts the state's name, parsed as an integer, into the spinner, and StateChanged
	 * reads the value back as a list index, so the two agree only when each state's name equals
	 * its position in _stateList.
	 */
	protected JSpinner _stateSpinner;
	protected JButton _reload;
	protected List _stateList; // stores the list to use
	protected JComboBox _history;  // for recording visiting order
	protected JComboBox _lrNumber;
	protected int _lrMode;  // LR 0 or LR 1
	protected JComboBox _lrModeCombo;
	protected JLabel _totalLabel;
	protected JTextPane _stringParse;  // text area to accept input string
	protected JButton _testString;

	//--- Methods ------------------------------------------------------------

	protected void reloadStateList() {
		// Any mode other than LR_ONE falls back to the LR(0) list.
		if( _lrMode == LR_ONE)
			loadStateList( _parent.getData().getLROneStateList());
		else
			loadStateList( _parent.getData().getLRStateList());
	}

	/**
	 * Replaces the current list and resets the controls; for a list of 5 states the spinner range
	 * becomes 0..4, state 0 is shown and the total label reads "5". An empty list disables the
	 * controls and clears the panel.
	 */
	protected void loadStateList(List list) {
		_stateList = list;
		// Clearing first makes the history restart with the first state of the new list.
		_history.removeAllItems();
		if (_stateList.size() > 0) {
			SpinnerNumberModel model = (SpinnerNumberModel) _stateSpinner.getModel();
			model.setMaximum(new Integer(_stateList.size() - 1));
			model.setMinimum(new Integer(0));
			// If the value changes, the spinner fires StateChanged, which already shows state 0;
			// the explicit call below still runs, and the top-of-history check in setState keeps
			// it from adding a duplicate entry.
			model.setValue(new Integer(0));
			setState((State) _stateList.get(0));
			_stateSpinner.setEnabled(true);
			_history.setEnabled(true);
			_testString.setEnabled(true);
		} else {
			_stateSpinner.setEnabled(false);
			_history.setEnabled(false);
			_testString.setEnabled(false);
			setState(null);
		}
		_totalLabel.setText( String.valueOf( list.size()));
	}

	//------------------------------------------------------------------------
	protected void createComponents() {
		// These fields must exist before initGUI, which places them in the layout.
		_statePanel = new StatePanel(this);
		_stateSpinner = new JSpinner();
		_stateSpinner.addChangeListener(new StateChanged());
		_reload = new JButton("Reload");
		_reload.addActionListener(new Reload());
		_history = new JComboBox();
		_history.addActionListener(new HistoryAction());
		_lrModeCombo = new JComboBox(new Object[] {"0", "1"});
		_lrModeCombo.addActionListener(new LRModeAction());
		_totalLabel = new JLabel("0");
		_stringParse = new JTextPane();
		_testString = new JButton("Test String");
		_testString.addActionListener(new TestString());
	}

	//------------------------------------------------------------------------
	protected void initGUI() {
		JPanel panel = new JPanel(new GridBagLayout());
		Container content = getContentPane();
		JToolBar bar = new JToolBar();
		JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		content.setLayout(new BorderLayout());
		bar.setFloatable(false);
		bar.add(new JLabel("LR Mode: "));
		bar.add(_lrModeCombo);
		bar.add(new JLabel("State: "));
		bar.add(_stateSpinner);
		bar.add(new JLabel(" of "));
		bar.add(_totalLabel);
		bar.addSeparator(new Dimension(5, 1));
		bar.add(new JLabel("History: "));
		bar.add(_history);
		bar.addSeparator(new Dimension(5, 1));
		bar.add(_reload);
		content.add(bar, BorderLayout.NORTH);
		// Under GridBagLayout with default constraints the state panel stays at its preferred
		// size, centred, instead of stretching across the scroll pane.
		panel.add(_statePanel);
		split.setTopComponent(new JScrollPane(panel));
		panel = new JPanel(new BorderLayout());
		bar = new JToolBar();
		bar.add(_testString);
		panel.add(bar, BorderLayout.NORTH);
		panel.add(new JScrollPane(_stringParse), BorderLayout.CENTER);
		split.setBottomComponent(panel);
		content.add(split, BorderLayout.CENTER);
	}

	//------------------------------------------------------------------------
	public void dispose() {
		// Writes the same keys the constructor reads, so the next dialog opens where this one
		// closed.
		Preferences prefs = Preferences.userNodeForPackage(getClass()).node(NODE);
		Rectangle bounds = getBounds();
		prefs.putInt(X, bounds.x);
		prefs.putInt(Y, bounds.y);
		prefs.putInt(WIDTH, bounds.width);
		prefs.putInt(HEIGHT, bounds.height);
		// Unregisters so the parent stops sending dataChanged to a closed dialog.
		_parent.removeListener(this);
		super.dispose();
	}

	//------------------------------------------------------------------------
	public void setState(State state) {
		_statePanel.setState(state);
		if (state != null) {
			// This can fire StateChanged, which calls back into setState with the same state; on
			// that pass the spinner value is unchanged, so no further event is fired.
			_stateSpinner.setValue(new Integer(state.getName()));
			// A name is pushed only when it differs from the current top, so re-entrant calls add
			// nothing; visiting 0, 2, 2, 5 leaves the history as 5, 2, 0.
			if (_history.getItemCount() == 0 ||
					(!_history.getItemAt(0).equals(String.valueOf(state.getName())))) {
				_history.insertItemAt(String.valueOf(state.getName()), 0);
				_history.setSelectedIndex(0);
			}
		}
	}

	//------------------------------------------------------------------------
	public void setState(int state) {
		// The index must be in 0..size-1, or List.get throws.
		setState((State) _stateList.get(state));
	}

	//------------------------------------------------------------------------
	public void dataChanged(CFGData newData, CFGData oldData) {
		// The list is emptied rather than rebuilt; the new states appear when Reload is pressed.
		loadStateList(new ArrayList());
	}

	public int getLRMode() {
		return _lrMode;
	}

	//------------------------------------------------------------------------
	public LRCFSMDialog(CFG parent) {
		super(parent);
		Preferences prefs = Preferences.userNodeForPackage(getClass()).node(NODE);
		_parent = parent;
		createComponents();
		initGUI();
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// Defaults when nothing is stored yet: 200,200 with size 200 by 300.
		setBounds(prefs.getInt(X, 200), prefs.getInt(Y, 200), prefs.getInt(WIDTH, 200), prefs.getInt(HEIGHT, 300));
		_parent.addListener(this);
		// Must be set before reloadStateList, which reads the mode.
		_lrMode = LR_ZERO;
		reloadStateList();
	}

	//========================================================================
	class Reload implements ActionListener {
		public void actionPerformed(ActionEvent evt) {
			reloadStateList();
		}
	}

	//========================================================================
	class StateChanged implements ChangeListener {
		public void stateChanged(ChangeEvent evt) {
			setState(((Integer) _stateSpinner.getValue()).intValue());
		}
	}

	//------------------------------------------------------------------------
	class HistoryAction implements ActionListener {
		/**
		 * Selecting history entry i removes the i entries above it, so the chosen one becomes the
		 * top; with history 7, 4, 1, choosing "4" leaves 4, 1 and shows state 4. Index -1 covers
		 * an empty or unselected box.
		 */
		public void actionPerformed(ActionEvent evt) {
			try {
				int index = _history.getSelectedIndex();

				if (index != -1) {
					for (int i = 0; i < index; i++) {
						_history.removeItemAt(0);
					}
					// The entry text is parsed as an index into _stateList; a parse or range
					// failure is caught below and printed.
					setState(Integer.parseInt((String) _history.getSelectedItem()));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	class LRModeAction implements ActionListener {
		public void actionPerformed(ActionEvent evt) {
			_lrMode = _lrModeCombo.getSelectedIndex();
			reloadStateList();
		}
	}
	
	class TestString implements ActionListener {
		public void actionPerformed(ActionEvent evt) {
			// Runs acceptString over the current state list with the text from the input pane and
			// reports the result in a message box.
			boolean parsed = State.acceptString(_stateList, _stringParse.getText());
			if( parsed) {
				JOptionPane.showMessageDialog( LRCFSMDialog.this, "The input string parsed correctly.");
			} else {
				JOptionPane.showMessageDialog( LRCFSMDialog.this, "The input string DID NOT parse correctly");			
			}
		}
	}
	
}
