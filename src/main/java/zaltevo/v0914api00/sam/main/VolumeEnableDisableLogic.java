/*
 * Computes which volume-related menu and toolbar entries are enabled, as a BitSet whose bit
 * indices are the ITEM_ and MENU_ constants below. getBitSet dispatches on the numeric selection
 * type of a SelectionEvent to a setEnabled... helper, and each helper resets the inherited
 * m_BitSet with clear() or setAll() (directly or through setEnabledVolumeMenuItems) before
 * adjusting single bits from a StorageArrayInfo fetched through the facade. After the helper,
 * getBitSet applies array-wide rules for redistribution, repository upgrade and volume creation on
 * top. m_MirrorVolume is shared state: setEnabledLocalMirrorVolumeMenuItems stores it, and
 * enableMirrorModificationMenus reads it on every later call.
 */
package zaltevo.v0914api00.sam.main;

import zaltevo.shared.AbstractEnableDisableLogic;
import zaltevo.v0914api00.sam.jal.ControllerInfo;
import zaltevo.v0914api00.sam.jal.DriveInfo;
import zaltevo.v0914api00.sam.jal.GhostVolumeInfo;
import zaltevo.v0914api00.sam.jal.MirrorProxyVolumeInfo;
import zaltevo.v0914api00.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0914api00.sam.jal.StorageArrayFacade;
import zaltevo.v0914api00.sam.jal.StorageArrayInfo;
import zaltevo.v0914api00.sam.jal.VolumeCopyInfo;
import zaltevo.v0914api00.sam.jal.VolumeInfo;
import zaltevo.v0914api00.sam.util.SelectionEvent;
import zaltevo.v0914api00.sam.volume.IncreaseCapacityDialog;
import zaltevo.v0914api00.symbol.VolumeStatus;

import java.util.BitSet;

/**
 * VolumeEnableDisableLogic is an enabler for menus/toolbar related to volume operations.
 */
public class VolumeEnableDisableLogic extends AbstractEnableDisableLogic
{
    /**
     * Each constant is a bit index into m_BitSet, and the values run from 0 to 44 with no gaps or
     * repeats; a new entry needs an unused index, because two entries on one index would always be
     * enabled and disabled together.
     */
    public static final int ITEM_CREATE_VOLUME = 0;            // 0
    public static final int MENU_CHANGE = 1;

    public static final int ITEM_MODIFICATION_PRIORITY = 2;
    public static final int ITEM_CACHE_SETTINGS = 3;
    public static final int ITEM_MEDIA_SCAN_SETTINGS = 4;
    public static final int MENU_OWNERSHIP = 5;
    public static final int ITEM_CONTROLLER_SLOT_A = 6;
    public static final int ITEM_CONTROLLER_SLOT_B = 7;        // 7
    public static final int MENU_SEGMENT_SIZE = 8;

    public static final int ITEM_SEGMENT_SIZE_8KB = 9;
    public static final int ITEM_SEGMENT_SIZE_16KB = 10;
    public static final int ITEM_SEGMENT_SIZE_32KB = 11;
    public static final int ITEM_SEGMENT_SIZE_64KB = 12;
    public static final int ITEM_SEGMENT_SIZE_128KB = 13;
    public static final int ITEM_SEGMENT_SIZE_256KB = 14;
    public static final int ITEM_SEGMENT_SIZE_512KB = 15;            // 15

    public static final int ITEM_INCREASE_CAPACITY = 16;
    public static final int MENU_COPY = 17;
    public static final int ITEM_COPY_CREATE = 18;
    public static final int ITEM_COPY_MANAGER = 19;
    public static final int MENU_RVM = 20;

    public static final int ITEM_RVM_CREATE = 21;
    public static final int ITEM_RVM_SUSPEND = 22;
    public static final int ITEM_RVM_RESUME = 23;
    public static final int MENU_RVM_CHANGE = 24;
    public static final int ITEM_RVM_ROLE_TO_PRIMARY = 25;      // 25

    public static final int ITEM_RVM_ROLE_TO_SECONDARY = 26;
    public static final int ITEM_RVM_SYNC_SETTINGS = 27;
    public static final int ITEM_RVM_WRITE_MODE = 28;
    public static final int ITEM_RVM_TEST_COMMUNICATION = 29;
    public static final int ITEM_RVM_REMOVE_RELATIONSHIP = 30;
    public static final int MENU_SNAPSHOT = 31;

    public static final int ITEM_SNAPSHOT_CREATE = 32;
    public static final int ITEM_SNAPSHOT_DISABLE = 33;
    public static final int ITEM_SNAPSHOT_RECREATE = 34;
    public static final int ITEM_DELETE_VOLUME = 35;
    public static final int ITEM_RENAME_VOLUME = 36;            // 36
    
