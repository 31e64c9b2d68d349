/*
 * Shows a small strip of icons that sums up the health of the storage-array nodes supplied by a
 * NodeProvider. Two listeners registered on the provider recount node statuses into three
 * counters. One fires on any domain change, the other only on node-state events of type 2. After
 * each recount a Runnable is queued on the Swing event thread, and it shows or hides each icon
 * from those counters. The counters are written by the recount and read by the display update, and
 * both methods are synchronized on the panel. While m_ShowInitLabel is true, only the
 * initialization icon is shown, whatever the counts.
 */
package zaltevo.dmv;

import zaltevo.dmv.internal.DomainChangeEvent;
import zaltevo.dmv.internal.DomainChangeListener;
import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.internal.NodeStateChangeEvent;
import zaltevo.dmv.internal.NodeStateChangeListener;
import zaltevo.trace.Trace;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.text.MessageFormat;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;

public class OverallHealthStatusPanel extends JPanel {

    /**
     * Counts of type-2 nodes by status, rebuilt from zero on every recount: status 2 feeds
     * needs-attention, 4 feeds unresponsive and 5 feeds unsupported.
     */
    private int m_NumberNeedsAttentionDevices = 0;
    private int m_NumberUnresponsiveDevices   = 0;
    private int m_NumberUnsupportedDevices    = 0;
    /**
     * Starts true, so the first display update shows only the initialization icon; it stays that
     * way until showInitializationLabel(false) is called and another display update runs.
     */
    private boolean m_ShowInitLabel           = true;

    //These labels contain the different state icons that can be displayed
    private JLabel m_OptimalLabel, m_NeedsAttentionLabel,
                   m_UnresponsiveLabel, m_InitializationLabel,
                   m_UnsupportedArrayLabel;
    /**
     * The preferred width is three times the one-icon height (3 × 24 = 72).
     */
    private static final int WIDTH_3_ICONS = 72; //3 icons
    private static final int HEIGHT_1_ICON = 24;
    private Frame               m_ParentFrame = null;
    /**
     * These hold the exact listener instances added to the provider, so they can be passed back
     * for removal; null means none is registered.
     */
    private OverallHealthDomainChangeListener m_DomainChangeListener = null;
    private OverallHealthStateChangeListener  m_NodeStateChangeListener = null;
    private NodeProvider                  m_NodeProvider = null;

    public OverallHealthStatusPanel(Frame parent,
                                    NodeProvider nodeProvider) {
        m_NodeProvider = nodeProvider;
        m_ParentFrame  = parent;
        //Lowered bevel border around the panel
        setBorder(new BevelBorder(BevelBorder.LOWERED));
        // Icons are centred with a 4-pixel horizontal gap and a 2-pixel vertical gap.
        setLayout(new FlowLayout(FlowLayout.CENTER,4,2));
        setPreferredSize(new Dimension(WIDTH_3_ICONS, HEIGHT_1_ICON));

        m_OptimalLabel = new JLabel(SalsaResource.getIcon(this.getClass(),
                                                          "ICON_STORAGE_ARRAY_OPTIMAL"));
        m_NeedsAttentionLabel = new JLabel(SalsaResource.getIcon(this.getClass(),
                                                          "ICON_STORAGE_ARRAY_NEEDS_ATTENTION"));
        m_UnresponsiveLabel =  new JLabel(SalsaResource.getIcon(this.getClass(),
                                                          "ICON_STORAGE_ARRAY_NO_RESPONSE"));
        m_UnsupportedArrayLabel =  new JLabel(SalsaResource.getIcon(this.getClass(),
                                                          "ICON_UNSUPPORTED_ARRAY"));
        m_InitializationLabel =  new JLabel(SalsaResource.getIcon(this.getClass(),
                                                          "ICON_INITIALIZATION"));

        //set tooltips
        m_OptimalLabel.setToolTipText(SalsaResource.getString("TOOL_TIP_OVERALL_HEALTH_STATUS_" +
                                                              "OPTIMAL"));
        m_InitializationLabel.setToolTipText(SalsaResource.getString("TOOL_TIP_INITIALIZATION"));

        //Add the labels to the JPanel
        this.add(m_OptimalLabel);
        // All five labels are added in this fixed order; only their visibility changes afterwards,
        // so the order decides where each icon sits in the flow.
        this.add(m_NeedsAttentionLabel);
        this.add(m_UnresponsiveLabel);
        this.add(m_UnsupportedArrayLabel);
        this.add(m_InitializationLabel);

        // With a null provider, no listeners are registered and the counters stay at zero; the
        // queued update still runs and shows the initialization icon while m_ShowInitLabel is
        // true.
        if (m_NodeProvider != null) {
            //Need to add a domain change listener
            m_DomainChangeListener = new OverallHealthDomainChangeListener();
            m_NodeProvider.addDomainChangeListener(m_DomainChangeListener);
            //Need to register the NodeStateChange listener
            m_NodeStateChangeListener = new OverallHealthStateChangeListener();
            m_NodeProvider.addNodeStateChangeListener(m_NodeStateChangeListener);
            // Counting runs on the calling thread, while the icon changes are deferred to the
            // event thread by the invokeLater below.
            refreshNodeStateCounters();
        }

        SwingUtilities.invokeLater(new OverallHealthStatusUpdate());
    }

