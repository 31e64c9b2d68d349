/*
 * Turns actions from the main frame's menu items, toolbar buttons and popup items into calls on
 * the menu handlers. Each ROUTES row names a MainFrame field, a handler key and a method name.
 * actionPerformed reads the named fields by reflection when the event arrives and compares each to
 * the event source by identity. Two MainFrame inner item classes are matched by type instead. The
 * handlers are built by setMainFrameAndHelpBroker and disposed by stop, and events outside that
 * window are ignored. Before the job runs, the frame's current selection and any item-specific
 * data are pushed into the chosen handler, then ButtonAction runs the named method on it.
 */
package zaltevo.v0914api00.sam.main;

import zaltevo.shared.AbstractActionMenuHandler;
import zaltevo.shared.ButtonAction;
import zaltevo.trace.Trace;
import zaltevo.v0914api00.sam.configuration.AdvancedMenuHandler;
import zaltevo.v0914api00.sam.configuration.ControllerMenuHandler;
import zaltevo.v0914api00.sam.configuration.DriveMenuHandler;
import zaltevo.v0914api00.sam.configuration.StorageArrayMenuHandler;
import zaltevo.v0914api00.sam.configuration.ViewMenuHandler;
import zaltevo.v0914api00.sam.configuration.VolumeGroupMenuHandler;
import zaltevo.v0914api00.sam.configuration.VolumeMenuHandler;
import zaltevo.v0914api00.sam.util.IconFrameHelpBroker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Field;

/**
 * The listener of MainFrame's own menu items (Volume Group, Volume and Mappings menus), its
 * toolbar buttons and its popup menus. It finds the MainFrame field that holds the source of an
 * action and runs the job of that item: the public no-argument method of the same handlers the
 * v09 menus use (through ButtonAction, as the menus do), with the frame's current selection.
 * Popup items are rebuilt with each popup, so the fields are read when an action arrives.
 */
public class MenuAndToolBarListener implements ActionListener
{
    // Handler keys of the routing table.
    private static final int SA = 0, VIEW = 1, VOL = 2, VG = 3, CTL = 4, DRV = 5, ADV = 6, MAP = 7;

