/*
 * Reads Tipi_Pagamenti once, in the constructor, and turns each row into a button, ordered by id.
 * A click hands control back to the owning till and then disposes the dialog, so one dialog serves
 * one choice. The till's static idModoPagamento is the only state the dialog writes.
 */
package torvatro;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JButton;
import javax.swing.JOptionPane;

/**
 * Lets the operator choose the payment mode: one button for each row of Tipi_Pagamenti. "A
 * scalare" goes through the till's ClickCarta, any other mode through ClickModoPagamento; then the
 * dialog closes.
 */
public class MyDialog extends javax.swing.JDialog {

    private TorvaTro frmTorvaTro;

    public MyDialog(java.awt.Frame owner, String title, boolean modal) {
        super(owner, title, modal);
        // The owner must be a TorvaTro: any other Frame fails here with ClassCastException, and a
        // null owner leaves frmTorvaTro null until the first click.
        frmTorvaTro = (TorvaTro) owner;
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // One row with as many columns as buttons, so every payment mode sits side by side with
        // 2-pixel gaps.
        getContentPane().setLayout(new java.awt.GridLayout(1, 0, 2, 2));
        String Query = "Select id, nome from Tipi_Pagamenti order by id";
        try {
            Connection dbConnection = DriverManager.getConnection(TorvaTro.dbStringa, TorvaTro.dbUsername, TorvaTro.dbPassword);
            Statement st = dbConnection.createStatement();
            ResultSet rs = st.executeQuery(Query);
            while (rs.next()) {
                getContentPane().add(Pulsante(rs.getLong("id"), rs.getString("nome")));
            }
            rs.close();
            st.close();
            dbConnection.close();
        } catch (SQLException e) {
            // After a query error the dialog still opens, keeping only the buttons added before
            // the failure, possibly none.
            JOptionPane.showMessageDialog(owner, "Errore MySelect ['" + e.getMessage() + " " + Query + "']");
        }
    }

    private JButton Pulsante(final Long id, final String nome) {
        JButton btn = new JButton(nome);
        btn.setFont(new java.awt.Font("Tahoma", 1, 14));
        btn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // The match ignores case, and this branch leaves idModoPagamento holding whatever
                // value it had before.
                if (nome.equalsIgnoreCase("A scalare")) {
                    frmTorvaTro.ClickCarta();
                } else {
                    // Set before the call, so the static field already holds this row's id when
                    // ClickModoPagamento runs.
                    TorvaTro.idModoPagamento = id;
                    frmTorvaTro.ClickModoPagamento(nome);
                }
                dispose();
            }
        });
        return btn;
    }
}
