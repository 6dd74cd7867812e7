/*
 * Drives the editor through its action keys on the frame that EditorFixture shows before each
 * test, then checks the grammar, table, start menu and caption that result. A call that opens a
 * modal dialog blocks until that dialog closes, so answer queues the replies before fire. The
 * replies are then given in turn, and _answered keeps each dialog, or its option pane, in the
 * order met across the whole test. The assertions read _answered by that index. Grammars to open
 * are first written to the temporary folder with saveXML, apart from the frame.
 */
package cfg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cfg.UI.AboutBox;
import cfg.data.CFGData;

import java.awt.Rectangle;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JComboBox;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The editor's jobs, through the menu and toolbar actions of a shown frame.
 */
public class EditorTest extends EditorFixture {

   /**
    * The start menu is the first JComboBox found in the content pane, so no other combo box may
    * come before it in the component tree.
    */
   private JComboBox startMenu() {
      return (JComboBox)find(_cfg.getContentPane(), JComboBox.class, null);
   }

   /**
    * Writes E -> T, T -> id, F -> x with the given start and the title Terms, so that opening the
    * file is the only way this data reaches the frame.
    */
   private File savedGrammar( String name, String start ) throws Exception {
      CFGData data = new CFGData();
      addRules(data, "E -> T", "T -> id", "F -> x");
      data.setStart(start);
      data.setTitle("Terms");
      File file = file(name);
      data.saveXML(file);
      return file;
   }

   @Test
   public void startShowsTheEditorAndReusesItsBounds() {
      JMenuBar bar = _cfg.getJMenuBar();
      String menus = "";
      for ( int i = 0; i < bar.getMenuCount(); i++ )
         menus += bar.getMenu(i).getText() + " ";
      // Each menu's text is followed by one space, hence the trailing space.
      assertEquals("File Rules View Help ", menus);
      addRules(_cfg.getData(), "E -> id");
      JTable table = _cfg.getTable();
      // Columns 0 to 2 hold the row number, the left side and the arrow; the caption is the file
      // name Untitled, then the still empty title.
      assertEquals("0 E => ", "" + table.getValueAt(0, 0) + " " + table.getValueAt(0, 1) + " "
                   + table.getValueAt(0, 2) + " ");
      assertEquals("Untitled: ", _cfg.getTitle());

      // A shown frame takes its place asynchronously, so a hidden one is closed.
      CFG cfg = new CFG();
      cfg.setBounds(30, 40, 500, 300);
      cfg.dispose();
      // A new frame must take the bounds that the disposed one had.
      assertEquals(new Rectangle(30, 40, 500, 300), new CFG().getBounds());
   }

   @Test
   public void newOffersToSaveAModifiedGrammar() {
      CFGData data = _cfg.getData();
      addRules(data, "E -> id");
      // Cancel makes offerSave return false, so the very same data object must stay.
      answer("Cancel");
      fire("new");
      assertSame(data, _cfg.getData());

      // No makes offerSave return true without saving, and an empty grammar replaces the old one.
      answer("No");
      fire("new");
      assertNotSame(data, _cfg.getData());
      assertEquals(0, _cfg.getTable().getRowCount());

      // Yes saves first; a grammar with no file yet asks for one.
      addRules(_cfg.getData(), "E -> id");
      // Two replies, for two modal dialogs in turn: the confirm dialog, then the save chooser that
      // saveAs opens.
      answer("Yes", file("kept.xml"));
      fire("new");
      assertTrue(file("kept.xml").exists());
      assertEquals(0, _cfg.getTable().getRowCount());
   }

   @Test
   public void openShowsTheGrammarWithItsOwnStart() throws Exception {
      File file = savedGrammar("terms.xml", "T");
      answer(file);
      fire("open");
      CFGData data = _cfg.getData();
      assertEquals(file, data.getFile());
      assertEquals(3, _cfg.getTable().getRowCount());
      // The saved start T must be kept, not replaced by the first symbol E, and the start menu
      // must show it.
      assertEquals("T", data.getStart());
      assertEquals("T", startMenu().getSelectedItem());
      assertFalse(data.isModified());
      assertEquals("terms.xml: Terms", _cfg.getTitle());
   }

