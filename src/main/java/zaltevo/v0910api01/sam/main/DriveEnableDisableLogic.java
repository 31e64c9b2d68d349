package zaltevo.v0910api01.sam.main;

import zaltevo.shared.AbstractEnableDisableLogic;
import zaltevo.v0910api01.sam.jal.DriveInfo;
import zaltevo.v0910api01.sam.jal.StorageArrayFacade;
import zaltevo.v0910api01.sam.jal.VolumeInfo;
import zaltevo.v0910api01.symbol.VolumeGroup;

import java.util.BitSet;

/**
 * Computes which drive actions are enabled for a DriveInfo[] selection, one bit per action.
 * MENU_LOCATE and ITEM_LOCATE_DRIVE_TRAY are never cleared once setAll has run.
 */
public class DriveEnableDisableLogic extends AbstractEnableDisableLogic {

	public static final int MENU_LOCATE = 0;
	public static final int ITEM_LOCATE_DRIVE = 1;
	public static final int ITEM_LOCATE_DRIVE_TRAY = 2;
	public static final int ITEM_HOT_SPARE_COVERAGE = 3;
	public static final int ITEM_DRIVE_PROPERTIES = 4;
	public static final int ITEM_FAIL_DRIVE = 5;
	public static final int ITEM_REVIVE_DRIVE = 6;
	public static final int ITEM_RECONSTRUCT_DRIVE = 7;
	public static final int ITEM_INITIALIZE_DRIVE = 8;
	public static final int ITEM_DOWNLOAD_DRIVE_FW = 9;
	public static final int ITEM_DRIVE_CHANNELS = 10;
	public static final int ITEM_RUN_DIAGNOSTICS = 11;
	public static final int ITEM_UNREADABLE_SECTORS = 12;

	private StorageArrayFacade	m_Facade;

	/**
	 * Constructor
	 */
	public DriveEnableDisableLogic(StorageArrayFacade facade) {
		super();
		m_Facade = facade;
	}

	/**
	 * Starts from all bits set and only clears them, so one drive that fails a rule disables that
	 * action for the whole selection.
	 */
	public BitSet getBitSet(Object selectedObj) {

		if (selectedObj instanceof DriveInfo[]) {
			DriveInfo[] selectedDrives = (DriveInfo[])selectedObj;
			// nothing is selected
			if(selectedDrives.length == 0) {
				clear();
				enableAlwaysEnabledMenuItems();
				return m_BitSet;
			}
			setAll();
			// Properties and fail drive act on one drive only, so selecting two or more disables
			// them.
			if(selectedDrives.length > 1) {
				m_BitSet.clear(ITEM_DRIVE_PROPERTIES);
				m_BitSet.clear(ITEM_FAIL_DRIVE);
			}

			//As long as one of the selected drives meets one of the following conditions,
			//the applicable menu items are disabled.
			for (int i = 0; i < selectedDrives.length; i++) {
				//A drive that was removed may still be selected on the graphical display;
				//disable all menu selections when one or more selected drives have invalid drive data.
				if ((null == selectedDrives[i]) || selectedDrives[i].getInvalidDriveData() || (selectedDrives[i].getStatus().getValue() == 6)) {
					// A null entry, invalid data or status 6 in any drive clears everything, even
					// rules already applied for earlier drives.
					clear();
					enableAlwaysEnabledMenuItems();
					return m_BitSet;
				}

				if (selectedDrives[i].getHotSpare()) {
					m_BitSet.clear(ITEM_INITIALIZE_DRIVE);
				}

				if (1 == ((DriveInfo)selectedDrives[i]).getStatus().getValue())
				{
					m_BitSet.clear(ITEM_RECONSTRUCT_DRIVE);
					m_BitSet.clear(ITEM_REVIVE_DRIVE);
				}
				else if (2 == selectedDrives[i].getStatus().getValue() ||
						 4 == selectedDrives[i].getStatus().getValue())
				{
					m_BitSet.clear(ITEM_FAIL_DRIVE);
				}
				//to see if the selected drive is Offline or Available State.
				if (selectedDrives[i].getOffline())
				{
					m_BitSet.clear(ITEM_LOCATE_DRIVE);
					m_BitSet.clear(ITEM_RECONSTRUCT_DRIVE);
				}

				if (selectedDrives[i].getAvailable())
				{
					m_BitSet.clear(ITEM_RECONSTRUCT_DRIVE);
				}
				
				//The following disables the initialize drive function
				//if the selected drive is not offline or its status value is 3
				if (!selectedDrives[i].getOffline() || (selectedDrives[i].getStatus().getValue() == 3)) 
				{
					m_BitSet.clear(ITEM_INITIALIZE_DRIVE);		
				}
				//disables the Reconstruct Drive menu item if the drive is not in a volume group
				//or its volume group holds a volume with status value 3.
				VolumeGroup volGroup = selectedDrives[i].getVolumeGroupInfo(); 
				// Reconstruct stays enabled only for a drive in a volume group whose volumes all
				// have a status other than 3.
				if (null != volGroup)
				{
					VolumeInfo[] volInfos = m_Facade.getStorageArrayInfo().getVolumeInfosInVolGroup(volGroup.getVolumeGroupRef());

					if (null != volInfos)
					{
						for (int j=0; j < volInfos.length; j++)
						{
							if ((volInfos[j].getStatus().getValue()) == 3)
							{
								m_BitSet.clear(ITEM_RECONSTRUCT_DRIVE);
								break;
							}
						}

					}
				}
				else
					m_BitSet.clear(ITEM_RECONSTRUCT_DRIVE);
			}
		} 
		else 
		{
			clear();
			enableAlwaysEnabledMenuItems();
			// selectedObj is not an instance of DriveInfo[]
		}
		return m_BitSet;
	}

	//to enable those options which don't depend on what the user selected
	private void enableAlwaysEnabledMenuItems() {
		m_BitSet.set(ITEM_HOT_SPARE_COVERAGE);
		m_BitSet.set(ITEM_DRIVE_CHANNELS);
		m_BitSet.set(ITEM_DOWNLOAD_DRIVE_FW);
		m_BitSet.set(ITEM_UNREADABLE_SECTORS);
		m_BitSet.set(ITEM_RUN_DIAGNOSTICS);
	}
}
