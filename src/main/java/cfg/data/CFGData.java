package cfg.data;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.DOMBuilder;
import org.jdom.output.XMLOutputter;

/** CFGData keeps the Context Free Grammar in a nice little class with
 *  nice little supporting classes.
 * <br>
 * You throw some rules at it, some title and start elements and it returns
 *  the following:<br>
 * <ul>
 * <li> the rectified grammar with the startup element S' added as the start</li>
 * <li> a list of all the grammar rules</li>
 * <li> the list of all Non Terminals (left side rules) </li>
 * <li> the list of all Terminal Elements (right side rules not in left side)</li>
 * <li> the first sets of the left side rules </li>
 * <li> the follow sets of the left side rules </li>
 * <li> the LL(1) Table of the grammar </li>
 * </ul>
 *
 */
public class CFGData implements PropertyChangeListener {

    // ************************************************************
    // static constants for the grammar
    // (holds the static constants for the grammar)
    // ************************************************************

    public static final String TITLE_PROP = "title";

    public static final String START_PROP = "start";

    public static final String LAMBDA = "lambda";

    public static final String EOF = "$";

    public static final String NEW_START = "S'";

    // ************************************************************
    // protected cfg data state variables
    // (holds all the cfg data as well as its file and modified flag)
    // ************************************************************

    /**
     * All the keywords for the rules, used in saving as xml
     */
    protected final static String GRAMMAR = "GRAMMAR";

    protected final static String TITLE = "TITLE";

    protected final static String START = "START";

    protected final static String PRODUCTION = "PRODUCTION";

    /**
     * TreeSet of all the Non Terminals (or Left Side Rules).
     */
    protected TreeSet _nonTerminals;

    /**
     * TreeSet of all the Terminal elements, built from the List of all
     *  elements and the set of non terminals.
     */
    protected TreeSet _terminals;

    /**
     * Sorted List of all the elements in the grammar, used to compute the
     *  terminals and for the binary search in findElementStartingWith().
     */
    protected List _allElements;  // to find if something is a terminal

    /**
     * List of the all the Rules
     */
    protected ArrayList _rules;

    /**
     * File that this was loaded from or saved to ... used so Save knows where
     *  to save to.
     */
    protected File _file;

    /**
     * The Grammar Title
     */
    protected String _title;

    /**
     * The Grammar start rule
     */
    protected String _start;

    /** Flag used to keep track of whether the data has been modified since the
     *  last load or save.
     */
    protected boolean _modified;

    // some other structures derived from the rules

    /** The first sets structure that is kept coherent with the data
     */
    protected FirstSets _firstSets;

    /** The follow sets structure that is kept coherent with the data
     */
    protected FollowSets _followSets;

    /** The LL Table structure that is kept coherent with the data
     */
    protected LLTable _llTable;

    /**
     * The List of states for an LR(0) table.
     */
    protected List _stateList;

    /**
     * The List of states for an LR(1) table.
     */
    protected List _lrOneStateList;

    // **********************************************************************
    // public informative class methods
    // (The others are protected and can only be invoked by derivitve classes)
    // **********************************************************************

    /** Question to ask whether the data has been modified since the last load
     *  or save.
     * @return true if the data has been modified, false otherwise
     */
    public boolean isModified() {
        return _modified;
    }

    /**
     * Allows derived classes that change the data to set the modified flag.<br>
     *   This is set via a protected method so that the user of the class can
     *    not change the state of the flag.<br>
     *   This object just looks at the fact that some type of
     *    modification was performed on the data and so it needs to be saved.
     * @param flag - the value to set the class's modified state to.
     */
    protected void setModified(boolean flag) {
        _modified = flag;
    }

    /** Returns the object's full path name if it has been saved to
     *  a file, else it returns null.
     */
    public String getPath() {
        if (_file == null)
            return null;
        else
            return _file.getAbsolutePath();
    }

