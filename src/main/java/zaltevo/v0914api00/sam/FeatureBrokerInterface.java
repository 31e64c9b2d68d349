package zaltevo.v0914api00.sam;

import zaltevo.v0914api00.sam.jal.StorageArrayFacade;

import java.awt.Window;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.JButton;
import javax.swing.JMenu;

/**
 * An optional plug-in of the array management window (loaded by name): it adds menus and toolbar
 * buttons and may merge its own help set.
 */
public interface FeatureBrokerInterface
{
    void setStorageArrayFacade(StorageArrayFacade facade);

    void setParentWindow(Window parent);

    HelpSet getHelpSetToMerge();

    void setHelpBroker(HelpBroker helpBroker);

    JMenu[] getMenus();

    JButton[] getButtons();
}
