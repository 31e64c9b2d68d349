package zaltevo.v0710api08.sam.main;

import zaltevo.v0710api08.sam.ParentModalDialog;
import zaltevo.v0710api08.sam.jal.Convert;
import zaltevo.v0710api08.sam.jal.StorageArrayFacade;
import zaltevo.v0710api08.sam.util.SamUtilities;
import zaltevo.v0710api08.symbol.PremiumFeature;
import zaltevo.v0710api08.symbol.SAIdentifier;
import zaltevo.v0710api08.symbol.StorageArray;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Modal dialog listing the array's enabled premium features, each with its status, above a
 * read-only field showing the array's identifier in hex.
 */
public class FeatureListDialog extends ParentModalDialog
  implements ActionListener
{
  JButton m_CloseButton;
  JButton m_HelpButton;
  JTextField m_SAIDField;

  /**
   * The FeatureListDialog constructor
   */
  public FeatureListDialog(Window owner, StorageArrayFacade jalAPI, HelpBroker helpBroker)
  {
    super(owner);
    JPanel overallPanel = new JPanel(); 	// Panel for the close and help buttons
    JPanel featurePane0 = new JPanel();  	// panel for Feature Area seperation
	JPanel featurePane  = new JPanel();  	// panel for Feature Area
    JPanel northPane    = new JPanel();
    StorageArray sameInfo = null;
    String features = "";	//additional feature string 
    SAIdentifier sameIdentifier= null;
    

    // The facade must return array info that carries an identifier, since both are used below
    // without a null check.
    sameInfo = jalAPI.getStorageArrayInfo();
    sameIdentifier = sameInfo.getSafeId();
    
    // set-up layout; get panel and its container
    getContentPane().setLayout(new BorderLayout());
    // The dialog is built hidden; the caller decides when to show it.
    setVisible(false);
    setResizable(false);

    // BorderLayout.CENTER panel contains the icon and the feature area
    northPane.setLayout(new BoxLayout(northPane, BoxLayout.X_AXIS));	
    northPane.setBorder(BorderFactory.createEmptyBorder(20, 20, 0, 20));
    getContentPane().add(BorderLayout.CENTER, northPane);

    // Icon for the window
    JLabel icon = new JLabel(); 

   icon.setIcon(Resource.getIcon(getClass(), "ICON_SAFE_LIST_DIALOG"));

    icon.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 20));
    northPane.add(icon);
    featurePane0.setLayout(new BoxLayout(featurePane0, BoxLayout.Y_AXIS));
    JTextArea featureTextArea = new JTextArea()
	{
		//this prevents tabbing in features dialog
		public boolean isFocusTraversable()
		{
			return false;
		}
	};
	    
	
	//set the features font to the font on the dialog
	featureTextArea.setFont(northPane.getFont());
	featureTextArea.setBackground(northPane.getBackground());         
	featureTextArea.setEditable(false);
	featureTextArea.setSize(460,20);
	featurePane0.add(featureTextArea);
    northPane.add(featurePane0);

    // buttonPanel contains the close and help buttons
    m_CloseButton  = new JButton(Resource.getString("CLOSE"));
    m_CloseButton.setMnemonic(Resource.getChar("CLOSE_MNEMONIC"));
    m_HelpButton = new JButton(Resource.getString("HELP"));
    m_HelpButton.setMnemonic(Resource.getChar("HELP_MNEMONIC"));
    overallPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 12));
    overallPanel.add(m_CloseButton);
    overallPanel.add(m_HelpButton);
    getContentPane().add(BorderLayout.SOUTH, overallPanel);

    // Enable the help 
    if(helpBroker != null)
    {	 
      // The F1 key on the dialog and the Help button open the same help topic.
      helpBroker.enableHelpKey(getRootPane(), "list_prem_feature", null);
      helpBroker.enableHelpOnButton(m_HelpButton, "list_prem_feature", null);

    }      
        // Add the listeners
    m_CloseButton.addActionListener(this);

	// Only enabled features are listed. Each entry is the capability name, the separator string,
	// then a status string.
	PremiumFeature[] premFeature = sameInfo.getPremiumFeatures();
	for(int i=0; i<premFeature.length; i++)
	{
	
		if(premFeature[i].getIsEnabled())
		{
			int pminor = premFeature[i].getCapability().getValue();
			features = features + SamUtilities.getCapabilityDisplayString(pminor);
			features = features + Resource.getString("SAFE_LIST_FEATURE_SEMI_COLON");

			// A feature counts as in compliance only when it is both compliant and within its
			// limits.
			if (premFeature[i].getIsCompliant() && 
				premFeature[i].getIsWithinLimits())
 			{
				if (premFeature[i].getIsEnabled())
					features = features + Resource.getString("SAFE_LIST_ENABLED");
				else
					features = features +  Resource.getString("SAFE_LIST_NOT_ENABLED");
			}
			else
			{	//display out of compliance message at this point
				features = features + Resource.getString("SAFE_LIST_OUT_OF_COMPLIANCE");
			}
		}
	}
	// If no feature is enabled, the text area stays empty.
	featureTextArea.setText(features);


	//setup for SAID text box
	featurePane.setLayout(new BoxLayout(featurePane, BoxLayout.X_AXIS));
	JLabel saidLable = new JLabel(Resource.getString("SAFE_LIST_SAID"));
	featurePane.add(saidLable); 
	

	m_SAIDField = new JTextField();
	// The world wide name is shown as uppercase hex with no spaces. Selecting it all lets the user
	// copy it in one step.
	String wwn=Convert.toHexNoSpaces(sameIdentifier.getWorldWideName()).toUpperCase();
	m_SAIDField.setText(wwn);
	m_SAIDField.setEditable(false);
	m_SAIDField.selectAll();
	featurePane.add(m_SAIDField);
	
	// Added after the text area, so in this vertical box the identifier row sits below the feature
	// list.
	featurePane0.add(featurePane);
	
    // Set main button on the host pane (closeButton).
    getRootPane().setDefaultButton(m_CloseButton);
    
    // size the window and set its title
    setSize(getPreferredSize());
    setTitle(Resource.getString("SAFE_LIST_TITLE_BAR"));
  }

  /**
   * actionPerformed method for ActionListener interface (called for window's 
   * button clicks); Helper class.
   * @param event The ActionEvent object generated for this event.  This method
   * will read the source of the ActionEvent and take suitable action.
   */
  public void actionPerformed(ActionEvent event)
  {
    // If the sender of this ActionEvent is the close button, close the window.
    if (event.getSource() == m_CloseButton)
    {
      // Only the Close button is wired here; the help broker handles the Help button.
      super.closeWindow();
    }
  }

}
