/*
 * Lets the user pick a weather condition from a combo box filled from condizioni_meteo and writes
 * its id to the meteo table, either as a new row or by changing today's row for the same
 * id_Punto_Cassa. Every database call opens its own connection with the dbStringa, dbUsername and
 * dbPassword fields of frmTorvaTro, so that reference must be set before any query runs. Pressing
 * Aggiorna runs one statement and disposes the frame; that fires windowClosed, and
 * formWindowClosed hands control back to the parent. QueryDati and RowData fill a MyTableModel
 * from a count query and a data query.
 */
package torvatro;

import java.awt.Rectangle;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.table.TableColumn;

/**
 * Frame that stores the chosen condizioni_meteo id in the meteo table for idTorvaTro. The owning
 * TorvaTro window stays disabled while this frame is open.
 */
public class frmMeteo extends javax.swing.JFrame {
 
    /**
     * Parent window: it holds the connection settings read by MyInsert, RowData and CaricaCombo,
     * and it is the window re-enabled on close.
     */
    private TorvaTro frmTorvaTro;
    /**
     * Written as id_Punto_Cassa both in the insert and in the update built by
     * jBtnAggiornaActionPerformed.
     */
    private Long idTorvaTro=Long.valueOf(0);
    /**
     * Set once in the constructor and read only when Aggiorna is pressed: true inserts, false
     * updates today's row.
     */
    private Boolean Inserimento = false;
    public int HFont = 15;
    private int AltControlli = 100;
    private int LargControlli = 100;
    private int AltRigaGriglia = 0;
    
    /**
     * frm is null only when main opens the frame on its own. Nuovo true inserts a new meteo row;
     * false updates today's row.
     */
    public frmMeteo(TorvaTro frm, Long id_Punto_Cassa, Boolean Nuovo) {
        this.frmTorvaTro=frm;
        if (frm!=null) {
            // Disabled before the components are built. This AddRemoveKeyDispatcher(false) call is
            // paired with the call passing true in formWindowClosed.
            this.frmTorvaTro.setEnabled(false);
            this.frmTorvaTro.AddRemoveKeyDispatcher(false);
        }
        this.idTorvaTro=id_Punto_Cassa;
        this.Inserimento=Nuovo;
        
        initComponents();
        
        // The icon path is relative to the working directory, not to the class location; when the
        // file is missing the frame keeps the default icon.
        String startDir = System.getProperty("user.dir");
        File IconaApp = new File(startDir+"/risorse/logo.png");
        if (IconaApp.exists()) {
            ImageIcon icon = new ImageIcon(startDir+"/risorse/logo.png");
            this.setIconImage(icon.getImage());
        }
        
        // Must come after frmTorvaTro is assigned, because CaricaCombo takes the connection
        // settings from it. The combo gets one ComboItem per row, keyed by id and shown by nome,
        // in name order.
        CaricaCombo("Select nome,id from condizioni_meteo order by nome","nome","id",jCmbCat);
        
    }

    
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        pnl1 = new javax.swing.JPanel();
        jBtnAggiorna = new javax.swing.JButton();
        jCmbCat = new javax.swing.JComboBox<>();

