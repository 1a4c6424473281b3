package de.syverex.aposti.util;

import java.util.Dictionary;
import java.util.Enumeration;

/** 
 * Dictionary implementation with chained hash buckets.
 * 
 */
public class HashBuffer extends Dictionary 
{
   /**
    * Bucket array. Each slot is the head of a doubly linked chain, or null when empty.
    */
   HashEntry[] aobjThisEntries;
   private int intThisCapacity;
   private float floatThisLoadFactor;
   private int intThisThreshold;
   private int intThisCount;
   
   
   /** Used instead of null if no object was found */
   public static final Object NOT_FOUND = "<NOT\u00A0FOUND>";

   
   /** Construct HashBuffer with default size and load factor. */
   public HashBuffer() 
   {
      // Defaults: 64 buckets and a threshold of 48 entries (64 * 0.75) before the first rehash.
      this(64, 0.75f);
   } // construct

   
   /** Construct HashBuffer with a given capacity and default load factor of 0.75. */
   public HashBuffer(int capacity) 
   {
      this(capacity, 0.75f);
   } // construct

   
   /**
    * Construct HashBuffer with a given capacity and a given load factor.
    */
   public HashBuffer(int capacity, float loadFactor) 
   {
	  if (capacity <= 0) throw new IllegalArgumentException("Capacity too small.");
	  if ((loadFactor <= 0.0) || (loadFactor > 1.0)) 
		  throw new IllegalArgumentException("Load factor out of range '0.0 < x <= 1.0'.");
	  intThisCapacity = capacity;
	  floatThisLoadFactor = loadFactor;
	  aobjThisEntries = new HashEntry[capacity];
	  // The threshold is truncated, for example 10 * 0.75 = 7.5 becomes 7. The constructor checks
	  // guarantee a capacity of at least 1.
	  intThisThreshold = (int) (capacity * loadFactor);
	  intThisCount = 0;
   } // construct

   
   /**
    * Maps the key to the value.
    * @return the previous value of the key or null if there was none.
    */
   public Object put(Object objEntryKey, Object objEntryValue) 
   {
	  // Check if entry already exists
	  int intHashcode = getHashcode(objEntryKey);
	  int intIndex = getIndex(intHashcode);
	  // Lookup happens before the size check, so replacing the value of an existing key never
	  // triggers a rehash.
	  HashEntry objExistingHashEntry = getEntryForKey(objEntryKey);

	  if (objExistingHashEntry == null) 
	  {
		 // Entry does not exist
		 // If count has reached load capacity, then rehash
		 if (intThisCount >= intThisThreshold) 
		 {
			// After growing, put is called again because the bucket index depends on the new
			// capacity.
			rehash();
			return put(objEntryKey, objEntryValue);
		 }
		 HashEntry objNewHashEntry = new HashEntry();
		 objNewHashEntry.intThisHash = intHashcode;
		 objNewHashEntry.objThisKey = objEntryKey;
		 objNewHashEntry.objThisValue = objEntryValue;
		 objNewHashEntry.objThisPrev = null;
		 // New entries go to the head of the chain.
		 objNewHashEntry.objThisNext = aobjThisEntries[intIndex];
		 if (aobjThisEntries[intIndex] != null) aobjThisEntries[intIndex].objThisPrev = objNewHashEntry;
		 
		 aobjThisEntries[intIndex] = objNewHashEntry;
		 intThisCount++;
		 // Return NULL since the previous value is empty
		 return null;
	  }

	  Object objReturnValue = objExistingHashEntry.objThisValue;
	  // Existing entry gets the new value
	  objExistingHashEntry.objThisValue = objEntryValue;
	  
	  // When the key was absent, null is returned, not NOT_FOUND.
	  return objReturnValue;
   } // put

   
   /**
    * Increases the capacity to 2n+1 and redistributes the entries.
    */
   public void rehash() 
   {
	  HashEntry[] aobjOldEntries;
	  int intOldCapacity;

	  intOldCapacity = intThisCapacity;
	  aobjOldEntries = aobjThisEntries;
	  // Increase capacity to an odd size
	  intThisCapacity = 2 * intThisCapacity + 1;
	  aobjThisEntries = new HashEntry[intThisCapacity];
	  intThisThreshold = (int) (intThisCapacity * floatThisLoadFactor);

	  // Re-insert old entries into hashbuffer entries
	  for (int n = 0; n < intOldCapacity; n++) 
	  {
		 HashEntry entryObj = aobjOldEntries[n];
		 while (entryObj != null) 
		 {
		    HashEntry entryCurrent = entryObj;
		    // The next link is saved first, because entryCurrent is relinked into the new array.
		    entryObj = entryObj.objThisNext;
			// The stored positive hash is reused, so hashCode() is not called again during a
			// rehash.
			int index = getIndex(entryCurrent.intThisHash);
			entryCurrent.objThisPrev = null;
			entryCurrent.objThisNext = aobjThisEntries[index];
			if (aobjThisEntries[index] != null) aobjThisEntries[index].objThisPrev = entryCurrent;
			aobjThisEntries[index] = entryCurrent;
		 }
	  }
   } // rehash