    public static final int ITEM_VOLUME_PROPERTIES = 37;
    public static final int ITEM_REDISTRIBUTE_VOLUMES = 38;
    public static final int ITEM_FORMAT_VOLUME = 39;
    public static final int ITEM_RVM_UPGRADE_REPOSITORY = 40;
    public static final int ITEM_GO_TO_SNAPSHOT = 41;           // 41
    
    public static final int ITEM_GO_TO_SNAPSHOT_REPOSITORY = 42;
    public static final int ITEM_GO_TO_SOURCE = 43;
    public static final int ITEM_GO_TO_TARGET = 44;

    /**
     * Each call to getBitSet and to each helper asks the facade for the StorageArrayInfo again, so
     * no array state is cached between calls.
     */
    private StorageArrayFacade m_Facade;
    /**
     * Set only by setEnabledLocalMirrorVolumeMenuItems and never reset in this class, so once a
     * mirror proxy has been selected, its local mirror status is still read by
     * enableMirrorModificationMenus when a plain volume is selected later.
     */
    private MirrorProxyVolumeInfo m_MirrorVolume;

    public VolumeEnableDisableLogic(StorageArrayFacade facade)
    {
        // The facade is stored as given; getBitSet dereferences it for every SelectionEvent, so a
        // null facade ends in a NullPointerException on the first such call.
        m_Facade = facade;
    }

    /**
     * @see zaltevo.shared.AbstractEnableDisableLogic#getBitSet
     */
    public BitSet getBitSet(Object selection)
    {
        // Any other selection, including null (for which instanceof is false), skips the whole
        // block and gets clear() at the end.
        if (selection instanceof SelectionEvent)
        {
            int eventType = ((SelectionEvent) selection).getSelectionType();
            StorageArrayInfo info = m_Facade.getStorageArrayInfo();
            // Read once here and applied after the switch, so it overrides whatever the chosen
            // helper decided for ITEM_CREATE_VOLUME.
            boolean mdtOptimal = info.isMDTOptimal();

            // Selection types that are not listed fall into default, which clears every bit; the
            // array-wide rules after the switch still run for them.
            switch (eventType)
            {
                case 1:
                {
                    // The helper rebuilds the set from setAll(), so every bit it does not clear
                    // stays enabled.
                    setEnabledVolumeMenuItems(((SelectionEvent)selection).getVolume());
                    break;
                }

                case 3:
                case 22:
                {
                    // Clearing first makes ITEM_CREATE_VOLUME the only bit this case can set.
                    clear();

                    //--------
                    //Check that every drive is available.
                    //--------
                    boolean driveCheck = true;
                    DriveInfo[] drives = ((SelectionEvent)selection).getDrives();
                    // A single unavailable drive disables creation. An empty drive array leaves
                    // driveCheck true, so creation is enabled: for drives {available, available}
                    // the bit is set, and for {available, unavailable} the loop stops at the
                    // second drive and the bit stays clear.
                    for (int driveInfo = 0; driveInfo < drives.length; driveInfo++)
                    {
                        if (!drives[driveInfo].getAvailable())
                        {
                            driveCheck = false;
                            break;
                        }
                    }

                    if (driveCheck == true)
                    {
                        m_BitSet.set(ITEM_CREATE_VOLUME);
                    }
                    break;
                }

                case 5:
                {
                    clear();

                    // Both conditions must hold: capability 6 enabled and the volume group that
                    // owns the selected free extent not offline.
                    if (info.isCapabilityEnabled(6)
                        && !((SelectionEvent)selection).getFreeExtent().getVolumeGroupInfo().getOffline())
                    {
                        m_BitSet.set(ITEM_CREATE_VOLUME);
                    }
                    break;
                }

                case 6:
                {
                    // Only the array-wide bits set after the switch can end up enabled for this
                    // type.
                    clear();
                    break;
                }

                case 7:
                case 8:
                {
                    clear();

                    // The copy menu and its manager entry are shown when feature 14 is enabled or
                    // when the array already has at least one volume copy, so existing copies stay
                    // reachable even without the feature.
                    if (info.isPremiumFeatureEnabled(14)
                            || (info.getVolumeCopyInfos().length > 0))
                    {
                        m_BitSet.set(MENU_COPY);
                        m_BitSet.set(ITEM_COPY_MANAGER);
                    }

                    break;
                }

                case 9:
                case 27:
                {
                    // Types 9 and 27 both carry a snapshot and share the same rules.
                    setEnabledSnapshotMenuItems(((SelectionEvent)selection).getSnapshot());
                    break;
                }

                case 10:
                {
                    setEnabledRepositoryMenuItems(((SelectionEvent)selection).getVolume());
                    break;
                }

                case 16:
                case 25:
                case 31:
                case 32:
                {
                    // Each of these types ends with ITEM_DELETE_VOLUME as the only helper-set bit.
                    setEnabledGhostVolumeMenuItems();
                    break;
                }

                case 26:
                {
                    setEnabledGhostRepositoryMenuItems();
                    break;
                }

                case 28:
                case 29:
                {
                    // Types 28 and 29 go through the local mirror path, which also stores the
                    // proxy in m_MirrorVolume.
                    setEnabledLocalMirrorVolumeMenuItems(((SelectionEvent)selection).getMirrorProxyVolumeInfo());
                    break;
                }

                case 30:
                {
                    setEnabledRemoteMirrorVolumeMenuItems();
                    break;
                }

                case 33:
                {
                    setEnabledMirrorRepositoryMenuItems();
                    break;
                }

                case 35:
                case 36:
                case 37:
                {
                    clear();
                    // These types enable volume creation only; the MDT check below can still clear
                    // it.
                    m_BitSet.set(ITEM_CREATE_VOLUME);
                    break;
                }
                
                default:
                {
                    clear();
                }
            }

            // Helpers such as setEnabledVolumeMenuItems start from setAll() and leave this bit on,
            // so it is cleared here and decided again for every selection type.
            m_BitSet.clear(ITEM_REDISTRIBUTE_VOLUMES);

            // variables to support disabling volume redistribution/rebalance action.
            VolumeInfo volInfos[] = info.getVolumeInfos();
            ControllerInfo[] cInfos = info.getControllerInfos();
            boolean allOptimal = true;

            // Every controller must report status value 1; with no controllers at all, allOptimal
            // stays true.
            for (int i = 0; i < cInfos.length; i++)
            {
                if (cInfos[i].getStatus().getValue() != 1)
                {
                    allOptimal = false;
                    break;
                }
            }

            if (allOptimal)
            {
                for (int volCount = 0; volCount < volInfos.length; volCount++)
                {
                    // Redistribution is enabled when at least one volume's current manager differs
                    // (by equals) from its preferred one. With all controllers at status 1 and
                    // volumes A (current equals preferred) and B (current differs), the loop sets
                    // the bit at B. With no volumes, or with any controller at another status, the
                    // bit stays clear.
                    if (!volInfos[volCount].getCurrentManagerInfo().equals(volInfos[volCount].getPreferredManagerInfo()))
                    {
                        m_BitSet.set(ITEM_REDISTRIBUTE_VOLUMES);
                        break;
                    }
                }
            }

            // check to see if the upgrade repository menu item should be enabled
            if (info.getRemoteMirroringActive()
                && info.getFeatureParameters().getCurrentMaxMirrors() < info.getFeatureParameters().getMaxMirrors())
            {
                // Example: remote mirroring active, current maximum mirrors 8 and maximum mirrors
                // 16 gives 8 < 16, so the upgrade entry is set; at 16 and 16 it is cleared. This
                // is decided here for every selection type, whatever the helper left.
                m_BitSet.set(ITEM_RVM_UPGRADE_REPOSITORY);
            }
            else
            {
                m_BitSet.clear(ITEM_RVM_UPGRADE_REPOSITORY);
            }

            if (!mdtOptimal)
            {
                // Applied last, so no selection type can offer volume creation while the MDT is
                // not optimal.
                m_BitSet.clear(ITEM_CREATE_VOLUME);
            }

            // Returns the inherited m_BitSet object itself, which the next getBitSet call changes
            // in place.
            return m_BitSet;
        }

        clear();
        return m_BitSet;
    }

