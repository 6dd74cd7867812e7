/*
 * Builds the main menu bar of four menus (File, Rules, View, Help) from actions looked up by key
 * in the ActionManager. Toolbar uses the same keys, apart from export, exit and showAbout. Each
 * JMenu.add(Action) call creates an item that takes its text, icon and enabled state from that
 * action.
 */
package cfg.UI;

import cfg.actions.ActionManager;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

public class MainMenu extends JMenuBar {
	public MainMenu(final ActionManager actionManager) {
		JMenu menu;

		//--- File Menu ----------------------------------------------------------
		menu = new JMenu("File");
		// Key strings must match those registered in the ActionManager, including the mixed case
		// of "saveAS".
		menu.add(actionManager.getAction("new"));
		menu.add(actionManager.getAction("open"));
		menu.addSeparator();
		menu.add(actionManager.getAction("save"));
		menu.add(actionManager.getAction("saveAS"));
		menu.addSeparator();
		menu.add(actionManager.getAction("export"));
		menu.addSeparator();
		menu.add(actionManager.getAction("exit"));
		add(menu);

		//--- Rules Menu ---------------------------------------------------------
		menu = new JMenu("Rules");
		menu.add(actionManager.getAction("newRule"));
		menu.add(actionManager.getAction("deleteRule"));
		menu.addSeparator();
		menu.add(actionManager.getAction("moveUp"));
		menu.add(actionManager.getAction("moveDown"));
		add(menu);

		//--- View Menu ----------------------------------------------------------
		menu = new JMenu("View");
		// These three keys open views of the grammar; showLRCFSM is the entry for the LR state
		// machine dialog.
		menu.add(actionManager.getAction("firstFollowSet"));
		menu.add(actionManager.getAction("showLLTable"));
		menu.add(actionManager.getAction("showLRCFSM"));
		add(menu);

		//--- Help Menu ----------------------------------------------------------
		menu = new JMenu("Help");
		menu.add(actionManager.getAction("showAbout"));
		add(menu);
	}
}
