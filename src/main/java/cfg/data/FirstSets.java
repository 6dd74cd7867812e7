package cfg.data;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/** A class to construct and return the first sets of a given grammar.  The
 * class listens to CFGData's rules and property changes to clear any built
 *  First Set.
 */
public class FirstSets implements CFGDataListener, PropertyChangeListener {

    // **********************************************************************
    // public informative class methods
    // (Methods that are useful for other tools involving CFG's)
    // **********************************************************************

    /**
     * Hashtable of First Sets.
     */
    Hashtable _firstSets;


    /**
     * The CFG Data which holds the data the first sets were built from.
     * @see CFGData
     */
    CFGData _data;

    /** Obtains the First Set for the given rule element, such as "FACTOR".
     * @param st    Rule element to get the first set
     * @return      The set of first elements
     */
    public Set getFirstSet(String st) {
        // A null table means the rules or the start changed since the last build. An element that
        // is not a terminal, a non terminal or lambda has no entry and yields null.
        if (_firstSets == null)
            buildFirstSets();
        // The returned set is the stored one; buildFirstSets() relies on mutating it in place
        // through addAll.
        return (Set) _firstSets.get(st);
    }

    /** Obtains the First Set String for the given rule element, such as "FACTOR".
     * @param st    Rule element to get the first set string for
     * @return      The first set elements, each followed by a space
     */
    public String getFirstSetString(String st) {
        Set fset = getFirstSet(st);
        Iterator iter = fset.iterator();
        String fsetString = "";
        while (iter.hasNext()) {
            fsetString = fsetString + iter.next() + ' ';
        }
        return fsetString;
    }

    /** Builds the first sets, repeating over all rules until no set changes.
     */
    protected void buildFirstSets() {
        boolean changed = true;
        // This count includes the synthetic S' rule, so FIRST(S') is computed as well.
        int rules = _data.getNumberOfRules();   // cache this here for speed.

        // initialize the First sets before starting to build them.
        initFirstSets();

        // This is a fixed-point iteration: the sets only grow, and a full pass in which no addAll
        // changes anything ends the loop.
        while (changed) {
            changed = false;
            for (int i = 0; i < rules; i++) {  // loop on all rules
                Rule r = _data.getRule(i);
                // any time we solve any rule we must change
                //   in general the i loop should make the changes
                if (!r.getLeft().equals(""))
                    if (getFirstSet(r.getLeft()).addAll(getFirstOfList(r.getRight())))
                        changed = true;
            }
            // loop until change has become stable.
        }
    }

    /**
     * Initializes the First set hash table to have an empty set (represented
     *   by a TreeSet) for all nonterminals and a set with the terminal symbol
     *   as an only element for all terminals,
     */
    protected void initFirstSets() {
        // The table is assigned before it is filled, so getFirstOfList() calls made during the
        // build see a non-null table and do not recurse into buildFirstSets().
        _firstSets = new Hashtable();

        Iterator iter = _data.getTerminals().iterator();
        while (iter.hasNext()) {
            String t = (String) iter.next();
            TreeSet set = new TreeSet();
            set.add(t);
            // The first set of a terminal is the terminal itself; this includes $ because
            // rebuildElements() puts EOF in the terminals.
            _firstSets.put(t, set);
        }

        // add the lambda element while we are here.
        TreeSet l = new TreeSet();
        l.add(CFGData.LAMBDA);
        // The lambda entry lets getFirstOfList() look up lambda written explicitly on a right
        // side; it then yields lambda like an empty production.
        _firstSets.put(CFGData.LAMBDA, l);

        iter = _data.getNonTerminals().iterator();
        while (iter.hasNext())
            _firstSets.put(iter.next(), new TreeSet());
    }

    /** Obtains the First Set for the given sequence of
     *  grammar's elements (usually the right side of a rule).
     * @param l List of elements
     */
    public Set getFirstOfList(List l) {

        // build the first sets if they have not been built yet
        if (_firstSets == null)
            buildFirstSets();

        // An empty right side derives only the empty string, so its FIRST set is {lambda}.
        if (l.size() == 0) {
            // then this is a lambda production
            TreeSet set = new TreeSet();
            set.add(CFGData.LAMBDA);
            return set;
        } else {
            // at least one element see if that guy has lambda in its set
            String hd = (String) l.get(0);
            Set fh = getFirstSet(hd);
            // For example, if FIRST(A) = {x, lambda}, then [A, b] gives {x, b} and [A] gives {x,
            // lambda}; lambda survives only when every element can vanish.
            if (fh.contains(CFGData.LAMBDA)) {
                // if lambda is in the first guy stuff keep going
                //  create a new set for the stuff.
                fh = new TreeSet(fh);
                fh.remove(CFGData.LAMBDA);
                fh.addAll(getFirstOfList(l.subList(1, l.size())));
            }
            // When no copy was made, this is the stored set itself, so callers must not modify it.
            return fh;
        }

    }

    // **********************************************************************
    // CFGDataListener implementation
    // (Interrim implementation)
    // **********************************************************************

    /** Implementation of the CFGDataListener interface, currently all these
     * methods do is clear _firstSets so that the first sets can recompute the
     *  set if it is requested again.
     */
    public void ruleChanged(CFGDataEvent event) {
        _firstSets = null;
    }

    /** Implementation of the CFGDataListener interface, currently all these
     *  methods do is clear _firstSets so that the first sets can recompute the
     *  set if it is requested again.
     */
    public void ruleAdded(CFGDataEvent event) {
        _firstSets = null;
    }

    /** Implementation of the CFGDataListener interface, currently all these
     *  methods do is clear _firstSets so that the first sets can recompute the
     *  set if it is requested again.
     */
    public void ruleRemoved(CFGDataEvent event) {
        _firstSets = null;
    }

    // **********************************************************************
    // PropertyChangeListener implementation
    // (clears _firstSets on a change of the start event
    // **********************************************************************

    /** Implementation of the PropertyChangeListener interface, clears _firstSets,
     *   no parameter checking is performed, we just know that the property changed
     *   and thus care not for what new data was changed, or old.
     * @param evt   The property event that occurred.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        _firstSets = null;
    }

    // **********************************************************************
    // constructors
    // **********************************************************************

    /** Constructor for the first set manipulation and storage class.
     */
    public FirstSets(CFGData data) {
        _data = data;
        // add me(this) as the RuleListener for the passed in data
        //  and also as  PropertyListener for it to catch any change in
        //  the starting element.
        _data.addListener(this);
        // Only START_PROP events are registered, so a title change does not clear the first sets.
        _data.addPropertyListener(CFGData.START_PROP, this);
    }

}
