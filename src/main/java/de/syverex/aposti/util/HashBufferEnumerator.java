package de.syverex.aposti.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/** Enumeration class for HashBuffer object. */
class HashBufferEnumerator implements Enumeration 
{
   /**
    * This is the bucket array that existed when the enumerator was created. A later rehash or
    * removeAll replaces the map's array, and this enumerator keeps walking the old one.
    */
   private HashEntry[] objThisEntries;
   private HashEntry objThisNextEntry;
   private boolean boolThisEnumerateKeys;
   private int intThisIndex;

   
   
   /**
    * HashBufferEnumerator constructor
    * 
    * @param entriesParam  the entries to enumerate.
    * @param isKeys        if false, return hashbuffer values instead of keys.
    */
   public HashBufferEnumerator(HashEntry[] entriesParam, boolean isKeys) 
   {
      objThisEntries = entriesParam;
      boolThisEnumerateKeys = isKeys;
      // Buckets are scanned from the highest index down to 0.
      intThisIndex = entriesParam.length;
      objThisNextEntry = null;
   }

   
   /**
    * Are there more elements in the enumeration ?
    * 
    * @return true if more elements exist, false otherwise.
    */
   public boolean hasMoreElements() 
   {
      // Check if the next entry exists
      if (objThisNextEntry != null) return true;

      // Look for next entry from currentObjThisIndex
      while (intThisIndex-- > 0) 
      {
         // Search for new entry
         objThisNextEntry = objThisEntries[intThisIndex];
         // Stops at the first non-empty bucket below the current index. The chain inside it is
         // then followed through objThisNext.
         if (objThisNextEntry != null) return true;
      }
      return false;
   }

   
   /**
    * Get the next object in this enumeration.
    * 
    * @return the next object in the enumeration.
    */
   public Object nextElement() 
   {
      if (objThisNextEntry == null) 
      {
         // Look for next entry from current entry
         while (intThisIndex-- > 0 && (objThisNextEntry = objThisEntries[intThisIndex]) == null);
      }

      if (objThisNextEntry != null) 
      {
    	 HashEntry e = objThisNextEntry;
         objThisNextEntry = objThisNextEntry.objThisNext;
         return boolThisEnumerateKeys ? e.objThisKey : e.objThisValue;
      }
      // Thrown once all buckets and chains have been used up.
      throw new NoSuchElementException("HashBufferEnumerator failed: nextElement() after end.");
   } // nextElement()
   
   
} // class HashBufferEnumerator
