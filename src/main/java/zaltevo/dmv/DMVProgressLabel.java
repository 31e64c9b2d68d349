package zaltevo.dmv;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * <p>The DMVProgressLabel.java class is the progress lable 
 * for use with the progressing component group</p>
 *
 */
public class DMVProgressLabel extends JLabel
{
    /* this label is a counting monitor; it can be incremented and decremented
     * by threads, and only when it is 0 can the label be cleared. */
    private int m_CountOfUsers;
    
    /* keeps track of whether the label was cleared, so we don't try to 
     * clear it too much */
    private boolean m_LabelClearedFlag;
    
    /**
     * Guards the user count and cleared flag, which several background threads change.
     */
    private Object m_Lock;
  
    public DMVProgressLabel()
    {
        setFont(new Font("dialog", Font.PLAIN, 12));
        m_CountOfUsers = 0;
        // Starts as cleared so clearLabel does nothing before any message has been set.
        m_LabelClearedFlag = true;
        m_Lock = new Object();
    }

    /**
     * <p>Set the label's message and color it appropriately</p>
     *
     * @param msg the <code>String</code> message for the label
     */    
    public void setMessage( String msg )
    {
        synchronized( m_Lock )
        {
            // The text change is queued for the event dispatch thread; the flag is set right away,
            // so clearLabel will queue a clear after this message.
            SwingUtilities.invokeLater( new UpdateLabelRun(msg) );
            m_LabelClearedFlag = false;
            // set the color to the normal textText color
            setForeground( UIManager.getColor( "textText" ) );
        }
    }
    
    /**
     * <p>Clear the label</p>
     */
    public void clearLabel()
    {
        synchronized( m_Lock )
        {
            // Clears only when no thread still holds the label and it is not already cleared;
            // while any setProgressing(true) is unmatched the text stays.
            if( (m_CountOfUsers == 0) && !(m_LabelClearedFlag) )
            {
                SwingUtilities.invokeLater( new UpdateLabelRun("") );
                m_LabelClearedFlag = true;
            }
        }
    }
    
    /**
     * <p>Indicates a thread has set this label, and will 
     * soon clear it</p>
     *
     * @param value true to indicate a thread is using the label,
     * false to indicate it no longer is
     */
    public void setProgressing( boolean value )
    {
        synchronized( m_Lock )
        {
            if( value )
            {
                m_CountOfUsers++;
            }
            else
            {
                // Unguarded; every decrement must follow a matching increment, or the count goes
                // below zero and clearLabel never clears.
                m_CountOfUsers--;
            }
        }
    }
    
    /**
     * <p>Class is used to set the displayed label</p>
     */
    private class UpdateLabelRun implements Runnable
    {
        String m_Message;
        
        public UpdateLabelRun( String inMsg ) 
        {
            m_Message = inMsg;
        }

        public void run()
        {
            setText( m_Message );
        }
    }
}
