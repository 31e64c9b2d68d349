package zaltevo.dmv;

import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.internal.NodeStateChangeEvent;
import zaltevo.dmv.internal.SADeviceNode;
import zaltevo.v0914api00.shared.BackgroundTask;
import zaltevo.v0914api00.shared.BackgroundTaskComplete;
import zaltevo.v0914api00.shared.FixedLengthDocument;
import zaltevo.v0914api00.shared.MessageBox;
import zaltevo.v0914api00.shared.ParentModalDialog;
import zaltevo.v0914api00.shared.SharedResource;
import zaltevo.v0914api00.shared.TextAreaNoFocus;
import zaltevo.v0914api00.shared.Utilities;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionListener;

/**
 * Dialog for renaming a storage array and editing its comment. The rename runs on a background
 * task, and that task reports back through done() or handleException(); m_CloseDialog decides
 * whether a successful run also closes the dialog.
 */
public class TALPNameArrayDialog extends ParentModalDialog implements ActionListener, ListSelectionListener, BackgroundTaskComplete
{
   // Private int values.
   private static final int NO_INSET              = 0;
   private static final int MARGIN_INSET          = 3;
   private static final int BASE_INSET            = 6;
   private static final int STANDARD_INSET        = 12;
   private static final int MAX_COMMENT_LENGTH    = 60;

   private static final int   MAXIMUM_HEIGHT      = 600;
   
   // Private literals.
   private static final String EMPTY_STRING       = "";
   
   private static final String HELPTOPIC          = "rename_sa";
   
   // Class variables.
   private Window m_Parent;
   DeviceModel m_DeviceModel;
   private DeviceNode m_DeviceNode;

   
   // Edit menu and tools menu handlers, and the array manager.
   private EditMenuHandler m_EditMenuHandler;
   private ToolsMenuHandler m_ToolsMenuHandler;
   TALPArrayManager m_ArrayManager;
   
   // State variables.
   private TALPStorageArrayTablePanel m_StorageArrayPanel;
   SADeviceNode m_SelectedNode;
   boolean m_UpdateComment;
   
   // Swing components.
   JTextField m_NameTextField;
   JTextField m_CommentTextField;
   
   private JButton m_LocateButton;
   JButton m_ApplyButton;
   JButton m_OKButton;
   private JButton m_CancelButton;
   private JButton m_HelpButton;
   
   private boolean m_CloseDialog;
   
   public TALPNameArrayDialog(Window parent, DeviceModel deviceModel,
                               ToolsMenuHandler toolsMenuHandler,
                               EditMenuHandler editMenuHandler,
                               HelpBroker helpBroker)
   {
      // Call the super constructor.
      super(parent);
      Container contentPane = getContentPane();
      
      m_Parent = parent;
      m_DeviceModel = deviceModel;
      m_DeviceNode = (DeviceNode)deviceModel.getDeviceTreeModel().getRoot();
      
      // Initialize our private handlers.
      m_EditMenuHandler = editMenuHandler;
      m_ToolsMenuHandler = toolsMenuHandler;
      
      // Set the dialog title.
      setTitle(SalsaResource.getString("TITLE_NAME_ARRAY"));
      
      // Use a border layout for the content pane.
      contentPane.setLayout(new BorderLayout());
      
      // Add the main panel and button panel.
      contentPane.add(createMainPanel(), "Center");
      contentPane.add(createButtonPanel(), "South");
      
      // Select the first array after initialization.
      if (m_StorageArrayPanel.getRowCount() > 0)
         m_StorageArrayPanel.selectRow(0);
      else
      {
         // Disable the locate, apply and OK buttons.
         m_LocateButton.setEnabled(false);
         m_ApplyButton.setEnabled(false);
         m_OKButton.setEnabled(false);
      }
      
      // Set the size.
      setSize(getPreferredSize().width + (BASE_INSET << 3),
              Math.min(getPreferredSize().height + STANDARD_INSET, MAXIMUM_HEIGHT));
      
      // Allow context sensitive help.
      if (helpBroker != null)
      {
         // F1 anywhere in the dialog and the Help button both open the same topic. Without a
         // broker, the Help button does nothing.
         helpBroker.enableHelpKey(getRootPane(), HELPTOPIC, null);
         helpBroker.enableHelpOnButton(m_HelpButton, HELPTOPIC, null);
      }      
   }
   
