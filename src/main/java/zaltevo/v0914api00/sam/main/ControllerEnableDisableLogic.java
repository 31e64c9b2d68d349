package zaltevo.v0914api00.sam.main;

import zaltevo.shared.AbstractEnableDisableLogic;
import zaltevo.trace.Trace;
import zaltevo.v0914api00.sam.jal.ControllerInfo;
import zaltevo.v0914api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0914api00.sam.jal.StorageArrayFacade;
import zaltevo.v0914api00.symbol.Controller;
import zaltevo.v0914api00.symbol.ControllerStatus;
import zaltevo.v0914api00.symbol.IOInterfaceType;

import java.util.BitSet;

/**
 * A class that captures and determines controller-related menu item enablement rules.
 * The "getBitSet" public method is called to determine which menu item should be enabled (a 1) or disabled (a 0).
 *
 * Take a look at the menu-indexing constants (e.g. "OFFLINE_CTL") to see which menu item corresponds
 * to each bit in the bitset.
 *
 */
public class ControllerEnableDisableLogic extends AbstractEnableDisableLogic {
    /**
     * Bit positions in the BitSet returned by getBitSet; callers read them by these constants, so
     * renumbering one changes which menu item it drives.
     */
    public static final int MENU_CTL_PLACE             =  0;
    public static final int ONLINE_CTL                 =  1;
    public static final int OFFLINE_CTL                =  2;
    public static final int MENU_CTL_STATE             =  3;
    public static final int PLACE_IN_SERVICE_MODE      =  4;
    public static final int ENABLE_DATA_TRANSFER       =  5;
    public static final int MENU_CTL_CHANGE            =  6;
    public static final int CHANGE_LOOP_ID             =  7;
    public static final int CTL_CHANGE_NET_CFG         =  8;
    public static final int CTL_RUN_DIAGNOSTIC         =  9;
    public static final int CTL_PROPERTIES             = 10;
    public static final int ASSOCIATED_COMPONENTS      = 11;
    public static final int DOWNLOAD_FIRMWARE          = 12;
    public static final int DOWNLOAD_NVSRAM            = 13;
    public static final int ACTIVATE_FIRMWARE          = 14;
    public static final int CLEAR_FIRMWARE             = 15;
    public static final int RESET_CONTROLLER           = 16;
    public static final int ONLINE_SELECTED            = 17;
    public static final int OFFLINE_SELECTED           = 18;
    public static final int INSERVICE_SELECTED         = 19;
    public static final int SET_CONTROLLER_CLOCKS      = 20;
    public static final int DISCRETE_LINES             = 21;

    /**
     * Queried on every getBitSet call for staged-firmware validity and for the alternate
     * controller.
     */
    private StorageArrayFacade m_StorageArrayFacade;

    /**
     * Class constructor.
     *
     * @param arrayFacade the System Facade object being represented in SAM.
     */
    public ControllerEnableDisableLogic(StorageArrayFacade arrayFacade) {
        m_StorageArrayFacade = arrayFacade;
    }

