package zaltevo.v0820api07.sam.main;

import zaltevo.shared.ManagementAppV2;
import zaltevo.v0820api07.sam.PreferenceStoreProvider;
import zaltevo.v0820api07.sam.jal.ControllerInfo;
import zaltevo.v0820api07.sam.jal.DiscoveredController;
import zaltevo.v0820api07.sam.jal.DriveInfo;
import zaltevo.v0820api07.sam.jal.GhostVolumeInfo;
import zaltevo.v0820api07.sam.jal.MirrorProxyVolumeInfo;
import zaltevo.v0820api07.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0820api07.sam.jal.StorageArrayInfo;
import zaltevo.v0820api07.sam.jal.StorageArrayListener;
import zaltevo.v0820api07.sam.jal.VolumeGroupInfo;
import zaltevo.v0820api07.sam.jal.VolumeInfo;
import zaltevo.v0820api07.sam.util.LaunchPopupEvent;
import zaltevo.v0820api07.sam.util.LaunchPopupListener;
import zaltevo.v0820api07.sam.util.SelectionListener;
import zaltevo.v0820api07.symbol.IOInterfaceType;
import java.awt.Component;
import java.awt.Container;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.event.ChangeListener;

public class MainFrame extends JFrame implements ManagementAppV2,
        SelectionListener, StorageArrayListener, LaunchPopupListener,
        PreferenceStoreProvider, ChangeListener {
  StorageArrayInfo m_StorageArrayInfo = null;

  DiscoveredController[] m_ControllerList = null;

  /**
   This stores the controller info for the controller selected by the user.
   If no controller has been selected, the value of this member will be null.
   */
  ControllerInfo m_SelectedController = null;

  JMenuItem m_MenuItemAssociatedComponents;

  JMenu m_MenuVolumeGroup;
  JMenu m_MenuController;
  JMenu m_MenuControllerPlace;
  JMenuItem m_MenuItemOnlineCtrl;
  JMenuItem m_MenuItemOfflineCtrl;
  JMenu m_MenuControllerState;
  JRadioButtonMenuItem m_MenuItemQuiesceCtrl;
  JRadioButtonMenuItem m_MenuItemUnQuiesceCtrl;
  JMenu m_MenuControllerChange;
  JMenuItem m_MenuItemActive;
  JMenuItem m_MenuItemControllerLoopID;
  JMenuItem m_MenuItemRunDiagCtrl;
  JMenuItem m_MenuItemPropertiesCtrl;

  JMenu m_FreeCapacityPopup;

  JMenu m_UnconfiguredPopup;

  GlassMouseListener m_GlassMouseListener = new GlassMouseListener(this);

  VolumeInfo m_VolumeInfo;

  SnapshotVolumeInfo m_SnapshotInfo;

  private VolumeInfo m_RepositoryVol;

  private GhostVolumeInfo m_GhostVol;

  private VolumeGroupInfo m_VolumeGroup;

  private MirrorProxyVolumeInfo m_MirrorVolume;

  /**
   * Popup counterparts stay null until their menu is built. Every use below checks them first,
   * while the menu-bar items are used unchecked and must exist before any state update.
   */
  JMenu m_PopupMenuController;
  JMenuItem m_PopupMenuItemControllerComponents;
  JMenu m_PopupMenuControllerPlace;
  JMenuItem m_PopupMenuItemControllerOnline;
  JMenuItem m_PopupMenuItemControllerOffline;
  JMenu m_PopupMenuControllerDataTransfer;
  JMenuItem m_PopupMenuItemControllerEnable;
  JMenuItem m_PopupMenuItemControllerDisable;
  JMenu m_PopupMenuControllerChange;
  JMenuItem m_PopupMenuItemControllerModeToActive;
  JMenuItem m_PopupMenuItemControllerPreferredID;
  JMenuItem m_PopupMenuItemControllerRunDiagnostics;
  JMenuItem m_PopupMenuItemControllerProperties;

  ControllerInfo m_ControllerInfo;

  DriveInfo[] m_DriveInfo;

  public void performPopup(LaunchPopupEvent pe) {
    JPopupMenu pm = null;
    JPopupMenu drivePopupMenu = null;

    // Type codes not listed here, including 15 and 16, leave pm null and show nothing. Cases 5 and
    // 6 reuse fixed menus without updating item states.
    switch (pe.m_Type) {
      case 0:
        pm = createSAPopupMenu().getPopupMenu();
        enableMiscellanousMenus();
        setEnabledStorageArrayCreateVolumeMenuItem();

        break;

      case 1:

        pm = createVolumePopupMenu().getPopupMenu();
        setEnabledVolumeMenuItems(m_VolumeInfo);

        break;

      case 2:
        pm = createDrivePopupMenu().getPopupMenu();
        setEnabledDriveMenuItems(m_DriveInfo);

        break;

      case 3:
        pm = createControllerPopupMenu().getPopupMenu();
        setEnabledControllerMenuItems(m_ControllerInfo);
        break;

      case 4:
        // This popup belongs to the menu-bar menu itself, which is why the invoker is restored
        // after showing it.
        pm = m_MenuVolumeGroup.getPopupMenu();
        setEnabledVolumeGroupMenuItems(m_VolumeGroup);

        break;

      case 5:
        pm = m_FreeCapacityPopup.getPopupMenu();

        break;

      case 6:
        pm = m_UnconfiguredPopup.getPopupMenu();

        break;

      case 7:
        pm = createSnapshotPopupMenu().getPopupMenu();
        setEnabledSnapshotMenuItems(m_SnapshotInfo);

        break;

      case 8:
        pm = createRepositoryPopupMenu().getPopupMenu();
        setEnabledRepositoryMenuItems(m_RepositoryVol);

        break;

      case 9:
        pm = createRootMenu().getPopupMenu();
        enableMiscellanousMenus();

        break;

      case 10:
        // The repository menu is shared with case 8 and only the source volume differs; cases 11
        // and 1 share the volume menu the same way.
        pm = createRepositoryPopupMenu().getPopupMenu();
        setEnabledRepositoryMenuItems(m_GhostVol);

        break;

      case 11:
        pm = createVolumePopupMenu().getPopupMenu();
        setEnabledVolumeMenuItems(m_GhostVol);

        break;

      case 12:
        pm = createLocalMirrorVolumePopupMenu(0).getPopupMenu();
        setEnabledLocalMirrorVolumeMenuItems(m_MirrorVolume);

        break;

      case 13:
        pm = createLocalMirrorVolumePopupMenu(1).getPopupMenu();
        setEnabledLocalMirrorVolumeMenuItems(m_MirrorVolume);

        break;

      case 14:
        pm = createRemoteMirrorVolumePopupMenu().getPopupMenu();
        setEnabledRemoteMirrorVolumeMenuItems();

        break;

      case 17:
        pm = createMirrorRepositoryPopupMenu().getPopupMenu();
        setEnabledMirrorRepositoryMenuItems(m_RepositoryVol);

        break;
    }

    if (pm != null) {
      // showing the menu as a popup changes its invoker, so the
      // previous invoker is put back afterwards
      Component invoker = pm.getInvoker();
      pm.show(pe.m_Source, pe.m_X, pe.m_Y);
      pm.setInvoker(invoker);
    }
  }

  /**
   This removes all the GUI components from thw container
   passed as an argument(not the container itself!)

   @param cont
   the container whose components to be removed.
   */
  private void removeGUIComponents(Container cont) {
    // getComponents returns an array, so removing from cont while looping does not skip entries.
    // Each child is detached before its own children are removed, and cont itself stays in place.
    Component[] components = cont.getComponents();

    for (int i = 0; i < components.length; i++) {
      Component comp = components[i];
      if (comp != null) {
        cont.remove(comp);
        if (comp instanceof Container)
          removeGUIComponents((Container) comp);
      }
    }
  }

  /**
   This sets all the JMenuItems of a JMenu to the state passed as an argument
   @param menu The menu whose JMenuItems are to be set to a state
   @param state If true sets all the items to enabled state, else disabled state
   */
  private void setAllMenuItems(JMenu menu, boolean state) {
    // Only direct entries are touched. A submenu is itself a JMenuItem, so it is toggled as a
    // whole while its own items keep their state; separators and other non-items are skipped.
    int mc = menu.getMenuComponentCount();

    for (int i = 0; i < mc; i++) {
      Component mi = menu.getMenuComponent(i);
      if (mi instanceof JMenuItem) {
        mi.setEnabled(state);
      }
    }

  }

  /**This sets the controller information to the MainFrame
   *
   */
  public void setDiscoveredControllers(DiscoveredController[] controllerList) {
    //	 check if controllerList is non-null
    if (controllerList != null) {
      // A null list keeps whatever list was stored before. Otherwise the array is copied, but the
      // controller objects are shared with the caller.
      m_ControllerList = new DiscoveredController[controllerList.length];
      for (int i = 0; i < controllerList.length; i++) {
        m_ControllerList[i] = controllerList[i];
      }
    }
  }

  public void setEnabled(boolean state) {
    // While disabled, the glass pane is visible with m_GlassMouseListener attached, so it takes
    // mouse events over the frame's content.
    JComponent glassPane = (JComponent) getRootPane().getGlassPane();

    if (state) {
      glassPane.removeMouseListener(m_GlassMouseListener);
      glassPane.setVisible(false);

      // On re-enable, the radio items are re-synced from the selected controller. Only the
      // selected states are set, never the enabled flags, and nothing changes when no controller
      // is selected.
      if (m_SelectedController != null) {
        if (m_SelectedController.getActive()) {
          m_MenuItemActive.setSelected(true);
          if (m_PopupMenuItemControllerModeToActive != null)
            m_PopupMenuItemControllerModeToActive.setSelected(true);
        }

        if (m_SelectedController.getQuiesced()) {
          m_MenuItemQuiesceCtrl.setSelected(true);
          if (m_PopupMenuItemControllerDisable != null)
            m_PopupMenuItemControllerDisable.setSelected(true);
        } else {
          m_MenuItemUnQuiesceCtrl.setSelected(true);
          if (m_PopupMenuItemControllerEnable != null)
            m_PopupMenuItemControllerEnable.setSelected(true);
        }

      }
    } else {
      glassPane.addMouseListener(m_GlassMouseListener);
      glassPane.setVisible(true);
    }

    // The frame's own state changes last, after the glass pane and menu states are in place.
    super.setEnabled(state);
  }

  /**
   * Sets all of the current menu items for the specified Controllertothe enabled
   * or disable state according the controller's current state
   *
   * @param ctrl the controller whose state decides the menu items
   */
  private void setEnabledControllerMenuItems(ControllerInfo ctrl) {
    // Status 3 disables every item and returns early, so none of the active, quiesce, place or
    // properties updates further down run for it. Any status other than 1, 2 or 3 skips straight
    // to those shared updates.
    if (ctrl.getStatus().getValue() == 3) {
      setAllMenuItems(m_MenuController, false);

      if (m_PopupMenuController != null)
        setAllMenuItems(m_PopupMenuController, false);

      m_MenuItemAssociatedComponents.setEnabled(false);

      // m_StorageArrayInfo must already be set, and every volume must have current manager info.
      // The first volume whose current manager matches this controller marks it Active; further
      // matches change nothing.
      VolumeInfo[] vinfo = m_StorageArrayInfo.getVolumeInfos();

      for (int i = 0; i < vinfo.length; i++) {
        if (vinfo[i].getCurrentManagerInfo().getReference().equals(
                ctrl.getReference())) {
          m_MenuItemActive.setSelected(true);
          if (m_PopupMenuItemControllerModeToActive != null)
            m_PopupMenuItemControllerModeToActive.setSelected(true);
          break;
        }

      }

      // Returning here keeps Associated Components disabled, because the re-enable below is never
      // reached.
      return;
    } else if (ctrl.getStatus().getValue() == 1) {
      int numHostInterfaces = 0;
      int numDriveInterfaces = 0;

      m_MenuItemOnlineCtrl.setEnabled(false);
      if (m_PopupMenuItemControllerOnline != null)
        m_PopupMenuItemControllerOnline.setEnabled(false);

      m_MenuItemOfflineCtrl.setEnabled(true);
      if (m_PopupMenuItemControllerOffline != null)
        m_PopupMenuItemControllerOffline.setEnabled(true);

      m_MenuControllerChange.setEnabled(true);
      if (m_PopupMenuControllerChange != null)
        m_PopupMenuControllerChange.setEnabled(true);

      //	if loop controller and OPTIMAL, we should enable loop-specific features
      {
        // Only the first host interface decides this, and an empty host-interface array throws
        // ArrayIndexOutOfBoundsException. Interface types other than 1 and 2 leave the loop-ID
        // items in their previous state.
        IOInterfaceType iot = ctrl.getHostInterfaces()[0].getInterfaceType();
        if (iot.getValue() == 2) {
          m_MenuItemControllerLoopID.setEnabled(true);
          if (m_PopupMenuItemControllerPreferredID != null)
            m_PopupMenuItemControllerPreferredID.setEnabled(true);
        } else if (iot.getValue() == 1) {
          m_MenuItemControllerLoopID.setEnabled(false);
          if (m_PopupMenuItemControllerPreferredID != null)
            m_PopupMenuItemControllerPreferredID.setEnabled(false);
        }
      }

      // This is overridden below by the active check: an inactive controller ends with diagnostics
      // disabled even in this branch.
      m_MenuItemRunDiagCtrl.setEnabled(true);

      m_MenuControllerState.setEnabled(true);
      if (m_PopupMenuItemControllerRunDiagnostics != null)
        m_PopupMenuItemControllerRunDiagnostics.setEnabled(true);

      if (m_PopupMenuControllerDataTransfer != null)
        m_PopupMenuControllerDataTransfer.setEnabled(true);

    } else if (ctrl.getStatus().getValue() == 2) {
      m_MenuItemOnlineCtrl.setEnabled(true);
      if (m_PopupMenuItemControllerOnline != null)
        m_PopupMenuItemControllerOnline.setEnabled(true);

      m_MenuItemOfflineCtrl.setEnabled(false);
      if (m_PopupMenuItemControllerOffline != null)
        m_PopupMenuItemControllerOffline.setEnabled(false);

      m_MenuControllerState.setEnabled(false);
    }

    m_MenuItemAssociatedComponents.setEnabled(true);

    if (m_PopupMenuItemControllerComponents != null)
      m_PopupMenuItemControllerComponents.setEnabled(true);

    // Selection and enablement are set as opposites, so the current mode is shown checked and
    // cannot be chosen again.
    if (ctrl.getActive()) {
      m_MenuItemActive.setSelected(true);
      m_MenuItemActive.setEnabled(false);
      if (m_PopupMenuItemControllerModeToActive != null) {
        m_PopupMenuItemControllerModeToActive.setSelected(true);
        m_PopupMenuItemControllerModeToActive.setEnabled(false);
      }

      m_MenuItemRunDiagCtrl.setEnabled(true);
      if (m_PopupMenuItemControllerRunDiagnostics != null)
        m_PopupMenuItemControllerRunDiagnostics.setEnabled(true);
    } else {
      m_MenuItemActive.setSelected(false);
      m_MenuItemActive.setEnabled(true);
      if (m_PopupMenuItemControllerModeToActive != null) {
        m_PopupMenuItemControllerModeToActive.setSelected(false);
        m_PopupMenuItemControllerModeToActive.setEnabled(true);
      }

      m_MenuItemRunDiagCtrl.setEnabled(false);
      if (m_PopupMenuItemControllerRunDiagnostics != null)
        m_PopupMenuItemControllerRunDiagnostics.setEnabled(false);
    }

    // The quiesce and unquiesce pair always ends with one selected and enabled-opposite, mirroring
    // the active-mode handling above.
    if (ctrl.getQuiesced()) {
      m_MenuItemQuiesceCtrl.setSelected(true);
      m_MenuItemUnQuiesceCtrl.setSelected(false);
      m_MenuItemQuiesceCtrl.setEnabled(false);
      m_MenuItemUnQuiesceCtrl.setEnabled(true);

      if (m_PopupMenuItemControllerDisable != null)
        m_PopupMenuItemControllerDisable.setSelected(true);
      if (m_PopupMenuItemControllerEnable != null)
        m_PopupMenuItemControllerEnable.setSelected(false);
      if (m_PopupMenuItemControllerDisable != null)
        m_PopupMenuItemControllerDisable.setEnabled(false);
      if (m_PopupMenuItemControllerEnable != null)
        m_PopupMenuItemControllerEnable.setEnabled(true);
    } else {
      m_MenuItemQuiesceCtrl.setSelected(false);
      m_MenuItemUnQuiesceCtrl.setSelected(true);
      m_MenuItemQuiesceCtrl.setEnabled(true);
      m_MenuItemUnQuiesceCtrl.setEnabled(false);

      if (m_PopupMenuItemControllerDisable != null)
        m_PopupMenuItemControllerDisable.setSelected(false);
      if (m_PopupMenuItemControllerEnable != null)
        m_PopupMenuItemControllerEnable.setSelected(true);
      if (m_PopupMenuItemControllerDisable != null)
        m_PopupMenuItemControllerDisable.setEnabled(true);
      if (m_PopupMenuItemControllerEnable != null)
        m_PopupMenuItemControllerEnable.setEnabled(false);
    }

    m_MenuControllerPlace.setEnabled(true);
    m_MenuItemPropertiesCtrl.setEnabled(true);

    if (m_PopupMenuControllerPlace != null)
      m_PopupMenuControllerPlace.setEnabled(true);

    if (m_PopupMenuItemControllerProperties != null)
      m_PopupMenuItemControllerProperties.setEnabled(true);

  }
}
