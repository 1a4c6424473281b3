package de.syverex.aposti.core;

import de.syverex.aposti.core.db.Database;
import de.syverex.hitserver.HitServerParms;
import de.syverex.hitupros.HitException;

/**
 * <p>Globale Hi-Tier-Serverparameter. Sie werden beim Anlegen einer HitBridge
 * einmalig angelegt, aus der Datenbank befuellt und global hinterlegt.</p>
 */
class HitBridgeParameters extends HitServerParms {

  public HitBridgeParameters() throws HitException {
    super();
  }
    
  /** Uebernimmt Qualifier und DB-Anbindung aus der Datenbank */
  public void voidReadGlobal(Database objDatabase) throws HitException {
    strThisSqlQualifier = objDatabase.getQualifier();
    objThisDbJunction = objDatabase.getDbJunction();
    intThisJdbcService = objThisDbJunction.intJdbcService();
  }
}
