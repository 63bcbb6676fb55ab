/*
 * On the first request for an interface, loads providers with that interface's own class loader
 * and caches the first one; later calls return the cached object, so all callers share it. With no
 * provider it returns null and caches nothing, so a later call searches again.
 */
package com.bytedance.ttgame.framework.module.spi;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ServiceLoader;

/**
 * Finds the implementation of each service interface through META-INF/services and keeps one
 * instance of it.
 */
public final class ServiceManager {
    private static final ServiceManager INSTANCE = new ServiceManager();

    private final Map<Class<?>, Object> mServices = new HashMap<>();

    public static ServiceManager get() {
        return INSTANCE;
    }

    /**
     * Synchronized, so two concurrent first requests for one interface cannot create two
     * instances.
     */
    public synchronized <T> T getService(Class<T> service) {
        Object impl = mServices.get(service);
        if (impl == null) {
            Iterator<T> found = ServiceLoader.load(service, service.getClassLoader()).iterator();
            if (!found.hasNext()) {
                return null;
            }
            impl = found.next();
            mServices.put(service, impl);
        }
        return service.cast(impl);
    }
}
