package zaltevo.dmv;

import java.awt.Dimension;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * <p>The DMVProgressBar class is responsible for showing the
 * progress of an operation that is being done on a background
 * thread.</p>
 *
 */
public class DMVProgressBar extends JProgressBar 
{
   /**
    * <p>When a new operation has been set, we will be adding an initial value of 10%
    * to the progress bar</p>
    */
    public static final int INITIAL_VALUE = 10;

    /**
     * The range is fixed at 0 to 100, so setProgressValue values are percentages.
     */
    public DMVProgressBar( Dimension size )
    {
        super.setPreferredSize(size);
	super.setMinimum(0);
	super.setMaximum(100);
    }
    
   // ------------------------------------------------------------------------
    /**
     * <p>This method sets the percentage value of the Progress Bar on the
     * Swing thread. Values below INITIAL_VALUE are ignored.</p>
     *
     * @param percent the new percentage value
     */
    public void setProgressValue( final int percent )
    {

        // Values below 10 are dropped, so the bar cannot be moved back below the initial
        // milestone; only clearBar sets it to 0.
        if (percent >= INITIAL_VALUE)
        {
            // Callers are background threads, so the value is applied later on the event dispatch
            // thread rather than directly.
            SwingUtilities.invokeLater( new UpdateBarRun(percent) );
        }
    }

   // ------------------------------------------------------------------------
    /**
     * <p>Set the Progress Bar back to an initial value of zero</p>
     */
    public void clearBar()
    {
        // Bypasses the INITIAL_VALUE check above so the bar can return to 0.
        SwingUtilities.invokeLater( new UpdateBarRun(0) );
    }

    /**
     * <p>Class is used to set the displayed value of the Progress Bar</p>
     */
    private class UpdateBarRun implements Runnable
    {
        int m_Percentage;
        public UpdateBarRun( int myPercentage ) {m_Percentage = myPercentage;}

        public void run()
        {
            setValue( m_Percentage );
        }
    }
}
