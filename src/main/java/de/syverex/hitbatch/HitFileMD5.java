/*
 * Prints, for six numbered test files, the name, timestamp, date, time, size, MD5 sum and first
 * content characters that HitHelperFile reports, with the elapsed time per file. Two private
 * helpers compute an MD5 hex string directly from the file bytes and turn a byte array into hex.
 */
package de.syverex.hitbatch;

import de.syverex.hitupros.HitHelperFile;
import de.syverex.hitupros.HitHelpers;
import de.syverex.hitupros.Stopuhr;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;

public class HitFileMD5 {
	
	public static void main(String[] args) {
		for (int i=1;i<=6;i++) {
			// i from 1 to 6 is appended as the last character of the file name.
			voidDoOne("../JavaTest/tests/HitBatch/DEMOBLOBX_27609133070000"+i+".bin");
		}
	}

	private static void voidDoOne(String strInparm) {
		
		Stopuhr obStopuhr=new Stopuhr();
		HitHelperFile obTestFile=new HitHelperFile(strInparm); 
		System.out.print("File="+strInparm);
		System.out.print(", @NAME="+obTestFile.strGetNAME());
		System.out.print(", @TS="+obTestFile.strGetHIT_TS());
		System.out.print(", @DATE="+obTestFile.strGetHIT_Date());
		System.out.print(", @TIME="+obTestFile.strGetHIT_Time());
		System.out.print(", @SIZE="+obTestFile.lngGetSIZE());
		System.out.print(", @MD5="+obTestFile.strGetMD5());
		System.out.print(", @CONTENT="+HitHelpers.sstrLeft(obTestFile.strGetCONTENT(),20,"..."));
		System.out.println(", Dauer="+obStopuhr.getElapsedTime());
	}

	// alternative statics
	private static String strGetMDR_res(String FileString) { 
		byte[] bytes=null;
		String strValue=null;
		MessageDigest md=null;
		try {
			// A read or digest failure prints the stack trace and yields null.
			bytes = Files.readAllBytes(Paths.get(FileString));
			
			md = MessageDigest.getInstance("MD5");
			md.update(bytes);	
			strValue=HitHelpers.sbytesToHexString(md.digest());
			
		} catch (Exception ex) {
			strValue=null;
			ex.printStackTrace();
		}
		return strValue;
	}

	private static String strToHexBinary_res(byte[] bytes) {
		StringBuffer hexString = new StringBuffer();
    	for (int i=0;i<bytes.length;i++) {
    		// Adding 0x100 forces three hex digits and substring(1) drops the leading one, so byte
    		// 0x0A gives 266, "10a", then "0a".
    		hexString.append(Integer.toString( ( bytes[i] & 0xff ) + 0x100, 16).substring( 1 ));
    	}
		 return hexString.toString();
	}

}