    private void setEnabledVolumeMenuItems(VolumeInfo volume)
    {
        // Also called from setEnabledLocalMirrorVolumeMenuItems, which then adjusts the result
        // further.
        StorageArrayInfo info = m_Facade.getStorageArrayInfo();
        ControllerInfo controllers[] = info.getControllerInfos();

        boolean mdtOptimal = info.isMDTOptimal();

        // Works by subtraction: it starts from setAll() and each later rule clears entries that do
        // not apply.
        setAll();

        m_BitSet.clear(ITEM_CREATE_VOLUME);

        m_BitSet.clear(ITEM_SNAPSHOT_DISABLE);
        m_BitSet.clear(ITEM_SNAPSHOT_RECREATE);

        m_BitSet.clear(ITEM_GO_TO_SNAPSHOT);
        m_BitSet.clear(ITEM_GO_TO_SNAPSHOT_REPOSITORY);

        // Disable Increase Capacity for a non-zero volume group state or if no capacity is free
        if (0 != volume.getVolumeGroupInfo().getVolumeGroupState())
        {
            m_BitSet.clear(ITEM_INCREASE_CAPACITY);
        }

        // Both must fail before anything is cleared: a free drive anywhere in the array, or free
        // extents in this volume's own group, keeps Increase Capacity subject only to the
        // group-state check above.
        if (!IncreaseCapacityDialog.isAnyDriveFree(info)
            && !volume.getVolumeGroupInfo().getContainsFreeExtents())
        {
            m_BitSet.clear(ITEM_CREATE_VOLUME);
            m_BitSet.clear(ITEM_INCREASE_CAPACITY);
        }

        if (volume.getOffline())
        {
            // An offline volume gets no entries at all, so the clears above it have no effect
            // here; getBitSet can still add the redistribute and upgrade-repository bits
            // afterwards.
            clear();
            return;
        }

        if (volume.getStatus().getValue() == 3)
        {
            // A status value of 3 removes format, segment size and snapshot creation together.
            m_BitSet.clear(ITEM_FORMAT_VOLUME);
            m_BitSet.clear(MENU_SEGMENT_SIZE);
            m_BitSet.clear(ITEM_SNAPSHOT_CREATE);
        }
        // The slot bits are cleared first so that the loop sets them only for controllers that
        // pass its check.
        m_BitSet.clear(ITEM_CONTROLLER_SLOT_A);
        m_BitSet.clear(ITEM_CONTROLLER_SLOT_B);

        // A controller in slot 1 or 2 sets its slot bit only when it has status value 1 and is
        // active. A controller that fails this, or sits in any other slot, clears MENU_OWNERSHIP
        // and ends the loop. Example: slot 1 passes and slot 2 has status 2, so only
        // ITEM_CONTROLLER_SLOT_A is set and ownership stays cleared.
        for (int i = 0; i < controllers.length; i++)
        {
            if (1 == controllers[i].getPhysicalLocation().getSlot())
            {
                if (controllers[i].getStatus().getValue() == 1 &&
                    controllers[i].getActive())
                {
                    m_BitSet.set(ITEM_CONTROLLER_SLOT_A);
                }
                else
                {
                    m_BitSet.clear(MENU_OWNERSHIP);
                    break;
                }
            }
            else if (2 == controllers[i].getPhysicalLocation().getSlot())
            {
                if (controllers[i].getStatus().getValue() == 1 &&
                    controllers[i].getActive())
                {
                    m_BitSet.set(ITEM_CONTROLLER_SLOT_B);
                }
                else
                {
                    m_BitSet.clear(MENU_OWNERSHIP);
                    break;
                }
            }
            else
            {
                m_BitSet.clear(MENU_OWNERSHIP);
                break;
            }
        }

        // MENU_OWNERSHIP ends set whenever both slot bits are set, even if the loop cleared it
        // earlier while reaching a controller in another slot after both had passed.
        if (m_BitSet.get(ITEM_CONTROLLER_SLOT_A) && m_BitSet.get(ITEM_CONTROLLER_SLOT_B))
        {
            m_BitSet.set(MENU_OWNERSHIP);
        }

        // Only the individual sizes are cleared here; MENU_SEGMENT_SIZE itself keeps whatever the
        // earlier steps left.
        m_BitSet.clear(ITEM_SEGMENT_SIZE_8KB);
        m_BitSet.clear(ITEM_SEGMENT_SIZE_16KB);
        m_BitSet.clear(ITEM_SEGMENT_SIZE_32KB);
        m_BitSet.clear(ITEM_SEGMENT_SIZE_64KB);
        m_BitSet.clear(ITEM_SEGMENT_SIZE_128KB);
        m_BitSet.clear(ITEM_SEGMENT_SIZE_256KB);
        m_BitSet.clear(ITEM_SEGMENT_SIZE_512KB);

       if (volume.getPerms().getSnapShot() != true)
        {
            m_BitSet.clear(ITEM_SNAPSHOT_CREATE);
        }

        if (volume.getPerms().getFormat() != true)
        {
            m_BitSet.clear(ITEM_FORMAT_VOLUME);
        }

        // Without feature 12, snapshot creation and re-creation are removed whatever the volume's
        // permissions say.
        if (!info.isPremiumFeatureEnabled(12))
        {
            m_BitSet.clear(ITEM_SNAPSHOT_RECREATE);
            m_BitSet.clear(ITEM_SNAPSHOT_CREATE);
       }

        set(ITEM_RVM_CREATE, info.isPremiumFeatureEnabled(13)
            && (volume.getStatus().getValue() == 1));

        // Local role 2 matches neither the 0 nor the 1 branch, and with remoteMirroringActive
        // false the call clears the change menu, write mode, test communication, role changes,
        // sync settings, suspend and resume, and leaves remove relationship set.
        enableMirrorModificationMenus(2, false, volume.getStatus());

        // Example: with feature 14 on, a type 3 volume matches no branch and keeps Copy Create,
        // type 1, 2 or 4 loses it, and type 0 loses it only if it is a repository, offline, at
        // status 3 or has role 1.
        boolean enableCopyCreate = true;

        if (!info.isPremiumFeatureEnabled(14))
        {
            enableCopyCreate = false;
        }
        else if ((volume.getVolumeType() == 1) ||
            (volume.getVolumeType() == 2))
        {
            enableCopyCreate = false;
        }
        else if (volume.getVolumeType() == 4)
        {
            enableCopyCreate = false;
        }
        else if (volume.getVolumeType() == 0)
        {
            if (volume.isRepository() || volume.getOffline() ||
                (volume.getStatus().getValue() == 3) ||
                volume.hasVolumeRole(1))
            {
                enableCopyCreate = false;
            }
        }

        if (!enableCopyCreate)
        {
            m_BitSet.clear(ITEM_COPY_CREATE);
        }

        // Copies for this volume only, unlike the array-wide list used for selection types 7 and
        // 8.
        VolumeCopyInfo copyInfos[] = info.getVolumeCopyInfosFor(volume.getVolumeRef());

        if ((info.isPremiumFeatureEnabled(14))
            || (copyInfos.length > 0))
        {
            m_BitSet.set(MENU_COPY);

            // Within the copy menu, the manager entry needs role 3 or role 2 on the volume.
            if (volume.hasVolumeRole(3) || volume.hasVolumeRole(2))
            {
                m_BitSet.set(ITEM_COPY_MANAGER);
            }
            else
            {
                m_BitSet.clear(ITEM_COPY_MANAGER);
            }
        }
        else
        {
            m_BitSet.clear(MENU_COPY);
        }

        if (volume.hasVolumeRole(3) || volume.hasVolumeRole(2))
        {
            // A copy at status 1 or 5 involving this volume removes segment size, delete, increase
            // capacity and format; copies at other statuses change nothing.
            for (int volumeCopyInfo = 0; volumeCopyInfo < copyInfos.length; volumeCopyInfo++)
            {
                if ((copyInfos[volumeCopyInfo].getStatus().getValue() == 1)||
                   (copyInfos[volumeCopyInfo].getStatus().getValue() == 5))
                {
                    m_BitSet.clear(MENU_SEGMENT_SIZE);
                    m_BitSet.clear(ITEM_DELETE_VOLUME);
                    m_BitSet.clear(ITEM_INCREASE_CAPACITY);
                    m_BitSet.clear(ITEM_FORMAT_VOLUME);
                }
            }
        }

        // Go To Source needs role 3 and Go To Target needs role 2, each cleared independently of
        // the other.
        if (!volume.hasVolumeRole(3))
        {
            m_BitSet.clear(ITEM_GO_TO_SOURCE);
        }

        if (!volume.hasVolumeRole(2))
        {
            m_BitSet.clear(ITEM_GO_TO_TARGET);
        }

        if (!volume.getPerms().getWritable())
        {
            m_BitSet.clear(ITEM_DELETE_VOLUME);
        }

        // Checked last so it overrides any earlier decision to enable these entries.
        if (!mdtOptimal)
        {
            m_BitSet.clear(ITEM_SNAPSHOT_CREATE);
            m_BitSet.clear(ITEM_RVM_CREATE);
            m_BitSet.clear(ITEM_COPY_CREATE);
            m_BitSet.clear(MENU_SEGMENT_SIZE);
        }
    }

