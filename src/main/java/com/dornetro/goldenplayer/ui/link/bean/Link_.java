/*
 * Describes the Link entity to ObjectBox: its name, class, four properties, id property, id getter
 * and cursor factory. LinkViewModel orders its query by create_date. LinkCursor reads the title,
 * description and create_date ids from here when writing, so those ids must match the properties
 * the store expects.
 */
package com.dornetro.goldenplayer.ui.link.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Date;

public final class Link_ implements EntityInfo<Link> {

  public static final String __DB_NAME = "Link";
  public static final int __ENTITY_ID = 5;
  public static final String __ENTITY_NAME = "Link";
  public static final Class<Link> __ENTITY_CLASS = Link.class;
  public static final CursorFactory<Link> __CURSOR_FACTORY = new LinkCursor.Factory();
  static final LinkIdGetter __ID_GETTER = new LinkIdGetter();
  /**
   * Declared before the properties because their initializers pass __INSTANCE. If this were moved
   * below them, they would receive null.
   */
  public static final Link_ __INSTANCE = new Link_();
  /**
   * The trailing true marks id as the entity's id property.
   */
  public static final Property<Link> id =
          new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
  public static final Property<Link> title =
          new Property<>(__INSTANCE, 1, 2, String.class, "title");
  public static final Property<Link> description =
          new Property<>(__INSTANCE, 2, 3, String.class, "description");
  public static final Property<Link> create_date =
          new Property<>(__INSTANCE, 3, 4, Date.class, "create_date");

  @SuppressWarnings("unchecked")
  public static final Property<Link>[] __ALL_PROPERTIES = new Property[]{

          id,
          title,
          description,
          create_date
  };
  @SuppressWarnings("unchecked")
  public static final Property<Link> __ID_PROPERTY = id;

  @Override
  public String getEntityName() {
    return __ENTITY_NAME;
  }

  @Override
  public Class<Link> getEntityClass() {
    return __ENTITY_CLASS;
  }

  @Override
  public String getDbName() {
    return __DB_NAME;
  }

  @Override
  public Property<Link>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public Property<Link> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public IdGetter<Link> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public CursorFactory<Link> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  @Override
  public int getEntityId() {
    return __ENTITY_ID;
  }

  /**
   * Reads the id that LinkCursor.put writes back, so the store and the entity see the same value.
   */
  static final class LinkIdGetter implements IdGetter<Link> {
    @Override
    public long getId(Link object) {
      return object.getId();
    }
  }
}
