/*
 * Declares a checked exception type that adds no fields or behavior of its own.
 */
package com.talnemex.tools.dev.console;

public class LogcatTV extends Exception {
}
