/*
 * Searches the database for active, unexpired cards and hands the chosen card number back to the
 * TorvaTro window that opened this form. The user enters prefixes of surname, name or card number,
 * possibly through an on-screen keyboard. Cerca hands off to Aggiorna, which builds a count query
 * and a select query; QueryDati and RowData then load the results into the table. OK, or a click
 * on a row, writes the number into the parent's text field and calls its CercaTessera. With a
 * non-empty BuoniPasto string the form searches that surname at once and locks the search inputs;
 * otherwise it pre-fills one field from the PARAMETRI table.
 */
package torvatro;

import java.awt.Color;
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

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableColumn;

public class frmCerca extends javax.swing.JFrame {

    /**
     * Window that opened this form; it is disabled while the form is open and set to null once
     * formWindowClosed has restored it.
     */
    private TorvaTro frmTorvaTro;
    /**
     * Parent's text field that receives the chosen card number in jBtnOKActionPerformed.
     */
    private JTextField jtxtTessera;
    public int HFont = 15;
    private int AltControlli = 100;
    private int LargControlli = 100;
    /**
     * Table row height before the first search changed it; zero until Aggiorna records it, and
     * recorded only once.
     */
    private int AltRigaGriglia = 0;
    /**
     * Surname handed to the constructor; while it is non-empty, jtxtCognomeFocusGained opens no
     * on-screen keyboard.
     */
    private String BP = "";
    private Boolean FlagMostraDataNascita = true;
    /**
     * True when the form was opened with a BuoniPasto surname; it blocks the keyboard in Tastiera
     * and the highlight change in jtxtNumTesseraFocusGained.
     */
    private Boolean DisabilitaPerBuono = false;

