/*
 * Formats into one reused buffer; an instance must not be used by two threads at once.
 */
package com.util.log;

import java.util.Formatter;

/**
 * Implements some String formatting functions.
 */
class StringFormatter {
    
    private StringBuilder buffer = new StringBuilder();
    private Formatter formatter = new Formatter(buffer);
    
    public String format(String pattern, Object ... args) {
        formatter.format(pattern, args);
        String formatted = buffer.toString();
        // Clearing the buffer here keeps the next result from including this one's text.
        buffer.setLength(0);
        return formatted;
    }
}
