/*
 * Lists today's purchases for one card at one cash point and lets the operator reverse the
 * selected one. The constructor disables the calling TorvaTro window. Aggiorna then builds the SQL
 * filter, QueryDati counts the matching rows and sizes the grid, and RowData fetches and converts
 * each column. Storna copies the purchase into ristorni, deletes it from st_acquisti and disposes
 * the window. formWindowClosed then hands control back to the caller and, depending on Azzera and
 * on whether a reversal happened, asks it to reset. Every database call opens its own connection
 * with the caller's dbStringa, dbUsername and dbPassword, so the queries need a non-null caller.
 */
package torvatro;

import java.awt.Font;
import java.awt.Image;
import java.awt.Rectangle;
import java.io.File;
import java.sql.DriverManager;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

/**
 * Window for reversing a purchase made today with a card. The caller TorvaTro stays disabled,
 * and its key dispatcher stays removed, until this window closes.
 */
public class frmStorno extends javax.swing.JFrame {
    /**
     * Calling window: it supplies the database credentials and receives the refresh and reset
     * calls. It is set to null once the window closes.
     */
    private TorvaTro frmTorvaTro;
    /**
     * Card id and cash point id, pasted into the WHERE clause that Aggiorna builds; the cash point
     * id is matched against id_punto_cassa.
     */
    private Long idTessera=0L,idTorvaTro=0L;
    public int HFont=15;
    /**
     * AltRigaGriglia keeps the table's row height from before Aggiorna forces it to 25; it is
     * captured only while still 0, so later calls keep the first value.
     */
    private int AltControlli=100,LargControlli=100,AltRigaGriglia=0;
    /**
     * Azzera chooses between refreshing the caller after Storna (false) and asking it to reset on
     * close (true). StornoEffettuato becomes true once the copy into ristorni succeeds, whatever
     * the delete then returns.
     */
    private Boolean Azzera=false,StornoEffettuato=false;
    
    public frmStorno(TorvaTro frm,Long IDTessera,Long IDTorvaTro,String imgPath,Boolean azzera) {
        frmTorvaTro=frm;
        // The disabling and the dispatcher removal here are undone in formWindowClosed, which runs
        // however the window gets disposed. main opens the window on its own, with no caller.
        if (frmTorvaTro!=null) {
            frmTorvaTro.setEnabled(false);
            frmTorvaTro.AddRemoveKeyDispatcher(false);
        }
        idTorvaTro=IDTorvaTro;
        idTessera=IDTessera;
        Azzera=azzera;
        // initComponents must run before the icons are set, because it creates jbtnSu and jbtnGiu.
        initComponents();
	String startDir = System.getProperty("user.dir");
	File IconaApp=new File(startDir+"/risorse/logo.png");
	// The window icon is optional: without logo.png in risorse under the working directory, the
	// default icon stays.
	if (IconaApp.exists()){
            ImageIcon icon = new ImageIcon(startDir+"/risorse/logo.png");
            this.setIconImage(icon .getImage());
        }
        // imgPath is used as a plain prefix, so it needs its trailing separator; both arrows are
        // scaled to 50x50 to fit the 60-wide buttons.
        ImageIcon icon = new ImageIcon(imgPath+"freccia_down.jpg");
        Image img=icon.getImage();
        Image newimg = img.getScaledInstance(50, 50,  java.awt.Image.SCALE_SMOOTH);
        icon = new ImageIcon(newimg);
        jbtnGiu.setIcon(icon);
        //freccia su
        ImageIcon iconSu = new ImageIcon(imgPath+"freccia_up.jpg");
        Image imgSu=iconSu.getImage();
        Image newimgSu = imgSu.getScaledInstance(50, 50,  java.awt.Image.SCALE_SMOOTH);
        iconSu = new ImageIcon(newimgSu);
        jbtnSu.setIcon(iconSu);
        // Loads the grid last, once the table exists and the ids are stored.
        Aggiorna();
    }
    
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        pnl1 = new javax.swing.JPanel();
        jScrollPane3 = new javax.swing.JScrollPane();
        jTblStudenti = new javax.swing.JTable();
        jbtnAnnulla = new javax.swing.JButton();
        jLblTitolo = new javax.swing.JLabel();
        jBtnOK = new javax.swing.JButton();
        jbtnSu = new javax.swing.JButton();
        jbtnGiu = new javax.swing.JButton();