    /** Returns the object's file name if it has been saved to
     *  a file, else it returns the string "Untitled".
     */
    public String getFileName() {
        if (_file == null)
            return "Untitled";
        else
            return _file.getName();
    }

    /**
     * The File this CFG data structure was last saved to, or loaded from.<br>
     * if it was created and never saved then null is returned
     * @return The File that was last saved to or loaded from.
     */
    public File getFile() {
        return _file;
    }

    /** Returns the Non Terminals (the left side rule elements) as a
     * sorted TreeSet of Strings.
     * @return  The set of grammar left side rule elements.
     */
    public TreeSet getNonTerminals() {
        return _nonTerminals;
    }

    /**
     * Returns the Terminals for the Grammar.  Terminals are the right side
     *  rule elements not in the Non Terminals set.
     * @return The set of grammar right side rule elements not in the left
     *  side rule elements set.
     */
    public TreeSet getTerminals() {
        return _terminals;
    }

    /**
     * Returns the FirstSets associated with the Grammar
     * @see FirstSets
     * @return The FirstSets object.
     */
    public FirstSets getFirstSets() {
        return _firstSets;
    }

    /**
     * Returns the FollowSets associated with the Grammar
     * @see FollowSets
     * @return The FollowSets object.
     */
    public FollowSets getFollowSets() {
        return _followSets;
    }

    /**
     * Returns the PREDICT(rule) set for the given rule.
     * @param rule  The rule to compute the PREDICT set for.
     * @return The PREDICT(rule)set of strings of the passed rule.
     */
    public Set getPredictSet(Rule rule) {
        // When FIRST of the right side has no lambda, the set returned here is the one held inside
        // FirstSets, so callers must not modify it; with lambda a copy is made before FOLLOW of
        // the left side is merged in, which leaves the cached first set untouched.
        Set set = _firstSets.getFirstOfList(rule.getRight());
        if (set.contains(LAMBDA)) {
            set = new TreeSet(set);
            set.addAll(_followSets.getFollowSet(rule.getLeft()));
        }
        return set;
    }

    /**
     * Returns the PREDICT(rule) set for the given rule index.
     * @param ruleNumber    The rule number to compute the PREDICT set for.
     * @return The PREDICT(rule) set of strings of the passed rule index.
     */
    public Set getPredictSet(int ruleNumber) {
        return getPredictSet(getRule(ruleNumber));
    }

    /**
     * Returns the LLTable associated with the Grammar.
     * @return The LLTable object for this grammar.
     */
    public LLTable getLLTable() {
        return _llTable;
    }

    // **********************************************************************
    // LR methods
    // (Getting associated stuff for LR tables)
    // **********************************************************************

    /**
     * Returns the LR state collection for the given grammar, the LR states
     *  are computed if they have not been yet.
     * @return  The List of States for LR(0).
     * @see State
     */
    public List getLRStateList() {
        // The LR(0) states are built lazily and cached; rebuildElements() sets this field back to
        // null so any rule or start change forces a fresh build on the next call.
        if (_stateList == null)
            _stateList = State.createStateList(this);
        return _stateList;
    }

    /**
     * Returns the LROne state collection for the given grammar, the LROne states
     *  are computed if they have not been yet.
     * @return  The StateList for LR(1).
     * @see LROneState
     */
    public List getLROneStateList() {
        // Built lazily like the LR(0) list and reset to null by rebuildElements() whenever the
        // rules or the start element change.
        if (_lrOneStateList == null)
            _lrOneStateList = LROneState.createStateList(this);
        return _lrOneStateList;
    }

    /** Does a binary search for the first grammar element starting with the
     *  passed in string.
     * @param st    The prefix to search for.
     * @return      The first element starting with the prefix, or null.
     */
    public String findElementStartingWith(String st) {
        return findElementStartingWith(_allElements, st);
    }

