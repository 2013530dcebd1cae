/*
 * Describes Category to ObjectBox: its entity id and names, one Property per stored field, the
 * cursor factory that builds CategoryCursor and the getter that reads an entity's id. MyObjectBox
 * registers __INSTANCE, and CategoryCursor takes its property ids from the Property fields here.
 * The entity id 1 and the property ids 1 to 6 are the same as those in
 * MyObjectBox.buildEntityCategory.
 */
package com.belvotra.xtreamclient.entities.common;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Schema metadata that ObjectBox uses to map Category to its store. The names and numeric ids must
 * stay in step with MyObjectBox.
 */
public final class Category_ implements EntityInfo<Category> {

    public static final String __DB_NAME = "Category";
    public static final int __ENTITY_ID = 1;
    public static final String __ENTITY_NAME = "Category";
    public static final Class<Category> __ENTITY_CLASS = Category.class;

    // Leave INSTANCE first here!
    public static final Category_ __INSTANCE = new Category_();

    /**
     * In each Property the first number is its position in __ALL_PROPERTIES and the second is the
     * property id shared with CategoryCursor and MyObjectBox; true marks id as the id property.
     */
    public static final Property<Category> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<Category> isFavourite = new Property<>(__INSTANCE, 1, 2, boolean.class, "isFavourite");
    public static final Property<Category> categoryId = new Property<>(__INSTANCE, 2, 3, String.class, "categoryId");
    public static final Property<Category> categoryName = new Property<>(__INSTANCE, 3, 4, String.class, "categoryName");
    public static final Property<Category> parentId = new Property<>(__INSTANCE, 4, 5, int.class, "parentId");
    /**
     * The enum is declared as a String property with TypeConverter attached, so queries on it
     * compare stored names such as "LIVE".
     */
    public static final Property<Category> type = new Property<>(__INSTANCE, 5, 6, String.class, "type", false, "type", Category.TypeConverter.class, Category.Type.class);

    /**
     * Entries follow the position numbers 0 to 5 given to each Property above.
     */
    @SuppressWarnings("unchecked")
    public static final Property<Category>[] __ALL_PROPERTIES = new Property[]{
            id,
            isFavourite,
            categoryId,
            categoryName,
            parentId,
            type
    };

    public static final Property<Category> __ID_PROPERTY = id;

    public static final CursorFactory<Category> __CURSOR_FACTORY = new CategoryCursor.Factory();
    static final CategoryIdGetter __ID_GETTER = new CategoryIdGetter();

    public String getEntityName() {
        return __ENTITY_NAME;
    }

    public Class<Category> getEntityClass() {
        return __ENTITY_CLASS;
    }

    public String getDbName() {
        return __DB_NAME;
    }

    public Property<Category>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<Category> getIdProperty() {
        return __ID_PROPERTY;
    }

    public IdGetter<Category> getIdGetter() {
        return __ID_GETTER;
    }

    public CursorFactory<Category> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Reads the id through Category.getId; CategoryCursor reaches it as ID_GETTER.
     */
    static final class CategoryIdGetter implements IdGetter<Category> {
        public long getId(Category object) {
            return object.getId();
        }
    }
}
