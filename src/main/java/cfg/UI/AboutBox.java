/*
 * Shows a modal dialog, owned by the given frame, that holds a single centered label with the
 * editor's credit text and is sized to fit by pack.
 */
package cfg.UI;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;

public class AboutBox
   extends JDialog {

   JTextPane _text;

   protected void initGUI() {
      Container content = getContentPane();
      content.setLayout(new BorderLayout());
      content.add(new JLabel("CFG Editor (C) Alex Sample\n" +
                             "\n" +
                             "This product includes software developed by the\n" +
                             "JDOM Project: http://www.jdom.org\n",
                             SwingConstants.CENTER),
                  BorderLayout.CENTER);
      // pack runs after the label is added so the dialog takes the label's preferred size.
      pack();
   }

   public AboutBox( Frame parent ) {
      super(parent);
      setModal(true);
      initGUI();
   }

}
