package de.syverex.aposti.core;

import de.syverex.hitserver.HitThreadParms;

/**
 * Thread-Parameter fuer die Hi-Tier-Pruefer der HitBridge
 */
class HitBridgeThreadParameters extends HitThreadParms {

  public HitBridgeThreadParameters() {
    // Only the label is set; the other arguments are null and 0.
    super(null,0,0,"Aposti's HitBridge");
  }
}
