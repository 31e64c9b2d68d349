/*
 * Works out which controller menu actions are enabled for the current selection and returns them
 * as a BitSet indexed by the constants below. getBitSet first clears the set, then turns on the
 * firmware download, NVSRAM and clock actions and sets the two staged-firmware actions from the
 * array's staged area. When a ControllerInfo is passed, it sets bits by the controller's status
 * value, then applies overrides for active and quiesced controllers, and finally sets the place
 * menu and properties bits. The same inherited m_BitSet is rebuilt on each call, and
 * ControllerMenu reads it back bit by bit after calling getBitSet.
 */
package zaltevo.v0910api01.sam.main;

import zaltevo.shared.AbstractEnableDisableLogic;
import zaltevo.trace.Trace;
import zaltevo.v0910api01.sam.jal.ControllerInfo;
import zaltevo.v0910api01.sam.jal.ManagementOperationFailedException;
import zaltevo.v0910api01.sam.jal.StorageArrayFacade;
import zaltevo.v0910api01.symbol.Controller;
import zaltevo.v0910api01.symbol.ControllerStatus;
import zaltevo.v0910api01.symbol.IOInterfaceType;

import java.util.BitSet;

public class ControllerEnableDisableLogic extends AbstractEnableDisableLogic {
	// main
	public static final int MENU_CTL_PLACE			= 0;
	public static final int ONLINE_CTL              = 1;
	public static final int OFFLINE_CTL             = 2;
	// controller
	public static final int	MENU_CTL_STATE			= 3;
	public static final int	PLACE_IN_SERVICE_MODE	= 4;
	public static final int	ENABLE_DATA_TRANSFER	= 5;
	public static final int	MENU_CTL_CHANGE			= 6;
	public static final int	CHANGE_LOOP_ID			= 7;
	public static final int CTL_CHANGE_NET_CFG		= 8;
	public static final int CTL_RUN_DIAGNOSTIC		= 9;
	public static final int CTL_PROPERTIES			= 10;
	public static final int	ASSOCIATED_COMPONENTS	= 11;
	public static final int	DOWNLOAD_FIRMWARE		= 12;
	public static final int	DOWNLOAD_NVSRAM			= 13;
	public static final int ACTIVATE_FIRMWARE		= 14;
	public static final int CLEAR_FIRMWARE			= 15;
	public static final int RESET_CONTROLLER        = 16;
	public static final int ONLINE_SELECTED			= 17;
	public static final int OFFLINE_SELECTED		= 18;
	public static final int INSERVICE_SELECTED  	= 19;
	public static final int SET_CONTROLLER_CLOCKS  	= 20;	

    /**
     * Read for the staged-area flag on each call and to look up the alternate controller.
     */
    private StorageArrayFacade m_StorageArrayFacade;

	/**
	 * Constructor
	 */
	public ControllerEnableDisableLogic(StorageArrayFacade storageArrayFacade) {
		super();
		m_StorageArrayFacade = storageArrayFacade;
	}

