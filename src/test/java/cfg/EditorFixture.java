package cfg;

import cfg.data.CFGData;
import cfg.data.Rule;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.Timer;

import org.junit.After;
import org.junit.Before;
import org.junit.rules.TemporaryFolder;

/**
 * A shown editor frame for each test, and a hand for the modal dialogs that its actions open.
 */
public abstract class EditorFixture {
   /**
    * The full name is needed because cfg.data.Rule is imported in the test classes.
    */
   @org.junit.Rule
   public TemporaryFolder _folder = new TemporaryFolder();

   protected CFG _cfg;
   /**
    * The dialogs answered, in the order they were answered.
    */
   protected List _answered = new ArrayList();
   private Timer _timer;

   @Before
   public void showEditor() {
      _cfg = new CFG();
      _cfg.setBounds(100, 100, 600, 400);
      _cfg.setVisible(true);
   }

   @After
   public void closeWindows() {
      // Stopping the timer keeps replies that were never used from answering another test's
      // dialogs.
      if ( _timer != null )  _timer.stop();
      for ( Window window : Window.getWindows() )
         window.dispose();
   }

   protected void fire( String key ) {
      // The actions never read the event, so null is passed.
      _cfg.getActions().fireAction(key, null);
   }

   /** Adds rules given as "left -> right". */
   public static void addRules( CFGData data, String... rules ) {
      for ( String rule : rules ) {
         // A rule without "->" throws here at sides[1]; "lambda" is passed through as plain text.
         String[] sides = rule.split("->");
         data.addRule(new Rule(sides[0].trim(), sides[1].trim()));
      }
   }

   /**
    * Answers the modal dialogs that the next call opens, in turn: a File is chosen in the file
    * chooser, a String presses the button of that text, null closes the dialog. Each dialog
    * answered is added to _answered, or its option pane where it has one.
    */
   protected void answer( final Object... replies ) {
      // This is an array so the listener can advance a counter that must be effectively final.
      final int[] next = { 0 };
      // The timer fires on the event thread, and the modal dialog's own event loop keeps it
      // running while fire waits.
      _timer = new Timer(50, null);
      _timer.addActionListener(e -> {
         for ( Window window : Window.getWindows() ) {
            // Non-modal windows such as the View dialogs are skipped and never answered.
            if ( !(window instanceof JDialog) || !window.isShowing() || !((JDialog)window).isModal() )
               continue;
            Object reply = replies[next[0]++];
            Component pane = find(window, JOptionPane.class, null);
            _answered.add(pane != null ? pane : window);
            // The timer stops after the last reply, so later dialogs are left alone.
            if ( next[0] == replies.length )  _timer.stop();
            if ( reply instanceof File ) {
               JFileChooser chooser = (JFileChooser)find(window, JFileChooser.class, null);
               chooser.setSelectedFile((File)reply);
               chooser.approveSelection();
            } else if ( reply != null ) {
               ((AbstractButton)find(window, AbstractButton.class, (String)reply)).doClick();
            } else {
               window.dispose();
            }
            // Only one dialog is answered on each tick; a dialog opened by a reply is handled on a
            // later tick.
            return;
         }
      });
      _timer.start();
   }

   /**
    * The first component of the type inside container, with the text if one is given: a button's
    * text, or another component's name.
    */
   protected static Component find( Container container, Class type, String text ) {
      for ( Component child : container.getComponents() ) {
         // The search is depth-first and returns the first match.
         if ( type.isInstance(child) && (text == null || text.equals(
                 child instanceof AbstractButton ? ((AbstractButton)child).getText() : child.getName())) )
            return child;
         if ( child instanceof Container ) {
            Component found = find((Container)child, type, text);
            if ( found != null )  return found;
         }
      }
      return null;
   }

   /** The first shown window of the type. */
   protected static Window shown( Class type ) {
      // The first match in Window.getWindows order.
      for ( Window window : Window.getWindows() )
         if ( type.isInstance(window) && window.isShowing() )  return window;
      return null;
   }

   protected File file( String name ) {
      return new File(_folder.getRoot(), name);
   }
}
