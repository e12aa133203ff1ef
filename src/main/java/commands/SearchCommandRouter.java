package commands;

import java.util.HashMap;
import java.util.Map;

import handlers.CommandHandler;

/**
 * Developer commands typed into the search field: a query "#name rest" runs the handler
 * registered under "name" with "rest", instead of being searched for.
 */
public class SearchCommandRouter {
    public static final SearchCommandRouter instance = new SearchCommandRouter();

    private final Map<String, CommandHandler> handlers = new HashMap<>();

    public static SearchCommandRouter getInstance() {
        return instance;
    }

    /**
     * A later registration under the same name replaces the earlier one. Returns this router, so
     * registrations can be chained.
     */
    public SearchCommandRouter register(String name, CommandHandler handler) {
        handlers.put(name, handler);
        return this;
    }

    /**
     * Returns true when the query named a registered command and its handler was run.
     */
    public boolean handle(String query) {
        if (query == null || !query.startsWith("#")) {
            return false;
        }
        String text = query.substring(1).trim();
        int space = text.indexOf(' ');
        String name = space < 0 ? text : text.substring(0, space);
        String params = space < 0 ? "" : text.substring(space + 1).trim();
        CommandHandler handler = handlers.get(name);
        if (handler == null) {
            return false;
        }
        handler.onCommand(params);
        return true;
    }
}
