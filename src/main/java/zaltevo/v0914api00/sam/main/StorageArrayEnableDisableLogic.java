package zaltevo.v0914api00.sam.main;

import zaltevo.shared.AbstractEnableDisableLogic;
import zaltevo.v0914api00.sam.jal.DriveInfo;
import zaltevo.v0914api00.sam.jal.StorageArrayFacade;
import zaltevo.v0914api00.sam.jal.StorageArrayInfo;
import zaltevo.v0914api00.sam.jal.TrayInfo;
import zaltevo.v0914api00.symbol.Alarm;
import zaltevo.v0914api00.symbol.PremiumFeature;

import java.util.BitSet;

/********************************************************************************
 * Contains the logic used to determine the enable/disable state for each
 * Storage Array menu item.
 ********************************************************************************/
public class StorageArrayEnableDisableLogic extends AbstractEnableDisableLogic
{
    /*************************************************************
     *  BitSet constants
     ************************************************************ */
    public static final int VIEW_PROFILE                   = 0;
    /**
     * These values are bit indices into the shared BitSet and must stay unique. StorageArrayMenu
     * reads them back by these names.
     */
    public static final int LOCATE_STORAGEARRAY            = 1;
    public static final int STOP_ALL_INDICATIONS           = 2;
    public static final int AUTOMATIC_CONFIGURATION        = 3;
    public static final int SAVE_CONFIGURATION             = 4;
    public static final int ENABLE_PREM_FEATURES           = 5;
    public static final int DISABLE_PREM_FEATURES          = 6;
    public static final int LIST_PREM_FEATURES             = 7;
    public static final int ACTIVATE_RVM                   = 8;
    public static final int DEACTIVATE_RVM                 = 9;
    public static final int RECOVERY_GURU                  = 10;
    public static final int MONITOR_PERFORMANCE            = 11;
    public static final int CHANGE_PASSWORD                = 12;
    public static final int CHANGE_DEFAULT_HOST_TYPE       = 13;
    public static final int CHANGE_TRAY_ORDER              = 14;
    public static final int CHANGE_CACHE_SETTINGS          = 15;
    public static final int CHANGE_MEDIA_SCAN_SETTINGS     = 16;
    public static final int CHANGE_FAILOVER_ALERT_DELAY    = 17;
    public static final int RENAME_STORAGEARRAY            = 18;
    public static final int EXIT_AMW                       = 19;
    public static final int CHANGE_CONTROLLER_TRAY_ID      = 20;
    public static final int MANAGE_ALARM                   = 21;
    public static final int VIEW_CONTROLLER_TRAY           = 22;
    public static final int VIEW_COMBO_TRAY                = 23;
    public static final int VIEW_DRIVE_TRAY                = 24;

    /*************************************************************
     *   Data members
     ************************************************************ */
    private StorageArrayFacade m_StorageArrayFacade;

    /*************************************************************
     * StorageArrayEnableDisableLogic
     * Constructor
     ************************************************************ */
    public StorageArrayEnableDisableLogic(StorageArrayFacade storageArrayFacade)
    {
        // The facade is queried on every getBitSet call, so the bits always reflect the array
        // state at that moment.
        m_StorageArrayFacade = storageArrayFacade;
    }

