/*
 * Looks up the first registered implementation of a service interface with
 * java.util.ServiceLoader, using the interface's own class loader. The result is cached per
 * interface in a concurrent map.
 */
package com.obraren.sceneadsdk.base.services;

import java.util.Iterator;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 查找各模块的服务实现（META-INF/services中登记），找到后缓存
 */
public class ServiceLocator {

    private static final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    public static <T> T getService(Class<T> clazz) {
        Object service = services.get(clazz);
        if (service == null) {
            Iterator<T> found = ServiceLoader.load(clazz, clazz.getClassLoader()).iterator();
            // A miss is not cached, so each call for a missing service scans again and returns
            // null.
            if (!found.hasNext()) {
                return null;
            }
            service = found.next();
            // putIfAbsent makes callers that race on the first lookup all return the instance
            // stored first.
            Object previous = services.putIfAbsent(clazz, service);
            if (previous != null) {
                service = previous;
            }
        }
        return clazz.cast(service);
    }
}
