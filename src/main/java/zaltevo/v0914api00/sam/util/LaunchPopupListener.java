package zaltevo.v0914api00.sam.util;

/**
 * Receives requests of the views to show the context menu of the object under the mouse.
 */
public interface LaunchPopupListener extends java.util.EventListener
{
    void performPopup(LaunchPopupEvent event);
}
