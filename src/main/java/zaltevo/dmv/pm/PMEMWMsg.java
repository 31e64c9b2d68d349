package zaltevo.dmv.pm;

import java.io.Serializable;

/**
 * PMEMWMsg is the message object sent, Java-serialized, between a client (PMClient) and the
 * event monitor's update port (PMServer). The value is one of the PM_MSG_ numbers of PMConstants.
 */
public class PMEMWMsg implements Serializable {

  private static final long serialVersionUID = 1L;

  private final int m_Message;

  public PMEMWMsg(int theMessage) {
    m_Message = theMessage;
  }

  public int getMessage() {
    return m_Message;
  }
}
