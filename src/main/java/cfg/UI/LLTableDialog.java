/*
 * Shows a dialog with a gridless scrolling table driven by an LLTableDataSource built on the
 * parent editor. Its bounds are restored from the LLDialog preferences node on construction and
 * written back in dispose, which closing triggers. dispose then calls the data source's
 * removeListeners before the window is released.
 */
package cfg.UI;

import cfg.CFG;
import cfg.data.sources.LLTableDataSource;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Rectangle;
import java.util.prefs.Preferences;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.WindowConstants;

public class LLTableDialog
   extends JDialog {

   private static final String NODE = "LLDialog";
   private static final String X = "x";
   private static final String Y = "y";
   private static final String WIDTH = "width";
   private static final String HEIGHT = "height";

   protected void createComponents() {
      _llTable = new JTable(new LLTableDataSource(_parent));
      _llTable.setShowGrid(false);
      _llTable.setDefaultRenderer(String.class, new LabelRenderer());
   }

   protected void initGUI() {
      Container content = getContentPane();
      content.setLayout(new BorderLayout());
      // BorderLayout.NORTH gives the scroll pane its preferred height rather than stretching it to
      // the dialog's height.
      content.add(new JScrollPane(_llTable), BorderLayout.NORTH);
   }

   public void dispose() {
      Preferences prefs = Preferences.userNodeForPackage(getClass()).node(NODE);
      Rectangle bounds = getBounds();
      prefs.putInt(X, bounds.x);
      prefs.putInt(Y, bounds.y);
      prefs.putInt(WIDTH, bounds.width);
      prefs.putInt(HEIGHT, bounds.height);
      ( (LLTableDataSource) _llTable.getModel()).removeListeners();
      super.dispose();
   }

   public LLTableDialog( CFG parent ) {
      super(parent);
      Preferences prefs = Preferences.userNodeForPackage(getClass()).node(NODE);
      // Must precede createComponents, which builds the table model from _parent.
      _parent = parent;
      createComponents();
      initGUI();
      setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      // Without stored values the dialog opens at 200,200, 600 wide and 200 high.
      setBounds(prefs.getInt(X, 200),
                prefs.getInt(Y, 200),
                prefs.getInt(WIDTH, 600),
                prefs.getInt(HEIGHT, 200));
   }

    CFG _parent;
    JTable _llTable;
}