    /**
     * Does the binary search for the findElementStartingWith() using a given
     *  subList for the largest element set _allElements.
     * @param list  List of elements to search, assumed to have been already
     *  been sorted.
     * @param st    The prefix to search for.
     * @return      The first element starting with the prefix, or null.
     */
    protected String findElementStartingWith(List list, String st) {
        // Binary search over a list sorted by String.compareTo, in which all elements sharing a
        // prefix are contiguous. On the first hit it walks backwards to the earliest match. For
        // example, with [a, ab, abc, b] and "ab", the probe at index 2 hits "abc", the walk back
        // stops at "a", and "ab" is returned. An empty list or an empty prefix gives null.
        int index;

        // first see if the string or the list of elements is empty.
        if (list.size() == 0 || st.length() == 0)
            return null;
        index = list.size() / 2;
        String temp = (String) list.get(index);
        // The element after the one where the backward walk stopped is the first in the run of
        // matches; index can reach -1, so index + 1 is never below 0.
        if (temp.startsWith(st)) {
            while (--index >= 0 && ((String) list.get(index)).startsWith(st));
            return (String) list.get(index + 1);
        } else if (temp.compareTo(st) > 0) {
            return findElementStartingWith(list.subList(0, index), st);
        } else {
            return findElementStartingWith(list.subList(index + 1, list.size()), st);
        }
    }

    // **********************************************************************
    // title and start getters / setters
    // (Changing the start throws away the first, follow and LL tables)
    // **********************************************************************

    /** Obtains the grammar title
     */
    public String getTitle() { return _title; }

    /** Sets the new Title and fires a PropertyChange Event.
     */
    public void setTitle(String st) {
        // PropertyChangeSupport only fires when the old and new values differ, so setting the same
        // non-null title again leaves the modified flag unchanged.
        String old = _title;
        _title = st;
        // Notify the property listeners that the title has changed.
        _propListeners.firePropertyChange(TITLE_PROP, old, _title);
    }

    /** Returns the start production rule
     */
    public String getStart() { return _start; }

    /** Sets the new Start and fires a PropertyChange Event;
     *  also throws away the first, follow and LL tables.
     */
    public void setStart(String st) {
        // rebuildElements() runs before the event so that listeners clearing their caches see the
        // non terminals and terminals for the new start; it also resets the cached LR state lists.
        String old = _start;
        _start = st;
        rebuildElements();
        // Notify the property listeners that the start element has changed.
        _propListeners.firePropertyChange(START_PROP, old, _start);
    }

    // **********************************************************************
    // rule getters / setters
    // (If changed this throws away the first, follow and LL tables)
    // **********************************************************************

    /**
     * Gets the total number of rules for the this grammar.
     * @return The total number of rules.
     */
    public int getNumberOfRules() {
        //  Add one for the new starting element.
        return _rules.size()+ 1;
    }


    /** Gets the rule for this index.
     * @param   i The index that we desire the Rule from.
     * @return      The Rule at the index, or the new start rule for any
     *  index past the last grammar rule.
     * @see Rule
     */
    public Rule getRule(int i) {
        // Any index at or past the real rule count yields a freshly built S' rule, so that rule is
        // never stored in _rules and is never written by saveXML().
        if (i < _rules.size())
            return (Rule) _rules.get(i);
        else {
            // it is thus the new start element.
            return new Rule(NEW_START,  getStart() + " " + EOF);
        }
    }

    /**
     * Gets copies of all the rules whose left side is the given element.
     * @param st    The left side element which you would like the rules for.
     * @return      Set of Rules for the given left side element
     */
    public Set getRulesWithLeft(String st) {
        // Because the loop runs up to getNumberOfRules(), asking for NEW_START returns the
        // synthetic start rule as well.
        Set t = new HashSet();
        for (int i = 0; i < getNumberOfRules(); i++) {
            Rule r = getRule(i);
            if (r.getLeft().equals(st)) {
                t.add(new Rule(r));
            }
        }
        return t;
    }

