package zaltevo.services.sa;

/**
 * Reports the state of the array's audible alarm.
 */
public interface AlarmStatusReportingService {

    public final static String SID_ALARM_STATUS_REPORTING_SERVICE = "AlarmStatusReportingService";

    public final static int ALARM_STATUS_SOUNDING = 3;

    /** The array's alarm status; 3 means the alarm is sounding. */
    public int getAlarmStatus();
}