    /**
     * Takes a selected Controller object (or nothing at all, as the case may be), and generates a zero-
     * based bitset indicating which menu items found on the "Controller" menu should be enabled/disabled.
     *
     * @param ctlrSelection the selected ControllerInfo; any other object (or null) leaves only the
     *                      selection-independent items enabled.
     * @return a BitSet object describing which menu items have which associated enabled state.
     */
    public BitSet getBitSet(Object ctlrSelection) {
        // Stays null unless the selection is a ControllerInfo, in which case only the
        // selection-independent items are set.
        ControllerInfo selectedCtlr = null;
        Controller alternateController = null;

        // The same BitSet is reused across calls, so every bit from the previous selection must be
        // cleared before the rules are applied again.
        clear(); // get rid of any preconditions of the BitSet object represented by this class

        // Firmware and NVSRAM can always be downloaded, and controller clocks can always be set.
        set(DOWNLOAD_FIRMWARE, true);
        set(DOWNLOAD_NVSRAM, true);
        set(SET_CONTROLLER_CLOCKS, true);

        // Staged firmware can only be activated or cleared when the staged area is valid.
        if (m_StorageArrayFacade.getStorageArrayInfo().isStagedAreaValid()) {
            set(ACTIVATE_FIRMWARE,true);
            set(CLEAR_FIRMWARE,true);
        }
        else {
            set(ACTIVATE_FIRMWARE,false);
            set(CLEAR_FIRMWARE,false);
        }

        // Any other object, including null, skips every selection-dependent rule, leaving those
        // items disabled after the clear above.
        if (ctlrSelection instanceof ControllerInfo) {
            selectedCtlr = (ControllerInfo) ctlrSelection;
            ControllerStatus ctlrStatus = selectedCtlr.getStatus();

            // Reset is offered only when the status value is not 2, 3 or 5 and the controller is
            // active and not quiesced.
            if (((ctlrStatus.getValue() != 2) &&
                (ctlrStatus.getValue() != 3) &&
                (ctlrStatus.getValue() != 5)) &&
                selectedCtlr.getActive() &&
                !selectedCtlr.getQuiesced()) {

                set(RESET_CONTROLLER,true);

            }

            // The index-out-of-range catch below covers only the direct bit operations in this
            // block; it is traced and the partly built bits are still returned.
            try {
                // Place and Properties start enabled; the status branches below narrow them down.
                m_BitSet.set(MENU_CTL_PLACE); // Set menu "Controller->Place"
                m_BitSet.set(CTL_PROPERTIES); // Set menu "Controller->Properties"

                // Status 3 only withdraws Properties; no other branch runs, so Place stays
                // enabled.
                if (selectedCtlr.getStatus().getValue() == 3) {
                    m_BitSet.clear(CTL_PROPERTIES); // Disable menu "Controller->Properties"

                } else if (selectedCtlr.getStatus().getValue() == 1) {

                    // A failed lookup is traced and treated like having no alternate controller,
                    // so the Place menu ends up disabled.
                    try {
                        alternateController = m_StorageArrayFacade.getAlternateController(selectedCtlr);
                    } catch (ManagementOperationFailedException mofx) {
                        Trace.println(79, "MainFrame - Unable to retrieve alternate controller");
                    }

                    // With no alternate, or an alternate whose status value is not 1, the Place
                    // submenu and Run Diagnostic are withdrawn and the other Place items keep
                    // their cleared state.
                    if (alternateController == null) { // Can't place to service, cause there in only one controller
                        m_BitSet.clear(MENU_CTL_PLACE); // Disable menu "Controller->Place"
                        m_BitSet.clear(CTL_RUN_DIAGNOSTIC); // Disable menu "Controller->Run Diagnotic" (a subset of MENU_CTL_PLACE)
                    } else if (alternateController.getStatus().getValue() != 1) {
                        m_BitSet.clear(MENU_CTL_PLACE); // Disable menu "Controller->Place"
                        m_BitSet.clear(CTL_RUN_DIAGNOSTIC); // disable menu "Controller->Run Diagnostic"  (a subset of MENU_CTL_PLACE)
                    } else {
                        // Online and Offline work as a pair of choices: the enabled item for the
                        // current state is cleared and its "selected" bit is set for the opposite
                        // one.
                        m_BitSet.set(CTL_RUN_DIAGNOSTIC); // menu "Controller->Run Diagnostic" (a subset of MENU_CTL_PLACE)
                        m_BitSet.set(DISCRETE_LINES); // Discrete Lines runs under the same conditions as Run Diagnostic
                        m_BitSet.clear(ONLINE_CTL); // disable menu "Controller->Online" (a subset of MENU_CTL_PLACE)
                        m_BitSet.set(ONLINE_SELECTED);
                        m_BitSet.set(OFFLINE_CTL); // menu "Controller->Offline (Set to Failed)" (a subset of MENU_CTL_PLACE)
                        m_BitSet.clear(OFFLINE_SELECTED);
                        m_BitSet.set(PLACE_IN_SERVICE_MODE); // menu "Controller->In Service Mode" (a subset of MENU_CTL_PLACE)
                        m_BitSet.clear(INSERVICE_SELECTED);
                        m_BitSet.set(MENU_CTL_CHANGE); // Enabled "Controller->Change (group menu)"

                    }

                    // Only the first host interface is checked, so a controller with an empty
                    // interface array throws here; that exception is not caught by the handler
                    // below.
                    IOInterfaceType ifType = selectedCtlr.getHostInterfaces()[0].getInterfaceType();

                    // With an interface value other than 1 or 2, Loop ID keeps its cleared state.
                    if (ifType.getValue() == 2) {
                        m_BitSet.set(CHANGE_LOOP_ID); // menu "Controller->Change->Loop ID"
                    } else if (ifType.getValue() == 1) {
                        m_BitSet.clear(CHANGE_LOOP_ID); // disable menu "Controller->Change->Loop ID" (a subset of MENU_CTL_CHANGE)
                    }

                    // Status value 1 enables Network Configuration and the State group whatever
                    // the alternate controller's state; the passive check below can still withdraw
                    // Network Configuration.
                    m_BitSet.set(CTL_CHANGE_NET_CFG); // menu "Controller->Change->Network Configuration"
                    m_BitSet.set(MENU_CTL_STATE); // menu "Controller->State (group menu)"
                    m_BitSet.clear(ENABLE_DATA_TRANSFER); // disable menu "Controller->State->Enable Data Transfer" (a subset of MENU_CTL_STATE)

                    m_BitSet.set(ASSOCIATED_COMPONENTS); // menu "Controller->View associated components"

                } else if (selectedCtlr.getStatus().getValue() == 2) {
                    // Status value 2 mirrors status value 1: Online is offered, Offline is marked
                    // selected, and the State, Change and Associated Components items are
                    // withdrawn.
                    m_BitSet.clear(CTL_RUN_DIAGNOSTIC); // disable menu "Controller->Run Diagnostic" (a subset of MENU_CTL_PLACE)
                    m_BitSet.set(ONLINE_CTL); // menu "Controller->Online" (a subset of MENU_CTL_PLACE)
                    m_BitSet.clear(ONLINE_SELECTED);
                    m_BitSet.clear(OFFLINE_CTL); // disable menu "Controller->Offline (Set to Failed)" (a subset of MENU_CTL_PLACE)
                    m_BitSet.set(OFFLINE_SELECTED);
                    m_BitSet.clear(MENU_CTL_STATE); // disable menu "Controller->State (group menu)"
                    // Repeats the clear a few lines above; it has no further effect.
                    m_BitSet.clear(CTL_RUN_DIAGNOSTIC);
                    m_BitSet.clear(CHANGE_LOOP_ID); // disable menu "Controller->Change->Loop ID" (a subset of MENU_CTL_CHANGE)
                    m_BitSet.clear(CTL_CHANGE_NET_CFG); // disable menu "Controller->Change->Network Configuration"
                    m_BitSet.clear(ASSOCIATED_COMPONENTS); // disable menu "Controller->View associated components"
                    m_BitSet.set(PLACE_IN_SERVICE_MODE); // menu "Controller->In Service Mode" (a subset of MENU_CTL_PLACE)
                    m_BitSet.clear(INSERVICE_SELECTED);
                    m_BitSet.clear(ENABLE_DATA_TRANSFER); // disable menu "Controller->State->Enable Data Transfer" (a subset of MENU_CTL_STATE)
                    m_BitSet.clear(MENU_CTL_CHANGE); // Disable "Controller->Change (group menu)"

                } else if (selectedCtlr.getStatus().getValue() == 5) {
                    // Status value 5 marks In Service Mode as selected and offers both Online and
                    // Offline.
                    m_BitSet.clear(PLACE_IN_SERVICE_MODE); // disable menu "Controller->In Service Mode" (a subset of MENU_CTL_PLACE)
                    m_BitSet.set(INSERVICE_SELECTED);
                    m_BitSet.clear(CTL_RUN_DIAGNOSTIC); // disable menu "Controller->Run Diagnostic" (a subset of MENU_CTL_PLACE)
                    m_BitSet.set(ONLINE_CTL); // menu "Controller->Online" (a subset of MENU_CTL_PLACE)
                    m_BitSet.clear(ONLINE_SELECTED);
                    m_BitSet.clear(OFFLINE_SELECTED);
                    m_BitSet.set(OFFLINE_CTL); // menu "Controller->Offline (Set to Failed)" (a subset of MENU_CTL_PLACE)
                    m_BitSet.clear(MENU_CTL_STATE); // disable menu "Controller->State (group menu)"
                    m_BitSet.clear(CTL_RUN_DIAGNOSTIC);
                    m_BitSet.clear(CHANGE_LOOP_ID); // disable menu "Controller->Change->Loop ID" (a subset of MENU_CTL_CHANGE)
                    m_BitSet.clear(CTL_CHANGE_NET_CFG); // disable menu "Controller->Change->Network Configuration"
                    m_BitSet.clear(ASSOCIATED_COMPONENTS); // disable menu "Controller->View associated components"
                    m_BitSet.clear(ENABLE_DATA_TRANSFER); // disable menu "Controller->State->Enable Data Transfer" (a subset of MENU_CTL_STATE)
                    m_BitSet.clear(MENU_CTL_CHANGE); // Disabled "Controller->Change (group menu)"
                }

                // These overrides run after the status branches, so they win over anything those
                // branches set.
                if (!selectedCtlr.getActive()) { // If controller is passive
                    m_BitSet.clear(CHANGE_LOOP_ID); // disabled "Controller->Change->Loop ID"
                    m_BitSet.clear(CTL_CHANGE_NET_CFG); // disabled "Controller->Change->Network Configuration"
                }

                // A quiesced controller can only have data transfer re-enabled; the state-changing
                // items are withdrawn and In Service Mode is shown as selected.
                if (selectedCtlr.getQuiesced()) { // If controller is quiesced
                    m_BitSet.clear(CTL_RUN_DIAGNOSTIC); // disable menu "Controller->Run Diagnostic" (a subset of MENU_CTL_PLACE)
                    m_BitSet.clear(DISCRETE_LINES);
                    m_BitSet.clear(PLACE_IN_SERVICE_MODE); //Disable "Controller->In Service Mode"
                    m_BitSet.set(ENABLE_DATA_TRANSFER); //Enabled "Controller->State->Enabled Data Transfer"
                    m_BitSet.clear(OFFLINE_CTL); //Disable menu "Controller->Offline (Set to Failed)" (a subset of MENU_CTL_PLACE)
                    m_BitSet.clear(OFFLINE_SELECTED);
                    m_BitSet.clear(ONLINE_CTL); //Disable "Controller->Online"
                    m_BitSet.clear(ONLINE_SELECTED);
                    set(INSERVICE_SELECTED, true);
                }


            } catch (IndexOutOfBoundsException iobe) {
                Trace.println(81, "ControllerEnableDisableLogic: illegal bit position " + iobe);
            }

        }

        // The shared BitSet itself is returned, so the caller sees it change on the next call.
        return m_BitSet;
    }

}
