/*
 * Wraps the answer's data object. Gson fills the private fields by name, so the field names must
 * match the JSON keys.
 */
package com.android.bc.login;

/**
 * The bulletin and forced-update answer, filled by Gson.
 */
public class BoardAndForceUpdateBean {

    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * Numbers missing from the JSON stay 0, and a missing content stays null.
     */
    public static class Data {
        private int id;
        private int update;
        private int display;
        private String content;

        public int getId() {
            return id;
        }

        public int getUpdate() {
            return update;
        }

        public int getDisplay() {
            return display;
        }

        public String getContent() {
            return content;
        }
    }
}