   /**
    * @return The value to which this hashbuffer maps the specified key.
    */
   public Object get(Object objKey) 
   {
      // Returns NOT_FOUND instead of null for an absent key, so a stored null value can be told
      // apart from a missing key.
      return get(objKey, NOT_FOUND);
   } // get

   

   /**
    * @return The value to which this hashbuffer maps the specified key or the specified objDefault value if objKey has no value.
    */
   public Object get(Object objKey, Object objDefault) 
   {
      HashEntry objEntry = getEntryForKey(objKey);

      if (objEntry != null) return objEntry.objThisValue;

      return objDefault;
   } // get


   /** Do not use NOT_FOUND as a value (which wouldn't be found by exists() then). */
   public boolean exists(Object objKey) 
   {
      if (get(objKey, NOT_FOUND) == NOT_FOUND) 
      {
         return false;
      }
      return true;
   } // exists


   /**
    * Removes the key (and its corresponding value) from this hashbuffer.
    */
   public Object remove(Object objKey) 
   {
      HashEntry objHashEntry = getEntryForKey(objKey);

      // An absent key returns NOT_FOUND, unlike Dictionary.remove, which returns null.
      if (objHashEntry == null) return NOT_FOUND;

      // The bucket head is the entry with no previous link. Both neighbours are relinked so the
      // chain stays consistent in both directions.
      if ((objHashEntry.objThisPrev == null) && objHashEntry.objThisNext == null) 
      {
         // Only Entry in bucket
    	  aobjThisEntries[getIndex(objKey)] = null;
      } 
      else if (objHashEntry.objThisPrev == null) 
      {
         // First Entry in bucket but others in list
    	  objHashEntry.objThisNext.objThisPrev = null;
    	  aobjThisEntries[getIndex(objKey)] = objHashEntry.objThisNext;
      } 
      else if (objHashEntry.objThisNext == null) 
      {
         // Last Entry in bucket but others in list
    	  objHashEntry.objThisPrev.objThisNext = null;
      } 
      else 
      {
         // middle of list element
    	  objHashEntry.objThisNext.objThisPrev = objHashEntry.objThisPrev;
    	  objHashEntry.objThisPrev.objThisNext = objHashEntry.objThisNext;
      }

      // Remove entry from hashbuffer
      intThisCount--;

      // Return value of entry
      return objHashEntry.objThisValue;
   } // remove


   /**
    * After this call, size() is zero and isEmpty() is true
    */
   public void removeAll()
   {
	   for (int n = 0; n < aobjThisEntries.length; n++)
	   {
		   aobjThisEntries[n] = null;
	   }
	   // The array is replaced at its current, possibly grown, capacity.
	   aobjThisEntries = new HashEntry[intThisCapacity];
	   intThisCount = 0;
   } // removeAll()

   
   /**
    * @return The number of elements in this hashbuffer.
    */
   public int size() 
   {
      return intThisCount;
   }

   
   /**
    * @return True if this hashbuffer is empty
    */
   public boolean isEmpty() 
   {
      return intThisCount == 0;
   }

   
   /**
    * @return True if the value of the element is equal to that of the NOT_FOUND object.
    */
   public boolean isNotFound(Object objValue)
   {
     // Compares by identity, so only the NOT_FOUND constant itself matches, not an equal string.
     if (objValue == NOT_FOUND) return true;
     return false;
   }

   
   /** @return an enumeration of the keys in this hashbuffer. */
   public Enumeration keys() 
   {
      return new HashBufferEnumerator(aobjThisEntries, true);
   }

   
   /** @return an enumeration of the values in this hashbuffer. */
   public Enumeration elements() 
   {
      return new HashBufferEnumerator(aobjThisEntries, false);
   }
   

   /** @deprecated Use HashBuffer.elements() instead. */
   @Deprecated
   public Enumeration values() 
   {
      return elements();
   }


   /** Return the keys of this hashbuffer. */
   public ArrayBuffer getKeys()
   {
	  return getEntries(true);
   } // getKeys