    /**
     * Moves the panel to a new provider and recounts from it. nodeProvider must not be null,
     * because listeners are added to it unconditionally. If the old provider was null, removal
     * does nothing, since no listeners were registered with it.
     */
    public void refreshOverallHealth(NodeProvider nodeProvider) {
        // Removal is called on the provider the old listeners were added to, before the swap.
        removeOverallHealthListeners(m_NodeProvider);
        m_NodeProvider = nodeProvider;

        //Need to add a domain change listener
        m_DomainChangeListener = new OverallHealthDomainChangeListener();
        m_NodeProvider.addDomainChangeListener(m_DomainChangeListener);
        //Need to register the NodeStateChange listener
        m_NodeStateChangeListener = new OverallHealthStateChangeListener();
        m_NodeProvider.addNodeStateChangeListener(m_NodeStateChangeListener);
        refreshNodeStateCounters();

        SwingUtilities.invokeLater(new OverallHealthStatusUpdate());

    }

    /**
     * Each field is nulled after removal, so a second call is a no-op. A null provider is only
     * dereferenced while a listener is still registered.
     */
    public void removeOverallHealthListeners(NodeProvider nodeProvider) {
        if (m_DomainChangeListener != null) {
            nodeProvider.removeDomainChangeListener(m_DomainChangeListener);
            m_DomainChangeListener = null;
        }
        if (m_NodeStateChangeListener != null) {
            nodeProvider.removeNodeStateChangeListener(m_NodeStateChangeListener);
            m_NodeStateChangeListener = null;
        }
    }