    /*************************************************************
     * getBitSet
     * Calculate which menu items should be enabled or disabled
     ************************************************************ */
    public BitSet getBitSet(Object obj)
    {
        // Everything below is read from a single StorageArrayInfo fetched here, so all bits in one
        // call describe the same snapshot of the array. The obj argument is not consulted.
        StorageArrayInfo storageArrayInfo = m_StorageArrayFacade.getStorageArrayInfo();

        // premium feature type 13
        boolean isPremiumFeatureEnabled = storageArrayInfo.isPremiumFeatureEnabled( 13 );
        // Whether mirroring is currently active; this decides which of the two mirroring items can
        // be offered.
        boolean isMirroring = storageArrayInfo.getRemoteMirroringActive();
        // Both flags start false and are only ever raised, never lowered, further down.
        boolean areAnyPremiumFeaturesEnabled = false;
        boolean premiumFeatureNotCompliant   = false;
        // Checked at the end, after the mirroring and auto-configuration bits are set, so that it
        // can override them.
        boolean isMDTOptimal = storageArrayInfo.isMDTOptimal();
        Alarm[] alarms = storageArrayInfo.getAlarms();

        // Clear all the bit values to false
        clear();

        // We always permit view profile, change password and recovery guru at this point
        // Set the corresponding bits
        set(VIEW_PROFILE,                                     true);
        set(ENABLE_PREM_FEATURES,                            true);
        set(LIST_PREM_FEATURES,                              true);
        set(CHANGE_PASSWORD,                                 true);
        set(CHANGE_DEFAULT_HOST_TYPE,                        true);
        set(CHANGE_TRAY_ORDER,                               true);
        set(CHANGE_MEDIA_SCAN_SETTINGS,                      true);
        set(CHANGE_FAILOVER_ALERT_DELAY,                     true);
        set(CHANGE_CONTROLLER_TRAY_ID,                       true);
        set(CHANGE_CACHE_SETTINGS,                           true);
        set(RENAME_STORAGEARRAY,                             true);
        set(EXIT_AMW,                                        true);
        set(RECOVERY_GURU,                                   true);
        set(LOCATE_STORAGEARRAY,                             true);
        set(STOP_ALL_INDICATIONS,                            true);
        set(SAVE_CONFIGURATION,                              true);
        
        // Alarm management is only offered when there are alarms
        if(alarms != null && alarms.length != 0)
        {
            set(MANAGE_ALARM,          true);
        }
        else
            set(MANAGE_ALARM,          false);

        // Allow disabling premium features if any are enabled or not compliant
        areAnyPremiumFeaturesEnabled = storageArrayInfo.areAnyPremiumFeaturesEnabled();
        // A non-compliant feature still counts even when no feature is enabled, so the disable
        // item stays reachable to clear it. An empty array leaves premiumFeatureNotCompliant
        // false.
        PremiumFeature[] premiumFeatures = storageArrayInfo.getPremiumFeatures();
        // Are there any non-compliant premium features?
        for (int i = 0; i < premiumFeatures.length; i++)
        {
            // One non-compliant feature is enough to decide the answer, so the loop stops at the
            // first one.
            if (!premiumFeatures[i].getIsCompliant())
            {
                premiumFeatureNotCompliant = true;
                break;
            }
        }
        // If neither condition holds, the bit keeps the false value left by clear().
        if (areAnyPremiumFeaturesEnabled || premiumFeatureNotCompliant)
        {
            set(DISABLE_PREM_FEATURES,             true);
        }

        // Is there any disk in the raid array that is not assigned to a hotspare or volume group
        DriveInfo[] driveInfos = storageArrayInfo.getDriveInfos();
        // Automatic configuration needs at least one available drive. With no drives, or none
        // available, the bit stays false.
        for (int i = 0; i < driveInfos.length; i++)
        {
            if (driveInfos[i].getAvailable())
            {
                // YES, there are global free disks
                set(AUTOMATIC_CONFIGURATION,true);
                // One available drive settles the answer, so there is no need to scan the rest.
                break;
            }
        }

        // Neither item is offered when mirroring is inactive and premium feature type 13 is not
        // enabled. Otherwise exactly one of the two is on: activate when inactive, deactivate when
        // active. For example, active mirroring gives ACTIVATE false and DEACTIVATE true.
        if( !isMirroring && !isPremiumFeatureEnabled )
        {
            set( ACTIVATE_RVM, false);
            set( DEACTIVATE_RVM, false);
        }
        else
        {
            set( ACTIVATE_RVM, !isMirroring);
            set( DEACTIVATE_RVM, isMirroring);
        }

        // A tray may turn on more than one view item, and the bits are only ever set true. For
        // example, one combo tray plus one drive tray enables both VIEW_COMBO_TRAY and
        // VIEW_DRIVE_TRAY. A tray with no controller slots and no drive slots enables nothing.
        TrayInfo[] trayInfos = storageArrayInfo.getTrayInfos();
        for (int i=0; i < trayInfos.length; i++)
        {
            // Enable/Disable the menu items based on the type of tray
            if ( trayInfos[i].getNumControllerSlots() > 0 )
            {
                // Controller tray, or combo tray if it also holds drives
                if(trayInfos[i].getNumDriveSlots() > 0)
                    set( VIEW_COMBO_TRAY,                                       true);
                else
                    set( VIEW_CONTROLLER_TRAY,                                  true);
            }
            else if (trayInfos[i].getNumDriveSlots() > 0)
            {
                // Drive tray
                set(VIEW_DRIVE_TRAY,                                            true);
            }
        }

        // Without an optimal MDT, mirroring activation and automatic configuration are not allowed
        if (!isMDTOptimal)
        {
            set(ACTIVATE_RVM,	            false);
            set(AUTOMATIC_CONFIGURATION,	false);
        }

        // This returns the shared bit set owned by the base class, not a copy, so the next call to
        // getBitSet overwrites what a caller is holding.
        return m_BitSet;
    }

}

// end of file StorageArrayEnableDisableLogic.java
