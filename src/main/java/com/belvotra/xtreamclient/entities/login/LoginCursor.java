/*
 * Turns a Login into ObjectBox's native record format. The factory makes one cursor per
 * transaction handle. put reads each field directly, pairs it with the property id cached from
 * Login_, and sends them in order: four calls of four strings each, then a closing call with the
 * last three strings, the two converted dates, the favourite flag and the entity id. The id that
 * call returns is copied back into the Login, so putting the same object again updates its record.
 */
package com.belvotra.xtreamclient.entities.login;

import com.belvotra.xtreamclient.entities.common.DateTimeConverter;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import org.joda.time.DateTime;

/**
 * Cursor for a "Login": writes its properties in 5 native collect calls; a null value is skipped.
 */
public final class LoginCursor extends Cursor<Login> {
    static final class Factory implements CursorFactory<Login> {
        @Override
        public Cursor<Login> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new LoginCursor(tx, cursor, boxStore);
        }
    }

    private static final Login_.LoginIdGetter ID_GETTER = Login_.__ID_GETTER;

    /**
     * There is one converter per date field, and each is called only when its date is non-null.
     */
    private final DateTimeConverter expDateConverter = new DateTimeConverter();
    private final DateTimeConverter createdAtConverter = new DateTimeConverter();

    /**
     * Property ids are taken from Login_ when the class loads, matching the third Property
     * argument there; e.g. __ID_username is 3 and __ID_isFavourite is 21.
     */
    private final static int __ID_baseUrl = Login_.baseUrl.id;
    private final static int __ID_username = Login_.username.id;
    private final static int __ID_password = Login_.password.id;
    private final static int __ID_message = Login_.message.id;
    private final static int __ID_auth = Login_.auth.id;
    private final static int __ID_status = Login_.status.id;
    private final static int __ID_expDate = Login_.expDate.id;
    private final static int __ID_isTrial = Login_.isTrial.id;
    private final static int __ID_activeCons = Login_.activeCons.id;
    private final static int __ID_createdAt = Login_.createdAt.id;
    private final static int __ID_maxConnections = Login_.maxConnections.id;
    private final static int __ID_outputFormat1 = Login_.outputFormat1.id;
    private final static int __ID_url = Login_.url.id;
    private final static int __ID_port = Login_.port.id;
    private final static int __ID_httpsPort = Login_.httpsPort.id;
    private final static int __ID_serverProtocol = Login_.serverProtocol.id;
    private final static int __ID_rtmpPort = Login_.rtmpPort.id;
    private final static int __ID_timezone = Login_.timezone.id;
    private final static int __ID_timeNow = Login_.timeNow.id;
    private final static int __ID_isFavourite = Login_.isFavourite.id;
    private final static int __ID_outputFormat2 = Login_.outputFormat2.id;
    private final static int __ID_outputFormat3 = Login_.outputFormat3.id;

    public LoginCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Login_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(Login entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(Login entity) {
        String baseUrl = entity.baseUrl;
        // A slot id of 0 makes the native call ignore its value. For a Login with only username
        // and password set, __id2 is 3, __id3 is 4, and every other string slot id is 0.
        int __id1 = baseUrl != null ? __ID_baseUrl : 0;
        String username = entity.username;
        int __id2 = username != null ? __ID_username : 0;
        String password = entity.password;
        int __id3 = password != null ? __ID_password : 0;
        String message = entity.message;
        int __id4 = message != null ? __ID_message : 0;
        String auth = entity.auth;
        int __id5 = auth != null ? __ID_auth : 0;
        String status = entity.status;
        int __id6 = status != null ? __ID_status : 0;
        DateTime expDate = entity.expDate;
        // The date slot ids are decided here, but the dates are sent only in the final call's long
        // slots, not with the strings.
        int __id7 = expDate != null ? __ID_expDate : 0;
        String isTrial = entity.isTrial;
        int __id8 = isTrial != null ? __ID_isTrial : 0;
        String activeCons = entity.activeCons;
        int __id9 = activeCons != null ? __ID_activeCons : 0;
        DateTime createdAt = entity.createdAt;
        int __id10 = createdAt != null ? __ID_createdAt : 0;
        String maxConnections = entity.maxConnections;
        int __id11 = maxConnections != null ? __ID_maxConnections : 0;
        String outputFormat1 = entity.outputFormat1;
        int __id12 = outputFormat1 != null ? __ID_outputFormat1 : 0;
        String url = entity.url;
        int __id13 = url != null ? __ID_url : 0;
        String port = entity.port;
        int __id14 = port != null ? __ID_port : 0;
        String httpsPort = entity.httpsPort;
        int __id15 = httpsPort != null ? __ID_httpsPort : 0;
        String serverProtocol = entity.serverProtocol;
        int __id16 = serverProtocol != null ? __ID_serverProtocol : 0;
        String rtmpPort = entity.rtmpPort;
        int __id17 = rtmpPort != null ? __ID_rtmpPort : 0;
        String timezone = entity.timezone;
        int __id18 = timezone != null ? __ID_timezone : 0;
        String timeNow = entity.timeNow;
        int __id19 = timeNow != null ? __ID_timeNow : 0;
        String outputFormat2 = entity.outputFormat2;
        int __id22 = outputFormat2 != null ? __ID_outputFormat2 : 0;
        String outputFormat3 = entity.outputFormat3;
        int __id23 = outputFormat3 != null ? __ID_outputFormat3 : 0;
        // PUT_FLAG_FIRST opens the record. The following calls pass 0 as the entity id and 0
        // flags, because only the final call carries the id.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id1, baseUrl, __id2, username, __id3, password, __id4, message);
        // expDate (__id7) is left out of the string calls; the strings go in declaration order
        // with the two dates skipped.
        collect400000(cursor, 0, 0,
                __id5, auth, __id6, status, __id8, isTrial, __id9, activeCons);
        collect400000(cursor, 0, 0,
                __id11, maxConnections, __id12, outputFormat1, __id13, url, __id14, port);
        collect400000(cursor, 0, 0,
                __id15, httpsPort, __id16, serverProtocol, __id17, rtmpPort, __id18, timezone);
        // PUT_FLAG_COMPLETE ends the record, and this call's fourth string slot is unused. Each
        // date is converted only when its slot id is non-zero, so a null expDate sends 0 under
        // slot id 0. isFavourite has no null case and is always sent as 1 or 0. An entity.id of 0
        // makes the store assign a new id, which is returned.
        long __assignedId = collect313311(cursor, entity.id, PUT_FLAG_COMPLETE,
                __id19, timeNow, __id22, outputFormat2, __id23, outputFormat3, 0, null,
                __id7, __id7 != 0 ? expDateConverter.convertToDatabaseValue(expDate) : 0, __id10, __id10 != 0 ? createdAtConverter.convertToDatabaseValue(createdAt) : 0, 0, 0,
                __ID_isFavourite, entity.isFavourite ? 1 : 0, 0, 0, 0, 0, 0, 0, 0, 0);
        entity.id = __assignedId;
        return __assignedId;
    }
}
