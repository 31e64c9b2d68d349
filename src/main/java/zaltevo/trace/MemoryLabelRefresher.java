package zaltevo.trace;

/**
<em>Type:</em>
Class
<p>
<em>Purpose:</em>
     Refreshes the memory labels of a TraceDialog on the event thread.
*/
class MemoryLabelRefresher implements Runnable
{
private final TraceDialog.UpdateLabels m_Updater;

MemoryLabelRefresher(TraceDialog.UpdateLabels updater)
{
    m_Updater = updater;
}

public void run()
{
    m_Updater.owner.setMemoryLabelContents();
}
}