    /**
     * This method updates the labels in the JPanel based on the state icons
     * required when a node state changes
     */
    public synchronized void updateOverallHealthStatusDisplay() {
        // Trace level 33 logs the three counts on every display update.
        if (Trace.isTracing(33)) {
            Trace.printf(33,
                "Overall health update, #unresponsive = %d\n",
                                                          new Integer(m_NumberUnresponsiveDevices));
            Trace.printf(33,
                "...#need attn = %d\n",
                                                          new Integer(m_NumberNeedsAttentionDevices));
            Trace.printf(33,
                "...#unsupported = %d\n",
                                                          new Integer(m_NumberUnsupportedDevices));
        }
        // The initialization state hides all four other icons, whatever the counters hold.
        if (m_ShowInitLabel) {
            m_InitializationLabel.setVisible(true);
            m_UnresponsiveLabel.setVisible(false);
            m_NeedsAttentionLabel.setVisible(false);
            m_OptimalLabel.setVisible(false);
            m_UnsupportedArrayLabel.setVisible(false);

            // Visibility changes alter what the FlowLayout lays out, so the layout must be
            // recomputed.
            this.revalidate();

        } else {
            m_InitializationLabel.setVisible(false);

            // Each problem icon is decided on its own, so several can show at once. For example, 1
            // unresponsive and 2 needing attention shows both icons and hides the optimal one.
            if (m_NumberUnresponsiveDevices > 0) {
                m_UnresponsiveLabel.setVisible(true);
            } else {
                m_UnresponsiveLabel.setVisible(false);
            }

            if (m_NumberNeedsAttentionDevices > 0) {
                m_NeedsAttentionLabel.setVisible(true);
            } else {
                m_NeedsAttentionLabel.setVisible(false);
            }

            if (m_NumberUnsupportedDevices > 0) {
                m_UnsupportedArrayLabel.setVisible(true);
            } else {
                m_UnsupportedArrayLabel.setVisible(false);
            }

            // Optimal is shown only when all three counters are zero; nodes with status 1 or 3, or
            // with other node types, never affect it.
            if ( (m_NumberNeedsAttentionDevices == 0) &&
                (m_NumberUnresponsiveDevices  == 0) &&
                (m_NumberUnsupportedDevices  == 0) ) {
                m_OptimalLabel.setVisible(true);
            } else {
                m_OptimalLabel.setVisible(false);
            }

            this.revalidate();
        }
    }

    /**
     * Only sets the flag; the icons change at the next updateOverallHealthStatusDisplay, which
     * runs after a provider event, a refreshOverallHealth call or the constructor's queued update.
     */
    public void showInitializationLabel(boolean show) {
        m_ShowInitLabel = show;
    }

    /**
     * Needs a non-null m_NodeProvider. Only nodes of type 2 are counted. For example, type-2 nodes
     * with statuses 2, 2, 4 and 1 give needs-attention 2, unresponsive 1 and unsupported 0.
     */
    private synchronized void refreshNodeStateCounters() {
        DomainNode[] storageArrays = null;
        m_NumberNeedsAttentionDevices =
            m_NumberUnresponsiveDevices =
            m_NumberUnsupportedDevices = 0;

        storageArrays = m_NodeProvider.getNodes();

        for (int i = 0; i < storageArrays.length; i++) {
            //Only storage array device nodes are counted
            if (storageArrays[i].getNodeType() == 2) {
                incrementNodeStateCounters(storageArrays[i].getStatus());
            }
        }
        //Only update the tooltips on the icons when the values change
        updateTooltips();
    }

    /**
     * Statuses 1 and 3 leave every counter unchanged. Any status outside 1 to 5 is logged at trace
     * level 79 and not counted.
     */
    private void incrementNodeStateCounters(int storageArrayStatus) {
        switch (storageArrayStatus) {
            case 1:
            case 3: //We aren't tracking number of arrays in initialization in the panel
                //Nothing to keep a count of for these two conditions, so just return.
                return;
            case 2:
                m_NumberNeedsAttentionDevices++;
                if (Trace.isTracing(33)) {
                    Trace.printf(33,
                                 "Increment needs attn count to %d\n",
                                                          new Integer(m_NumberNeedsAttentionDevices));
                }
                break;
            case 4:
                m_NumberUnresponsiveDevices++;
                if (Trace.isTracing(33)) {
                    Trace.printf(33,
                                 "Increment unresponsive count to %d\n",
                                                          new Integer(m_NumberUnresponsiveDevices));
                }
                break;
            case 5:
                m_NumberUnsupportedDevices++;
                if (Trace.isTracing(33)) {
                    Trace.printf(33,
                                 "Increment unsupported count to %d\n",
                                                          new Integer(m_NumberUnsupportedDevices));
                }
                break;
            default:
                if (Trace.isTracing(79)) {
                    Trace.println(79, "Unexpected DomainNode status of : " + storageArrayStatus);
                }
                break;
        }
    }

