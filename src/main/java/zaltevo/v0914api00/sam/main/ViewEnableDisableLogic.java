/*
 * Computes, for a selection, which View menu actions should be enabled, as one bit per action in
 * the inherited bit set. View Log, View Profile and Find are always set. Logical/Physical and
 * Mappings follow the main frame's current view, and Find Next follows the view handler's find
 * state. Associated Components depends on the type of the selected object and its details.
 */
package zaltevo.v0914api00.sam.main;

import zaltevo.shared.AbstractEnableDisableLogic;
import zaltevo.v0914api00.sam.configuration.ViewMenuHandler;
import zaltevo.v0914api00.sam.jal.StorageArrayFacade;
import zaltevo.v0914api00.sam.jal.VolumeInfo;
import zaltevo.v0914api00.sam.util.SelectionEvent;

import java.util.BitSet;

public class ViewEnableDisableLogic extends AbstractEnableDisableLogic
{
    /**
     * Bit positions in the returned set, one per View menu action.
     */
    public final static int LOGICAL_PHYSICAL            = 0;
    public final static int MAPPINGS                    = 1;
    public final static int ASSOCIATED_COMPONENTS       = 2;
    public final static int FIND                        = 3;
    public final static int FIND_NEXT                   = 4;
    public final static int VIEW_LOG                    = 5;
    public final static int VIEW_PROFILE                = 6;
    private StorageArrayFacade m_StorageArrayFacade;
    private ViewMenuHandler m_ViewHandler;
    private MainFrame m_MainFrame;



    public ViewEnableDisableLogic( StorageArrayFacade storageArrayFacade,
                                   ViewMenuHandler viewHandler,
                                   MainFrame mainFrame)
    {
        m_StorageArrayFacade = storageArrayFacade;
        m_ViewHandler = viewHandler;
        m_MainFrame = mainFrame;
    }



    public BitSet getBitSet( Object selection)
    {
        m_StorageArrayFacade.getStorageArrayInfo();

        // Every bit is reset first, so no bit from an earlier selection carries over.
        clear();
        set( VIEW_LOG, true);
        set( VIEW_PROFILE, true);
        // In "Configuration View" only Mappings is set; in any other view only Logical/Physical is
        // set, so exactly one of the two is on.
        if ( m_MainFrame.m_CurrentView.equals( "Configuration View"))
        {
            set( LOGICAL_PHYSICAL, false);
            set( MAPPINGS, true);
        }
        else
        {
            set( LOGICAL_PHYSICAL, true);
            set( MAPPINGS, false);
        }
        set( FIND, true);
        set( FIND_NEXT, m_ViewHandler.getFindExercised());

        SelectionEvent selectionEvent;
        // With a null selection Associated Components is never set, so it keeps the value clear()
        // gave it.
        if( selection != null)
        {
            selectionEvent = ( SelectionEvent) selection;

            if( selectionEvent != null)
            {
                //--------------------------------------------------------------
                // This one is true until proven otherwise...
                //--------------------------------------------------------------
                set( ASSOCIATED_COMPONENTS, true);
                // Associated Components starts true, and each case clears it when its rule fails.
                switch( selectionEvent.getSelectionType())
                {
                    // Volume selection.
                    case 1:
                        VolumeInfo volumeInfo = selectionEvent.getVolume();
                        // A volume keeps the bit only if it is a base volume or a repository.
                        if( ( volumeInfo.isBaseVolume() || volumeInfo.isRepository()))
                        {
                            //--------------------------------------------------
                            // Mirror repositories and BaseVolumes only.
                            //--------------------------------------------------
                        }
                        else
                        {
                            set( ASSOCIATED_COMPONENTS, false);
                        }
                        break;

                    // Drive selection; a single drive with valid data only.
                    case 3:
                        // For example, two selected drives clear the bit, while one drive keeps it
                        // unless its data is flagged invalid.
                        if( selectionEvent.getDrives().length > 1)
                        {
                            set( ASSOCIATED_COMPONENTS, false);
                        }
                        else
                        {
                            if( selectionEvent.getDrives()[0].getInvalidDriveData() == true)
                            {
                                set( ASSOCIATED_COMPONENTS, false);
                            }
                        }
                        break;

                    // Controller selection; only when its status value is 1.
                    case 4:
                        // The bit stays set only when the controller's status value is exactly 1.
                        if( !( selectionEvent.getController().getStatus().getValue() == 1))
                        {
                            set( ASSOCIATED_COMPONENTS, false);
                        }
                        break;

                    // Selection types that allow associated components.
                    case 9:
                    // These types keep Associated Components true with no further check.
                    case 10:
                    case 25:
                    case 28:
                    case 29:
                    case 30:
                        break;

                    // Type 33 gets the same result as the default case.
                    case 33:
                        set( ASSOCIATED_COMPONENTS, false);
                        break;

                    default:
                        set( ASSOCIATED_COMPONENTS, false);
                        break;
                }
            }
       }
        // Returns the inherited m_BitSet itself, not a copy.
        return m_BitSet;
    }
}