    /**
     * Adds a new rule to the end of the grammar.
     * @param rule  The rule to be added to the end of the list of rules.
     */
    public void addRule(Rule rule) {
        insertRule(_rules.size(), rule);
    }

    /**
     * Inserts a new rule in the grammar at the given index.
     * @param index The rule index to add the given rule to.
     * @param rule  The rule to add to the grammar.
     */
    public void insertRule(int index, Rule rule) {
        // The order matters: the list is updated, the elements are rebuilt, and only then is the
        // event fired, so the first, follow and LL listeners throw away their caches after the
        // terminals and non terminals are current.
        _rules.add(index, rule);
        setModified(true);
        rebuildElements();
        fireRuleAdded(index, rule);
    }

    /** Removes a rule, the method fires the rule remove event.
     * @param   i   the index of the rule to remove
     */
    public void removeRule(int i) {
        // The rule is fetched before removal so the event can carry the rule that was taken out.
        Rule r = getRule(i);
        _rules.remove(i);
        setModified(true);
        rebuildElements();
        fireRuleRemoved(i, r);
    }

    /** Replaces a rule, the method fires the rule change event.
     * @param   i   the index of the rule to replace
     */
    public void replaceRule(int i, Rule rule) {
        // The index must refer to an existing grammar rule; the synthetic start rule cannot be
        // replaced.
        _rules.remove(i);
        _rules.add(i, rule);
        setModified(true);
        rebuildElements();
        fireRuleChanged(i, rule);
    }

    /** Moves a rule,
     */
    public void moveRule(int src, int dest) {
        // dest is taken as an index in the list after src has been removed; a move fires a remove
        // event and then an add event, never a change event.
        Rule r = getRule(src);
        removeRule(src);
        insertRule(dest, r);
    }

    /**
     * Walks through the list of rules and rebuilds the Non Terminals (or Left
     *  side rules), and the Terminals (or Right side rules not in the left
     *  side). Once this is done the grammar is "fixed up" by adding the new
     *  start element, 'S Prime', stored in NEW_START, and removing empty elements.
     */
    protected void rebuildElements() {
        // This step rebuilds only the derived element sets; it fires no event, so callers must
        // fire the rule or property event themselves to clear the first, follow and LL caches.
        Iterator iter = _rules.iterator();
        TreeSet elements = new TreeSet();

        // clear the non terminal, terminal, elements, etc...
        _nonTerminals.clear();
        _terminals.clear();
        _stateList = null;  // quick hack to regenerate states when needed
        _lrOneStateList = null;  // quick hack to regenerate states when needed

        while (iter.hasNext()) {
            Rule r = (Rule) iter.next();
            _nonTerminals.add(r.getLeft());
            elements.add(r.getLeft());
            elements.addAll(r.getRight());   // add the right side elements...
        }
        // Empty strings on either side are dropped so they never become terminals or non
        // terminals.
        _nonTerminals.remove(""); // get rid of empty elements
        elements.remove("");

        // now create a sorted list for findElementStartingWith
        _allElements = Arrays.asList(elements.toArray());

        // every element that is not a non terminal is a terminal.
        iter = _allElements.iterator();
        while (iter.hasNext()) {
            String element = (String) iter.next();
            if (!_nonTerminals.contains(element))
                _terminals.add(element);
        }
        // EOF is always a terminal even though no rule mentions it, and lambda is never one,
        // because it stands for the empty string.
        _terminals.add(EOF);
        _terminals.remove(LAMBDA);

        // finally add the start element
        _nonTerminals.add(NEW_START);
    }

    // **********************************************************************
    // PropertyChangeListener implementation
    // **********************************************************************

