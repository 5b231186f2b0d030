/*
 * Hashes a string with SHA-256 and renders the digest as lowercase hex, zero-padded so a 32-byte
 * digest always gives 64 characters. Any exception, including one from null input, yields an empty
 * string.
 */
package com.norsato.features.consult.consultdetail.payment;

import java.math.BigInteger;
import java.security.MessageDigest;

public class Helper {

	public static String sha256(String base) {
	    try{
	        MessageDigest digest = MessageDigest.getInstance("SHA-256");
	        digest.update(base.getBytes());
	        return bytesToHex(digest.digest());
	    } catch(Exception ex){
	        ex.printStackTrace();
	        return "";
	    }
	}
	public static String bytesToHex(byte[] hash) {
		return String.format("%0" + (hash.length*2) + "x", new BigInteger(1, hash));
	}
}
