package cfg;

import cfg.UI.AutoCompleteTextField;
import cfg.UI.LabelRenderer;
import cfg.UI.MainMenu;
import cfg.UI.RightEditor;
import cfg.UI.Toolbar;
import cfg.actions.ActionManager;
import cfg.data.CFGData;
import cfg.data.CFGDataEvent;
import cfg.data.CFGDataListener;
import cfg.data.sources.RuleDataSource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.table.TableColumn;

/**
 * The implementation for a context-free grammar editor.  Contains the Swing
 * JFrame as well as underlying data structure to contain the grammar.
 *
 */
public class CFG
   extends JFrame
   implements CFGDataListener,
              PropertyChangeListener,
              CFGListener {

   private static final String X = "x";
   private static final String Y = "y";
   private static final String WIDTH = "width";
   private static final String HEIGHT = "height";
   private static final String LEFT_WIDTH = "leftWidth";
   private static final String RIGHT_WIDTH = "rightWidth";

   private CFGData _data;
   private ActionManager _actions;
   private JTable _ruleTable;
   private RuleDataSource _ruleDataSource;
   private MainMenu _menuBar;
   private Toolbar _toolbar;
   private JComboBox _startSymbol;
   private JTextField _title;
   private boolean _fillingMenu;
   private ArrayList _listeners;

   /**
    * Create and instantiate the components, referenced by instance variables.
    */
   protected void createComponents() {
      createTables();
      _menuBar = new MainMenu(_actions);
      _toolbar = new Toolbar(_actions);

      _startSymbol = new JComboBox();
      _startSymbol.addActionListener(new StartChanged());

      _title = new JTextField(20);
      _title.addFocusListener(new TitleChanged(this));
      _title.addActionListener(new TitleChanged(this));
   }

   /**
    * Create and initialize the tables in the GUI.
    */
   protected void createTables() {
      _ruleDataSource = new RuleDataSource(this);

      _ruleTable = new JTable(_ruleDataSource);
      _ruleTable.setDefaultRenderer(String.class, new LabelRenderer());
      _ruleTable.getTableHeader().setReorderingAllowed(false);
      _ruleTable.setRowHeight(20);

      // The number and "=" columns have fixed widths and blank headers; only Left and Right can
      // resize or be edited with custom editors.
      TableColumn column = _ruleTable.getColumn("Number");
      column.setMaxWidth(20);
      column.setMinWidth(20);
      column.setCellRenderer(new LabelRenderer(SwingConstants.RIGHT));
      column.setHeaderValue(" ");
      column.setResizable(false);

      column = _ruleTable.getColumn("Left");
      column.setCellRenderer(new LabelRenderer(SwingConstants.RIGHT));
      JTextField textField = new AutoCompleteTextField(this);
      textField.setHorizontalAlignment(SwingConstants.RIGHT);
      textField.setBorder(BorderFactory.createLineBorder(Color.BLACK));
      column.setCellEditor(new DefaultCellEditor(textField));
      column.setWidth(75);
      column.setPreferredWidth(75);

      column = _ruleTable.getColumn("Equals");
      column.setMaxWidth(25);
      column.setMinWidth(25);
      column.setResizable(false);
      column.setHeaderValue(" ");
      column.setCellRenderer(new LabelRenderer(SwingConstants.CENTER));

      column = _ruleTable.getColumn("Right");
      column.setCellEditor(new RightEditor(this));
      column.setWidth(250);
      column.setPreferredWidth(250);
   }

   /**
    * Initialize the GUI.
    */
   protected void initGUI() {
      Container content = getContentPane();
      setJMenuBar(_menuBar);
      content.setLayout(new BorderLayout());
      content.add(_toolbar, BorderLayout.NORTH);
      content.add(new JScrollPane(_ruleTable), BorderLayout.CENTER);
      JPanel p = new JPanel();
      p.add(new JLabel("Start Symbol:"));
      p.add(_startSymbol);
      p.add(new JLabel("Title:"));
      p.add(_title);
      content.add(p, BorderLayout.SOUTH);
   }

   /**
    * Overriden to save user preferences.
    */
   public void dispose() {
      // Bounds are saved before super.dispose so they are read while the frame still exists.
      Preferences prefs = getPrefs();
      Rectangle rect = getBounds();
      prefs.putInt(X, rect.x);
      prefs.putInt(Y, rect.y);
      prefs.putInt(WIDTH, rect.width);
      prefs.putInt(HEIGHT, rect.height);
      super.dispose();
   }

   /**
    * Retrieve the rule table.
    *
    * @return the table which contains the grammar rules.
    *
    */
   public JTable getTable() {
      return _ruleTable;
   }

   /**
    * Retrieve the application's preferences.
    *
    * @return preferneces for this application
    */
   public Preferences getPrefs() {
      return Preferences.userNodeForPackage(getClass());
   }

   /**
    * Retrieve the actions manager for this CFG.
    *
    * @return the actions manager
    */
   public ActionManager getActions() {
      return _actions;
   }

   /**
    * Retrieve the current data model.
    *
    * @return the data model
    */
   public CFGData getData() {
      return _data;
   }

   /**
    * Sets a new data model.
    *
    * @param data new data model
    */
   public void setData( CFGData data ) {
      CFGData oldData = _data;
      _data = data;
      fireDataChanged(data, oldData);
   }

   /**
    * Constructs the menu to allow the user to select a start symbol 
    * for the grammar.
    */
   protected void buildStartSymbolMenu() {
      // Clearing first keeps the menu from growing on every rule event. StartChanged ignores the
      // selections made while the menu is emptied and refilled, so the stored start is still in
      // the data when it is read back below; with no data model the menu stays empty and muted.
      _fillingMenu = true;
      _startSymbol.removeAllItems();
      if ( _data == null )  return;
      // The TreeSet sorts the non-terminals so the menu is alphabetical; the added start S' is
      // never offered as a start symbol.
      Iterator iter = new TreeSet(_data.getNonTerminals()).iterator();
      String symbol;
      while ( iter.hasNext() ) {
         symbol = (String)iter.next();
         if ( !symbol.equals(CFGData.NEW_START) )
            _startSymbol.addItem(symbol);
      }
      _fillingMenu = false;

      // The stored start is kept only while it is still a non-terminal; otherwise the first sorted
      // symbol is chosen, and an empty menu selects nothing. Either selection reaches StartChanged,
      // and the kept start writes back no change.
      if ( _data.getStart() != null && 
           _data.getNonTerminals().contains(_data.getStart()) )
         _startSymbol.setSelectedItem(_data.getStart());
      else if ( _startSymbol.getItemCount() > 0 )  
         _startSymbol.setSelectedIndex(0);
   }

   /**
    * Listens for changes to the grammar data, so as to update 
    * the user interface.
    */
   public void ruleAdded( CFGDataEvent event ) {
      buildStartSymbolMenu();
   }

   /**
    * Listens for changes to the grammar data, so as to update the user 
    * interface.
    */
   public void ruleChanged( CFGDataEvent event ) {
      buildStartSymbolMenu();
   }

   /**
    * Listens for changes to the grammar data, so as to update the user
    * interface.
    */
   public void ruleRemoved( CFGDataEvent event ) {
      buildStartSymbolMenu();
   }

   /**
    * Main entry point for the application.  Simply constructs a new CFG.
    *
    * @param args command-line arguments
    */
   public static void main( String[] args ) {
      new CFG().show();
   }

   /**
    * Listens for changes to the grammar data, so as to update the user
    * interface.
    */
   public void propertyChange( PropertyChangeEvent evt ) {
      // Only the "title" property changes the window caption, which is always "fileName: title".
      if ( evt.getPropertyName().equals("title") )
         this.setTitle( _data.getFileName() + ": " + _data.getTitle() );
   }

   /**
    * Listens for a new data model being set, so as to update the user
    * interface.
    */
   public void dataChanged( CFGData newData, CFGData oldData ) {
      // Detaching from the old model stops it from still driving this window after a swap; _data
      // already holds the new model, set by setData before firing.
      if ( oldData != null ) {
         oldData.removeListener(this);
         oldData.removePropertyListener(this);
      }
      if ( _data != null ) {
         _title.setText(_data.getTitle());
         this.setTitle( _data.getFileName() + ": " + _data.getTitle() );
         _data.addListener(this);
         _data.addPropertyListener(this);
      }
      buildStartSymbolMenu();
   }

   public void addListener( CFGListener listener ) {
      _listeners.add(listener);
    }

   public void removeListener( CFGListener listener ) {
      _listeners.remove(listener);
    }

   public void fireDataChanged( CFGData newData, CFGData oldData ) {
      // Iterating over a copy lets a listener add or remove listeners during the callback without
      // a ConcurrentModificationException.
      Iterator iter = (new ArrayList(_listeners)).iterator();
      while (iter.hasNext()) {
         ( (CFGListener) iter.next()).dataChanged(newData, oldData);
      }
   }

   /**
    * Listens for changes to the start symbol of the CFG.
    */
   private class StartChanged
         implements ActionListener {
      /**
       * Listens for changes to the start symbol of the CFG.
       */
      public void actionPerformed( ActionEvent actionEvent ) {
         // Also fires when buildStartSymbolMenu empties, refills and selects; only its final
         // selection is written into the data.
         if ( !_fillingMenu )
            _data.setStart((String)_startSymbol.getSelectedItem());
      }
   }

   /**
    * Shared by focus loss and Enter so the title is stored whichever way editing ends.
    */
   private static class TitleChanged
         extends FocusAdapter
         implements ActionListener {

      public void focusLost( FocusEvent e ) {
         cfg._data.setTitle(cfg._title.getText());
      }

      /**
       * Listens for changes to the title of the CFG.
       */
      public void actionPerformed( ActionEvent actionEvent ) {
         cfg._data.setTitle(cfg._title.getText());
      }

      private TitleChanged( CFG cfg ) {
         this.cfg = cfg;
      }

      final CFG cfg;
   }

   private final void initListeners() {
      _listeners = new ArrayList();
   }

   /**
    * Creates a new blank CFG.
    */
   public CFG() {
      initListeners();
      Preferences prefs = getPrefs();
      _actions = new ActionManager(this);
      _data = new CFGData();
      // Components are built before initGUI lays them out; createTables must run first because
      // RuleDataSource and the editors take this frame, and the combo box and title field must
      // exist before any data event reaches buildStartSymbolMenu or dataChanged.
      createComponents();
      initGUI();
      // Registering itself as a CFGListener before the "new" action lets a data model set by that
      // action reach dataChanged, which hooks listeners and fills the start menu.
      addListener(this);
      _actions.fireAction("new", null);
      setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      // Stored bounds win over the defaults of 0, 0, 600 by 400; dispose writes the same four keys
      // so the window reopens where it was closed.
      setBounds(prefs.getInt(X, 0),
                prefs.getInt(Y, 0),
                prefs.getInt(WIDTH, 600),
                prefs.getInt(HEIGHT, 400));
   }
}