    /** Implementation of the PropertyChangeListener interface, this implementation
     *   listens to all property changes in order to set the modified flag to true.
     * @param evt   The property event that occurred.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        // This object registers itself in the constructor, so every fired title or start change
        // marks the data as modified.
        setModified(true);
    }

    /**
     * Creates a string of HTML to display the grammar rules, first / follow
     *  sets and the LL(1) table.
     * @return the String of HTML
     */
    public String exportToHTML() {
        // Reading the first sets, follow sets and the LL table here triggers their lazy builds if
        // they were cleared.
        String temp = "", temp2;

        // start the html file.
        temp += "<html><head><title>" + escapeHTML(_title) + "</title></head><body><center>";
        temp += "<h1>" + escapeHTML(_title) + "</h1>";

        // first do the grammar table.
        temp += "<table border=1 cellpadding=4><caption><h2>Grammar Rules</h2></caption>";
        for (int i = 0; i < getNumberOfRules(); i++) {
            Rule rule = getRule(i);
            temp += "<tr><td>" + i + "</td><td>" + escapeHTML(rule.getLeft())
                    + "</td><td>--&gt;</td><td>" + escapeHTML(rule.rightToString()) + "</td></tr>";
        }
        temp += "</table><br>";


        // now do the first / follow set table.
        temp += "<table border=1 cellpadding=4><caption><h2>First / Follow Sets</h2></caption>";
        temp += "<tr><th>Non Terminal</th><th>First Set</th><th>Follow Set</th></tr>";
        // The rows include S', since _nonTerminals always holds NEW_START after rebuildElements().
        Iterator iter = _nonTerminals.iterator();
        while (iter.hasNext()) {
            temp2 = (String) iter.next();
            temp += "<tr><td>" + escapeHTML(temp2) + "</td><td>"
                    + escapeHTML(_firstSets.getFirstSetString(temp2)) + "</td><td>"
                    + escapeHTML(_followSets.getFollowSetString(temp2)) + "</td></tr>";
        }
        temp += "</table><br>";

        // now do the LL(1) Table.
        temp += "<table border=1 cellpadding=4><caption><h2>LL(1) Table</h2></caption>";
        temp += "<tr><th>Non Terminial</th>";
        // The columns include $ but never lambda, following how rebuildElements() fills
        // _terminals.
        iter = _terminals.iterator();
        while (iter.hasNext()) {
            temp += "<th>" + escapeHTML(iter.next()) + "</th>";
        }
        temp += "</tr>";
        iter = _nonTerminals.iterator();
        while (iter.hasNext()) {
            temp2 = (String) iter.next();
            temp += "<tr><td>" + escapeHTML(temp2) + "</td>";
            Iterator iter2 = _terminals.iterator();
            while (iter2.hasNext()) {
                temp += "<td>" + _llTable.getRulesString(temp2, (String) iter2.next()) + "</td>";
            }
            temp += "</tr>";
        }
        temp += "</table>";

        // now finish off the HTML
        temp += "</center></html>";
        return temp;
    }

