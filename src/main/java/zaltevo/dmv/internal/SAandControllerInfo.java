package zaltevo.dmv.internal;

import zaltevo.v0914api00.symbol.AccessibleController;
import zaltevo.v0914api00.symbol.SAData;

/**
 * SAandControllerInfo is a convienience class to hold relevant strorage array and controller information together.
 *
 */
class SAandControllerInfo {

    /**
     * m_SAData contains information about the storage array. Notice this is SAData not SAConfigData.
     */
    private SAData m_SAData = null;

    /**
     * m_AccessibleController is the controller associated with the storage array data.
     */
    private AccessibleController m_AccessibleController = null;

    /**
     * Either argument may be null, and each can be replaced later through its setter, so the pair
     * is not fixed at construction.
     */
    SAandControllerInfo(SAData saData, AccessibleController contrl) {
        m_SAData = saData;
        m_AccessibleController = contrl;
    }

    void setSAData(SAData saData) {
        m_SAData = saData;
    }

    void setAccessibleController(AccessibleController contrl) {
        m_AccessibleController = contrl;
    }

    SAData getSAData() {
        return m_SAData;
    }

    AccessibleController getAccessibleController() {
        return m_AccessibleController;
    }
}
