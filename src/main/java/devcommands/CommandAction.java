package devcommands;

import handlers.CommandHandler;

/**
 * A dev command typed into the search field ("#name params"): the router hands it the text after the name.
 */
public interface CommandAction extends CommandHandler {
    void execute(String params);

    @Override
    default void onCommand(String command) {
        execute(command);
    }
}
