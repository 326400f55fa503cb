/*
 * Searches products by category, code prefix and name fragment, and lists them with a flag telling
 * whether each is in the catalogue of the current till. The selected product can then be added to
 * or removed from that catalogue. The till frame passed to the constructor supplies the database
 * credentials, the till id and the reload call, and it stays disabled until this window closes.
 * The Cerca button runs Aggiorna, which builds the filter and has QueryDati count the rows and
 * RowData fetch them into a MyTableModel. Adding or removing runs one statement through MyInsert,
 * asks the till frame to reload its products and disposes this window, while the text fields can
 * open an on-screen keyboard through Tastiera.
 */
package torvatro;

import java.awt.Font;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableColumn;

public class frmProdotti extends javax.swing.JFrame {

    /**
     * Till frame that owns this window. Its dbStringa, dbUsername and dbPassword open every
     * connection here, and its idTorvaTro picks the till in the catalogue queries.
     * formWindowClosed re-enables it and then clears this reference.
     */
    private TorvaTro frmTorvaTro;
    public int HFont = 15;
    private int AltControlli = 100;
    private int LargControlli = 100;
    /**
     * Row height the table had before Aggiorna first forced it to 25 pixels; 0 means no search has
     * run yet.
     */
    private int AltRigaGriglia = 0;
    



    /**
     * Creates new form frmProdotti
     */
    public frmProdotti(TorvaTro frm,String imgPath) {
        // The till frame stays disabled, with its key dispatcher removed, while this window is
        // open. formWindowClosed restores both, so every way of leaving must dispose this window.
        // main opens the window on its own, with no till frame.
        frmTorvaTro=frm;
        if (frmTorvaTro!=null){
            frmTorvaTro.setEnabled(false);
            frmTorvaTro.AddRemoveKeyDispatcher(false);
        }
        // Must run before the icons and the category list are set, since it creates the buttons
        // and the combo they are applied to.
        initComponents();
         String startDir = System.getProperty("user.dir");
        // The application icon is optional: it is set only when the logo file exists under the
        // working directory.
        File IconaApp=new File(startDir + "/risorse/logo.png");
         if (IconaApp.exists()){
             ImageIcon icon2 = new ImageIcon(startDir + "/risorse/logo.png");
            setIconImage(  icon2.getImage() );
         }        
        // Both arrow images are loaded from imgPath with the file name appended directly, so
        // imgPath must end with a path separator. They are scaled to 50 by 50 pixels for the
        // 60-pixel-wide arrow buttons.
        ImageIcon icon = new ImageIcon(imgPath + "freccia_down.jpg");
        Image img = icon.getImage();  
        Image newimg = img.getScaledInstance( 50, 50,  java.awt.Image.SCALE_SMOOTH ) ;  
        icon = new ImageIcon( newimg );
        jbtnGiu.setIcon(icon);
        ImageIcon icon2 = new ImageIcon(imgPath + "freccia_up.jpg");
        Image img2 = icon2.getImage();  
        Image newimg2 = img2.getScaledInstance( 50, 50,  java.awt.Image.SCALE_SMOOTH ) ;  
        icon2 = new ImageIcon( newimg2 );
        jbtnSu.setIcon(icon2);
        jTblProdotti.addMouseListener(new MouseAdapter() 
        {
            @Override
            public void mouseClicked(MouseEvent e) {
                 if (e.getClickCount() == 1) {
                    
                 }
            }
        });
        // Fills the category filter. The union adds one entry with a blank name and id 0, which
        // Aggiorna reads as no category condition. UNION merges the duplicate blanks into one, and
        // the blank appears only if categorie_prodotti has at least one row.
        CaricaCombo("Select nome,id from categorie_prodotti union select ' ' as nome,0 as id from categorie_prodotti order by nome","nome","id",jCmbCat);   
    }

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

