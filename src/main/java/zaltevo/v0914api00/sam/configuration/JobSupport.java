package zaltevo.v0914api00.sam.configuration;

import zaltevo.v0914api00.sam.DecimalSpinBox;
import zaltevo.v0914api00.sam.jal.StorageArrayFacade;
import zaltevo.v0914api00.sam.main.Resource;
import zaltevo.v0914api00.sam.scriptengine.ScriptException;
import zaltevo.v0914api00.sam.util.BackgroundTaskAdapter;
import zaltevo.v0914api00.shared.MessageBox;
import zaltevo.v0914api00.shared.ParentModalDialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The pieces the menu jobs share: a facade call in a background task (busy window, the array's
 * error in a message box, then the window reloads from the array), a read whose result opens a
 * dialog, a small form of labelled fields with OK and Cancel, a text window, and a spin box for a
 * whole number.
 */
class JobSupport
{
    /** A facade call. */
    interface Op
    {
        void run() throws Exception;
    }

    /** A facade read. */
    interface Read<T>
    {
        T read() throws Exception;
    }

    /** Takes what a read returned, on the event dispatch thread. */
    interface Show<T>
    {
        void show(T value);
    }

    private JobSupport() {}

    /**
     * Runs a change on the array, then reloads the window's copy of it; then (on the event
     * dispatch thread, when it succeeded) runs done, which may be null. A script statement that
     * failed or a file that could not be written is shown in a message box too.
     */
    static void change(final Window parent, final StorageArrayFacade facade, final Op op, final Runnable done)
    {
        new BackgroundTaskAdapter(parent)
        {
            public void performOp() throws Exception
            {
                try
                {
                    op.run();
                }
                catch (Exception e)
                {
                    try
                    {
                        facade.reloadObjectGraph();
                    }
                    catch (Exception ignored)
                    {
                    }
                    throw e;
                }
                facade.reloadObjectGraph();
            }

            public void success()
            {
                if (done != null)
                    done.run();
            }

            public void displayError(Exception e)
            {
                if (e instanceof ScriptException || e instanceof IOException)
                    new MessageBox(parent, getErrorDialogTitle(e), e.getMessage(), 18, 4, 10).setVisible(true);
                super.displayError(e);
            }

            public void passwordCancel()
            {
            }
        }.start();
    }

    /** Reads from the array, then shows the result. */
    static <T> void read(Window parent, final Read<T> read, final Show<T> show)
    {
        final Object[] result = new Object[1];
        new BackgroundTaskAdapter(parent)
        {
            public void performOp() throws Exception
            {
                result[0] = read.read();
            }

            public void success()
            {
                show.show((T) result[0]);
            }

            public void passwordCancel()
            {
            }
        }.start();
    }

    /** The OK of a form that checks what was typed: false (after saying why) keeps the form open. */
    interface Ok
    {
        boolean ok();
    }

    /**
     * A form: labelled fields, OK and Cancel. OK (named "okButton") runs ok and closes it when
     * ok took what was typed.
     */
    static class Form extends ParentModalDialog
    {
        private final JPanel m_Rows = new JPanel(new GridLayout(0, 2, 8, 6));

        Form(Window parent, String title, String name, final Runnable ok)
        {
            this(parent, title, name, new Ok()
            {
                public boolean ok()
                {
                    ok.run();
                    return true;
                }
            });
        }

        Form(Window parent, String title, String name, final Ok ok)
        {
            super(parent);
            setTitle(title);
            setName(name);
            m_Rows.setBorder(BorderFactory.createEmptyBorder(12, 12, 4, 12));
            JButton okButton = new JButton(Resource.getString("OK"));
            okButton.setName("okButton");
            JButton cancel = new JButton(Resource.getString("CANCEL"));
            okButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    if (ok.ok())
                        dispose();
                }
            });
            cancel.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    dispose();
                }
            });
            JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER, 12, 8));
            buttons.add(okButton);
            buttons.add(cancel);
            getContentPane().setLayout(new BorderLayout());
            getContentPane().add(m_Rows, BorderLayout.CENTER);
            getContentPane().add(buttons, BorderLayout.SOUTH);
            getRootPane().setDefaultButton(okButton);
        }

        /** Adds a field under a label (a resource key); its name is the key. */
        <C extends JComponent> C add(String labelKey, C field)
        {
            field.setName(labelKey);
            m_Rows.add(new JLabel(Resource.getString(labelKey)));
            m_Rows.add(field);
            return field;
        }

        /** Shows the form over its parent. */
        void open()
        {
            pack();
            setLocationRelativeTo(getOwner());
            setVisible(true);
        }
    }

    /** A spin box for whole numbers from min to max. */
    static DecimalSpinBox spin(int min, int max, int value)
    {
        DecimalSpinBox spin = new DecimalSpinBox();
        spin.setMinimum(min);
        spin.setMaximum(max);
        spin.setIncrement(1);
        spin.setPosition(value);
        return spin;
    }

    /** The whole number a spin box shows. */
    static int value(DecimalSpinBox spin)
    {
        return (int) Math.round(spin.getValue());
    }

    /** The text of a status value (its key is prefix + value, e.g. CTL_STATUS_2), or the value when it has none. */
    static String status(String prefix, int value)
    {
        String text = Resource.getString(prefix + value);
        return text.length() > 0 ? text : String.valueOf(value);
    }

    /** A window (named name) that shows text; the text area is named "text". */
    static JDialog showText(Window parent, String title, String name, String text)
    {
        JDialog dialog = new JDialog(parent, title);
        dialog.setName(name);
        JTextArea area = new JTextArea(text, 24, 70);
        area.setName("text");
        area.setEditable(false);
        dialog.getContentPane().add(new JScrollPane(area), BorderLayout.CENTER);
        dialog.pack();
        dialog.setLocationRelativeTo(parent);
        dialog.setVisible(true);
        return dialog;
    }
}
