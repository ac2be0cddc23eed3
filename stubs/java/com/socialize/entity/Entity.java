package com.socialize.entity;

/** Stand-in for a Socialize entity: the thing liked and shared, by key and name. */
public class Entity {
    private final String key;
    private final String name;

    /**
     * The key and name are kept but never given out, unlike Socialize's Entity, which has getters
     * for both.
     */
    private Entity(String key, String name) {
        this.key = key;
        this.name = name;
    }

    public static Entity newInstance(String key, String name) {
        return new Entity(key, name);
    }

}
