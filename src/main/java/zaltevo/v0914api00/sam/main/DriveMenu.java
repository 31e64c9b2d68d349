package zaltevo.v0914api00.sam.main;

import zaltevo.shared.AbstractActionMenuHandler;
import zaltevo.shared.ActionHandlerRedirector;
import zaltevo.shared.BaseMenu;
import zaltevo.v0914api00.sam.configuration.DriveMenuHandler;
import zaltevo.v0914api00.sam.configuration.ViewMenuHandler;
import zaltevo.v0914api00.sam.configuration.VolumeMenuHandler;
import zaltevo.v0914api00.sam.jal.StorageArrayFacade;
import zaltevo.v0914api00.sam.util.SelectionEvent;

import java.util.BitSet;

import javax.help.HelpBroker;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Encapsulates behavior of the Drive menu that is visible on the SAM menu bar, as well as a
 * method that enables the use of this object as a popup-style Drive menu when desired.  Note
 * that the popup variant holds the same items as the menu bar variant, plus the
 * "Associated Components" and "Create Volume" items.
 *
 */
public class DriveMenu extends BaseMenu {

    private JFrame m_Parent;
    private StorageArrayFacade m_Facade;
    private HelpBroker m_HelpBroker;
    private AbstractActionMenuHandler m_DriveHandler;
    private AbstractActionMenuHandler m_VolumeHandler;
    private AbstractActionMenuHandler m_ViewHandler;
    private DriveEnableDisableLogic m_DriveLogic;
    private ViewEnableDisableLogic m_ViewLogic;
    private VolumeEnableDisableLogic m_VolumeLogic;

    private JMenu m_MenuDriveLocate;
    private JMenuItem m_MenuItemLocateDrive;
    private JMenuItem m_MenuItemLocateDriveTray;
    private JMenuItem m_MenuItemDriveHotSpareCoverage;
    private JMenuItem m_MenuItemPropertiesDrive;
    /**
     * Created only in the popup form; null on the menu-bar instance.
     */
    private JMenuItem m_MenuItemAssociatedComponents; // "popup menu-only item"
    private JMenuItem m_MenuItemCreateVolume;         // "popup menu-only item"

/**
 * Class constructor.
 *
 * @param arh           the Action Handler Redirector that will contain all of the handlers for
 *                      this menu.
 * @param parent        the Frame from which this menu was constructed.
 * @param facade        the Facade object that represents the System being managed by SAM.
 * @param helpBroker    the Help Broker used to turn on and off extended help opportunities.
 *
 */
    public DriveMenu(ActionHandlerRedirector arh, JFrame parent,
                       StorageArrayFacade facade, HelpBroker helpBroker) {

        super(arh, Resource.getString("MENU_DRIVE"),
              Resource.getChar("MENU_DRIVE_MNEMONIC"));

        m_Facade = facade;
        m_Parent = parent;
        m_HelpBroker = helpBroker;

        // initMenus builds the handlers before the items, since createMenuItems needs the
        // handlers.
        initMenus();
    }

    /**
     * Zero-argument default constructor. Used solely in the case that the caller of this constructor
     * intends for it to be turned into a Popup menu.  The instance is set up afterwards by
     * initializePopupMenu.
     */
    public DriveMenu() { }

