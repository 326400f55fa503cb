/*
 * Shows a small fixed-size popup whose only content is the centred label "Aggiornamento in
 * corso...". The constructor just stores the parent and sets the icon; it never disables the
 * parent. Closing the popup, by the user or through dispose, enables the parent, if there is one,
 * brings it to the front and repaints it. After that the parent reference is cleared.
 */
package torvatro;

import java.io.File;

import javax.swing.ImageIcon;

public class frmProgress extends javax.swing.JFrame  {
    /**
     * Window re-enabled when this popup closes. It may be null; closing then touches no other
     * window.
     */
    private TorvaTro frmTorvaTro;
    
    /**
     * frm is null only when main opens the popup on its own.
     */
    public frmProgress(TorvaTro frm) {
        this.frmTorvaTro=frm;

        // The parent's state is left as it is, so a caller that wants the parent blocked while the
        // popup is shown must disable it before showing the popup.
        initComponents();

        // The icon path is relative to the working directory; when the file is missing the popup
        // keeps the default icon.
        String startDir = System.getProperty("user.dir");
        File IconaApp = new File(startDir+"/risorse/logo.png");
        if (IconaApp.exists()) {
            ImageIcon icon = new ImageIcon(startDir+"/risorse/logo.png");
            this.setIconImage(icon.getImage());
        }
    }


    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        pnl1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();

        // DISPOSE_ON_CLOSE is what makes windowClosed fire, and so what runs formWindowClosed,
        // when the user closes the popup.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Aggiorna database...");
        setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        // Not resizable, so the window keeps the size pack derives from the label's 377 by 104
        // default in the layout below.
        setResizable(false);
        setType(java.awt.Window.Type.POPUP);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosed(java.awt.event.WindowEvent evt) {
                formWindowClosed(evt);
            }
        });

        jLabel1.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        // Centring both the label and its text position keeps the message in the middle of the
        // panel.
        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel1.setText("Aggiornamento in corso...");
        jLabel1.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);

        javax.swing.GroupLayout pnl1Layout = new javax.swing.GroupLayout(pnl1);
        pnl1.setLayout(pnl1Layout);
        pnl1Layout.setHorizontalGroup(
            pnl1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jLabel1, javax.swing.GroupLayout.DEFAULT_SIZE, 377, Short.MAX_VALUE)
        );
        pnl1Layout.setVerticalGroup(
            pnl1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jLabel1, javax.swing.GroupLayout.DEFAULT_SIZE, 104, Short.MAX_VALUE)
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(pnl1, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(pnl1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Unlike frmMeteo, no exception is caught and the key dispatcher is not touched. The parent, if
     * any, is enabled before toFront so that it can take focus.
     */
    private void formWindowClosed(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosed
        if (this.frmTorvaTro!=null) {
            this.frmTorvaTro.setEnabled(true);
            this.frmTorvaTro.toFront();
            this.frmTorvaTro.repaint();
        }
        // With the reference cleared, any later windowClosed event finds null and skips the parent
        // steps.
        this.frmTorvaTro=null;
        this.dispose();
    }//GEN-LAST:event_formWindowClosed

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        /* If Nimbus is not available, stay with the default look and feel.
         */
        try {
            // Applies Nimbus if it is installed; failures are only logged and the default look and
            // feel stays.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(frmProgress.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(frmProgress.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(frmProgress.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(frmProgress.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        //</editor-fold>

        /* Create and display the form */
        java.awt.EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Opens with no parent, so closing it touches no other window.
                new frmProgress(null).setVisible(true);
            }
        });
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel pnl1;
    // End of variables declaration//GEN-END:variables
    
}
