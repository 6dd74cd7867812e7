/*
 * Builds the main toolbar from the same action keys as the menu bar, leaving out export, exit and
 * showAbout. Small separators divide related pairs and large ones divide the groups: file actions,
 * rule editing and grammar views.
 */
package cfg.UI;

import cfg.actions.ActionManager;

import java.awt.Dimension;

import javax.swing.JToolBar;

public class Toolbar extends JToolBar {
	public Toolbar(final ActionManager actionManager) {
		Dimension small = new Dimension(5, 1);
		Dimension large = new Dimension(15, 1);

		add(actionManager.getAction("new"));
		add(actionManager.getAction("open"));
		addSeparator(small);
		add(actionManager.getAction("save"));
		add(actionManager.getAction("saveAS"));
		addSeparator(large);
		add(actionManager.getAction("newRule"));
		add(actionManager.getAction("deleteRule"));
		addSeparator(small);
		add(actionManager.getAction("moveUp"));
		add(actionManager.getAction("moveDown"));
		addSeparator(large);
		add(actionManager.getAction("firstFollowSet"));
		add(actionManager.getAction("showLLTable"));
		add(actionManager.getAction("showLRCFSM"));
	}
}
