/*
 * Callback taking an Object array per call, with getResult returning an ArrayBuffer.
 */
package de.syverex.aposti.statistik;

import de.syverex.aposti.util.ArrayBuffer;

public interface Lambda
{
	public void lambda( Object[] objWertArray);

	public ArrayBuffer getResult();
}