        // DISPOSE_ON_CLOSE makes closing the window dispose it, which is what fires windowClosed
        // and so formWindowClosed; the explicit dispose after Aggiorna reaches the same listener.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Aggiorna condizioni Meteo");
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosed(java.awt.event.WindowEvent evt) {
                formWindowClosed(evt);
            }
        });

        jBtnAggiorna.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        jBtnAggiorna.setText("Aggiorna");
        jBtnAggiorna.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBtnAggiornaActionPerformed(evt);
            }
        });

        jCmbCat.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        // Placeholder strings; CaricaCombo removes them once its connection is open, before it
        // adds the database rows.
        jCmbCat.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        javax.swing.GroupLayout pnl1Layout = new javax.swing.GroupLayout(pnl1);
        pnl1.setLayout(pnl1Layout);
        pnl1Layout.setHorizontalGroup(
            pnl1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnl1Layout.createSequentialGroup()
                .addComponent(jCmbCat, 0, 238, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jBtnAggiorna, javax.swing.GroupLayout.PREFERRED_SIZE, 97, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(6, 6, 6))
        );
        pnl1Layout.setVerticalGroup(
            pnl1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, pnl1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnl1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jCmbCat, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jBtnAggiorna))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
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
     * Deletes from the last index down to 0, so each index still exists when deleteRow is called:
     * with 3 rows it deletes 2, then 1, then 0. Every deleteRow fires a full data change, and any
     * exception ends the loop without notice.
     */
    private void ClearTable(MyTableModel model) {
        try {
            Integer i=model.getRowCount()-1;
            while (i>=0) {
                model.deleteRow(i);
                i--;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Positions a MyKeyBoard bound to jTxt at a fixed 800 by 300 size, 60 pixels plus MyY below
     * the field, and pulls it left so its right edge stays inside the frame: frame x 100 and width
     * 600, field x 50 and MyX 0 give l 150, and since 950 exceeds 700, l becomes -100.
     */
    private void Tastiera(javax.swing.JTextField jTxt, Integer MyX, Integer MyY) {
        MyKeyBoard myk = new MyKeyBoard(this, false);
        myk.txt=jTxt;
        myk.Parent=this;
        Rectangle s=this.getBounds();
        Rectangle s2=jTxt.getBounds();
        Integer l=s.x+s2.x+MyX;
        if ((l+800)>(s.x+s.width)) l=(s.x+s.width)-800;
        myk.setBounds(l, s.y+s2.y+60+MyY, 800, 300); 
        myk.setVisible(true);
    }

    
    /**
     * Restores the parent disabled by the constructor. After this, frmTorvaTro is null, and any
     * database call in this frame would fail.
     */
    private void formWindowClosed(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosed
        // All steps share one try, so an exception in any of them skips the steps after it,
        // including dispose.
        try {
            this.frmTorvaTro.setEnabled(true);
            this.frmTorvaTro.AddRemoveKeyDispatcher(true);
            this.frmTorvaTro.toFront();
            this.frmTorvaTro.repaint();
            this.frmTorvaTro=null;
            this.dispose();
        } catch (Exception ex) {
        }
    }//GEN-LAST:event_formWindowClosed

    private void jBtnAggiornaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBtnAggiornaActionPerformed
            // A ComboItem must be selected: the cast relies on CaricaCombo having replaced the
            // placeholder strings, and getKey is called on the selection without a null check.
            ComboItem c = (ComboItem) jCmbCat.getSelectedItem();
         
            if (Inserimento) MyInsert("insert into meteo (id_Punto_Cassa,id_Condizioni) values ("+idTorvaTro+","+c.getKey()+")");
            else {
                Date Adesso = new Date();
                // Matches the row for this idTorvaTro whose ts_segnalazione, read as dd/mm/yy,
                // falls on today's date.
                MyInsert("Update meteo set id_Condizioni="+c.getKey()+" where id_Punto_Cassa="+idTorvaTro+" and to_date(ts_segnalazione,'dd/mm/yy')="+AggiustaData(Adesso));
            }
            
            // Runs whether or not MyInsert succeeded; a failure is visible only through the dialog
            // MyInsert already showed. dispose then fires windowClosed.
            this.dispose();
    }//GEN-LAST:event_jBtnAggiornaActionPerformed


    /**
     * Returns SQL text, not a date. The Java pattern needs MM for the month, because mm would mean
     * minutes, while the SQL format string reads mm as the month, so day, month and four-digit
     * year line up in both.
     */
    private String AggiustaData(Date Data) {
        SimpleDateFormat formatter;
            formatter = new SimpleDateFormat ("dd/MM/yyyy");
            
            String data="to_date('"+formatter.format(Data)+"','dd/mm/yyyy')";

        return data;
    }
    
    /**
     * Opens a new connection on every call and closes it, whatever happens. Returns true only when
     * no SQLException occurs; on error it shows the message together with the query text.
     */
    private Boolean MyInsert(String Query) {
        Boolean res=false;
        
        try (Connection dbConnection = DriverManager.getConnection(frmTorvaTro.dbStringa, frmTorvaTro.dbUsername, frmTorvaTro.dbPassword);
                Statement st = dbConnection.createStatement()) {
            st.executeUpdate(Query);
            
            // Reached only when executeUpdate returned normally, whatever row count it reports, so
            // an update that matches no row still gives true.
            res=true;
        }
        catch (SQLException e) {
            JOptionPane.showMessageDialog(this,"Errore MySelect ['"+e.getMessage()+" "+Query+"']");
        }
        
        return res;
    }
    
       
    /**
     * Builds a fresh MyTableModel for jTbl. The count query must return a column named righe, and
     * its value sizes the array RowData fills.
     */
    private void QueryDati(String Query, String QueryCount, String[] Colonne, String[] ColType, javax.swing.JTable jTbl, Boolean Editable) {
        try {
            MyApplication MyA = new MyApplication();
            Object[][] data;
            MyTableModel model = new MyTableModel();
            model.setColumname(Colonne);

            // A non-numeric count throws NumberFormatException. It is caught at the end, before
            // setModel, so jTbl keeps its old model.
            int rowCount = Integer.parseInt(MyA.MySelect(frmTorvaTro, QueryCount, "righe"));
            data = RowData(Query, Colonne, ColType, rowCount);
            model.setData(data);
            try {
                jTbl.setModel(model);
            } catch (Exception e) {
            }
            jTbl.setAutoCreateColumnsFromModel(true);
            jTbl.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);

            jTbl.getTableHeader().setFont(new java.awt.Font("Tahoma", 1, 16));
            jTbl.setFont(new java.awt.Font("Tahoma", 0, 16));
            TableColumn column;
            // Colonne must contain a column named id; otherwise getColumn throws
            // IllegalArgumentException, which the NumberFormatException catch does not handle.
            // Setting the minimum, maximum, current and preferred width all to 0 hides the column
            // while its values stay in the model.
            column = jTbl.getColumn("id");
            column.setMinWidth(0);
            column.setMaxWidth(0);
            column.setWidth(0);
            column.setPreferredWidth(0);
            model.fireTableDataChanged();
            this.doLayout();
        } catch (NumberFormatException e) {
            System.out.println("Query: " + e.getMessage());
        }
    }
    
    /**
     * Scales LarControllo by Percentuale percent in integer arithmetic: 200 at 150 gives D 50 and
     * 200 + 10000/100 = 300; 200 at 75 gives D -25 and 200 - 50 = 150; 15 at 110 gives 15 +
     * 150/100 = 16, the fraction dropped.
     */
    private Integer CalcolaLarghezzaAltezza(Integer LarControllo, Integer Percentuale) {
        Integer D=Percentuale-100;
        if (D==0) return LarControllo;
        Integer N=LarControllo+((LarControllo*D)/100);
        
        return N;
    }
    
    /**
     * The result holds exactly rowCount rows. If the query yields fewer, the tail stays null; if
     * it yields more, the write past the end throws and the Throwable catch swallows it, keeping
     * the rows read so far. A failure before allocation returns null.
     */
    public Object[][] RowData(String Query, String[] Cols, String[] ColType, int rowCount) {
        Object[][] rows=null;

        try (Connection dbConnection = DriverManager.getConnection(frmTorvaTro.dbStringa, frmTorvaTro.dbUsername, frmTorvaTro.dbPassword);
                Statement st = dbConnection.createStatement();
                ResultSet rs = st.executeQuery(Query)) {
            rows=new Object[rowCount][];
            
            int r=0;
            while (rs.next()) {
                Object[] row = new Object[Cols.length];
                for (int i=0; i<Cols.length; i++) {
                    String[] d;
                    
                    // Each column is read by its name with spaces replaced by underscores, so the
                    // entry "Data Ora" reads column Data_Ora. This first assignment is what a
                    // ColType outside the switch cases keeps.
                    if (rs.getString(Cols[i].replace(" ","_"))==null) row[i] = ""; else row[i] = rs.getString(Cols[i].replace(" ","_"));
                     
                    switch (ColType[i]) {
                        case "text":
                            if (rs.getString(Cols[i].replace(" ","_"))==null) row[i] = "";
                            else
                                row[i] = rs.getString(Cols[i].replace(" ","_"));
                            break;
                        case "integer":
                            if (rs.getString(Cols[i].replace(" ","_"))==null) row[i] = 0;
                            else
                                row[i] = rs.getInt(Cols[i].replace(" ","_"));
                            break;
                        case "boolean":
                            if (rs.getString(Cols[i].replace(" ","_"))==null) row[i] = false;
                            else
                                row[i] = rs.getBoolean(Cols[i].replace(" ","_"));
                            break;
                        // Decimal commas are accepted, so "3,5" becomes the Float 3.5, while a SQL
                        // null gives the Double 0.0. Text that still does not parse throws
                        // NumberFormatException; the catch prints it and the rows read so far are
                        // returned.
                        case "float":
                            if (rs.getString(Cols[i].replace(" ","_"))==null) row[i] = 0.0;
                            else {
                                String v=rs.getString(Cols[i].replace(" ","_"));
                                row[i] = Float.parseFloat(v.replace(",","."));
                            }    
                            break;
                        case "data":
                            // yyyy-mm-dd... becomes dd/mm/yyyy
                            row[i]="";
                            if (rs.getString(Cols[i].replace(" ","_"))!=null) {
                                d = rs.getString(Cols[i].replace(" ","_")).split("-");
                                // The day is the first two characters of the third part after
                                // trimming, so any time after the date is dropped. With fewer than
                                // three parts the cell stays empty; a third part shorter than two
                                // characters throws, and the Throwable catch swallows it.
                                if (d.length>=3) row[i] = d[2].trim().substring(0, 2)+"/"+d[1]+"/"+d[0];
                            }    
                            break;
                    }
                }
                rows[r]=row;
                r++;
            }
        } catch (SQLException | NumberFormatException e) {
            System.err.println(e.getClass().getName() + ": " + e.getMessage());
        } catch (Throwable e) {
        }

        return rows;
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        /* If Nimbus is not available, stay with the default look and feel.
         */
        try {
            // Applies the first installed look and feel named Nimbus. Each of the four exceptions
            // below is only logged, and the default look and feel remains.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(frmMeteo.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(frmMeteo.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(frmMeteo.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(frmMeteo.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        //</editor-fold>

        /* Create and display the form */
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // Runs on the event dispatch thread with id 0 in insert mode.
                new frmMeteo(null,Long.valueOf(0),true).setVisible(true);
            }
        });
    }

    
    /**
     * Fills cmb with one ComboItem per result row, built from the long in column itemId and the
     * string in column itemValue, in the query's order. removeAllItems runs after the connection
     * opens, so a reload replaces items rather than adding to them. If the connection fails, the
     * earlier items stay. An SQLException is only printed, and cmb keeps whatever was added before
     * it.
     */
    private void CaricaCombo(String Query, String itemValue, String itemId, javax.swing.JComboBox cmb) {
        try { 
          Connection c=DriverManager.getConnection(frmTorvaTro.dbStringa, frmTorvaTro.dbUsername, frmTorvaTro.dbPassword);
          Statement stmt = null;
          ComboItem row;

          cmb.removeAllItems();
            
          stmt = c.createStatement();
      
          ResultSet rs = stmt.executeQuery(Query);
      
          while ( rs.next() ) {
            row = new ComboItem(rs.getLong(itemId),rs.getString(itemValue));
            cmb.addItem(row);
          }

          rs.close();
          stmt.close();
          c.close();
    
        } catch ( SQLException e ) {
            System.err.println( e.getClass().getName() + ": " + e.getMessage() );
        }    
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jBtnAggiorna;
    private javax.swing.JComboBox jCmbCat;
    private javax.swing.JPanel pnl1;
    // End of variables declaration//GEN-END:variables

}
