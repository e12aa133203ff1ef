package handlers;

/**
 * Runs one search command; receives the text typed after the command name, empty when none.
 */
public interface CommandHandler {
    void onCommand(String command);
}
