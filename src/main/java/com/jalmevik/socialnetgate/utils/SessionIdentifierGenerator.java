package com.jalmevik.socialnetgate.utils;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Random ids, used as parts of file names.
 */
public class SessionIdentifierGenerator {

	private SecureRandom random = new SecureRandom();

	/** 130 random bits written in base 32 (up to 26 characters of 0-9 and a-v). */
	public String nextSessionId() {
		return new BigInteger(130, random).toString(32);
	}
}
