package de.syverex.hitserver;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Datenkatalog: die Felder je Entitaet aus der Tabelle DATADICT, in Feld-Reihenfolge.
 */
public class DataDict
{
  /**
   * Field names are held trimmed and upper-case in FELD_NR order, so an index equals the field's
   * position; a null name throws.
   */
  public static class DataEntity
  {
    private ArrayList<String> objThisFelder = new ArrayList<String>();

    /** Position des Feldes in der Entitaet, -1 wenn sie es nicht hat */
    public int intGetFeldIdx(String strPFeld)
    {
      return objThisFelder.indexOf(strPFeld.toUpperCase());
    }
  }

  private HashMap<String, DataEntity> objThisEntities = new HashMap<String, DataEntity>();

  /** liest ueber eine eigene Verbindung mit den globalen Server-Parametern */
  public void voidReadData() throws SQLException
  {
    // The own connection is closed in finally, even after a failed read.
    HitDbConnection objConn = new HitDbConnection(null, null, "DataDict");
    try {
      voidReadData(objConn);
    } finally {
      objConn.voidClose();
    }
  }

  public void voidReadData(HitDbConnection objPConn) throws SQLException
  {
    // Clearing first makes a re-read replace the catalog; if the query fails midway, the map keeps
    // only the rows read so far.
    objThisEntities.clear();
    String strSql = "select ENTITY, FELD from " + HitServerMain.sobjHitServerParms.strThisSqlQualifier
      + "DATADICT order by ENTITY, FELD_NR";
    try (Statement objStmt = objPConn.objOpenStatement(); ResultSet objRes = objStmt.executeQuery(strSql)) {
      while (objRes.next()) {
        String strEntity = objRes.getString(1).trim().toUpperCase();
        DataEntity objEntity = objThisEntities.get(strEntity);
        if (objEntity == null) {
          objEntity = new DataEntity();
          objThisEntities.put(strEntity, objEntity);
        }
        objEntity.objThisFelder.add(objRes.getString(2).trim().toUpperCase());
      }
    }
  }

  /** null, wenn die Entitaet nicht im Katalog steht */
  public DataEntity objGetDataEntity(String strPEntity)
  {
    return objThisEntities.get(strPEntity.toUpperCase());
  }
}