	/**
	 * Returns the inherited m_BitSet field itself rather than a copy, so a reference kept by the
	 * caller changes on the next call.
	 */
	public BitSet getBitSet(Object selectedObj) {
		// clear all bits in the set and initialize
		clear();

        // set download enabled (always on)
        set(DOWNLOAD_FIRMWARE, true);
        set(DOWNLOAD_NVSRAM, true);
        set(SET_CONTROLLER_CLOCKS, true);

        // enable/disable Activate Firmware & Clear Firmware
        if(m_StorageArrayFacade.getStorageArrayInfo().isStagedAreaValid())
        {
            set(ACTIVATE_FIRMWARE, true);
            set(CLEAR_FIRMWARE, true);
        }
        else
        {
            set(ACTIVATE_FIRMWARE, false);
            set(CLEAR_FIRMWARE, false);
        }
        // Null or any other type skips all controller rules, leaving only the download, clock and
        // staged-firmware bits.
        if(selectedObj instanceof ControllerInfo) 
        {
			ControllerInfo controller = (ControllerInfo) selectedObj;
			ControllerStatus status = controller.getStatus();
			// reset is only offered for an active, non-quiesced controller whose status is not 2, 3 or 5
			if (status.getValue()   != 2 &&
			    status.getValue()   != 3 && 
			    status.getValue()   != 5 && 
				controller.getActive() && 
				controller.getQuiesced() == false)
			{
			    set(RESET_CONTROLLER, true);
			}
			try {
				if (controller.getStatus().getValue() != 3) {
					if (  controller.getStatus().getValue() == 1 ) 
        			{
						// this action must be disabled if the alternate controller state is not the same as this one.
						Controller alternateController = null;
						// A failed lookup is only traced and leaves the alternate null, which then
						// gets the same bits as an alternate whose status is 1.
						try {
							alternateController = m_StorageArrayFacade.getAlternateController(controller);
						} catch (ManagementOperationFailedException ex) {
							Trace.println(79, "MainFrame - Unable to retrieve alternate controller");
						}

						if (alternateController != null) {
							// When the alternate's status differs from 1, only MENU_CTL_PLACE is
							// cleared and the online, offline, service and change bits stay as
							// they were.
							if (alternateController.getStatus().getValue() != 1) 
								m_BitSet.clear(MENU_CTL_PLACE);
							else 
							{
						        m_BitSet.set(MENU_CTL_PLACE);
								m_BitSet.clear(ONLINE_CTL);
								m_BitSet.set(ONLINE_SELECTED);
								m_BitSet.set(OFFLINE_CTL);
								m_BitSet.clear(OFFLINE_SELECTED);
								m_BitSet.set(PLACE_IN_SERVICE_MODE);
								m_BitSet.clear(INSERVICE_SELECTED);
								m_BitSet.set(MENU_CTL_CHANGE);
							}
						} 
						else
						{
						    m_BitSet.set(MENU_CTL_PLACE);
							m_BitSet.clear(ONLINE_CTL);
							m_BitSet.set(ONLINE_SELECTED);
							m_BitSet.set(OFFLINE_CTL);
							m_BitSet.clear(OFFLINE_SELECTED);
							m_BitSet.set(PLACE_IN_SERVICE_MODE);
							m_BitSet.clear(INSERVICE_SELECTED);
							m_BitSet.set(MENU_CTL_CHANGE);
						}

						IOInterfaceType aType = controller.getHostInterfaces()[0].getInterfaceType();
						// change loop ID depends on the type of the first host interface
						if (aType.getValue() ==  2) {
							m_BitSet.set(CHANGE_LOOP_ID);
						}
						else if (aType.getValue() == 1) {							
							m_BitSet.clear(CHANGE_LOOP_ID);
						}

						m_BitSet.set(CTL_CHANGE_NET_CFG);
						m_BitSet.set(CTL_RUN_DIAGNOSTIC);
						m_BitSet.set(MENU_CTL_STATE);
						m_BitSet.clear(ENABLE_DATA_TRANSFER);
						m_BitSet.set(ASSOCIATED_COMPONENTS);
					} else if (controller.getStatus().getValue() == 2) {
						m_BitSet.clear(CTL_RUN_DIAGNOSTIC);
						m_BitSet.set(ONLINE_CTL);
						m_BitSet.clear(ONLINE_SELECTED);
						m_BitSet.clear(OFFLINE_CTL);
						m_BitSet.set(OFFLINE_SELECTED);
						m_BitSet.clear(MENU_CTL_STATE);
						m_BitSet.clear(CTL_RUN_DIAGNOSTIC);
						m_BitSet.clear(CHANGE_LOOP_ID);
						m_BitSet.clear(CTL_CHANGE_NET_CFG);
						m_BitSet.clear(ASSOCIATED_COMPONENTS);
						m_BitSet.set(PLACE_IN_SERVICE_MODE);
						m_BitSet.clear(INSERVICE_SELECTED);
						m_BitSet.clear(ENABLE_DATA_TRANSFER);
						m_BitSet.clear(MENU_CTL_PLACE);
						m_BitSet.clear(MENU_CTL_CHANGE);
					} else if (controller.getStatus().getValue() == 5) {
						//enable the inService
						m_BitSet.clear(PLACE_IN_SERVICE_MODE);
						m_BitSet.set(INSERVICE_SELECTED);
						m_BitSet.clear(CTL_RUN_DIAGNOSTIC);
						m_BitSet.set(ONLINE_CTL);
						m_BitSet.clear(ONLINE_SELECTED);
						m_BitSet.clear(OFFLINE_SELECTED);
						m_BitSet.set(OFFLINE_CTL);
						m_BitSet.clear(MENU_CTL_STATE);
						m_BitSet.clear(CTL_RUN_DIAGNOSTIC);
						m_BitSet.clear(CHANGE_LOOP_ID);
						m_BitSet.clear(CTL_CHANGE_NET_CFG);
						m_BitSet.clear(ASSOCIATED_COMPONENTS);
						m_BitSet.clear(ENABLE_DATA_TRANSFER);
						m_BitSet.clear(MENU_CTL_PLACE);
						m_BitSet.clear(MENU_CTL_CHANGE);
					}
				}

				// This step runs after the status branches, so an active controller gets
				// diagnostics even in status 2 or 5, where those branches cleared it.
				if (controller.getActive()) {
                    m_BitSet.set(CTL_RUN_DIAGNOSTIC);
				} else { //passive/Alt controller

					m_BitSet.clear(CHANGE_LOOP_ID);
					m_BitSet.clear(CTL_CHANGE_NET_CFG);
				}
				// Quiesced runs last and overrides earlier steps, so a controller that is active,
				// quiesced and in status 1 has diagnostics set twice and then cleared here.
				if (controller.getQuiesced()) {
					m_BitSet.clear(CTL_RUN_DIAGNOSTIC);

					m_BitSet.clear(PLACE_IN_SERVICE_MODE);
					m_BitSet.set(ENABLE_DATA_TRANSFER);

					m_BitSet.clear(ONLINE_CTL);
					m_BitSet.clear(ONLINE_SELECTED);
					m_BitSet.clear(OFFLINE_CTL);
					m_BitSet.clear(OFFLINE_SELECTED);
					set(INSERVICE_SELECTED, true);
				}
				//always enable the top menu MENU_CTL_PLACE and the 
				//CTL_PROPERTIES menu item
				m_BitSet.set(MENU_CTL_PLACE);
				m_BitSet.set(CTL_PROPERTIES);
			} catch (IndexOutOfBoundsException e) {
				Trace.println(81, "ControllerEnableDisableLogic: illegal bit position "+e);
			}
			
		}
		return m_BitSet;
	}

}
