package app.services;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the optional services of the app (ticket shop connector, ticket list, ...), one
 * instance per service type. The app registers them at start; screens ask for them by type.
 */
public final class ServiceLocator {

    private static final Map<Class<?>, Object> services = new HashMap<>();

    private ServiceLocator() {
    }

    public static synchronized <T> void register(Class<T> serviceClass, T service) {
        if (service == null) {
            services.remove(serviceClass);
        } else {
            services.put(serviceClass, service);
        }
    }

    /**
     * @return the service registered for the type, or null if there is none
     */
    public static synchronized <T> T get(Class<T> serviceClass) {
        return serviceClass.cast(services.get(serviceClass));
    }
}
