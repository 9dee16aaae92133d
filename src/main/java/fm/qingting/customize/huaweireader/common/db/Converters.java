/*
 * Lets Room store Calendar fields as epoch milliseconds and rebuild them when reading.
 */
package fm.qingting.customize.huaweireader.common.db;

import androidx.room.TypeConverter;

import java.util.Calendar;

public class Converters {

    @TypeConverter
    public long calendarToDatestamp(Calendar calendar){
        return calendar.getTimeInMillis();
    }


    @TypeConverter
    public Calendar datestampToCalendar(long value){
        // Only the instant survives the round trip; the rebuilt calendar takes the device's
        // default time zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(value);
        return calendar;
    }
}
