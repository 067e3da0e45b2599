// Stand-in for Paper's PluginManager.
package org.bukkit.plugin;

import java.lang.reflect.*;
import java.util.*;

import org.bukkit.event.*;
import org.bukkit.plugin.java.*;

public class PluginManager {
    private record Handler(Listener listener, Method method, EventHandler annotation) {}

    private final List<Handler> handlers = new ArrayList<>();

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation != null) handlers.add(new Handler(listener, method, annotation));
        }
        handlers.sort(Comparator.comparing(handler -> handler.annotation().priority()));
    }

    public void callEvent(Event event) {
        for (Handler handler : handlers) {
            if (!handler.method().getParameterTypes()[0].isInstance(event) || handler.annotation().ignoreCancelled() && event.isCancelled()) continue;
            try {
                // A handler's exception is rethrown wrapped and stops dispatch, whereas Paper logs
                // it and goes on.
                handler.method().invoke(handler.listener(), event);
            } catch (ReflectiveOperationException ex) { throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName(), ex); }
        }
    }
}
