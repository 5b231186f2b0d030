/*
 * Holds application-wide constants in nested classes grouped by area: database key names, an
 * invalid-id sentinel, report log settings, a date pattern and a TLS protocol name. Each class has
 * only a private constructor, so its static members are used without an instance.
 */
package com.norsato.components.constants;

import java.util.TimeZone;

public class ConstantsCommon {

    private ConstantsCommon() {}

    public static class Database {
        public static final String DATABASE_KEY_ID = "id";
        public static final String DATABASE_KEY_DEVICE_ID = "deviceId";

        private Database() { }
    }

    public static class Undefined {
        public static final int INVALID_ID = -1;

        private Undefined() { }
    }

    public static class Reports {
        public static final String STATE_SUCCESS = "success";
        public static final String STATE_FAILURE = "error";
        public static final String DIRECTORY = "/logs";
        public static final int INTERVAL_NEW_LOG_FILE = 60 * 60 * 1000; // 1 hour in milliseconds
        public static final int DEFAULT_ACTIVITY_INTERVAL = 30;
        public static final int NUMBER_OF_CHUNKS = 48;
        /**
         * Time fields are separated by hyphens, not colons, so strings formatted with this pattern
         * contain no colon characters.
         */
        public static final String FILE_DATE_FORMAT = "dd-MM-yyyy HH-mm-ss";
        /**
         * Resolved once, when Reports is first initialized, and shared as a single instance by all
         * code that reads it.
         */
        public static final TimeZone TIMEZONE = TimeZone.getTimeZone("UTC");

        private Reports() { }
    }

    public static class DateTime {
        public static final String DATE_FORMAT_DRUPAL = "dd-MMM-yyyy HH:mm:ss";

        private DateTime() { }
    }

    public static class Networking {
        public static final String TLS_VERSION = "TLSv1.2";

        private Networking() { }
    }
}
