/*
 * Shows a dialog titled First/Follow Sets whose scrolling table is driven by a
 * FirstFollowSetsDataSource built on the parent editor. The constructor restores the dialog's
 * bounds from its own preferences node. On close, dispose saves the bounds back to that node and
 * calls the data source's removeListeners before releasing the window.
 */
package cfg.UI;

import cfg.CFG;
import cfg.data.sources.FirstFollowSetsDataSource;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Rectangle;
import java.util.prefs.Preferences;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.WindowConstants;

public class FirstFollowSetDialog
   extends JDialog {

   private static final String NODE = "FFDialog";
   private static final String X = "x";
   private static final String Y = "y";
   private static final String WIDTH = "width";
   private static final String HEIGHT = "height";

   protected void createComponents() {
      _table = new JTable(new FirstFollowSetsDataSource(_parent));
      _table.setDefaultRenderer(String.class, new LabelRenderer());
   }

   protected void initGUI() {
      Container container = getContentPane();
      container.setLayout(new BorderLayout());
      container.add(new JScrollPane(_table), BorderLayout.CENTER);
   }

   public void dispose() {
      // The FFDialog child node keeps these keys apart from the x/y/width/height keys that
      // LLTableDialog stores under the same package node.
      Preferences prefs = Preferences.userNodeForPackage(getClass()).node(NODE);
      Rectangle bounds = getBounds();
      prefs.putInt(X, bounds.x);
      prefs.putInt(Y, bounds.y);
      prefs.putInt(WIDTH, bounds.width);
      prefs.putInt(HEIGHT, bounds.height);
      ((FirstFollowSetsDataSource) _table.getModel()).removeListeners();
      super.dispose();
   }

   public FirstFollowSetDialog( CFG parent ) {
      super(parent);
      Preferences prefs = Preferences.userNodeForPackage(getClass()).node(NODE);
      // Set before createComponents, which hands _parent to the data source.
      _parent = parent;
      createComponents();
      initGUI();
      setTitle("First/Follow Sets");
      // On first run, with nothing stored, the dialog opens at 200,200 and is 200 wide by 400
      // high.
      setBounds(prefs.getInt(X, 200),
                prefs.getInt(Y, 200),
                prefs.getInt(WIDTH, 200),
                prefs.getInt(HEIGHT, 400));
      setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
   }


    CFG _parent;
    JTable _table;
}
