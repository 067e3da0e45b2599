/*
 * Lists the two chest kinds, each with an id stored in item tags and YAML and a title shown on
 * items and views; fromId returns null for unknown or null ids.
 */
package com.mirodor.wirelessstorage;

enum StorageType {
    SOURCE("source", "KDL Source Chest"),
    SORTED("sorted", "KDL Sorted Chest");
    final String id;
    final String title;
    StorageType(String id, String title) { this.id = id; this.title = title; }

    static StorageType fromId(String id) {
        for (StorageType type : values()) if (type.id.equals(id)) return type;
        return null;
    }
}