   @Test
   public void filesThatCannotBeReadOrWrittenGiveAMessage() throws Exception {
      File bad = file("bad.xml");
      Files.write(bad.toPath(), "not a grammar".getBytes());
      CFGData data = _cfg.getData();
      // The chooser takes bad.xml, then OK closes the error; _answered holds the chooser at 0 and
      // the error pane at 1.
      answer(bad, "OK");
      fire("open");
      assertSame(data, _cfg.getData());
      assertEquals(JOptionPane.ERROR_MESSAGE, ((JOptionPane)_answered.get(1)).getMessageType());

      // A folder can't be written as a file.
      addRules(data, "E -> id");
      // _answered still holds the first two entries, so this chooser is entry 2 and the second
      // error pane is entry 3.
      answer(_folder.getRoot(), "OK");
      fire("saveAS");
      assertEquals(JOptionPane.ERROR_MESSAGE, ((JOptionPane)_answered.get(3)).getMessageType());
      // A failed saveTo leaves the grammar without a file and still modified.
      assertEquals(null, data.getFile());
      assertTrue(data.isModified());
   }

   @Test
   public void saveAsNamesTheFileThatSaveThenUses() throws Exception {
      CFGData data = _cfg.getData();
      addRules(data, "E -> id");
      answer(file("g.xml"));
      fire("saveAS");
      assertEquals(file("g.xml"), data.getFile());
      assertFalse(data.isModified());
      // The title is still empty, so the caption ends after the colon.
      assertEquals("g.xml: ", _cfg.getTitle());

      data.setTitle("Second");
      // The file is known now, so save goes straight to saveTo and opens no dialog; _answered
      // still holds only the first chooser.
      fire("save");
      assertEquals(1, _answered.size());
      assertEquals("Second", new CFGData(file("g.xml")).getTitle());
   }

   @Test
   public void exportWritesTheHTMLPage() throws Exception {
      addRules(_cfg.getData(), "E -> ( E )", "E -> id", "E -> E < E");
      _cfg.getData().setTitle("A & B");
      answer(file("g.html"));
      fire("export");
      String html = new String(Files.readAllBytes(file("g.html").toPath()));
      // Each symbol of a right side is followed by a space, hence "( E ) " in the rule row.
      assertTrue(html.contains("<td>E</td><td>--&gt;</td><td>( E ) </td>"));
      assertTrue(html.contains("<h2>LL(1) Table</h2>"));
      // Titles and symbols are written as text, not as markup.
      assertTrue(html.contains("<h1>A &amp; B</h1>"));
      assertTrue(html.contains("<td>E &lt; E </td>"));
      // The < terminal is escaped in a header cell too.
      assertTrue(html.contains("<th>&lt;</th>"));
   }

   @Test
   public void exitDisposesTheWindow() {
      // The grammar is unmodified, so offerSave asks nothing and no reply is queued.
      fire("exit");
      assertFalse(_cfg.isDisplayable());
   }

   @Test
   public void newRuleIsAddedReadyToEdit() {
      addRules(_cfg.getData(), "E -> id");
      fire("newRule");
      JTable table = _cfg.getTable();
      assertEquals(2, table.getRowCount());
      // The new rule goes last, at index 1, with an empty left side and no right-side symbols; its
      // Left cell, column 1, is opened for editing.
      assertEquals("", _cfg.getData().getRule(1).getLeft());
      assertEquals(0, _cfg.getData().getRule(1).getRight().size());
      assertEquals(1, table.getEditingRow());
      assertEquals(1, table.getEditingColumn());
   }

   @Test
   public void deleteRuleRemovesOnlyTheSelectedRule() {
      addRules(_cfg.getData(), "E -> id", "E -> x");
      // No row is selected, so selectedRule returns -1 and nothing is removed.
      fire("deleteRule");
      assertEquals(2, _cfg.getTable().getRowCount());
      // An edit still open in another row is kept in its own rule.
      JTable table = _cfg.getTable();
      table.setRowSelectionInterval(0, 0);
      table.editCellAt(1, 3);
      ((JTextField)table.getEditorComponent()).setText("y");
      // The edit in row 1 ends first and turns E -> x into E -> y; row 0 then goes, so E -> y is
      // left as rule 0.
      fire("deleteRule");
      assertEquals(1, table.getRowCount());
      assertEquals("[y]", _cfg.getData().getRule(0).getRight().toString());
   }