    private void setEnabledGhostVolumeMenuItems()
    {
        // Delete is the only entry a ghost volume gets.
        clear();
        m_BitSet.set(ITEM_DELETE_VOLUME);
    }

    private void setEnabledGhostRepositoryMenuItems()
    {
        // Only navigation to the snapshot is offered for a ghost repository.
        clear();
        m_BitSet.set(ITEM_GO_TO_SNAPSHOT);
    }

    private void setEnabledMirrorRepositoryMenuItems()
    {
        // Only the properties entry is offered for a mirror repository.
        clear();
        m_BitSet.set(ITEM_VOLUME_PROPERTIES);
    }

    private void setEnabledLocalMirrorVolumeMenuItems(MirrorProxyVolumeInfo mirrorVolume)
    {
        int localRole = mirrorVolume.getLocalRole().getValue();
        // The base volume must be a VolumeInfo, otherwise the cast throws ClassCastException.
        VolumeInfo volume = (VolumeInfo)mirrorVolume.getBaseVolumeInfo();
        StorageArrayInfo info = m_Facade.getStorageArrayInfo();
        boolean snapshotPF = info.isPremiumFeatureEnabled(12);
        boolean mdtOptimal = info.isMDTOptimal();

        // Save Mirror proxy volume.
        m_MirrorVolume = mirrorVolume;

        // m_MirrorVolume is stored before this call so that the enableMirrorModificationMenus call
        // inside it reads this proxy's local mirror status.
        setEnabledVolumeMenuItems(volume);

        if (localRole == 1)
        {
            // Snapshot Create is reset here from feature 12 for an online volume, undoing the
            // permission and status checks done by setEnabledVolumeMenuItems.
            if (snapshotPF && !volume.getOffline())
            {
                m_BitSet.set(ITEM_SNAPSHOT_CREATE);
            }
            else
            {
                m_BitSet.clear(ITEM_SNAPSHOT_CREATE);
            }

            // Ownership change is withheld whenever the local role is 1.
            m_BitSet.clear(MENU_OWNERSHIP);
        }

        // The navigation entries need local role 0 as well as the volume role, so for role 1 both
        // end up cleared even when setEnabledVolumeMenuItems had left them on.
        if ((localRole == 0)
          && volume.hasVolumeRole(2))
        {
            m_BitSet.set(ITEM_GO_TO_TARGET);
        }
        else
        {
            m_BitSet.clear(ITEM_GO_TO_TARGET);
        }

        if ((localRole == 0)
          && volume.hasVolumeRole(3))
        {
            m_BitSet.set(ITEM_GO_TO_SOURCE);
        }
        else
        {
            m_BitSet.clear(ITEM_GO_TO_SOURCE);
        }

        boolean enableCopyCreate = true;

        if (!info.isPremiumFeatureEnabled(14))
        {
            enableCopyCreate = false;
        }
        else if ((volume.getVolumeType() == 1) ||
            (volume.getVolumeType() == 2))
        {
            enableCopyCreate = false;
        }
        else if (volume.getVolumeType() == 4)
        {
            enableCopyCreate = false;
        }
        else if (volume.getVolumeType() == 0)
        {
            if (volume.isRepository() || volume.getOffline() ||
                (volume.getStatus().getValue() == 3) ||
                volume.hasVolumeRole(1))
            {
                enableCopyCreate = false;
            }
        }

        if (!enableCopyCreate)
        {
            m_BitSet.clear(ITEM_COPY_CREATE);
        }
        else
        {
            // Unlike setEnabledVolumeMenuItems, which only clears, this path also sets the copy
            // menu and entry, so they are enabled here even for cases where the base logic had
            // left them clear.
            m_BitSet.set(MENU_COPY);
            m_BitSet.set(ITEM_COPY_CREATE);
        }

        VolumeCopyInfo copyInfos[] = info.getVolumeCopyInfosFor(volume.getVolumeRef());

        if ((info.isPremiumFeatureEnabled(14))
            || (copyInfos.length > 0))
        {
            // When feature 14 is on or copies exist but neither role 2 nor role 3 is present, only
            // the manager entry is cleared and MENU_COPY keeps its earlier value.
            if (volume.hasVolumeRole(3) || volume.hasVolumeRole(2))
            {
                m_BitSet.set(MENU_COPY);
                m_BitSet.set(ITEM_COPY_MANAGER);
            }
            else
            {
                m_BitSet.clear(ITEM_COPY_MANAGER);
            }
        }
        else
        {
            // With no feature 14 and no copies for this volume, the whole copy menu is removed.
            m_BitSet.clear(MENU_COPY);
            m_BitSet.clear(ITEM_COPY_MANAGER);
        }

        m_BitSet.clear(ITEM_FORMAT_VOLUME);

        // Mirror creation is never offered for a volume that is already a mirror proxy.
        m_BitSet.clear(ITEM_RVM_CREATE);
        // This second call, with the real local role and the array's mirroring state, overwrites
        // every mirror bit written by the role-2 call inside setEnabledVolumeMenuItems.
        enableMirrorModificationMenus(localRole, info.getRemoteMirroringActive(), volume.getStatus());

        if (!mdtOptimal)
        {
            // Only snapshot and copy creation are withdrawn here; the segment-size and
            // mirror-creation clears were already applied inside setEnabledVolumeMenuItems.
            m_BitSet.clear(ITEM_SNAPSHOT_CREATE);
            m_BitSet.clear(ITEM_COPY_CREATE);
       }
    }

