/*
 * Searches products for one point of sale and adds them to, or removes them from, that point of
 * sale's catalogue. The constructor fills the category combo. Cerca builds a WHERE clause from the
 * three filters through Aggiorna, and QueryDati loads the grid with RowData, sized by a separate
 * count query. Aggiungi and Elimina read the selected row's id and Presente flag, change
 * Catalogo_punti_cassa through MyInsert, reload the parent and dispose. Dispose fires
 * formWindowClosed, which gives the parent back its input. The two text fields can open an
 * on-screen keyboard, through a toggle that stops one focus-and-click from opening it twice.
 */
package torvatro;

import java.awt.Font;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

/**
 * Window for searching products by category, code prefix and name fragment, and for adding the
 * selected product to, or removing it from, the catalogue of the parent's point of sale
 * (frmTorvaTro.idTorvaTro). While it is open the parent is disabled and its key dispatcher is
 * switched off; formWindowClosed undoes both, so every way out must end in a dispose.
 */
public class frmProdotti extends javax.swing.JFrame {
    /**
     * Parent window. It is null when the frame is started from main, and it is set to null in
     * formWindowClosed; Aggiungi, Elimina and Aggiorna read its idTorvaTro.
     */
    private TorvaTro frmTorvaTro;
    public int HFont = 15;
    private int AltControlli = 100;
    private int LargControlli = 100;
    /**
     * Keeps the table's row height from before the first search. Aggiorna sets it only while it is
     * 0, so later searches do not overwrite it with the fixed 25.
     */
    private int AltRigaGriglia = 0;
    
