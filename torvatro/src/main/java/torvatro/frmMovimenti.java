/*
 * Fills a read-only table from view_ultimi_passaggi, with up and down buttons that move the single
 * selected row. The constructor builds the components and icons, then calls Aggiorna. Aggiorna
 * calls QueryDati, which gets the row count from MyApplication.MySelect and the rows from RowData,
 * then installs a new MyTableModel. Both queries use TorvaTro's static JDBC settings. The names in
 * Aggiorna's column list must match the view's column names, because RowData reads each value by
 * that name and QueryDati finds the "id", "Numero", "Cognome" and "Data" columns by header. Any
 * way of closing the window reaches formWindowClosed.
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
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

/**
 * Window listing the latest 50 entries of view_ultimi_passaggi. While it is open the parent
 * TorvaTro is disabled and its key dispatcher removed; formWindowClosed undoes both.
 */
public class frmMovimenti extends javax.swing.JFrame {
  /**
   * Null when the form is opened from main; formWindowClosed sets it to null once the parent has
   * been restored.
   */
  private TorvaTro frmTorvaTro;
  private Long idTessera=0L,idTorvaTro=0L;  
  public int HFont=15;
  /**
   * AltRigaGriglia stays 0 until Aggiorna saves the table's first row height into it, before that
   * height is forced to 25.
   */
  private int AltControlli=100,LargControlli=100,AltRigaGriglia=0;
    /**
     * Creates new form frmMovimenti
     */
    public frmMovimenti(TorvaTro frm, Long IDTessera, Long IDTorvaTro, String imgPath) {
        frmTorvaTro=frm;
        // Disabled before the rest of setup, so the parent takes no input while the table loads.
        // main opens the form on its own, with no parent.
        if(frmTorvaTro!=null){
          frmTorvaTro.setEnabled(false);
          frmTorvaTro.AddRemoveKeyDispatcher(false);
        }
        idTorvaTro=IDTorvaTro;
        idTessera=IDTessera;
        initComponents();
        // The application icon is looked up relative to the working directory and set only if the
        // file exists.
        String  startDir = System.getProperty("user.dir");
          //ICONA APPLICAZIONE----------------------------------------------------------------
          File IconaApp = new File(startDir+"/risorse/logo.png");
          if(IconaApp.exists()){
            ImageIcon icon= new ImageIcon(startDir+"/risorse/logo.png");
            this.setIconImage(icon.getImage());
          }    
            // imgPath is joined to the file name with no separator, so it must end with one; a
            // null imgPath, as main passes, yields the path "nullfreccia_down.jpg". Both arrows
            // are scaled to 50x50 pixels.
            ImageIcon icon= new ImageIcon(imgPath+"freccia_down.jpg");
            Image img= icon.getImage();
            Image newimg= img.getScaledInstance(50, 50, java.awt.Image.SCALE_SMOOTH);
            icon= new ImageIcon(newimg);
            jbtnGiu.setIcon(icon);
            
            icon= new ImageIcon(imgPath+"freccia_up.jpg");
            img= icon.getImage();
            newimg= img.getScaledInstance(50, 50, java.awt.Image.SCALE_SMOOTH);
            icon= new ImageIcon(newimg);
            jbtnSu.setIcon(icon);
        // Runs last, so the table and its scroll pane already exist when the model is replaced.
        Aggiorna();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        pnl1 = new javax.swing.JPanel();
        jScrollPane3 = new javax.swing.JScrollPane();
        jTblStudenti = new javax.swing.JTable();
        jbtnAnnulla = new javax.swing.JButton();
        jLblTitolo = new javax.swing.JLabel();
        jbtnSu = new javax.swing.JButton();
        jbtnGiu = new javax.swing.JButton();

        // DISPOSE_ON_CLOSE makes the close box dispose the frame, which fires windowClosed and so
        // runs formWindowClosed, the same path Annulla takes.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Ultimi Movimenti");
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosed(java.awt.event.WindowEvent evt) {
                formWindowClosed(evt);
            }
        });

        jTblStudenti.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        // Placeholder model with four empty rows and no columns; QueryDati replaces it.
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
        jLblTitolo.setText("Ultimi Movimenti");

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
                .addGap(0, 0, Short.MAX_VALUE)
                .addComponent(jbtnAnnulla, javax.swing.GroupLayout.PREFERRED_SIZE, 215, javax.swing.GroupLayout.PREFERRED_SIZE))
        );
        pnl1Layout.setVerticalGroup(
            pnl1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, pnl1Layout.createSequentialGroup()
                .addComponent(jLblTitolo, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnl1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane3, javax.swing.GroupLayout.DEFAULT_SIZE, 225, Short.MAX_VALUE)
                    .addGroup(pnl1Layout.createSequentialGroup()
                        .addComponent(jbtnSu, javax.swing.GroupLayout.PREFERRED_SIZE, 55, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jbtnGiu, javax.swing.GroupLayout.PREFERRED_SIZE, 53, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jbtnAnnulla, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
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
         // dispose fires windowClosed, so the parent is restored by formWindowClosed and not here.
         this.dispose();
    }//GEN-LAST:event_jbtnAnnullaActionPerformed

      /**
       * Deletes from the last index down to 0, so each remaining index stays valid while rows
       * shift. Each deleteRow fires its own change event. An exception, such as from null model
       * data, stops the loop silently.
       */
      private void ClearTable(MyTableModel model) {
      try {
        Integer i=model.getRowCount()-1;
                while(i >= 0){
                 model.deleteRow(i);
                 i--;
                }
      } catch (Exception e) {
        
      }

    }    
     /**
      * Places an 800x300 keyboard window below the text field, offset by MyX and MyY, and moves it
      * left so its right edge does not pass the form's. For example, a form at x=100 with width
      * 900 and a field at x=500 with MyX=0 give l=600; since 600+800 > 1000, l becomes 200.
      */
     private void Tastiera(JTextField jTxt,Integer MyX,Integer MyY){
      MyKeyBoard myk=new MyKeyBoard(this,false);
      myk.txt=jTxt;
      myk.Parent=this;
      Rectangle s=this.getBounds();
       Rectangle s2=jTxt.getBounds();
        Integer l=s.x + s2.x + MyX;
        
        if(l + 800 > s.x + s.width){
            l=(s.x + s.width)-800;
            }
       myk.setBounds(l,s.y + s2.y + 60+MyY,800,300);
              
      myk.setVisible(true);
      
  }  
    private void formWindowClosed(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosed
      // With a null parent, as from main, the first call throws NullPointerException, which is
      // caught, so the remaining restore steps are skipped.
      try {
        //----- RIAGGIORNA IL FORM MADRE --------    
          frmTorvaTro.setEnabled(true);
          frmTorvaTro.AddRemoveKeyDispatcher(true);
          frmTorvaTro.toFront();
          frmTorvaTro.repaint();
          // Cleared so a second windowClosed, caused by the dispose below, throws at once into the
          // catch and does not restore the parent twice.
          frmTorvaTro=null;
          this.dispose();
      } catch (Exception ex) {
      }
    }//GEN-LAST:event_formWindowClosed

    private void jbtnSuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtnSuActionPerformed
       // getSelectedRow is -1 when nothing is selected, so the test skips both that case and the
       // top row.
       if(jTblStudenti.getSelectedRow()>0){
           jTblStudenti.setRowSelectionInterval(jTblStudenti.getSelectedRow()-1, jTblStudenti.getSelectedRow()-1);
           // Scrolls so the newly selected row is in view.
           jTblStudenti.scrollRectToVisible(new Rectangle(jTblStudenti.getCellRect(jTblStudenti.getSelectedRow(), 0, true)));
            }
     
    }//GEN-LAST:event_jbtnSuActionPerformed

    private void jbtnGiuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtnGiuActionPerformed
         // With no selection, -1 is below rowCount-1 whenever there is at least one row, so the
         // first press selects row 0; with 0 rows, -1 < -1 fails and nothing happens.
         if(jTblStudenti.getSelectedRow()<jTblStudenti.getRowCount()-1){
           jTblStudenti.setRowSelectionInterval(jTblStudenti.getSelectedRow()+1, jTblStudenti.getSelectedRow()+1);
           jTblStudenti.scrollRectToVisible(new Rectangle(jTblStudenti.getCellRect(jTblStudenti.getSelectedRow(), 0, true)));
            }
     
    }//GEN-LAST:event_jbtnGiuActionPerformed
    /**
     * Opens a new connection for each call and returns true only if executeQuery and the closes
     * raise no SQLException. On an error it shows the message together with the query text and
     * returns false.
     */
    private Boolean MyInsert(String Query){
        Boolean res=false;
    try {
    Connection dbConnection = DriverManager.getConnection(TorvaTro.dbStringa,TorvaTro.dbUsername,TorvaTro.dbPassword);
    Statement st = dbConnection.createStatement();
    ResultSet rs = st.executeQuery(Query);
         rs.close();
         st.close();
         dbConnection.close();
         res=true;
        } catch ( SQLException e ) {
        
          JOptionPane.showMessageDialog(this, "Errore MySelect ['"+e.getMessage()+" "+Query+"']");
       }
        return res;
  }       
     /**
      * The new model is never made editable, so isCellEditable answers false and the table is
      * read-only whatever Editable holds.
      */
     private void QueryDati(String Query,String QueryCount,String[] Colonne,String[] ColType,JTable jTbl,Boolean Editable)
    {
      try {
          MyApplication MyA = new MyApplication();
          MyTableModel model = new MyTableModel();
          model.setColumname(Colonne);  
          // The count string from MySelect is parsed here; non-numeric text throws
          // NumberFormatException, which the outer catch prints, leaving the old model in place.
          int rowCount = Integer.parseInt(MyA.MySelect(frmTorvaTro,QueryCount,"righe"));
          // RowData returns null if the connection or query fails; setData(null) then makes the
          // model report 0 rows.
          Object[][] data = RowData(Query,Colonne,ColType,rowCount);
          model.setData(data);
          
       
        try {
          jTbl.setModel(model);
        }catch (Exception e) {
        }
       
          // Makes the JTable rebuild its columns from the new model, taking the headers from
          // setColumname. The getColumn lookups below depend on this.
          jTbl.setAutoCreateColumnsFromModel( true );
          jTbl.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
          
       
          jTbl.getTableHeader().setFont(new Font("Tahoma", Font.BOLD, 16));
          jTbl.setFont(new Font("Tahoma", Font.PLAIN, 16));
            // Looks the column up by identifier, which falls back to the header text. A missing
            // name throws IllegalArgumentException, which is not caught here; Aggiorna's catch
            // gets it and skips the remaining setup.
            TableColumn column=jTbl.getColumn("id");
            // Zero minimum, maximum and preferred width hide the id column while its value stays
            // in the model.
            column.setMinWidth(0);
     column.setMaxWidth(0);
     column.setWidth(0);
     column.setPreferredWidth ( 0 );
      
    TableColumn column1=jTbl.getColumn("Numero");
            column1.setPreferredWidth(80);
            column1.setWidth(80);
            
     TableColumn column2=jTbl.getColumn("Cognome");
            column2.setPreferredWidth(150);
            column2.setWidth(150);     
        TableColumn column11=jTbl.getColumn("Data");
            column11.setPreferredWidth(180);
            column11.setWidth(180);
     model.fireTableDataChanged(); 
      this.doLayout(); 
        
      } catch (NumberFormatException e) {
     System.out.println("Query: "+  e.getMessage());
      }
  }
     /**
      * Any exception is swallowed, so a failed load leaves the table as it was with no message to
      * the user.
      */
     private void Aggiorna(){
      try {
        String From= " from view_ultimi_passaggi ";
        String[] Col={"id","Numero","Fascia","Cognome","Nome","Data","Prodotto","Pagamento"};
        String[] ColType={"long","text","text","text","text","data","text","text"};
        // The count uses the same subquery and ROWNUM cap as the data query, so it matches the
        // number of rows RowData reads. For example, a view of 120 rows gives a count of 50 and a
        // 50-row array.
        String QueryCount="Select count(*) as righe from (Select * "+From +") where  ROWNUM <=50";
       QueryDati("Select * from (select * "+From +") where  ROWNUM <=50", QueryCount, Col, ColType, jTblStudenti, false);
      
      Font f= new Font("Tahoma", Font.PLAIN, 18);
          jTblStudenti.setFont(f);  
          if(AltRigaGriglia == 0){
            AltRigaGriglia=jTblStudenti.getRowHeight();
            }
            // Leaves the font change above in place but fixes the row height at 25 pixels.
            jTblStudenti.setRowHeight(25);
            if (jTblStudenti.getRowCount() > 0) {
              jTblStudenti.setRowSelectionInterval(0, 0);   
            }
         
       
       
      } catch (Exception e) {
      }
   }
 
  private Integer CalcolaLarghezzaAltezza(Integer LarControllo,Integer Percentuale){
        Integer D=Percentuale-100;
         if (D==0){
           return LarControllo;
            }
            Integer N=(LarControllo + ((LarControllo * D) /100));
            return N;
          
        }        
   /**
    * Builds one Object array per result row, reading each column by its name with spaces replaced
    * by underscores. ColType[i] decides what value is stored: "text" gives a String or "",
    * "integer" gives an int or 0, "long" gives a long or 0, "boolean" gives a boolean or false,
    * "float" gives a float or 0.0, and "data" gives reformatted date text.
    */
   public  Object[][] RowData(String Query,String[] Cols,String[] ColType,int rowCount) {
        Object[][] rows = null;
        String v,d[],dx[];
        String Ora;
          
        try(Connection dbConnection = DriverManager.getConnection(TorvaTro.dbStringa,TorvaTro.dbUsername,TorvaTro.dbPassword);
            Statement st = dbConnection.createStatement();
            ResultSet rs  = st.executeQuery( Query )){
         // Sized from the separate count, so a query returning more rows than rowCount overruns
         // the array. A query returning fewer leaves trailing null entries, which getValueAt shows
         // as "".
         rows= new Object[rowCount][];
         int r=0;
              while (rs.next()) {
           Object[] row = new Object[Cols.length];
           for(int i=0;i<Cols.length; i++){
              if (rs.getString(Cols[i].replace(" ","_"))==null) {
                 row[i] =  "";
               } else {
                 row[i] =  rs.getString(Cols[i].replace(" ","_"));
              }
              switch (ColType[i]){
                    case "text":
                        if (rs.getString(Cols[i].replace(" ","_"))==null) {
                           row[i] =  "";
                        } else {
                           row[i] =  rs.getString(Cols[i].replace(" ","_"));
                      }
                      break;
                   case "integer":
                      if (rs.getString(Cols[i].replace(" ","_"))==null) {
                           row[i] =  0;
                        } else {
                           row[i] =  rs.getInt(Cols[i].replace(" ","_"));
                      }
                      break;
                   case "long":
                      // A null value stores Integer 0, not a Long, so one column can hold both
                      // types.
                      if (rs.getString(Cols[i].replace(" ","_"))==null) {
                           row[i] =  0;
                        } else {
                           row[i] =  rs.getLong(Cols[i].replace(" ","_"));
                      }
                    
                    
                      break;  
                   case "boolean":
                      if (rs.getString(Cols[i].replace(" ","_"))==null) {
                           row[i] =  false;
                        } else {
                           row[i] =  rs.getBoolean(Cols[i].replace(" ","_"));
                      }
                      break;
                   case "float":
                      if (rs.getString(Cols[i].replace(" ","_"))==null) {
                           row[i] =  0.0;
                        } else {
                           v=rs.getString(Cols[i].replace(" ","_"));
                           // A decimal comma is turned into a point before parsing, so "3,5"
                           // becomes 3.5f.
                           row[i] =  Float.parseFloat(v.replace(",","."));
                      } 
                      break;
                    // Turns text of the form yyyy-MM-dd hh:mm:ss... into dd/MM/yyyy hh:mm:ss. Text
                    // that does not split into three parts on "-" stays "".
                    case "data":
                        row[i] = "";
                        if (rs.getString(Cols[i].replace(" ","_"))!=null) {
                            d=rs.getString(Cols[i].replace(" ","_")).split("-");
                            if(d.length>=3){
                                  Ora="";
                                 // More than 8 characters in the third part means a time follows
                                 // the day after a space; its first 8 characters are kept.
                                 if(d[2].length()>8){
                                   dx=d[2].trim().split(" ");
                                   if(dx.length>1){
                                   Ora=dx[1].substring(0,8);
                                         }
                                 }
                              row[i] = d[2].trim().substring(0,2)+"/"+d[1]+"/"+d[0] +" "+Ora;
                            }
                        }
                    // The "data" case has no break and falls through to this empty default, which
                    // changes nothing.
                    default:
                }
            }   
            rows[r]=row;
            r++;
         }  
      } catch ( SQLException | NumberFormatException e ) {
         System.err.println( e.getClass().getName()+": "+ e.getMessage() );
     
    } finally {
         // A return inside finally discards any exception, including ones the catch does not name,
         // such as an index overrun. The rows filled so far are returned, or null if the
         // connection failed.
         return rows;
    }
   }  
    
    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        /* If Nimbus is not available, stay with the default look and feel. */
        try {
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(frmMovimenti.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(frmMovimenti.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(frmMovimenti.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(frmMovimenti.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        //</editor-fold>

        /* Create and display the form */
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // Opens the form with no parent, zero ids and a null image path.
                new frmMovimenti(null,0L,0L,null).setVisible(true);
            }
        });
    }

    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JLabel jLblTitolo;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JTable jTblStudenti;
    private javax.swing.JButton jbtnAnnulla;
    private javax.swing.JButton jbtnGiu;
    private javax.swing.JButton jbtnSu;
    private javax.swing.JPanel pnl1;
    // End of variables declaration//GEN-END:variables
}