    /**
     * Writes the remote mirror entries from the local role, the array's mirroring flag and the
     * volume status, together with the local mirror status of m_MirrorVolume. Example: mirroring
     * active, status 1, role 0, mirror status 4 enables write mode, sync settings, test
     * communication, remove relationship and resume, while switching to secondary and suspend stay
     * off.
     */
    private void enableMirrorModificationMenus(int localRole, boolean remoteMirroringActive, VolumeStatus status)
    {
        // Mirror properties
        boolean enableToPrimary = false;
        boolean enableToSecondary = false;
        boolean enableSyncSettings = false;
        // Stays -1 when no mirror proxy has ever been stored; -1 passes every "not 4 and not 6"
        // test and matches none of the resume statuses.
        int localMirrorStatus = -1;

        if (m_MirrorVolume != null)
        {
            localMirrorStatus = m_MirrorVolume.getLocalMirrorStatus().getValue();
        }

        set(MENU_RVM_CHANGE, remoteMirroringActive);

        // If Remote Volume Mirroring is active and the volume status is 1
        if (remoteMirroringActive && (status.getValue() == 1))
        {
            // Role 0 may switch to secondary and role 1 to primary, but not while the local mirror
            // status is 4 or 6; any other role gets neither.
            if (localRole == 0)
            {
                m_BitSet.set(ITEM_RVM_WRITE_MODE);

                if ((localMirrorStatus != 4)
                  && (localMirrorStatus != 6))
                {
                     enableToSecondary = true;
                }

                enableSyncSettings = true;
            }
            else if (localRole == 1)
            {
                m_BitSet.clear(ITEM_RVM_WRITE_MODE);

                if ((localMirrorStatus != 4)
                  && (localMirrorStatus != 6))
                {
                     enableToPrimary = true;
                }

            }

            // Test communication depends only on active mirroring and status 1, not on the role.
            m_BitSet.set(ITEM_RVM_TEST_COMMUNICATION);
        }
        else
        {
            m_BitSet.clear(ITEM_RVM_WRITE_MODE);
            m_BitSet.clear(ITEM_RVM_TEST_COMMUNICATION);
        }

        // Remove relationship is set on every call, whatever the inputs.
        m_BitSet.set(ITEM_RVM_REMOVE_RELATIONSHIP);

        set(ITEM_RVM_ROLE_TO_PRIMARY, enableToPrimary);
        set(ITEM_RVM_ROLE_TO_SECONDARY, enableToSecondary);
        set(ITEM_RVM_SYNC_SETTINGS, enableSyncSettings);

        // Enable Suspend for a primary whose mirror state is neither 4 nor 6
        if(remoteMirroringActive
                && (localRole == 0)
                && (localMirrorStatus != 4)
                && (localMirrorStatus != 6))
        {
            set(ITEM_RVM_SUSPEND, remoteMirroringActive);
        }
        else
        {
            // Suspend and resume are mutually exclusive for statuses 4 and 6: those give resume
            // only, while statuses 1 and 5 satisfy both conditions and give both.
            m_BitSet.clear(ITEM_RVM_SUSPEND);
        }

        // Enable Resume for a primary whose mirror state is 4, 1, 6 or 5
        if (remoteMirroringActive
          && (localRole == 0)
          && ((localMirrorStatus == 4)
          || (localMirrorStatus == 1)
          || (localMirrorStatus == 6)
          || (localMirrorStatus == 5)))
        {
            set(ITEM_RVM_RESUME, remoteMirroringActive);
        }
        else
        {
            m_BitSet.clear(ITEM_RVM_RESUME);
        }
    }

