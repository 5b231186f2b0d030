/*
 * Defines integer codes for four deployment environments plus one more code, and groups per
 * environment the string names of configuration entries. The four environment classes declare the
 * same field names, so switching from one class to another changes only the strings read. Five of
 * those strings differ by environment suffix: server URL, share URL, port, and the video and audio
 * token server names. The other five are identical in every class. DefaultKeysForEnvironment holds
 * names with no environment suffix.
 */
package com.norsato;

public class EnvironmentVariant {

	/**
	 * Codes run in order from development (0) to production (3), so a range check of 0 to 3
	 * accepts exactly the four environments.
	 */
	public static final int DEVELOPMENT = 0;
	public static final int QA = 1;
	public static final int STAGING = 2;
	public static final int PRODUCTION = 3;
	
	/**
	 * At 4 this code lies outside the 0 to 3 environment range, so it never equals any environment
	 * code.
	 */
	public static final int USE_COMPILED_BUILD_VARIANT = 4;
	
	/**
	 * Holds names that carry no Dev, Qa, Stage or Prod suffix, unlike the four classes below. Its
	 * constants are compile-time constants, so they are read through the class name without an
	 * enclosing instance.
	 */
	class DefaultKeysForEnvironment{
		public static final String PREF_FILE_NAME = "preferencesFileName";
		public static final String TWILIO_ACCESS_TOKEN = "TWILIO_ACCESS_TOKEN";
		public static final String SMS_TOKKEN = "SMS_TOKKEN";
		public static final String USE_TOKEN_SERVER = "USE_TOKEN_SERVER";
		public static final String MAC_ADDRESS = "mac_address";
		public static final String DEFAULT_APP_FOLDER = "defaultAppFolder";
	}
	
	/**
	 * Every name that varies by environment ends in Dev or DEV here, such as serverURLDev.
	 */
	class Development {
		public static final String IS_REACT_APP = "isReactApp";
		public static final String SERVER_URL = "serverURLDev";
		public static final String SHARE_URL = "shareURLDev";
		public static final String SERVER_URL_PORT = "serverURLDevPort";
		public static final String APP_TYPE = "appTypeDermaValue";
		/**
		 * The video and audio token server names differ only in VIDEO versus AUDIO before the
		 * environment suffix.
		 */
		public static final String TWILIO_ACCESS_TOKEN_SERVER = "TWILIO_ACCESS_TOKEN_SERVER_VIDEO_DEV";
		public static final String TWILIO_ACCESS_TOKEN_SERVER_URL_AUDIO = "TWILIO_ACCESS_TOKEN_SERVER_AUDIO_DEV";
		/**
		 * This same string appears in all four environment classes.
		 */
		public static final String BYE_PASS = "BYE_PASS_OPTION_LOCAL";
		public static final String APP_TYPE_DERMATOLOGIST = "appTypeDermatologist";
		public static final String APP_COUNTRY = "appCountry";
	}

	/**
	 * This class mirrors Development field for field; only the five suffixed strings change to Qa
	 * or QA.
	 */
	class Qa {

		public static final String IS_REACT_APP = "isReactApp";
		public static final String SERVER_URL = "serverURLQa";
		public static final String SHARE_URL = "shareURLQa";
		public static final String SERVER_URL_PORT = "serverURLQaPort";
		public static final String APP_TYPE = "appTypeDermaValue";
		public static final String TWILIO_ACCESS_TOKEN_SERVER = "TWILIO_ACCESS_TOKEN_SERVER_VIDEO_QA";
		public static final String TWILIO_ACCESS_TOKEN_SERVER_URL_AUDIO = "TWILIO_ACCESS_TOKEN_SERVER_AUDIO_QA";
		public static final String BYE_PASS = "BYE_PASS_OPTION_LOCAL";
		public static final String APP_TYPE_DERMATOLOGIST = "appTypeDermatologist";
		public static final String APP_COUNTRY = "appCountry";
	}
	
	/**
	 * The suffix here is Stage or STAGE, not Staging, for example serverURLStage.
	 */
	class Staging {

		public static final String IS_REACT_APP = "isReactApp";
		public static final String SERVER_URL = "serverURLStage";
		public static final String SHARE_URL = "shareURLStage";
		public static final String SERVER_URL_PORT = "serverURLStagePort";
		public static final String APP_TYPE = "appTypeDermaValue";
		public static final String TWILIO_ACCESS_TOKEN_SERVER = "TWILIO_ACCESS_TOKEN_SERVER_VIDEO_STAGE";
		public static final String TWILIO_ACCESS_TOKEN_SERVER_URL_AUDIO = "TWILIO_ACCESS_TOKEN_SERVER_AUDIO_STAGE";
		public static final String BYE_PASS = "BYE_PASS_OPTION_LOCAL";
		public static final String APP_TYPE_DERMATOLOGIST = "appTypeDermatologist";
		public static final String APP_COUNTRY = "appCountry";
	}
	

	/**
	 * The suffix here is Prod or PROD, for example serverURLProd.
	 */
	class Production {

		public static final String IS_REACT_APP = "isReactApp";

		public static final String SERVER_URL = "serverURLProd";

		public static final String SHARE_URL = "shareURLProd";

		public static final String SERVER_URL_PORT = "serverURLProdPort";
		public static final String APP_TYPE = "appTypeDermaValue";
		public static final String TWILIO_ACCESS_TOKEN_SERVER = "TWILIO_ACCESS_TOKEN_SERVER_VIDEO_PROD";
		public static final String TWILIO_ACCESS_TOKEN_SERVER_URL_AUDIO = "TWILIO_ACCESS_TOKEN_SERVER_AUDIO_PROD";
		public static final String BYE_PASS = "BYE_PASS_OPTION_LOCAL";
		public static final String APP_TYPE_DERMATOLOGIST = "appTypeDermatologist";
		public static final String APP_COUNTRY = "appCountry";
	}
}
