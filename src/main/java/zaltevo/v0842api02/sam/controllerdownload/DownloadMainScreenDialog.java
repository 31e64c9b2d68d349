/*
 * Lets the user name a firmware file, by typing it or picking it with Browse, and send it to the
 * array through the given StorageArrayFacade. Download accepts only an existing file whose header
 * passes CompatibilityChecker. It then reads the file through DownloadablePackageWrapper and
 * passes the stream, length and version bytes to loadControllerFirmware. Each outcome is shown in
 * the status label, and the dialog stays open until Close or the close box disposes it.
 */
package zaltevo.v0842api02.sam.controllerdownload;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.MessageFormat;

import javax.help.HelpBroker;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import zaltevo.trace.Trace;
import zaltevo.v0842api02.sam.SamResource;
import zaltevo.v0842api02.sam.jal.ManagementOperationFailedException;
import zaltevo.v0842api02.sam.jal.StorageArrayFacade;
import zaltevo.v0842api02.sam.util.CompatibilityChecker;
import zaltevo.v0842api02.sam.util.DownloadablePackageWrapper;

//*************************************************************************
/** Download Controller Firmware: the user picks a firmware file and sends
 *  it to the array. Modal: setVisible(true) returns when it is closed.
 *
 **************************************************************************/

public class DownloadMainScreenDialog extends JDialog
{
   private final StorageArrayFacade m_Facade;

   private final JTextField m_FileField = new JTextField(30);

   /**
    * Starts as a single space so that pack() gives the centre area the height of one text line for
    * later messages.
    */
   private final JLabel m_StatusLabel = new JLabel(" ");

   //***********************************************************************
   /**
    * Constructor.
    *
    * @param parent       The owner window.
    * @param facade       The array.
    * @param firstCtrlNum The controller shown first (1).
    * @param helpBroker   Help, or null.
    */

   public DownloadMainScreenDialog(Window parent, StorageArrayFacade facade, int firstCtrlNum, HelpBroker helpBroker)
   {
      super(parent, SamResource.getString("DOWNLOAD_FIRMWARE_TITLE"), ModalityType.APPLICATION_MODAL);
      m_Facade = facade;
      JButton browse = new JButton(SamResource.getString("BUTTON_BROWSE"));
      JButton download = new JButton(SamResource.getString("BUTTON_DOWNLOAD"));
      JButton close = new JButton(SamResource.getString("BUTTON_CLOSE"));
      browse.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            browse();
         }
      });
      download.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            download();
         }
      });
      close.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            dispose();
         }
      });

      JPanel filePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
      filePanel.add(new JLabel(SamResource.getString("LABEL_FIRMWARE_FILE")));
      filePanel.add(m_FileField);
      filePanel.add(browse);
      JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      buttons.add(download);
      buttons.add(close);
      getContentPane().add(filePanel, BorderLayout.NORTH);
      getContentPane().add(m_StatusLabel, BorderLayout.CENTER);
      getContentPane().add(buttons, BorderLayout.SOUTH);
      // Closing the window disposes it just as Close does, and this ends the blocking
      // setVisible(true).
      setDefaultCloseOperation(DISPOSE_ON_CLOSE);
      pack();
      setLocationRelativeTo(parent);
   }

   //***********************************************************************
   /** Show (blocks until closed) or hide the dialog. */

   public void setVisible(boolean visible)
   {
      super.setVisible(visible);
   }

   //***********************************************************************
   /**
    * Send the chosen file to the array.
    *
    * @return True when the array took it.
    */

   boolean download()
   {
      // An empty field gives new File(""), which isFile() rejects, so the not-firmware message is
      // shown with an empty path.
      File file = new File(m_FileField.getText().trim());
      Object[] args = { file.getPath() };
      try
      {
         CompatibilityChecker checker = new CompatibilityChecker(m_Facade);
         // The isFile test runs first, so a directory or a missing path never reaches
         // isCompatible, which reads the whole file.
         if (!file.isFile() || !checker.isCompatible(file, checker.FIRMWARE))
         {
            m_StatusLabel.setText(MessageFormat.format(SamResource.getString("MESSAGE_NOT_FIRMWARE"), args));
            return false;
         }
         DownloadablePackageWrapper wrapper = new DownloadablePackageWrapper(file);
         // Runs on the event thread until the array has taken the data. The null listener means no
         // progress is reported, and the boolean result is not used.
         m_Facade.loadControllerFirmware(wrapper.getDownloadableStream(), wrapper.getDownloadableStreamLength(),
                                         wrapper.getFirmwareVersionAsBytes(), null);
         m_StatusLabel.setText(MessageFormat.format(SamResource.getString("MESSAGE_DOWNLOAD_DONE"), args));
         return true;
      }
      catch (ManagementOperationFailedException e)
      {
         // 79 is the ERROR trace component. The array's return code is turned into text by
         // SamResource, or into the ERROR_UNKNOWN pattern when that code has no text of its own.
         Trace.printStackTrace(79, e);
         m_StatusLabel.setText(SamResource.getErrorString(e.getJALReturnCode()));
      }
      catch (Exception e)
      {
         // Any other failure, such as an IOException while reading the file, gets a generic
         // message that names the path.
         Trace.printStackTrace(79, e);
         m_StatusLabel.setText(MessageFormat.format(SamResource.getString("MESSAGE_DOWNLOAD_FAILED"), args));
      }
      return false;
   }

   /** @param path The firmware file to send (what Browse fills in). */

   void setFileName(String path)
   {
      m_FileField.setText(path);
   }

   private void browse()
   {
      JFileChooser chooser = new JFileChooser();
      if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
      {
         // Only an approved choice changes the field; Cancel keeps whatever path was there before.
         setFileName(chooser.getSelectedFile().getPath());
      }
   }
}