    private void setEnabledRemoteMirrorVolumeMenuItems()
    {
        clear();
        m_BitSet.set(ITEM_VOLUME_PROPERTIES);
    }

    /**
     * Builds the snapshot entries from the snapshot's status, roles and permissions and from the
     * kind and online state of its base and repository volumes.
     */
    private void setEnabledSnapshotMenuItems(SnapshotVolumeInfo snapshot)
    {
        boolean volumeCopy = true;
        StorageArrayInfo info = m_Facade.getStorageArrayInfo();
        boolean mdtOptimal = info.isMDTOptimal();
        boolean repositoryOffline = false;
        boolean baseVolumeOffline = false;

        // Offline flags are read only from VolumeInfo instances; a base or repository of any other
        // type leaves its flag false.
        if ((snapshot.getRepositoryVolumeInfo() instanceof VolumeInfo) &&
            ((VolumeInfo)snapshot.getRepositoryVolumeInfo()).getOffline())
        {
            repositoryOffline = true;
        }

        if ((snapshot.getBaseVolumeInfo() instanceof VolumeInfo) &&
            ((VolumeInfo)snapshot.getBaseVolumeInfo()).getOffline())
        {
            baseVolumeOffline = true;
        }

        // Cleared only after both flags are read, since the flags do not touch the bit set.
        clear();
        m_BitSet.set(ITEM_GO_TO_SNAPSHOT_REPOSITORY);

        // Copy creation needs feature 14 and a status other than 2, 3 or 4; a ghost base volume
        // blocks it regardless.
        if (!m_Facade.getStorageArrayInfo().isPremiumFeatureEnabled(14))
        {
            volumeCopy = false;
        }
        else if (((snapshot.getStatus().getValue() == 3) ||
            (snapshot.getStatus().getValue() == 2)) ||
            (snapshot.getStatus().getValue() == 4))
        {
            volumeCopy = false;
        }

        if (snapshot.getBaseVolumeInfo() instanceof GhostVolumeInfo)
        {
            volumeCopy = false;
        }

        if (volumeCopy)
        {
            m_BitSet.set(MENU_COPY);
            m_BitSet.set(ITEM_COPY_CREATE);
       }

        if (snapshot.hasVolumeRole(2) || snapshot.hasVolumeRole(3))
        {
            m_BitSet.set(MENU_COPY);
            m_BitSet.set(ITEM_COPY_MANAGER);
        }

        if (snapshot.hasVolumeRole(2))
        {
            m_BitSet.set(ITEM_GO_TO_TARGET);
        }

        // Full snapshot entries need both base and repository to be online VolumeInfo instances;
        // otherwise the else branch applies.
        if (!repositoryOffline && !baseVolumeOffline &&
            (snapshot.getBaseVolumeInfo() instanceof VolumeInfo) &&
            (snapshot.getRepositoryVolumeInfo() instanceof VolumeInfo))
        {
            m_BitSet.set(ITEM_DELETE_VOLUME);
            m_BitSet.set(MENU_SNAPSHOT);

            if (snapshot.getPerms().getSnapShot())
            {
                m_BitSet.set(ITEM_SNAPSHOT_CREATE);
            }

            // The cast is guarded by the instanceof test in the enclosing condition. Re-creation
            // is offered unless the base volume has role 3.
            if (!((VolumeInfo)snapshot.getBaseVolumeInfo()).hasVolumeRole(3))
            {
                m_BitSet.set(ITEM_SNAPSHOT_RECREATE);
            }

            if (snapshot.getStatus().getValue() != 3)
            {
                m_BitSet.set(ITEM_SNAPSHOT_DISABLE);
            }

            if (!m_Facade.getStorageArrayInfo().isPremiumFeatureEnabled(12))
            {
                m_BitSet.clear(ITEM_SNAPSHOT_RECREATE);
                m_BitSet.clear(ITEM_SNAPSHOT_CREATE);
            }

            m_BitSet.set(ITEM_RENAME_VOLUME);
        }
        else
        {
            // This clear() also drops the copy and go-to-target bits set above, so a snapshot
            // failing the check gets at most delete, properties and go-to-repository.
            clear();

            if (!repositoryOffline)
            {
                // Delete is still offered when only the base volume is offline or not a
                // VolumeInfo, as long as the repository is not offline.
                m_BitSet.set(ITEM_DELETE_VOLUME);
            }
        }

        if (!snapshot.getPerms().getWritable())
        {
            m_BitSet.clear(ITEM_DELETE_VOLUME);
        }

        m_BitSet.set(ITEM_VOLUME_PROPERTIES);
        // Set again because the else branch's clear() removed the first setting.
        m_BitSet.set(ITEM_GO_TO_SNAPSHOT_REPOSITORY);

        // Checked last so it withdraws snapshot and copy creation from either branch.
        if (!mdtOptimal)
        {
            m_BitSet.clear(ITEM_SNAPSHOT_CREATE);
            m_BitSet.clear(ITEM_COPY_CREATE);
        }
    }

