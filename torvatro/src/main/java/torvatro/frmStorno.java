/*
 * Swing window that lists the St_Acquisti rows of one tessera at one punto cassa (flag_in_vassoio
 * 0, newest first) and lets the user reverse one of them. The constructor disables the parent
 * TorvaTro, loads the icons and calls Aggiorna. Aggiorna builds a count query and a select over
 * the same join and filter and passes both to QueryDati. QueryDati takes the row count from
 * MyApplication.MySelect, fills an array through RowData and installs it as a MyTableModel with
 * the id columns hidden. Storna reads the selected row back by position, writes it to ristorni,
 * deletes the original, refreshes the parent and disposes, which hands control back to the parent
 * through formWindowClosed.
 */
package torvatro;

import java.awt.Font;
import java.awt.Image;
import java.awt.Rectangle;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.table.TableColumn;

/**
 * Lists the open purchases for one idTessera at one idTorvaTro. Storna copies the selected
 * purchase into ristorni and then deletes it from St_Acquisti.
 */
public class frmStorno extends javax.swing.JFrame {

    /**
     * Parent window; it is disabled by the constructor, refreshed after a storno and set to null
     * once the window closes.
     */
    private TorvaTro frmTorvaTro;
    /**
     * Card id from the constructor; it is concatenated into the Where clause and into the ristorni
     * insert.
     */
    private Long idTessera=0L;
    /**
     * Punto cassa id; it filters the listed purchases and is stored as ID_PUNTO_CASSA in ristorni.
     */
    private Long idTorvaTro=0L;
    public int HFont=15;
    private int AltControlli=100;
    private int LargControlli=100;
    /**
     * Row height the table had before Aggiorna forced 25; 0 means it has not been recorded yet, so
     * only the first call stores it.
     */
    private int AltRigaGriglia=0;
    /**
     * Creates new form frmStorno
     */
    public frmStorno(TorvaTro frm,Long IDTessera,Long IDTorvaTro,String imgPath) {
        this.frmTorvaTro=frm;
        // The parent stays disabled and loses its key dispatcher while this window is open.
        // formWindowClosed is the only place that restores both, so every way of closing must end
        // in dispose. main opens the window on its own, with no parent.
        if (frm!=null){
            this.frmTorvaTro.setEnabled(false);
            this.frmTorvaTro.AddRemoveKeyDispatcher(false);
        }
        idTorvaTro=IDTorvaTro;
        idTessera=IDTessera;
        initComponents();
        // The application icon is looked up under risorse in the working directory and is set only
        // when that file exists.
        String startDir=System.getProperty("user.dir");
        File IconaApp=new File(startDir+"/risorse/logo.png");
        if (IconaApp.exists()){
            ImageIcon icon = new ImageIcon(startDir+"/risorse/logo.png");
            setIconImage(icon.getImage());
        }
        // imgPath is prefixed directly to the file name, so it must end with a path separator;
        // both arrows are scaled to 50x50 to fit the 60-pixel-wide buttons.
        ImageIcon icon = new ImageIcon(imgPath +"freccia_down.jpg");
        Image img = icon.getImage();   
        Image newimg = img.getScaledInstance(50,50,java.awt.Image.SCALE_SMOOTH);  
        icon = new ImageIcon(newimg);
        jbtnGiu.setIcon(icon);
        ImageIcon icon2 = new ImageIcon(imgPath +"freccia_up.jpg");
        Image img2 = icon2.getImage();   
        Image newimg2 = img2.getScaledInstance(50,50,java.awt.Image.SCALE_SMOOTH);  
        icon2 = new ImageIcon(newimg2);
        jbtnSu.setIcon(icon2);
        // Must run after idTessera, idTorvaTro and frmTorvaTro are set, because the queries
        // are built from the two ids and the count query runs through frmTorvaTro.
        Aggiorna();
    }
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