        // Closing from the title bar disposes the window, which fires windowClosed and so runs
        // formWindowClosed. The Annulla, add and delete buttons reach the same path by calling
        // dispose.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Cerca Prodotto");
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosed(java.awt.event.WindowEvent evt) {
                formWindowClosed(evt);
            }
        });

        jTblProdotti.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
        // Placeholder model with four empty rows and no columns. QueryDati replaces it with a
        // MyTableModel, the type that the add and delete handlers cast the model to, so those
        // buttons expect a search to have run first.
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
        // Placeholder strings. The constructor's CaricaCombo call replaces them with ComboItem
        // objects, and Aggiorna casts the selection back to ComboItem.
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
        // Horizontally: the filter row has the category, code and product fields with Cerca and
        // Annulla, and the title sits above it. Below are the table with the up and down arrows at
        // its right, then the add and delete buttons at either end.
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
        // Vertically: the 25-pixel title, the labels, and the filter row 21 pixels below them.
        // Next comes the table, at least 170 pixels high and growing with the window, beside the
        // two arrow buttons, and the 30-pixel add and delete buttons close the bottom.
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

        // The content pane holds only the panel, stretched in both directions with the standard
        // gap on its leading side.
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
    }

    /**
     * Deletes rows from the last index down to 0, so removing one row never shifts the index of a
     * row still to be removed. Any exception ends the loop silently.
     */
    private void ClearTable(MyTableModel model){
        try {
            Integer i=model.getRowCount()-1;
            while(i>=0){
                model.deleteRow(i);
                i--;
            }
        } catch(Exception e){}
    }
    
    /**
     * Opens a MyKeyBoard of 800 by 300 pixels whose txt is jTxt and whose Parent is this frame.
     * Its x is the frame's screen x plus the field's x within its parent plus MyX, pulled left so
     * the keyboard's right edge stays inside the frame's right edge. Its y adds the field's y, 60
     * pixels and MyY. Example: a frame at x 100 with width 900 and a field at x 500 give 600;
     * since 600 + 800 = 1400 passes 1000, the keyboard starts at 200.
     */
    private void Tastiera(JTextField jTxt,Integer MyX, Integer MyY){
            MyKeyBoard myk= new MyKeyBoard(this,false);
            myk.txt=jTxt;
            myk.Parent=this;
            Rectangle  s=this.getBounds();
            Rectangle s2=jTxt.getBounds();
            Integer l=s.x+s2.x+ MyX;
            if (l+800>s.x+s.width){
                l=s.x+s.width-800;
            }
            myk.setBounds(l,s.y+s2.y+60+MyY, 800, 300);
            myk.setVisible(true);        
    }

    /**
     * Undoes what the constructor did to the till frame: re-enables it, puts its key dispatcher
     * back and brings it to the front. When the window was opened without a till frame, the first
     * call throws and the catch skips the rest. Clearing frmTorvaTro afterwards means no handler
     * of this window can reach the till frame again.
     */
    private void formWindowClosed(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosed
        try {
            frmTorvaTro.setEnabled(true);
            frmTorvaTro.AddRemoveKeyDispatcher(true);
            frmTorvaTro.toFront();
            frmTorvaTro.repaint();
            frmTorvaTro=null;
            dispose();            
        } catch (Exception ex){}
    }//GEN-LAST:event_formWindowClosed

    /**
     * Adds the selected product to this till's catalogue. Column 0 holds the hidden product id and
     * column 4 the Presente flag. Only a product not yet present is inserted, after which the till
     * frame reloads its products and this window closes. Example: a selected row with id 42 and
     * Presente false inserts (-1, 42, till id, 1). With Presente true or no row selected, nothing
     * happens and the window stays open.
     */
    private void jbtnAggiungiActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtnAggiungiActionPerformed
        MyTableModel model = (MyTableModel)jTblProdotti.getModel(); 
        Long cod=0L;
        if (jTblProdotti.getSelectedRow()>=0){                    
            // The id column has type long, which RowData leaves as the string read from the
            // database, so it is parsed back here.
            cod = Long.parseLong(model.getValueAt(jTblProdotti.getSelectedRow(), 0).toString() );
            Boolean Cè=Boolean.parseBoolean(model.getValueAt(jTblProdotti.getSelectedRow(), 4).toString() );
            if (!Cè){
                MyInsert("Insert into Catalogo_punti_cassa (id,id_prodotto,id_punto_cassa,flag_locale) values(-1,"+ cod + "," + frmTorvaTro.idTorvaTro + ",1)");
                frmTorvaTro.caricaDati("PRODOTTI","-1");
                dispose();   
            }
        }; 
    }//GEN-LAST:event_jbtnAggiungiActionPerformed

    /**
     * Runs one statement on its own connection, using the credentials held by the till frame, and
     * closes it whatever happens. It returns true only when no SQLException occurred, and on
     * failure shows the message with the full query. Callers here ignore the result.
     */
    private Boolean MyInsert(String Query){
        Boolean res=false;
        try (Connection dbConnection = DriverManager.getConnection(frmTorvaTro.dbStringa,frmTorvaTro.dbUsername,frmTorvaTro.dbPassword);
             java.sql.Statement st = dbConnection.createStatement()) {
            st.executeUpdate(Query);
            res=true;
         } catch (SQLException e){
             JOptionPane.showMessageDialog(this, "Errore MySelect ['" + e.getMessage() + " " + Query + "']"); 
         }
         return res;
     }
    
    /**
     * Focus and mouse clicks on this field both route to Tastiera, so one click on an unfocused
     * field raises both events.
     */
    private void jtxtCodiceFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jtxtCodiceFocusGained
        Tastiera(evt);
    }//GEN-LAST:event_jtxtCodiceFocusGained

    private void jBtnCercaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBtnCercaActionPerformed
        Aggiorna();
    }//GEN-LAST:event_jBtnCercaActionPerformed

    /**
     * Disposing triggers formWindowClosed, which hands control back to the till frame without
     * writing anything.
     */
    private void jbtnAnnulla2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtnAnnulla2ActionPerformed
        dispose();
    }//GEN-LAST:event_jbtnAnnulla2ActionPerformed

    private void jtxtProdottoFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jtxtProdottoFocusGained
        Tastiera(evt);
    }//GEN-LAST:event_jtxtProdottoFocusGained

    /**
     * Moves the selection one row up; with the first row selected or no row selected (index 0 or
     * -1), nothing changes. The new row's cell rectangle is then scrolled into view.
     */
    private void jbtnSuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtnSuActionPerformed
        if (jTblProdotti.getSelectedRow()>0){
            jTblProdotti.setRowSelectionInterval(jTblProdotti.getSelectedRow()-1,jTblProdotti.getSelectedRow()-1);
            jTblProdotti.scrollRectToVisible(new Rectangle(jTblProdotti.getCellRect(jTblProdotti.getSelectedRow(),0,true))); 
        }
    }//GEN-LAST:event_jbtnSuActionPerformed

    /**
     * Moves the selection one row down. Example with 5 rows: selected row 4 fails 4 < 4 and stays.
     * With no selection, -1 < 4 holds and row 0 is selected, while an empty table fails -1 < -1.
     */
    private void jbtnGiuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtnGiuActionPerformed
        if (jTblProdotti.getSelectedRow()<jTblProdotti.getRowCount()-1){
            jTblProdotti.setRowSelectionInterval(jTblProdotti.getSelectedRow()+1,jTblProdotti.getSelectedRow()+1);
            jTblProdotti.scrollRectToVisible(new Rectangle(jTblProdotti.getCellRect(jTblProdotti.getSelectedRow(),0,true))); 
        }
    }//GEN-LAST:event_jbtnGiuActionPerformed

    private void jtxtCodiceMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jtxtCodiceMouseClicked
        Tastiera(evt);
    }//GEN-LAST:event_jtxtCodiceMouseClicked

    private void jtxtProdottoMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jtxtProdottoMouseClicked
        Tastiera(evt);
    }//GEN-LAST:event_jtxtProdottoMouseClicked

    /**
     * Removes the selected product from this till's catalogue, mirroring the add handler. Only a
     * row whose Presente flag is true runs the delete for that product and till; the till frame
     * then reloads its products and this window closes.
     */
    private void jbtnEliminaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtnEliminaActionPerformed
        MyTableModel model = (MyTableModel)jTblProdotti.getModel(); 
        Long cod=0L;
        if (jTblProdotti.getSelectedRow()>=0){                    
            cod = Long.parseLong(model.getValueAt(jTblProdotti.getSelectedRow(), 0).toString() );
            Boolean Cè=Boolean.parseBoolean(model.getValueAt(jTblProdotti.getSelectedRow(), 4).toString() );
            if (Cè){
                MyInsert("Delete Catalogo_punti_cassa where id_prodotto="+ cod + " and id_punto_cassa=" + frmTorvaTro.idTorvaTro);
                frmTorvaTro.caricaDati("PRODOTTI","-1");
                dispose();   
            }
        };         
    }//GEN-LAST:event_jbtnEliminaActionPerformed

    /**
     * Opens the keyboard only when MyApplication's TastieraVideo is set. The event's component is
     * compared, by its toString text and ignoring case, with the text recorded in UltimoTxt. On a
     * match the record is reset to a single space and no keyboard opens; otherwise the component
     * is recorded and the keyboard opens under it at offset 0,0. The cast holds because only the
     * two text fields route here.
     */
    private void Tastiera(java.awt.event.MouseEvent evt) {
            MyApplication MyA=new MyApplication();
            if (MyA.TastieraVideo){ 
             if (MyA.UltimoTxt.equalsIgnoreCase(evt.getComponent().toString())){
                MyA.UltimoTxt=" ";
            } else {
                    MyA.UltimoTxt=evt.getComponent().toString();
                    Tastiera((JTextField) evt.getComponent(),0,0);     
            }
        }
    }
    
    /**
     * Same comparison and record as the mouse-event version, driven by the field gaining focus.
     */
    private void Tastiera(java.awt.event.FocusEvent evt) {
            MyApplication MyA=new MyApplication();
            if (MyA.TastieraVideo){ 
            if (MyA.UltimoTxt.equalsIgnoreCase(evt.getComponent().toString())){
                MyA.UltimoTxt=" ";
            } else {
                    MyA.UltimoTxt=evt.getComponent().toString();
                    Tastiera((JTextField) evt.getComponent(),0,0);     
            }
        }
    }

    /**
     * Fills jTbl from two queries. QueryCount must return its total in a column named righe, which
     * sizes the array that RowData fills from Query. Colonne gives both the header names and the
     * result columns to read, and ColType how each is converted. A count that is not a number ends
     * the method with a printed message before the table is touched.
     */
    private void QueryDati(String Query,String QueryCount, String[] Colonne, String[] ColType,JTable jTbl, Boolean Editable){
        try {
            MyApplication MyA=new MyApplication();
            MyTableModel model=new MyTableModel();  // Creating a model
            model.setColumname(Colonne);
                 String Righe=MyA.MySelect(frmTorvaTro, QueryCount,"righe");
                 int rowCount = Integer.parseInt(Righe);
                 Object[][] data = RowData(Query,Colonne,ColType,rowCount);
                 model.setData(data);    // Creating a Data in the model
                 // A failing setModel is ignored, and the table configuration below still runs.
                 try{
                        jTbl.setModel(model);
                    } catch (Exception e) {
                }
                jTbl.setAutoCreateColumnsFromModel( true );
                jTbl.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
                jTbl.getTableHeader().setFont( new Font("Tahoma", Font.BOLD, 16));
                jTbl.setFont( new java.awt.Font("Tahoma", Font.PLAIN, 16));  

                // The id column stays in the model, where the add and delete handlers read it at
                // index 0, but is squeezed to zero width so it is not seen. getColumn finds
                // columns by header name, so Colonne must contain id and Prodotto.
                TableColumn column= jTbl.getColumn("id");
                column.setMinWidth(0);
                column.setMaxWidth(0);
                column.setWidth(0);
                column.setPreferredWidth(0);
                
                TableColumn column1= jTbl.getColumn("Prodotto");
                column1.setPreferredWidth(380);
                column1.setWidth(380);
                
                // Tells the table that the data set on the model has changed, so it repaints the
                // new rows.
                model.fireTableDataChanged();  // This fire the model for a data change
                doLayout();  // Lay out the frame again
        } catch(NumberFormatException e){
            System.out.println("Query: "+e.getMessage());
        }            
    }
    
    /**
     * Rebuilds the result table from the three filters and selects its first row. Example: a code
     * of " ab'1 " is trimmed, its quote doubled and upper-cased, giving upper(p.codice) like
     * 'AB''1%', a prefix match. The product text matches anywhere in the name through '%...%'. Any
     * exception ends the refresh silently.
     */
    private void Aggiorna(){
        try{
            String From=" from prodotti p, categorie_prodotti c ";
            String Where="  WHERE p.id_categoria = c.id ";
            if (jtxtCodice.getText().trim().length()>0){
                Where+= " and upper(p.codice) like '" + jtxtCodice.getText().trim().replace("'","''").toUpperCase() +"%' ";
            } 
            if (jtxtProdotto.getText().trim().length()>0){
                Where+= " and upper(p.nome) like '%" + jtxtProdotto.getText().trim().replace("'","''").toUpperCase() +"%' ";
            }
                ComboItem c= (ComboItem) jCmbCat.getSelectedItem();
                // The blank entry's id is 0, so choosing it adds no category condition and lists
                // every category.
                if (c.getKey()>0){
                    Where+= " and p.id_categoria = "+ c.getKey();
                } 
             String[] Col={"id","Categoria","Codice","Prodotto","Presente"};
             String[] ColType={"long","text","text","text","boolean"};
             // The count uses the same FROM and WHERE as the data query, so the array RowData
             // allocates matches the rows it reads.
             String QueryCount="Select count(*) as righe "+From+Where;                 
             // Presente comes from the database function prodotto_in_catalogo for each product and
             // this till, read as a boolean at column index 4, which the add and delete handlers
             // test. The column labels differ only in case from the query aliases, and JDBC lookup
             // by name ignores case.
             QueryDati("select p.id,c.nome as categoria,p.codice, p.nome as prodotto, prodotto_in_catalogo (p.id, "+ frmTorvaTro.idTorvaTro +") as presente "+ From + Where + " order by c.nome,p.nome" ,QueryCount, Col, ColType, jTblProdotti,false);
            Font f= new java.awt.Font("Tahoma", Font.PLAIN, 20);
            jTblProdotti.setFont(f);
            jTblProdotti.setFont(f);
            // Keeps the row height the table had before the first forced 25-pixel height; later
            // searches leave the saved value alone.
            if (AltRigaGriglia==0){
                AltRigaGriglia = jTblProdotti.getRowHeight();
            }
            jTblProdotti.setRowHeight(25);     
            if (jTblProdotti.getRowCount()>0){
                jTblProdotti.setRowSelectionInterval(0, 0);
            }
        } catch(Exception e){			
        }
    }

    /**
     * Scales a size by a percentage using integer arithmetic. D is how far the percentage lies
     * above or below 100, and the size changes by D percent of itself, truncated toward zero.
     * Example: 200 at 120 gives 200 + 4000 / 100 = 240, and 150 at 75 gives 150 + (-3750 / 100) =
     * 150 - 37 = 113.
     */
    private Integer CalcolaLarghezzaAltezza(Integer LarControllo,Integer Percentuale){
        Integer D=Percentuale-100;
        if (D==0){
            return LarControllo;
        }
        Integer N=LarControllo+ (LarControllo * D / 100);
        return N;
    }

    /**
     * Reads Query into rowCount rows of Cols.length values each, opening its own connection with
     * the till frame's credentials and closing it afterwards. Each column is read by name with
     * spaces turned into underscores, first as a string (empty for SQL NULL) and then converted by
     * ColType. A type the switch does not list, such as long, keeps that string. The caller must
     * pass the exact row count, since fewer result rows leave trailing null rows. On an error it
     * returns the rows filled so far, or null if the connection fails.
     */
    public Object[][] RowData(String Query, String[] Cols, String[] ColType, int rowCount) {

        Object[][] rows=null;

        try (Connection dbConnection = DriverManager.getConnection(frmTorvaTro.dbStringa,frmTorvaTro.dbUsername,frmTorvaTro.dbPassword);
             java.sql.Statement st = dbConnection.createStatement();
             java.sql.ResultSet  rs = st.executeQuery(Query)) {

            rows = new Object[rowCount][];
            int r = 0;
            String v;
            while (rs.next()) {

                Object[] row = new Object[Cols.length];
                for (int i = 0; i < Cols.length; i++) {
                    if (rs.getString(Cols[i].replace(" ","_")) == null) {
                        row[i] = "";
                    } else {
                        row[i] = rs.getString(Cols[i].replace(" ","_"));
                    }
                        switch (ColType[i]) {
                            case "text":
                                if (rs.getString(Cols[i].replace(" ","_")) == null) {
                                    row[i] = "";
                                } else {
                                    row[i] = rs.getString(Cols[i].replace(" ","_"));
                                }
                                break;
                            // Integer columns become int values, with SQL NULL giving 0.
                            case "integer":
                                if (rs.getString(Cols[i].replace(" ","_")) == null) {
                                    row[i] = 0;
                                } else {
                                    row[i] = rs.getInt(Cols[i].replace(" ","_"));
                                }
                                break;
                            // Boolean columns use getBoolean, with SQL NULL giving false; the
                            // Presente flag read by the add and delete handlers arrives this way.
                            case "boolean":
                                if (rs.getString(Cols[i].replace(" ","_")) == null) {
                                    row[i] = false;
                                } else {
                                    row[i] = rs.getBoolean(Cols[i].replace(" ","_"));
                                }
                                break;
                            // Comma decimal separators become dots before parsing, so "3,5"
                            // becomes 3.5; a SQL NULL yields 0.0.
                            case "float":
                                if (rs.getString(Cols[i].replace(" ","_")) == null) {
                                    row[i] = 0.0;
                                } else {
                                    v=rs.getString(Cols[i].replace(" ","_"));
                                    row[i] =Float.parseFloat(v.replace(",","."));
                                }                            
                                break;
                            // Rearranges a dash-separated year-month-day value into
                            // day/month/year. The day part is cut to two characters, so any
                            // trailing time is dropped. A value with fewer than three parts, or a
                            // NULL, stays empty.
                            case "data":
                                row[i] = "";
                                if (rs.getString(Cols[i].replace(" ","_")) != null) {
                                    String[] d=rs.getString(Cols[i].replace(" ","_")).split("-");
                                    if (d.length>=3){
                                        row[i]=d[2].trim().substring(0,2) + "/" + d[1] + "/" + d[0];                                
                                    }
                                }
                                break;
                        }
                    }
                rows[r] = row;
                r++;
            }
         } catch (SQLException | NumberFormatException e ) {
          // Any other Throwable, including an index past rowCount, is swallowed, and the partly
          // filled array is still returned.
          System.err.println( e.getClass().getName()+": "+ e.getMessage() );
         } catch(Throwable e){
            
         }
        return rows;
    }    
    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Stand-alone start: chooses the Nimbus look and feel when it is installed, and on failure
        // logs the exception and keeps the default one.
        try {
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

        /* Create and display the form */
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // Opens the window on the event thread with no till frame and no image path.
                new frmProdotti(null,null).setVisible(true);
            }
        });
    }

    /**
     * Replaces the combo's items with one ComboItem per result row, built from the itemId column
     * as a long and the itemValue column as text. The result set, statement and connection are
     * closed after the loop, and a SQLException is printed to standard error.
     */
    private void CaricaCombo(String Query, String itemValue, String itemId,JComboBox cmb) {
        try {
            final Connection c = DriverManager.getConnection(frmTorvaTro.dbStringa,frmTorvaTro.dbUsername,frmTorvaTro.dbPassword);
            Statement stmt = null;
            ComboItem row;
            cmb.removeAllItems();
            stmt = c.createStatement();
            ResultSet rs;
            rs = stmt.executeQuery(Query);
            while (rs.next()) {
                    row = new ComboItem(rs.getLong(itemId),rs.getString(itemValue));
                    cmb.addItem(row);
            }
            rs.close();
            stmt.close();
            c.close();
        } catch (SQLException e) {
            System.err.println(e.getClass().getName() + ": " + e.getMessage());
        }
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jBtnCerca;
    /**
     * Declared for strings but filled by CaricaCombo, through a raw JComboBox parameter, with
     * ComboItem objects.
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
