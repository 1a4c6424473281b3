/*
 * Batch program whose constructor chooses a configuration file and passes it to voidDoitSuper: the
 * system property javatest.confile first, then a local-environment file, then a default.
 * objReadParmsAndSetOutputs reads the global parameters into the static sobjHitServerParms.
 * voidDoit loads the data dictionary and Kompetenz data into HitServerMain's globals through one
 * connection. It then opens a second connection built with that Kompetenz and throws HitException
 * with the collected message on a nonzero status.
 */
package de.syverex.javatest.misc;

import de.syverex.hitserver.BatchRahmen;
import de.syverex.hitserver.DataDict;
import de.syverex.hitserver.HitDbConnection;
import de.syverex.hitserver.HitServerMain;
import de.syverex.hitserver.HitServerParms;
import de.syverex.hitserver.HitThreadParms;
import de.syverex.hitserver.Kompetenz;
import de.syverex.hitupros.HitException;
import de.syverex.javatest.ServerTestCase;

import java.io.FileNotFoundException;


public class HitDbConnectionTestRun
	extends BatchRahmen
{
	public static HitServerParms sobjHitServerParms = null;
	public HitDbConnection objThisHitDbConnection = null;

	public HitDbConnectionTestRun()
	{
		String strConfile = System.getProperty( "javatest.confile" );

		if( strConfile == null
			&& ServerTestCase.blnIsLocalEnvironment() )
		{
			strConfile = "HitDbConnectionTestHZ.ini";
		}
		if( strConfile == null )
		{
			strConfile = "HitDbConnectionTest.ini";
		}
		voidDoitSuper( "HitDbConnectionTest", "27.08.2004", new String[]
		{ strConfile, } );
	}

	public HitServerParms objReadParmsAndSetOutputs( String[] args )
		throws HitException, FileNotFoundException
	{
		sobjHitServerParms = new HitServerParms( args );
		sobjHitServerParms.voidReadGlobal( false );
		return sobjHitServerParms;
	}

	public void voidDoit()
		throws Exception
	{
		final String THIS_FILE = "HitDbConnectionTestRun";

		HitDbConnection objDbZugriff = null;
		objDbZugriff = new HitDbConnection( null, null
			, THIS_FILE );

		HitServerMain.sobjDataDictGlob = new DataDict();
		HitServerMain.sobjDataDictGlob.voidReadData( objDbZugriff );

		// Kompetenz must be loaded before the connection below is built, since that connection
		// receives it.
		HitServerMain.sobjKompetenzGlob = new Kompetenz();
		HitServerMain.sobjKompetenzGlob.voidReadData( objDbZugriff );

		objThisHitThreadParms = new HitThreadParms( null, 0
			, 0, "HitDbConnectionTest" );
		objThisHitDbConnection = new HitDbConnection( objThisHitThreadParms
			, HitServerMain.sobjKompetenzGlob );
		StringBuffer strFehler = new StringBuffer();
		int intStat = objThisHitDbConnection.intOpenConnection( "HitDbConnectionTest"
			, strFehler );
		if( intStat != 0 )
		{
			throw new HitException( strFehler.toString() );
		}
	}
}