    /**
     * Creates new form frmProdotti
     * @param frm
     * @param imgPath
     */
    public frmProdotti(TorvaTro frm,String imgPath) {
        frmTorvaTro = frm;
        // The parent is disabled so that this frame acts as a modal dialog. This call and the next
        // are paired with setEnabled(true) and AddRemoveKeyDispatcher(true) in formWindowClosed.
        // main opens the frame on its own, with no parent.
        if (frmTorvaTro != null) {
            frmTorvaTro.setEnabled(false);
            frmTorvaTro.AddRemoveKeyDispatcher(false);
        }
        // Must run before the icon and combo steps below, because it creates the buttons and the
        // combo that they fill.
        initComponents();
        String startDir = System.getProperty("user.dir");
        File IconaApp = new File(startDir + "/risorse/logo.png");
        
        if (IconaApp.exists())
        {
          ImageIcon icon = new ImageIcon(startDir + "/risorse/logo.png");
          setIconImage(icon.getImage());
        }
        
             // Both arrow images are loaded from imgPath and scaled to 50x50 so that they fit the
             // 60-pixel-wide buttons set in the layout.
             ImageIcon icon = new ImageIcon(imgPath + "freccia_down.jpg");
             Image img = icon.getImage();  
             Image newimg = img.getScaledInstance(50, 50,  java.awt.Image.SCALE_SMOOTH);
             icon = new ImageIcon(newimg);
             jbtnGiu.setIcon(icon);  
             ImageIcon icon2 = new ImageIcon(imgPath + "freccia_up.jpg");
             Image img2 = icon2.getImage();  
             Image newimg2 = img2.getScaledInstance(50, 50,  java.awt.Image.SCALE_SMOOTH);
             icon2 = new ImageIcon(newimg2);
             jbtnSu.setIcon(icon2);  
        jTblProdotti.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 1) {
                }
            }
        });
        // The union adds a blank entry with id 0 to the real categories. Aggiorna treats a key of
        // 0 as "any category", so choosing the blank entry removes the category filter.
        CaricaCombo("Select nome,id from categorie_prodotti union select ' ' as nome,0 as id from categorie_prodotti order by nome", "nome", "id", jCmbCat);
    }
    
    /**
     * Builds every component, its listeners and the GroupLayout. The table model and the combo
     * items set here are placeholders: the constructor replaces the combo items, and the first
     * search replaces the table model.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        pnl1 = new javax.swing.JPanel();
        jScrollPane3 = new javax.swing.JScrollPane();
        jTblProdotti = new javax.swing.JTable();
        jLblTitolo = new javax.swing.JLabel();
        jbtnAggiungi = new javax.swing.JButton();
        lblCognome = new javax.swing.JLabel();
        jtxtCodice = new javax.swing.JTextField();
        jBtnCerca = new javax.swing.JButton();
        jbtnAnnulla2 = new javax.swing.JButton();
        jCmbCat = new javax.swing.JComboBox<>();
        lblCognome1 = new javax.swing.JLabel();
        jtxtProdotto = new javax.swing.JTextField();
        lblCognome2 = new javax.swing.JLabel();
        jbtnSu = new javax.swing.JButton();
        jbtnGiu = new javax.swing.JButton();
        jbtnElimina = new javax.swing.JButton();

        // With DISPOSE_ON_CLOSE, the window X disposes the frame, which fires windowClosed and so
        // formWindowClosed, the same path as Annulla.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Cerca Prodotto");
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosed(java.awt.event.WindowEvent evt) {
                formWindowClosed(evt);
            }
        });

        jTblProdotti.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
        // Four empty rows with no columns. This model is not a MyTableModel, which is why Aggiungi
        // and Elimina return early until a search has run.
        jTblProdotti.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {},
                {},
                {},
                {}
            },
            new String [] {

            }
        ));
        jScrollPane3.setViewportView(jTblProdotti);

        jLblTitolo.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
        jLblTitolo.setForeground(new java.awt.Color(255, 0, 0));
        jLblTitolo.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLblTitolo.setText("Cerca Prodotti");

        jbtnAggiungi.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
        jbtnAggiungi.setText("Aggiungi Prodotto");
        jbtnAggiungi.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnAggiungiActionPerformed(evt);
            }
        });

        lblCognome.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
        lblCognome.setText("Categoria:");

        jtxtCodice.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
        jtxtCodice.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                jtxtCodiceFocusGained(evt);
            }
        });
        jtxtCodice.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jtxtCodiceMouseClicked(evt);
            }
        });

        jBtnCerca.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
        jBtnCerca.setText("Cerca");
        jBtnCerca.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBtnCercaActionPerformed(evt);
            }
        });

        jbtnAnnulla2.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        jbtnAnnulla2.setText("Annulla");
        jbtnAnnulla2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnAnnulla2ActionPerformed(evt);
            }
        });

        jCmbCat.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
        // Placeholder strings. CaricaCombo removes them and adds ComboItem objects, which is the
        // type Aggiorna casts the selection to.
        jCmbCat.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        lblCognome1.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
        lblCognome1.setText("Codice:");

        jtxtProdotto.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
        jtxtProdotto.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                jtxtProdottoFocusGained(evt);
            }
        });
        jtxtProdotto.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jtxtProdottoMouseClicked(evt);
            }
        });

        lblCognome2.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
        lblCognome2.setText("Prodotto:");

        jbtnSu.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnSuActionPerformed(evt);
            }
        });

        jbtnGiu.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnGiuActionPerformed(evt);
            }
        });

        jbtnElimina.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
        jbtnElimina.setText("Elimina Prodotto");
        jbtnElimina.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnEliminaActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout pnl1Layout = new javax.swing.GroupLayout(pnl1);
        pnl1.setLayout(pnl1Layout);
        // Lays out a top row of category combo, code field, name field with Cerca, and Annulla;
        // below it the grid with the up and down buttons on its right; and the add and remove
        // buttons under the grid.
        pnl1Layout.setHorizontalGroup(
            pnl1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnl1Layout.createSequentialGroup()
                .addGroup(pnl1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(pnl1Layout.createSequentialGroup()
                        .addComponent(lblCognome)
                        .addGap(0, 180, Short.MAX_VALUE))
                    .addComponent(jCmbCat, 0, 274, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnl1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(lblCognome1)
                    .addComponent(jtxtCodice, javax.swing.GroupLayout.PREFERRED_SIZE, 130, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnl1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(lblCognome2)
                    .addGroup(pnl1Layout.createSequentialGroup()
                        .addComponent(jtxtProdotto, javax.swing.GroupLayout.DEFAULT_SIZE, 121, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jBtnCerca, javax.swing.GroupLayout.PREFERRED_SIZE, 97, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jbtnAnnulla2, javax.swing.GroupLayout.PREFERRED_SIZE, 93, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, pnl1Layout.createSequentialGroup()
                .addComponent(jLblTitolo, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(8, 8, 8))
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, pnl1Layout.createSequentialGroup()
                .addGroup(pnl1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(pnl1Layout.createSequentialGroup()
                        .addComponent(jbtnAggiungi, javax.swing.GroupLayout.PREFERRED_SIZE, 261, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jbtnElimina, javax.swing.GroupLayout.PREFERRED_SIZE, 261, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(jScrollPane3))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnl1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jbtnSu, javax.swing.GroupLayout.PREFERRED_SIZE, 60, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jbtnGiu, javax.swing.GroupLayout.PREFERRED_SIZE, 60, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        pnl1Layout.setVerticalGroup(
            pnl1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, pnl1Layout.createSequentialGroup()
                .addComponent(jLblTitolo, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnl1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(pnl1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(lblCognome1)
                        .addComponent(lblCognome))
                    .addComponent(lblCognome2)
                    .addGroup(pnl1Layout.createSequentialGroup()
                        .addGap(21, 21, 21)
                        .addGroup(pnl1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addGroup(pnl1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                .addComponent(jCmbCat, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addComponent(jbtnAnnulla2))
                            .addComponent(jBtnCerca, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jtxtCodice)
                            .addComponent(jtxtProdotto))))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnl1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane3, javax.swing.GroupLayout.DEFAULT_SIZE, 170, Short.MAX_VALUE)
                    .addGroup(pnl1Layout.createSequentialGroup()
                        .addComponent(jbtnSu, javax.swing.GroupLayout.PREFERRED_SIZE, 55, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jbtnGiu, javax.swing.GroupLayout.PREFERRED_SIZE, 53, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnl1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jbtnAggiungi, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jbtnElimina, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(pnl1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(pnl1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents
    /**
     * Deletes rows from the last index down to 0, so removing a row never shifts the index of one
     * still to be deleted. Any exception stops the loop and is dropped.
     */
    private void ClearTable(MyTableModel model) {
        try {
            Integer i = model.getRowCount() - 1;
            while (i >= 0) {
                model.deleteRow(i);
                i--;
            } 
        } catch (Exception e) {
        }
    }      
    /**
     * Opens an 800x300 on-screen keyboard bound to jTxt, below the field and offset by MyX and
     * MyY. Its left edge is moved back when the keyboard would run past the frame's right edge.
     */
    private void Tastiera(JTextField jTxt, Integer MyX, Integer MyY) {
        MyKeyBoard myk = new MyKeyBoard(this, false);
        myk.txt = jTxt;
        myk.Parent = this;
        Rectangle s = getBounds();
        Rectangle s2 = jTxt.getBounds();
         
        Integer l = s.x + s2.x + MyX;
        // For example, with the frame at x=100 and width 700, any l above 0 gives l+800 > 800, so
        // l becomes 100+700-800 = 0 and the keyboard's right edge lines up with the frame's right
        // edge.
        if (l + 800 > s.x + s.width )
        {
            l = s.x + s.width - 800;
        }
        // The vertical position adds the frame's y, the field's y inside its parent and a fixed 60
        // pixels, which puts the keyboard below the field row.
        myk.setBounds(l, s.y + s2.y + 60 + MyY , 800, 300);
        myk.setVisible(true);        
    }    
    /**
     * Runs on every close: the window X, Annulla, and the dispose after an insert or delete. It
     * gives the parent back its input and focus. After frmTorvaTro is set to null, no handler
     * that uses it can run.
     */
    private void formWindowClosed(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosed
        if (frmTorvaTro != null) {
            frmTorvaTro.setEnabled(true);
            frmTorvaTro.AddRemoveKeyDispatcher(true);
            frmTorvaTro.toFront();
            frmTorvaTro.repaint();
        }
        frmTorvaTro = null;
        this.dispose();        
    }//GEN-LAST:event_formWindowClosed

    /**
     * Column 0 holds the product id and column 4 holds the Presente flag. The insert runs only for
     * a product not already in this point of sale's catalogue. The parent is reloaded before
     * dispose, because the close handler clears frmTorvaTro.
     */
    private void jbtnAggiungiActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtnAggiungiActionPerformed
        // Before the first search the table still holds the designer's model.
        if (!(jTblProdotti.getModel() instanceof MyTableModel))
            return;
        MyTableModel model = (MyTableModel) jTblProdotti.getModel();
        // Stays 0 when no row is selected. In that case the method does nothing.
        Long cod = Long.valueOf("0");
        Boolean Cè;
        if (jTblProdotti.getSelectedRow() >= 0) {
            // Column 0 comes from RowData as a String, because its type "long" has no case in
            // RowData's switch. It is parsed here to a Long.
            cod = Long.parseLong(model.getValueAt(jTblProdotti.getSelectedRow(), 0).toString());
            Cè = Boolean.parseBoolean(model.getValueAt(jTblProdotti.getSelectedRow(),4).toString());
            if (Cè == false)
            {
                // The id is bound to the point of sale of the parent through idTorvaTro, so this
                // needs a non-null parent.
                MyInsert("Insert into Catalogo_punti_cassa (id,id_prodotto,id_punto_cassa,flag_locale) values(-1," + cod + "," + frmTorvaTro.idTorvaTro + ",1)");
                frmTorvaTro.caricaDati("PRODOTTI", "-1");
                this.dispose();
            }
        }
    }//GEN-LAST:event_jbtnAggiungiActionPerformed
    /**
     * Opens a connection for each call and closes it, whatever happens. Returns true only when the
     * statement ran without SQLException. Otherwise it shows the error with the statement text and
     * returns false. The callers do not check the result.
     */
    private Boolean MyInsert(String Query) {
        Boolean res = false;
        // Both resources are closed in reverse order when the block ends, even when executeUpdate
        // throws.
        try (Connection dbConnection = DriverManager.getConnection(TorvaTro.dbStringa, TorvaTro.dbUsername, TorvaTro.dbPassword);
                Statement st = dbConnection.createStatement()) {
            st.executeUpdate(Query);
            res = true;                                         
        }    catch(SQLException e) {
            JOptionPane.showMessageDialog(this, "Errore MySelect ['"+ e.getMessage() + " " + Query + "']");
        }
        return res;
    } 
    
    /**
     * Focus gain and mouse click both go to the same Tastiera toggle, so one tap that gives focus
     * and clicks opens at most one keyboard.
     */
    private void jtxtCodiceFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jtxtCodiceFocusGained
        Tastiera(evt);
    }//GEN-LAST:event_jtxtCodiceFocusGained

    /**
     * Each search rebuilds the whole table model from the current filters, so no earlier results
     * are kept.
     */
    private void jBtnCercaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBtnCercaActionPerformed
        Aggiorna();
    }//GEN-LAST:event_jBtnCercaActionPerformed

    /**
     * The dispose fires formWindowClosed, which re-enables the parent.
     */
    private void jbtnAnnulla2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtnAnnulla2ActionPerformed
        this.dispose();
    }//GEN-LAST:event_jbtnAnnulla2ActionPerformed

    private void jtxtProdottoFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jtxtProdottoFocusGained
           Tastiera(evt);
    }//GEN-LAST:event_jtxtProdottoFocusGained

    /**
     * Only moves when a row above exists: with row 0 selected or no selection (-1), the condition
     * is false.
     */
    private void jbtnSuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtnSuActionPerformed
        if (jTblProdotti.getSelectedRow()>0)
        {
            this.jTblProdotti.setRowSelectionInterval(this.jTblProdotti.getSelectedRow()-1,this.jTblProdotti.getSelectedRow()-1);
            // Scrolls the grid so that the newly selected row stays in view after the move.
            this.jTblProdotti.scrollRectToVisible(new java.awt.Rectangle(this.jTblProdotti.getCellRect(this.jTblProdotti.getSelectedRow(), 0, true)));          
        }
    }//GEN-LAST:event_jbtnSuActionPerformed

    /**
     * With no selection (-1) and at least one row, -1 < rowCount-1 holds, so row 0 gets selected.
     * With an empty table, -1 < -1 is false and nothing happens.
     */
    private void jbtnGiuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtnGiuActionPerformed
        if (jTblProdotti.getSelectedRow()<jTblProdotti.getRowCount()-1)
        {
            this.jTblProdotti.setRowSelectionInterval(this.jTblProdotti.getSelectedRow()+1,this.jTblProdotti.getSelectedRow()+1);
            this.jTblProdotti.scrollRectToVisible(new java.awt.Rectangle(this.jTblProdotti.getCellRect(this.jTblProdotti.getSelectedRow(), 0, true)));          
        }        
    }//GEN-LAST:event_jbtnGiuActionPerformed

    private void jtxtCodiceMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jtxtCodiceMouseClicked
        Tastiera(evt);
    }//GEN-LAST:event_jtxtCodiceMouseClicked

    private void jtxtProdottoMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jtxtProdottoMouseClicked
          Tastiera(evt);
    }//GEN-LAST:event_jtxtProdottoMouseClicked

    /**
     * Mirror of Aggiungi: it runs only when the selected row's Presente flag is true, deletes the
     * link between the product and this point of sale, reloads the parent's product list and
     * disposes.
     */
    private void jbtnEliminaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtnEliminaActionPerformed
        // Before the first search the table still holds the designer's model.
        if (!(jTblProdotti.getModel() instanceof MyTableModel))
            return;
        MyTableModel model = (MyTableModel) jTblProdotti.getModel();
        Long cod = Long.valueOf("0");
        Boolean Cè;
        if (jTblProdotti.getSelectedRow() >= 0) {
            cod = Long.parseLong(model.getValueAt(jTblProdotti.getSelectedRow(), 0).toString());
            // The value is a Boolean from RowData, so its toString gives "true" or "false" for
            // parseBoolean.
            Cè = Boolean.parseBoolean(model.getValueAt(jTblProdotti.getSelectedRow(),4).toString());
            if (Cè == true)
            {
                MyInsert("Delete Catalogo_punti_cassa where id_prodotto=" + cod + " and id_punto_cassa=" + frmTorvaTro.idTorvaTro);
                frmTorvaTro.caricaDati("PRODOTTI", "-1");
                this.dispose();
            }
        }
    }//GEN-LAST:event_jbtnEliminaActionPerformed
    /**
     * Toggle through MyApplication's TastieraVideo and UltimoTxt. When the component's toString
     * matches the last one, it resets UltimoTxt to " " and opens nothing. Otherwise it stores the
     * component and opens the keyboard. For example, focus stores the field and opens the
     * keyboard, and the click that follows on the same field matches and only resets.
     */
    private void Tastiera(MouseEvent evt) {
         MyApplication MyA = new MyApplication();
        if (MyA.TastieraVideo == true) {
            if (MyA.UltimoTxt.equalsIgnoreCase(evt.getComponent().toString())) {
                MyA.UltimoTxt = " ";
            } else {
                MyA.UltimoTxt = evt.getComponent().toString();
                // The cast holds because only the two text fields register these handlers.
                Tastiera((JTextField) evt.getComponent(), 0, 0);
            }
        }
    }
    /**
     * Same toggle as the MouseEvent overload, for focus events, so that focus and click share the
     * remembered component.
     */
    private void Tastiera(FocusEvent evt) {
         MyApplication MyA = new MyApplication();
        if (MyA.TastieraVideo == true) {
            if (MyA.UltimoTxt.equalsIgnoreCase(evt.getComponent().toString())) {
                MyA.UltimoTxt = " ";
            } else {
                MyA.UltimoTxt = evt.getComponent().toString();
                Tastiera((JTextField) evt.getComponent(), 0, 0);
            }
        }
    }    
    /**
     * Builds a fresh MyTableModel. It runs the count query first to size the data array, fills it
     * with RowData and installs it on jTbl. Then it hides the id column and widens the Prodotto
     * column. Only a NumberFormatException from the count is caught here; other exceptions reach
     * Aggiorna's handler.
     */
    private void QueryDati(String Query,String QueryCount,String[] Colonne, String[] ColType, JTable jTbl, Boolean Editable) {
        try {
            MyApplication MyA = new MyApplication();
            MyTableModel model = new MyTableModel();
            model.setColumname(Colonne);            
            // The count has to use the same FROM and WHERE as Query, because RowData allocates
            // exactly rowCount rows.
            int rowCount = Integer.parseInt(MyA.MySelect(frmTorvaTro,QueryCount,"righe"));
            Object[][] data = RowData(Query, Colonne, ColType, rowCount);
            model.setData(data);
            try {
                jTbl.setModel(model);
            } catch (Exception t)
            {
                
            }
            jTbl.setAutoCreateColumnsFromModel(true);
            jTbl.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            jTbl.getTableHeader().setFont(new java.awt.Font("Tahoma", 1, 16));
            jTbl.setFont(new java.awt.Font("Tahoma", 0, 16));
            // getColumn looks the column up by header identifier. The names in Colonne must
            // therefore include "id" and "Prodotto", or an IllegalArgumentException propagates to
            // the caller.
            TableColumn column  = jTbl.getColumn("id");
            // All four widths are set to 0 so that the id stays in the model, where the add and
            // remove buttons read it, while taking no space on screen.
            column.setMinWidth(0);
            column.setMaxWidth(0);
            column.setWidth(0);
            column.setPreferredWidth(0);        

            TableColumn column1  = jTbl.getColumn("Prodotto");
            column1.setPreferredWidth(380);
            column1.setWidth(380);

            // Makes the table refresh rows and header after the column widths change.
            model.fireTableDataChanged();
            doLayout();
        } catch (NumberFormatException ne) {
            System.out.println("Query: " + ne.getMessage());
        }        
    }    
    /**
     * Builds the filter from the three inputs, runs QueryDati and then sets a 20-point font and
     * 25-pixel rows. Any exception, including a missing column, shows its message in a dialog.
     */
    private void Aggiorna() {
        try {
            String From = " from prodotti p, categorie_prodotti c ";
            String Where = "  WHERE p.id_categoria = c.id ";
            // Prefix match on the code, case-insensitive through upper on both sides. For example
            // "ab" becomes like 'AB%'.
            if (this.jtxtCodice.getText().trim().length() > 0) {
                // Single quotes are doubled, so that a value such as d'oro becomes 'D''ORO' inside
                // the literal.
                Where = Where + " and upper(p.codice) like '" + this.jtxtCodice.getText().trim().replace("'", "''").toUpperCase() + "%' ";
            }            
            if (this.jtxtProdotto.getText().trim().length() > 0) {
                // Contains-match on the name, because the text has % on both sides.
                Where = Where + " and upper(p.nome) like '%" + this.jtxtProdotto.getText().trim().replace("'", "''").toUpperCase() + "%' ";
            }            
            ComboItem c = (ComboItem) jCmbCat.getSelectedItem();
            // A null selection or the blank entry with key 0 adds no category condition.
            if (c != null && c.getKey()>0)
            {
                Where = Where + " and p.id_categoria = " + c.getKey();
            }
            
            // The names match the query's column aliases by case-insensitive JDBC label lookup.
            // "Presente" is the flag the add and remove buttons read at index 4.
            String[] Col = new String[]{"id", "Categoria", "Codice", "Prodotto","Presente"};
            String[] ColType = new String[]{"long", "text", "text", "text", "boolean"};
            
            String QueryCount = "Select count(*) as righe " + From + Where;

            // The last column is computed per product by the database function
            // prodotto_in_catalogo, for this point of sale's idTorvaTro.
            QueryDati("select p.id,c.nome as categoria,p.codice, p.nome as prodotto, prodotto_in_catalogo (p.id, " + frmTorvaTro.idTorvaTro + ") as presente " + From + Where + " order by c.nome,p.nome", QueryCount, Col, ColType, this.jTblProdotti, false);           
            Font f;
            f = new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 20);
            jTblProdotti.setFont(f);
            jTblProdotti.setFont(f);
            if (AltRigaGriglia == 0)
            {
                AltRigaGriglia = jTblProdotti.getRowHeight();
            }
            jTblProdotti.setRowHeight(25);
            // Selecting row 0 gives the add and remove buttons and the arrow buttons a starting
            // row.
            if (jTblProdotti.getRowCount() > 0)
            {
                jTblProdotti.setRowSelectionInterval(0,0);    
            }
        } catch (Exception e)
        {
            JOptionPane.showMessageDialog(this, e.getMessage());
        }
    }   
    /**
     * Scales a size by a percentage with integer arithmetic. For example, 200 at 150% gives D=50
     * and 200+200*50/100 = 300. 50 at 33% gives D=-67, and 50*-67/100 = -33 after truncation, so
     * the result is 17.
     */
    private Integer CalcolaLarghezzaAltezza(Integer LarControllo, Integer Percentuale) {
        Integer D = Percentuale - 100;
        if (D == 0) { return LarControllo; }
        Integer N = LarControllo + ((LarControllo * D/ 100));
        return N;
    }      
    /**
     * Reads each result row into an Object array, one entry per entry of Cols. Each column is
     * looked up by its name with spaces replaced by underscores, and its value is converted
     * according to ColType. Rows are stored in order into an array of rowCount entries. When fewer
     * rows come back, the entries left over stay null. On an SQLException or NumberFormatException
     * the error goes to stderr, and whatever was filled, or null if the query never ran, is
     * returned.
     */
    public Object[][]  RowData(String Query, String[] Cols, String[] ColType, int rowCount) {

        Object rows[][] = null;
         try (Connection dbConnection = DriverManager.getConnection(TorvaTro.dbStringa, TorvaTro.dbUsername, TorvaTro.dbPassword);
                Statement st = dbConnection.createStatement();
                ResultSet rs = st.executeQuery(Query)) {
            rows = new Object[rowCount][];

            int r = 0;

            while (rs.next()) {
                Object[] row = new Object[Cols.length];

                for (int i = 0; i < Cols.length; i++) {
                    // Every column first gets its string value, or "" for SQL NULL. Types with no
                    // case in the switch below, such as "long", keep this string.
                    if (rs.getString(Cols[i].replace(" ", "_"))==null)
                    {
                        row[i] = "";
                    } else
                    {
                        row[i] = rs.getString(Cols[i].replace(" ", "_"));
                    }
                    
                    // Each case replaces the default string with a typed value, and supplies its
                    // own value for SQL NULL.
                    switch (ColType[i]) {
                            case "text":
                                if (rs.getString(Cols[i].replace(" ", "_")) == null) {
                                    row[i] = "";
                                } else {
                                    row[i] = rs.getString(Cols[i].replace(" ", "_"));
                                }
                                break;
                            case "integer":
                                if (rs.getString(Cols[i].replace(" ", "_")) == null) {
                                    row[i] = 0;
                                } else {
                                        row[i] = rs.getInt(Cols[i].replace(" ", "_"));
                                }
                                break;
                            // A NULL flag becomes false, so that later toString and parseBoolean
                            // calls always see "true" or "false".
                            case "boolean":
                                if (rs.getString(Cols[i].replace(" ", "_")) == null) {
                                    row[i] = false;
                                } else {
                                    row[i] = rs.getBoolean(Cols[i].replace(" ", "_"));
                                }
                                break;
                            // A comma is turned into a dot before parsing, so "3,5" becomes 3.5. A
                            // NULL value becomes the Double 0.0, not a Float.
                            case "float":
                                if (rs.getString(Cols[i].replace(" ", "_")) == null) {
                                    row[i] = 0.0;
                                } else {
                                    String v = rs.getString(Cols[i].replace(" ", "_"));
                                    row[i] = Float.parseFloat(v.replace(",", "."));
                                }
                                break;
                            // Converts "yyyy-mm-dd" text to "dd/mm/yyyy". The first two characters
                            // of the third part are kept, which drops any time that follows the
                            // day. Values with fewer than three parts stay "".
                            case "data":
                                row[i] = "";
                                if (rs.getString(Cols[i].replace(" ","_")) != null) {
                                    String[] d = rs.getString(Cols[i].replace(" ","_")).split("-");
                                    if (d.length >= 3) {
                                        row[i] = d[2].trim().substring(0, 2) + "/" + d[1] + "/" + d[0];
                                    }
                                }
                                break;                            
                        }
                }

                // When the result has more rows than rowCount, this store throws, and the
                // catch-all below returns the rows filled so far.
                rows[r] = row;
                r++;
            }

        }catch (SQLException | NumberFormatException e) {
               System.err.println(e.getClass().getName() + ": " + e.getMessage());               
        }   catch (Throwable t) {
        }    
      return rows;
    }    
    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        try {
            // Uses Nimbus when it is installed. Otherwise the default look and feel stays, and the
            // loop ends without change.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(frmProdotti.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(frmProdotti.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(frmProdotti.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(frmProdotti.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        //</editor-fold>


        /* Create and display the form */
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // With a null parent, the constructor and formWindowClosed skip every call on the
                // parent.
                new frmProdotti(null,null).setVisible(true);
            }
        });
    }
    /**
     * Replaces all items of cmb with one ComboItem per result row, made from the itemId column as
     * a long key and the itemValue column as text. The raw JComboBox parameter lets these objects
     * go into a combo declared for String. On an SQLException the combo may be left empty, and the
     * error goes to stderr.
     */
    private void CaricaCombo(String Query, String itemValue, String itemId, JComboBox cmb) {
        try (Connection c = DriverManager.getConnection(TorvaTro.dbStringa, TorvaTro.dbUsername, TorvaTro.dbPassword);
                Statement stmt = c.createStatement()) {
          cmb.removeAllItems();
          ResultSet rs = stmt.executeQuery( Query );          
          ComboItem row;
          while ( rs.next() ) {
             row = new ComboItem(rs.getLong(itemId),rs.getString(itemValue));
             cmb.addItem(row);
          } 
          // The result set is closed here. The statement and the connection are closed by the try
          // block.
          rs.close();
        } catch ( SQLException e ) {
          System.err.println( e.getClass().getName()+ ": " + e.getMessage() );
        }        
    }    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jBtnCerca;
    /**
     * Declared for String, but from the constructor on it holds ComboItem objects, and Aggiorna
     * casts its selection to that type.
     */
    private javax.swing.JComboBox<String> jCmbCat;
    private javax.swing.JLabel jLblTitolo;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JTable jTblProdotti;
    private javax.swing.JButton jbtnAggiungi;
    private javax.swing.JButton jbtnAnnulla2;
    private javax.swing.JButton jbtnElimina;
    private javax.swing.JButton jbtnGiu;
    private javax.swing.JButton jbtnSu;
    private javax.swing.JTextField jtxtCodice;
    private javax.swing.JTextField jtxtProdotto;
    private javax.swing.JLabel lblCognome;
    private javax.swing.JLabel lblCognome1;
    private javax.swing.JLabel lblCognome2;
    private javax.swing.JPanel pnl1;
    // End of variables declaration//GEN-END:variables
}
