package cfg.data;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/** Class to hold and to create the LL Table data structure.  The data listens
 *  to changes of CFGData (both rules and start rule).
 */



public class LLTable  implements CFGDataListener, PropertyChangeListener{

    // **********************************************************************
    // public informative class methods
    // (Methods that are useful for other tools involving CFG's)
    // **********************************************************************

    CFGData _data;

    /**
     * Hashtable of Hashtables of lists of rule numbers (as strings).
     */
    Hashtable _llTable;

    /** Gets rules for the passed in NonTerminal and Terminal, uses the LL
     *  table to do so.
     * @param nonTerm   The Non Terminal to obtain the rules for.
     * @param term      The Terminal to obtain the rules for.
     * @return      List of Strings for the rule numbers
     */
    public List getRules(String nonTerm, String term) {

        if (_llTable == null) {
            buildLLTable();
        }

        // nonTerm must be the left side of some rule; otherwise no row exists and this lookup
        // yields null. S' always has a row through the synthetic rule.
        Hashtable nonTermHash = (Hashtable) _llTable.get(nonTerm);
        List ruleList = (List) nonTermHash.get(term);
        if (ruleList == null) {
            // A fresh empty list is returned for a blank cell; it is not stored, so adding to it
            // does not change the table.
            ruleList = new ArrayList();
        }
        return ruleList;
    }

    /** Obtains the Rules String for the given non terminal and terminal.
     * If more than one rule applies, they are separated by commas ","
     * @param nonTerm   The Non Terminal to obtain the rules for.
     * @param term      The Terminal to obtain the rules for.
     * @return      The string of rule indices for the match.
     */
    public String getRulesString(String nonTerm, String term) {
        Iterator iter = getRules(nonTerm, term).iterator();
        String st = "";
        while (iter.hasNext()) {
            // The rule numbers come out in ascending order, for example "2, 5"; more than one
            // number in a cell means the grammar is not LL(1) for that pair.
            st += iter.next() + ", ";
        }
        if (st.length() > 0)
            st = st.substring(0, st.length() - 2);
        return st;
    }

    /**
     * Builds the LL(1) Table from the predict sets of the rules, the data is
     *  stored as a hashtable of hashtables.
     */
    protected void buildLLTable() {

        _llTable = new Hashtable();

        // This count includes the synthetic S' rule, so S' gets its own row.
        int numRules = _data.getNumberOfRules();   // cache this here for speed.

        for (int i = 0; i < numRules; i++) {  // loop on all rules
            Rule r = _data.getRule(i);
            if (!r.getLeft().equals("")) {
                // Each rule i is placed in row left under every terminal in PREDICT(i), including
                // $ when the right side can vanish.
                Iterator iter = _data.getPredictSet(r).iterator();
                Hashtable hash = (Hashtable) _llTable.get(r.getLeft());
                if (hash == null) {
                    hash = new Hashtable();
                    _llTable.put(r.getLeft(), hash);
                }
                while (iter.hasNext()) {
                    String forSt = (String) iter.next();
                    List lst = (List) hash.get(forSt);
                    // if we've not encountered this one yet then add it here
                    if (lst == null) {
                         lst = new ArrayList();
                        hash.put(forSt, lst);
                    }
                    // add to the list of rules for the table.
                    lst.add(i + "");  // rule numbers are stored as strings
                }
            }
        }
    }

    // **********************************************************************
    // CFGDataListener implementation
    // (Interrim implementation)
    // **********************************************************************

    /** Implementation of the CFGDataListener interface, currently all these
     * methods do is clear _llTable so that the LL table can recompute if
     *  this thing is invoked again.
     */
    public void ruleChanged(CFGDataEvent event) {
        _llTable = null;
    }

    /** Implementation of the CFGDataListener interface, currently all these
     * methods do is clear _llTable so that the LL table can recompute if
     *  this thing is invoked again.
     */
    public void ruleAdded(CFGDataEvent event) {
        _llTable = null;
    }

    /** Implementation of the CFGDataListener interface, currently all these
     * methods do is clear _llTable so that the LL table can recompute if
     *  this thing is invoked again.
     */
    public void ruleRemoved(CFGDataEvent event) {
        _llTable = null;
    }

    // **********************************************************************
    // PropertyChangeListener implementation
    // (clears _llTable any change
    // **********************************************************************

    /** Implementation of the PropertyChangeListener interface, clears _llTable,
     *   no parameter checking is performed, we just know that the property changed
     *   and thus care not for what new data was changed, or old.
     * @param evt   The property event that occurred.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        _llTable = null;
    }






    // **********************************************************************
    // constructors
    // **********************************************************************

    /** Constructor for the LL table manipulation and storage class.
     */
    public LLTable(CFGData data) {
        _data = data;

        // add me(this) as the RuleListener for the passed in data
        //  and also as  PropertyListener for it to catch any change in
        //  the starting element.
        _data.addListener(this);
        // Only start changes are registered as property events, matching FirstSets and FollowSets.
        _data.addPropertyListener(CFGData.START_PROP, this);
    }

}
