/*
 * Opens each dialog of the View menu through its action on the shown editor, and reads the
 * dialog's fields directly, as the test shares the cfg.UI package. The First/Follow and LL tables
 * must follow rule edits made on the data while they are open. The LR dialog is checked for its
 * transition links, its history, the colour of a conflict state, the switch to LR(1) and its test
 * of an input string.
 */
package cfg.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import cfg.EditorFixture;
import cfg.data.Rule;
import cfg.data.State;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.util.Iterator;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.junit.Test;

/**
 * The View menu's dialogs, opened by their actions on a shown frame.
 */
public class ViewDialogsTest extends EditorFixture {

   /**
    * Each cell is followed by "|", so three columns give "E|( id |$ ) + |".
    */
   private static String row( JTable table, int row ) {
      String text = "";
      // Row -1 gives the column names.
      for ( int col = 0; col < table.getColumnCount(); col++ )
         text += (row < 0 ? table.getColumnName(col) : table.getValueAt(row, col)) + "|";
      return text;
   }

   /**
    * Builds a grammar in which E' can vanish, then opens the LR dialog and returns the first one
    * shown.
    */
   private LRCFSMDialog lrDialog() {
      addRules(_cfg.getData(), "E -> T E'", "E' -> + T E'", "E' -> lambda", "T -> id",
               "T -> ( E )");
      fire("showLRCFSM");
      return (LRCFSMDialog)shown(LRCFSMDialog.class);
   }

   @Test
   public void firstFollowSetsFollowRuleEdits() {
      addRules(_cfg.getData(), "E -> E + T", "E -> T", "T -> id", "T -> ( E )");
      fire("firstFollowSet");
      JTable table = ((FirstFollowSetDialog)shown(FirstFollowSetDialog.class))._table;
      // The columns are the symbol, its FIRST set and its FOLLOW set.
      assertEquals("E|( id |$ ) + |", row(table, 0));
      _cfg.getData().addRule(new Rule("T", "num"));
      // Adding T -> num adds num to FIRST(E) without reopening the dialog.
      assertEquals("E|( id num |$ ) + |", row(table, 0));
   }

   @Test
   public void llTableFollowsRuleEdits() {
      addRules(_cfg.getData(), "E -> E + T", "E -> T", "T -> id", "T -> ( E )");
      fire("showLLTable");
      JTable table = ((LLTableDialog)shown(LLTableDialog.class))._llTable;
      assertEquals("Non Terminal|$|(|)|+|id|", row(table, -1));
      // Rules 0 and 1 are both predicted on ( and on id.
      assertEquals("E||0, 1|||0, 1|", row(table, 0));
      // Without E -> E + T the + column goes too.
      _cfg.getData().removeRule(0);
      assertEquals("E||0||0|", row(table, 0));
      // The rules have moved down one: T -> id is now 1 and T -> ( E ) is 2.
      assertEquals("T||2||1|", row(table, 2));
   }

   @Test
   public void lrStateMachineShowsStatesTransitionsAndConflicts() {
      LRCFSMDialog dialog = lrDialog();
      assertEquals("12", dialog._totalLabel.getText());
      State state = (State)dialog._stateList.get(0);
      JLabel link = (JLabel)find(dialog._statePanel, JLabel.class, "id");
      // Clicking the id label moves the panel to the state reached on id, and its name becomes the
      // first entry of the history.
      link.dispatchEvent(new MouseEvent(link, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
      assertSame(state.getStateFor("id"), dialog._statePanel.getState());
      assertEquals("" + state.getStateFor("id").getName(), dialog._history.getItemAt(0));

      // After T, LR(0) can both shift + and reduce E' -> lambda; LR(1) looks ahead.
      dialog.setState(state.getStateFor("T"));
      // The panel's pink background marks a state with a conflict.
      assertEquals(new Color(255, 220, 220), dialog._statePanel.getBackground());
      dialog._lrModeCombo.setSelectedIndex(LRCFSMDialog.LR_ONE);
      // LR(1) mode swaps in the very list that the data builds, in which no state has a conflict.
      assertSame(_cfg.getData().getLROneStateList(), dialog._stateList);
      for ( Iterator items = dialog._stateList.iterator(); items.hasNext(); )
         assertFalse(((State)items.next()).hasConflict());
   }

   @Test
   public void testStringReportsWhetherTheInputParsed() {
      LRCFSMDialog dialog = lrDialog();
      dialog._lrModeCombo.setSelectedIndex(LRCFSMDialog.LR_ONE);
      dialog._stringParse.setText("( id + id ) + id");
      // Each click opens a modal message, so a reply is queued before each one; the two panes land
      // at 0 and 1 in turn.
      answer("OK");
      dialog._testString.doClick();
      dialog._stringParse.setText("id id");
      answer("OK");
      dialog._testString.doClick();
      assertEquals("The input string parsed correctly.", message(0));
      assertEquals("The input string DID NOT parse correctly", message(1));
   }

   private Object message( int index ) {
      // The text of the option pane answered at that place in the order.
      return ((JOptionPane)_answered.get(index)).getMessage();
   }
}
