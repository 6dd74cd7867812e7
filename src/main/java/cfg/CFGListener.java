/*
 * Callback receiving the new and previous grammar data models on replacement.
 */
package cfg;

import cfg.data.CFGData;

public interface CFGListener {

   public void dataChanged( CFGData newData, CFGData oldData );

}
