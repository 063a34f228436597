package dev.util;

/**
 * Gives the key under which an object is indexed.
 */
public interface KeyProvider {

    Object getKeyForObject(Object object);
}