        // DISPOSE_ON_CLOSE makes the title-bar close fire windowClosed, so formWindowClosed runs
        // for it as it does for Annulla and Storna.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Storno");
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosed(java.awt.event.WindowEvent evt) {
                formWindowClosed(evt);
            }
        });

        jTblStudenti.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        // Placeholder model with four empty rows and no columns; QueryDati replaces it with a
        // MyTableModel on the first Aggiorna.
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
        // dispose fires windowClosed, and formWindowClosed then re-enables the parent; nothing is
        // written to the database.
        dispose();
    }//GEN-LAST:event_jbtnAnnullaActionPerformed
    /**
     * Removes every row from the model, without database access.
     */
    private void ClearTable(MyTableModel model){
        try{
            // Deletion goes from the last index down to 0 so the indices still to be removed never
            // shift; with 0 rows i starts at -1 and the loop does nothing, and any exception from
            // the model is swallowed.
            Integer i=model.getRowCount()-1;
            while(i>=0){
                model.deleteRow(i--);
            }
        }catch (Exception ex){}
    }
    /**
     * Opens MyKeyBoard as an 800x300 window bound to jTxt and placed just below that field, offset
     * by MyX and MyY.
     */
    private void Tastiera(JTextField jTxt,Integer MyX,Integer MyY){
        MyKeyBoard myk=new MyKeyBoard(this,false);
        myk.txt=jTxt;
        myk.Parent=this;
        Rectangle s = this.getBounds();
        Rectangle s2=jTxt.getBounds();
        Integer l=s.x+s2.x+MyX;
        // Keeps the keyboard's right edge inside this window: with the window at x 100 and width
        // 1000, a field at x 500 and MyX 0, l is 600, 600+800 exceeds 1100, so l becomes 300.
        if (l+800>s.x+s.width) l=s.x+s.width-800;
        // The 60-pixel vertical offset drops the keyboard below the field's top edge.
        myk.setBounds(l,s.y+s2.y+60+MyY,800,300);
        myk.setVisible(true);
    }
    
    private void formWindowClosed(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosed
        if (frmTorvaTro!=null){
            frmTorvaTro.setEnabled(true);
            frmTorvaTro.AddRemoveKeyDispatcher(true);
            frmTorvaTro.toFront();
            frmTorvaTro.repaint();
        }
        // After this the form no longer holds the parent, and any handler that reaches
        // frmTorvaTro would fail.
        frmTorvaTro=null;
        dispose();
    }//GEN-LAST:event_formWindowClosed

    private void jBtnOKActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBtnOKActionPerformed
       // With no selection getSelectedRow returns -1, and Storna does nothing.
       if (jTblStudenti.getSelectedRow()>=0){
                MyTableModel model=(MyTableModel)jTblStudenti.getModel();
                // The row's positions follow Col in Aggiorna: 0 id, 1 idProdotto, 2 Data, 3
                // Progressivo, 4 Prodotto (not copied), 5 Importo, 6 Punti, 7 id_Tipo_Pagamento, 8
                // id_Turno.
                Object[] row = model.getRow(jTblStudenti.getSelectedRow());
                Boolean Ok;
                // row[2] already holds the dd/mm/yyyy hh:mm:ss text built by RowData, which is
                // what the to_date mask expects; row[5] is a Float, so its text uses a dot as the
                // decimal separator.
                Ok=MyInsert("insert into ristorni (ID_TESSERA,ID_PRODOTTO,ID_PUNTO_CASSA,DATA,NUM_PROGRESSIVO,IMPORTO,PUNTI,ID_TIPO_PAGAMENTO,ID_TURNO) values ("+idTessera+","+row[1]+","+idTorvaTro+","+"to_date('"+row[2]+"','dd/mm/yyyy HH24:MI:SS'),"+row[3]+","+row[5]+","+row[6]+","+row[7]+","+row[8]+")");
                // The delete runs only after the copy into ristorni succeeded, so a failed insert
                // leaves the purchase listed; the delete's own result is not checked, and its
                // error, if any, is shown by MyInsert before the window closes.
                if (Ok) MyInsert("Delete from St_Acquisti where id="+row[0]);
                // Refresh the parent before dispose(): dispose fires windowClosed, which sets
                // frmTorvaTro to null, so calling CercaTessera afterwards would fail.
                frmTorvaTro.CercaTessera();
                dispose();
        }
    }//GEN-LAST:event_jBtnOKActionPerformed

    private void jbtnSuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtnSuActionPerformed
       // The condition is false for row 0 and for no selection (-1), so Su stops at the top.
       if (jTblStudenti.getSelectedRow()>0){
            jTblStudenti.setRowSelectionInterval(jTblStudenti.getSelectedRow()-1, jTblStudenti.getSelectedRow()-1);
            // Scrolls the table so the newly selected row is visible.
            jTblStudenti.scrollRectToVisible(new Rectangle(jTblStudenti.getCellRect(jTblStudenti.getSelectedRow(),0, true)));
       }
    }//GEN-LAST:event_jbtnSuActionPerformed

    private void jbtnGiuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtnGiuActionPerformed
       // With 5 rows the move happens for selections 0 to 3; with no selection, -1 is less than 4,
       // so the first press selects row 0, and with 0 rows (-1 < -1) nothing happens.
       if (jTblStudenti.getSelectedRow()<jTblStudenti.getRowCount()-1){
            jTblStudenti.setRowSelectionInterval(jTblStudenti.getSelectedRow()+1, jTblStudenti.getSelectedRow()+1);
            jTblStudenti.scrollRectToVisible(new Rectangle(jTblStudenti.getCellRect(jTblStudenti.getSelectedRow(),0, true)));
       }
    }//GEN-LAST:event_jbtnGiuActionPerformed