    /** MainFrame field, handler, job method. */
    private static final Object[][] ROUTES = {
        // toolbar
        { "m_ButtonCreateVolume", VOL, "createVolume" },
        { "m_ButtonEventLog", VIEW, "startEventViewer" },
        { "m_ButtonPerfMon", SA, "startPerformanceMonitor" },
        { "m_ButtonRecover", SA, "startRecoveryGuru" },
        { "m_ButtonFind", VIEW, "startFindDialog" },
        // storage array popup and mapping root items
        { "m_PopupMenuItemSAViewProfile", VIEW, "viewProfile" },
        { "m_PopupMenuItemSALocate", SA, "locateStorageArray" },
        { "m_MappingMenuItemSALocate", SA, "locateStorageArray" },
        { "m_PopupMenuItemLocateStop", SA, "stopAllIndications" },
        { "m_MappingMenuItemLocateStop", SA, "stopAllIndications" },
        { "m_PopupMenuItemSACreateVolume", VOL, "createVolume" },
        { "m_PopupMenuItemSAConfigurationAutomatic", SA, "automaticConfiguration" },
        { "m_MenuItemSAConfigureAuto", SA, "automaticConfiguration" },
        { "m_PopupMenuItemSAConfigurationSave", SA, "saveConfiguration" },
        { "m_MenuItemSAConfigureSave", SA, "saveConfiguration" },
        { "m_PopupMenuItemSAConfigurationReset", ADV, "clearConfig" },
        { "m_MenuItemSAConfigureReset", ADV, "clearConfig" },
        { "m_PopupMenuItemSAFeaturesEnable", SA, "enablePremiumFeatures" },
        { "m_MenuItemSAFeatureEnable", SA, "enablePremiumFeatures" },
        { "m_PopupMenuItemSAFeaturesDisable", SA, "disablePremiumFeatures" },
        { "m_MenuItemSAFeatureDisable", SA, "disablePremiumFeatures" },
        { "m_PopupMenuItemSAFeaturesList", SA, "listPremiumFeatures" },
        { "m_MenuItemSAFeatureList", SA, "listPremiumFeatures" },
        { "m_PopupMenuItemSARemoteMirroringActivate", SA, "activateMirroring" },
        { "m_PopupMenuItemSARemoteMirroringDeactivate", SA, "startDeactivateMirroring" },
        { "m_PopupMenuItemSARecoveryGuru", SA, "startRecoveryGuru" },
        { "m_PopupMenuItemSAMonitorPerf", SA, "startPerformanceMonitor" },
        { "m_PopupMenuItemSADownloadFirmware", CTL, "downloadFirmware" },
        { "m_PopupMenuItemSADownloadNVSram", CTL, "downloadNVSRAM" },
        { "m_PopupMenuItemSAChangePassword", SA, "changePassword" },
        { "m_PopupMenuItemSAChangeHostType", SA, "setDefaultHostOSType" },
        { "m_PopupMenuItemSAChangeTrayOrder", SA, "setTrayOrder" },
        { "m_PopupMenuItemSAChangeCacheSettings", SA, "changeCacheSettings" },
        { "m_PopupMenuItemSAChangeMediaScan", SA, "changeMediaScanSettings" },
        { "m_PopupMenuItemSASetClock", CTL, "setControllerClocks" },
        { "m_PopupMenuItemSARedistVolumes", VOL, "startRedistributeVolumes" },
        { "m_MenuItemSARedistVolumes", VOL, "startRedistributeVolumes" },
        { "m_PopupMenuItemSARLSDiag", ADV, "readLinkStatusDiagnostics" },
        { "m_MenuItemSARLSData", ADV, "readLinkStatusDiagnostics" },
        { "m_PopupMenuItemSARename", SA, "renameStorageArray" },
        { "m_PopupMenuItemSAExit", SA, "exitAMW" },
        // volume group menu
        { "m_MenuItemLocateVG", VG, "locateVolumeGroup" },
        { "m_MenuItemVGCreateVolume", VOL, "createVolume" },
        { "m_MenuItemSlotA", VG, "changeOwnershipToControllerA" },
        { "m_MenuItemSlotB", VG, "changeOwnershipToControllerB" },
        { "m_MenuItemRaid0", VG, "changeRaidLevel0" },
        { "m_MenuItemRaid1", VG, "changeRaidLevel1" },
        { "m_MenuItemRaid3", VG, "changeRaidLevel3" },
        { "m_MenuItemRaid5", VG, "changeRaidLevel5" },
        { "m_MenuItemAddFreeCap", VG, "addFreeCapacity" },
        { "m_MenuItemDefragment", VG, "startDefragment" },
        { "m_MenuItemOnlineVG", VG, "placeVolumeGroupOnline" },
        { "m_MenuItemOfflineVG", VG, "startPlaceVolumeGroupOffline" },
        { "m_MenuItemInitVG", VG, "startInitVolumeGroup" },
        { "m_MenuItemReviveVG", VG, "startReviveVolumeGroup" },
        { "m_MenuItemRedundancyVG", VG, "redundancyCheck" },
        { "m_MenuItemDeleteVG", VG, "deleteVolumeGroup" },
        // volume menu and volume, snapshot, repository and mirror popups
        { "m_MenuItemCreateVol", VOL, "createVolume" },
        { "m_FreeCapacityPopupCreateVolume", VOL, "createVolume" },
        { "m_UnconfiguredCreateVolume", VOL, "createVolume" },
        { "m_PopupMenuItemDriveCreateVol", VOL, "createVolume" },
        { "m_MenuItemVolChangeModifyPriority", VOL, "changeModificationPriority" },
        { "m_PopupMenuItemVolumeModificationPriority", VOL, "changeModificationPriority" },
        { "m_MenuItemVolChangeCacheSettings", VOL, "changeCacheSettings" },
        { "m_PopupMenuItemVolumeCacheSettings", VOL, "changeCacheSettings" },
        { "m_MenuItemVolChangeMediaScan", VOL, "changeMediaScanSettings" },
        { "m_PopupMenuItemVolumeMediaScanSettings", VOL, "changeMediaScanSettings" },
        { "m_MenuVolItemSlotA", VOL, "changeOwnershipToControllerA" },
        { "m_PopupMenuItemVolumeControllerA", VOL, "changeOwnershipToControllerA" },
        { "m_MenuVolItemSlotB", VOL, "changeOwnershipToControllerB" },
        { "m_PopupMenuItemVolumeControllerB", VOL, "changeOwnershipToControllerB" },
        { "m_MenuItemIncreaseCapVol", VOL, "increaseCapacity" },
        { "m_PopupMenuItemVolumeIncreaseCapacity", VOL, "increaseCapacity" },
        { "m_MenuItemFormatVol", VOL, "startFormatVolume" },
        { "m_PopupMenuItemVolumeInitialize", VOL, "startFormatVolume" },
        { "m_MenuItemDeleteVol", VOL, "deleteVolume" },
        { "m_PopupMenuItemVolumeDelete", VOL, "deleteVolume" },
        { "m_PopupMenuItemSnapshotDelete", VOL, "deleteVolume" },
        { "m_MenuItemRenameVol", VOL, "renameVolume" },
        { "m_PopupMenuItemVolumeRename", VOL, "renameVolume" },
        { "m_PopupMenuItemSnapshotRename", VOL, "renameVolume" },
        { "m_MenuItemPropertiesVol", VOL, "showProperties" },
        { "m_PopupMenuItemVolumeProperties", VOL, "showProperties" },
        { "m_PopupMenuItemSnapshotProperties", VOL, "showProperties" },
        { "m_PopupMenuItemLocalMirrorVolumeProperties", VOL, "showProperties" },
        { "m_PopupMenuItemRemoteMirrorVolumeProperties", VOL, "showProperties" },
        { "m_PopupMenuItemMirrorRepositoryProperties", VOL, "showProperties" },
        { "m_MenuItemCreateSnapshot", VOL, "createSnapshot" },
        { "m_PopupMenuItemVolumeCreateSnapshotVolume", VOL, "createSnapshot" },
        { "m_MenuItemDisableSnapshot", VOL, "disableSnapshot" },
        { "m_PopupMenuItemSnapshotDisable", VOL, "disableSnapshot" },
        { "m_MenuItemReCreateSnapshot", VOL, "recreateSnapshot" },
        { "m_PopupMenuItemSnapshotRecreate", VOL, "recreateSnapshot" },
        { "m_PopupMenuItemSnapshotGotoRepositoryVol", VOL, "findVolume" },
        { "m_PopupMenuItemRepositoryGotoSnapshotVol", VOL, "findVolume" },
        { "m_MenuItemRMCreate", VOL, "createMirror" },
        { "m_PopupMenuItemVolumeCreateMirrorVolume", VOL, "createMirror" },
        { "m_MenuItemRMChangeModeToPrimary", VOL, "changeMirrorRoleToPrimary" },
        { "m_PopupMenuItemMirrorChangeModeToPrimary", VOL, "changeMirrorRoleToPrimary" },
        { "m_MenuItemRMChangeModeToSecondary", VOL, "changeMirrorRoleToSecondary" },
        { "m_PopupMenuItemMirrorChangeModeToSecondary", VOL, "changeMirrorRoleToSecondary" },
        { "m_MenuItemRMChangeSyncPriority", VOL, "changeSyncPriority" },
        { "m_PopupMenuItemMirrorChangeSyncPriority", VOL, "changeSyncPriority" },
        { "m_MenuItemRMRemoveMirrorRelationship", VOL, "removeMirrorRelationship" },
        { "m_PopupMenuItemMirrorRemoveMirrorRelationship", VOL, "removeMirrorRelationship" },
        // associated components of every object popup
        { "m_PopupMenuItemVolumeViewComponents", VIEW, "showAssociatedComponentsDialog" },
        { "m_PopupMenuItemSnapshotViewComponents", VIEW, "showAssociatedComponentsDialog" },
        { "m_PopupMenuItemRepositoryComponents", VIEW, "showAssociatedComponentsDialog" },
        { "m_PopupMenuItemLocalMirrorVolumeViewComponents", VIEW, "showAssociatedComponentsDialog" },
        { "m_PopupMenuItemRemoteMirrorVolumeViewComponents", VIEW, "showAssociatedComponentsDialog" },
        { "m_PopupMenuItemControllerComponents", VIEW, "showAssociatedComponentsDialog" },
        { "m_PopupMenuItemDriveComponents", VIEW, "showAssociatedComponentsDialog" },
        // controller popup
        { "m_PopupMenuItemControllerOnline", CTL, "setControllerOnline" },
        { "m_PopupMenuItemControllerOffline", CTL, "setControllerOffline" },
        { "m_PopupMenuItemControllerDisable", CTL, "quiesceController" },
        { "m_PopupMenuItemControllerEnable", CTL, "unQuiesceController" },
        { "m_PopupMenuItemControllerModeToActive", CTL, "changeControllerModeToActive" },
        { "m_PopupMenuItemControllerPreferredID", CTL, "changeControllerLoopId" },
        { "m_PopupMenuItemControllerRunDiagnostics", CTL, "controllerDiagnostics" },
        { "m_PopupMenuItemControllerProperties", CTL, "controllerProperties" },
        // drive popup
        { "m_PopupMenuItemLocateDrive", DRV, "locateDrive" },
        { "m_PopupMenuItemLocateDriveTray", DRV, "locateDriveTray" },
        { "m_PopupMenuItemDriveHotSpareAssign", DRV, "assignHotSpare" },
        { "m_PopupMenuItemDriveHotSpareUnassign", DRV, "unassignHotSpare" },
        { "m_PopupMenuItemDriveFail", DRV, "startFailDrive" },
        { "m_PopupMenuItemDriveRevive", DRV, "startReviveDrive" },
        { "m_PopupMenuItemDriveReconstruct", DRV, "startReconstructDrive" },
        { "m_PopupMenuItemDriveInitialize", DRV, "startInitializeDrive" },
        { "m_PopupMenuItemDriveProperties", DRV, "showProperties" },
        // mappings menu and mapping root popup
        { "m_MenuItemHostGroup", MAP, "defineHostGroup" },
        { "m_RootCreateClusterPopupItem", MAP, "defineHostGroup" },
        { "m_MenuItemHost", MAP, "defineHost" },
        { "m_RootCreateHostPopupItem", MAP, "defineHost" },
        { "m_MenuItemHostPort", MAP, "defineHostPort" },
        { "m_MenuItemSANPartition", MAP, "defineSANPartition" },
        { "m_RootSANStoragePartitionPopupItem", MAP, "defineSANPartition" },
        { "m_MenuItemAdditionalMapping", MAP, "defineAdditionalMapping" },
        { "m_MenuItemMappingsChangeMapping", MAP, "changeMapping" },
        { "m_MenuItemMappingsChangeHostType", MAP, "changeHostType" },
        { "m_MenuItemMappingsMove", MAP, "move" },
        { "m_MenuItemReplaceHostPort", MAP, "replaceHostPort" },
        { "m_MenuItemShowHostPort", MAP, "showHostPortIdentifiers" },
        { "m_RootShowHostPortInfoPopupItem", MAP, "showHostPortIdentifiers" },
        { "m_MenuItemMappingDelete", MAP, "delete" },
        { "m_MenuItemMappingRename", MAP, "rename" },
    };