    /**
     * Builds the entries for a repository volume from clear(), so only bits set here are enabled
     * and an offline volume group leaves just Go To Snapshot.
     */
    private void setEnabledRepositoryMenuItems(VolumeInfo repository)
    {
        StorageArrayInfo info = m_Facade.getStorageArrayInfo();
        boolean mdtOptimal = info.isMDTOptimal();

        clear();
        m_BitSet.set(ITEM_GO_TO_SNAPSHOT);

        if (!repository.getVolumeGroupInfo().getOffline())
        {
            m_BitSet.set(MENU_CHANGE);
            m_BitSet.set(ITEM_MODIFICATION_PRIORITY);
            m_BitSet.set(ITEM_CACHE_SETTINGS);
            m_BitSet.set(ITEM_MEDIA_SCAN_SETTINGS);
            m_BitSet.set(MENU_OWNERSHIP);
            m_BitSet.set(MENU_SEGMENT_SIZE);
            m_BitSet.set(ITEM_RENAME_VOLUME);
            m_BitSet.set(ITEM_VOLUME_PROPERTIES);

            // Increase Capacity needs group state 0 and then, below, either a free drive in the
            // array or at least one free extent in this repository's own volume group.
            if (0 == repository.getVolumeGroupInfo().getVolumeGroupState())
            {
                m_BitSet.set(ITEM_INCREASE_CAPACITY);
            }

            if (!IncreaseCapacityDialog.isAnyDriveFree(info)
                && 0 == info.getFreeExtentInfosInVolGroup(repository.getVolumeGroupInfo().getVolumeGroupRef()).length)
            {
                m_BitSet.clear(ITEM_INCREASE_CAPACITY);
            }

            // Segment size is set again unless the status value is 3; the MDT check below can
            // still remove it.
            if (repository.getStatus().getValue() == 3)
            {
                m_BitSet.clear(ITEM_FORMAT_VOLUME);
                m_BitSet.clear(MENU_SEGMENT_SIZE);
            }
            else
            {
                m_BitSet.set(MENU_SEGMENT_SIZE);
            }

            if (!repository.getPerms().getSnapShot())
            {
                m_BitSet.clear(ITEM_SNAPSHOT_CREATE);
            }

            if (!repository.getPerms().getFormat())
            {
                m_BitSet.clear(ITEM_FORMAT_VOLUME);
            }

            if (!info.isPremiumFeatureEnabled(12))
            {
                m_BitSet.clear(ITEM_SNAPSHOT_RECREATE);
                m_BitSet.clear(ITEM_SNAPSHOT_CREATE);
            }

            if (!mdtOptimal)
            {
                m_BitSet.clear(MENU_SEGMENT_SIZE);
            }
        }
    }
}