    /**
     * Creates new form frmCerca
     */
    public frmCerca(TorvaTro frm, JTextField jtxtT, String imgPath, String BuoniPasto, Boolean flagMostraDataNascita) {

        // The constructor stores the arguments before initComponents, then decorates the
        // components that initComponents creates and ends by running either a fixed-surname search
        // or the default prefill.
        BP = BuoniPasto;
        frmTorvaTro = frm;
        // The parent window is locked and its key dispatcher removed while this form is open.
        // formWindowClosed undoes both, so every exit must end in dispose. main opens the form on
        // its own, with no parent.
        if (frmTorvaTro != null) {
            frmTorvaTro.setEnabled(false);
            frmTorvaTro.AddRemoveKeyDispatcher(false);
        }
        jtxtTessera = jtxtT;
        // Must come before the icon and listener setup below, because jbtnGiu, jbtnSu,
        // jTblStudenti and the text fields are created here.
        initComponents();

        // The window icon is loaded from risorse/logo.png under the working directory, and only if
        // that file exists.
        String startDir = System.getProperty("user.dir");
        File IconaApp = new File(startDir + "/risorse/logo.png");

        //VERIFICA LOGO
        if (IconaApp.exists()) {
            ImageIcon icon = new ImageIcon(startDir + "/risorse/logo.png");
            setIconImage(icon.getImage());
        }

        // The arrow images are read from imgPath and scaled to 50x50 so they fit inside the up and
        // down buttons, which the layout sizes at 60 wide and 53 to 55 high.
        ImageIcon icon = new ImageIcon(imgPath + "freccia_down.jpg");
        Image img = icon.getImage();
        Image newimg = img.getScaledInstance(50, 50, java.awt.Image.SCALE_SMOOTH);
        icon = new ImageIcon(newimg);
        jbtnGiu.setIcon(icon);
        ImageIcon icon2 = new ImageIcon(imgPath + "freccia_up.jpg");
        Image img2 = icon2.getImage();
        Image newimg2 = img2.getScaledInstance(50, 50, java.awt.Image.SCALE_SMOOTH);
        icon2 = new ImageIcon(newimg2);
        jbtnSu.setIcon(icon2);
        // A single click on the table confirms the selected row at once, as OK does; evt is passed
        // as null because the OK handler does not read it.
        jTblStudenti.addMouseListener(
                new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 1) {
                    jBtnOKActionPerformed(null);
                }
            }
        }
        );

        // DisabilitaPerBuono is set before Cerca and Disabilita, so focus changes caused by these
        // steps do not open the keyboard. Searching comes before disabling because Cerca reads the
        // text fields.
        if (BuoniPasto.length()>0) {            
            DisabilitaPerBuono=true;
            jtxtCognome.setText(BuoniPasto);
            Cerca();
            Disabilita();
        } else {
            // Without a fixed surname, a single field is pre-filled from PARAMETRI and no search
            // runs until the user presses Cerca.
            CercaValoriDefault();
        }

    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        pnl1 = new javax.swing.JPanel();
        lblCF = new javax.swing.JLabel();
        lblNome = new javax.swing.JLabel();
        lblCognome = new javax.swing.JLabel();
        jBtnCerca = new javax.swing.JButton();
        jScrollPane3 = new javax.swing.JScrollPane();
        jTblStudenti = new javax.swing.JTable();
        jtxtCognome = new javax.swing.JTextField();
        jtxtNome = new javax.swing.JTextField();
        jbtnAnnulla = new javax.swing.JButton();
        jLblTitolo = new javax.swing.JLabel();
        jtxtNumTessera = new javax.swing.JTextField();
        jBtnOK = new javax.swing.JButton();
        jbtnSu = new javax.swing.JButton();
        jbtnGiu = new javax.swing.JButton();

        // DISPOSE_ON_CLOSE makes the title-bar close fire windowClosed, so formWindowClosed
        // restores the parent on that path too.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Cerca Tessera Attiva");
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosed(java.awt.event.WindowEvent evt) {
                formWindowClosed(evt);
            }
        });

        lblCF.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        lblCF.setText("Num. Tessera:");

        lblNome.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        lblNome.setText("Nome:");

        lblCognome.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        lblCognome.setText("Cognome:");

        jBtnCerca.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        jBtnCerca.setText("Cerca");
        jBtnCerca.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBtnCercaActionPerformed(evt);
            }
        });

        jTblStudenti.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        // Placeholder model with four empty rows and no columns; QueryDati replaces it with a
        // MyTableModel on each search.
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

        jtxtCognome.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        jtxtCognome.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                jtxtCognomeFocusGained(evt);
            }
        });
        jtxtCognome.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jtxtCognomeMouseClicked(evt);
            }
        });

        jtxtNome.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        jtxtNome.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                jtxtNomeFocusGained(evt);
            }
        });
        jtxtNome.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jtxtNomeMouseClicked(evt);
            }
        });

        jbtnAnnulla.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        jbtnAnnulla.setText("Annulla");
        jbtnAnnulla.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnAnnullaActionPerformed(evt);
            }
        });

        jLblTitolo.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
        jLblTitolo.setForeground(new java.awt.Color(255, 0, 0));
        jLblTitolo.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLblTitolo.setText("Cerca Tessera Attiva");

        jtxtNumTessera.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        jtxtNumTessera.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                jtxtNumTesseraFocusGained(evt);
            }
        });
        jtxtNumTessera.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jtxtNumTesseraMouseClicked(evt);
            }
        });

        jBtnOK.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        jBtnOK.setText("OK");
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

        // Panel layout from top to bottom: title, then a row of labels, then the surname, name and
        // card fields with Cerca and Annulla, then the table with the up and down buttons on its
        // right, and OK at the bottom. The table's scroll pane has a minimum height of 0 and takes
        // the spare vertical space.
        javax.swing.GroupLayout pnl1Layout = new javax.swing.GroupLayout(pnl1);
        pnl1.setLayout(pnl1Layout);
        pnl1Layout.setHorizontalGroup(
            pnl1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, pnl1Layout.createSequentialGroup()
                .addComponent(jLblTitolo, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(256, 256, 256))
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, pnl1Layout.createSequentialGroup()
                .addGroup(pnl1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jtxtCognome, javax.swing.GroupLayout.PREFERRED_SIZE, 177, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblCognome))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(pnl1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(lblNome)
                    .addComponent(jtxtNome, javax.swing.GroupLayout.PREFERRED_SIZE, 181, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnl1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(pnl1Layout.createSequentialGroup()
                        .addComponent(lblCF)
                        .addContainerGap())
                    .addGroup(pnl1Layout.createSequentialGroup()
                        .addComponent(jtxtNumTessera, javax.swing.GroupLayout.PREFERRED_SIZE, 176, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jBtnCerca, javax.swing.GroupLayout.DEFAULT_SIZE, 128, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jbtnAnnulla, javax.swing.GroupLayout.DEFAULT_SIZE, 135, Short.MAX_VALUE))))
            .addComponent(jBtnOK, javax.swing.GroupLayout.PREFERRED_SIZE, 97, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addGroup(pnl1Layout.createSequentialGroup()
                .addComponent(jScrollPane3)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnl1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jbtnSu, javax.swing.GroupLayout.PREFERRED_SIZE, 60, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jbtnGiu, javax.swing.GroupLayout.PREFERRED_SIZE, 60, javax.swing.GroupLayout.PREFERRED_SIZE)))
        );
        pnl1Layout.setVerticalGroup(
            pnl1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, pnl1Layout.createSequentialGroup()
                .addComponent(jLblTitolo, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnl1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(lblCognome)
                    .addComponent(lblNome)
                    .addComponent(lblCF))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnl1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addGroup(pnl1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jtxtNumTessera, javax.swing.GroupLayout.PREFERRED_SIZE, 40, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(jBtnCerca, javax.swing.GroupLayout.PREFERRED_SIZE, 40, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(jbtnAnnulla, javax.swing.GroupLayout.PREFERRED_SIZE, 40, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(jtxtNome, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jtxtCognome, javax.swing.GroupLayout.Alignment.TRAILING))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnl1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane3, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .addGroup(pnl1Layout.createSequentialGroup()
                        .addComponent(jbtnSu, javax.swing.GroupLayout.PREFERRED_SIZE, 55, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jbtnGiu, javax.swing.GroupLayout.PREFERRED_SIZE, 53, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 50, Short.MAX_VALUE)))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jBtnOK, javax.swing.GroupLayout.PREFERRED_SIZE, 36, javax.swing.GroupLayout.PREFERRED_SIZE))
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 845, Short.MAX_VALUE)
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                    .addGap(6, 6, 6)
                    .addComponent(pnl1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addContainerGap()))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 322, Short.MAX_VALUE)
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addComponent(pnl1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addContainerGap()))
        );

        // pack sizes the frame from the preferred sizes above; the content-pane gaps ask for at
        // least 845x322.
        pack();
    }

    /**
     * In fixed-surname mode this handler does nothing, so the card field gets no keyboard and no
     * highlight. Otherwise the focused field turns yellow and the other two turn white.
     */
    private void jtxtNumTesseraFocusGained(java.awt.event.FocusEvent evt) {                                           
       if (!DisabilitaPerBuono)
        {
        Tastiera(evt);
        jtxtNumTessera.setBackground(Color.yellow);
        jtxtNome.setBackground(Color.white);
        jtxtCognome.setBackground(Color.white);
        }
    }                                          

    /**
     * dispose fires windowClosed, so formWindowClosed re-enables the parent; Annulla writes
     * nothing into the parent's field.
     */
    private void jbtnAnnullaActionPerformed(java.awt.event.ActionEvent evt) {                                            
        dispose();
    }                                           

    /**
     * Deletes rows from the last index down to 0, so each index still points at an existing row
     * while earlier rows remain. Any exception stops the loop silently.
     */
    private void ClearTable(MyTableModel model) {
        try {
            for (Integer i = model.getRowCount() - 1; i >= 0; i--) {
                model.deleteRow(i);
            }
        } catch (Exception e) {
        }

    }


    /**
     * Opens the on-screen keyboard as an 800x300 window bound to jTxt, placed below the field and
     * kept inside the frame horizontally.
     */
    private void Tastiera(JTextField jTxt, Integer MyX, Integer MyY) {
        if (!DisabilitaPerBuono)
        {
            MyKeyBoard myk = new MyKeyBoard(this, true);
            myk.txt = jTxt;
            myk.Parent = this;
            Rectangle s = this.getBounds();
            // The field's bounds are relative to its parent panel, so they are added to the
            // frame's screen position to get an approximate screen point.
            Rectangle s2 = jTxt.getBounds();
            Integer l = s.x + s2.x + MyX;
            // Clamp example: with the frame at x=100 and width 845, and the field at x=500, l is
            // 600; 600+800 exceeds 945, so l becomes 945-800=145 and the keyboard's right edge
            // lines up with the frame's.
            if (l + 800 > s.x + s.width) {
                l = s.x + s.width - 800;
            }
            // The 60-pixel offset plus MyY pushes the keyboard below the field; callers in this
            // form pass 0 for both offsets.
            myk.setBounds(l, s.y + s2.y + 60 + MyY, 800, 300);
            myk.setVisible(true);
        }
    }


    /**
     * Unlike the card field, this handler does not check DisabilitaPerBuono; in fixed-surname mode
     * the field is disabled by Disabilita, and Tastiera itself checks the flag.
     */
    private void jtxtNomeFocusGained(java.awt.event.FocusEvent evt) {                                     
        
        Tastiera(evt);
        jtxtNome.setBackground(Color.yellow);
        jtxtNumTessera.setBackground(Color.white);
        jtxtCognome.setBackground(Color.white);
    }                                    

    private void jtxtCognomeFocusGained(java.awt.event.FocusEvent evt) {                                        
        // BP holds the same string that turned DisabilitaPerBuono on, so this test blocks the
        // keyboard in fixed-surname mode; the highlight still changes.
        if (BP.length()<=0) {
            Tastiera(evt);
        }
        jtxtCognome.setBackground(Color.yellow);
        jtxtNumTessera.setBackground(Color.white);
        jtxtNome.setBackground(Color.white);
    }                                       

    private void jBtnCercaActionPerformed(java.awt.event.ActionEvent evt) {
        Cerca();
    }                                         

    /**
     * At least one of the three fields must hold non-blank text after trimming; otherwise the user
     * gets a warning and the table keeps its previous contents.
     */
    public void Cerca() {
        if ((jtxtCognome.getText().trim().length() > 0) | (jtxtNome.getText().trim().length() > 0) | (jtxtNumTessera.getText().trim().length() > 0))
        {
            Aggiorna();
        } else
        {
            JOptionPane.showMessageDialog(this, "Inserire Cognome o Nome o Numero Tessera!", "Attenzione", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
    }

    /**
     * Used only in fixed-surname mode. It locks the three inputs and Cerca, and moves focus to OK,
     * so the user can only pick a row, move through rows or cancel.
     */
    private void Disabilita()
    {
        jtxtCognome.setEnabled(false);
        jtxtNome.setEnabled(false);
        jtxtNumTessera.setEnabled(false);
        jBtnCerca.setEnabled(false);
        jBtnOK.requestFocus();
    }
    
    /**
     * Undoes what the constructor did to the parent: re-enables it, puts its key dispatcher back
     * and brings it to the front. It then drops the reference.
     */
    private void formWindowClosed(java.awt.event.WindowEvent evt) {                                  
        try {
            // The catch also absorbs a second close, when frmTorvaTro is already null.
            frmTorvaTro.setEnabled(true);
            frmTorvaTro.AddRemoveKeyDispatcher(true);
            frmTorvaTro.toFront();
            frmTorvaTro.repaint();
            frmTorvaTro = null;
            dispose();
        } catch (Exception ex) {
        }


    }                                 

    /**
     * Does nothing when no row is selected. Otherwise it takes the card number, closes the form
     * and asks the parent to look that card up.
     */
    private void jBtnOKActionPerformed(java.awt.event.ActionEvent evt) {
        if (jTblStudenti.getSelectedRow() >= 0) {
            MyTableModel model = (MyTableModel) jTblStudenti.getModel();
            // Index 4 is the Tessera column in the Col order built by Aggiorna (id, Cognome, Nome,
            // Data di Nascita, Tessera, ...); the hidden id column still counts in the model.
            String nTessera = model.getValueAt(jTblStudenti.getSelectedRow(), 4).toString();
            jtxtTessera.setText(nTessera);
            // dispose queues the window-closed event, so formWindowClosed runs after CercaTessera.
            // It re-enables the parent and clears frmTorvaTro, which is therefore still set on
            // the next line.
            dispose();
            frmTorvaTro.CercaTessera();
        }

    }                                    

    /**
     * Moves the selection up one row and scrolls it into view. The test needs a selected row of
     * index 1 or more, so nothing happens on the first row or when nothing is selected (-1).
     */
    private void jbtnSuActionPerformed(java.awt.event.ActionEvent evt) {                                       
        if (jTblStudenti.getSelectedRow() > 0) {
            jTblStudenti.setRowSelectionInterval(jTblStudenti.getSelectedRow() - 1, jTblStudenti.getSelectedRow() - 1);
            jTblStudenti.scrollRectToVisible(new Rectangle(jTblStudenti.getCellRect((jTblStudenti.getSelectedRow()), 0, true)));
        }
    }                                      

    /**
     * Moves the selection down one row. With 5 rows and nothing selected, -1 < 4, so row 0 gets
     * selected; on the last row, 4 < 4 fails and nothing moves. With an empty table, -1 < -1
     * fails.
     */
    private void jbtnGiuActionPerformed(java.awt.event.ActionEvent evt) {                                       
        if (jTblStudenti.getSelectedRow() < jTblStudenti.getRowCount() - 1) {
            jTblStudenti.setRowSelectionInterval(jTblStudenti.getSelectedRow() + 1, jTblStudenti.getSelectedRow() + 1);
            jTblStudenti.scrollRectToVisible(new Rectangle(jTblStudenti.getCellRect((jTblStudenti.getSelectedRow()), 0, true)));
        }
    }                                      

    /**
     * Mouse clicks on the three text fields go through the same keyboard toggle as focus events.
     */
    private void jtxtNomeMouseClicked(java.awt.event.MouseEvent evt) {                                      
        Tastiera(evt);
    }                                     

    private void jtxtCognomeMouseClicked(java.awt.event.MouseEvent evt) {                                         
        Tastiera(evt);
    }                                        

    private void jtxtNumTesseraMouseClicked(java.awt.event.MouseEvent evt) {                                            
        Tastiera(evt);
    }                                           

    /**
     * Keyboard toggle: it acts only when MyApplication.TastieraVideo is set. It compares the
     * component's toString with UltimoTxt; on a match it resets UltimoTxt to a single space and
     * opens nothing, otherwise it stores the string and opens the keyboard for that field.
     */
    private void Tastiera(MouseEvent evt) {
        MyApplication MyA = new MyApplication();
        if (MyA.TastieraVideo) {
            if ((MyA.UltimoTxt.equalsIgnoreCase(evt.getComponent().toString()))) {
                MyA.UltimoTxt = " ";
            } else {
                MyA.UltimoTxt = evt.getComponent().toString();
                Tastiera((JTextField) evt.getComponent(), 0, 0);

            }
        }
    }

    /**
     * Same toggle as the mouse version, driven by focus events; the component is cast to
     * JTextField, so only the text-field handlers may call it.
     */
    private void Tastiera(java.awt.event.FocusEvent evt) {
        MyApplication MyA = new MyApplication();
        if (MyA.TastieraVideo) {
            if ((MyA.UltimoTxt.equalsIgnoreCase(evt.getComponent().toString()))) {
                MyA.UltimoTxt = " ";
            } else {
                MyA.UltimoTxt = evt.getComponent().toString();
                Tastiera((JTextField) evt.getComponent(), 0, 0);

            }
        }
    }


    /**
     * Loads one search into jTbl. The row count comes from QueryCount, the rows from Query through
     * RowData, and the result goes into a new MyTableModel. Colonne must contain "id": getColumn
     * throws otherwise, and that error reaches Aggiorna's catch.
     */
    private void QueryDati(String Query, String QueryCount, String[] Colonne, String[] ColType, JTable jTbl, Boolean Editable) {
        try {
            MyApplication MyA = new MyApplication();
            MyTableModel model = new MyTableModel();
            model.setColumname(Colonne);
            // MySelect reads column "righe" of the count query. A non-numeric result raises
            // NumberFormatException, which is printed, and the table keeps its previous model.
            int rowCount = Integer.parseInt(MyA.MySelect(frmTorvaTro, QueryCount, "righe"));
            // The array is sized from the count, so the select must not return more rows than the
            // count query reported.
            Object rows[][] = RowData(Query, Colonne, ColType, rowCount);
            model.setData(rows);
            try {
                jTbl.setModel(model);
            } catch (Exception e) {
            }
            jTbl.setAutoCreateColumnsFromModel(true);
            jTbl.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
            jTbl.getTableHeader().setFont(new java.awt.Font("Tahoma", Font.BOLD, 16));
            jTbl.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 16));
            TableColumn column;
            // The id column stays in the model but is shown at width zero; the minimum width is
            // set to 0 first so a maximum of 0 is allowed.
            column = jTbl.getColumn("id");
            column.setMinWidth(0);
            column.setMaxWidth(0);
            column.setWidth(0);
            column.setPreferredWidth(0);
            model.fireTableDataChanged();
            doLayout();
        } catch (NumberFormatException e) {
            System.out.println("Query: " + e.getMessage());
        }

    }


    /**
     * Builds both queries from the same FROM and WHERE text, so the count and the select cover the
     * same rows. The base filter keeps cards with id_stato=1 whose expiry date is today or later.
     */
    private void Aggiorna() {
        try {
            // Inner joins through categorie_utenti_fasce give one result row for each band linked
            // to the user's category, so a card whose category has two bands appears twice.
            String From = " From utenti inner join tessere on utenti.id=tessere.id_utente inner join categorie_utenti on utenti.id_categoria=categorie_utenti.id inner join categorie_utenti_fasce on categorie_utenti_fasce.id_categoria_utenti=categorie_utenti.id inner join fasce on categorie_utenti_fasce.id_fascia=fasce.id where tessere.id_stato=1 and Tessere.Data_Scadenza>=trunc(sysdate) ";
            String Where = "";
            // Each non-blank field adds a prefix match, upper-cased on both sides so case is
            // ignored. Single quotes are doubled to keep the text inside the SQL literal:
            // "d'amico" becomes like 'D''AMICO%'.
            if (jtxtCognome.getText().trim().length() > 0) {
                Where += " and UPPER(Utenti.Cognome) like '" + jtxtCognome.getText().trim().toUpperCase().replace("'", "''") + "%' ";
            }
            if (jtxtNome.getText().trim().length() > 0) {
                Where += " and UPPER(Utenti.Nome) like '" + jtxtNome.getText().trim().toUpperCase().replace("'", "''") + "%'";
            }
            if (jtxtNumTessera.getText().trim().length() > 0) {
                Where += " and UPPER(Tessere.Numero) like '" + jtxtNumTessera.getText().trim().toUpperCase().replace("'", "''") + "%'";
            }
            // RowData finds each value by replacing spaces with underscores, so "Data di Nascita"
            // reads column Data_Di_Nascita (JDBC column labels ignore case). "Tessera" and
            // "Fascia" match the aliases in the select.
            String Col[] = {"id", "Cognome", "Nome", "Data di Nascita", "Tessera", "Data Scadenza", "Fascia"};
            String ColType[] = {"long", "text", "text", "data", "text", "data", "text"};
            String QueryCount = "Select count(*) as righe " + From + Where;
            QueryDati("select UTENTI.id, UTENTI.Cognome, Utenti.Nome, Utenti.Data_Di_Nascita, Tessere.Numero as Tessera, Tessere.Data_Scadenza, Fasce.Nome as Fascia "
                    + From + Where + " order by Cognome,Nome", QueryCount, Col, ColType, jTblStudenti, false);
        // This font setting replaces the 16-point one applied in QueryDati.
        Font f;
        f = new Font("Tahoma", Font.PLAIN, 20);
            this.jTblStudenti.setFont(f);
            if (AltRigaGriglia==0) {
                AltRigaGriglia=this.jTblStudenti.getRowHeight();
            }
            this.jTblStudenti.setRowHeight(25);
            // The first row is selected so OK works straight away; in fixed-surname mode focus is
            // already on OK.
            if (jTblStudenti.getRowCount()>0)
            {jTblStudenti.setRowSelectionInterval(0,0);}
        
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }  
    }
    
    /**
     * Scales a size by a percentage in integer arithmetic. For 200 at 150%: D=50, and
     * 200+200*50/100=300. For 200 at 75%: D=-25, and 200-50=150. For 33 at 110%: 33*10/100
     * truncates to 3, giving 36.
     */
    private Integer CalcolaLarghezzaAltezza(Integer LarControllo, Integer Percentuale)
    {
        Integer D=Percentuale-100;
        Integer N;
        if (D==0)
        {
            return LarControllo;    
        }
        else
        {
            N=LarControllo+LarControllo*D/100;
            return N;
        }
    }
    

    public Object[][] RowData(String Query, String[] Cols, String[] ColType, int rowCount) {
        Object rows[][] = null;
        // Opens a new connection for each call with the static TorvaTro credentials;
        // try-with-resources closes the result set, statement and connection in reverse order.
        try (Connection dbConnection = DriverManager.getConnection(TorvaTro.dbStringa, TorvaTro.dbUsername, TorvaTro.dbPassword);
                Statement st = dbConnection.createStatement();
                ResultSet rs = st.executeQuery(Query)) {

            // Rows are stored by position r in an array of rowCount slots. If the select returns
            // fewer rows, the remaining slots stay null.
            rows = new Object[rowCount][];
            int r = 0;
            String v;
            String[] d;
        Object row[];
        int i;

            while (rs.next()) {
                row = new Object[Cols.length];
                for (i = 0; i < Cols.length; i++) {
                    // Every column first gets its string value, or "" for SQL NULL. The switch
                    // below then replaces it by type, and a type not listed keeps that string.
                    if (rs.getString(Cols[i].replace(" ", "_")) == null) {
                        row[i] = "";
                    } else {
                        row[i] = rs.getString(Cols[i].replace(" ", "_"));
                    }

                    switch (ColType[i]) {
                        case "text":
                            if (rs.getString(Cols[i].replace(" ", "_")) == null) {
                                row[i] = "";
                            } else {
                                row[i] = rs.getString(Cols[i].replace(" ", "_"));
                            }
                            break;
                        // For integer and long, NULL becomes 0. For boolean, NULL becomes false.
                        case "integer":
                            if (rs.getString(Cols[i].replace(" ", "_")) == null) {
                                row[i] = 0;
                            } else {
                                row[i] = rs.getInt(Cols[i].replace(" ", "_"));
                            }
                            break;
                        case "long":
                            if (rs.getString(Cols[i].replace(" ", "_")) == null) {
                                row[i] = 0;
                            } else {
                                row[i] = rs.getLong(Cols[i].replace(" ", "_"));
                            }
                            break;
                        case "boolean":
                            if (rs.getString(Cols[i].replace(" ", "_")) == null) {
                                row[i] = false;
                            } else {
                                row[i] = rs.getBoolean(Cols[i].replace(" ", "_"));
                            }
                            break;
                        case "float":
                            if (rs.getString(Cols[i].replace(" ", "_")) == null) {
                                row[i] = 0.0;
                            } else {
                                v = rs.getString(Cols[i].replace(" ", "_"));
                                // Decimal commas are turned into dots before parsing, so "3,5"
                                // becomes 3.5.
                                row[i] = Float.parseFloat(v.replace(",", "."));
                            }
                            break;
                        case "data":
                            // CONVERTE AAAA-MM-GG IN GG/MM/AAAA
                            row[i] = "";
                            if (rs.getString(Cols[i].replace(" ", "_")) != null) {
                                // Example: "1990-04-07 00:00:00" splits into "1990", "04" and "07
                                // 00:00:00", and the first two characters of the day part give
                                // "07/04/1990". The day part must have at least two characters,
                                // and a value with fewer than three parts stays "".
                                d = rs.getString(Cols[i].replace(" ", "_")).split("-");
                                if (d.length >= 3) {
                                    row[i] = d[2].trim().substring(0, 2) + "/" + d[1] + "/" + d[0];
                                }
                            }
                            break;
                    }

                }
                rows[r] = row;
                r++;
            }
        } catch (SQLException | NumberFormatException e) {
            System.err.println(e.getClass().getName() + ": " + e.getMessage());
        }
        // After an SQL or number error what was built is handed back: null if the failure came
        // before allocation, or a partly filled array. Any other error reaches the caller.
        return rows;
    }
    
    /**
     * Standalone start: it picks the Nimbus look and feel if installed and logs any failure at
     * SEVERE. It then opens the form on the event thread with no parent, no target field and no
     * image path.
     */
    public static void main(String args[]) {        
        try {
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(frmCerca.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(frmCerca.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(frmCerca.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(frmCerca.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }

        /* Create and display the form */
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                new frmCerca(null,null,null,null,true).setVisible(true);
            }
        });
    }

/**
 * Reads two PARAMETRI keys: ImpostaTesseraCampo names the field and ImpostaTesseraStringa gives
 * its starting text. COGNOME, NOME or TESSERA, in any case, selects the field that gets focus, a
 * yellow background and the text; any other value leaves all fields untouched. Any exception is
 * shown in a dialog.
 */
private void CercaValoriDefault(){
        try {
            String txtbox;
            String txtboxValore;
            MyApplication MyA=new MyApplication();
            txtbox=MyA.MySelect(frmTorvaTro, "Select Valore from PARAMETRI where chiave='ImpostaTesseraCampo'", "Valore");
            txtboxValore=MyA.MySelect(frmTorvaTro, "Select Valore from PARAMETRI where chiave='ImpostaTesseraStringa'", "Valore");
            if (txtbox.equalsIgnoreCase("COGNOME"))
            {       
                jtxtCognome.requestFocus();
                jtxtCognome.setBackground(java.awt.Color.yellow);
                jtxtCognome.setText(txtboxValore);
            }
            if (txtbox.equalsIgnoreCase("NOME"))
            {       
                jtxtNome.requestFocus();
                jtxtNome.setBackground(java.awt.Color.yellow);
                jtxtNome.setText(txtboxValore);
            }       
            if (txtbox.equalsIgnoreCase("TESSERA"))
            {       
                jtxtNumTessera.requestFocus();
                jtxtNumTessera.setBackground(java.awt.Color.yellow);
                jtxtNumTessera.setText(txtboxValore);
            }                      
        } catch (Exception ex) {
         JOptionPane.showMessageDialog(this, ex.getMessage());
        }
     }
    // Variables declaration - do not modify                     
    private javax.swing.JButton jBtnCerca;
    private javax.swing.JButton jBtnOK;
    private javax.swing.JLabel jLblTitolo;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JTable jTblStudenti;
    private javax.swing.JButton jbtnAnnulla;
    private javax.swing.JButton jbtnGiu;
    private javax.swing.JButton jbtnSu;
    private javax.swing.JTextField jtxtCognome;
    private javax.swing.JTextField jtxtNome;
    private javax.swing.JTextField jtxtNumTessera;
    private javax.swing.JLabel lblCF;
    private javax.swing.JLabel lblCognome;
    private javax.swing.JLabel lblNome;
    private javax.swing.JPanel pnl1;
    // End of variables declaration                   
}
