package zaltevo.v0910api01.sam.main;

import zaltevo.shared.AbstractEnableDisableLogic;
import zaltevo.v0910api01.sam.configuration.ViewMenuHandler;
import zaltevo.v0910api01.sam.jal.StorageArrayFacade;
import zaltevo.v0910api01.sam.jal.VolumeInfo;
import zaltevo.v0910api01.sam.util.SelectionEvent;

import java.util.BitSet;

/**
 * This is the enable/disable logic for a view,
 * a simple enabled/disabled logic is provided for each given menu item
 */
public class ViewEnableDisableLogic
   extends AbstractEnableDisableLogic
{
  // list of all enable/disable functions for a view
  public static final int LOGICAL_PHYSICAL = 0;
  /**
   * These constants are bit indices into the BitSet returned by getBitSet.
   */
  public static final int MAPPINGS = 1;
  public static final int ASSOCIATED_COMPONENTS = 2;
  public static final int FIND = 3;
  public static final int FIND_NEXT = 4;
  public static final int VIEW_LOG = 5;
  public static final int VIEW_PROFILE = 6;

  private StorageArrayFacade m_StorageArrayFacade;
  private ViewMenuHandler m_ViewHandler;
  private MainFrame m_MainFrame;

  public ViewEnableDisableLogic(StorageArrayFacade facade, ViewMenuHandler viewHandler, MainFrame m)
  {
    m_StorageArrayFacade = facade;
    m_ViewHandler = viewHandler;
    m_MainFrame = m;
  }

  public BitSet getBitSet(Object o)
  {
    // The result of this call is discarded.
    m_StorageArrayFacade.getStorageArrayInfo();

    // Clearing first ensures that no bit from an earlier selection carries over; every bit left
    // unset reads as false.
    clear();

    set(VIEW_LOG, true); // always available

    set(VIEW_PROFILE, true); // always available

    // The view name is matched exactly, so any other value, including a changed label, takes the
    // else branch and enables LOGICAL_PHYSICAL.
    if (m_MainFrame.m_CurrentView.equals("Configuration View")) {
      set(LOGICAL_PHYSICAL, false);
      set(MAPPINGS, true);
    } else {
      set(LOGICAL_PHYSICAL, true);
      set(MAPPINGS, false);
    }

    set(FIND, true);
    set(FIND_NEXT, m_ViewHandler.getFindExercised());

    // With a null argument ASSOCIATED_COMPONENTS stays false after clear, while the view bits
    // above are still set.
    if (o != null) {
      SelectionEvent selectionEvent = (SelectionEvent)o;

      if (selectionEvent != null) {

        set(ASSOCIATED_COMPONENTS, true);

        // ASSOCIATED_COMPONENTS starts out true; each case below either leaves it true or turns it
        // off, and types with no case are turned off by default.
        switch (selectionEvent.getSelectionType()) {
          case 1:
               // volume: only base volumes and repositories have associated components
               VolumeInfo volume = selectionEvent.getVolume();
               if (volume.isBaseVolume() || volume.isRepository()) {
                 ;
               } else {
                 set(ASSOCIATED_COMPONENTS, false);
               }
               break;

          case 4:
               // controller: only with status value 1
               if (selectionEvent.getController().getStatus().getValue() != 1) {
                 set(ASSOCIATED_COMPONENTS, false);
               }

               break;

          case 3:
               // only a single drive can be selected
               if (selectionEvent.getDrives().length > 1) {
                 set(ASSOCIATED_COMPONENTS, false);
               } else {
                 // This assumes at least one drive; an empty drive array would throw
                 // ArrayIndexOutOfBoundsException here.
                 if (selectionEvent.getDrives()[0].getInvalidDriveData()) {
                   set(ASSOCIATED_COMPONENTS, false);
                 }
               }
               break;

          // These selection types keep ASSOCIATED_COMPONENTS true.
          case 9:
          case 10:
          case 25:
          case 28:
          case 29:
          case 30:
            // These are enabled.
            break;

          // Type 33 has the same effect as the default case.
          case 33:
            set(ASSOCIATED_COMPONENTS, false);
            break;

          default:
            set(ASSOCIATED_COMPONENTS, false);
            break;
        }  //switch
      }  // if selection != null
    }  // if o != null
    return m_BitSet;
  }
}
