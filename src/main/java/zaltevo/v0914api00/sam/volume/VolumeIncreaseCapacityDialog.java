package zaltevo.v0914api00.sam.volume;

import zaltevo.v0914api00.shared.MessageBox;
import zaltevo.v0914api00.sam.jal.StorageArrayFacade;
import zaltevo.v0914api00.sam.jal.VolumeInfo;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class VolumeIncreaseCapacityDialog extends IncreaseCapacityDialog
{
	private HelpBroker m_HelpBroker;
	/**
	 * Makes sure the warning box is shown only on the first call to done().
	 */
	private boolean m_IsFirstTime = true;

	public VolumeIncreaseCapacityDialog(JFrame frame, StorageArrayFacade saFacade,
			VolumeInfo volume, HelpBroker helpBroker)
	{
		super(frame, saFacade, volume, helpBroker);
		this.m_HelpBroker = helpBroker;

		setTitle(getSubClassTitle());
	}

	/**
	Used to build the correct confirmation message that describes 
	what the user is about increase the volume's capacity. 
	*/
	protected String buildConfirmMsg()
	{
		StringBuffer msg = new StringBuffer();
		msg.append(Resource.getString("INCREASE_CAP_CONFIRM_TEXT"));
		// Drive text is added only when drives were selected. Otherwise the message is just the
		// confirm text plus the closing question.
		if (m_DriveInfos != null)
		{
			if (m_DriveInfos.length > 1) //More than one drive message
			{
				msg.append(Resource.getString("INCREASE_CAP_ADD_DRIVES"));
			}
			else //One Drive message
			{
				msg.append(Resource.getString("INCREASE_CAP_ADD_DRIVE"));
			}
			msg.append(super.buildDriveLocationString());
			msg.append(Resource.getString("INCREASE_CAP_ADD_DRIVES_WARN"));

			// The drives are reported as not needed when the final capacity does not exceed the
			// original final capacity.
			if (m_FinalCapInBytes <= m_OrigFinalCapInBytes)
			{ //Selected Drives not needed
				msg.append(Resource.getString("INCREASE_CAP_DRIVES_NOT_NEEDED"));
			}

			if (m_MessageString != null)
			{
				msg.append("\n\n");
				msg.append(m_MessageString);
			}
		}

		msg.append(Resource.getString("INCREASE_CAP_SURE"));
		return msg.toString();
	}

	/**
	Used to close the dialog when the warning message box comes up.
	*/
	private void closeDialog()
	{
		// Hides the dialog first, then lets the base class close it.
		setVisible(false);
		super.closeWindow();
	}

	/**
	 * Used to create the "Attribute Panel" that  is in the center of the dialog.
	 * This panel needs to display more information than one would expect
	 * in order to make it clear which volume is changing (hence this child class).
	 * @return JPanel
	 */
	public JPanel createAttributePanel()
	{
		int pad = 10; // interior spacing between components
		int zero = 0;
		Container box = null;
		JPanel attribPanel = null;
		JLabel label = null;
		GridBagLayout gBag = null;
		GridBagConstraints gBagCon = null;

		// Start creating all the labels
		attribPanel = new JPanel();
		attribPanel.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(),
             	Resource.getString("INCREASE_CAP_ATTRIBUTE_BORDER_TEXT")));
		gBag = new GridBagLayout();
		attribPanel.setLayout(gBag);

		gBagCon = new GridBagConstraints();
		gBagCon.gridx = zero;
		gBagCon.gridy = zero;
		// Gridwidth and weights reuse the padding value of 10. All three rows share these
		// constraints, and only gridy changes per row.
		gBagCon.gridwidth = pad;
		gBagCon.gridheight = 1;
		gBagCon.weightx = (double)pad;
		gBagCon.weighty = (double)pad;
		gBagCon.fill = GridBagConstraints.HORIZONTAL;
		gBagCon.insets = new Insets(zero, zero, pad, zero);

		// Create a Box and place the two labels in it, then add the box to
		// mainpanel.
		box = new Box(BoxLayout.X_AXIS);
		box.add(new JLabel(Resource.getString("INCREASE_CAP_NAME_LABEL")));
		label = new JLabel(this.m_SelectedVolume.getUserAssignedLabel());
		box.add(label);
		attribPanel.add(box, gBagCon);

		// Create a Box and place the two labels in it, then add the box to
		// mainpanel.
		box = new Box(BoxLayout.X_AXIS);
		box.add(new JLabel(Resource.getString("INCREASE_CAP_VOLUME_CAP_LABEL")));
		// The current capacity label shows a units suffix, as does the free capacity label
		// below.
		this.m_CurrentCapValueLabel = new JLabel(
				CapacityConverter.convertToString(this.m_CurrentCapInBytes, m_CapacityUnitsComboBox.getUnit())
				+ " " + m_CapacityUnitsComboBox.getCapacityUnitsAsString());
		box.add(m_CurrentCapValueLabel);
		gBagCon.gridy = 1;
		attribPanel.add(box, gBagCon);

		// Create a Box and place the two labels in it, then add the box to
		// mainpanel.
		box = new Box(BoxLayout.X_AXIS);
		box.add(new JLabel(Resource.getString("INCREASE_CAP_FREE_CAPACITY")));
		gBagCon.gridy = 2;
		m_FreeCapValueLabel = new JLabel(
				CapacityConverter.convertToString(this.m_FreeCapInBytes, m_CapacityUnitsComboBox.getUnit())
				+ " " + m_CapacityUnitsComboBox.getCapacityUnitsAsString());
		box.add(m_FreeCapValueLabel);
		attribPanel.add(box, gBagCon);

		return attribPanel;
	}

	/**
	 * Called when the dialog is done. The first time, it also shows
	 * the DVE warning message box.
	 */
	public void done()
	{
		// The base class finishes first, and then the warning box opens on top of this dialog.
		super.done();
		if (m_IsFirstTime)
		{
			m_IsFirstTime = false;
			showMessageBox(true);
		}
	}

	/**
	  * Get the localized string for the title of the dialog.
	  * Specific subclasses needs to implement this for the base class.
	  */
	protected String getSubClassTitle()
	{
		return Resource.getString("INCREASE_CAP_VOLUME_DIALOG_TITLE");
	}

	public void setVisible(boolean visible)
	{
		super.setVisible(visible);
	}

	/**
	 * Creates a message box that informs the user of DVE
	 * @param showPoliteMsg false if there is a higher priority message box above
	 * and a second message box would be impolite to display.
	 */
	private void showMessageBox(boolean showPoliteMsg)
	{
		if (showPoliteMsg)
		{
			MessageBox msgBox = new MessageBox(
					this, Resource.getString("DVE_WARNING_MB_TITLE"),
					Resource.getString("DVE_WARNING_MB_TEXT"),
					2,
					24,
					11);

			msgBox.addWindowListener(new WarningMBListener(this));
			msgBox.setHelpID(m_HelpBroker, "dve_OS_specific");
			msgBox.setVisible(true);
		}
	}

	/**
	 * This is an abstract method in the base class and needs to be implemented for any changes
	 * that need to be made to the base class for object-type specific changes
	 */
	protected void updateVolumeTypeSpecificLabels()
	{
		// do nothing for volumes
	}

	//This class allows the main caller dialog to be closed when the user
	//presses the button on the warning message box
	private static class WarningMBListener extends WindowAdapter
	{
		private final VolumeIncreaseCapacityDialog dialog;
		
		WarningMBListener(VolumeIncreaseCapacityDialog dialog)
		{
			this.dialog = dialog;
		}

	    public void windowClosed(WindowEvent e)
	    {
		    // Only Close (CANCEL) from the message box closes this dialog. Any other response
		    // leaves it open.
		    if (((MessageBox)e.getSource()).getResponse() == MessageBox.CANCEL)
		    {
			    dialog.closeDialog();
		    }
	    }
	}
}
