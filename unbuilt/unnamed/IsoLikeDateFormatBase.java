/*
 * A base for time-zone-bound date formats that lazily creates a calendar-fields converter and a
 * calendar factory from DateUtil and caches them for subclasses to reuse.
 */
package unnamed;

import freemarker.template.utility.DateUtil;

import java.util.TimeZone;

public abstract class IsoLikeDateFormatBase extends freemarker.core.d2 {
    public DateUtil.CalendarFieldsToDateConverter calendarFieldsConverter;
    public DateUtil.DateToISO8601CalendarFactory dateToIso8601Factory;

    public IsoLikeDateFormatBase(TimeZone timeZone) {
        super(timeZone);
    }

    /**
     * The first call creates the converter and stores it in the field, and later calls return that
     * same instance unless the public field is replaced.
     */
    public DateUtil.CalendarFieldsToDateConverter getCalendarFieldsConverter() {
        DateUtil.CalendarFieldsToDateConverter converter = calendarFieldsConverter;
        if (converter == null) {
            converter = new DateUtil.a();
            calendarFieldsConverter = converter;
        }
        return converter;
    }

    /**
     * Returns false for every subclass that does not override it.
     */
    @Override
    public boolean c() {
        return false;
    }

    /**
     * The factory is cached the same way as the converter above.
     */
    public DateUtil.DateToISO8601CalendarFactory getDateToIso8601Factory() {
        DateUtil.DateToISO8601CalendarFactory factory = dateToIso8601Factory;
        if (factory == null) {
            factory = new DateUtil.b();
            dateToIso8601Factory = factory;
        }
        return factory;
    }
}
