package zaltevo.v0914api00.sam.util;

import zaltevo.trace.Trace;
import zaltevo.v0914api00.shared.BusyWindow;
import zaltevo.v0914api00.shared.MessageBox;
import zaltevo.v0914api00.sam.SamResource;
import zaltevo.v0914api00.sam.jal.ManagementOperationFailedException;

import java.awt.Window;
import java.awt.event.WindowEvent;

import javax.swing.SwingUtilities;

//**************************************************************************
/** The BackgroundTaskAdapter extends Thread.
  * It provides a framework for creating generic "background tasks".
  * 
 **************************************************************************/
public abstract class BackgroundTaskAdapter extends Thread
{
   /**
    * The task always runs through run(): performOp runs on this thread, and every user interface
    * step is handed to the event dispatch thread.
    */
   Window m_ParentWindow;
   BusyWindow m_BusyWindow;
   /**
    * Set only on the failure path, before the runnable that reads it is queued.
    */
   Exception m_Exception;
   
   // Initialize the tracing tag. This can be changed with setTraceTag.
   int m_TraceComponent = 8;

   //***********************************************************************
   public BackgroundTaskAdapter(Window frame)
   {
      // Each task gets a new busy window owned by the same frame.
      initAdapter(frame, new BusyWindow(frame));
   } // BackgroundTaskAdapter

   //***********************************************************************
   public BackgroundTaskAdapter(Window win, BusyWindow busyWindow)
   {
      initAdapter(win, busyWindow);
   } // BackgroundTaskAdapter

   //***********************************************************************
   /** A decendent of this class must define this method in to be
     * sure that all cleanup code is executed.
    **/
   public void cleanup()
   {
   } // cleanup()

   //***********************************************************************
   /** 
     * <p>Called if an <code>Exception</code> occurs.  By default, if the
     * exception is an instance of <code>ManagementOperationFailedException</code>
     * an error dialog is presented.  If your background task throws
     * another exception, you can override this method.</p>
    **/
   public void displayError(Exception e) 
   {
      // The message and stack trace are written only when the chosen trace component is enabled.
      if (Trace.isTracing(m_TraceComponent)) 
      {
         Trace.println(m_TraceComponent, e.getMessage());
         Trace.printStackTrace(m_TraceComponent, e);
      }
            
      // Only this exception type gets a dialog; any other exception skips straight to
      // handleException.
      if (e instanceof ManagementOperationFailedException) 
      {
             MessageBox errorDialog = new MessageBox(
                m_ParentWindow, // the parent frame
                getErrorDialogTitle(e), // the dialog title
                getErrorString(e), // the text shown in the dialog
                18, // descriminator for type of message
                4, // which buttons will be shown
                10); // the default button to be selected

             // Any cleanup for the error runs after this call returns.
             errorDialog.setVisible(true);
      }
      
      // now that we've notified the user and executed the default code for
      // the error, we need to clean up any other work.
      handleException(e);
   } // displayError(Exception)

   //***********************************************************************
   /** This method returns the error dialog title.
    **/
   public String getErrorDialogTitle(Exception e) 
   {
      return SamResource.getGlobalString("ERROR"); // "Error";
   } // getErrorDialogTitle()

   //***********************************************************************
   /** This method returns an error string (depending on the
     * type of Exception.)
    **/
   public String getErrorString(Exception e) 
   {
      // For management failures the text comes from the resource table, looked up by the return
      // code; any other exception shows its toString().
      if (e instanceof ManagementOperationFailedException)
         return SamResource.getErrorString( 
                 ((ManagementOperationFailedException)e).getJALReturnCode());
      else
         return e.toString();
   } // getErrorString()

   //***********************************************************************
   /**
     * Called by method <code>displayError</code> to handle an Exception.  The
     * default implementation is empty.  Override this method to perform any action
     * that results from an <code>Exception</code>.
   **/
   public void handleException(Exception e) 
   {
   } // handleException(Exception)

   //***********************************************************************
   private void initAdapter(Window win, BusyWindow busyWindow)
   {
      m_BusyWindow = busyWindow;

      m_ParentWindow = win;

      // The thread is named after the parent window's class, which makes it easy to find in
      // traces. With no parent, the default thread name is kept.
      if(m_ParentWindow != null)
         setName(m_ParentWindow.getClass().getName());
   } // initAdapter

   //***********************************************************************
   public abstract void performOp() throws Exception;

   //***********************************************************************
   public void run()
   {
      // The busy window is shown on the event dispatch thread, and only if it exists and is not
      // already visible.
      if( ( m_BusyWindow != null ) && 
             ( m_BusyWindow.isVisible() == false ) )
      {
         SwingUtilities.invokeLater(
            new Runnable()
            {
               public void run()
               {
                  m_BusyWindow.setVisible(true);
               } // run
            });
      }

      try
      {
         // Runs on this worker thread, not on the event dispatch thread.
         performOp();

         // On success, cleanup comes first, then the busy window is closed, then success() runs,
         // all on the event dispatch thread in that order.
         SwingUtilities.invokeLater(new Runnable()
         {
            public void run()
            {
               cleanup();

               // The window is closed by sending it a WINDOW_CLOSING event, so its own close
               // handling runs.
               if(m_BusyWindow != null)
                  m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow,
                                             WindowEvent.WINDOW_CLOSING));
               
               success();
            }
         });
      }
      catch(Exception e)
      {
         // Save the exception to be used when we display the error.

         m_Exception = e;

         // Run the cleanup and the error display on the event dispatch
         // thread, so both have the same calling context.

         SwingUtilities.invokeLater(new Runnable()
         {
            public void run()
            {
               // Cleanup and closing the busy window happen before the password check and before
               // the error dialog.
               cleanup();

               if( m_BusyWindow != null )
                  m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow,
                                             WindowEvent.WINDOW_CLOSING));

               // Return code 30: the user cancelled the password prompt.
               if((m_Exception instanceof ManagementOperationFailedException) &&
                  (((ManagementOperationFailedException)m_Exception).getJALReturnCode().getValue() ==
                     30))
               {
                  passwordCancel();
               }
               else
               {
                  displayError(m_Exception);
               }
            }
         });
      }
   } // run

   /**
    * Called when user cancels the operation while a password is required.  Allows for
    * resetting any locks created by the task and restoring the GUI to a stable state.
    */
   public abstract void passwordCancel();

   //***********************************************************************
   /** A decendent of BackgroundTask can use this method to set
     * the trace component used by this class.
    **/
   public void setTraceTag(int traceComponent)
   {
      // Changes which trace component displayError writes to; the default is 8.
      this.m_TraceComponent = traceComponent;
   } // setTraceTag

   //***********************************************************************
   public void success()
   {
   } // success

} // class BackgroundTaskAdapter