    /**
     * The text of the object with the characters that HTML reads as markup written as entities,
     *  so a title or symbol such as "<" or "&" shows as itself.
     * @param text  The object whose text goes into the HTML.
     * @return the escaped text
     */
    protected static String escapeHTML(Object text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // **********************************************************************
    // XML Marshalling methods
    // (internal to the class so that only it can invoke them
    // **********************************************************************

    /**
     * Called internally by the class constructor to load the XML file and then
     *  fill itself appropriately with the XML data in the file.<br>
     * <br>
     * The root element holds a TITLE element, a START element and one
     *  PRODUCTION element per rule:
     * <br>
     * <pre>
     *      &lt;GRAMMAR&gt;
     *          &lt;TITLE&gt;Title of the grammar&lt;/TITLE&gt;
     *          &lt;START&gt;The start Rule&lt;/START&gt;
     *          &lt;PRODUCTION&gt;
     *              ...
     *          &lt;/PRODUCTION&gt;
     *          ...
     *      &lt;/GRAMMAR&gt;
     * </pre>
     * @param file  The XML file to load
     * @exception IOException   thrown if one occurs
     */
    protected void loadXML(File file) throws IOException {
        try {
            // now load up the xml file
            DOMBuilder builder = new DOMBuilder();
            Document doc = builder.build(file);
            Element root = doc.getRootElement();
            // The rules are cleared before parsing, so no rules from an earlier load survive.
            _rules.clear();
            // first set the title and start element
            _title = root.getChildTextTrim(TITLE);
            _start = root.getChildTextTrim(START);

            // now get the rules, parse them and add them to the rules.
            Iterator iter = root.getChildren(PRODUCTION).iterator();
            while (iter.hasNext()) {
                Element elem = (Element) iter.next();
                // Each PRODUCTION element is handed whole to the Rule constructor; the order of
                // the elements in the file gives the rule indices.
                _rules.add(new Rule(elem));
            }
            // _file and the clean flag are set only after a successful parse, so a failed load
            // leaves _file as it was.
            rebuildElements();
            _file = file;
            setModified(false);
        } catch (Exception e) {
            // Any failure, including a parse error, leaves an empty grammar and is rethrown as an
            // IOException carrying only the message text.
            _title = "";
            _start = "";
            _rules.clear();
            _nonTerminals.clear();
            _terminals.clear();
            // This replaces the list with an empty list, which findElementStartingWith() answers
            // with null.
            _allElements = new ArrayList();
            throw new IOException(e.getMessage());
        }
    }

    /**
     * Called to save this Grammar to the passed in File.
     *  throws an IOException if a failure occured
     */
    public void saveXML(File file) throws IOException {
        try {
            // start by adding the grammar element to the owner document.
            Element root = new Element(GRAMMAR);
            // add the title and start elements
            root.addContent(new Element(TITLE).setText(_title));
            root.addContent(new Element(START).setText(_start));

            // now add the rules back in there
            Iterator iter = _rules.iterator();
            while (iter.hasNext()) {
                // Only the stored rules are written; the synthetic S' rule is rebuilt from START
                // on load.
                root.addContent(((Rule) iter.next()).toXML(_nonTerminals));
            }

            Document doc = new Document(root);
  	        XMLOutputter outputter = new XMLOutputter();
            outputter.setNewlines(true);
            outputter.setIndent(true);
            // The stream is closed in finally so that a failed write does not leave the file
            // handle open.
            FileOutputStream out = new FileOutputStream(file);
            try {
                outputter.output(doc, out);
            } finally {
                out.close();
            }

            // set the new file name
            _file = file;
            // The flag is cleared only after the write has succeeded; if it fails, _file and the
            // modified state stay as they were.
            _modified = false;

        } catch (Exception e) {
            throw new IOException(e.getMessage());
        }
    }

    // **********************************************************************
    // The CFGDataListener interface and event firing methods
    // (clients can add / delete / change themselves from listening to this)
    // **********************************************************************

    ArrayList _listeners;

    /**
     * Adds a listener for rule change events.
     * @see CFGDataListener
     * @param listener  the CFGDataListener object to be added for rule events
     */
    public void addListener(CFGDataListener listener) {
        _listeners.add(listener);
    }

    /**
     * Removes a listener for rule change events.
     * @see CFGDataListener
     * @param listener  the CFGDataListener object to be removed for rule events
     */
    public void removeListener(CFGDataListener listener) {
        _listeners.remove(listener);
    }

    /**
     * Fires a rule add event to all those that are listening to the change events
     * @param index The index of the rule added.
     * @param r The rule added.
     */
    public void fireRuleAdded(int index, Rule r) {
        CFGDataEvent event = new CFGDataEvent(this, index, r);
        // Listeners are called from a copy, so a listener may add or remove listeners during
        // dispatch without breaking the iteration.
        Iterator iter = new ArrayList(_listeners).iterator();
        while(iter.hasNext()) {
            ((CFGDataListener) iter.next()).ruleAdded(event);
        }
    }

    /**
     * Fires a rule removed event to all those that are listening to the change events
     * @param index The index of the rule removed.
     * @param r The rule removed.
     */
    public void fireRuleRemoved(int index, Rule r) {
        CFGDataEvent event = new CFGDataEvent(this, index, r);
        // Listeners are called from a copy for the same reason as in fireRuleAdded().
        Iterator iter = new ArrayList(_listeners).iterator();
        while(iter.hasNext()) {
            ((CFGDataListener) iter.next()).ruleRemoved(event);
        }
    }

    /**
     * Fires a rule changed event to all those that are listening to the change events.
     * @param index The index of the rule changed.
     * @param r The rule changed to
     */
    public void fireRuleChanged(int index, Rule r) {
        CFGDataEvent event = new CFGDataEvent(this, index, r);
        // Listeners are called from a copy for the same reason as in fireRuleAdded().
        Iterator iter = new ArrayList(_listeners).iterator();
        while(iter.hasNext()) {
            ((CFGDataListener) iter.next()).ruleChanged(event);
        }
    }




    // **********************************************************************
    // PropertyChangeListener interface and associated events
    // **********************************************************************

    /**
     * Listeners for CFGData PropertyChangeEvents
     */
    PropertyChangeSupport _propListeners;

    /**
     * Adds the specified property listener to the list of listeners.
     * @param l The property listener.
     */
    public void addPropertyListener(PropertyChangeListener l) {
        _propListeners.addPropertyChangeListener(l);
    }

    /**
     * Adds the specified property listener to the list of listeners.
     *  <UL>
     *  <LI> the title field changes (CFGData.TITLE_PROP);
     *  <LI> the start field changes (CFGData.START_PROP);
     *  </UL>
     * @param l The property listener.
     */
    public void addPropertyListener(String propertyName, PropertyChangeListener l) {
        _propListeners.addPropertyChangeListener(propertyName, l);
    }

    /**
     * Removes a specified property listener from the list of listeners.
     * @param l The property listener.
     */
    public void removePropertyListener(PropertyChangeListener l) {
        _propListeners.removePropertyChangeListener(l);
    }

    /**
     * Removes a specified property listener from the list of listeners.
     * @param l The property listener.
     */
    public void removePropertyListener(String propertyName, PropertyChangeListener l) {
        _propListeners.removePropertyChangeListener(propertyName, l);
    }


    // **********************************************************************
    // constructors and common intitialization method
    // **********************************************************************

    /**
     * initializes the listener fields and PropertyChangeSupport
     */
    private final void initFields() {
        // These are created before anything else because the FirstSets, FollowSets and LLTable
        // constructors register themselves through addListener() and addPropertyListener().
        _listeners = new ArrayList();
        _propListeners = new PropertyChangeSupport(this);
    }

    /**
     * Constructor, called by the GUI to create a new CFG Grammar.  All
     * vectors and other structures are created, it sets the title and start
     * strings to the empty string "" and adds this class as
     * a listener for its own property change events.
     */
    public CFGData() {
        initFields();

        _nonTerminals = new TreeSet();
        _terminals = new TreeSet();
        _allElements = new ArrayList();
        _rules = new ArrayList();
        _file = null;
        _modified = false;
        _title = "";
        _start = "";

        // The derived structures are created empty; each computes its data lazily on first use and
        // discards it on rule or start events.
        _firstSets = new FirstSets(this);
        _followSets = new FollowSets(this);
        _llTable = new LLTable(this);

        // add me as a listener so property changes mark the data as modified.
        addPropertyListener(this);
    }

    /**
     * Constructor, allows for the class to be constructed from an XMl file
     *  that you want to load.
     * @param file  The XML File to load.
     * @exception IOException thrown if any error occurs
     */
    public CFGData(File file) throws IOException {
        this();
        // this() has already set up the listeners and derived structures that loadXML() relies on.
        loadXML(file);
    }

}
