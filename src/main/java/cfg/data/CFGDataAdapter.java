package cfg.data;

/**
 * Adapter class for the CFGDataListener interface
 */

public class CFGDataAdapter implements CFGDataListener {

    /**
     * This rule was added to the grammar.
     * @param event   The CFGDataEvent, CFGData is source in this event.
     * @see CFGDataEvent
     */
    public void ruleAdded(CFGDataEvent event) { }

    /**
     * This rule was changed in the grammar.
     * @param event   The CFGDataEvent, CFGData is source in this event.
     * @see CFGDataEvent
     */
    public void ruleChanged(CFGDataEvent event) { }

    /**
     * This rule was removed from the grammar.
     * @param event   The CFGDataEvent, CFGData is source in this event.
     * @see CFGDataEvent
     */
    public void ruleRemoved(CFGDataEvent event) { }

}