    /**
     * The frame whose fields are read to find an action's source and whose current selection is
     * handed to the handler; also compared by identity to skip rebuilding the handlers for the
     * same frame.
     */
    private MainFrame m_Frame;
    private IconFrameHelpBroker m_HelpBroker;
    /**
     * Indexed by the handler keys, so the element order must match SA=0 through MAP=7 exactly. It
     * is null before setup and after stop, and actionPerformed checks that to drop events.
     */
    private AbstractActionMenuHandler[] m_Handlers;

    /**
     * The listener stays inert until setMainFrameAndHelpBroker gives it a frame and builds its
     * handlers.
     */
    public MenuAndToolBarListener()
    {
    }

    /**
     * Called when the frame is about to show: creates the handlers the items run through.
     */
    public void setMainFrameAndHelpBroker(MainFrame frame, IconFrameHelpBroker helpBroker)
    {
        // A repeated call for the same frame keeps the existing handlers. A different frame, or
        // any call after stop has nulled the array, builds a fresh set.
        if (m_Frame == frame && m_Handlers != null)
            return;
        m_Frame = frame;
        m_HelpBroker = helpBroker;
        // Positions follow the key constants. For example, the row for m_MenuItemDeleteVG carries
        // VG = 3 and so reaches the VolumeGroupMenuHandler at index 3. The last entry is not
        // created here: it is the executor the frame's mapping view already holds.
        m_Handlers = new AbstractActionMenuHandler[] {
            new StorageArrayMenuHandler(frame, frame.m_StorageArrayFacade, helpBroker),
            new ViewMenuHandler(frame, frame.m_StorageArrayFacade, helpBroker),
            new VolumeMenuHandler(frame, frame.m_StorageArrayFacade, helpBroker, frame.m_ActionHandlerRedirector),
            new VolumeGroupMenuHandler(frame, frame.m_StorageArrayFacade, helpBroker),
            new ControllerMenuHandler(frame, frame.m_StorageArrayFacade, helpBroker),
            new DriveMenuHandler(frame, frame.m_StorageArrayFacade, helpBroker),
            new AdvancedMenuHandler(frame, frame.m_StorageArrayFacade, helpBroker),
            frame.m_MappingView.getMappingExecutor(),
        };
    }

