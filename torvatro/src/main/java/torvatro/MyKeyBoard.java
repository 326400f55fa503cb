/*
 * On-screen keyboard whose constructor builds four rows of character keys and a row of Spazio,
 * Cancella and Chiudi. Every key routes its label to TastoActionPerformed, which rewrites the text
 * of txt. The caller must set the public txt field before the first key press, since it is read on
 * each press. Because neither the window nor the buttons can take focus, the field the operator
 * was typing in keeps it.
 */
package torvatro;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * On-screen keyboard of the touch till: digits, letters, space and backspace type into txt; Chiudi
 * closes it. The window never takes the focus, so txt keeps it while the keys are pressed.
 */
public class MyKeyBoard extends javax.swing.JDialog {

    public JTextField txt;
    public java.awt.Frame Parent;

    public MyKeyBoard(java.awt.Frame parent, boolean modal) {
        super(parent, "Tastiera", modal);
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setFocusableWindowState(false);
        // Five rows: the four character rows, then the control row.
        getContentPane().setLayout(new java.awt.GridLayout(5, 1, 2, 2));
        for (String Riga : new String[]{"1234567890", "qwertyuiop", "asdfghjkl", "zxcvbnm"}) {
            // GridLayout(1, 0) gives the keys of a row equal widths, so the ten digit keys come
            // out narrower than the seven keys of zxcvbnm.
            JPanel pnlRiga = new JPanel(new java.awt.GridLayout(1, 0, 2, 2));
            for (char Tasto : Riga.toCharArray()) {
                pnlRiga.add(Tasto(String.valueOf(Tasto)));
            }
            getContentPane().add(pnlRiga);
        }
        JPanel pnlRiga = new JPanel(new java.awt.GridLayout(1, 0, 2, 2));
        pnlRiga.add(Tasto("Spazio"));
        pnlRiga.add(Tasto("Cancella"));
        pnlRiga.add(Tasto("Chiudi"));
        getContentPane().add(pnlRiga);
    }

    private JButton Tasto(final String Testo) {
        JButton btn = new JButton(Testo);
        btn.setFont(new java.awt.Font("Tahoma", 1, 18));
        btn.setFocusable(false);
        btn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                TastoActionPerformed(Testo);
            }
        });
        return btn;
    }

    private void TastoActionPerformed(String Testo) {
        // txt is read at press time, so pointing txt at another field redirects the keyboard
        // without rebuilding it.
        String Valore = txt.getText();
        switch (Testo) {
            case "Chiudi":
                dispose();
                return;
            case "Cancella":
                if (Valore.length() > 0) {
                    // Removes the last character whatever the caret position; empty text is left
                    // as it is.
                    txt.setText(Valore.substring(0, Valore.length() - 1));
                }
                return;
            case "Spazio":
                txt.setText(Valore + " ");
                return;
            default:
                // Character keys append their label at the end of the text, always in lower case.
                txt.setText(Valore + Testo);
        }
    }
}