   @Test
   public void moveKeepsTheRuleSelectedAndStopsAtTheEnds() {
      CFGData data = _cfg.getData();
      addRules(data, "A -> a", "B -> b", "C -> c");
      JTable table = _cfg.getTable();
      table.setRowSelectionInterval(0, 0);
      // Row 0 can't move up, so this does nothing; moveDown then gives B A C with A selected in
      // row 1.
      fire("moveUp");
      fire("moveDown");
      assertEquals("B A C", data.getRule(0).getLeft() + " " + data.getRule(1).getLeft() + " "
                   + data.getRule(2).getLeft());
      assertEquals(1, table.getSelectedRow());
      fire("moveDown");
      // The first moveDown gives B C A; the second would reach row 3 of 3 and is ignored.
      fire("moveDown");
      assertEquals("A", data.getRule(2).getLeft());
      assertEquals(2, table.getSelectedRow());
   }

   @Test
   public void editingARuleSetsItsSidesAndColours() throws Exception {
      addRules(_cfg.getData(), "E -> id");
      JTable table = _cfg.getTable();
      // The left side stays E, so "two words" is not taken as a left side.
      table.setValueAt("two words", 0, 1);
      assertEquals("E", _cfg.getData().getRule(0).getLeft());
      table.setValueAt(" ( E )  lambda", 0, 3);
      // Runs of spaces are dropped between symbols.
      assertEquals("[(, E, ), lambda]", _cfg.getData().getRule(0).getRight().toString());
      // Here (, ) and id, which head no rule, are blue, lambda is red, and E, which heads a rule,
      // is plain.
      assertEquals("<html><font color=blue>(</font> E <font color=blue>)</font> "
                   + "<font color=red>lambda</font> </html>", table.getValueAt(0, 3));

      // Typing completes a known symbol and selects the completion; the caret follows typing
      // only on the event thread.
      JTextField field = (JTextField)table.getColumn("Right").getCellEditor()
         .getTableCellEditorComponent(table, null, true, 0, 3);
      field.setText("");
      SwingUtilities.invokeAndWait(() -> field.replaceSelection("l"));
      // Of the known symbols, only lambda begins with l; the completion ambda is left selected, so
      // the next key typed replaces it.
      assertEquals("lambda", field.getText());
      assertEquals("ambda", field.getSelectedText());

      // A symbol is shown as text, not read as markup.
      table.setValueAt("E < id", 0, 3);
      assertEquals("<html>E <font color=blue>&lt;</font> <font color=blue>id</font> </html>",
                   table.getValueAt(0, 3));
   }

   @Test
   public void chosenStartStaysThroughEditsAndTitleSetsTheCaption() {
      CFGData data = _cfg.getData();
      addRules(data, "E -> T", "T -> id", "F -> x");
      // E, F and T; the added start S' is not offered.
      assertEquals(3, startMenu().getItemCount());
      startMenu().setSelectedItem("T");
      addRules(data, "G -> y");
      assertEquals("T", data.getStart());
      // Adding G -> y keeps the chosen start T.
      assertEquals("T", startMenu().getSelectedItem());
      // Once the start is gone, the first symbol is chosen.
      data.removeRule(1);
      assertEquals("E", data.getStart());
      assertEquals("E", startMenu().getSelectedItem());

      // The title field is the first JTextField in the content pane, and postActionEvent acts like
      // Enter.
      JTextField title = (JTextField)find(_cfg.getContentPane(), JTextField.class, null);
      title.setText("My grammar");
      title.postActionEvent();
      assertEquals("Untitled: My grammar", _cfg.getTitle());
   }

   @Test
   public void aboutBoxOpensOverTheMainWindow() {
      // The cast passes one null reply rather than a null array; a null reply disposes the dialog.
      answer((Object)null);
      fire("showAbout");
      // The About box has no option pane, so the dialog itself was recorded.
      AboutBox box = (AboutBox)_answered.get(0);
      Rectangle frame = _cfg.getBounds();
      Rectangle about = box.getBounds();
      // setLocationRelativeTo centres the box on the frame, here to within one pixel.
      assertEquals(frame.getCenterX(), about.getCenterX(), 1);
      assertEquals(frame.getCenterY(), about.getCenterY(), 1);
   }
}