    /** Stops routing; may be called more than once. */
    public void stop()
    {
        // The null test lets stop run any number of times, because after the first call the array
        // is already null.
        if (m_Handlers != null)
        {
            // Every handler is disposed, including the mapping view's executor, which was taken
            // from the view rather than built here.
            for (int i = 0; i < m_Handlers.length; i++)
                m_Handlers[i].dispose();
        }
        // Clearing the array makes later actionPerformed calls return at once, and lets a later
        // setMainFrameAndHelpBroker call rebuild the handlers.
        m_Handlers = null;
    }

    /**
     * Resolves the source to a route, pushes the selection and extra data into that route's
     * handler, then runs the route's method on it.
     */
    public void actionPerformed(ActionEvent e)
    {
        // Events that arrive before setup or after stop are dropped without any trace output.
        if (m_Frame == null || m_Handlers == null)
            return;
        // Compared by identity against the frame's fields, so it must be the very component object
        // the frame stores.
        Object source = e.getSource();
        // Stays null until a type match or a ROUTES row matches; the null route is also the loop's
        // stop condition.
        Object[] route = null;
        // Items of these two classes are matched by type rather than by field, since their
        // per-item value (segment size or channel id) travels with the item. Their route has no
        // field name because only the handler key and method name are used later.
        if (source instanceof MainFrame.SegmentSizeMenuItem)
            route = new Object[] { null, VOL, "changeSegmentSize" };
        else if (source instanceof MainFrame.DriveChannelIdMenuItem)
            route = new Object[] { null, DRV, "locateDriveChannel" };
        // A linear scan that stops at the first row whose field holds the source. Several rows may
        // share a method, as with createVolume, but each row names its own field. The fields are
        // read per event, so popup items rebuilt with each popup are still found.
        for (int i = 0; route == null && i < ROUTES.length; i++)
        {
            try
            {
                // getDeclaredField looks only at fields declared on MainFrame itself, not
                // inherited ones. A name the frame lacks throws NoSuchFieldException, which just
                // skips that row.
                Field field = MainFrame.class.getDeclaredField((String) ROUTES[i][0]);
                // Field.get applies Java access checks from this class, so package or public
                // fields of MainFrame can be read from here. A private one throws
                // IllegalAccessException. A field holding null never equals a real source.
                if (field.get(m_Frame) == source)
                    route = ROUTES[i];
            }
            catch (NoSuchFieldException ex)
            {
                // A field this version of the frame does not have: no item to match.
            }
            catch (IllegalAccessException ex)
            {
                // The failure is traced at level 8 and the scan goes on with the next row.
                Trace.printStackTrace(8, ex);
            }
        }
        // No type match and no field matched, so nothing runs.
        if (route == null)
        {
            // Logs the unmatched source at trace level 8 so an unrouted item can be spotted.
            Trace.println(8, "MenuAndToolBarListener - no job for " + source);
            return;
        }
        // The handler key was boxed to an Integer in the Object array, so it is unboxed here to
        // index the handler array. For example, CTL = 4 gives the ControllerMenuHandler.
        AbstractActionMenuHandler handler = m_Handlers[((Integer) route[1]).intValue()];
        // Before any controller job runs, the frame's selected controller is set to the frame's
        // current controller info.
        if (handler instanceof ControllerMenuHandler)
            m_Frame.m_SelectedController = m_Frame.m_ControllerInfo;
        // This cast holds because the drive-channel route always carries DRV = 5, the
        // DriveMenuHandler. The item's channel id is set on the handler before its job runs.
        if (source instanceof MainFrame.DriveChannelIdMenuItem)
            ((DriveMenuHandler) handler).setChannel(((MainFrame.DriveChannelIdMenuItem) source).getChannelId());
        // The selection is pushed on every action, so the job works on what is selected now rather
        // than a selection from an earlier call.
        handler.setCurrentSelectionEvent(m_Frame.getCurrentSelection());
        // A segment-size item gives its size to the volume handler as the current task, after the
        // selection has been set.
        if (source instanceof MainFrame.SegmentSizeMenuItem)
            handler.setCurrentTask(((MainFrame.SegmentSizeMenuItem) source).getSegmentSize());
        // The route's third element is the method name. ButtonAction runs it on the chosen
        // handler, as the menus do.
        new ButtonAction(handler, (String) route[2]).callMethod();
    }
}
