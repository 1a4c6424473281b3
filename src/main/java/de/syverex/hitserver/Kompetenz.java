/*
 * Loads the KOMPETENZ table into a map from entity name to its list of competence codes.
 * voidReadData replaces all earlier contents and needs HitServerMain.sobjHitServerParms to be set.
 */
package de.syverex.hitserver;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Kompetenzen je Entitaet aus der Tabelle KOMPETENZ (Kompetenz-Codes, die fuer die Entitaet
 * zugelassen sind).
 */
public class Kompetenz
{
  private HashMap<String, ArrayList<Integer>> objThisKompetenzen = new HashMap<String, ArrayList<Integer>>();

  public void voidReadData(HitDbConnection objPConn) throws SQLException
  {
    objThisKompetenzen.clear();
    String strSql = "select ENTITY, KOMP from " + HitServerMain.sobjHitServerParms.strThisSqlQualifier + "KOMPETENZ";
    try (Statement objStmt = objPConn.objOpenStatement(); ResultSet objRes = objStmt.executeQuery(strSql)) {
      while (objRes.next()) {
        // Entity names are trimmed but keep their case; duplicate rows add the same code again.
        objThisKompetenzen.computeIfAbsent(objRes.getString(1).trim(), k -> new ArrayList<Integer>()).add(objRes.getInt(2));
      }
    }
  }
}