/**
 * Opens and closes its own connection for each statement, also on failure. Returns true only when
 * the whole sequence completes without an SQLException; on failure it shows the message and the
 * query text.
 */
private Boolean MyInsert(String Query) {
        Boolean res=false;
        // The connection settings are TorvaTro's static fields, and try-with-resources closes the
        // statement and the connection in reverse order.
        try (Connection dbConnection = DriverManager.getConnection(TorvaTro.dbStringa, TorvaTro.dbUsername, TorvaTro.dbPassword);
                Statement st = dbConnection.createStatement()){
                st.executeUpdate(Query);
                // Set only after executeUpdate returns, so res stays false on any SQLException.
                res=true;
        }catch (SQLException e){
            JOptionPane.showMessageDialog(this,"Errore MySelect ['"+e.getMessage()+ " " + Query+"']");
        }
        return res;
    }

    private void QueryDati(String Query,String QueryCount,String[] Colonne,String[] ColType,JTable jTbl,Boolean Editable) {
        try {
            MyApplication MyA=new MyApplication();
            MyTableModel model=new MyTableModel();
            model.setColumname(Colonne);
            // The count sizes the array in RowData, so the count query must match the select's
            // rows; if MySelect's text is not a number, the NumberFormatException below skips the
            // rest and the table keeps its previous model.
            int rowCount=Integer.parseInt(MyA.MySelect(frmTorvaTro, QueryCount, "righe"));
            Object[][] data = RowData(Query,Colonne,ColType,rowCount);
                model.setData(data);
                // Errors from setModel are swallowed, so the column setup below still runs on
                // whatever model the table holds.
                try{
                    jTbl.setModel(model);
                }catch (Exception ex){}
                // Columns are rebuilt from the new model's names, which the getColumn lookups
                // below rely on.
                jTbl.setAutoCreateColumnsFromModel(true);
                jTbl.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
                jTbl.getTableHeader().setFont(new java.awt.Font("Tahoma", 1, 16));

                jTbl.setFont(new java.awt.Font("Tahoma", 0, 16));

                // id columns are kept in the model but hidden from view
                TableColumn column = jTbl.getColumn("id");
                column.setMinWidth(0);
                column.setMaxWidth(0);
                column.setWidth(0);
                column.setPreferredWidth(0);
                
                // Width 0 hides the column while its value stays in the model, where
                // jBtnOKActionPerformed reads it by position.
                TableColumn column2 = jTbl.getColumn("idProdotto");
                column2.setMinWidth(0);
                column2.setMaxWidth(0);
                column2.setWidth(0);
                column2.setPreferredWidth(0);
                
                TableColumn column3 = jTbl.getColumn("id_Tipo_Pagamento");
                column3.setMinWidth(0);
                column3.setMaxWidth(0);
                column3.setWidth(0);
                column3.setPreferredWidth(0);
                
                TableColumn column4 = jTbl.getColumn("id_Turno");
                column4.setMinWidth(0);
                column4.setMaxWidth(0);
                column4.setWidth(0);
                column4.setPreferredWidth(0);
                
                // Prodotto and Data get fixed preferred widths; the other visible columns share
                // the remaining space.
                TableColumn column1 = jTbl.getColumn("Prodotto");
                column1.setPreferredWidth(380);
                column1.setWidth(380);
                
                TableColumn column11 = jTbl.getColumn("Data");
                column11.setPreferredWidth(200);
                column11.setWidth(200);
                
                // Notifies the table that the whole model changed, then lays the frame out again.
                model.fireTableDataChanged();
                this.doLayout();
        } catch (NumberFormatException e) {
            System.out.println("Query: "+e.getMessage());
        } 
        
        
    }

    private void Aggiorna() {
        try{
            // Shared by the count query and the select so both see the same rows.
            String From=" from st_acquisti a inner join prodotti p on a.id_prodotto=p.id ";
            // Only purchases for this idTessera and idTorvaTro with flag_in_vassoio=0 are
            // listed.
            String Where="where id_tessera="+idTessera+" and flag_in_vassoio=0 and id_punto_cassa="+idTorvaTro;
            // Column labels, which also serve as result-set labels in RowData (JDBC matches labels
            // case-insensitively) and as the row positions used by Storna.
            String[] Col={"id","idProdotto","Data","Progressivo","Prodotto","Importo","Punti","id_Tipo_Pagamento","id_Turno"};
            // One type per column in the same order; RowData turns each value into the matching
            // Java type.
            String[] ColType={"long","long","data","integer","text","float","integer","long","long"};
            String QueryCount="Select count(*) as righe "+From+Where;
                // Ordering by date and then progressivo, both descending, puts the most recent
                // purchase in row 0.
                QueryDati("select a.id,p.id as idProdotto,a.data,a.num_progressivo as Progressivo,p.nome as Prodotto,a.importo,a.punti,a.id_tipo_pagamento,a.id_turno "+ 
                        From+
                        Where+
                        " order by a.data desc,a.num_progressivo desc",QueryCount,Col,ColType,jTblStudenti,false);
                // The font and the 25-pixel row height are set after QueryDati, overriding the
                // 16-point font it applies.
                Font f=new Font("Tahoma", 0, 18);
                jTblStudenti.setFont(f);
            if (AltRigaGriglia==0) AltRigaGriglia=jTblStudenti.getRowHeight();
            jTblStudenti.setRowHeight(25);
            // Preselecting the first (newest) row lets Storna work without a click; every
            // exception in Aggiorna is swallowed, leaving the table as it was.
            if (jTblStudenti.getRowCount()>0) jTblStudenti.setRowSelectionInterval(0, 0);
                    }
            catch (Exception ex){}
}

    /**
     * Scales a size by a percentage using integer arithmetic.
     */
    private Integer CalcolaLarghezzaAltezza(Integer LarControllo,Integer Percentuale){
        Integer D=Percentuale-100;
        if (D==0) return LarControllo;
        // With 200 and 150, D is 50 and N is 200+100=300; with 200 and 75, D is -25 and N is 150;
        // with 33 and 150, 1650/100 truncates to 16, giving 49.
        Integer N=LarControllo+(LarControllo*D/100);
        return N;
    }


