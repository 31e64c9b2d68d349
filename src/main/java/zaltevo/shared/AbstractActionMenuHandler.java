/*
 * Holds the latest selection event for a menu action handler, along with a snapshot of it that
 * saveSelectionEvent takes, so a handler method can read the saved event after the current one
 * changes. It also keeps a task number and description, and offers a static helper that centers
 * one window over another while keeping it on screen.
 */
package zaltevo.shared;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.util.EventObject;

public abstract class AbstractActionMenuHandler extends WindowAdapter {

    private java.util.EventObject m_CurrentSelectionEvent;
    private java.util.EventObject m_SavedSelectionEvent;
    private int m_CurrentTask;
    private String m_CurrentTaskDescription;

    public void AbstractActionHandler() {
    }
    
    /**
     * Accessor method.
     * 
     * @return EventObject describing the current selection
     */
    public java.util.EventObject getCurrentSelectionEvent() {
        return m_CurrentSelectionEvent;
    }
    
    public java.util.EventObject getSavedSelectionEvent() {
        return m_SavedSelectionEvent;
    }

    /**
     * Sets the current selection event
     * @param event
     */
    public void setCurrentSelectionEvent(java.util.EventObject event) {
        m_CurrentSelectionEvent = event;
    }
    
    protected int getCurrentTask() {
        return m_CurrentTask;
    }

    protected String getCurrentTaskDescription() {
        return m_CurrentTaskDescription;
    }
    
    public void setCurrentTask(int task) {
        m_CurrentTask = task;
    }
    
    public void setCurrentTaskDescription(String taskDescription) {
        m_CurrentTaskDescription = taskDescription;
    }
    
    /**
     * Copies the current selection event to the saved selection event.
     */
    public void saveSelectionEvent() {
        m_SavedSelectionEvent = m_CurrentSelectionEvent;
    }

    public void dispose() {
    }
    
    
    /**
     * centerComponentOverMain
     * @param mf Main window to center the component over
     * @param c The component to be centered over main window
     */
    public static void centerComponentOverMain(Window mf, Window c) 
    {
       Dimension mSize = mf.getSize();
       Point mLocation = mf.getLocationOnScreen();
       Rectangle cSize = c.getBounds();
       // The shift by one halves the size difference; for example, a main window 800 wide at x=100
       // and a dialog 200 wide give locx = 100 + 300 = 400.
       int locx = mLocation.x + ((mSize.width - cSize.width) >> 1);
       int locy = mLocation.y + ((mSize.height - cSize.height) >> 1);
       Toolkit toolkit = c.getToolkit();
       Dimension screen = toolkit.getScreenSize();
       
       // If the centered window would run off the bottom, it is raised to touch the bottom edge
       // and moved beside the main window instead. It goes to the right when the main window
       // starts in the left half of the screen, otherwise to the left.
       if(locy + cSize.height > screen.height) {
           locy = screen.height - cSize.height;
           if(mLocation.x < (screen.width >> 1)) 
                locx = mLocation.x + mSize.width;
           else {
                 locx = mLocation.x - cSize.width;
           }
       }
       // The left and top clamps run last, so they win when the window is larger than the screen.
       if(locx + cSize.width > screen.width)
           locx = screen.width - cSize.width;
       if(locx < 0)
           locx = 0;
       
       if(locy < 0)
           locy = 0;
       c.setLocation(locx, locy);
    }
    
    
}
