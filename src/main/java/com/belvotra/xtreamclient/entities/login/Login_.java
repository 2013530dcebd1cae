/*
 * Describes Login to ObjectBox as entity 5 with twenty-three properties, and supplies the cursor
 * factory and id getter. The interface methods only return static constants, so __INSTANCE and the
 * static fields carry the same schema. LoginCursor caches its property ids from the Property
 * objects here, so changing an id here changes which slot each Login field is written to.
 */
package com.belvotra.xtreamclient.entities.login;

import com.belvotra.xtreamclient.entities.common.DateTimeConverter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import org.joda.time.DateTime;

/**
 * Schema metadata that ObjectBox uses to map Login to its store. The names and numeric ids must
 * stay in step with MyObjectBox.
 */
public final class Login_ implements EntityInfo<Login> {

    public static final String __DB_NAME = "Login";
    public static final int __ENTITY_ID = 5;
    public static final String __ENTITY_NAME = "Login";
    public static final Class<Login> __ENTITY_CLASS = Login.class;

    // Leave INSTANCE first here!
    public static final Login_ __INSTANCE = new Login_();

    /**
     * __INSTANCE must already be set when these run, since static fields initialise top to bottom.
     * The arguments are the entity info, ordinal, property id, Java type and name; the true flag
     * and dbName "id" mark id as the id property. Every property id is its ordinal plus one.
     */
    public static final Property<Login> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<Login> baseUrl = new Property<>(__INSTANCE, 1, 2, String.class, "baseUrl");
    public static final Property<Login> username = new Property<>(__INSTANCE, 2, 3, String.class, "username");
    public static final Property<Login> password = new Property<>(__INSTANCE, 3, 4, String.class, "password");
    public static final Property<Login> message = new Property<>(__INSTANCE, 4, 5, String.class, "message");
    public static final Property<Login> auth = new Property<>(__INSTANCE, 5, 6, String.class, "auth");
    public static final Property<Login> status = new Property<>(__INSTANCE, 6, 7, String.class, "status");
    /**
     * Stored as Long. The extra arguments name DateTimeConverter and the DateTime type on the
     * Login side, and LoginCursor converts with that converter on put. createdAt is set up the
     * same way.
     */
    public static final Property<Login> expDate = new Property<>(__INSTANCE, 7, 8, Long.class, "expDate", false, "expDate", DateTimeConverter.class, DateTime.class);
    public static final Property<Login> isTrial = new Property<>(__INSTANCE, 8, 9, String.class, "isTrial");
    public static final Property<Login> activeCons = new Property<>(__INSTANCE, 9, 10, String.class, "activeCons");
    public static final Property<Login> createdAt = new Property<>(__INSTANCE, 10, 11, Long.class, "createdAt", false, "createdAt", DateTimeConverter.class, DateTime.class);
    public static final Property<Login> maxConnections = new Property<>(__INSTANCE, 11, 12, String.class, "maxConnections");
    public static final Property<Login> outputFormat1 = new Property<>(__INSTANCE, 12, 13, String.class, "outputFormat1");
    public static final Property<Login> url = new Property<>(__INSTANCE, 13, 14, String.class, "url");
    public static final Property<Login> port = new Property<>(__INSTANCE, 14, 15, String.class, "port");
    public static final Property<Login> httpsPort = new Property<>(__INSTANCE, 15, 16, String.class, "httpsPort");
    public static final Property<Login> serverProtocol = new Property<>(__INSTANCE, 16, 17, String.class, "serverProtocol");
    public static final Property<Login> rtmpPort = new Property<>(__INSTANCE, 17, 18, String.class, "rtmpPort");
    public static final Property<Login> timezone = new Property<>(__INSTANCE, 18, 19, String.class, "timezone");
    public static final Property<Login> timeNow = new Property<>(__INSTANCE, 19, 20, String.class, "timeNow");
    /**
     * isFavourite has ordinal 20 and id 21 and sits between timeNow and outputFormat2, so the
     * three output formats are not adjacent in the property list.
     */
    public static final Property<Login> isFavourite = new Property<>(__INSTANCE, 20, 21, boolean.class, "isFavourite");
    public static final Property<Login> outputFormat2 = new Property<>(__INSTANCE, 21, 22, String.class, "outputFormat2");
    public static final Property<Login> outputFormat3 = new Property<>(__INSTANCE, 22, 23, String.class, "outputFormat3");

    /**
     * In ordinal order, so index i holds ordinal i; for example, index 7 is expDate and index 22
     * is outputFormat3.
     */
    @SuppressWarnings("unchecked")
    public static final Property<Login>[] __ALL_PROPERTIES = new Property[]{
            id,
            baseUrl,
            username,
            password,
            message,
            auth,
            status,
            expDate,
            isTrial,
            activeCons,
            createdAt,
            maxConnections,
            outputFormat1,
            url,
            port,
            httpsPort,
            serverProtocol,
            rtmpPort,
            timezone,
            timeNow,
            isFavourite,
            outputFormat2,
            outputFormat3
    };

    public static final Property<Login> __ID_PROPERTY = id;

    /**
     * LoginCursor.Factory is package-private; this field and getCursorFactory hand it to the
     * store.
     */
    public static final CursorFactory<Login> __CURSOR_FACTORY = new LoginCursor.Factory();
    static final LoginIdGetter __ID_GETTER = new LoginIdGetter();

    public String getEntityName() {
        return __ENTITY_NAME;
    }

    public Class<Login> getEntityClass() {
        return __ENTITY_CLASS;
    }

    public String getDbName() {
        return __DB_NAME;
    }

    public Property<Login>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<Login> getIdProperty() {
        return __ID_PROPERTY;
    }

    public IdGetter<Login> getIdGetter() {
        return __ID_GETTER;
    }

    public CursorFactory<Login> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Reads the id through Login.getId, and LoginCursor.getId delegates here.
     */
    static final class LoginIdGetter implements IdGetter<Login> {
        public long getId(Login object) {
            return object.getId();
        }
    }
}
