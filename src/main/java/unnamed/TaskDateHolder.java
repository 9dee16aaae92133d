/*
 * Wraps an optional task date and formats it as year-month-day text, giving an empty string when
 * no date is set.
 */
package unnamed;

import com.torbedor.iReader.tools.Util;

import java.util.Date;

public class TaskDateHolder {
    public Date taskDate;

    public TaskDateHolder() {
    }

    public TaskDateHolder(Date taskDate) {
        this.taskDate = taskDate;
    }

    public String getTaskDate() {
        if(taskDate == null){
            return "";
        }else {
            return Util.getTimeFormatStr(taskDate, "yyyy-MM-dd");
        }
    }
}