/**
 * Reads every row of Query into an array of rowCount rows, one cell per entry of Cols, converted
 * according to ColType.
 */
public Object[][] RowData(String Query,String[] Cols,String[] ColType,int rowCount) {
        Object[][] rows=null;
        try{
        
        try (Connection dbConnection = DriverManager.getConnection(TorvaTro.dbStringa, TorvaTro.dbUsername, TorvaTro.dbPassword);
                Statement st = dbConnection.createStatement();
                ResultSet rs = st.executeQuery(Query)){
                String v = "0";
                     // The array is sized from the count, not from the result set; the try
                     // statement's catches and the outer Throwable catch both end by returning
                     // rows as filled so far, or null if the failure came before this line.
                     rows = new Object[rowCount][];
                     int r=0;
                     while (rs.next()){
                        Object[] row = new Object[Cols.length];
                        for (int s = 0; s < Cols.length; s++) {
                            // Spaces in column names become underscores to form the result-set
                            // label; the raw string is stored first and is kept for any type the
                            // switch does not list.
                            if (rs.getString(Cols[s].replace(" ", "_"))==null) row[s]="";
                              else  row[s]=rs.getString(Cols[s].replace(" ", "_"));
                            switch (ColType[s]) {
                                case "text":
                                    if (rs.getString(Cols[s].replace(" ", "_"))==null) row[s]=""; 
                                          else row[s]=rs.getString(Cols[s].replace(" ", "_"));
                                    break;
                                case "integer":
                                    // SQL NULL becomes 0, false, 0.00 or the empty string
                                    // depending on the type, so the table never shows null.
                                    if (rs.getString(Cols[s].replace(" ", "_"))==null) row[s]=0; 
                                          else row[s]=rs.getInt(Cols[s].replace(" ", "_"));
                                    break;
                                case "long":
                                    if (rs.getString(Cols[s].replace(" ", "_"))==null) row[s]=0; 
                                          else row[s]=rs.getLong(Cols[s].replace(" ", "_"));
                                    break;
                                case "boolean":
                                    if (rs.getString(Cols[s].replace(" ", "_"))==null) row[s]=false; 
                                          else row[s]=rs.getBoolean(Cols[s].replace(" ", "_"));
                                    break;
                                case "float":
                                    if (rs.getString(Cols[s].replace(" ", "_"))==null) row[s]=0.00; 
                                          else {
                                              v = rs.getString(Cols[s].replace(" ", "_"));
                                              // Replacing a comma with a dot lets values such as
                                              // 3,50 parse as 3.5.
                                              row[s] = Float.parseFloat(v.replace(",","."));
                                          }                                    break;
                                case "data":
                                    // yyyy-mm-dd[ hh:mm:ss] becomes dd/mm/yyyy[ hh:mm:ss]
                                    row[s] = "";
                                    if (rs.getString(Cols[s].replace(" ", "_")) != null) {
                                        // A value shaped yyyy-mm-dd hh:mm:ss splits on the dash
                                        // into yyyy, mm and dd hh:mm:ss.
                                        String[] d = rs.getString(Cols[s].replace(" ", "_")).split("-");
                                        if (d.length>=3){
                                            String Ora="";
                                            // The third part is longer than 8 characters only when
                                            // a time follows the day; its last 9 characters, space
                                            // included, are kept as the time.
                                            if (d[2].length()>8)
                                                 Ora=d[2].trim().substring(d[2].trim().length()-9, d[2].trim().length());
                                            // The parts are reassembled as dd/mm/yyyy plus the
                                            // time, the text that Storna later feeds to to_date; a
                                            // value with fewer than 3 dash-separated parts stays
                                            // empty.
                                            row[s] = d[2].trim().substring(0, 2) + "/" + d[1] + "/" + d[0] + Ora;
                                        }
                                    }
                                    break;
                            }
                        }
                        rows[r]= row;
                        r++;
                    }
        }catch (SQLException | NumberFormatException e){
            System.err.println( e.getClass().getName() + ": " + e.getMessage() );
        }
        }catch (Throwable e){
            
        }
        return rows;
    }
    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        /* If Nimbus is not available, stay with the default look and feel. */
        try {
            // Nimbus is used when it is installed; otherwise the default look and feel stays.
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(frmStorno.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(frmStorno.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(frmStorno.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(frmStorno.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        //</editor-fold>

        /* Create and display the form */
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // Opens the window with no parent, ids 0 and a null image path, so no parent is
                // disabled, restored or refreshed.
                new frmStorno(null,0L,0L,null).setVisible(true);
            }
        });
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jBtnOK;
    private javax.swing.JLabel jLblTitolo;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JTable jTblStudenti;
    private javax.swing.JButton jbtnAnnulla;
    private javax.swing.JButton jbtnGiu;
    private javax.swing.JButton jbtnSu;
    private javax.swing.JPanel pnl1;
    // End of variables declaration//GEN-END:variables
}