    /**
     * Creates the AbstractActionMenuHandler objects that added to this menu and which contain the
     * BaseActions that are executed when menu items are selected (that is, DriveMenuHandler,
     * VolumeMenuHandler and ViewMenuHandler).  Invokes addMenuHandler on each handler object
     * created to register the handler as an interested ActionListener to its owned menu items.
     */
    protected void initializeMenuHandlers() {

        m_DriveHandler =  new DriveMenuHandler(m_Parent, m_Facade, m_HelpBroker);
        m_VolumeHandler = new VolumeMenuHandler(m_Parent, m_Facade, m_HelpBroker, getActionHandlerRedirector());
        // The parent must be a MainFrame, or this cast throws a ClassCastException.
        m_ViewHandler = new ViewMenuHandler((MainFrame) m_Parent, m_Facade, m_HelpBroker);

        addMenuHandler(m_DriveHandler);
        addMenuHandler(m_VolumeHandler);
        addMenuHandler(m_ViewHandler); // this menu has the "Associated Components..." menu item

        // setup the enable-disable logic objects as well
        m_DriveLogic = new DriveEnableDisableLogic(m_Facade);
        // The enable logic shares the view handler built just above, so the order of these steps
        // matters.
        m_ViewLogic = new ViewEnableDisableLogic(m_Facade, (ViewMenuHandler) m_ViewHandler, (MainFrame) m_Parent);
        m_VolumeLogic = new VolumeEnableDisableLogic(m_Facade);
    }

    /**
     * Creates the actual JMenuItems which make up this menu, indicating which handler object will
     * respond when they are selected and charging each of them with the corresponding BaseAction object
     * that will do the work of the menu item.  What this boils down to in practice is the invocation of
     * {@link BaseMenu#addMenuItem addMenuItem} on each menu item we create, as well as the traditional
     * work of constructing the JMenuItems themselves and adding them to this menu.
     */
    protected void createMenuItems() {

        m_MenuDriveLocate = addSubMenu("LOCATE", "LOCATE_MNEMONIC");

        m_MenuItemLocateDrive = addSubMenuItem(m_MenuDriveLocate, "MENU_ITEM_LOCATE_DRIVE",
                      "MENU_ITEM_LOCATE_DRIVE_MNEMONIC", "locateDrive", m_DriveHandler);

        m_MenuItemLocateDriveTray = addSubMenuItem(m_MenuDriveLocate, "MENU_ITEM_LOCATE_DRIVE_TRAY",
                      "MENU_ITEM_LOCATE_DRIVE_TRAY_MNEMONIC", "locateDriveTray", m_DriveHandler);

        addSeparator();

        m_MenuItemDriveHotSpareCoverage = addMenuItem("MENU_ITEM_DRIVE_HOT_SPARE_COVERAGE",
                      "MENU_ITEM_DRIVE_HOT_SPARE_COVERAGE_MNEMONIC", "showHotSpareCoverage", m_DriveHandler);

        addSeparator();

        m_MenuItemPropertiesDrive = addMenuItem("MENU_ITEM_PROPERTIES_DRIVE",
                                     "MENU_ITEM_PROPERTIES_DRIVE_MNEMONIC",
                                     "showProperties", m_DriveHandler);
    }

    /**
     * Constructs and returns an instance of this menu suitable for use as a popup menu when a
     * popup menu is desired (e.g. when a drive is right clicked).
     * The body of the "regular" <code>createMenuItems()</code> method is called here, after which
     * additional JMenuItems particular to the popup variant of this menu are added.
     *
     * @return the Drive menu in popup form.
     */
    protected BaseMenu initializePopupMenu() {
        // The zero-argument instance has no facade or parent, so every handler and logic object
        // must be copied from this instance.
        DriveMenu popupMenu = new DriveMenu();

        // All of the Objects that are initialized in the regular sequence of
        // initializations that called this method must be referenced by the
        // popup incarnation of this menu.
        popupMenu.setActionHandlerRedirector(getActionHandlerRedirector());
        popupMenu.m_DriveHandler = this.m_DriveHandler;
        popupMenu.m_ViewHandler = this.m_ViewHandler;
        popupMenu.m_VolumeHandler = this.m_VolumeHandler;

        // the popup form shares the regular enable-disable logic objects
        popupMenu.m_DriveLogic = this.m_DriveLogic;
        popupMenu.m_ViewLogic = this.m_ViewLogic;
        popupMenu.m_VolumeLogic = this.m_VolumeLogic;

        // add the common items to the "Drive" popup menu again by invoking the
        // regular-sequence createMenuItems method in popup mode.
        popupMenu.createMenuItems();

        // need to add (at index 0) a menu item to view associated components
        popupMenu.m_MenuItemAssociatedComponents =
            popupMenu.insertMenuItem("MENU_ITEM_POPUP_ASSOCIATED_COMPONENTS",
                                      "MENU_ITEM_POPUP_ASSOCIATED_COMPONENTS_MNEMONIC",
                                       this.m_ViewHandler,
                                      "showAssociatedComponentsDialog", 0);
        // The item at 0 and the separator at 1 shift the common items down by 2, which is why
        // Create Volume goes in at 2.
        popupMenu.insertSeparator(1);    // add the separator

        // from now on, index shifted by 2 positions (counting the at-index-zero and separator)
        popupMenu.m_MenuItemCreateVolume =
            popupMenu.insertMenuItem("MENU_ITEM_CREATE_VOLUME", "MENU_ITEM_CREATE_VOLUME_MNEMONIC",
                                      this.m_VolumeHandler, "createVolume", 2);
        // Final popup order: Associated Components, separator, Create Volume, separator, then the
        // common items.
        popupMenu.insertSeparator(3);    // add the separator

        return popupMenu;
    }
    
