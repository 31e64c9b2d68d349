/*
 * Works out which EMW actions are currently allowed, as bits in the inherited m_BitSet indexed by
 * the int constants below. getBitSet reads the selected device nodes from the main screen and
 * passes them to setEnables. setEnables calls setAll and then only clears bits. What it clears
 * depends on incomplete paths, the long running operation, and the selection: a single node's
 * domain node type and any open script frame, or else none or several nodes. Callers read the bits
 * after getBitSet, since each call rebuilds them.
 */
package zaltevo.dmv;

import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.scriptframe.ScriptEngineJFrame;
import zaltevo.shared.AbstractEnableDisableLogic;

import java.util.BitSet;

/**
 * The EnableDisableLogic manages enabling and disabling of activity for the EMW.
 * 
 */
class EMWEnableDisableLogic extends AbstractEnableDisableLogic
{
  /**
   * Each constant is the bit index of one action, so the values must stay distinct; they run from
   * 0 to 17.
   */
  public static final int    ADD_DEVICE                  = 0;
  public static final int    REMOVE_DEVICE               = 1;
  public static final int    CONFIGURE_DESTINATIONS      = 2;
  public static final int    COMMENT                     = 3;
  public static final int    BY_NAME                     = 4;
  public static final int    BY_STATUS                   = 5;
  public static final int    BY_MANAGEMENT_TYPE          = 6;
  public static final int    BY_COMMENT                  = 7;
  public static final int    PARTIALLY_MANAGED           = 8;
  public static final int    AUTO_DISCOVER               = 9;
  public static final int    RESCAN                      = 10;
  public static final int    MANAGE_DEVICE               = 11;
  public static final int    EXECUTE_SCRIPT              = 12;
  public static final int    LOAD_STORAGE_ARRAY_CONFIG   = 13;
  public static final int    HELP_CONTENTS               = 14;
  public static final int    HELP_ABOUT                  = 15;
  public static final int    LOCATE_DEVICE               = 16;
  public static final int    RENAME                      = 17;

  Object             m_EnableLock = new Object();

  private MainScreen m_MainScreen;

  /**
   * Whether loading a storage array configuration is enabled, read from the resources.
   */
  private final boolean ENABLE_LOAD_CONFIGURATION = SalsaResource.getString("ENABLE_LOAD_CONFIGURATION").equalsIgnoreCase("true");

  /**
   * Constructor.
   */
  public EMWEnableDisableLogic(MainScreen mainScreen)
  {
    m_MainScreen = mainScreen;
  }

  /**
   * Returns the current enables for the selected device nodes.
   * 
   * @param groupingObject
   *          not used
   * @return BitSet settings for the current condition
   */
  public BitSet getBitSet(Object groupingObject)
  {
    // groupingObject is ignored; the bits come only from the selection at the moment of the call.
    setEnables(m_MainScreen.getDeviceView().getSelectedNodes());
    return m_BitSet;
  }

  /**
   * Method setEnables.
   * 
   * @param deviceNodes
   *          DeviceNode[]
   */
  private void setEnables(DeviceNode[] deviceNodes)
  {
      // Every rule below only clears bits, so an action stays enabled only if no rule clears it.
      setAll();

      if (!m_MainScreen.getDeviceModel().hasIncompletePaths())
      {
        // PARTIALLY_MANAGED survives only while the device model reports incomplete paths.
        m_BitSet.clear(PARTIALLY_MANAGED);
      }

      // long running operation types 1 and 2
      switch (m_MainScreen.getLongRunningOperation())
      {
        // While operation 1 or 2 runs, add, remove, auto discover and rescan are blocked, whatever
        // the selection.
        case 1:
        case 2:

          m_BitSet.clear(ADD_DEVICE);
          m_BitSet.clear(REMOVE_DEVICE);
          m_BitSet.clear(AUTO_DISCOVER);
          m_BitSet.clear(RESCAN);
          break;
        default:
          break;
      }

    if (deviceNodes != null && deviceNodes.length == 1)
      {
        DeviceNode deviceNode = deviceNodes[0];
        // A null single selection keeps the bits as they stand after the checks above.
        if (deviceNode != null)
        {
          DomainNode domainNode = deviceNode.getDomainNode();
          int domainNodeType = domainNode.getNodeType();

          // Only node type 2 keeps the per-device actions; every other type loses scripting,
          // loading a configuration, manage, comment, locate and rename.
          if (domainNodeType != 2)
          {
            m_BitSet.clear(EXECUTE_SCRIPT);
            m_BitSet.clear(LOAD_STORAGE_ARRAY_CONFIG);
            m_BitSet.clear(MANAGE_DEVICE);
            m_BitSet.clear(COMMENT);
            m_BitSet.clear(LOCATE_DEVICE);
            m_BitSet.clear(RENAME);
          }

          // Nodes of types 0, 5, 6 and 8 cannot be removed.
          if (domainNodeType == 0 || domainNodeType == 5 || domainNodeType == 6 || domainNodeType == 8)
          {
            m_BitSet.clear(REMOVE_DEVICE);
          }

          // Any type but 1 loses RESCAN, and an open frame for the node then decides between the
          // two script actions. For example, a type 2 node with an open script engine frame keeps
          // EXECUTE_SCRIPT but loses LOAD_STORAGE_ARRAY_CONFIG. With no frame in the map, both
          // stay enabled.
          if (domainNodeType != 1)
          {
            m_BitSet.clear(RESCAN);
            ScriptEngineJFrame scriptEngineFrame = (ScriptEngineJFrame)m_MainScreen.getDeviceModel().getOpenScriptEngineMap().get(domainNode);
            if (scriptEngineFrame != null)
            {
              if (scriptEngineFrame.isScriptEngineFrame() != true)
              {  
            	  m_BitSet.clear(EXECUTE_SCRIPT);            	  
              }
              else
              {
                m_BitSet.clear(LOAD_STORAGE_ARRAY_CONFIG);
              }
            }
          }

          // The resource flag comes last, so unless its string is "true" in any case, loading a
          // configuration is never enabled.
          if (ENABLE_LOAD_CONFIGURATION == false)
          {
            m_BitSet.clear(LOAD_STORAGE_ARRAY_CONFIG);
          }

        }
      }
    else
    {
      // more than one device node selected, or none
      m_BitSet.clear(CONFIGURE_DESTINATIONS);
      m_BitSet.clear(COMMENT);
      m_BitSet.clear(RESCAN);
      m_BitSet.clear(MANAGE_DEVICE);
      m_BitSet.clear(EXECUTE_SCRIPT);
      m_BitSet.clear(LOAD_STORAGE_ARRAY_CONFIG);
      m_BitSet.clear(LOCATE_DEVICE);
      m_BitSet.clear(RENAME);

      // no device nodes are selected
      if (deviceNodes == null || deviceNodes.length == 0)
      {
        // REMOVE_DEVICE is cleared only for an empty selection, so with several nodes selected it
        // keeps its earlier value.
        m_BitSet.clear(REMOVE_DEVICE);
        if (m_MainScreen.getDeviceModel().getDeviceTableModel().getRowCount() == 0 // Must have at
                                                                                   // least one row to
                                                                                   // sort
        )
        {
          m_BitSet.clear(BY_NAME);
          m_BitSet.clear(BY_STATUS);
          m_BitSet.clear(BY_MANAGEMENT_TYPE);
          m_BitSet.clear(BY_COMMENT);
        }
      }
    }
  }
}
