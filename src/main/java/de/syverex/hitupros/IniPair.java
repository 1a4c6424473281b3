/*
 * Holds one Vector and one Hashtable in public fields, both created empty by the constructor.
 */
package de.syverex.hitupros;

import java.util.Hashtable;
import java.util.Vector;

class IniPair {

    public IniPair() {
        objThisVect = new Vector();
        objThisHash = new Hashtable();
    }

    public java.util.Vector objThisVect;
    public java.util.Hashtable objThisHash;
}
