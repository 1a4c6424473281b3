/*
 * Contract for a runner that is started with go and finished with cleanup.
 */
package de.syverex.aposti.core.vorgaenge;

import de.syverex.aposti.core.ApostiException;

public interface LomProcessorInterface {

	void go() throws ApostiException;
	void cleanup() throws ApostiException;

} // LomProcessorInterface
