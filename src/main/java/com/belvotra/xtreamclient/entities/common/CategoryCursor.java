/*
 * Writes a Category into the ObjectBox store through a native cursor that the factory creates for
 * each transaction. put gathers the two strings, the type converted to its name and the two
 * scalars with their property ids. It sends them in one collect313311 call and copies the id the
 * store returns back into the entity.
 */
package com.belvotra.xtreamclient.entities.common;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for a "Category": writes its properties in one native collect call; a null value is skipped.
 */
public final class CategoryCursor extends Cursor<Category> {
    static final class Factory implements CursorFactory<Category> {
        @Override
        public Cursor<Category> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new CategoryCursor(tx, cursor, boxStore);
        }
    }

    private static final Category_.CategoryIdGetter ID_GETTER = Category_.__ID_GETTER;

    private final Category.TypeConverter typeConverter = new Category.TypeConverter();

    private final static int __ID_isFavourite = Category_.isFavourite.id;
    private final static int __ID_categoryId = Category_.categoryId.id;
    private final static int __ID_categoryName = Category_.categoryName.id;
    private final static int __ID_parentId = Category_.parentId.id;
    private final static int __ID_type = Category_.type.id;

    public CategoryCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Category_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(Category entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(Category entity) {
        String categoryId = entity.categoryId;
        // A null string gets id 0 instead of its property id, so its slot is skipped rather than
        // written; for example, a null categoryName leaves __id2 at 0.
        int __id1 = categoryId != null ? __ID_categoryId : 0;
        String categoryName = entity.categoryName;
        int __id2 = categoryName != null ? __ID_categoryName : 0;
        String type = entity.type != null ? typeConverter.convertToDatabaseValue(entity.type) : null;
        int __id3 = type != null ? __ID_type : 0;
        // One call carries every property, so it is flagged as both the first and the complete
        // part of the put; the unused slots are padded with 0 and null, and isFavourite goes in as
        // 1 or 0.
        long __assignedId = collect313311(cursor, entity.id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id1, categoryId, __id2, categoryName, __id3, type, 0, null,
                0, 0, 0, 0, 0, 0,
                __ID_isFavourite, entity.isFavourite ? 1 : 0, __ID_parentId, entity.parentId, 0, 0, 0, 0, 0, 0);
        entity.id = __assignedId;
        return __assignedId;
    }
}
