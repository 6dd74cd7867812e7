/*
 * Draws one LR state as stacked boxes: a black header with the state name, the state's items, and
 * clickable transition links that move the owning dialog to the target state. setState stores the
 * state and rebuilds every child. The dialog's LR mode picks whether each item is shown alone or
 * beside its follow set. A state with a conflict gets a pale red background.
 */
package cfg.UI;

import cfg.data.Rule;
import cfg.data.State;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class StatePanel extends JPanel {
	State _state = null;
	LRCFSMDialog _parent;

	//------------------------------------------------------------------------
	/**
	 * Sets the current state
	 * @param state the new state
	 */
	public void setState(State state) {
		_state = state;
		setupGUI();
	}

	//------------------------------------------------------------------------
	/**
	 * Returns the current state
	 * @return State
	 */
	public State getState() {
		return _state;
	}

	//------------------------------------------------------------------------
	protected void setupGUI() {
		// setupGUI reads getParent(), so the panel must already sit in a container before the
		// first setState; LRCFSMDialog adds it in initGUI before loading any state.
		setLayout(new BorderLayout());
		// All old children are dropped, so each call redraws the panel from scratch.
		removeAll();
		setBackground(getParent().getBackground());
		if (_state != null) {
			if( _state.hasConflict())
				setBackground( new Color( 255, 220, 220));
			add(createHeaderPanel(), BorderLayout.NORTH);
			add(createItemPanel(), BorderLayout.CENTER);
			// The transition box is left out when the state has no outgoing symbols.
			if (_state.getTransitionSet().size() > 0) {
				add(createTransitionPanel(), BorderLayout.SOUTH);
			}
		}
		// Needed after changing children, or the old layout stays on screen.
		revalidate();
		repaint();
	}

	//------------------------------------------------------------------------
	protected JPanel createHeaderPanel() {
		JPanel panel = new JPanel(new BorderLayout());
		JLabel label = new JLabel("State: " + _state.getName(),
				SwingConstants.CENTER);

		label.setForeground(Color.WHITE);
		panel.setBackground(Color.BLACK);
		panel.add(label);
		panel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		return panel;
	}

	//------------------------------------------------------------------------
	protected JPanel createItemPanel() {
		if (_parent.getLRMode() == LRCFSMDialog.LR_ONE) {
			return createLROnePanel();
		} else {
			return createLRZeroPanel();
		}
	}

	//------------------------------------------------------------------------
	protected JPanel createLRZeroPanel() {
		// Zero rows with one column gives one row per item, however many items there are.
		JPanel panel = new JPanel(new GridLayout(0, 1));
		Iterator iter = _state.getItems().iterator();

		panel.setOpaque(false);
		while (iter.hasNext()) {
			panel.add(new JLabel(((Rule) iter.next()).getProductionString()));
		}
		// The matte border has no top edge, so the box joins the one above it.
		panel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createMatteBorder(0, 2, 2, 2, Color.BLACK),
				BorderFactory.createEmptyBorder(6, 6, 6, 6)));
		return panel;
	}

	//------------------------------------------------------------------------
	protected JPanel createLROnePanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		Iterator iter = _state.getItems().iterator();
		GridBagConstraints cnst = new GridBagConstraints();
		panel.setOpaque(false);
		cnst.anchor = GridBagConstraints.WEST;
		// Each item takes one grid row: the production in column 0 and its follow set in column 1,
		// indented 4 pixels.
		cnst.gridy = 0;
		while (iter.hasNext()) {
			Rule rule = (Rule) iter.next();
			cnst.gridx = 0;
			cnst.insets = new Insets(0, 0, 0, 0);  // t, l, b, r
			panel.add(new JLabel(rule.getProductionString()), cnst);
			cnst.gridx = 1;
			cnst.insets = new Insets(0, 4, 0, 0);
			panel.add(new JLabel(rule.getFollowSet().toString()), cnst);
			cnst.gridy += 1;
		}
		panel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createMatteBorder(0, 2, 2, 2, Color.BLACK),
				BorderFactory.createEmptyBorder(6, 6, 6, 6)));

		return panel;
	}

	//------------------------------------------------------------------------
	protected JPanel createTransitionPanel() {
		JPanel panel = new JPanel(new GridLayout(0, 1));
		Iterator iter = _state.getTransitionSet().iterator();
		// One listener serves every link; it finds the target from the label's name.
		LinkListener listener = new LinkListener(this);
		JLabel label;

		panel.setOpaque(false);
		while (iter.hasNext()) {
			// Transition keys are treated as Strings; the name set below carries the symbol to the
			// listener.
			String element = (String) iter.next();
			// A transition on symbol "a" to state 3 reads "a -> 3".
			label = new JLabel(element + " -> " + _state.getStateFor(element).getName());
			label.setName(element);
			label.addMouseListener(listener);
			panel.add(label);
		}
		panel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createMatteBorder(0, 2, 2, 2, Color.BLACK),
				BorderFactory.createEmptyBorder(6, 6, 6, 6)));
		return panel;
	}

	//------------------------------------------------------------------------
	public StatePanel(LRCFSMDialog parent) {
		_parent = parent;
	}

	//========================================================================
	static class LinkListener extends MouseAdapter {
		public void mouseEntered(MouseEvent evt) {
			JLabel source = (JLabel) evt.getSource();
			source.setForeground(Color.RED);
			source.repaint();
		}

		//------------------------------------------------------------------------
		public void mouseExited(MouseEvent evt) {
			JLabel source = (JLabel) evt.getSource();
			source.setForeground(Color.BLACK);
			source.repaint();
		}

		//------------------------------------------------------------------------
		public void mouseClicked(MouseEvent evt) {
			JLabel source = (JLabel) evt.getSource();
			// Going through the dialog's setState, not just this panel, also updates the spinner
			// and history.
			owner._parent.setState(owner._state.getStateFor(source.getName()));
		}

		final StatePanel owner;

		LinkListener(StatePanel panel) {
			owner = panel;
		}
	}

}