   /** Return the values of this hashbuffer. */
   public ArrayBuffer getValues()
   {
	  return getEntries(false);
   } // getValues
   

   /** getEntries returns an ArrayBuffer with the keys or values of HashBuffer. */
   private ArrayBuffer getEntries(boolean boolIsKeys)
   {
	  // Order follows bucket index and then chain position, not insertion order.
	  ArrayBuffer objABKeys = new ArrayBuffer(intThisCount);
	  for (int intCount = 0; intCount < aobjThisEntries.length; intCount ++) 
      {
		 HashEntry objEntry = aobjThisEntries[intCount];
		 if (objEntry != null) 
		 {
			objABKeys.add((boolIsKeys ? objEntry.objThisKey : objEntry.objThisValue));
			while (objEntry.objThisNext != null) 
			{
			   objEntry = objEntry.objThisNext;
			   objABKeys.add((boolIsKeys ? objEntry.objThisKey : objEntry.objThisValue));
			}
		 }
	  } // for intCount
	  
	  return objABKeys;
   } // getEntries


   /**
    * Return the positive hashcode for a key.
    */
   private int getHashcode(Object objKeyP) 
   {
      // A null key is allowed and always goes to bucket 0.
      if (objKeyP == null) return 0;

      // Hashcodes have to be positive, empty buckets are null
      return (objKeyP.hashCode() & 0x7fffffff);
   }

   
   /**
    * Return the positive hash index for a key.
    */
   private int getIndex(Object objKey) 
   {
      // Masking off the sign bit keeps the hash non-negative, so the remainder is a valid bucket
      // index.
      return getHashcode(objKey) % intThisCapacity;
   }

   
   /**
    * Return the positive hash index for a hashcode.
    */
   private int getIndex(int intHashcode) {
      return intHashcode % intThisCapacity;
   }

   
   /**
    * Return the HashEntry object which has the given key. Return 'null' if not found.
    */
   private HashEntry getEntryForKey(Object objKey) 
   {
      int intIndex = getIndex(objKey);
      HashEntry entryHashEntry = aobjThisEntries[intIndex];

      while (entryHashEntry != null) {

         // A null key matches only by identity, because equals cannot be called on null.
         if (objKey == null) 
         {
            if (entryHashEntry.objThisKey == objKey) return entryHashEntry;
         } 
         else 
         {
            if (objKey.equals(entryHashEntry.objThisKey)) return entryHashEntry;
         }
         entryHashEntry = entryHashEntry.objThisNext;
      }
      return null;
   } // getEntryForKey


   /**
    * @return TRUE if this Hashbuffer contains a particular objKey
    */
   public boolean containsKey(Object objKey) 
   {
      return getEntryForKey(objKey) != null;
   }
   

   /**
    * @return The hashbuffer as a string of key-value pairs. 
    */
   public String toString() 
   {
	  StringBuffer strKeyValueList = new StringBuffer(getClass().getName());
	  strKeyValueList.append("[")
	   			 .append("size=")
	  			 .append(size())
	  			 .append(";")
	  			 .append(toCSV(";"))
	  			 .append("]");
      
	  return strKeyValueList.toString();
   } // toString


   /** @return The "key => value" pairs separated by strDelimiter. */
   public String toCSV(String strDelimiter) 
   {
	  StringBuffer strKeyValueList = new StringBuffer("");
      Enumeration objKeys = keys();
      Object objKey, objValue;

      while (objKeys.hasMoreElements()) 
      {
         if (strKeyValueList.length() > 0) strKeyValueList.append(strDelimiter);
         objKey = objKeys.nextElement();
         if (objKey == null) 
         {
            strKeyValueList.append("null");
          } 
         else 
         {
            strKeyValueList.append(objKey.toString());
         }
         strKeyValueList.append(" => ");
         // A second lookup per key. Values equal to NOT_FOUND are printed as "<NOT_FOUND>".
         objValue = get(objKey);
         if (objValue == null) 
         {
        	 strKeyValueList.append("null");
         } 
         else if (objValue == NOT_FOUND) 
         {
        	 strKeyValueList.append("<NOT_FOUND>");
         } 
         else 
         {
        	 strKeyValueList.append(objValue.toString());
         }
      }
      return strKeyValueList.toString();
   } // toCSV


   /**
    * @return The String object converted from all HashBuffer (key, value) pairs. Default semicolon separated (Excel).
    */
   public String toCSV() 
   {
      return toCSV(";");
   } // toCSV


}; // class HashBuffer
