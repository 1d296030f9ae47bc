package com.util.log;

/**
 * Ensures that each thread gets its own copy of the StringBuilder.
 */
class FormatterThreadLocal extends ThreadLocal {
    protected StringFormatter createFormatter() {
        return new StringFormatter();
    }

    /**
     * Runs on a thread's first get(), giving that thread its own new formatter.
     */
    @Override
    protected Object initialValue() {
        return createFormatter();
    }
}
