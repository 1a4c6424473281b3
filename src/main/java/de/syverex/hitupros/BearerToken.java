/*
 * Builds a random token string by drawing each character uniformly with SecureRandom from a fixed
 * set of 68 characters. The result is kept in an instance field with a getter and setter.
 */
package de.syverex.hitupros;

import java.security.SecureRandom;

public class BearerToken {

	private final SecureRandom random = new SecureRandom();

	private static String OAUTH_BEARER_TOKEN_CHARSET = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-._~+/";

	/**
	 * Class-wide length shared by all instances; the constructor takes its own length argument and
	 * does not read this value.
	 */
	private static int _defaultTokenLength = 23;

	static public int getTokenLength() {
		return _defaultTokenLength;
	}

	/**
	 * Same lower bound as the constructor: lengths below 1 are rejected with a checked Exception.
	 */
	static public void setTokenLength(int newLength) throws Exception {

		if (newLength < 1) {
			throw new Exception("TokenLength may not be 0 or negative");
		}

		BearerToken._defaultTokenLength = newLength;

	}

	private String _RandomToken = null;

	public String getRandomToken() {
		return _RandomToken;
	}

	public void setRandomToken(String newToken) {
		_RandomToken = newToken;
	}

	public BearerToken(int puiTokenLength) throws Exception {

		if (puiTokenLength < 1) {
			throw new Exception("TokenLength may not be 0 or negative");
		}

		final StringBuffer racRandomToken = new StringBuffer();
		for (int i = 0; i < puiTokenLength; i++) {
			// nextInt(68) picks an index from 0 to 67, one draw per character.
			int rand = this.random.nextInt(OAUTH_BEARER_TOKEN_CHARSET.length());
			racRandomToken.append(OAUTH_BEARER_TOKEN_CHARSET.charAt(rand));
		}

		this.setRandomToken(racRandomToken.toString());
	}
}