   public void dispose()
   {
      // Hides the busy window in case the dialog closes while a background task is still showing
      // it.
      if (m_ArrayManager != null)
         m_ArrayManager.displayBusyWindow(false, this);
      if (m_StorageArrayPanel != null)
         m_StorageArrayPanel.dispose();
      super.dispose();
   }

   /*
    * Action events.
    */
   public void actionPerformed(java.awt.event.ActionEvent e)
   {
      Object source = e.getSource();
      
      // Closing through a window event runs the same close path as the title-bar close button.
      if (source == m_CancelButton)
         // Close the dialog.
         dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
      else if (source == m_LocateButton)
      {
         // Turn the locate indicator on.
         if (m_SelectedNode != null)
            m_ToolsMenuHandler.locateDevice(m_SelectedNode, this);
      }
      else if (source == m_ApplyButton)
      {
         // Make sure an array is selected.
         if (m_SelectedNode == null)
            return;
         
         // Set the appropriate flag.
         m_CloseDialog = false;
         
         // Complete the operation.
         performOK();
      }
      else if (source == m_OKButton)
      {
         // Make sure an array is selected.
         if (m_SelectedNode == null)
            return;
         
         // Set the appropriate flag.
         m_CloseDialog = true;
         
         // Complete the operation.
         performOK();
      }
   }

   
   /*
    * List selection events.
    */
   public void valueChanged(javax.swing.event.ListSelectionEvent e)
   {
      // Ignore intermediate events.
      if (e.getValueIsAdjusting() == true)
         return;
      
      // Get the currently selected node.
      m_SelectedNode = m_StorageArrayPanel.getSelectedSADeviceNode();
      if (m_SelectedNode != null)
      {
         // Update the name text box.
         String name = m_SelectedNode.getName();
         // The placeholder name is shown as an empty field, so it is not saved back as a real
         // name.
         if (name.equals(SalsaResource.getString("NODE_UNNAMED_NAME")))
            name = EMPTY_STRING;
         
         m_NameTextField.setText(name);
         m_NameTextField.setEnabled(true);
         
         // Update the comment text field.
         String comment = m_SelectedNode.getDescription();
         // A missing description is shown as an empty field. performOK still compares against the
         // null value.
         if (comment == null)
            comment = EMPTY_STRING;
         
         m_CommentTextField.setText(comment);
         m_CommentTextField.setEnabled(true);

         // Enable the locate button.         
         m_LocateButton.setEnabled(true);
         
         // Disable the apply and OK buttons.
         m_ApplyButton.setEnabled(false);
         m_OKButton.setEnabled(false);
      }
      else
      {
         m_NameTextField.setText(EMPTY_STRING);
         m_NameTextField.setEnabled(false);
         
         m_CommentTextField.setText(EMPTY_STRING);
         m_CommentTextField.setEnabled(false);

         // Disable the locate button.         
         m_LocateButton.setEnabled(false);         
      }
      
      // Every selection change, including a cleared selection, disables Apply and OK. Only a key
      // release in one of the text fields enables them again.
      m_ApplyButton.setEnabled(false);
      m_OKButton.setEnabled(false);
   }

   

   /*
    * Background task complete methods.
    */
   public void done()
   {
      if (m_ArrayManager != null)
      {
         // The facade is released before the busy window is hidden, whether or not the dialog then
         // closes.
         m_ArrayManager.releaseStorageArrayFacade();
         m_ArrayManager.displayBusyWindow(false, this);
      }
      // Check if we should close the window.
      if (m_CloseDialog)
         dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
      
      // Disable the apply and OK buttons.
      m_ApplyButton.setEnabled(false);
      m_OKButton.setEnabled(false);
   }
   
