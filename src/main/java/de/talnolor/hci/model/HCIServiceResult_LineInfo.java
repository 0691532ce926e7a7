/*
 * Result of a line info request: one line and the list of its messages, each message a heading and
 * a text.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A line with its current status and its messages.
 */
public class HCIServiceResult_LineInfo extends HCIServiceResult {
    private HCILine line;
    /**
     * Starts as an empty list, so a result whose messages are never filled in returns an empty
     * list from the getter rather than null.
     */
    private List<HCIMessage> msgL = new ArrayList<>();

    public HCILine getLine() {
        return line;
    }

    public List<HCIMessage> getMsgL() {
        return msgL;
    }

    /**
     * A line: its name, product, status code (ok, delayed or disrupted) and status text.
     */
    public static class HCILine {
        /**
         * All five fields are plain strings with getters and no setters.
         */
        private String id;
        private String name;
        private String prod;
        private String status;
        private String statusTxt;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getProd() {
            return prod;
        }

        public String getStatus() {
            return status;
        }

        public String getStatusTxt() {
            return statusTxt;
        }
    }

    /**
     * One message about the line, split into a heading and its text.
     */
    public static class HCIMessage {
        private String head;
        private String text;

        public String getHead() {
            return head;
        }

        public String getText() {
            return text;
        }
    }
}
