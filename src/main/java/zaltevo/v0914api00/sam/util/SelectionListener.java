package zaltevo.v0914api00.sam.util;

/**
 * Receives the selections made in the configuration and mapping views.
 */
public interface SelectionListener extends java.util.EventListener
{
    void actionPerformed(SelectionEvent event);
}
