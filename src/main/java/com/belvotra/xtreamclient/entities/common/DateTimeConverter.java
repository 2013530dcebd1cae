/*
 * Converts a Joda DateTime to its epoch milliseconds for storage and back, with null passing
 * through both ways, so a stored 1000 reads back as one second after the epoch.
 */
package com.belvotra.xtreamclient.entities.common;

import io.objectbox.converter.PropertyConverter;

import org.joda.time.DateTime;

/**
 * Stores a DateTime as its milliseconds since 1970.
 */
public class DateTimeConverter implements PropertyConverter<DateTime, Long> {

    @Override
    public DateTime convertToEntityProperty(Long databaseValue) {
        return databaseValue == null ? null : new DateTime(databaseValue.longValue());
    }

    @Override
    public Long convertToDatabaseValue(DateTime entityProperty) {
        return entityProperty == null ? null : entityProperty.getMillis();
    }
}
