package cfg.data;

/**
 * Interface for listening to CFGData rule change events
 */

public interface CFGDataListener {

    /**
     * Process <tt>this</tt> rule changed event. <br>
     * @param event    The rule changed event to process
     */
    public void ruleChanged(CFGDataEvent event);

    /**
     * Process <tt>this</tt> rule added event. <br>
     * @param event    The rule added event to process
     */
    public void ruleAdded(CFGDataEvent event);

    /**
     * Process <tt>this</tt> rule removed event. <br>
     * @param event    The rule removed event to process
     */
    public void ruleRemoved(CFGDataEvent event);
}
