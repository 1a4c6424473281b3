package de.syverex.aposti.util;

/** Hash entry. */
class HashEntry 
{

	/**
	 * The masked, non-negative hash, stored so that rehash does not need to call hashCode() again.
	 */
	int intThisHash;
	Object objThisKey;
	Object objThisValue;
	HashEntry objThisPrev;
	HashEntry objThisNext;
	
} // class HashEntry
