/*
 * A Hashtable filled by its constructor with a fixed list of uppercase words, each mapped to the
 * same empty string, so only the keys carry meaning and a caller can test a word with containsKey;
 * "E.V", "E" and "V" are stored as separate keys.
 */
package de.syverex.hitupros;

import java.util.Hashtable;

//##AUXCLASSBEGIN class HashStopWords
class HashStopWords extends Hashtable
{
        public HashStopWords () {
                String strNull = "";

		put ("AG", strNull);
		put ("AN", strNull);
                put ("BEI", strNull);
		put ("CO", strNull);
		put ("DR", strNull); // Dr.
		put ("EV", strNull);
		put ("E.V", strNull);
		put ("E", strNull);
		put ("V", strNull);
		put ("FAMILIE",	strNull);
		put ("FIRMA", strNull);
		put ("FREIFRAU", strNull);
		put ("FREIHERR", strNull);
		put ("GBR", strNull);
		put ("GDBR", strNull);
		put ("GESELLSCHAFT", strNull);
		put ("GMBH", strNull);
		put ("JUN", strNull); // jun.

		put ("KG", strNull);
		put ("METZGEREI", strNull);
		put ("SEN", strNull); // sen.
		put ("UND", strNull);
		put ("VAN", strNull);
		put ("VON", strNull);

		put ("ZU", strNull);
        }
} // class HashStopWords
//##AUXCLASSEND