        // DISPOSE_ON_CLOSE sends the title-bar close through the same windowClosed event as the
        // buttons, so it restores the caller just as they do.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Storno");
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosed(java.awt.event.WindowEvent evt) {
                formWindowClosed(evt);
            }
        });

        jTblStudenti.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        // Placeholder model with four empty rows and no columns; Aggiorna replaces it with a
        // MyTableModel during construction.
        jTblStudenti.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {},
                {},
                {},
                {}
            },
            new String [] {

            }
        ));
        jScrollPane3.setViewportView(jTblStudenti);

        jbtnAnnulla.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
        jbtnAnnulla.setText("Annulla");
        jbtnAnnulla.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnAnnullaActionPerformed(evt);
            }
        });

        jLblTitolo.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
        jLblTitolo.setForeground(new java.awt.Color(255, 0, 0));
        jLblTitolo.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLblTitolo.setText("Storno");

        jBtnOK.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
        jBtnOK.setText("Storna");
        jBtnOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBtnOKActionPerformed(evt);
            }
        });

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

        javax.swing.GroupLayout pnl1Layout = new javax.swing.GroupLayout(pnl1);
        pnl1.setLayout(pnl1Layout);
        pnl1Layout.setHorizontalGroup(
            pnl1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, pnl1Layout.createSequentialGroup()
                .addComponent(jLblTitolo, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(8, 8, 8))
            .addGroup(pnl1Layout.createSequentialGroup()
                .addComponent(jScrollPane3, javax.swing.GroupLayout.DEFAULT_SIZE, 768, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnl1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jbtnSu, javax.swing.GroupLayout.PREFERRED_SIZE, 60, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jbtnGiu, javax.swing.GroupLayout.PREFERRED_SIZE, 60, javax.swing.GroupLayout.PREFERRED_SIZE)))
            .addGroup(pnl1Layout.createSequentialGroup()
                .addComponent(jBtnOK, javax.swing.GroupLayout.PREFERRED_SIZE, 215, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jbtnAnnulla, javax.swing.GroupLayout.PREFERRED_SIZE, 215, javax.swing.GroupLayout.PREFERRED_SIZE))
        );
        pnl1Layout.setVerticalGroup(
            pnl1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, pnl1Layout.createSequentialGroup()
                .addComponent(jLblTitolo, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnl1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane3, javax.swing.GroupLayout.DEFAULT_SIZE, 223, Short.MAX_VALUE)
                    .addGroup(pnl1Layout.createSequentialGroup()
                        .addComponent(jbtnSu, javax.swing.GroupLayout.PREFERRED_SIZE, 55, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jbtnGiu, javax.swing.GroupLayout.PREFERRED_SIZE, 53, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnl1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jBtnOK, javax.swing.GroupLayout.PREFERRED_SIZE, 36, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jbtnAnnulla, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 850, Short.MAX_VALUE)
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                    .addGap(6, 6, 6)
                    .addComponent(pnl1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addContainerGap()))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 307, Short.MAX_VALUE)
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addComponent(pnl1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addContainerGap()))
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jbtnAnnullaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtnAnnullaActionPerformed
        // Closing without reversing leaves StornoEffettuato false, so with Azzera set,
        // formWindowClosed asks the caller to reset.
        dispose();
    }//GEN-LAST:event_jbtnAnnullaActionPerformed
    
    /**
     * Deletes from the last row down to 0, so removing a row never shifts the index of a row still
     * to be removed; any exception stops the loop silently.
     */
    private void ClearTable(MyTableModel model) {
        try {
            for (Integer i = model.getRowCount()-1; i>=0; i--) {
                model.deleteRow(i);
            }
        }
        catch (Exception e) {
        }
    }
    
    /**
     * Opens MyKeyBoard for jTxt at 800x300, below the field and shifted by MyX and MyY. The left
     * edge is pulled back so the keyboard does not pass the window's right edge. Example: window
     * at x=100 with width 850, field x=500, MyX=0 gives l=600; 600+800 exceeds 950, so l becomes
     * 150.
     */
    private void Tastiera(javax.swing.JTextField jTxt,Integer MyX,Integer MyY) {
        MyKeyBoard myk=new MyKeyBoard(this,false);
        myk.txt=jTxt;
        myk.Parent=this;
        Rectangle s=this.getBounds();
        Rectangle s2=jTxt.getBounds();
        Integer l=s.x+s2.x+MyX;
        if (l+800>s.x+s.width) l=s.x+s.width-800;
        myk.setBounds(l,s.y+s2.y+60+MyY,800,300);
        myk.setVisible(true);
    }
    
    /**
     * Runs after dispose, whether it came from Annulla, Storna or the title bar. With a null
     * caller, as from main, the first call throws and the catch skips all the rest.
     */
    private void formWindowClosed(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosed
        try {
            frmTorvaTro.setEnabled(true);
            frmTorvaTro.AddRemoveKeyDispatcher(true);
            frmTorvaTro.toFront();
            frmTorvaTro.repaint();
            // The reset is requested only when Azzera is set and no reversal happened, that is
            // after Annulla, a closed window or a failed copy into ristorni.
            if (Azzera && !StornoEffettuato) {
                frmTorvaTro.AzzeraDopoStorno();
            }
            // Releases the caller reference; from here on no query in this window can reach its
            // credentials.
            frmTorvaTro=null;
            dispose();
        }
        catch(Exception ex) {
        }
    }//GEN-LAST:event_formWindowClosed

    /**
     * Acts only with a selected row. row[3] is the Progressivo value, index 3 of Col in Aggiorna.
     * Hidden columns keep their model positions, so the index counts id and idProdotto too.
     */
    private void jBtnOKActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBtnOKActionPerformed
        if (jTblStudenti.getSelectedRow()>=0) {
            MyTableModel model=(MyTableModel)jTblStudenti.getModel();
            Object row[]=model.getRow(jTblStudenti.getSelectedRow());
            Boolean Ok;
            // The copy matches st_acquisti by num_progressivo alone, without the date, card or
            // cash point filters of the grid, and carries every listed column across unchanged.
            Ok=MyInsert("insert into ristorni (ID_TESSERA,ID_PRODOTTO,ID_PUNTO_CASSA,DATA,NUM_PROGRESSIVO,IMPORTO,PUNTI,ID_TIPO_PAGAMENTO,ID_TURNO,FLAG_IN_VASSOIO,SALDO_PRE,SALDO_POST,PUNTI_PRE,PUNTI_POST,FLAG_GRATUITA,FLAG_ASPORTO,FLAG_BONUS) SELECT ID_TESSERA,ID_PRODOTTO,ID_PUNTO_CASSA,DATA,NUM_PROGRESSIVO,IMPORTO,PUNTI,ID_TIPO_PAGAMENTO,ID_TURNO,FLAG_IN_VASSOIO,SALDO_PRE,SALDO_POST,PUNTI_PRE,PUNTI_POST,FLAG_GRATUITA,FLAG_ASPORTO,FLAG_BONUS FROM st_acquisti WHERE num_progressivo = "+row[3]);
            // The delete runs only after a successful copy, so a failed copy leaves the purchase
            // in st_acquisti; each statement uses its own connection from MyInsert.
            if (Ok) {
                MyInsert("Delete from St_Acquisti where num_progressivo="+row[3]);
                StornoEffettuato = true;
            }
            // With Azzera false, the caller's AggiornaProgressivi runs even if the copy failed;
            // with Azzera true, the decision is left to formWindowClosed.
            if (!Azzera) frmTorvaTro.AggiornaProgressivi();
            dispose();
        }
    }//GEN-LAST:event_jBtnOKActionPerformed

    private void jbtnSuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtnSuActionPerformed
        // Moves the selection one row up; row 0 and no selection (-1) both fail the check. The new
        // row is then scrolled into view.
        if (jTblStudenti.getSelectedRow()>0) {
            jTblStudenti.setRowSelectionInterval(jTblStudenti.getSelectedRow()-1,jTblStudenti.getSelectedRow()-1);
            jTblStudenti.scrollRectToVisible(new Rectangle(jTblStudenti.getCellRect(jTblStudenti.getSelectedRow(), 0, true)));
        }
    }//GEN-LAST:event_jbtnSuActionPerformed

    private void jbtnGiuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtnGiuActionPerformed
        // With no selection getSelectedRow is -1, so with at least one row this selects row 0. On
        // the last row, or in an empty table where -1 < -1 fails, nothing happens.
        if (jTblStudenti.getSelectedRow()<jTblStudenti.getRowCount()-1) {
            jTblStudenti.setRowSelectionInterval(jTblStudenti.getSelectedRow()+1,jTblStudenti.getSelectedRow()+1);
            jTblStudenti.scrollRectToVisible(new Rectangle(jTblStudenti.getCellRect(jTblStudenti.getSelectedRow(), 0, true)));
        }
    }//GEN-LAST:event_jbtnGiuActionPerformed

    /**
     * Opens a new connection for every call and closes it, also on error. Returns true only if no
     * SQLException was thrown; on error the message and the full statement are shown in a dialog.
     */
    private Boolean MyInsert(String Query) {
        Boolean res=false;
        try (java.sql.Connection dbConnection = DriverManager.getConnection(frmTorvaTro.dbStringa,frmTorvaTro.dbUsername,frmTorvaTro.dbPassword);
             java.sql.Statement st = dbConnection.createStatement()) {
            st.executeUpdate(Query);
            res=true;
        }
        catch (java.sql.SQLException e) {
            // res stays false here, which keeps Storna from deleting the purchase.
            JOptionPane.showMessageDialog(this,"Errore MySelect ['"+e.getMessage()+" "+Query+"']");
        }
        return res;
    }

    /**
     * Replaces jTbl's model with a MyTableModel named after Colonne and filled by RowData. A count
     * that is not a number is only printed and leaves the old model; other exceptions, such as a
     * missing column name below, go to the caller.
     */
    private void QueryDati(String Query,String QueryCount,String[] Colonne,String[] ColType,JTable jTbl,Boolean Editable) {
        try {
            MyApplication MyA = new MyApplication();
            MyTableModel model = new MyTableModel();
            model.setColumname(Colonne);
            // The count comes from a separate query run before the data query and sets the number
            // of slots in the array; RowData fills one slot per fetched row.
            int rowCount = Integer.parseInt(MyA.MySelect(frmTorvaTro,QueryCount,"righe"));
            Object[][] data = RowData(Query,Colonne,ColType,rowCount);
            model.setData(data);
            try {
                jTbl.setModel(model);
            }
            catch(Exception e) {
            }
            // The width settings below follow setModel because the columns they look up are
            // created from the new model.
            jTbl.setAutoCreateColumnsFromModel(true);
            jTbl.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
            jTbl.getTableHeader().setFont(new Font("Tahoma", Font.BOLD,16));
            jTbl.setFont(new Font("Tahoma", Font.PLAIN,16));
            // getColumn looks up by header name and throws IllegalArgumentException when the name
            // is absent, which is not caught here. The four id columns get width 0, so they stay
            // in the model and in each row array but take no space.
            TableColumn columnId = jTbl.getColumn("id");
            columnId.setMinWidth(0);
            columnId.setMaxWidth(0);
            columnId.setWidth(0);
            columnId.setPreferredWidth(0);
            TableColumn columnIdProdotto = jTbl.getColumn("idProdotto");
            columnIdProdotto.setMinWidth(0);
            columnIdProdotto.setMaxWidth(0);
            columnIdProdotto.setWidth(0);
            columnIdProdotto.setPreferredWidth(0);
            TableColumn columnIdTipoPagamento = jTbl.getColumn("id_Tipo_Pagamento");
            columnIdTipoPagamento.setMinWidth(0);
            columnIdTipoPagamento.setMaxWidth(0);
            columnIdTipoPagamento.setWidth(0);
            columnIdTipoPagamento.setPreferredWidth(0);
            TableColumn columnIdTurno = jTbl.getColumn("id_Turno");
            columnIdTurno.setMinWidth(0);
            columnIdTurno.setMaxWidth(0);
            columnIdTurno.setWidth(0);
            columnIdTurno.setPreferredWidth(0);
            // Visible columns keep default widths except Prodotto and Data, which are widened for
            // product names and the dd/mm/yyyy hh:mm:ss text.
            TableColumn columnProdotto = jTbl.getColumn("Prodotto");
            columnProdotto.setPreferredWidth(280);
            columnProdotto.setWidth(280);
            TableColumn columnData = jTbl.getColumn("Data");
            columnData.setPreferredWidth(180);
            columnData.setWidth(180);
            model.fireTableDataChanged();
            this.doLayout();
        } 
        catch (java.lang.NumberFormatException e) {
            System.out.println("Query: "+e.getMessage());
        }
    }

    /**
     * Builds the grid query: purchases of the current day (TRUNC on data and SYSDATE drops the
     * time), for card idTessera, at cash point idTorvaTro, with flag_in_vassoio 0, newest first.
     * Any exception is swallowed, leaving the grid as it was.
     */
    private void Aggiorna() {
        try {
            String From=" from st_acquisti a inner join prodotti p on a.id_prodotto=p.id inner join Tipi_Pagamenti tp on a.id_tipo_pagamento=tp.id ";
            String Where="where TRUNC(data) = TRUNC(SYSDATE) and id_tessera="+idTessera+" and flag_in_vassoio=0 and id_punto_cassa="+idTorvaTro;
            // Each Col name must match a select alias, because RowData reads columns by label;
            // Data reads a.data and Progressivo reads the alias of num_progressivo. ColType gives
            // the conversion for each column, in the same order.
            String[] Col={"id","idProdotto","Data","Progressivo","Prodotto","Importo","id_Tipo_Pagamento","id_Turno","Pagamento"};
            String[] ColType={"long","long","data","integer","text","float","long","long","text"};
            String QueryCount="Select count(*) as righe "+From+Where;

            QueryDati("select a.id,p.id as idProdotto,a.data,a.num_progressivo as Progressivo,p.nome as Prodotto,a.importo,a.id_tipo_pagamento,a.id_turno,tp.Nome as Pagamento "+From+Where+" order by a.data desc,a.num_progressivo desc",QueryCount,Col,ColType,jTblStudenti,false);
            Font f=new Font("Tahoma", Font.PLAIN, 18);
            jTblStudenti.setFont(f);
            if (AltRigaGriglia==0) AltRigaGriglia=jTblStudenti.getRowHeight();
            jTblStudenti.setRowHeight(25);
            // Preselecting the first row, the newest purchase, lets Storna act without a tap on
            // the grid.
            if (jTblStudenti.getRowCount()>0) jTblStudenti.setRowSelectionInterval(0, 0);
        }
        catch (Exception e) {
        }
    }
    
    /**
     * Scales LarControllo by Percentuale per cent with integer arithmetic: 200 at 150 gives
     * 200+(200*50)/100 = 300, and 200 at 75 gives 200-50 = 150. Division truncates toward zero, so
     * 10 at 95 gives 10+(-50/100) = 10.
     */
    private Integer CalcolaLarghezzaAltezza(Integer LarControllo,Integer Percentuale) {
        Integer D=Percentuale-100;
        if (D==0) return LarControllo;
        Integer N=LarControllo+((LarControllo*D)/100);
        return N;
    }
    
    /**
     * Runs Query on a new connection and returns rowCount slots, one converted Object[] per
     * fetched row, in result order. Values are read by label, with spaces in the Cols name turned
     * into underscores. Because the return sits in finally, any exception from the try is dropped,
     * not only the two caught types. The array built so far is returned, or null if the failure
     * came before it was allocated.
     */
    public Object[][] RowData(String Query, String[] Cols, String[] ColType,int rowCount) {
        Object[][] rows = null;
        try (java.sql.Connection dbConnection = DriverManager.getConnection(frmTorvaTro.dbStringa,frmTorvaTro.dbUsername,frmTorvaTro.dbPassword);
             java.sql.Statement st = dbConnection.createStatement();
             java.sql.ResultSet rs = st.executeQuery(Query)) {
            // If the result has fewer rows than rowCount, the last slots stay null.
            rows = new Object[rowCount][];
            int r=0;
            while (rs.next()) {
                Object[] row =  new Object[Cols.length];
                for (int i=0; i<Cols.length;i++) {
                    // This first text assignment is what remains for a ColType without a case
                    // below; known types overwrite it.
                    if (rs.getString(Cols[i].replace(" ", "_")) == null) row[i]="";
                    else row[i]=(rs.getString(Cols[i].replace(" ", "_")));
                    switch (ColType[i]) {
                        case "text":
                            if (rs.getString(Cols[i].replace(" ", "_")) == null) row[i]="";
                            else row[i]=(rs.getString(Cols[i].replace(" ", "_")));
                        break;
                        case "integer":
                            if (rs.getString(Cols[i].replace(" ", "_")) == null) row[i]=(0);
                            else row[i]=(rs.getInt(Cols[i].replace(" ", "_")));
                        break;
                        case "long":
                            if (rs.getString(Cols[i].replace(" ", "_")) == null) row[i]=(0);
                            else row[i]=(rs.getLong(Cols[i].replace(" ", "_")));
                        break;
                        case "boolean":
                            if (rs.getString(Cols[i].replace(" ", "_")) == null) row[i]=(false);
                            else row[i]=(rs.getBoolean(Cols[i].replace(" ", "_")));
                        break;
                        case "float":
                            // A null float gives 0.0; otherwise a decimal comma becomes a point
                            // before parsing, so 3,50 gives 3.5. A value that is not a number
                            // throws NumberFormatException, which ends the whole read.
                            if (rs.getString(Cols[i].replace(" ", "_")) == null) row[i]=(0.0);
                            else {
                                String v=rs.getString(Cols[i].replace(" ", "_"));
                                row[i]=(Float.parseFloat(v.replace(",",".")));
                            }
                        break;
                        case "data"://data originale scritta come 2017-01-01 00:00:00
                            // Trace for 2017-01-01 00:00:00: splitting on - gives 2017, 01 and 01
                            // 00:00:00. The last part is longer than 8, so its second word gives
                            // Ora 00:00:00 and the cell reads 01/01/2017 00:00:00. A bare
                            // 2017-01-01 gives 01/01/2017 with a trailing space; fewer than three
                            // parts leave an empty cell.
                            row[i]=("");
                            if (rs.getString(Cols[i].replace(" ", "_")) != null) {
                                String[] d=rs.getString(Cols[i].replace(" ", "_")).split("-");
                                if (d.length>=3) {
                                    String Ora="";
                                    if (d[2].length() > 8) {
                                        String[] O=d[2].trim().split(" ");
                                        if (O.length>1 && O[1].length() >= 8) Ora = O[1].substring(0,8);
                                    }
                                    row[i]=(d[2].trim().substring(0,2)+"/"+d[1]+"/"+d[0]+" "+Ora);
                                }
                            }
                        break;
                    }
                }
                rows[r++]=row;
            }
        } 
        catch (java.sql.SQLException|java.lang.NumberFormatException e) {
            System.err.println(e.getClass().getName()+": "+e.getMessage());
        } 
        finally {
            return rows;
        }
    }
        
    /**
     * Applies Nimbus when it is installed, otherwise keeps the default look. Then opens the window
     * with no caller, zero ids and no image path.
     */
    public static void main(String args[]) {
        try {
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } 
        catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(frmStorno.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } 
        catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(frmStorno.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } 
        catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(frmStorno.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } 
        catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(frmStorno.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        
        // Creates the window on the event dispatch thread, as Swing requires.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                new frmStorno(null,0L,0L,null,false).setVisible(true);
            }
        });
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jBtnOK;
    private javax.swing.JLabel jLblTitolo;
    private javax.swing.JScrollPane jScrollPane3;
    /**
     * Holds the purchase grid; QueryDati replaces its model with a MyTableModel.
     */
    private javax.swing.JTable jTblStudenti;
    private javax.swing.JButton jbtnAnnulla;
    private javax.swing.JButton jbtnGiu;
    private javax.swing.JButton jbtnSu;
    private javax.swing.JPanel pnl1;
    // End of variables declaration//GEN-END:variables
}
