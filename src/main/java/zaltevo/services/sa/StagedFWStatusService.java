package zaltevo.services.sa;

/**
 * Tells whether firmware has been transferred to the array and waits to be activated.
 */
public interface StagedFWStatusService {

    public final static String SID_STAGED_FW_STATUS_SERVICE = "StagedFWStatusService";

    public boolean isFirmwareStaged();
}
