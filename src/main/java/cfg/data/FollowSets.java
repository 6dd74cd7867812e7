package cfg.data;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/** A class to construct and return the follow sets of a given grammar.  The
 * class listens to CFGData's rules and property changes to clear the Follow
 * table.
 */
public class FollowSets implements CFGDataListener, PropertyChangeListener {

    // **********************************************************************
    // public informative class methods
    // (Methods that are useful for other tools involving CFG's)
    // **********************************************************************

    /**
     * Hashtable of Follow Sets.
     */
    Hashtable _followSets;


    /**
     * The CFG Data which holds the data the follow sets were built from.
     * @see CFGData
     */
    CFGData _data;

    /** Obtains the Follow Set for the given rule element, such as "FACTOR".
     * @param st    Rule element to get the follow set
     * @return      The set of follow elements
     */
    public Set getFollowSet(String st) {
        // The follow sets are rebuilt lazily after any rule or start change has cleared them.
        if (_followSets == null) {
            buildFollowSets();
        }
        return (Set) _followSets.get(st);
    }

    /** Obtains the Follow Set String for the given rule element, such as <i>FACTOR</i>.
     * @param st    Rule element to get the follow set string for
     * @return      The follow set elements, each followed by a space
     */
    public String getFollowSetString(String st) {
        Set fset = getFollowSet(st);
        Iterator iter = fset.iterator();
        String fsetString = "";
        while (iter.hasNext()) {
            fsetString = fsetString + iter.next() + ' ';
        }
        return fsetString;
    }

    /**
     * Adds to the follow sets of the non terminals in the right side of a
     *  rule with the given left side.
     * @return true if any follow set changed
     */
    protected boolean doFollow(String left, List right) {
        // Each element of right is handled in turn by recursing on the tail; terminals are skipped
        // because only non terminals have follow sets.
        Set nonTerminals = _data.getNonTerminals();

        // see whether I am at the last item or not.
        if (right.size() == 0)
            return false;

        // For example, with A -> B c, FOLLOW(B) gains c; with A -> B, FOLLOW(B) gains FOLLOW(A).
        String st = (String) right.get(0);
        // special cases for end of set.
        if (!nonTerminals.contains(st)) {
            // just move onwards
            return  doFollow(left, right.subList(1, right.size()));
        } else if  (right.size() == 1) {
            // then add all the follow stuff.
            return getFollowSet(st).addAll(getFollowSet(left));
        } else {
            // otherwise default and handle the sublist
            Set fllw = _data.getFirstSets().getFirstOfList(right.subList(1, right.size()));
            // When the rest of the right side can derive the empty string, FOLLOW(left) also
            // follows st.
            if (fllw.contains(CFGData.LAMBDA)) {
                // so lambda is in here, remove the lambda and add the follow of left
                fllw = new TreeSet(fllw);
                fllw.addAll(getFollowSet(left));
                // Lambda is removed after the merge, so it never enters a follow set from either
                // source.
                fllw.remove(CFGData.LAMBDA);
            }
            // now make a recursive call.
            boolean changed = getFollowSet(st).addAll(fllw);
            // |= is not short-circuiting, so the tail is always processed even when st's set has
            // already changed.
            return changed |= doFollow(left, right.subList(1, right.size()));
        }
    }

    /**
     * Builds the follow sets, repeating over all rules until no set changes.
     */
    protected void buildFollowSets() {
        // This is a fixed-point loop like buildFirstSets(); the follow sets only grow, so it ends
        // once a full pass adds nothing.
        boolean changed = true;

        initFollowSets();

        while (changed) {
            changed = false;

            // go through and add all the first stuff to all the follow stuff
            for (int i = 0; i < _data.getNumberOfRules(); i++) {
                Rule r = _data.getRule(i);
                 if (!r.getLeft().equals(""))
                     if (doFollow(r.getLeft(), r.getRight()))
                         changed = true;
            }
        }
    }

    /**
     * Initializes the follow sets to the empty set for all non terminals
     *  and add EOF for the follow set of the start rule.
     */
    protected void initFollowSets() {
        Iterator iter = _data.getNonTerminals().iterator();
        _followSets = new Hashtable();
        while (iter.hasNext()) {
            // start all the follows sets up as empty sets
            String t = (String) iter.next();
            // Every non terminal starts with an empty set, including S', whose follow set stays
            // empty because it never appears on a right side.
            _followSets.put(t, new TreeSet());
        }
        TreeSet set = new TreeSet();
        // The start entry is put after the loop so that it overwrites the empty set with {$}. The
        // S' -> start $ rule also adds $ during the build.
        set.add(CFGData.EOF);
         // now add EOF to the start's follow set.
        _followSets.put(_data.getStart(), set);
    }

    // **********************************************************************
    // CFGDataListener implementation
    // (Interrim implementation)
    // **********************************************************************

    /** Implementation of the CFGDataListener interface, currently all these
     * methods do is clear _followSets so that the follow sets can recompute if
     *  this thing is invoked again.
     */
    public void ruleChanged(CFGDataEvent event) {
        _followSets = null;
    }

    /** Implementation of the CFGDataListener interface, currently all these
     * methods do is clear _followSets so that the follow sets can recompute if
     *  this thing is invoked again.
     */
    public void ruleAdded(CFGDataEvent event) {
        _followSets = null;
    }

    /** Implementation of the CFGDataListener interface, currently all these
     * methods do is clear _followSets so that the follow sets can recompute if
     *  this thing is invoked again.
     */
    public void ruleRemoved(CFGDataEvent event) {
        _followSets = null;
    }

    // **********************************************************************
    // PropertyChangeListener implementation
    // (clears _followSets on a change of the start event
    // **********************************************************************

    /** Implementation of the PropertyChangeListener interface, clears _followSets,
     *   no parameter checking is performed, we just know that the property changed
     *   and thus care not for what new data was changed, or old.
     * @param evt   The property event that occurred.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        _followSets = null;
    }

    // **********************************************************************
    // constructors
    // **********************************************************************

    /** Constructor for the follow set manipulation and storage class.
     */
    public FollowSets(CFGData data) {
        _data = data;

        // add me(this) as the RuleListener for the passed in data
        //  and also as  PropertyListener for it to catch any change in
        //  the starting element.
        _data.addListener(this);
        // Only start changes are registered as property events; title changes keep the cached
        // follow sets.
        _data.addPropertyListener(CFGData.START_PROP, this);
    }

}
