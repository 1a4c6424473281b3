package de.syverex.hitupros;

import java.util.Hashtable;

/**
* Klasse HashHalbWords.
* TODO: Als HashSet implementieren und mit enum fuellen!!
*/

//##AUXCLASSBEGIN class HashHalbWords
class HashHalbWords extends Hashtable
{
        /**
         * Only the keys are used; the empty-string values exist because Hashtable does not accept
         * null values.
         */
        public HashHalbWords () {
                String strNull = "";
	
		put ("GRAF", strNull);
		put ("GRAEFIN", strNull);
		put ("SOEHNE", strNull);
		put ("SOHN", strNull);
		put ("HERZOG", strNull); 
		put ("BISCHOF", strNull); 
		put ("PROF", strNull); 
		put ("ERBEN", strNull);
		put ("HERR", strNull); 
		put ("FRAU", strNull); 
        }
} // class HashHalbWords
//##AUXCLASSEND
