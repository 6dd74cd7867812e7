package cfg.data;

import java.util.EventObject;

/**  The CFGDataEvent encapsulates rule change events from CFGData
 */

public class CFGDataEvent extends EventObject {

    /**
     * The index is where the rule was added, removed or replaced; for a move it is the source
     * index on removal and the destination index on insertion.
     */
    int   _index;
    Rule   _rule;

    /**
     * Return the index of the rule this event pertains to.
     * @return The index of the event, this will be the index the rule was added,
     *  removed from, or was changed at.
     */
    public int getIndex() { return _index; }


    /**
     * Returns the Rule that this event pertains to.
     * @return Rule that was changed, removed, or added.
     */
    public Rule rule() { return _rule; }

    /**
     * Constructor for the CFGDataEvent class
     * @param source    the source of the event, CFGData in this case
     * @param index     event's rule index.
     * @param r         event's associated rule.
     */
    public CFGDataEvent(Object source, int index, Rule r) {
        super(source);
        _index = index;
        _rule = r;
    }

}