    /**
     * Invoked just before the menu is displayed (that is, when it is selected on the menu bar),
     * for the purpose of enabling or disabling the enabled state of all menu items that may
     * require disablement.
     */
    protected void enableDisableMenuItems() {

        SelectionEvent selectionEvent = (SelectionEvent) m_DriveHandler.getCurrentSelectionEvent();

        // With no selection event the items keep whatever enable state they had from the last
        // display.
        if (selectionEvent == null) {
            return;
        }

        // The items common to both variants of this menu are driven by the drive BitSet;
        // the popup-only items are handled below.
        BitSet driveBitSet = m_DriveLogic.getBitSet(selectionEvent.getDrives());

        m_MenuDriveLocate.setEnabled(driveBitSet.get(DriveEnableDisableLogic.MENU_LOCATE));
        m_MenuItemLocateDrive.setEnabled(        driveBitSet.get(DriveEnableDisableLogic.ITEM_LOCATE_DRIVE));
        m_MenuItemLocateDriveTray.setEnabled(       driveBitSet.get(DriveEnableDisableLogic.ITEM_LOCATE_DRIVE_TRAY));
        m_MenuItemDriveHotSpareCoverage.setEnabled(driveBitSet.get(DriveEnableDisableLogic.ITEM_HOT_SPARE_COVERAGE));
        m_MenuItemPropertiesDrive.setEnabled(     driveBitSet.get(DriveEnableDisableLogic.ITEM_DRIVE_PROPERTIES));

        if (isPopupMenu()) {
            // popup version of this menu, need to grab the other bitsets and set
            // enable-disable for the remaining items

            BitSet viewBitSet = m_ViewLogic.getBitSet(selectionEvent);
            BitSet volumeBitSet = m_VolumeLogic.getBitSet(selectionEvent);

            // Position 2 indexes the view logic bitset, whose constants are not in these files; it
            // must match that class's bit layout.
            m_MenuItemAssociatedComponents.setEnabled(viewBitSet.get(2));
            m_MenuItemCreateVolume.setEnabled(volumeBitSet.get(VolumeEnableDisableLogic.ITEM_CREATE_VOLUME));
        }
    }

    /**
     * Retrieves a String (indexed by a String key) from the resources, to be used as a
     * label for a menu item, menu, or dialog.
     *
     * @param requestedString the lookup key of the String to retrieve.
     * @return the string associated with the key passed in.
     */
    protected String getString(String requestedString) {
        return Resource.getString(requestedString);
    }

    /**
     * Retrieves a character (indexed by a String key) from the resources to be used as
     * a mnemonic for a menu item, menu, or dialog.
     *
     * @param requestedChar the lookup key of the character to be retrieved
     * @return the character associated with the passed-in key
     */
    protected char getChar(String requestedChar) {
        return Resource.getChar(requestedChar);
    }

}