   public void handleException(java.lang.Exception e)
   {
      if (m_ArrayManager == null && m_SelectedNode != null)
         m_ArrayManager = new TALPArrayManager(m_SelectedNode);
      if (m_ArrayManager != null)
      {
         // The busy window is hidden before the error is shown, so the error message is not hidden
         // behind it. The dialog stays open whatever m_CloseDialog holds, so the user can correct
         // the input.
         m_ArrayManager.displayBusyWindow(false, this);
         // Allow the array manager to handle the exception.
         m_ArrayManager.displayException(e, m_Parent, SalsaResource.getString("OPERATION_NAME_ARRAY"));
         m_ArrayManager.releaseStorageArrayFacade();
      }
   }
   

   
   /*
    * This method creates the main panel.
    */
   private JPanel createMainPanel()
   {
      // Create the content panel.
      JPanel contentPanel = new JPanel(new BorderLayout());
      contentPanel.setBorder(BorderFactory.createEmptyBorder(BASE_INSET, STANDARD_INSET, NO_INSET, STANDARD_INSET));
      
      // Add the description text area.
      JComponent textArea = new TextAreaNoFocus(SalsaResource.getString("TEXT_NAME"));
      textArea.setBackground(contentPanel.getBackground());
      textArea.setBorder(BorderFactory.createEmptyBorder(STANDARD_INSET, NO_INSET, STANDARD_INSET, NO_INSET));
      contentPanel.add(textArea, "North");
      
      // Create the array table panel.
      JPanel tablePanel = new JPanel(new BorderLayout());
      tablePanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),
                           BorderFactory.createEmptyBorder(BASE_INSET, STANDARD_INSET, NO_INSET, STANDARD_INSET)));
      
      // Create the storage array panel.
      m_StorageArrayPanel = new TALPStorageArrayTablePanel(SalsaResource.getString("LABEL_SELECT"),
                                                           SalsaResource.getChar("LABEL_SELECT_MNEMONIC"),
                                                           m_DeviceModel, m_DeviceNode);
      
      m_StorageArrayPanel.addListSelectionListener(this);
      // Escape in the table is routed to this dialog's action handling.
      m_StorageArrayPanel.addEscapeListener(this);
      
      tablePanel.add(m_StorageArrayPanel, "Center");
      
      // Add the locate button.
      Container cp = new JPanel();
      cp.setLayout(new FlowLayout(FlowLayout.LEFT, NO_INSET, STANDARD_INSET));
      m_LocateButton = new JButton();
      m_LocateButton.setText(SalsaResource.getString("BUTTON_LOCATE"));
      m_LocateButton.setMnemonic(SalsaResource.getChar("BUTTON_LOCATE_MNEMONIC"));
      m_LocateButton.addActionListener(this);
      cp.add(m_LocateButton);
      
      tablePanel.add(cp, "South");
      
      // Add the array table panel.
      contentPanel.add(tablePanel, "Center");
      
      // Add the name panel.
      contentPanel.add(createNamePanel(contentPanel), "South");
      return contentPanel;
   }
   
   
   /*
    * This method creates the name panel.
    */
   private JPanel createNamePanel(JPanel contentPanel)
   {
      // Local inner class.
      class NameFieldHandler extends KeyAdapter
      {
         public void keyReleased(KeyEvent e)
         {
            // Action keys such as the arrows and function keys leave the buttons alone. Any other
            // key release enables them, even if the text ends up unchanged. performOK then does
            // nothing except close on OK.
            if (!e.isActionKey())
            {
               m_ApplyButton.setEnabled(true);
               m_OKButton.setEnabled(true);
            }
         }
      }
      
      // Spacing between the name and comment fields.
      Dimension dim = new Dimension(NO_INSET, BASE_INSET << 1);
      
      // Create the key adapter.
      NameFieldHandler keyAdapter = new NameFieldHandler();

      // Create the main panel.
      JPanel mainPanel = new JPanel(new BorderLayout());
      mainPanel.setBorder(BorderFactory.createEmptyBorder(STANDARD_INSET, NO_INSET, NO_INSET, NO_INSET));
      
      // Create the name panel.
      JPanel namePanel = new JPanel();
      namePanel.setLayout(new BoxLayout(namePanel, BoxLayout.Y_AXIS));
      namePanel.setBorder(
         BorderFactory.createCompoundBorder(
            BorderFactory.createTitledBorder(SalsaResource.getString("LABEL_ENTER")),
            BorderFactory.createEmptyBorder(BASE_INSET, STANDARD_INSET, NO_INSET, STANDARD_INSET)));
      
      // Create and add the name text field.
      m_NameTextField = new JTextField();
      // Names are limited to 30 characters; comments are limited to MAX_COMMENT_LENGTH (60).
      m_NameTextField.setDocument(new FixedLengthDocument(30));
      m_NameTextField.setMargin(new Insets(NO_INSET, MARGIN_INSET, NO_INSET, NO_INSET));
      m_NameTextField.addKeyListener(keyAdapter);
      
      // Create and add the name label.
      JLabel nameLabel = new JLabel(SalsaResource.getString("LABEL_NAME"));
      nameLabel.setDisplayedMnemonic(SalsaResource.getChar("LABEL_NAME_MNEMONIC"));
      nameLabel.setLabelFor(m_NameTextField);
      namePanel.add(nameLabel);
      
      namePanel.add(m_NameTextField);
      
      // Create and add the invisible separator.
      namePanel.add(Box.createRigidArea(dim));
      
      // Create and add the comment text field.
      m_CommentTextField = new JTextField();
      m_CommentTextField.setDocument(new FixedLengthDocument(MAX_COMMENT_LENGTH));
      m_CommentTextField.setMargin(new Insets(NO_INSET, MARGIN_INSET, NO_INSET, NO_INSET));
      m_CommentTextField.addKeyListener(keyAdapter);
      
      // Create and add the comment label.
      JLabel commentLabel = new JLabel(SalsaResource.getString("LABEL_COMMENT"));
      commentLabel.setDisplayedMnemonic(SalsaResource.getChar("LABEL_COMMENT_MNEMONIC"));
      commentLabel.setLabelFor(m_CommentTextField);
      namePanel.add(commentLabel);
      
      namePanel.add(m_CommentTextField);
      
      // Add the tip at the bottom.
      JComponent textArea = new TextAreaNoFocus(SalsaResource.getString("TEXT_TIP"));
      textArea.setBackground(contentPanel.getBackground());
      textArea.setAlignmentX(JComponent.LEFT_ALIGNMENT);
      textArea.setBorder(BorderFactory.createEmptyBorder(STANDARD_INSET, NO_INSET, STANDARD_INSET, NO_INSET));
      namePanel.add(textArea);
      
      // Add the name panel.
      mainPanel.add(namePanel, "Center");
      return mainPanel;
   }
   
   
   /*
    * This method creates the button panel.
    */
   private JPanel createButtonPanel()
   {
      JPanel buttonPanel = new JPanel();
      buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, STANDARD_INSET, STANDARD_INSET));
      
      // Add the apply button.
      m_ApplyButton = new JButton();
      m_ApplyButton.setText(SalsaResource.getString("BUTTON_APPLY"));
      m_ApplyButton.setMnemonic(SalsaResource.getChar("BUTTON_APPLY_MNEMONIC"));
      m_ApplyButton.addActionListener(this);
      buttonPanel.add(m_ApplyButton);
      
      // Add the OK button.
      m_OKButton = new JButton();
      m_OKButton.setText(SalsaResource.getString("BUTTON_OK"));
      m_OKButton.addActionListener(this);
      buttonPanel.add(m_OKButton);
      
      // Add the cancel button.
      m_CancelButton = new JButton();
      m_CancelButton.setText(SalsaResource.getString("BUTTON_CANCEL"));
      m_CancelButton.addActionListener(this);
      buttonPanel.add(m_CancelButton);
      
      // Add the help button.
      m_HelpButton = new JButton();
      m_HelpButton.setText(SalsaResource.getString("BUTTON_HELP"));
      m_HelpButton.setMnemonic(SalsaResource.getChar("BUTTON_HELP_MNEMONIC"));
      buttonPanel.add(m_HelpButton);
      
      // Set the default button.
      getRootPane().setDefaultButton(m_ApplyButton);
      return buttonPanel;
   }

   
   /*
    * This method performs the OK button operation.
    */
   private void performOK()
   {
      // The description can be null, and then equals() is false, so any comment, even an empty
      // one, is flagged for update.
      String description = m_SelectedNode.getDescription();
      String comment = m_CommentTextField.getText().trim();
      
      // Check to see if the comment needs to be updated later.
      if (comment.equals(description))
         m_UpdateComment = false;
      else
         m_UpdateComment = true;
      
      // Name SA takes place in background thread, see done().
      String name = m_NameTextField.getText().trim();
      if (name.length() == 0 && m_SelectedNode.getName().equals(SalsaResource.getString("NODE_UNNAMED_NAME")))
         name = m_SelectedNode.getName();
      
      // Only go through the name process if there is a change.
      if (name.equals(m_SelectedNode.getName()) == false)
      {
         // Check to see if the name meets naming requirements.
         if (Utilities.isNameValid(name))
         {
            // Show the warning message.
            MessageBox messageBox = new MessageBox(this, SalsaResource.getString("TITLE_NAME_ARRAY"), SalsaResource.getString("MESSAGE_NAME_ARRAY_WARN"),
                                                   UIManager.getIcon("OptionPane.warningIcon"), 8, 11);
            messageBox.setVisible(true);
            
            messageBox.addWindowListener(new WindowAdapter()
            {
               public void windowClosed(WindowEvent e)
               {
                  // Any other response leaves the node untouched and keeps Apply and OK enabled,
                  // so the user can edit and retry.
                  if (((MessageBox)e.getSource()).getResponse() == MessageBox.YES)
                  {
                     // Create the array manager.
                     m_ArrayManager = new TALPArrayManager(m_SelectedNode);
                     
                     // Display the busy window.
                     m_ArrayManager.displayBusyWindow(true, TALPNameArrayDialog.this);
                     
                     BackgroundTask task = new BackgroundTask(TALPNameArrayDialog.this)
                     {
                        public void performOp() throws Exception
                        {
                           // Perform the name operation.
                           m_ArrayManager.nameStorageArray(m_NameTextField.getText().trim());
                           
                           // The flag was set in performOK before the warning box. The comment is
                           // written only if nameStorageArray returns without throwing, so a
                           // failed rename leaves the old comment in place.
                           if (m_UpdateComment)
                              m_SelectedNode.setDescription(m_CommentTextField.getText().trim());
                        }
                     };
                     task.start();
                  }
               }
            });
         }
         else
         {
            // Show an invalid name error.
            MessageBox messageBox = new MessageBox(this, SharedResource.getString("INVALID_NAME_ERROR"),
                                                   SharedResource.getString("INVALID_NAME"),
                                                   18, 4, 11);
            messageBox.setVisible(true);
            
            // Select the name text after the error message.
            messageBox.addWindowListener(new WindowAdapter()
            {
               public void windowClosed(WindowEvent e)
               {
                  // Returns the user to the name field with its text selected, so the invalid name
                  // can be retyped at once.
                  m_NameTextField.requestFocus();
                  m_NameTextField.selectAll();
               }
            });
         }
      }
      else
      {
         // Check if we have to update the comment.
         if (m_UpdateComment)
         {
            // The description is set on the event thread first. The task then flushes the node
            // provider and fires a state change so other views of this node pick up the new
            // comment.
            m_SelectedNode.setDescription(m_CommentTextField.getText().trim());
            
            // Start a background thread to complete the operation.
            BackgroundTask task = new BackgroundTask(this)
            {
               public void performOp() throws Exception
               {
                  NodeProvider nodeProvider = m_DeviceModel.getNodeProvider();
                  nodeProvider.flush();
                  nodeProvider.fireNodeStateChangeEvent(new NodeStateChangeEvent(1, m_SelectedNode));
               }
            };
            task.start();
         }
         else
         {
            // Check if we should close the window.
            if (m_CloseDialog)
               dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
            
            // Disable the apply and OK buttons.
            m_ApplyButton.setEnabled(false);
            m_OKButton.setEnabled(false);
         }
      }
   }

   
}
