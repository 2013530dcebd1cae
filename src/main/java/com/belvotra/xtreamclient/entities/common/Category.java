/*
 * Holds one panel category as an ObjectBox entity: a store id, a favourite flag, the panel's
 * category id and name, a parent id and a Type. The nested TypeConverter turns the Type into its
 * name string and back, which is how CategoryCursor writes it and how Category_ declares the type
 * property. The fields are package-private, so the cursor in this package reads them and writes
 * the assigned id straight into them.
 */
package com.belvotra.xtreamclient.entities.common;

import io.objectbox.converter.PropertyConverter;

/**
 * A live, movie or series category of the panel.
 */
public class Category extends BasicEntity {

    public enum Type {
        LIVE, MOVIE, SERIE, UNKNOWN
    }

    /**
     * Stores the type by name; a name this version does not know reads back as UNKNOWN.
     */
    public static class TypeConverter implements PropertyConverter<Type, String> {
        @Override
        public Type convertToEntityProperty(String databaseValue) {
            if (databaseValue == null) {
                return null;
            }
            try {
                // Matching is by exact name, so "SERIE" reads back as SERIE, while "series" throws
                // and falls through to UNKNOWN.
                return Type.valueOf(databaseValue);
            } catch (IllegalArgumentException e) {
                return Type.UNKNOWN;
            }
        }

        @Override
        public String convertToDatabaseValue(Type entityProperty) {
            return entityProperty == null ? null : entityProperty.name();
        }
    }

    long id;
    boolean isFavourite;
    String categoryId;
    String categoryName;
    int parentId;
    Type type;

    public Category() {
    }

    public Category(long id, boolean isFavourite, String categoryId, String categoryName, int parentId, Type type) {
        this.id = id;
        this.isFavourite = isFavourite;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.parentId = parentId;
        this.type = type;
    }

    public long getId() {
        return id;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public Type getType() {
        return type;
    }
}