    /**
     * One args array is reused for all three counters, which is correct because each branch sets
     * args[0] before formatting. A count above 1 is passed as argument 0 to a MessageFormat
     * pattern, while a count of exactly 1 uses a separate fixed message. When a count is zero,
     * that tooltip is left unchanged, but the display update hides its icon in that case.
     */
    private void updateTooltips() {
        //The tooltip shows the count when more than one array is affected
        Object[] args = new Object[1];
        String rawMessageValue;

        if (m_NumberNeedsAttentionDevices > 0) {
            if (m_NumberNeedsAttentionDevices > 1) {
                args[0] = String.valueOf(m_NumberNeedsAttentionDevices);

                rawMessageValue =
                    SalsaResource.getString("TOOL_TIP_OVERALL_HEALTH_STATUS_NEEDS_ATTENTION");
                m_NeedsAttentionLabel.setToolTipText(MessageFormat.format(rawMessageValue, args));
            } else {
                rawMessageValue = SalsaResource.getString("TOOL_TIP_OVERALL_HEALTH_STATUS_"+
                                                          "ONE_NEEDS_ATTENTION");
                m_NeedsAttentionLabel.setToolTipText(rawMessageValue);
            }
        }

        if (m_NumberUnresponsiveDevices > 0) {
            if (m_NumberUnresponsiveDevices> 1) {
                args[0] = String.valueOf(m_NumberUnresponsiveDevices);

                rawMessageValue =
                    SalsaResource.getString("TOOL_TIP_OVERALL_HEALTH_STATUS_UNRESPONSIVE");
                m_UnresponsiveLabel.setToolTipText(MessageFormat.format(rawMessageValue, args));
            } else {
                rawMessageValue = SalsaResource.getString("TOOL_TIP_OVERALL_HEALTH_STATUS_"+
                                                          "ONE_UNRESPONSIVE");
                m_UnresponsiveLabel.setToolTipText(rawMessageValue);
            }
        }

        if (m_NumberUnsupportedDevices > 0) {
            if (m_NumberUnsupportedDevices > 1) {
                args[0] = String.valueOf(m_NumberUnsupportedDevices);

                rawMessageValue = SalsaResource.getString("TOOL_TIP_UNSUPPORTED_ARRAY");
                m_UnsupportedArrayLabel.setToolTipText(MessageFormat.format(rawMessageValue, args));
            } else {
                rawMessageValue = SalsaResource.getString("TOOL_TIP_ONE_UNSUPPORTED_ARRAY");
                m_UnsupportedArrayLabel.setToolTipText(rawMessageValue);
            }
        }
    }

    /**
     * Posted with invokeLater so that label visibility and revalidation happen on the Swing event
     * thread.
     */
    class OverallHealthStatusUpdate implements Runnable  {
        public OverallHealthStatusUpdate() {
        }

        public void run() {
            OverallHealthStatusPanel.this.updateOverallHealthStatusDisplay();
        }
    }

    private class OverallHealthDomainChangeListener implements DomainChangeListener {
        /**
         * Any domain change, whatever the event holds, triggers a full recount from getNodes
         * followed by a queued display update.
         */
        public void domainChanged(DomainChangeEvent event) {
            OverallHealthStatusPanel.this.refreshNodeStateCounters();
            SwingUtilities.invokeLater(new OverallHealthStatusUpdate());
        }
    }

    private class OverallHealthStateChangeListener implements NodeStateChangeListener {
        public void nodeStateChanged(NodeStateChangeEvent event) {
            // Only node-state events of type 2 cause a recount; every other event type is ignored.
            if (event.getEventType() == 2) {
                OverallHealthStatusPanel.this.refreshNodeStateCounters();
                SwingUtilities.invokeLater(new OverallHealthStatusUpdate());
            }
        }
    }
}
