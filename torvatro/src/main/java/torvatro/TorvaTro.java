package torvatro;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TorvaTro extends javax.swing.JFrame implements ActionListener {


    /**
     * JDBC URL built by the constructor from the active <database> element of the XML file. It is
     * static and public, and every DriverManager.getConnection call in this class pairs it with
     * dbUsername and dbPassword, so nothing here can reach the database before the constructor has
     * parsed the configuration.
     */
    public static String dbStringa = "";
    /**
     * Database kind copied from the <tipo> element; the heartbeat uses it to pick its time query,
     * with "Oracle" using sysdate and any other value using now().
     */
    private String dbTipo = "";
    /**
     * JDBC driver class name from <driver>; only TimerDBConn loads it with Class.forName before
     * connecting.
     */
    private String dbDriver = "";
    public static String dbUsername = "";
    public static String dbPassword = "";
    /**
     * Name of the logged-in operator, shown in lblUtenteLoggato. Card login sets it from the
     * account username and password login from txtUsername; logout and heartbeat connection
     * failures clear it, and the heartbeat reads it to decide whether the login panel should show.
     */
    private String utenteLoggato = "";
    /**
     * Directory prefix for button images and downloaded product pictures. File names are appended
     * by plain concatenation, so the value needs a trailing separator; the XML value ..\risorse\
     * is replaced by the absolute risorse folder under the working directory.
     */
    private String imgPath = "";
    /**
     * Frame size from the <display> element; resize() forces the frame to it, overriding the
     * 1024x768 set in main.
     */
    private int displayWidth = 1024;
    private int displayHeight = 768;
    /**
     * Receipt counters: absolute, per shift and per day. Each holds the next number to assign, one
     * above the largest stored value, so AggiornaLabelInfo shows the value minus one and Chiudi
     * writes the current value to Acquisti and Progressivi before incrementing it.
     */
    private Long Progressivo = 0L;
    private Long ProgressivoTurno = 0L;
    private Long ProgressivoGiorno = 0L;
    /**
     * Takings of the current shift per payment mode, loaded from Progressivi at login, increased
     * line by line by AggiornaProgressivoPagamentiTurno and written back by Chiudi; CercaTessera
     * zeroes them when the shift changes.
     */
    private Double ProgressivoScalare = 0.0;
    private Double ProgressivoContanti = 0.0;
    private Double ProgressivoTicket = 0.0;
    /**
     * idTurno and NomeTurno name the shift the counters belong to; idTurnoAttuale and
     * NomeTurnoAttuale name the shift that matches the server clock now. Turno sets both pairs,
     * TurnoAttuale only the second, and CercaTessera compares the two ids to detect a shift change
     * between sales.
     */
    private Long idTurno = 0L;
    private String NomeTurno = "";
    private Long idTurnoAttuale = 0L;
    private String NomeTurnoAttuale = "";
    /**
     * Column indexes into tblLista rows, which the product action builds as {name, price, points,
     * product id, list price, category id}. ColImporto is the price that is summed and may be
     * zeroed by tray pricing; ColImporto2 keeps the list price so ControllaCompleti and Elimina
     * can restore it. A category id of 0 marks a tray (composition) product.
     */
    private int ColImporto = 1;
    private int ColPunti = 2;
    private int ColIDProdotto = 3;
    private int ColImporto2 = 4;
    private int ColCategoria = 5;
    /**
     * Cash-point id. The constructor reads it from the parametri table and, if that gives 0 or
     * less, from <ID_Punto_Cassa> in the XML; ImpostaAmbiente confirms it against Punti_Cassa.
     * Most queries in this class filter on it.
     */
    public Long idTorvaTro = 0L;
    /**
     * Tariff band id of the current card, taken from field 12 of the card query; 0 outside a card
     * sale. Product, tray and price queries filter tariffe.id_fascia on it, so band 0 selects the
     * tariffs stored for id 0.
     */
    private Long idProfiloTariffario = 0L;
    /**
     * Id of the current payment mode, matched against the ids in ModiPagamento. It is static and
     * public, so code outside this instance can change it; Azzera and CercaTessera restore it
     * through SetModoPagamento(ModoPagamentoDefault).
     */
    public static Long idModoPagamento = 0L;
    /**
     * Name of the payment mode restored at the start and end of each sale. The constructor
     * replaces the literal with the default payment type of the cash point's distribution point
     * when that query returns both an id and a name.
     */
    public static String ModoPagamentoDefault = "A scalare";
    /**
     * Database id of the current card (tessere.ID); 0 means an anonymous sale, and Chiudi then
     * uses the insert form without id_Tessera.
     */
    private Long idTessera = 0L;
    /**
     * True once a sale has been opened by CercaTessera, jBtnTicket or ClickModoPagamento. Product
     * buttons add lines only while it is true, and CercaTessera looks a card up only while it is
     * false; Azzera sets it back to false.
     */
    private Boolean CassaAperta = false;
    private Long idAccount = 0L;
    /**
     * Runs CardTask every second to poll the smart-card reader.
     */
    Timer timerCard;
    /**
     * True while a delayed swipe-processing task is pending, so a second end marker arriving
     * within that second does not schedule another task.
     */
    private Boolean StatoCardLettore = false;
    /**
     * Characters captured between the swipe start and end markers by keyDispatcher; replaced with
     * a new builder after processing and in Azzera.
     */
    StringBuilder TestoSwipCard = new StringBuilder();
    /**
     * Reader state tracked by CardTask: Inserita after a successful connect, Tolta on the first
     * failed connect after that, and Assente on later failures.
     */
    enum statiCarta {
        Assente, Inserita, Tolta
    }
    public statiCarta StatoCarta;
    /**
     * Set once the card in the reader has been handled, by a sale lookup or a login attempt, so
     * CardTask does not process it again on each poll; CardTask clears it when connecting fails,
     * that is when the card is gone.
     */
    public Boolean CartaLetta = false;
    /**
     * Global key dispatcher created in the constructor. It is static, and KeyDespatcherAttivo
     * records whether it is currently registered with the KeyboardFocusManager.
     */
    public static KeyEventDispatcher keyDispatcher;
    /**
     * Font size from <fontSize>, used for the login controls and for option-pane messages.
     */
    public int HFont = 15;
    /**
     * Height and width percentages from the XML, 100 meaning unchanged, passed to
     * CalcolaLarghezzaAltezza to size the login panel and most dialogs this frame opens.
     */
    private int AltControlli = 100;
    private int LargControlli = 100;
    private int AltRigaGriglia = 0;
    /**
     * Tray definitions for the current tariff band, filled by CaricaCompleti. Completi has one row
     * per tray: {tray id, price, count of satisfied component rows}. CompletiDett holds one
     * Object[6] per tray component: {tray id, component category id, required quantity, price,
     * points, matching receipt lines}.
     */
    private Object[][] Completi;
    private Object[] CompletiDett;
    /**
     * Progress and weather windows opened by jBtnDBActionPerformed and Meteo; MyMeteo stays set
     * after its first opening, which keeps Meteo from opening it again.
     */
    public frmProgress MyProgress;
    public frmMeteo MyMeteo;
    /**
     * Free trays left on the card, from field 13 of the card query. ControllaCompleti copies it
     * into Gratuita_ResidueProg and decrements the copy for each tray it prices at 0, so Chiudi
     * can tell whether a free tray was used.
     */
    private int Gratuita_Residue = 0;
    private int Gratuita_ResidueProg = 0;
    /**
     * Payment modes as "id;nome|id;nome|", appended by CaricaModiPagamento and parsed by
     * CercaTestoModoPagamento, SetModoPagamento and SetModoPagamentoSuccessivo. It is empty until
     * the first successful login.
     */
    private StringBuilder ModiPagamento = new StringBuilder("");
    /**
     * Static flag that keeps AddRemoveKeyDispatcher from registering keyDispatcher a second time.
     */
    private static Boolean KeyDespatcherAttivo = false;
    /**
     * Set by the swipe handler and by CardTask when the card number came from a physical card;
     * Chiudi stores it as flag_passaggio_tessera and Azzera clears it.
     */
    public Boolean PassaggioTessera = false;

    /**
     * Returns the frame itself so the anonymous Runnable in jBtnDBActionPerformed can pass it as a
     * dialog parent, where this would name the Runnable.
     */
    public TorvaTro getOuter() {
        return this;
    }

    /**
     * Heartbeat task scheduled every 5 seconds by the constructor. It connects, reads the server
     * time into lblStatoConnessione, then shows or hides the error and login panels; a new
     * connection is opened and closed on each run.
     */
    public class TimerDBConn extends TimerTask {

        private TorvaTro pc;
        Connection dbConnection;

        TimerDBConn(TorvaTro pc) {
            this.pc = pc;
        }

        TorvaTro getTorvaTro() {
            return pc;
        }

        @Override
        public void run() {
            Statement st = null;
            try {
                // If loading the driver or connecting fails, utenteLoggato is cleared and the
                // status shows an error. dbConnection is then either null, on a first failure, or
                // the connection an earlier run closed, so the next try block fails and shows
                // pnlErrore.
                Class.forName(dbDriver);
                dbConnection = DriverManager.getConnection(dbStringa, dbUsername, dbPassword);
            } catch (Exception ex) {
                pc.utenteLoggato = "";
                pc.lblStatoConnessione.setText("Errore di connessione al database.");
            }
            String sql;
            // Oracle reads sysdate and other kinds now(), both from dual; the column alias now is
            // what the loop below reads.
            if (dbTipo.equals("Oracle")) {
                sql = "SELECT sysdate AS now FROM dual";
            } else {
                sql = "SELECT now() AS now FROM dual";
            }
            try {
                st = dbConnection.createStatement();
                ResultSet rs = st.executeQuery(sql);
                // The label ends up with the time text of the last row, which for these single-row
                // queries is the server's current time.
                while (rs.next()) {
                    String strRiga;
                    strRiga = rs.getString("now");
                    pc.lblStatoConnessione.setText(strRiga);
                }
                // Success hides the error panel and, while no operator name is set, brings the
                // login panel back.
                pc.pnlErrore.setVisible(false);
                if (pc.utenteLoggato == "") {
                    pc.pnlLogin.setVisible(true);
                } else {
                    pc.pnlLogin.setVisible(false);
                }
                rs.close();
                st.close();
                dbConnection.close();
            } catch (SQLException | NullPointerException ex) {
                pc.pnlErrore.setVisible(true);
                pc.lblMessaggioErrore.setText("Errore di connessione al database!");

            }

        }
    }

    /**
     * Deletes rows from the last index down to 0 so each deletion leaves the remaining indexes
     * valid; an exception from the model ends the loop silently and leaves the rows not yet
     * deleted.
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

    public class ButtonCategoria extends JButton {

    }

    public class ButtonProdotto extends JButton {

    }

    /**
     * Order matters: initComponents must build the controls before the configuration code sets
     * their fonts and sizes, and the heartbeat timer is started outside the try block so it runs
     * even when reading the configuration fails.
     */
    public TorvaTro() {
        initComponents();
        

        try {
            final DocumentBuilderFactory documentFactory = DocumentBuilderFactory.newInstance();
            final DocumentBuilder builder = documentFactory.newDocumentBuilder();
            String startDir = System.getProperty("user.dir");
            // The configuration file and logo are looked up under risorse relative to the JVM
            // working directory (user.dir).
            Document document = builder.parse(new File(startDir + "/risorse/torvatro.xml"));
            File IconaApp = new File(startDir + "/risorse/logo.png");
            if (IconaApp.exists()) {
                final ImageIcon icon = new ImageIcon(startDir + "/risorse/logo.png");
                setIconImage(icon.getImage());
            }
            // Every <database> element is read, but only one whose <attivo> text is SI sets the
            // credentials; if several are active the last one wins. For example server db1, porta
            // 1521 and istanza CASSA with tipo Oracle give jdbc:oracle:thin:@db1:1521:CASSA; a
            // tipo other than MySQL or Oracle leaves dbStringa unchanged.
            NodeList database = document.getElementsByTagName("database");
            for (int i = 0; i < database.getLength(); i++) {
                Node nodo = database.item(i);
                if (nodo.getNodeType() == Node.ELEMENT_NODE) {
                    Element db = (Element) nodo;
                    // A missing or empty tag makes item(0) or getFirstChild() null and throws; the
                    // outer catch then skips the rest of the configuration, including the card
                    // reader setup and the key dispatcher.
                    String attivo = db.getElementsByTagName("attivo").item(0).getFirstChild().getNodeValue();
                    String tipo = db.getElementsByTagName("tipo").item(0).getFirstChild().getNodeValue();
                    String driver = db.getElementsByTagName("driver").item(0).getFirstChild().getNodeValue();
                    String server = db.getElementsByTagName("server").item(0).getFirstChild().getNodeValue();
                    String porta = db.getElementsByTagName("porta").item(0).getFirstChild().getNodeValue();
                    String istanza = db.getElementsByTagName("istanza").item(0).getFirstChild().getNodeValue();
                    String username = db.getElementsByTagName("username").item(0).getFirstChild().getNodeValue();
                    String password = db.getElementsByTagName("password").item(0).getFirstChild().getNodeValue();
                    if (attivo.equals("SI")) {
                        dbUsername = username;
                        dbPassword = password;
                        dbTipo = tipo;
                        dbDriver = driver;
                        if (tipo.equals("MySQL")) {
                            dbStringa = "jdbc:mysql://" + server + ":" + porta + "/" + istanza;
                        } else if (tipo.equals("Oracle")) {
                            dbStringa = "jdbc:oracle:thin:@" + server + ":" + porta + ":" + istanza;
                        }
                    }
                }
            }
            NodeList path = document.getElementsByTagName("path");
            for (int i = 0; i < path.getLength(); i++) {
                Node nodo = path.item(i);
                if (nodo.getNodeType() == Node.ELEMENT_NODE) {
                    Element p = (Element) nodo;
                    imgPath = p.getElementsByTagName("img_path").item(0).getFirstChild().getNodeValue();
                    // Only this exact relative value, compared ignoring case, is rewritten; any
                    // other path is used as written.
                    if (imgPath.equalsIgnoreCase("..\\risorse\\")) {
                        imgPath = startDir + "/risorse/";
                    }
                }
            }
            // Reading <etichette> also triggers the database lookups for the cash-point id and the
            // default payment type, so these need the dbStringa built from the <database> section
            // above.
            NodeList etichette = document.getElementsByTagName("etichette");
            String Titolo = "";
            MyApplication MyA = new MyApplication();
            for (int i = 0; i < etichette.getLength(); i++) {
                Node nodo = etichette.item(i);
                if (nodo.getNodeType() == Node.ELEMENT_NODE) {
                    Element p = (Element) nodo;
                    Titolo = p.getElementsByTagName("titolo").item(0).getFirstChild().getNodeValue();
                    // The title becomes the XML title followed by a space and the id, for example
                    // "Cassa" and id 3 give "Cassa 3".
                    idTorvaTro = Long.parseLong(MyA.MySelect(this, "SELECT valore FROM parametri WHERE chiave = 'IdTorvaTro'", "valore"));
                    Titolo = Titolo + " " + idTorvaTro;
                    setTitle(Titolo);
                    // The query returns "id|name" of the distribution point's default payment
                    // type; the pipe is escaped in split because split takes a regular expression.
                    // With fewer than two parts the static defaults are kept.
                    String P = MyA.MySelect(this, "select tp.id || '|' || tp.nome as valore from tipi_pagamenti tp, punti_distribuzione pd, punti_cassa pc where pc.id_punto_distribuzione = pd.id and pd.id_tipo_paga_default = tp.id and pc.id =" + idTorvaTro, "valore");
                    String[] El = P.split("\\|");
                    if (El.length >= 2) {
                        idModoPagamento = Long.parseLong(El[0]);
                        ModoPagamentoDefault = El[1];
                        lblTipoPagamento.setText(El[1]);
                    }
                }
            }
            NodeList disp = document.getElementsByTagName("display");
            for (int i = 0; i < disp.getLength(); i++) {
                Node nodo = disp.item(i);
                if (nodo.getNodeType() == Node.ELEMENT_NODE) {
                    Element p = (Element) nodo;
                    // Sizes and percentages must be integer text; a non-numeric value throws and
                    // ends the configuration like a missing tag.
                    displayWidth = Integer.parseInt(p.getElementsByTagName("larghezza").item(0).getFirstChild().getNodeValue());
                    displayHeight = Integer.parseInt(p.getElementsByTagName("altezza").item(0).getFirstChild().getNodeValue());
                    HFont = Integer.parseInt(p.getElementsByTagName("fontSize").item(0).getFirstChild().getNodeValue());
                    AltControlli = Integer.parseInt(p.getElementsByTagName("altezzaControlli").item(0).getFirstChild().getNodeValue());
                    LargControlli = Integer.parseInt(p.getElementsByTagName("larghezzaControlli").item(0).getFirstChild().getNodeValue());
                    // Any value other than NO turns the on-screen keyboard on.
                    String tastiera = p.getElementsByTagName("TastieraVideo").item(0).getFirstChild().getNodeValue();
                    if (tastiera.equals("NO")) {
                        MyA.TastieraVideo = false;
                    } else {
                        MyA.TastieraVideo = true;
                    }
                }
            }
            Font f = new Font("Tahoma", Font.PLAIN, HFont);
            // OptionPane fonts are set through UIManager so JOptionPanes opened afterwards use
            // them; buttons get a fixed 25-point font whatever fontSize says.
            UIManager.put("OptionPane.messageFont", new FontUIResource(new Font("Tahoma", Font.BOLD, HFont)));
            UIManager.put("OptionPane.buttonFont", new FontUIResource(new Font("Tahoma", Font.BOLD, 25)));
            btnLogin.setFont(f);
            // Scaled from its initial size by the control percentages; resize later centres it but
            // keeps this size.
            pnlLogin.setSize(CalcolaLarghezzaAltezza(pnlLogin.getWidth(), LargControlli), CalcolaLarghezzaAltezza(pnlLogin.getHeight(), AltControlli));
            lblPassword.setFont(f);
            lblUsername.setFont(f);
            txtUsername.setFont(f);
            txtPassword.setFont(f);
            jTxtTessera.setFont(f);
            jChLogin.setFont(f);
            jBtnReadCard.setVisible(false);
            // Fallback used when the parametri lookup yielded 0 or a negative id; the title set
            // above still shows the database value.
            if (idTorvaTro <= 0L) {
                idTorvaTro = Long.parseLong(document.getElementsByTagName("ID_Punto_Cassa").item(0).getFirstChild().getNodeValue());
            }
            // The reader combo stays hidden, but CardTask reads its selected item as the reader
            // name, so updateReaderCombo fills it before the first poll.
            jcmbSC.setVisible(false);
            updateReaderCombo();
            timerCard = new Timer();
            // First poll runs at once, then every 1000 ms on the Timer's own thread.
            timerCard.schedule(new CardTask(this), 0, 1000);
            // Keyboard-wedge card reader: the characters typed between 'ò' and '-' are the card data
            keyDispatcher = new KeyEventDispatcher() {
                // True between the start marker and the end marker; characters are buffered only
                // while it is set.
                Boolean Swip = false;

                @Override
                public boolean dispatchKeyEvent(KeyEvent e) {
                    int id = e.getID();
                    int keyCode = e.getKeyCode();
                    // Only key releases are inspected. Returning true for every event tells the
                    // KeyboardFocusManager the event is handled, so while this dispatcher is
                    // registered typed keys do not reach text fields; that is why password login
                    // removes it.
                    if (id == KeyEvent.KEY_RELEASED) {
                        String tasto = "" + e.getKeyChar();
                        System.out.println(keyCode + " - " + tasto);
                        if (tasto.equalsIgnoreCase("ò")) {
                            Swip = true;
                        }
                        // Shift presses and the marker keys themselves are kept out of the buffer.
                        if (!tasto.equalsIgnoreCase("ò") && !(keyCode == KeyEvent.VK_SHIFT) && !(keyCode == KeyEvent.VK_MINUS) && Swip) {
                            TestoSwipCard.append(tasto);
                        }
                        if (keyCode == KeyEvent.VK_MINUS && Swip) {
                            Swip = false;
                            System.out.println(TestoSwipCard.toString());
                            warn();
                        }
                    }
                    return true;
                }

                public void warn() {
                    // Returns at once if a processing task is already pending; with an empty
                    // buffer nothing is scheduled.
                    if (StatoCardLettore) {
                        return;
                    }
                    if (TestoSwipCard.toString().length() > 0) {
                        StatoCardLettore = true;
                        // Processing is delayed by one second on a new one-shot Timer thread.
                        Timer timer = new Timer();
                        TimerTask task = new TimerTask() {

                            public void run() {
                                String Tessera = "";
                                // When the text holds ì, the part after the first ì is the card
                                // number; otherwise the whole text is used. Underscores are
                                // removed in both cases, for example "ì0012_345" gives "0012345".
                                if (TestoSwipCard.toString().indexOf("ì")>=0) {
                                    String[] txt = TestoSwipCard.toString().split("ì");
                                    Tessera = txt[1].trim().replace("_", "");
                                } else {
                                    Tessera = TestoSwipCard.toString().trim().replace("_", "");
                                }
                                // Lengths 17 to 19 keep the first 7 characters. Length 21 keeps
                                // the first 10 and drops their leading zeros, for example a string
                                // starting 0000123456 becomes 123456.
                                if (Tessera.length()>=17 && Tessera.length()<=19)
                                    Tessera=Tessera.substring(0,7);
                                if (Tessera.length()==21) {
                                    Tessera=Tessera.substring(0,10);
                                    int PosI=0;
                                    for (int i=0;i<=Tessera.length();i++) {
                                        if (!Tessera.substring(i, i+1).equalsIgnoreCase("0")) {
                                            PosI=i;
                                            break;
                                        }
                                    }
                                    Tessera=Tessera.substring(PosI);
                                }
                                // Routes the number: on the login screen it is used for card
                                // login, otherwise it fills the card field and starts a card
                                // lookup marked as a physical card passage.
                                Swip = false;
                                if (pnlLogin.isVisible()) {
                                    ControllaLogInCarta(Tessera);
                                } else {
                                    jTxtTessera.setText(Tessera);
                                    PassaggioTessera = true;
                                    CercaTessera();
                                }
                                // The buffer is replaced and the guard released only after
                                // processing, and the one-shot timer is cancelled so its thread
                                // ends.
                                TestoSwipCard = new StringBuilder();
                                timer.cancel();
                                timer.purge();
                                StatoCardLettore = false;
                            }
                        };
                        timer.schedule(task, 1 * 1000);
                    }
                }

            };
            // Registered at once, so with the card-login checkbox selected at start a swipe works
            // on the login screen.
            KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(keyDispatcher);
            KeyDespatcherAttivo = true;

        } catch (Exception e) {
            // A configuration error is only printed; fields keep their defaults and the remaining
            // steps in the block are skipped.
            e.printStackTrace();
        }
        // Heartbeat every 5000 ms, first run at once.
        TimerDBConn mt = new TimerDBConn(this);
        Timer timer = new Timer();
        timer.schedule(mt, 0, 5 * 1000);
    }

    /**
     * Loads reader names from MyA.SC into the hidden combo; a failure is ignored and leaves the
     * placeholder items set in initComponents.
     */
    private void updateReaderCombo() {
        try {
            MyApplication MyA=new MyApplication();
            jcmbSC.setModel(new DefaultComboBoxModel<>(MyA.SC.listReaders()));
        } catch (Exception ex) {
        }
    }


    /**
     * Downloads the picture of each named product in this cash point's catalogue to imgPath as
     * <id>.jpg through getImage, with a wait cursor meanwhile; an error shows a dialog and stops
     * the loop.
     */
    private void ScaricaImmagini() {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            String sql = "SELECT distinct prodotti.id FROM prodotti inner join catalogo_punti_cassa on prodotti.id=CATALOGO_PUNTI_CASSA.ID_Prodotto WHERE prodotti.nome IS NOT NULL and CATALOGO_PUNTI_CASSA.id_Punto_Cassa=" + idTorvaTro;
            Connection dbConnection = DriverManager.getConnection(dbStringa, dbUsername, dbPassword);
            Statement st = dbConnection.createStatement();
            ResultSet rs = st.executeQuery(sql);

            while (rs.next()) {
                getImage(rs.getString("id"));
            }
            st.close();
            rs.close();
            dbConnection.close();
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, "Errore Scarico Immagini " + e.getMessage(), "ScaricaImmagini", JOptionPane.ERROR_MESSAGE);
        }
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    // Scales a size by a percentage (100 = unchanged)
    private Integer CalcolaLarghezzaAltezza(Integer LarControllo, Integer Percentuale) {
        // Example: 550 at 120 percent gives D = 20 and 550 + 550*20/100 = 660; at 90 percent D =
        // -10 gives 550 - 55 = 495. Integer division truncates toward zero, so 250 at 97 percent
        // gives 250 - 7 = 243.
        Integer D = Percentuale - 100;
        if (D == 0) {
            return LarControllo;
        }
        Integer N = LarControllo + LarControllo * D / 100;
        return N;
    }

    /**
     * Builds every control with absolute positioning on the content pane; the bounds set here are
     * only starting values, since resize() recomputes the position and size of the main panels and
     * status labels.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        pnlErrore = new javax.swing.JPanel();
        lblMessaggioErrore = new javax.swing.JLabel();
        pnlTop = new javax.swing.JPanel();
        pnlCliente = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        lblCodice1 = new javax.swing.JLabel();
        lblSaldo = new javax.swing.JLabel();
        lblCodice2 = new javax.swing.JLabel();
        lblPunti = new javax.swing.JLabel();
        jTxtTessera = new javax.swing.JTextField();
        btnImpostaCliente = new javax.swing.JButton();
        jBtnReadCard = new javax.swing.JButton();
        jcmbSC = new javax.swing.JComboBox<>();
        lblCodice3 = new javax.swing.JLabel();
        lblTipoPagamento = new javax.swing.JLabel();
        lblCodice4 = new javax.swing.JLabel();
        lblResiduo = new javax.swing.JLabel();
        lblCodice5 = new javax.swing.JLabel();
        lblGratuità = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        lblCodice = new javax.swing.JLabel();
        lblCategoria = new javax.swing.JLabel();
        lblDenominazione = new javax.swing.JLabel();
        lblCognome = new javax.swing.JLabel();
        lblOrganizzazione = new javax.swing.JLabel();
        lblNome = new javax.swing.JLabel();
        lblOrganizzazione1 = new javax.swing.JLabel();
        lblNascita = new javax.swing.JLabel();
        lblOrganizzazione2 = new javax.swing.JLabel();
        lblScadTessera = new javax.swing.JLabel();
        lblOrganizzazione3 = new javax.swing.JLabel();
        lblAzienda = new javax.swing.JLabel();
        lblOrganizzazione4 = new javax.swing.JLabel();
        lblConvenzione = new javax.swing.JLabel();
        lblOrganizzazione5 = new javax.swing.JLabel();
        lblFascia = new javax.swing.JLabel();
        pnlCategorie = new javax.swing.JPanel();
        pnlConto = new javax.swing.JPanel();
        jbtnDuplica = new javax.swing.JButton();
        jbtnElimina = new javax.swing.JButton();
        jbtnAnnulla = new javax.swing.JButton();
        jbtnSu = new javax.swing.JButton();
        jbtnGiu = new javax.swing.JButton();
        txtTotaleCassa = new javax.swing.JTextField();
        jbtnChiudi = new javax.swing.JButton();
        jbtnStampa = new javax.swing.JButton();
        txtTotalePunti = new javax.swing.JTextField();
        pnlAzioni = new javax.swing.JPanel();
        jBtnStorno = new javax.swing.JButton();
        jBtnAsporto = new javax.swing.JToggleButton();
        jBtnTicket = new javax.swing.JButton();
        jBtnprodotti = new javax.swing.JButton();
        jBtnDB = new javax.swing.JButton();
        jBtnMovimenti = new javax.swing.JButton();
        jbtnEsci = new javax.swing.JButton();
        pnlLista = new javax.swing.JPanel();
        scpLista = new javax.swing.JScrollPane();
        tblLista = new javax.swing.JTable();
        pnlProdotti = new javax.swing.JPanel();
        pnlLista1 = new javax.swing.JPanel();
        scpLista1 = new javax.swing.JScrollPane();
        tblLista1 = new javax.swing.JTable();
        pnlLogin = new javax.swing.JPanel();
        btnLogin = new javax.swing.JButton();
        txtUsername = new javax.swing.JTextField();
        lblUsername = new javax.swing.JLabel();
        lblPassword = new javax.swing.JLabel();
        txtPassword = new javax.swing.JPasswordField();
        btnTermina = new javax.swing.JButton();
        jChLogin = new javax.swing.JCheckBox();
        lblUtenteLoggato = new javax.swing.JLabel();
        lblStatoConnessione = new javax.swing.JLabel();
        lblInfo = new javax.swing.JLabel();
        lblInfo2 = new javax.swing.JLabel();

        // Closing the window does nothing by itself; exitForm asks for confirmation and exits the
        // JVM.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Prova di titolo");
        setName("frmPrincipale");
        setResizable(false);
        // A resize event re-runs resize(), which sets the frame back to the configured display
        // size and rebuilds the table models.
        addComponentListener(new java.awt.event.ComponentAdapter() {
            @Override
            public void componentResized(java.awt.event.ComponentEvent evt) {
                resizeRules(evt);
            }
        });
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(java.awt.event.WindowEvent evt) {
                exitForm(evt);
            }
            @Override
            public void windowDeiconified(java.awt.event.WindowEvent evt) {
                formWindowDeiconified(evt);
            }
        });
        // Null layout: each child must be given explicit bounds, which resize() does for the main
        // panels.
        getContentPane().setLayout(null);

        pnlErrore.setBackground(new java.awt.Color(255, 255, 153));
        pnlErrore.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        pnlErrore.setLayout(null);

        lblMessaggioErrore.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblMessaggioErrore.setText("lblMessaggioErrore");
        lblMessaggioErrore.setToolTipText("");
        lblMessaggioErrore.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        lblMessaggioErrore.setName("lblMessaggioErrore");
        pnlErrore.add(lblMessaggioErrore);
        lblMessaggioErrore.setBounds(96, 24, 600, 240);

        getContentPane().add(pnlErrore);
        // Zero size until resize() stretches it over the whole frame above the status bar.
        pnlErrore.setBounds(0, 0, 0, 0);

        pnlTop.setName("pnlTop");
        pnlTop.setLayout(null);

        pnlCliente.setToolTipText("");

        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder("Tessera"));

        lblCodice1.setFont(new java.awt.Font("Tahoma", 1, 12));
        lblCodice1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblCodice1.setText("Saldo:");

        lblSaldo.setFont(new java.awt.Font("Tahoma", 1, 12));
        lblSaldo.setText("[...]");

        lblCodice2.setFont(new java.awt.Font("Tahoma", 1, 12));
        lblCodice2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblCodice2.setText("Punti:");

        lblPunti.setFont(new java.awt.Font("Tahoma", 1, 12));
        lblPunti.setText("[...]");

        jTxtTessera.setToolTipText("");
        jTxtTessera.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                jTxtTesseraFocusGained(evt);
            }
        });

        btnImpostaCliente.setFont(new java.awt.Font("Tahoma", 0, 14));
        btnImpostaCliente.setText("Imposta");
        btnImpostaCliente.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnImpostaClienteActionPerformed(evt);
            }
        });

        jBtnReadCard.setFont(new java.awt.Font("Tahoma", 0, 14));
        jBtnReadCard.setText("Leggi Tessera");
        jBtnReadCard.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBtnReadCardActionPerformed(evt);
            }
        });

        // Placeholder entries, replaced by the reader list in updateReaderCombo.
        jcmbSC.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        lblCodice3.setFont(new java.awt.Font("Tahoma", 1, 12));
        lblCodice3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblCodice3.setText("Tipo Pagamento:");

        lblTipoPagamento.setFont(new java.awt.Font("Tahoma", 1, 12));
        lblTipoPagamento.setText("[...]");

        lblCodice4.setFont(new java.awt.Font("Tahoma", 1, 12));
        lblCodice4.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblCodice4.setText("Residuo:");

        lblResiduo.setFont(new java.awt.Font("Tahoma", 1, 12));
        lblResiduo.setText("[...]");

        lblCodice5.setFont(new java.awt.Font("Tahoma", 1, 12));
        lblCodice5.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblCodice5.setText("Gratuità Residue:");

        lblGratuità.setFont(new java.awt.Font("Tahoma", 1, 12));
        lblGratuità.setText("[...]");

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                    .addComponent(lblCodice2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(lblCodice1, javax.swing.GroupLayout.DEFAULT_SIZE, 104, Short.MAX_VALUE))
                                .addGap(8, 8, 8)
                                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(lblPunti, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(lblSaldo, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                    .addComponent(lblCodice3, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(lblCodice4, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(lblCodice5, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                    .addComponent(lblResiduo, javax.swing.GroupLayout.DEFAULT_SIZE, 140, Short.MAX_VALUE)
                                    .addComponent(lblTipoPagamento, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(lblGratuità, javax.swing.GroupLayout.DEFAULT_SIZE, 140, Short.MAX_VALUE)))
                            .addComponent(btnImpostaCliente, javax.swing.GroupLayout.DEFAULT_SIZE, 252, Short.MAX_VALUE)
                            .addComponent(jTxtTessera)))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(48, 48, 48)
                        .addComponent(jBtnReadCard, javax.swing.GroupLayout.PREFERRED_SIZE, 154, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jcmbSC, javax.swing.GroupLayout.PREFERRED_SIZE, 32, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(jcmbSC, javax.swing.GroupLayout.PREFERRED_SIZE, 3, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jBtnReadCard, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jTxtTessera, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(btnImpostaCliente, javax.swing.GroupLayout.PREFERRED_SIZE, 34, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(lblSaldo)
                    .addComponent(lblCodice1, javax.swing.GroupLayout.Alignment.TRAILING))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(lblPunti)
                    .addComponent(lblCodice2))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(lblTipoPagamento)
                    .addComponent(lblCodice3))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(lblResiduo)
                    .addComponent(lblCodice4, javax.swing.GroupLayout.Alignment.TRAILING))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(lblCodice5)
                    .addComponent(lblGratuità))
            )
        );

        lblCodice5.getAccessibleContext().setAccessibleName("Gtratuità Residue:");

        jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder("Cliente"));

        lblCodice.setFont(new java.awt.Font("Tahoma", 0, 12));
        lblCodice.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblCodice.setText("Categoria:");

        lblCategoria.setFont(new java.awt.Font("Tahoma", 0, 12));
        lblCategoria.setText("[...]");

        lblDenominazione.setFont(new java.awt.Font("Tahoma", 0, 12));
        lblDenominazione.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblDenominazione.setText("Cognome:");

        lblCognome.setFont(new java.awt.Font("Tahoma", 0, 12));
        lblCognome.setText("[...]");

        lblOrganizzazione.setFont(new java.awt.Font("Tahoma", 0, 12));
        lblOrganizzazione.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblOrganizzazione.setText("Nome:");

        lblNome.setFont(new java.awt.Font("Tahoma", 0, 12));
        lblNome.setText("[...]");

        lblOrganizzazione1.setFont(new java.awt.Font("Tahoma", 0, 12));
        lblOrganizzazione1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblOrganizzazione1.setText("Data Nascita:");

        lblNascita.setFont(new java.awt.Font("Tahoma", 0, 12));
        lblNascita.setText("[...]");

        lblOrganizzazione2.setFont(new java.awt.Font("Tahoma", 1, 12));
        lblOrganizzazione2.setForeground(new java.awt.Color(255, 0, 0));
        lblOrganizzazione2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblOrganizzazione2.setText("Scad. Tessera:");

        lblScadTessera.setFont(new java.awt.Font("Tahoma", 1, 12));
        lblScadTessera.setForeground(new java.awt.Color(255, 0, 0));
        lblScadTessera.setText("[...]");

        lblOrganizzazione3.setFont(new java.awt.Font("Tahoma", 0, 12));
        lblOrganizzazione3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblOrganizzazione3.setText("Azienda:");

        lblAzienda.setFont(new java.awt.Font("Tahoma", 0, 12));
        lblAzienda.setText("[...]");

        lblOrganizzazione4.setFont(new java.awt.Font("Tahoma", 0, 12));
        lblOrganizzazione4.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblOrganizzazione4.setText("Convenzione:");

        lblConvenzione.setFont(new java.awt.Font("Tahoma", 0, 12));
        lblConvenzione.setText("[...]");

        lblOrganizzazione5.setFont(new java.awt.Font("Tahoma", 1, 12));
        lblOrganizzazione5.setForeground(new java.awt.Color(255, 0, 0));
        lblOrganizzazione5.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblOrganizzazione5.setText("Fascia:");

        lblFascia.setFont(new java.awt.Font("Tahoma", 1, 12));
        lblFascia.setForeground(new java.awt.Color(255, 0, 0));
        lblFascia.setText("[...]");

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                    .addComponent(lblOrganizzazione5, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(lblOrganizzazione4, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(lblOrganizzazione3, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(lblOrganizzazione2, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(lblCodice, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(lblDenominazione, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(lblOrganizzazione, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(lblOrganizzazione1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(lblConvenzione, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 303, Short.MAX_VALUE)
                    .addComponent(lblAzienda, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(lblScadTessera, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(lblNascita, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(lblNome, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(lblCognome, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(lblCategoria, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(lblFascia, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(0, 0, 0))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(lblCodice)
                    .addComponent(lblCategoria))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(lblDenominazione)
                    .addComponent(lblCognome))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(lblNome)
                    .addComponent(lblOrganizzazione))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(lblOrganizzazione1)
                    .addComponent(lblNascita))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(lblOrganizzazione3)
                    .addComponent(lblAzienda))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(lblOrganizzazione4)
                    .addComponent(lblConvenzione))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(lblOrganizzazione5)
                    .addComponent(lblFascia))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(lblOrganizzazione2)
                    .addComponent(lblScadTessera))
                .addGap(6, 6, 6))
        );

        javax.swing.GroupLayout pnlClienteLayout = new javax.swing.GroupLayout(pnlCliente);
        pnlCliente.setLayout(pnlClienteLayout);
        pnlClienteLayout.setHorizontalGroup(
            pnlClienteLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlClienteLayout.createSequentialGroup()
                .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        pnlClienteLayout.setVerticalGroup(
            pnlClienteLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jPanel2, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        pnlTop.add(pnlCliente);
        pnlCliente.setBounds(0, 0, 660, 140);

        pnlCliente.getAccessibleContext().setAccessibleDescription("Cliente");
        pnlCliente.getAccessibleContext().setAccessibleParent(pnlCliente);

        pnlCategorie.setBackground(new java.awt.Color(255, 204, 204));
        pnlCategorie.setBorder(javax.swing.BorderFactory.createTitledBorder("Categoria"));
        // GridLayout with a nonzero row count derives the columns from the number of buttons: 14
        // category buttons give (14 + 5) / 6 = 3 columns, so the column value 2 here has no
        // effect.
        pnlCategorie.setLayout(new java.awt.GridLayout(6, 2, 2, 2));
        pnlTop.add(pnlCategorie);
        pnlCategorie.setBounds(0, 0, 10, 33);

        pnlConto.setBackground(new java.awt.Color(255, 255, 153));
        pnlConto.setBorder(javax.swing.BorderFactory.createTitledBorder("Conto"));
        // With 0 columns the grid keeps 3 rows and adds columns as needed: the 9 controls added
        // below form a 3x3 grid, filled row by row.
        pnlConto.setLayout(new java.awt.GridLayout(3, 0, 2, 2));

        jbtnDuplica.setBackground(new java.awt.Color(140, 240, 240));
        jbtnDuplica.setFont(new java.awt.Font("Tahoma", 1, 12));
        jbtnDuplica.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnDuplicaActionPerformed(evt);
            }
        });
        pnlConto.add(jbtnDuplica);

        jbtnElimina.setBackground(new java.awt.Color(140, 240, 240));
        jbtnElimina.setFont(new java.awt.Font("Tahoma", 1, 12));
        jbtnElimina.setToolTipText("");
        jbtnElimina.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnEliminaActionPerformed(evt);
            }
        });
        pnlConto.add(jbtnElimina);

        jbtnAnnulla.setBackground(new java.awt.Color(140, 240, 240));
        jbtnAnnulla.setFont(new java.awt.Font("Tahoma", 1, 14));
        jbtnAnnulla.setText("Annulla");
        jbtnAnnulla.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnAnnullaActionPerformed(evt);
            }
        });
        pnlConto.add(jbtnAnnulla);

        jbtnSu.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnSuActionPerformed(evt);
            }
        });
        pnlConto.add(jbtnSu);

        jbtnGiu.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnGiuActionPerformed(evt);
            }
        });
        pnlConto.add(jbtnGiu);

        txtTotaleCassa.setFont(new java.awt.Font("Tahoma", 1, 14));
        txtTotaleCassa.setForeground(new java.awt.Color(242, 0, 0));
        txtTotaleCassa.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtTotaleCassa.setText("€ 0,00");
        txtTotaleCassa.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtTotaleCassaActionPerformed(evt);
            }
        });
        pnlConto.add(txtTotaleCassa);

        jbtnChiudi.setBackground(new java.awt.Color(51, 255, 51));
        jbtnChiudi.setFont(new java.awt.Font("Tahoma", 1, 14));
        jbtnChiudi.setText("Chiudi");
        jbtnChiudi.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnChiudiActionPerformed(evt);
            }
        });
        pnlConto.add(jbtnChiudi);

        jbtnStampa.setBackground(new java.awt.Color(51, 255, 51));
        jbtnStampa.setFont(new java.awt.Font("Tahoma", 1, 14));
        jbtnStampa.setText("Stampa");
        jbtnStampa.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnStampaActionPerformed(evt);
            }
        });
        pnlConto.add(jbtnStampa);

        txtTotalePunti.setFont(new java.awt.Font("Tahoma", 1, 14));
        txtTotalePunti.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtTotalePunti.setText("Punti 0");
        txtTotalePunti.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtTotalePuntiActionPerformed(evt);
            }
        });
        pnlConto.add(txtTotalePunti);

        pnlTop.add(pnlConto);
        pnlConto.setBounds(286, 150, 271, 102);

        pnlAzioni.setBackground(new java.awt.Color(255, 204, 204));
        pnlAzioni.setBorder(javax.swing.BorderFactory.createTitledBorder("Azioni"));
        // Two rows; with the 7 buttons added below the columns are (7 + 1) / 2 = 4.
        pnlAzioni.setLayout(new java.awt.GridLayout(2, 5, 2, 2));

        jBtnStorno.setToolTipText("Storno");
        jBtnStorno.setMargin(new java.awt.Insets(2, 2, 2, 2));
        jBtnStorno.setVerticalTextPosition(javax.swing.SwingConstants.TOP);
        jBtnStorno.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBtnStornoActionPerformed(evt);
            }
        });
        pnlAzioni.add(jBtnStorno);

        jBtnAsporto.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBtnAsportoActionPerformed(evt);
            }
        });
        pnlAzioni.add(jBtnAsporto);

        jBtnTicket.setToolTipText("Modo Pagamento");
        jBtnTicket.setMargin(new java.awt.Insets(2, 2, 2, 2));
        jBtnTicket.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBtnTicketActionPerformed(evt);
            }
        });
        pnlAzioni.add(jBtnTicket);

        jBtnprodotti.setToolTipText("Prodotti");
        jBtnprodotti.setMargin(new java.awt.Insets(2, 2, 2, 2));
        jBtnprodotti.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBtnprodottiActionPerformed(evt);
            }
        });
        pnlAzioni.add(jBtnprodotti);

        jBtnDB.setToolTipText("DB");
        jBtnDB.setMargin(new java.awt.Insets(2, 2, 2, 2));
        jBtnDB.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBtnDBActionPerformed(evt);
            }
        });
        pnlAzioni.add(jBtnDB);

        jBtnDB.getAccessibleContext().setAccessibleName("Aggiorna DB");

        jBtnMovimenti.setText("Movimenti");
        jBtnMovimenti.setToolTipText("Movimenti");
        jBtnMovimenti.setMargin(new java.awt.Insets(2, 2, 2, 2));
        jBtnMovimenti.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBtnMovimentiActionPerformed(evt);
            }
        });
        pnlAzioni.add(jBtnMovimenti);

        jbtnEsci.setBackground(new java.awt.Color(255, 255, 0));
        jbtnEsci.setFont(new java.awt.Font("Tahoma", 1, 14));
        jbtnEsci.setText("Esci");
        jbtnEsci.setToolTipText("Esci");
        jbtnEsci.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnEsciActionPerformed(evt);
            }
        });
        pnlAzioni.add(jbtnEsci);

        pnlTop.add(pnlAzioni);
        pnlAzioni.setBounds(0, 153, 193, 75);

        pnlLista.setBackground(new java.awt.Color(204, 255, 204));
        pnlLista.setBorder(javax.swing.BorderFactory.createTitledBorder("Lista"));
        pnlLista.setLayout(new javax.swing.BoxLayout(pnlLista, javax.swing.BoxLayout.LINE_AXIS));

        scpLista.setFont(new java.awt.Font("Tahoma", 0, 14));

        // Empty placeholder; resize() installs a MyTableModel, and the sale code casts getModel()
        // to MyTableModel, so resize must run before any line is added.
        tblLista.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {},
                {},
                {},
                {}
            },
            new String [] {

            }
        ));
        tblLista.setName("jtbl");
        scpLista.setViewportView(tblLista);

        pnlLista.add(scpLista);

        pnlTop.add(pnlLista);
        pnlLista.setBounds(288, 0, 140, 144);

        pnlProdotti.setBackground(new java.awt.Color(204, 255, 204));
        pnlProdotti.setBorder(javax.swing.BorderFactory.createTitledBorder("Prodotto"));
        pnlProdotti.setLayout(new java.awt.GridLayout(6, 2, 2, 2));
        pnlTop.add(pnlProdotti);
        pnlProdotti.setBounds(0, 0, 10, 33);

        pnlLista1.setBackground(new java.awt.Color(204, 255, 204));
        pnlLista1.setBorder(javax.swing.BorderFactory.createTitledBorder("Lista"));
        pnlLista1.setLayout(new javax.swing.BoxLayout(pnlLista1, javax.swing.BoxLayout.LINE_AXIS));

        scpLista1.setFont(new java.awt.Font("Tahoma", 0, 14));

        tblLista1.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {},
                {},
                {},
                {}
            },
            new String [] {

            }
        ));
        tblLista1.setName("jtbl");
        scpLista1.setViewportView(tblLista1);

        pnlLista1.add(scpLista1);

        pnlTop.add(pnlLista1);
        pnlLista1.setBounds(288, 0, 140, 144);

        pnlLista1.getAccessibleContext().setAccessibleName("Lista1");

        getContentPane().add(pnlTop);
        pnlTop.setBounds(0, 188, 0, 0);

        pnlTop.getAccessibleContext().setAccessibleName("pnlTop");
        pnlTop.getAccessibleContext().setAccessibleDescription("");

        pnlLogin.setBackground(new java.awt.Color(255, 255, 153));
        pnlLogin.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Accesso al sistema", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Tahoma", 1, 14)));
        pnlLogin.setFont(new java.awt.Font("Tahoma", 1, 14));

        btnLogin.setText("Login");
        // Login fields start disabled because the card-login checkbox starts selected;
        // jChLoginActionPerformed enables them when it is cleared.
        btnLogin.setEnabled(false);
        btnLogin.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btnLogin.setName("btnLogin");
        btnLogin.setVerticalTextPosition(javax.swing.SwingConstants.TOP);
        btnLogin.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnLoginActionPerformed(evt);
            }
        });

        txtUsername.setEnabled(false);
        txtUsername.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtUsernameFocusGained(evt);
            }
        });
        txtUsername.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                txtUsernameMouseClicked(evt);
            }
        });

        lblUsername.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblUsername.setText("Username");
        lblUsername.setToolTipText("");

        lblPassword.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblPassword.setText("Password");

        txtPassword.setEnabled(false);
        txtPassword.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtPasswordFocusGained(evt);
            }
        });
        txtPassword.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                txtPasswordMouseClicked(evt);
            }
        });

        btnTermina.setIcon(new javax.swing.ImageIcon(getClass().getResource("/torvatro/esci2.jpg")));
        btnTermina.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        btnTermina.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnTermina.setLabel("                              Termina Programma");
        btnTermina.setName("btnTermina");
        btnTermina.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        btnTermina.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnTerminaActionPerformed(evt);
            }
        });

        jChLogin.setBackground(new java.awt.Color(255, 255, 153));
        jChLogin.setSelected(true);
        jChLogin.setText("Login con tessera");
        jChLogin.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jChLoginActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout pnlLoginLayout = new javax.swing.GroupLayout(pnlLogin);
        pnlLogin.setLayout(pnlLoginLayout);
        pnlLoginLayout.setHorizontalGroup(
            pnlLoginLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlLoginLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlLoginLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                    .addComponent(lblPassword, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(lblUsername, javax.swing.GroupLayout.DEFAULT_SIZE, 62, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlLoginLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(pnlLoginLayout.createSequentialGroup()
                        .addComponent(jChLogin)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addComponent(txtPassword)
                    .addComponent(txtUsername)
                    .addComponent(btnLogin, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(btnTermina, javax.swing.GroupLayout.DEFAULT_SIZE, 262, Short.MAX_VALUE))
                .addContainerGap())
        );
        pnlLoginLayout.setVerticalGroup(
            pnlLoginLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlLoginLayout.createSequentialGroup()
                .addComponent(jChLogin)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlLoginLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(txtUsername, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblUsername))
                .addGap(10, 10, 10)
                .addGroup(pnlLoginLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(txtPassword, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblPassword))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(btnLogin, javax.swing.GroupLayout.PREFERRED_SIZE, 41, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, Short.MAX_VALUE)
                .addComponent(btnTermina)
                .addContainerGap())
        );

        getContentPane().add(pnlLogin);
        pnlLogin.setBounds(0, 70, 360, 220);

        pnlLogin.getAccessibleContext().setAccessibleName("pnlLogin");
        pnlLogin.getAccessibleContext().setAccessibleDescription("");

        lblUtenteLoggato.setText("[Nessun utente connesso]");
        lblUtenteLoggato.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        lblUtenteLoggato.setAlignmentY((float) 0.0);
        lblUtenteLoggato.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        lblUtenteLoggato.setVerticalTextPosition(javax.swing.SwingConstants.TOP);
        getContentPane().add(lblUtenteLoggato);
        lblUtenteLoggato.setBounds(20, 310, 130, 20);

        lblStatoConnessione.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblStatoConnessione.setText("[Nessuna connessione]");
        lblStatoConnessione.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        lblStatoConnessione.setAlignmentY((float) 0.0);
        lblStatoConnessione.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        lblStatoConnessione.setVerticalTextPosition(javax.swing.SwingConstants.TOP);
        getContentPane().add(lblStatoConnessione);
        lblStatoConnessione.setBounds(340, 310, 115, 20);

        lblInfo.setText("[Info Turno]");
        lblInfo.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        lblInfo.setAlignmentY((float) 0.0);
        lblInfo.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        lblInfo.setVerticalTextPosition(javax.swing.SwingConstants.TOP);
        getContentPane().add(lblInfo);
        lblInfo.setBounds(180, 340, 130, 20);

        lblInfo2.setText("[Info Incassi]");
        lblInfo2.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        lblInfo2.setAlignmentY((float) 0.0);
        lblInfo2.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        lblInfo2.setVerticalTextPosition(javax.swing.SwingConstants.TOP);
        getContentPane().add(lblInfo2);
        lblInfo2.setBounds(160, 310, 130, 20);

        getAccessibleContext().setAccessibleName("frmPrincipale");
        getAccessibleContext().setAccessibleDescription("");
        getAccessibleContext().setAccessibleParent(this);

        // Starting frame bounds; main and resize() replace them.
        setBounds(0, 0, 857, 531);
    }

    /**
     * Lays out the frame for the configured display size: a 50-pixel status bar at the bottom,
     * then, inside pnlTop, categories, products, receipt list, tray list, totals and actions by
     * percentages of pnlTop's size. It also installs fresh table models, so lines in the receipt
     * and tray tables are discarded each time it runs.
     */
    private void resize() {
        int x;
        int y;
        int w;
        int h;
        setSize(displayWidth, displayHeight);
        int tw = getWidth();
        int th = getHeight();
        x = 0;
        // For 1024x768 the status row is at y = 718 with w = 128; lblInfo spans 128 to 444,
        // lblInfo2 starts at 444 and is 1024 - 316 - 131 = 577 wide, and lblStatoConnessione sits
        // at x = 893.
        y = th - 50;
        w = tw / 8;
        h = 50;
        lblUtenteLoggato.setLocation(x, y);
        lblUtenteLoggato.setSize(w, h);

        lblInfo.setLocation(w, y);
        lblInfo.setSize(w * 2 + 60, h);
        lblInfo2.setLocation(w * 3 + 60, y);
        lblInfo2.setSize(tw - (w * 2 + 60) - 131, h);
        lblStatoConnessione.setLocation(tw - 131, y);
        lblStatoConnessione.setSize(125, h);
        x = 0;
        y = 0;
        w = tw;
        h = th - lblUtenteLoggato.getHeight();
        pnlErrore.setLocation(x, y);
        pnlErrore.setSize(w, h);
        x = 0;
        y = 0;
        w = pnlLogin.getWidth();
        h = pnlLogin.getHeight();
        // The login panel keeps its own size and is centred: a 360x220 panel in a 1024x768 frame
        // lands at (332, 274).
        pnlLogin.setLocation((tw - w) / 2, (th - h) / 2);
        pnlLogin.setSize(w, h);
        x = 0;
        y = 0;
        // pnlTop is 5 pixels wider than the frame; at 1024x768 it is 1029 x 718, the values the
        // percentages below work on.
        w = tw + 5;
        h = th - lblUtenteLoggato.getHeight();
        pnlTop.setLocation(x, y);
        pnlTop.setSize(w, h);
        tw = pnlTop.getWidth();
        th = pnlTop.getHeight();
        x = 0;
        y = 0;
        // With pnlTop 1029 x 718: categories are 15% = 154 wide and 68% = 488 high, products 55% =
        // 565 wide from x = 154, and the receipt list takes the rest from x = 719, 1029 - 719 - 10
        // = 300 wide and 25% = 179 high.
        w = 15 * tw / 100;
        h = 68 * th / 100;
        pnlCategorie.setLocation(x, y);
        pnlCategorie.setSize(w, h);
        x = w;
        y = 0;
        w = 55 * tw / 100;
        h = 68 * th / 100;
        pnlProdotti.setLocation(x, y);
        pnlProdotti.setSize(w, h);
        x = x + w;
        y = 0;
        w = tw - x - 10;
        h = 25 * th / 100;
        pnlLista.setLocation(x, y);
        pnlLista.setSize(w, h);
        scpLista.setLocation(0, 0);
        scpLista.setSize(w, h);
        scpLista.setBackground(Color.BLUE);
        tblLista.setLocation(0, 0);
        tblLista.setSize(w, h);
        tblLista.setShowGrid(true);
        // Integer division comes first, so the width is rounded down to hundreds before taking 80
        // percent: w = 300 gives 240, w = 299 gives 160.
        int Col1 = (w / 100) * 80;
        // Only these three columns are named, while the product action adds six values per row,
        // the last three holding product id, list price and category.
        MyTableModel model = new MyTableModel();
        String[] Col = new String[]{"Prodotto", "Prezzo", "Punti"};
        model.setColumname(Col);
        Object[][] data = null;
        model.setRow(data);
        tblLista.setModel(model);
        tblLista.getColumnModel().getColumn(0).setPreferredWidth(Col1);
        tblLista.getColumnModel().getColumn(1).setPreferredWidth(50);
        tblLista.getColumnModel().getColumn(1).setCellRenderer(new DecimalFormatRenderer());
        tblLista.getColumnModel().getColumn(2).setPreferredWidth(50);
        tblLista.setVisible(true);
        y = h;
        pnlLista1.setBorder(javax.swing.BorderFactory.createTitledBorder("Composizione"));
        pnlLista1.setLocation(x, y);
        // The tray panel has a fixed height of 70 pixels below the receipt list; its scroll pane
        // and table still get the list's height h.
        pnlLista1.setSize(w, 70);
        scpLista1.setLocation(0, 0);
        scpLista1.setSize(w, h);
        scpLista1.setBackground(Color.BLUE);
        tblLista1.setLocation(0, 0);
        tblLista1.setSize(w, h);
        tblLista1.setShowGrid(true);
        MyTableModel model1 = new MyTableModel();
        String[] ColVassoio = new String[]{"Vassoio", "Prezzo"};
        model1.setColumname(ColVassoio);
        Object[][] data1 = null;
        model1.setRow(data1);
        tblLista1.setModel(model1);
        tblLista1.getColumnModel().getColumn(0).setPreferredWidth(Col1);
        tblLista1.getColumnModel().getColumn(1).setPreferredWidth(50);
        tblLista1.setVisible(true);
        x = 0;
        // The customer panel fills the space under categories and products, whose height is 68
        // percent of pnlTop.
        y = pnlCategorie.getHeight();
        w = pnlCategorie.getWidth() + pnlProdotti.getWidth();
        h = th - pnlProdotti.getHeight();
        pnlCliente.setLocation(x, y);
        pnlCliente.setSize(w, h);
        x = pnlLista.getX();
        y = pnlLista.getHeight() + pnlLista1.getHeight();
        w = pnlLista.getWidth();
        // The totals panel is 210 pixels high below the list and tray panels; the action panel
        // takes whatever height is left.
        h = 220;
        pnlConto.setLocation(x, y);
        pnlConto.setSize(w, h - 10);
        // Arrow icons for the up and down buttons are loaded from imgPath and scaled to 50x50.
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
        x = pnlLista.getX();
        y = pnlConto.getY() + pnlConto.getHeight();
        w = pnlLista.getWidth();
        h = th - (pnlLista.getHeight() + pnlLista1.getHeight() + pnlConto.getHeight());
        pnlAzioni.setLocation(x, y);
        pnlAzioni.setSize(w, h);
        revalidate();
        repaint();
    }

    /**
     * Handles clicks on category and product toggles, whose action command is TYPE[id]:
     * "PRODOTTO[42]" gives tipo PRODOTTO and id 42. A category click reloads the product grid; a
     * product click, while a sale is open, prices the product and appends a receipt line.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();
        String sql = "";
        int i = cmd.indexOf("[");
        int j = cmd.indexOf("]");
        String id = cmd.substring(i + 1, j);
        String tipo = cmd.substring(0, i);
        switch (tipo) {
            case "CATEGORIA":
                // Product buttons are removed from last to first, then caricaDati refills the grid
                // with the clicked category's products.
                for (int k = pnlProdotti.getComponentCount(); k > 0; k--) {
                    pnlProdotti.remove(k - 1);
                }
                caricaDati("PRODOTTI", id);
                Integer y = 0;
                // Other category toggles are deselected. If the clicked toggle ended up
                // deselected, that is a second click on it, the grid is reloaded with the -1 list
                // of variable-catalogue products.
                while (y < pnlCategorie.getComponentCount()) {
                    JToggleButton bt = (JToggleButton) pnlCategorie.getComponent(y);
                    if (bt.getActionCommand() != cmd) {
                        bt.setSelected(false);
                    } else {
                        if (!bt.isSelected()) {
                            caricaDati("PRODOTTI", "-1");
                        }
                    }
                    y++;
                }
                break;
            case "PRODOTTO":
                if (CassaAperta) {
                    // Selects the product with its tariff for the card's band; the WHERE condition
                    // on Tariffe keeps only products that have a tariff row for that band.
                    sql = "SELECT prodotti.id as idProdotto,prodotti.nome, prodotti.prezzo_base,tariffe.Punti as Punti_Base,tariffe.prezzo as Prezzo,tariffe.punti as Punti,prodotti.id_Categoria FROM prodotti left join tariffe on prodotti.id=tariffe.id_prodotto where prodotti.id = " + id + " and Tariffe.id_fascia=" + idProfiloTariffario;
                    try {
                        Integer y1 = 0;
                        while (y1 < pnlProdotti.getComponentCount()) {
                            JToggleButton bt = (JToggleButton) pnlProdotti.getComponent(y1);
                            if (bt.getActionCommand() != cmd) {
                                bt.setSelected(false);
                            }
                            y1++;
                        }
                        // A line is about to be added, so the navigation and edit buttons of the
                        // receipt are enabled.
                        jbtnSu.setEnabled(true);
                        jbtnGiu.setEnabled(true);
                        jbtnElimina.setEnabled(true);
                        jbtnAnnulla.setEnabled(true);
                        jbtnStampa.setEnabled(true);
                        jbtnDuplica.setEnabled(true);
                        doLayout();
                        Connection dbConnection = DriverManager.getConnection(dbStringa, dbUsername, dbPassword);
                        Statement st = dbConnection.createStatement();
                        ResultSet rs = st.executeQuery(sql);
                        MyTableModel model = (MyTableModel) tblLista.getModel();
                        // Counts tray lines (category 0) already on the receipt; a second tray
                        // product is refused below.
                        Integer Composizioni = 0;
                        Integer y11 = 0;
                        while (y11 < model.getRowCount()) {
                            Object[] rows = model.getRow(y11);
                            if (Long.parseLong(rows[ColCategoria].toString()) == 0L) {
                                Composizioni++;
                            }
                            y11++;
                        }
                        while (rs.next()) {
                            Double Prezzo = 0.0;
                            Integer Punti = 0;
                            // Tariff price and points are used when positive, otherwise the
                            // product's base values: tariff price 0 with prezzo_base 5.50 gives
                            // 5.50.
                            if (rs.getDouble("Prezzo") > 0.00) {
                                Prezzo = rs.getDouble("Prezzo");
                            } else {
                                Prezzo = rs.getDouble("prezzo_base");
                            }
                            if (rs.getDouble("Punti") > 0.00) {
                                Punti = rs.getInt("Punti");
                            } else {
                                Punti = rs.getInt("Punti_Base");
                            }
                            if (Composizioni > 0 && rs.getLong("id_Categoria") == 0) {
                                JOptionPane.showOptionDialog(this, "Composizione già presente!", "Attenzione", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null, null, null);
                                dbConnection.close();
                                return;
                            }
                            // Balance check against lblSaldo; the line is refused only when the
                            // current mode is A scalare, and other modes add it whatever the
                            // balance.
                            if (!SaldoAcquisti(Prezzo)) {
                                if (CercaTestoModoPagamento().equalsIgnoreCase("A scalare")) {
                                    JOptionPane.showOptionDialog(this, "Saldo tessera insufficiente!", "Attenzione", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null, null, null);
                                    dbConnection.close();
                                    return;
                                }
                            }
                            // Six values in the column order of ColImporto to ColCategoria; the
                            // price is stored twice so ControllaCompleti can zero one copy and
                            // later restore it from the other.
                            model.addRow(new Object[]{rs.getString("nome"), Prezzo, Punti, rs.getLong("idProdotto"), Prezzo, rs.getLong("id_Categoria")});
                        }
                        if (model.getRowCount() > 0) {
                            // The new last line is selected so the arrow, delete and duplicate
                            // buttons act on it.
                            tblLista.setRowSelectionInterval(model.getRowCount() - 1, model.getRowCount() - 1);
                        }
                        tblLista.setModel(model);
                        // ControllaCompleti must run before SommaColonne because it rewrites the
                        // line prices and the tray table that the totals are summed from.
                        ControllaCompleti(model);
                        SommaColonne(model);
                        rs.close();
                        st.close();
                        dbConnection.close();
                    } catch (Exception ex) {
                        // Database and parse errors are only printed, leaving the receipt as it
                        // stood when the failing step was reached.
                        System.out.println(ex.getMessage());
                    }
                }
                break;
        }
    }

    /**
     * Returns whether the card balance covers the current total plus Prezzo. Both labels are
     * parsed from Italian money format: "€ 1.234,50" loses "€ " and the dot, then the comma
     * becomes a point, giving 1234.50. If lblSaldo cannot be parsed, for example "[...]", balance
     * and total both stay 0.
     */
    private Boolean SaldoAcquisti(Double Prezzo) {
        Boolean OK = false;
        Double SaldoTessera = 0.00;
        Double TotAcquisto = 0.00;
        try {
            if (lblSaldo.getText().length() > 0) {
                String Saldo = lblSaldo.getText().replace("€ ", "").replace(".", "");
                Saldo = Saldo.replace(",", ".");
                SaldoTessera = Double.parseDouble(Saldo);
            }
            if (txtTotaleCassa.getText().length() > 0) {
                String Saldo = txtTotaleCassa.getText().replace("€ ", "").replace(".", "");
                Saldo = Saldo.replace(",", ".");
                TotAcquisto = Double.parseDouble(Saldo);
            }
        } catch (Exception e) {

        }
        // Equality passes: balance 10.00, total 6.50 and price 3.50 give 10.00 >= 10.00, true.
        // After the parse failure above only a Prezzo of 0 or less passes.
        if (SaldoTessera >= TotAcquisto + Prezzo) {
            OK = true;
        }
        return OK;
    }

    /**
     * Recomputes the displayed totals: money is the sum of ColImporto on the receipt plus column 1
     * of the tray table, points come from the receipt only. In A scalare mode lblResiduo shows
     * balance minus total, e.g. balance 10,00 and total 6,50 show € 3,50.
     */
    private void SommaColonne(MyTableModel model) {
        Double T = model.Somma(ColImporto);
        MyTableModel model2 = (MyTableModel) tblLista1.getModel();
        if (model2.getRowCount() > 0) {
            T = T + model2.Somma(1);
        }
        // The grouping and decimal symbols come from the default locale; the parsing in
        // SaldoAcquisti and below expects dot for thousands and comma for decimals.
        DecimalFormat df2 = new DecimalFormat("#,###,###,##0.00");
        txtTotaleCassa.setText("€ " + df2.format(T));

        int P = model.SommaInt(ColPunti);
        txtTotalePunti.setText("Punti " + P);
        if (CercaTestoModoPagamento().equalsIgnoreCase("A scalare")) {
            Double SaldoCarta = 0.00;
            if (lblSaldo.getText().trim().length() > 0) {
                String Saldo = lblSaldo.getText().replace("€ ", "").replace(".", "");
                Saldo = Saldo.replace(",", ".");
                SaldoCarta = Double.parseDouble(Saldo);
            }
            SaldoCarta = SaldoCarta - T;
            lblResiduo.setText("€ " + df2.format(SaldoCarta));
        }
    }

    /**
     * Loads the tray definitions of the current tariff band into Completi and CompletiDett. Two
     * count queries size the arrays, then Query2 returns each tray component with nr, the number
     * of components of its tray, ordered so trays with fewer components come first.
     * ControllaCompleti reads these arrays, so this runs whenever a sale opens.
     */
    private void CaricaCompleti() {
        String Query = "Select distinct co.id_vassoio, co.id_categoria_prodotti, co.quantita, ta.prezzo, ta.punti";
        String From = " FROM composizioni co,tariffe ta,prodotti pr,prodotti pr2 "
                + " WHERE pr.id_vassoio = co.id_vassoio "
                + " AND co.id_categoria_prodotti = pr2.id_categoria "
                + " AND ta.id_prodotto = pr.id AND ta.id_fascia =" + idProfiloTariffario + " AND pr.id_categoria = 0 "
                + " ORDER BY ta.prezzo, co.id_vassoio, co.id_categoria_prodotti";
        String Query2 = "Select distinct co.id_vassoio, co.id_categoria_prodotti, co.quantita, ta.prezzo, ta.punti, "
                + "(select count (*) from composizioni where id_vassoio=co.id_vassoio) as nr";
        String From2 = " FROM composizioni co,tariffe ta,prodotti pr,prodotti pr2 "
                + " WHERE pr.id_vassoio = co.id_vassoio "
                + " AND co.id_categoria_prodotti = pr2.id_categoria "
                + " AND ta.id_prodotto = pr.id AND ta.id_fascia =" + idProfiloTariffario + " AND pr.id_categoria = 0 "
                + " ORDER BY nr, ta.prezzo, co.id_vassoio, co.id_categoria_prodotti";
        try {
            // Size is the number of distinct trays and SizeDett the number of distinct detail
            // rows; both use the same FROM clause as the main query so the arrays fit its rows.
            Integer Size = Integer.parseInt(MySelect("Select count(distinct co.id_vassoio) as nrows " + From, "nrows"));
            Integer SizeDett = Integer.parseInt(MySelect("Select count(*) as nrows from (" + Query + From + ")", "nrows"));
            Connection dbConnection = DriverManager.getConnection(dbStringa, dbUsername, dbPassword);
            Statement st = dbConnection.createStatement();
            Completi = new Object[Size][3];
            CompletiDett = new Object[SizeDett];
            Integer r = 0;
            Integer rr = -1;
            ResultSet rs = st.executeQuery(Query2 + From2);
            // Starts at -10 so the first row opens tray slot 0. rr advances whenever the tray id
            // changes, so the rows of one tray must arrive consecutively.
            Long idVassoio = (long) -10;
            while (rs.next()) {
                Object[] Campi = new Object[6];
                Campi[0] = rs.getLong("id_vassoio");
                Campi[1] = rs.getLong("id_categoria_prodotti");
                Campi[2] = rs.getLong("quantita");
                Campi[3] = rs.getDouble("prezzo");
                Campi[4] = rs.getLong("punti");
                // Match counter, reset and filled by ControllaCompleti.
                Campi[5] = (double) 0;
                CompletiDett[r] = Campi;
                if (idVassoio != Long.parseLong(Campi[0].toString())) {
                    idVassoio = Long.parseLong(Campi[0].toString());
                    rr++;
                }
                Completi[rr][0] = Campi[0];
                // The tray price is overwritten by each row of that tray, so the price of its last
                // row stays.
                Completi[rr][1] = rs.getDouble("prezzo");
                Completi[rr][2] = 0.00;
                r++;
            }
            rs.close();
            st.close();
            dbConnection.close();

        } catch (SQLException e) {
            // SQL errors show a dialog and leave the arrays partly filled or as they were.
            JOptionPane.showMessageDialog(this, "Errore MySelect ['" + e.getMessage() + " " + Query + "']");
        }
    }

    /**
     * Recomputes tray pricing from scratch after a receipt change: it rebuilds the tray table,
     * restores each line's price from ColImporto2, moves the price of an explicit tray product
     * into the tray table, and otherwise looks for the tray whose components the receipt covers
     * best and zeroes the covered lines. CaricaCompleti must have filled Completi and CompletiDett
     * first.
     */
    private void ControllaCompleti(MyTableModel model) {
        MyTableModel model1 = (MyTableModel) tblLista1.getModel();
        Gratuita_ResidueProg = Gratuita_Residue;
        // The tray table holds at most one line: the product action refuses a second tray product
        // and the automatic branch adds one only when no tray product is present, so removing row
        // 0 empties it.
        if (model1.getRowCount() > 0) {
            model1.deleteRow(0);
            doLayout();
        }
        // Both counters are reset before counting.
        for (int y = 0; y < CompletiDett.length; y++) {
            Object[] Campi = (Object[]) CompletiDett[y];
            Campi[5] = 0L;
            CompletiDett[y] = Campi;
        }
        for (int y = 0; y < Completi.length; y++) {
            Completi[y][2] = 0L;
        }
        // For every receipt line, each detail row with the same category gains one match. Two
        // lines of category 7 give a count of 2 to both (tray 3, category 7, qty 1) and (tray 5,
        // category 7, qty 2).
        for (int i = 0; i < model.getRowCount(); i++) {
            Object[] row = model.getRow(i);
            for (int y = 0; y < CompletiDett.length; y++) {
                Object[] Campi = (Object[]) CompletiDett[y];
                if (Long.parseLong(Campi[1].toString()) == Long.parseLong(row[ColCategoria].toString())) {
                    Campi[5] = Long.parseLong(Campi[5].toString()) + 1;
                    CompletiDett[y] = Campi;
                }
            }
        }
        Boolean ComposizionePresente = false;
        // Every line first gets its list price back. A tray product (category 0) is then copied to
        // the tray table, at 0.00 while free trays remain, and its receipt price set to 0.00 so
        // its amount is counted once, in the tray table.
        for (int i = 0; i < model.getRowCount(); i++) {
            Object[] row = model.getRow(i);
            Double p = Double.parseDouble(row[ColImporto2].toString());
            model.setValueAt(p, i, ColImporto);
            if (Long.parseLong(row[ColCategoria].toString()) == 0L) {
                ComposizionePresente = true;
                if (Gratuita_ResidueProg > 0) {
                    Gratuita_ResidueProg--;
                    model1.addRow(new Object[]{model.getValueAt(i, 0), 0.00, model.getValueAt(i, ColIDProdotto)});
                } else {
                    model1.addRow(new Object[]{model.getValueAt(i, 0), model.getValueAt(i, ColImporto), model.getValueAt(i, ColIDProdotto)});
                }
                model.setValueAt(0.00, i, ColImporto);
            }
        }
        // Automatic tray detection runs only without an explicit tray product. A detail row is
        // satisfied when the receipt holds at least its quantity of that category, and each
        // satisfied row adds one to its tray's count in Completi.
        if (!ComposizionePresente) {
            for (int y = 0; y < CompletiDett.length; y++) {
                Object[] Campi = (Object[]) CompletiDett[y];
                if (Long.parseLong(Campi[2].toString()) <= Long.parseLong(Campi[5].toString())) {
                    for (int i = 0; i < Completi.length; i++) {
                        if (Long.parseLong(Campi[0].toString()) == Long.parseLong(Completi[i][0].toString())) {
                            Completi[i][2] = Long.parseLong(Completi[i][2].toString()) + 1;
                        }
                    }
                }
            }
            Long idVassoio = 0L;
            Long max = 0L;
            Double Prezzo = 0.00;
            // Picks the tray with the highest satisfied count; the comparison is strict, so on a
            // tie the first tray in CaricaCompleti's order wins. Counts 2 for tray 3 and 1 for
            // tray 5 select tray 3 and its price.
            for (int i = 0; i < Completi.length; i++) {
                Long NPezzi = Long.parseLong(Completi[i][2].toString());
                if ((NPezzi > 0) && (NPezzi > max)) {
                    max = Long.parseLong(Completi[i][2].toString());
                    idVassoio = Long.parseLong(Completi[i][0].toString());
                    Prezzo = Double.parseDouble(Completi[i][1].toString());
                }
            }
            // For each component of the chosen tray, the first receipt line of that category is
            // priced 0.00 and the inner loop breaks, so one line per detail row is absorbed into
            // the tray.
            if (idVassoio > 0) {
                for (int y = 0; y < CompletiDett.length; y++) {
                    Object[] Campi = (Object[]) CompletiDett[y];
                    if (idVassoio == Long.parseLong(Campi[0].toString())) {
                        for (int i = 0; i < model.getRowCount(); i++) {
                            if (Long.parseLong(Campi[1].toString()) == Long.parseLong(model.getValueAt(i, ColCategoria).toString())) {
                                Double p = 0.00;
                                model.setValueAt(p, i, ColImporto);
                                break;
                            }
                        }
                    }
                }
                // The tray line is named from vassoi and priced at the tray price, or 0.00 while
                // free trays remain.
                String Completo = MySelect("Select nome from vassoi where id=" + idVassoio, "nome");
                if (Gratuita_ResidueProg > 0) {
                    Gratuita_ResidueProg--;
                    model1.addRow(new Object[]{Completo, 0.00, idVassoio});
                } else {
                    model1.addRow(new Object[]{Completo, Prezzo, idVassoio});
                }
            }
        }

    }

    /**
     * Fills pnlCategorie or pnlProdotti with one toggle per row. CATEGORIE lists categories with
     * products in this cash point's catalogue; PRODOTTI with id -1 lists the variable-catalogue
     * products of the current band with their category name; any other id lists that category's
     * products, variable ones first. The product queries use Oracle's NVL.
     */
    public void caricaDati(String tipo, String id) {
        String sql = "";
        String azione = "";
        String nome = "";
        // An unknown tipo leaves sql empty, so executeQuery fails and the error dialog shows.
        JPanel pnl = pnlCategorie;
        switch (tipo) {
            case "CATEGORIE":
                sql = "SELECT distinct c.id, c.nome, c.descrizione FROM categorie_prodotti c "
                        + " INNER JOIN prodotti p ON p.id_categoria = c.ID "
                        + " INNER JOIN catalogo_punti_cassa l ON l.id_prodotto = p.ID "
                        + " INNER JOIN punti_cassa x ON l.id_punto_cassa = x.ID "
                        + " WHERE x.id =" + idTorvaTro + " order by c.descrizione";
                azione = "CATEGORIA";
                pnl = pnlCategorie;
                break;
            case "PRODOTTI":
                if (id.equalsIgnoreCase("-1")) {
                    sql = "SELECT p.ID, p.nome, NVL (t.prezzo, p.prezzo_base) AS prezzo,"
                            + "NVL (t.punti, 0) AS punti,cat.nome as Categoria FROM prodotti p , tariffe t, catalogo_punti_cassa c,categorie_prodotti cat "
                            + " WHERE p.flag_catalogo_variabile = 1 "
                            + " AND p.id_categoria = cat.id "
                            + " AND t.id_prodotto = p.id "
                            + " AND t.id_fascia = " + idProfiloTariffario + " "
                            + " AND c.id_prodotto = p.id "
                            + " AND c.id_punto_cassa =" + idTorvaTro
                            + " order by cat.descrizione,p.id";
                } else {
                    sql = "SELECT p.ID, p.nome, NVL (t.prezzo, p.prezzo_base) AS prezzo,"
                            + "NVL (t.punti, 0) AS punti FROM prodotti p , tariffe t, catalogo_punti_cassa c "
                            + " WHERE p.id_categoria = " + id + " "
                            + " AND t.id_prodotto = p.id "
                            + " AND t.id_fascia = " + idProfiloTariffario + " "
                            + " AND c.id_prodotto = p.id "
                            + " AND c.id_punto_cassa =" + idTorvaTro
                            + " ORDER BY p.flag_catalogo_variabile desc, p.nome";
                }
                azione = "PRODOTTO";
                pnl = pnlProdotti;
                break;
        }
        try {
            Connection dbConnection = DriverManager.getConnection(dbStringa, dbUsername, dbPassword);
            Statement st = dbConnection.createStatement();
            ResultSet rs = st.executeQuery(sql);
            // The panel is emptied only after the query succeeds, so on an SQL error the old
            // buttons remain.
            pnl.removeAll();
            while (rs.next()) {
                // Wrapping the name in html lets the button break long names over several lines.
                nome = "<html>" + rs.getString("nome") + "</html>";
                JToggleButton b = new JToggleButton(nome);
                // Buttons are clickable only while a sale is open; AbilitaPulsanti changes this
                // later.
                b.setEnabled(CassaAperta);
                b.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
                b.setVerticalAlignment(javax.swing.SwingConstants.CENTER);
                b.setVerticalTextPosition(javax.swing.SwingConstants.CENTER);
                b.setText(nome);
                // Colouring applies only to the -1 list and is keyed on the category name: PRIMO
                // pink, SECONDO cyan, CONTORNO green, anything else yellow.
                if (id.equalsIgnoreCase("-1")) {
                    switch (rs.getString("Categoria").toUpperCase()) {
                        case "PRIMO":
                            Color c = new Color(255, 204, 204);
                            b.setBackground(c);
                            break;
                        case "SECONDO":
                            b.setBackground(Color.CYAN);
                            break;
                        case "CONTORNO":
                            b.setBackground(Color.GREEN);
                            break;
                        default:
                            b.setBackground(Color.YELLOW);
                            break;
                    }
                }
                b.setName(rs.getString("id"));
                // Encodes the command parsed by actionPerformed, for example CATEGORIA[12]; the
                // frame itself is the listener.
                b.setActionCommand(azione + "[" + rs.getString("id") + "]");
                b.addActionListener(this);
                b.setVisible(true);
                if (tipo.equalsIgnoreCase("CATEGORIE")) {
                    Font f = new Font("Tahoma", Font.BOLD, 14);
                    b.setFont(f);
                    b.setForeground(Color.RED);
                }
                pnl.add(b);
            }
            // Adds an invisible toggle with command CATEGORIA[-1] after the categories. Keeping it
            // a JToggleButton matters because actionPerformed and AbilitaPulsanti cast each child
            // of the panel to JToggleButton.
            if (tipo.equalsIgnoreCase("CATEGORIE")) {
                JToggleButton bGost = new JToggleButton("[DEFAULT]");
                bGost.setName("btnDefault");
                Font f = new Font("Tahoma", Font.BOLD, 14);
                bGost.setFont(f);
                bGost.setForeground(Color.RED);
                bGost.setActionCommand("CATEGORIA[-1]");
                bGost.addActionListener(this);
                bGost.setVisible(false);
                pnl.add(bGost);
            }
            revalidate();
            repaint();
            rs.close();
            st.close();
            dbConnection.close();
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(this, "Errore DB ['" + sql + "']");
        }
    }

    /**
     * Appends "id;nome|" for each row of Tipi_Pagamenti in id order, for example "1;A
     * scalare|2;Contanti|", and makes Contanti the current mode when a row has that name. SQL
     * errors are ignored.
     */
    private void CaricaModiPagamento() {
        try {
            Connection dbConnection = DriverManager.getConnection(dbStringa, dbUsername, dbPassword);
            Statement st = dbConnection.createStatement();
            ResultSet rs = st.executeQuery("Select * from Tipi_Pagamenti order by id");
            while (rs.next()) {
                ModiPagamento.append(rs.getString("id") + ';' + rs.getString("nome") + "|");
                if (rs.getString("nome").equalsIgnoreCase("Contanti")) {
                    idModoPagamento = rs.getLong("id");
                }
            }
            revalidate();
            repaint();
            rs.close();
            st.close();
            dbConnection.close();
        } catch (SQLException e) {
        }
    }

    /**
     * showOptionDialog returns the chosen index: 0 for Sì exits, while 1 for No and -1 for a
     * closed dialog keep the program running; No is the default button.
     */
    private void exitForm(WindowEvent evt) {
        Object[] options = {"Sì", "No"};
        Object selectedValue = JOptionPane.showOptionDialog(this,
                "Confermi chiusura programma?",
                "Attenzione",
                JOptionPane.DEFAULT_OPTION,
                JOptionPane.WARNING_MESSAGE,
                null,
                options,
                options[1]);
        if (Integer.parseInt(selectedValue.toString()) == 0) {
            System.exit(0);
        }
    }

    /**
     * Finds the shift of this cash point's distribution point that contains the server time and
     * stores it in both shift pairs. The server time comes from sysdate as text split at the
     * space; SimpleDateFormat.parse reads only its leading yyyy-MM-dd HH:mm part, ignoring
     * seconds. Returns true on the first matching shift, false otherwise or on SQL error.
     */
    private Boolean Turno() {
        Boolean OK = false;
        String Query = "select t.dalle, t.alle, t.id, t.nome from turni t, turni_punti_distribuzione x, punti_distribuzione p, punti_cassa c "
                + "where x.id_turno = t.id and x.id_punto_distribuzione = p.id and c.id_punto_distribuzione = p.id and c.id =" + idTorvaTro;

        try {
            String[] mo = MySelect("Select sysdate as mo from dual", "mo").split(" ");
            Connection dbConnection = DriverManager.getConnection(dbStringa, dbUsername, dbPassword);
            Statement st = dbConnection.createStatement();
            ResultSet rs = st.executeQuery(Query);
            while (rs.next()) {
                String Dalle = rs.getString("dalle");
                String Alle = rs.getString("alle");
                try {
                    // Bounds dalle and alle are HH:mm texts placed on the server's date, and both
                    // ends are strict: with 11:30 to 14:30 the time 12:05 matches but 11:30 does
                    // not. A row whose times cannot be parsed is skipped.
                    Date Adesso = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).parse(mo[0] + " " + mo[1]);
                    Date Da = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).parse(mo[0] + " " + Dalle);
                    Date A = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).parse(mo[0] + " " + Alle);
                    if (Adesso.after(Da)) {
                        if (Adesso.before(A)) {
                            idTurno = rs.getLong("id");
                            NomeTurno = rs.getString("nome");
                            idTurnoAttuale = idTurno;
                            NomeTurnoAttuale = NomeTurno;
                            OK = true;
                            break;
                        }
                    }
                } catch (Exception e) {

                }
            }
            rs.close();
            st.close();
            dbConnection.close();
            return OK;

        } catch (SQLException e) {
            JOptionPane.showMessageDialog(this, "Errore DB ['" + Query + "']");
        }
        return OK;
    }
    
    /**
     * Same search as Turno, but it only updates idTurnoAttuale and NomeTurnoAttuale so
     * CercaTessera can compare them with the shift the counters belong to; with no match the
     * previous values stay.
     */
    private void TurnoAttuale() {
        String Query = "select t.dalle, t.alle, t.id, t.nome from turni t, turni_punti_distribuzione x, punti_distribuzione p, punti_cassa c "
                + "where x.id_turno = t.id and x.id_punto_distribuzione = p.id and c.id_punto_distribuzione = p.id and c.id =" + idTorvaTro;

        try {
            String[] mo = MySelect("Select sysdate as mo from dual", "mo").split(" ");
            Connection dbConnection = DriverManager.getConnection(dbStringa, dbUsername, dbPassword);
            Statement st = dbConnection.createStatement();
            ResultSet rs = st.executeQuery(Query);
            while (rs.next()) {
                String Dalle = rs.getString("dalle");
                String Alle = rs.getString("alle");
                try {
                    Date Adesso = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).parse(mo[0] + " " + mo[1]);
                    Date Da = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).parse(mo[0] + " " + Dalle);
                    Date A = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).parse(mo[0] + " " + Alle);
                    if (Adesso.after(Da)) {
                        if (Adesso.before(A)) {
                            idTurnoAttuale = rs.getLong("id");
                            NomeTurnoAttuale = rs.getString("nome");
                            break;
                        }
                    }
                } catch (Exception e) {
                }
            }
            rs.close();
            st.close();
            dbConnection.close();
            return;

        } catch (SQLException e) {
            JOptionPane.showMessageDialog(this, "Errore DB ['" + Query + "']");
        }
    }

    /**
     * Password login. It needs an active shift, exactly one account with the username, a matching
     * encoded password, an account state other than 2, and exactly one profile with the fixed role
     * id; only then does ImpostaAmbiente run. Single quotes in the username are doubled before it
     * is placed in the SQL text.
     */
    private void btnLoginActionPerformed(java.awt.event.ActionEvent evt) {
        if (Turno()) {
            String sql = "SELECT count(*) as counter FROM accounts WHERE username = '" + txtUsername.getText().replace("'", "''") + "'";
            MyApplication MyA = new MyApplication();
            int counter = Integer.parseInt(MyA.MySelect(this, sql, "Counter"));
            if (counter == 1) {
                String pwd = txtPassword.getText();
                sql = "SELECT id || '|' || id_Stato as res FROM accounts WHERE username = '"
                        + txtUsername.getText().replace("'", "''") + "' "
                        + "and password = '" + Encoding.encodeString(pwd) + "'";
                // The result is "id|state"; when the password does not match, the first part is
                // not numeric and idAccount becomes 0, which leads to the Password errata message.
                String[] El = MyA.MySelect(this, sql, "res").split("\\|");
                if (MyA.isNumeric(El[0])) {
                    idAccount = Long.parseLong(El[0]);
                    // State 2 shows the state's description from Stati_Accounts and stops, with
                    // idAccount already set.
                    if (Integer.parseInt(El[1]) == 2) {
                        String Messaggio = MyA.MySelect(this, "Select Descrizione from Stati_Accounts where id=" + El[1], "descrizione");
                        JOptionPane.showMessageDialog(this, Messaggio + ".");
                        return;
                    }
                } else {
                    idAccount = 0L;
                }

                if (idAccount > 0) {
                    sql = "SELECT count(*) as Counter FROM profili p "
                            + "WHERE p.id_account = " + idAccount + " "
                            + "AND p.id_ruolo = 10000000004";
                    counter = Integer.parseInt(MyA.MySelect(this, sql, "Counter"));
                    if (counter == 1) {
                        // ImpostaAmbiente reads txtUsername for the operator name, so the fields
                        // are cleared only after it returns.
                        ImpostaAmbiente();
                        txtUsername.setText("");
                        txtPassword.setText("");
                    } else {
                        JOptionPane.showMessageDialog(this, "L'utente non dispone dei privilegi per l'utilizzo del modulo cassa.");
                    }
                } else {
                    JOptionPane.showMessageDialog(this, "Password errata.");
                }
            } else {
                JOptionPane.showMessageDialog(this, "Account sconosciuto.");
            }

        } else {
            JOptionPane.showMessageDialog(this, "Impossibile eseguire il Login al sistema:\nNessun Turno Attivo!");
        }
    }

    /**
     * Sets up the sales screen after login: re-registers the key dispatcher for swipes, loads
     * button images, lays out the frame with empty tables, loads categories, disables sale buttons
     * until a sale opens, configures the card button from the distribution point's flag, then
     * loads counters, takings and payment modes. resize must come before any sale because it
     * installs the table models the sale code casts to MyTableModel.
     */
    private void ImpostaAmbiente() {
        txtUsername.setEnabled(false);
        txtPassword.setEnabled(false);
        btnLogin.setEnabled(false);
        AddRemoveKeyDispatcher(true);
        AggiungiImmaginiPulsanti();
        // With card login, ControllaLogInCarta has already set utenteLoggato.
        if (!jChLogin.isSelected()) {
            utenteLoggato = txtUsername.getText();
        }
        lblUtenteLoggato.setText("LogIn: [" + utenteLoggato + "]");
        resize();
        caricaDati("CATEGORIE", "0");
        pnlErrore.setVisible(false);
        pnlLogin.setVisible(false);
        pnlTop.setVisible(true);
        pnlProdotti.setVisible(true);
        jBtnStorno.setEnabled(false);
        jBtnTicket.setEnabled(false);
        jBtnAsporto.setEnabled(false);
        jbtnSu.setEnabled(false);
        jbtnGiu.setEnabled(false);
        jbtnElimina.setEnabled(false);
        jbtnAnnulla.setEnabled(false);
        jbtnStampa.setEnabled(false);
        jbtnDuplica.setEnabled(false);
        // flag_imposta_tessera equal to 1 shows the customer search button; other values disable
        // it.
        String Pulsante = MySelect("SELECT p.flag_imposta_tessera as Pulsante FROM punti_distribuzione p, punti_cassa c "
                + "WHERE c.id_punto_distribuzione = p.id AND c.id =" + idTorvaTro, "Pulsante");
        if (Integer.parseInt(Pulsante) == 1) {
            btnImpostaCliente.setVisible(true);
        } else {
            btnImpostaCliente.setEnabled(false);
        }
        String QueryTasto = "select count(*) as res from punti_cassa pc, punti_distribuzione pd "
                + "where pc.id_punto_distribuzione = pd.id "
                + "  and pd.flag_imposta_tessera = 1 and pc.id =" + idTorvaTro;
        MyApplication MyA = new MyApplication();
        // The count is 0 when the flag is not 1, and then both the search button and the card
        // number field are disabled.
        Integer Visibile=Integer.parseInt(MyA.MySelect(this, QueryTasto, "res"));
        if (Visibile==0) {
            btnImpostaCliente.setEnabled(false);
            jTxtTessera.setEnabled(false);
        }

        // Re-reads the id from Punti_Cassa; MySelectInteger returns 0 when no row matches, which
        // ends setup with the message below.
        idTorvaTro = MySelectInteger("select Punti_Cassa.id as idPC from Punti_Cassa where Punti_Cassa.id=" + idTorvaTro, "idPC");
        if (idTorvaTro != 0) {
            // Counters resume from the largest stored values: absolute over all dates, shift and
            // day values for today. If today's row for this shift is missing it is inserted with
            // the current values and prog_turno 0. Each counter is then raised by one to become
            // the next number, so a stored 57 gives Progressivo 58.
            String prog = MySelect("select nvl(max(prog_assoluto),0) as Prog from Progressivi where id_Punto_cassa="+ idTorvaTro,"Prog");
            Progressivo = Long.parseLong(prog);
            Date Adesso = new Date();
            String progT = MySelect("select nvl(max(prog_turno),0) as Prog from Progressivi where id_Punto_cassa="+idTorvaTro+" and id_Turno="+idTurno+" and data="+AggiustaData(Adesso), "Prog");
            ProgressivoTurno = Long.parseLong(progT);
            String progG = MySelect("select nvl(max(prog_giorno),0) as Prog from Progressivi where id_Punto_cassa="+idTorvaTro+" and data="+AggiustaData(Adesso), "Prog");
            ProgressivoGiorno = Long.parseLong(progG);
            String ControlloTurno = MySelect("select count(*) as Prog from Progressivi where id_Punto_cassa="+idTorvaTro+" and data="+AggiustaData(Adesso)+" and id_Turno="+idTurno, "Prog");
            if (Long.parseLong(ControlloTurno)<=0)
                MyInsert("Insert into Progressivi (data,id_Punto_cassa,id_Turno,prog_assoluto,prog_giorno,prog_turno) "
                    + " values (" + AggiustaData(Adesso) +","+ idTorvaTro +","+idTurno+","+Progressivo+","+ProgressivoGiorno +",0)");
            Progressivo++;
            ProgressivoGiorno++;
            ProgressivoTurno++;
            
            // Takings for today and this shift, summed over the matching Progressivi rows.
            String progPS = MySelect("select nvl(sum(incasso_turno_scalare),0) as Prog from Progressivi where id_Punto_cassa="+idTorvaTro+" and id_Turno="+idTurno+" and data="+AggiustaData(Adesso), "Prog");
            ProgressivoScalare = Double.parseDouble(progPS);
            String progPC = MySelect("select nvl(sum(incasso_turno_contanti),0) as Prog from Progressivi where id_Punto_cassa="+idTorvaTro+" and id_Turno="+idTurno+" and data="+AggiustaData(Adesso), "Prog");
            ProgressivoContanti = Double.parseDouble(progPC);
            String progPT = MySelect("select nvl(sum(incasso_turno_ticket),0) as Prog from Progressivi where id_Punto_cassa="+idTorvaTro+" and id_Turno="+idTurno+" and data="+AggiustaData(Adesso), "Prog");
            ProgressivoTicket = Double.parseDouble(progPT);
            AggiornaLabelInfo();
            // The card button and the products and database buttons are disabled around the Meteo
            // call and re-enabled after it returns.
            if (btnImpostaCliente.isVisible()) {
                btnImpostaCliente.setEnabled(false);
            }
            jBtnprodotti.setEnabled(false);
            jBtnDB.setEnabled(false);
            Meteo();
            if (btnImpostaCliente.isVisible()) {
                btnImpostaCliente.setEnabled(true);
            }
            jBtnprodotti.setEnabled(true);
            jBtnDB.setEnabled(true);
            jbtnDuplica.setText("<html>Duplica<br />Prodotto</html>");
            jbtnElimina.setText("<html>Elimina<br />Prodotto</html>");
            // Payment modes are appended last; CaricaModiPagamento also makes Contanti the current
            // mode.
            CaricaModiPagamento();
    
        } else {
            JOptionPane.showMessageDialog(this, "ID Punto Cassa non configurato!");
        }
        
    }

    /**
     * Counters hold the next number, so one is subtracted for display: Progressivo 58 shows Tot.
     * [57]. The takings total is the sum of the three modes.
     */
    private void AggiornaLabelInfo() {
        Long Prog = Progressivo - 1;
        Long ProgGG = ProgressivoGiorno - 1;
        Long ProgTurno = ProgressivoTurno - 1;
        lblInfo.setText("Passaggi: Tot. [" + Prog + "], giorno [" + ProgGG + "], turno [" + ProgTurno + "]");
        DecimalFormat df2 = new DecimalFormat("#,###,###,##0.00");
        lblInfo2.setText("Incassi [" + NomeTurno + "]: Tot. [" + df2.format(ProgressivoScalare + ProgressivoContanti + ProgressivoTicket) + "] SC [" + df2.format(ProgressivoScalare) + "], CO [" + df2.format(ProgressivoContanti) + "], TI [" + df2.format(ProgressivoTicket) + "]");
    }

    /**
     * Registers keyDispatcher only if it is not already registered, and otherwise removes it
     * unconditionally. Because the dispatcher consumes every key event, removing it is what lets
     * the username and password fields receive typing.
     */
    public void AddRemoveKeyDispatcher(Boolean Aggiungi) {
        if (Aggiungi) {
            if (!KeyDespatcherAttivo) {
                KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(keyDispatcher);
                KeyDespatcherAttivo = true;
            }
        } else {
            KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(keyDispatcher);
            KeyDespatcherAttivo = false;
        }
    }
    
    /**
     * Opens the weather window when the database function controlla_meteo returns 1 for this cash
     * point and the window has not been created yet; the main frame is disabled while it shows.
     */
    private void Meteo() {
        String Spia=MySelect("select controlla_meteo("+ idTorvaTro +") as res from dual", "res");
        if ((Integer.parseInt(Spia)==1) &&
            (MyMeteo==null)) {
            MyMeteo = new frmMeteo(this,idTorvaTro,true);
            this.setEnabled(false);
            Integer w = CalcolaLarghezzaAltezza(300, LargControlli);
            Integer h = CalcolaLarghezzaAltezza(70, AltControlli);
            MyMeteo.setSize(w, h);
            MyMeteo.setLocationRelativeTo(null);
            MyMeteo.setVisible(true);
        }
    
    }

    private void resizeRules(ComponentEvent evt) {

        resize();
    }

    /**
     * Moves the selection up one line and scrolls it into view; nothing happens on the first line
     * or with no selection (-1).
     */
    private void jbtnSuActionPerformed(java.awt.event.ActionEvent evt) {
        if (tblLista.getSelectedRow() > 0) {
            tblLista.setRowSelectionInterval(tblLista.getSelectedRow() - 1, tblLista.getSelectedRow() - 1);
            tblLista.scrollRectToVisible(new Rectangle(tblLista.getCellRect(tblLista.getSelectedRow(), 0, true)));
        }
    }

    /**
     * Duplicates the selected line unless it is a tray product, since one tray line is the limit,
     * then re-runs tray pricing and totals.
     */
    private void jbtnDuplicaActionPerformed(java.awt.event.ActionEvent evt) {
        if (tblLista.getSelectedRow() >= 0) {
            MyTableModel model = (MyTableModel) tblLista.getModel();
            Object[] row = model.getRow(tblLista.getSelectedRow());
            Boolean èComposizione = false;
            if (Long.parseLong(row[ColCategoria].toString()) == 0L) {
                èComposizione = true;
            }
            if (èComposizione) {
                JOptionPane.showOptionDialog(this,
                        "Composizione già presente!",
                        "Attenzione",
                        JOptionPane.DEFAULT_OPTION,
                        JOptionPane.WARNING_MESSAGE,
                        null,
                        null,
                        null);
                return;
            }
            model.addRow(row);
            tblLista.setRowSelectionInterval(model.getRowCount() - 1, model.getRowCount() - 1);
            ControllaCompleti(model);
            SommaColonne(model);
        }
    }

    /**
     * Moves the selection down one line and scrolls it into view. On a non-empty table with no
     * selection, -1 is below the last index, so the first line becomes selected.
     */
    private void jbtnGiuActionPerformed(java.awt.event.ActionEvent evt) {
        if (tblLista.getSelectedRow() < tblLista.getRowCount() - 1) {
            tblLista.setRowSelectionInterval(tblLista.getSelectedRow() + 1, tblLista.getSelectedRow() + 1);
            tblLista.scrollRectToVisible(new Rectangle(tblLista.getCellRect(tblLista.getSelectedRow(), 0, true)));
        }
    }


    /**
     * Chiudi writes the sale and advances Progressivo, so Stampa prints receipt number Progressivo
     * - 1, the one just written.
     */
    private void jbtnStampaActionPerformed(java.awt.event.ActionEvent evt) {

        Chiudi();
        Stampa();
    }

    /**
     * Removes the selected line, restores each line's price from ColImporto2, selects the previous
     * line or the first, then recomputes tray pricing and totals. Product toggles are deselected,
     * and the edit buttons are disabled once the receipt is empty.
     */
    private void jbtnEliminaActionPerformed(java.awt.event.ActionEvent evt) {
        MyTableModel model = (MyTableModel) tblLista.getModel();
        Integer Riga = tblLista.getSelectedRow();
        if (Riga >= 0) {
            model.deleteRow(Riga);
            Integer i = 0;
            while (i < model.getRowCount()) {
                model.setValueAt(model.getValueAt(i, ColImporto2), i, ColImporto);
                i++;
            }
            if (tblLista.getRowCount() > 0) {
                if (Riga > 0) {
                    tblLista.setRowSelectionInterval(Riga - 1, Riga - 1);
                } else {
                    tblLista.setRowSelectionInterval(0, 0);
                }
            }
            ControllaCompleti(model);
            SommaColonne(model);
            Integer y = 0;
            while (y < pnlProdotti.getComponentCount()) {
                JToggleButton bt = (JToggleButton) pnlProdotti.getComponent(y);
                bt.setSelected(false);
                y++;
            }
            if (model.getRowCount() <= 0) {
                jbtnSu.setEnabled(false);
                jbtnGiu.setEnabled(false);
                jbtnElimina.setEnabled(false);
                jbtnAnnulla.setEnabled(false);
                jbtnStampa.setEnabled(false);
                jbtnDuplica.setEnabled(false);
            }
            doLayout();
        }
    }

    private void jbtnChiudiActionPerformed(java.awt.event.ActionEvent evt) {
        Chiudi();
    }

    /**
     * Reads the card number from the first listed reader over protocol T=1 with a fixed sequence
     * of APDUs; the number is returned only when the earlier read, split at '|', has more than one
     * part. A reader error shows a message and returns an empty string; other Throwables return it
     * silently.
     */
    private String GetNumeroTessera() {
        String nTessera = "";
        MyApplication MyA=new MyApplication();
        try {
            try {
                MyA.idTesseraA = "";
                String[] listReader = MyA.SC.listReaders();
                MyA.SC.setReader(listReader[0]);

                MyA.SC.connect("T=1");

                MyA.SC.getCurrentCardATR();
                String nTess = "";


                MyA.sendAPDU(this,"d000", "00", "A4", "00", "00", "02", "");
                MyA.sendAPDU(this,"d100", "00", "A4", "00", "00", "02", "");
                MyA.sendAPDU(this,"d101", "00", "A4", "00", "00", "02", "");
                String[] CF = MyA.sendAPDU(this,"", "00", "B0", "00", "00", "00", "140").split("\\|");
                MyA.sendAPDU(this,"3f00", "00", "A4", "00", "00", "02", "");
                MyA.sendAPDU(this,"1000", "00", "A4", "00", "00", "02", "");
                MyA.sendAPDU(this,"1003", "00", "A4", "00", "00", "02", "");
                nTess = MyA.sendAPDU(this,"","00","B0","00","00","00","14");

                MyA.SC.disconnect();

                if (CF.length > 1) {
                    nTessera = nTess;
                }
            } catch (Exception ex) {
                JOptionPane.showMessageDialog(this, "Card Reader non collegato o errore di lettura!", "jBtnReadCardActionPerformed", JOptionPane.ERROR_MESSAGE);
            }
        } catch (Throwable e) {
        }
        return nTessera;
    }

    /**
     * Restoring the window re-runs resize(), which also installs new, empty table models.
     */
    private void formWindowDeiconified(java.awt.event.WindowEvent evt) {
        resize();
    }

    private void txtUsernameFocusGained(java.awt.event.FocusEvent evt) {
        Tastiera2(evt);
    }

    private void txtPasswordFocusGained(java.awt.event.FocusEvent evt) {
        Tastiera2(evt);
    }

    /**
     * Opens the on-screen keyboard for a login field on click, only for password login with the
     * keyboard enabled. UltimoTxt makes consecutive events on the same field alternate: the first
     * opens the keyboard and records the field, the next on that field only clears the record, so
     * focus followed by a click opens it once.
     */
    private void Tastiera2(MouseEvent evt) {
        MyApplication MyA = new MyApplication();
        if (!jChLogin.isSelected() && MyA.TastieraVideo) {
            if (MyA.UltimoTxt.equalsIgnoreCase(evt.getComponent().toString())) {
                MyA.UltimoTxt = " ";
            } else {
                MyA.UltimoTxt = evt.getComponent().toString();
                Rectangle pnl = pnlLogin.getBounds();
                Tastiera((JTextField) evt.getComponent(), pnl.x, pnl.y);
            }
        }
    }

    /**
     * Focus variant of the same logic, so focusing a field and then clicking it count as the two
     * alternating events.
     */
    private void Tastiera2(FocusEvent evt) {
        MyApplication MyA = new MyApplication();
        if (!jChLogin.isSelected() && MyA.TastieraVideo) {
            if (MyA.UltimoTxt.equalsIgnoreCase(evt.getComponent().toString())) {
                MyA.UltimoTxt = " ";
            } else {
                MyA.UltimoTxt = evt.getComponent().toString();
                Rectangle pnl = pnlLogin.getBounds();
                Tastiera((JTextField) evt.getComponent(), pnl.x, pnl.y);
            }
        }
    }


    /**
     * Logs out after confirmation, with Sì as default: hides the sales screen, clears operator and
     * account, empties both grids and removes the key dispatcher. jChLoginActionPerformed then
     * re-applies the checkbox state, so with card login the fields are disabled again and the
     * dispatcher comes back; Azzera finally resets the sale.
     */
    private void jbtnEsciActionPerformed(java.awt.event.ActionEvent evt) {
        Object[] options = {"Sì", "No"};
        Object selectedValue = JOptionPane.showOptionDialog(this,
                "Confermi chiusura sessione?",
                "Attenzione",
                JOptionPane.DEFAULT_OPTION,
                JOptionPane.WARNING_MESSAGE,
                null,
                options,
                options[0]);
        if (Integer.parseInt(selectedValue.toString()) != 0) {
            return;
        }
        pnlErrore.setVisible(false);
        pnlLogin.setVisible(true);
        pnlTop.setVisible(false);
        pnlProdotti.setVisible(false);
        utenteLoggato = "";
        idAccount = 0L;
        lblUtenteLoggato.setText("[Nessun Utente Connesso]");
        lblInfo.setText("[Info Turno]");
        lblInfo2.setText("[Info Incassi]");
        txtPassword.setEnabled(true);
        txtUsername.setEnabled(true);
        btnLogin.setEnabled(true);
        pnlCategorie.removeAll();
        pnlProdotti.removeAll();
        AddRemoveKeyDispatcher(false);
        jChLoginActionPerformed(null);
        Azzera();
    }

    /**
     * Opens frmStorno for the current card and cash point, sized 550x250 scaled by the control
     * percentages, with the main frame disabled.
     */
    private void jBtnStornoActionPerformed(java.awt.event.ActionEvent evt) {
        frmStorno MyD = new frmStorno(this, idTessera, idTorvaTro, imgPath);
        this.setEnabled(false);
        Integer w = CalcolaLarghezzaAltezza(550, LargControlli);
        Integer h = CalcolaLarghezzaAltezza(250, AltControlli);
        MyD.setSize(w, h);
        MyD.setLocationRelativeTo(null);
        MyD.setVisible(true);

        
    }

    /**
     * Opens frmMovimenti for the current card and cash point, sized like frmStorno, with the main
     * frame disabled.
     */
    private void jBtnMovimentiActionPerformed(java.awt.event.ActionEvent evt) {
        frmMovimenti MyD = new frmMovimenti(this, idTessera, idTorvaTro, imgPath);
        this.setEnabled(false);
        Integer w = CalcolaLarghezzaAltezza(550, LargControlli);
        Integer h = CalcolaLarghezzaAltezza(250, AltControlli);
        MyD.setSize(w, h);
        MyD.setLocationRelativeTo(null);
        MyD.setVisible(true);
    }

    /**
     * Opens frmProdotti with the image directory, sized like the other dialogs, with the main
     * frame disabled.
     */
    private void jBtnprodottiActionPerformed(java.awt.event.ActionEvent evt) {
        frmProdotti MyD = new frmProdotti(this, imgPath);
        this.setEnabled(false);
        Integer w = CalcolaLarghezzaAltezza(550, LargControlli);
        Integer h = CalcolaLarghezzaAltezza(250, AltControlli);
        MyD.setSize(w, h);
        MyD.setLocationRelativeTo(null);
        MyD.setVisible(true);

    }

    /**
     * Switches to the next payment mode in ModiPagamento, wrapping after the last. If no sale is
     * open it opens an anonymous one with card and band 0, enabled grids and tray definitions for
     * band 0. In A scalare mode the balance of the number in the card field is checked again.
     */
    private void jBtnTicketActionPerformed(java.awt.event.ActionEvent evt) {
        String Tipo = SetModoPagamentoSuccessivo();
        if (!CassaAperta) {
            CassaAperta = true;
            idProfiloTariffario = 0L;
            idTessera = 0L;
            AbilitaPulsanti(pnlCategorie, true);
            AbilitaPulsanti(pnlProdotti, true);
            CaricaCompleti();
        }
        lblTipoPagamento.setText(Tipo);
        if (Tipo.equalsIgnoreCase("A scalare")) {
            VerificaSaldo(jTxtTessera.getText());
        }
    }

    /**
     * Sets the payment mode label to the given name and opens an anonymous sale if none is open;
     * the balance labels are reset to [...]. It changes only the label, not idModoPagamento.
     */
    public void ClickModoPagamento(String ModoPagamento) {
        if (!CassaAperta) {
            CassaAperta = true;
            idProfiloTariffario = 0L;
            idTessera = 0L;
            AbilitaPulsanti(pnlCategorie, true);
            AbilitaPulsanti(pnlProdotti, true);
            CaricaCompleti();
        }
        lblResiduo.setText("[...]");
        lblSaldo.setText("[...]");
        lblTipoPagamento.setText(ModoPagamento);
    }
    
    /**
     * Switches to A scalare when the card balance covers the current total (SaldoAcquisti with 0
     * extra) and a sale is open; when the balance falls short it warns instead.
     */
    public void ClickCarta() {
        if (SaldoAcquisti(0.00)) {
            if (CassaAperta) {

                    lblResiduo.setText("[...]");
                    SetModoPagamento("A scalare");
                    String Tipo = CercaTestoModoPagamento();
                    lblTipoPagamento.setText(Tipo);
            }
        } else {
            JOptionPane.showOptionDialog(this,
                    "Saldo tessera insufficiente!",
                    "Attenzione",
                    JOptionPane.DEFAULT_OPTION,
                    JOptionPane.WARNING_MESSAGE,
                    null,
                    null,
                    null);
        }
    }

    /**
     * After confirmation, shows a progress window and runs the stored procedure
     * lancia_aggiorna_tabelle('S') through invokeLater, so the progress window can be painted
     * before the call blocks the event thread. The finally block re-enables the button and the
     * frame and closes the window whether the call fails or not.
     */
    private void jBtnDBActionPerformed(java.awt.event.ActionEvent evt) {

        try {
            Object[] options = {"Sì", "No"};
            Object selectedValue = JOptionPane.showOptionDialog(this,
                    "Confermi aggiornamento del database locale?",
                    "Attenzione",
                    JOptionPane.DEFAULT_OPTION,
                    JOptionPane.WARNING_MESSAGE,
                    null,
                    options,
                    options[0]);
            if (Integer.parseInt(selectedValue.toString()) != 0) {
                return;
            }
            MyProgress = new frmProgress(this);
            this.setEnabled(false);
            Integer w = CalcolaLarghezzaAltezza(300, LargControlli);
            Integer h = CalcolaLarghezzaAltezza(100, AltControlli);
            MyProgress.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
            MyProgress.setResizable(false);
            MyProgress.setTitle("Aggiornamento Database...");
            MyProgress.setSize(w, h);
            MyProgress.setLocationRelativeTo(null);
            MyProgress.setVisible(true);
            MyProgress.repaint();
            EventQueue.invokeLater(new Runnable() {
                public void run() {
                    try {
                        jBtnDB.setEnabled(false);

                        String plsql = "begin lancia_aggiorna_tabelle('S'); end;";
                        try (Connection dbConnection = DriverManager.getConnection(dbStringa, dbUsername, dbPassword);
                                CallableStatement st = dbConnection.prepareCall(plsql)) {
                            st.execute();
                        }
                    } catch (Exception e) {
                        JOptionPane.showMessageDialog(getOuter(), "Errore " + e.getMessage());
                    } finally {
                        jBtnDB.setEnabled(true);
                        MyProgress.dispose();
                        setEnabled(true);
                    }
                }
            });

        }
        catch (Exception e) {
            JOptionPane.showMessageDialog(this, "Errore " + e.getMessage());
        }
    }

    private void txtTotaleCassaActionPerformed(java.awt.event.ActionEvent evt) {
    }

    /**
     * Fills the card field with the number read from the chip, or leaves it empty when reading
     * fails.
     */
    private void jBtnReadCardActionPerformed(java.awt.event.ActionEvent evt) {
        jTxtTessera.setText("");
        String nTessera=GetNumeroTessera();
        jTxtTessera.setText(nTessera);
    }

    /**
     * Card-field variant of the keyboard toggle; unlike the login fields it does not depend on the
     * login checkbox.
     */
    private void jTxtTesseraFocusGained(java.awt.event.FocusEvent evt) {
        MyApplication MyA = new MyApplication();
        if (MyA.TastieraVideo) {
            if (MyA.UltimoTxt.equalsIgnoreCase(evt.getComponent().toString())) {
                MyA.UltimoTxt = " ";
            } else {
                MyA.UltimoTxt = evt.getComponent().toString();
                Rectangle pnl = pnlLogin.getBounds();
                Tastiera((JTextField) evt.getComponent(), pnl.x, pnl.y);
            }
        }
    }

    /**
     * Opens frmCerca with the card field, sized by the control percentages, and disables the main
     * frame.
     */
    private void btnImpostaClienteActionPerformed(java.awt.event.ActionEvent evt) {
        frmCerca MyD = new frmCerca(this, jTxtTessera, imgPath, "", true);
        this.setEnabled(false);

        Integer w = CalcolaLarghezzaAltezza(550, LargControlli);
        Integer h = CalcolaLarghezzaAltezza(250, AltControlli);


        MyD.setSize(w, h);
        MyD.setLocationRelativeTo(null);
        MyD.setVisible(true);
    }

    /**
     * After confirmation, empties the receipt and tray tables, disables the edit buttons and
     * resets the totals; the sale stays open with the same card.
     */
    private void jbtnAnnullaActionPerformed(java.awt.event.ActionEvent evt) {
        MyTableModel model = (MyTableModel) tblLista.getModel();
        if (model.getRowCount() > 0) {
            Object[] options = {"Sì", "No"};
            Object selectedValue = JOptionPane.showOptionDialog(this,
                    "Desideri annullare tutte le righe?",
                    "Attenzione",
                    JOptionPane.DEFAULT_OPTION,
                    JOptionPane.WARNING_MESSAGE,
                    null,
                    options,
                    options[0]);

            if (Integer.parseInt(selectedValue.toString()) != 0) {
                return;
            }

            try {
                MyTableModel model1 = (MyTableModel) tblLista1.getModel();

                ClearTable(model);
                ClearTable(model1);
                jbtnSu.setEnabled(false);
                jbtnGiu.setEnabled(false);
                jbtnElimina.setEnabled(false);
                jbtnAnnulla.setEnabled(false);
                jbtnStampa.setEnabled(false);
                jbtnDuplica.setEnabled(false);
                SommaColonne(model);
                doLayout();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Exits at once without confirmation.
     */
    private void btnTerminaActionPerformed(java.awt.event.ActionEvent evt) {
        System.exit(0);
    }

    /**
     * Shows the take-away image when selected and the cutlery image otherwise; Azzera calls it
     * with null to reset the icon.
     */
    private void jBtnAsportoActionPerformed(java.awt.event.ActionEvent evt) {
        if (jBtnAsporto.isSelected()) {
            AggiungImmagini(jBtnAsporto, "da asporto.jpg", 50, 50);
        } else {
            AggiungImmagini(jBtnAsporto, "coltello e forchetta.jpg", 50, 50);
        }
    }

    /**
     * Card login selected: login fields disabled and the dispatcher registered to capture swipes.
     * Cleared: fields enabled and the dispatcher removed so typing reaches them. Esci calls it
     * with null.
     */
    private void jChLoginActionPerformed(java.awt.event.ActionEvent evt) {
        txtUsername.setEnabled(!jChLogin.isSelected());
        txtPassword.setEnabled(!jChLogin.isSelected());
        btnLogin.setEnabled(!jChLogin.isSelected());
        AddRemoveKeyDispatcher(jChLogin.isSelected());
    }

    private void txtUsernameMouseClicked(java.awt.event.MouseEvent evt) {
        Tastiera2(evt);



    }

    private void txtPasswordMouseClicked(java.awt.event.MouseEvent evt) {
        Tastiera2(evt);
    }

    private void txtTotalePuntiActionPerformed(java.awt.event.ActionEvent evt) {
    }

    /**
     * Shows an 800x300 on-screen keyboard under the field, offset by the panel origin MyX, MyY and
     * 60 pixels lower. The left edge is pulled back so the keyboard ends at the frame's right
     * edge: a frame at x 0, 1024 wide, with l = 632 gives 632 + 800 > 1024, so l = 224.
     */
    private void Tastiera(JTextField jTxt, Integer MyX, Integer MyY) {
        MyKeyBoard myk = new MyKeyBoard(this, false);
        myk.txt = jTxt;
        myk.Parent = this;
        Rectangle s = this.getBounds();
        Rectangle s2 = jTxt.getBounds();
        Integer l = s.x + s2.x + MyX;
        if (l + 800 > s.x + s.width) {
            l = (s.x + s.width) - 800;
        }
        myk.setBounds(l, s.y + s2.y + 60 + MyY, 800, 300);
        myk.setVisible(true);
    }

    /**
     * Reads balance, alert threshold, stop threshold and points of the card, with the number bound
     * as parameter, shows them and applies the thresholds. At or below the stop value MyDialog
     * lets the operator pick a mode, and the result is true only if the mode is no longer A
     * scalare. At or below the alert value a warning shows; balance 3.00 with alert 5.00 and stop
     * 1.00 gives that warning.
     */
    private Boolean VerificaSaldo(String NTessera) {
        Boolean OK = false;
        String QuerySaldo = "select t.saldo || '|' || cf.saldo_minimo_alert || '|' || cf.saldo_minimo_stop || '|' || t.punti || '|' as saldi "
                + " from tessere t, utenti u, categorie_utenti c, categorie_utenti_fasce cf "
                + "where t.numero = ? and t.id_utente = u.id"
                + " and u.id_categoria = c.id and cf.id_categoria_utenti = c.id";
        String[] SaldoMinimo = MySelect(QuerySaldo, "saldi", NTessera).split("\\|");
        // Commas are turned into points before parsing, since the values arrive as text from the
        // concatenation.
        Double Saldo = Double.parseDouble(SaldoMinimo[0].replace(",", "."));
        Double SaldoAlert = Double.parseDouble(SaldoMinimo[1].replace(",", "."));
        Double SaldoStop = Double.parseDouble(SaldoMinimo[2].replace(",", "."));
        String Punti = SaldoMinimo[3];
        DecimalFormat df2 = new DecimalFormat("#,###,###,##0.00");
        lblSaldo.setText("€ " + df2.format(Saldo));
        lblResiduo.setText("€ " + df2.format(Saldo));
        lblPunti.setText(Punti);
        String Tipo = CercaTestoModoPagamento();
        lblTipoPagamento.setText(Tipo);
        if (Saldo <= SaldoStop) {
            MyDialog Dialog = new MyDialog(this, "Scegli modalità pagamento...", true);
            Integer w = CalcolaLarghezzaAltezza(490, LargControlli);
            Integer h = CalcolaLarghezzaAltezza(142, AltControlli);
            Dialog.setSize(w, h);
            Dialog.setLocationRelativeTo(null);
            Dialog.setVisible(true);
            if (CercaTestoModoPagamento().equalsIgnoreCase("A scalare")) {
                OK = false;
            } else {
                OK = true;
            }
        } else if (Saldo <= SaldoAlert) {
            JOptionPane.showMessageDialog(this, "Ultimo passaggio consentito con il saldo rilevato sulla tessera!", "Saldo Alert", JOptionPane.ERROR_MESSAGE);
            OK = true;
        } else {
            OK = true;
        }
        return OK;
    }

    /**
     * Looks up the name of idModoPagamento: with "1;A scalare|2;Contanti|" and id 2 it returns
     * Contanti; an unknown id or an empty list returns an empty string.
     */
    private String CercaTestoModoPagamento() {
        String Testo = "";
        String[] El = ModiPagamento.toString().split("\\|");
        for (int i = 0; i < El.length; i++) {
            String[] t = El[i].split(";");
            if (t[0].equalsIgnoreCase(idModoPagamento.toString())) {
                Testo = t[1];
                break;
            }
        }
    return Testo;
    }

    /**
     * Reverse lookup: sets idModoPagamento to the id of the named mode, ignoring case; with no
     * matching name the id is unchanged.
     */
    private void SetModoPagamento(String Modo) {
        String[] El = ModiPagamento.toString().split("\\|");
        for (int i = 0; i < El.length; i++) {
            String[] t = El[i].split(";");
            if (t[1].equalsIgnoreCase(Modo)) {
                idModoPagamento = Long.parseLong(t[0]);
                break;
            }
        }
    }

    /**
     * Advances idModoPagamento to the following entry, wrapping from the last to the first: with
     * "1;A scalare|2;Contanti|" id 2 becomes 1 and A scalare is returned. The balance labels are
     * reset. An id not in the list returns an empty string and keeps the id.
     */
    private String SetModoPagamentoSuccessivo() {
        String Testo = "";
        String[] El = ModiPagamento.toString().split("\\|");
        int i = 0;
        while (i < El.length) {
            String[] t = El[i].split(";");
            if (t[0].equalsIgnoreCase(idModoPagamento.toString())) {
                String[] t2;
                if (i == El.length - 1) {
                    t2 = El[0].split(";");
                } else {
                    t2 = El[i + 1].split(";");
                }
                idModoPagamento = Long.parseLong(t2[0]);
                Testo = t2[1];
                lblResiduo.setText("[...]");
                lblSaldo.setText("[...]");
                break;
            }
            i++;
        }
    return Testo;
    }

    /**
     * Writes the open sale to Acquisti under the current Progressivo, then advances the counters
     * and resets the screen. Receipt and tray lines are inserted from last to first and deleted as
     * they are written; the two branches differ only in whether id_Tessera is included. Tray
     * products (category 0) are skipped on the receipt because their amount is written with the
     * tray line.
     */
    private void Chiudi() {
        Boolean SpiaProgressivo = false;
        MyTableModel model = (MyTableModel) tblLista.getModel();
        Date Adesso = new Date();
        String FlagPassaggioTessera = "0";
        if (PassaggioTessera) {
            FlagPassaggioTessera = "1";
        }
        String Tessera = idTessera.toString();
        String FlagAsporto = "0";
        if (jBtnAsporto.isSelected())
            FlagAsporto = "1";
        if (idTessera > 0) 
        {
            for (int i = model.getRowCount() -1; i >=0; i--) 
            {
                Long idCateg=Long.parseLong(model.getValueAt(i, ColCategoria).toString());
                if (idCateg!=0) {
                    String Imp1=model.getValueAt(i, ColImporto).toString();
                    String Imp2=model.getValueAt(i, ColImporto2).toString();
                    // flag_in_vassoio is 1 when tray pricing changed the line's price, compared as
                    // text: a list price 4.5 zeroed to 0.0 gives 1, an untouched 4.5 gives 0.
                    String Vassoio="1";
                    if (Imp1.equalsIgnoreCase(Imp2))
                        Vassoio="0";
                    // Values are concatenated into the SQL text; Double values appear in Java
                    // notation with a point, for example 4.5.
                    MyInsert("Insert into Acquisti (id,id_Tessera,id_Prodotto,id_Punto_Cassa,Data,Importo,Punti,Num_Progressivo,id_Tipo_Pagamento,flag_in_vassoio,id_Turno,"
                        + "flag_asporto,flag_passaggio_tessera)"
                        + "values(-1,"
                        + Tessera + ","
                        + model.getValueAt(i, ColIDProdotto) + ","
                        + idTorvaTro + ","
                        + AggiustaDateOra(Adesso) + ","
                        + model.getValueAt(i, ColImporto) + ","
                        + model.getValueAt(i, ColPunti) + ","
                        + Progressivo + ","
                        + idModoPagamento + ","
                        + Vassoio+ ","
                        + idTurno+ ","
                        + FlagAsporto+ ","
                        + FlagPassaggioTessera + ""
                        + ")");
                    // Each written amount is added to the takings of the current payment mode.
                    AggiornaProgressivoPagamentiTurno(Double.parseDouble(model.getValueAt(i, ColImporto).toString()));
                }
                model.deleteRow(i);
                SpiaProgressivo=true;            
            }
            MyTableModel model2 = (MyTableModel) tblLista1.getModel();
            for (int i = model2.getRowCount() -1; i >=0; i--) 
            {
                // flag_gratuita is 1 when ControllaCompleti used at least one free tray, that is
                // when Gratuita_ResidueProg ended below Gratuita_Residue: 2 and 1 give 1, 2 and 2
                // give 0.
                String FlagGratuita="0";
                if (Gratuita_Residue>0) {
                    if (Gratuita_Residue>Gratuita_ResidueProg)
                        FlagGratuita="1";
                }
                MyInsert("Insert into Acquisti (id,id_Tessera,id_Prodotto,id_Punto_Cassa,Data,Importo,Punti,Num_Progressivo,id_Tipo_Pagamento,id_Turno,"
                    + "flag_gratuita,flag_asporto,flag_passaggio_tessera)"
                    + "values(-1,"
                    + Tessera + ","
                    + model2.getValueAt(i, 2) + ","
                    + idTorvaTro + ","
                    + AggiustaDateOra(Adesso) + ","
                    + model2.getValueAt(i, 1) + ","
                    + "0,"
                    + Progressivo + ","
                    + idModoPagamento + ","
                    + idTurno+ ","
                    + FlagGratuita+ ","
                    + FlagAsporto+ ","
                    + FlagPassaggioTessera + ""
                    + ")");
                AggiornaProgressivoPagamentiTurno(Double.parseDouble(model2.getValueAt(i, 1).toString()));
                model2.deleteRow(i);
                SpiaProgressivo=true;            
            }        
        }
        else {
            for (int i = model.getRowCount() -1; i >=0; i--) 
            {
                Long idCateg=Long.parseLong(model.getValueAt(i, ColCategoria).toString());
                if (idCateg!=0) {
                    String Imp1=model.getValueAt(i, ColImporto).toString();
                    String Imp2=model.getValueAt(i, ColImporto2).toString();
                    String Vassoio="1";
                    if (Imp1.equalsIgnoreCase(Imp2))
                        Vassoio="0";
                    MyInsert("Insert into Acquisti (id,id_Prodotto,id_Punto_Cassa,Data,Importo,Punti,Num_Progressivo,id_Tipo_Pagamento,flag_in_vassoio,id_Turno,"
                        + "flag_asporto,flag_passaggio_tessera)"
                        + "values(-1,"
                        + model.getValueAt(i, ColIDProdotto) + ","
                        + idTorvaTro + ","
                        + AggiustaDateOra(Adesso) + ","
                        + model.getValueAt(i, ColImporto) + ","
                        + model.getValueAt(i, ColPunti) + ","
                        + Progressivo + ","
                        + idModoPagamento + ","
                        + Vassoio+ ","
                        + idTurno+ ","
                        + FlagAsporto+ ","
                        + FlagPassaggioTessera + ""
                        + ")");
                    AggiornaProgressivoPagamentiTurno(Double.parseDouble(model.getValueAt(i, ColImporto).toString()));
                }
                model.deleteRow(i);
                SpiaProgressivo=true;            
            }
            MyTableModel model2 = (MyTableModel) tblLista1.getModel();
            for (int i = model2.getRowCount() -1; i >=0; i--) 
            {
                String FlagGratuita="0";
                if (Gratuita_Residue>0) {
                    if (Gratuita_Residue>Gratuita_ResidueProg)
                        FlagGratuita="1";
                }
                MyInsert("Insert into Acquisti (id,id_Prodotto,id_Punto_Cassa,Data,Importo,Punti,Num_Progressivo,id_Tipo_Pagamento,id_Turno,"
                    + "flag_gratuita,flag_asporto,flag_passaggio_tessera)"
                    + "values(-1,"
                    + model2.getValueAt(i, 2) + ","
                    + idTorvaTro + ","
                    + AggiustaDateOra(Adesso) + ","
                    + model2.getValueAt(i, 1) + ","
                    + "0,"
                    + Progressivo + ","
                    + idModoPagamento + ","
                    + idTurno+ ","
                    + FlagGratuita+ ","
                    + FlagAsporto+ ","
                    + FlagPassaggioTessera + ""
                    + ")");
                AggiornaProgressivoPagamentiTurno(Double.parseDouble(model2.getValueAt(i, 1).toString()));
                model2.deleteRow(i);
                SpiaProgressivo=true;            
            }        
        }
        // Only a sale that wrote at least one line updates today's Progressivi row for this shift
        // and advances the three counters.
        if (SpiaProgressivo)
        {
            MyInsert("Update Progressivi set Prog_assoluto="+Progressivo+",prog_giorno="+ProgressivoGiorno+",prog_Turno="+ProgressivoTurno+","
                    + "incasso_turno_contanti="+ProgressivoContanti+",incasso_turno_ticket="+ProgressivoTicket+",incasso_turno_scalare="+ProgressivoScalare
                    +" where id_Punto_cassa="+idTorvaTro+" and id_turno="+idTurno+" and data="+AggiustaData(Adesso));
            Progressivo++;
            ProgressivoGiorno++;
            ProgressivoTurno++;
        }
        Azzera();
        AggiornaLabelInfo();
    }
    
    /**
     * Adds Importo to the takings of the current mode name; a mode named other than A scalare,
     * Contanti or Ticket adds nothing.
     */
    private void AggiornaProgressivoPagamentiTurno(Double Importo) {
        if (CercaTestoModoPagamento().equalsIgnoreCase("A scalare")) {
            ProgressivoScalare=ProgressivoScalare+Importo;
        }
        if (CercaTestoModoPagamento().equalsIgnoreCase("Contanti")) {
            ProgressivoContanti=ProgressivoContanti+Importo;
        }
        if (CercaTestoModoPagamento().equalsIgnoreCase("Ticket")) {
            ProgressivoTicket=ProgressivoTicket+Importo;
        }
    }

    /**
     * Returns the screen to no open sale: empties both tables, resets card, band and payment mode
     * to the default, disables and deselects grid buttons, removes the product buttons, blanks
     * customer and balance labels, clears the swipe buffer and its guard, and resets the take-away
     * toggle and the passage flag.
     */
    private void Azzera() {
        try {
            MyTableModel model = (MyTableModel) tblLista.getModel();
            MyTableModel model1 = (MyTableModel) tblLista1.getModel();
            ClearTable(model);
            ClearTable(model1);

        } catch (Exception e) {
        }

        idTessera=0L;
        idProfiloTariffario = 0L;
        SetModoPagamento(ModoPagamentoDefault);
        CassaAperta = false;
        txtTotaleCassa.setText("€ 0,00");
        txtTotalePunti.setText("Punti 0");
        // The panels are hidden while their buttons are disabled and shown again afterwards.
        pnlCategorie.setVisible(false);
        pnlProdotti.setVisible(false);
        AbilitaPulsanti(pnlCategorie, false);
        AbilitaPulsanti(pnlProdotti, false);
        pnlCategorie.setVisible(true);
        pnlProdotti.setVisible(true);
        jTxtTessera.setText("");
        pnlProdotti.removeAll();
        pnlProdotti.repaint();
        lblCategoria.setText("");
        lblCognome.setText("");
        lblNome.setText("");
        lblNascita.setText("");
        lblScadTessera.setText("");
        lblAzienda.setText("");
        lblConvenzione.setText("");
        lblFascia.setText("");
        jBtnStorno.setEnabled(false);
        jBtnAsporto.setEnabled(false);
        jBtnTicket.setEnabled(false);
        jbtnSu.setEnabled(false);
        jbtnGiu.setEnabled(false);
        jbtnElimina.setEnabled(false);
        jbtnAnnulla.setEnabled(false);
        jbtnStampa.setEnabled(false);
        jbtnDuplica.setEnabled(false);
        lblSaldo.setText("[...]");
        lblPunti.setText("[...]");
        lblTipoPagamento.setText("[...]");
        TestoSwipCard = new StringBuilder();
        StatoCardLettore = false;
        if (btnImpostaCliente.isVisible())
            btnImpostaCliente.setEnabled(true);
        lblResiduo.setText("[...]");
        lblGratuità.setText("[...]");
        jBtnAsporto.setSelected(false);
        jBtnAsportoActionPerformed(null);
        PassaggioTessera = false;
    }

    /**
     * Looks up the card in jTxtTessera and, if it passes the checks, opens a sale for it; while a
     * sale is already open it only blanks the customer labels. A shift change first resets the
     * per-shift counters; enablement and daily passes are checked by database functions, and the
     * card must be within its expiry day and not in state 2.
     */
    public void CercaTessera() {
        lblCategoria.setText("");
        lblCognome.setText("");
        lblNome.setText("");
        lblNascita.setText("");
        lblScadTessera.setText("");
        lblAzienda.setText("");
        lblConvenzione.setText("");
        lblFascia.setText("");
        if (!CassaAperta) {
            TurnoAttuale();
            // A new shift restarts the shift counter at 1, the next number, and the takings at 0;
            // a new shift named Pranzo also restarts the day counter. A Progressivi row for the
            // new shift is inserted if missing.
            if (idTurnoAttuale - idTurno != 0) {
                ProgressivoTurno = 1L;
                ProgressivoContanti = 0.00;
                ProgressivoScalare = 0.00;
                ProgressivoTicket = 0.00;
                if (NomeTurnoAttuale.equalsIgnoreCase("Pranzo"))
                    ProgressivoGiorno = 1L;
                idTurno=idTurnoAttuale;
                NomeTurno=NomeTurnoAttuale;
                Date Adesso = new Date();
                String ControlloTurno = MySelect("select count(*) as Prog from Progressivi where id_Punto_cassa="+idTorvaTro+" and data="+AggiustaData(Adesso)+" and id_Turno="+idTurno, "Prog");
                if (Long.parseLong(ControlloTurno)<=0)
                    MyInsert("Insert into Progressivi (data,id_Punto_cassa,id_Turno,prog_assoluto,prog_giorno,prog_turno) "
                        + " values (" + AggiustaData(Adesso) +","+ idTorvaTro +","+idTurno+","+Progressivo+","+ProgressivoGiorno +",0)");
                AggiornaLabelInfo();
            }
            // The sale is marked open before the lookup; an empty result closes it again at the
            // end.
            CassaAperta = true;
            idProfiloTariffario = 0L;
            SetModoPagamento(ModoPagamentoDefault);
            String NTessera = jTxtTessera.getText();
            // Builds one pipe-separated text: 0 category, 1 cognome, 2 nome, 3 birth date, 4
            // matricola, 5 company, 6 category again, 7 band name, 8 card id, 9 expiry, 10 state,
            // 11 user id, 12 band id, 13 free trays.
            String Query = "SELECT DISTINCT "
                    + "c.nome || '|' || u.cognome || '|' || u.nome || '|' || TO_CHAR (u.data_di_nascita, 'dd/mm/yyyy') || '|' ||"
                    + "u.matricola || '|' || a.nome || '|' ||"
                    + "c.nome || '|' || f.nome || '|' ||"
                    + "t.ID || '|' ||"
                    + "TO_CHAR (t.data_scadenza, 'dd/mm/yyyy') || '|' ||"
                    + "t.id_stato || '|' ||"
                    + "u.ID || '|' ||"
                    + "f.ID || '|' ||"     
                    + "t.gratuita_residue AS ris ";
            Query = Query + " FROM categorie_utenti c, tessere t, utenti u, categorie_utenti_fasce cf, fasce f, aziende a "
                + " WHERE t.id_utente = u.ID "
                + " AND u.id_categoria = c.ID"
                + " AND c.id_azienda = a.ID "
                + " AND cf.id_categoria_utenti = c.ID"
                + " AND cf.id_fascia = f.ID"
                + " AND t.numero = ?";
            // The card number is bound as a parameter; an unknown number gives an empty string.
            String res=MySelect(Query, "ris", NTessera);
            if (res.length()>0) {    
                String[] dati = res.split("\\|");
                Date now = new Date();
                Date Scadenza = new Date();
                SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                idProfiloTariffario = Long.parseLong(dati[12]);
                Integer idStato=Integer.parseInt(dati[10]);
                idTessera = Long.parseLong(dati[8]);
                try {
                    String ControlloPunto = "Select controlla_abilitazione(?,"+ idTorvaTro +") as T from dual";
                    Long Abilitato = MySelectInteger(ControlloPunto, "T", NTessera);
                    // controlla_abilitazione returning 0 asks whether to allow the card anyway;
                    // refusing resets the sale, allowing records a row in Forzature with the
                    // operator's account and type 1.
                    if (Abilitato == 0L) {
                        Object[] options = {"Sì", "No"};
                        Object selectedValue = JOptionPane.showOptionDialog(this,
                                "Tessera non abilitata per questo punto di distribuzione!\nConsenti passaggio?",
                                "Attenzione",
                                JOptionPane.DEFAULT_OPTION,
                                JOptionPane.WARNING_MESSAGE,
                                null,
                                options,
                                options[0]);
                        if (Integer.parseInt(selectedValue.toString()) != 0) {
                            Azzera();
                            return;
                        }
                        MyInsert("Insert into Forzature (id,id_account,id_Punto_Cassa,id_Tessera,id_Tipo_Forzatura) "
                                + "values (-1,"+idAccount+","+idTorvaTro+","+idTessera+",1)");
                    }
                    String ControlloPassaggi = "Select controlla_passaggi(?,"+ idTorvaTro +") as T from dual";
                    Long AbilitatoPassaggi = MySelectInteger(ControlloPassaggi, "T", NTessera);
                    // A non-zero controlla_passaggi result lets the card through; 0 shows the
                    // daily-passes message and resets the sale.
                    if (AbilitatoPassaggi != 0) {
                        Scadenza = formatter.parse(dati[9]);
                        Calendar c = Calendar.getInstance();
                        c.setTime(Scadenza);
                        // Adding one day to the parsed midnight expiry keeps the card valid
                        // throughout its expiry day.
                        c.add(Calendar.DATE, 1);
                        Scadenza = c.getTime();
                        if (Scadenza.after(now) && idStato!=2) {
                            String ModoP = CercaTestoModoPagamento();
                            lblCategoria.setText(dati[0]);
                            lblCognome.setText(dati[1]);
                            lblNome.setText(dati[2]);
                            lblNascita.setText(dati[3]);
                            lblScadTessera.setText(dati[9]);
                            lblAzienda.setText(dati[5]);
                            lblConvenzione.setText(dati[6]);
                            lblFascia.setText(dati[7]);
                            jBtnStorno.setEnabled(true);
                            jBtnAsporto.setEnabled(true);
                            jBtnTicket.setEnabled(true);
                            if (btnImpostaCliente.isVisible())
                                btnImpostaCliente.setEnabled(false);
                            AbilitaPulsanti(pnlCategorie, true);
                            AbilitaPulsanti(pnlProdotti, true);
                            Gratuita_Residue=Integer.parseInt(dati[13]);
                            Gratuita_ResidueProg=Gratuita_Residue;
                            lblGratuità.setText(dati[13]);
                            // Tray definitions are loaded after the band id is set, so they match
                            // the card's tariffs.
                            CaricaCompleti();
                            // In A scalare mode the balance check runs; otherwise only the card's
                            // points are shown.
                            if (ModoP.equalsIgnoreCase("A scalare")) {
                                VerificaSaldo(NTessera);
                            } else {
                                MyApplication MyA = new MyApplication();
                                String Punti=MyA.MySelect(this,"Select Punti from Tessere where numero=?","Punti",NTessera);
                                lblPunti.setText(Punti);
                                String Tipo = CercaTestoModoPagamento();
                                lblTipoPagamento.setText(Tipo);
                            }
                            // Shows the variable-catalogue product list for the card's band.
                            caricaDati("PRODOTTI", "-1");
                        } else {
                            JOptionPane.showMessageDialog(this, "Tessera Scaduta o Disabilitata!");
                            Azzera();
                        }
                    } else {
                        JOptionPane.showOptionDialog(this,
                                "Numero passaggi giornalieri esauriti!",
                                "Attenzione",
                                JOptionPane.DEFAULT_OPTION,
                                JOptionPane.WARNING_MESSAGE,
                                null,
                                null,
                                null);
                        Azzera();
                    }
                } catch (ParseException e) {
                    // An unparsable expiry date resets the sale.
                    Azzera();
                }
            } else
                CassaAperta = false;
        }
    }

    /**
     * Enables or disables each component of the panel and deselects it; the cast expects each
     * child to be a JToggleButton, as caricaDati builds them.
     */
    private void AbilitaPulsanti(JPanel aPanel, Boolean Abilita) {
        Component c = null;
        Component[] components = aPanel.getComponents();
        if (components != null) {
            int numComponents = components.length;
            for (int i = 0; i < numComponents; i++) {
                c = components[i];
                if (c != null) {
                    c.setEnabled(Abilita);
                    JToggleButton bt = (JToggleButton) c;
                    bt.setSelected(false);
                }
            }
        }
    }

    /**
     * Prints receipt number Progressivo - 1 for this cash point: the row count is read first to
     * size the array, then RowData fills Prodotto and Importo for JInternalReport.
     */
    private void Stampa() {
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        JInternalReport P = new JInternalReport();
        P.TitoloReport = "Scontrino";
        String Query = "Select Prodotti.Nome as Prodotto,Importo,Acquisti.id from Acquisti "
                  + "inner join Prodotti on Acquisti.id_prodotto=prodotti.id where Num_Progressivo="+(Progressivo-1)+" and id_Punto_cassa="+idTorvaTro;
        String[] ColReport = new String[]{"Prodotto", "Importo"};
        String[] ColTypeReport = new String[]{"text", "float"};
        String SelectRows = "Select count(*) as nr from Acquisti where Num_Progressivo="+(Progressivo-1)+" and id_Punto_cassa="+idTorvaTro;
        int rowCount = Integer.parseInt(MySelect(SelectRows,"nr"));
        Object[][] dataReport = RowData(Query, ColReport, ColTypeReport, rowCount);
        P.CreaReport(ColReport, ColTypeReport, dataReport);
        P.setVisible(true);
        P.show();

        this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

    }
    
    /**
     * Runs Query and turns each row into Cols.length values, looking each column up with spaces
     * changed to underscores, so Prezzo Unitario reads column Prezzo_Unitario. The type switch
     * replaces the generic string value: integer, boolean and float map SQL NULL to 0, false and
     * 0.00, and float parses after turning commas into points. rowCount must equal the row count;
     * fewer rows leave null entries at the end.
     */
    public Object[][] RowData(String Query, String[] Cols, String[] ColType, int rowCount) {
        ResultSet rs;
        Object[][] rows = null;
        Statement st;
        Connection dbConnection;
        try {
            try {
                dbConnection = DriverManager.getConnection(dbStringa, dbUsername, dbPassword);
                st = dbConnection.createStatement();
                rs = st.executeQuery(Query);
                rows = new Object[rowCount][];
                int r = 0;
                while (rs.next()) {
                    Object[] row = new Object[Cols.length];
                    for (int i = 0; i < Cols.length; i++) {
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
                            case "integer":
                                if (rs.getString(Cols[i].replace(" ", "_")) == null) {
                                    row[i] = 0;
                                } else {
                                    row[i] = rs.getInt(Cols[i].replace(" ", "_"));
                                }
                                break;
                            case "boolean":
                                if (rs.getString(Cols[i].replace(" ", "_")) == null) {
                                    row[i] = false;
                                } else {
                                    row[i] = rs.getBoolean(Cols[i].replace(" ", "_"));
                                }
                                break;
                            case "float": {
                                if (rs.getString(Cols[i].replace(" ", "_")) == null) {
                                    row[i] = 0.00;
                                } else {
                                    String v = rs.getString(Cols[i].replace(" ", "_"));
                                    row[i] = Float.parseFloat(v.replace(",", "."));
                                }
                                break;
                            }
                        }
                    }
                    rows[r] = row;
                    r++;
                }
                rs.close();
                st.close();

                dbConnection.close();
                return rows;
            } catch (SQLException | NumberFormatException e) {
                // SQL and number errors are printed and the method returns whatever rows array
                // exists, possibly null.
                System.err.println(e.getClass().getName() + ": " + e.getMessage());
            }
        } catch (Throwable e) {
        }
        return rows;
    }

    /**
     * Runs a prepared query with Parametri bound in order from index 1 and returns column Campo of
     * the last row. No rows, an SQL NULL or an SQL error (after a dialog) give an empty string,
     * which callers that parse the result receive as such.
     */
    String MySelect(String Query,String Campo,Object... Parametri) {
        ResultSet rs;
        String res = "";
        PreparedStatement st;
        Connection dbConnection;

        try {
            dbConnection = DriverManager.getConnection(dbStringa, dbUsername, dbPassword);
            st = dbConnection.prepareStatement(Query);
            for (int i = 0; i < Parametri.length; i++)
                st.setObject(i + 1, Parametri[i]);
            rs = st.executeQuery();
            while (rs.next()) {
                res = rs.getString(Campo);
            }
            rs.close();
            st.close();

            dbConnection.close();
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(this, "Errore MySelect ['" + e.getMessage() + " " + Query + "']");
        }
        if (res==null)
            res="";
        return res;
    }

    /**
     * Executes a complete SQL statement given as text, used here for inserts and updates; returns
     * true on success and shows the statement in a dialog on error.
     */
    private Boolean MyInsert(String Query) {
        Boolean res = false;
        Statement st;
        Connection dbConnection;

        try {
            dbConnection = DriverManager.getConnection(dbStringa, dbUsername, dbPassword);
            st = dbConnection.createStatement();
            st.executeUpdate(Query);
            st.close();

            dbConnection.close();
            res = true;
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(this, "Errore MySelect ['" + e.getMessage() + " " + Query + "']");
        }
        return res;
    }

    /**
     * Like MySelect but reads a long; getLong returns 0 for SQL NULL, and no rows or an SQL error
     * also give 0.
     */
    private Long MySelectInteger(String Query,String Campo,Object... Parametri) {
        ResultSet rs;
        Long res = 0L;
        PreparedStatement st;
        Connection dbConnection;

        try {
            dbConnection = DriverManager.getConnection(dbStringa, dbUsername, dbPassword);
            st = dbConnection.prepareStatement(Query);
            for (int i = 0; i < Parametri.length; i++)
                st.setObject(i + 1, Parametri[i]);
            rs = st.executeQuery();
            while (rs.next()) {
              res = rs.getLong(Campo);
            }
            rs.close();
            st.close();

            dbConnection.close();
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(this, "Errore MySelectInteger ['" + e.getMessage() + " " + Query + "']");
        }
        return res;
    }

    /**
     * Loads a fixed image file and stores its bytes in the icona column of Prodotti; the statement
     * has no WHERE clause, so each product row receives it. Errors are printed.
     */
    public void InsertImage() {
        String filenamepath = "L:\\Lavoro\\Progetto\\risorse\\Brioche.jpg";
        try {

            File file = new File(filenamepath);
            Connection dbConnection = DriverManager.getConnection(dbStringa, dbUsername, dbPassword);
            PreparedStatement ps = dbConnection.prepareStatement("Update Prodotti set icona=?");
            
            System.out.println("Lenght:" + file.getAbsolutePath());
            InputStream inputimage = new FileInputStream(file);
            ps.setBinaryStream(1, inputimage, (int) (file.length()));
            ps.execute();
            ps.close();
            dbConnection.close();

        } catch (Exception e) {
            System.out.println("Error at Image Insert:" + e);
            e.printStackTrace();
        }
    }

    /**
     * Writes the icona blob of one product to imgPath as <id>.jpg, one byte at a time; a product
     * with a NULL icona, or no matching row, writes no file. Errors are printed.
     */
    public void getImage(String idProdotto) {
        String FullName = null;
        InputStream gifdata = null;

        try {
            String Query = "select icona from Prodotti where id=" + idProdotto;
            Connection dbConnection = DriverManager.getConnection(dbStringa, dbUsername, dbPassword);
            PreparedStatement pst = dbConnection.prepareStatement(Query);
            ResultSet result = pst.executeQuery();
            if (result.next()) {
                FullName = imgPath + idProdotto + ".jpg";
                gifdata = result.getBinaryStream(1);
                if (gifdata != null) {
                    File giffile = new File(FullName);
                    FileOutputStream file = new FileOutputStream(giffile);
                    int chunk = 0;
                    while ((chunk = gifdata.read()) != -1) {
                        file.write(chunk);
                    }
                    file.flush();
                    file.close();
                }
            }
            result.close();
            pst.close();
            dbConnection.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the bytes of the blob in the first column of the last row of Query, or null when
     * there are no rows.
     */
    private byte[] getPhoto(String Query) throws Exception, SQLException {
        byte[] imgData = null;
        Connection dbConnection = DriverManager.getConnection(dbStringa, dbUsername, dbPassword);
        Statement stmt = dbConnection.createStatement();
        ResultSet rset = stmt.executeQuery(Query);
        while (rset.next()) {
            Blob img = rset.getBlob(1);
            imgData = img.getBytes(1, (int) img.length());
        }
        rset.close();
        stmt.close();
        dbConnection.close();
        return imgData;
    }

    /**
     * Builds an Oracle to_date expression with date and time; a time such as 13:05:09 is formatted
     * with Java HH, 0 to 23, which matches Oracle's HH24 mask.
     */
    private String AggiustaDateOra(Date Data) {
        SimpleDateFormat formatter;
        formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        String data = "to_date('" + formatter.format(Data) + "','dd/mm/yyyy HH24:MI:SS')";
        return data;
    }

    /**
     * Date-only to_date expression, which yields midnight; Progressivi rows are inserted and
     * matched with this same form, so equality compares whole days.
     */
    private String AggiustaData(Date Data) {
        SimpleDateFormat formatter;
        formatter = new SimpleDateFormat("dd/MM/yyyy");
        String data = "to_date('" + formatter.format(Data) + "','dd/mm/yyyy')";
        return data;
    }
    

    /**
     * Sets the icons of the action buttons from imgPath, Storno at 80x80 and the others at 50x50.
     */
    private void AggiungiImmaginiPulsanti() {
        AggiungImmagini(jBtnStorno, "Storno.png", 80, 80);
        AggiungImmagini(jBtnAsporto, "coltello e forchetta.jpg", 50, 50);
        AggiungImmagini(jBtnTicket, "Contanti.png", 50, 50);
        AggiungImmagini(jBtnprodotti, "Prodotti.png", 50, 50);
        AggiungImmagini(jBtnDB, "DB.png", 50, 50);
    }

    /**
     * Loads the image from imgPath, scales it smoothly to width x height and sets it as the button
     * icon.
     */
    private void AggiungImmagini(JButton btn, String Immagine, int width, int height) {
        ImageIcon icon = new ImageIcon(imgPath + Immagine);
        Image img = icon.getImage();
        Image newimg = img.getScaledInstance(width, height, java.awt.Image.SCALE_SMOOTH);
        icon = new ImageIcon(newimg);
        btn.setIcon(icon);
    }
    
    /**
     * Same scaling for toggle buttons such as jBtnAsporto.
     */
    private void AggiungImmagini(JToggleButton btn, String Immagine, int width, int height) {
        ImageIcon icon = new ImageIcon(imgPath + Immagine);
        Image img = icon.getImage();
        Image newimg = img.getScaledInstance(width, height, java.awt.Image.SCALE_SMOOTH);
        icon = new ImageIcon(newimg);
        btn.setIcon(icon);
    }

    /**
     * Builds the frame on the event thread, centres a 1024x768 window, lays it out and shows only
     * the login panel and status labels; resize() then applies the configured display size.
     */
    public static void main(String args[]) {
        java.awt.EventQueue.invokeLater(new Runnable() {

            @Override
            public void run() {
                TorvaTro p = new TorvaTro();

                Toolkit toolkit = Toolkit.getDefaultToolkit();
                Dimension screenSize = toolkit.getScreenSize();
                GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
                p.setSize(1024, 768);

                p.setLocation((screenSize.width - 1024) / 2,
                        (screenSize.height - 768) / 2);
                p.resize();
                p.pnlErrore.setVisible(false);
                p.pnlLogin.setVisible(true);
                p.lblUtenteLoggato.setVisible(true);
                p.lblInfo.setVisible(true);
                p.lblStatoConnessione.setVisible(true);
                p.pnlTop.setVisible(false);
                p.setVisible(true);
            }
        });
    }

    /**
     * Card login. With an active shift it looks up the account linked to the card through its user
     * and profiles; the account needs state 1 and exactly one profile with the fixed role id,
     * after which ImpostaAmbiente runs. State 2 shows the state description; other failures report
     * an unknown card. CartaLetta is set after each attempt made during a shift so CardTask does
     * not retry the same card.
     */
    public void ControllaLogInCarta(String nTessera) {
        if (Turno()) {
            String Query = "select a.username || '|' || a.id || '|' || a.id_stato as res "
                    + " from accounts a, utenti u, tessere t, profili p, ruoli r "
                    + "where a.id_utente = u.id  and t.id_utente = u.id  and p.id_account = a.id  and p.id_ruolo = r.id  and t.numero = ?";
            MyApplication MyA = new MyApplication();
            // The result is "username|id|state"; fewer than three parts means no account for this
            // card.
            String[] res = MyA.MySelect(this, Query, "res", nTessera).split("\\|");
            if (res.length>=3) {
                utenteLoggato=res[0];
                idAccount=Long.parseLong(res[1]);
                Integer Stato=Integer.parseInt(res[2]);
                if ((utenteLoggato.length()>0) && (idAccount>0) && (Stato==1)) {
                    String sql = "SELECT count(*) as Counter FROM profili p "
                    + "WHERE p.id_account = " + idAccount + " "
                    + "AND p.id_ruolo = 10000000004";

                    Integer counter = Integer.parseInt(MyA.MySelect(this, sql, "Counter"));
                    if (counter==1) {
                        ImpostaAmbiente();
                    } else {
                        idAccount = 0L;
                        utenteLoggato = "";
                        JOptionPane.showMessageDialog(this, "L'utente non dispone dei privilegi per l'utilizzo del modulo cassa.");

                    }
                } else {
                    utenteLoggato = "";
                    idAccount = 0L;
                    if (Stato==2) {
                        String Messaggio = MyA.MySelect(this, "Select Descrizione from Stati_Accounts where id=" + Stato, "descrizione");
                        JOptionPane.showMessageDialog(this, Messaggio + ".");
                    } else
                        JOptionPane.showMessageDialog(this, "Tessera sconosciuta!");
                }
            } else {
                JOptionPane.showMessageDialog(this, "Tessera sconosciuta!");
            }        
            CartaLetta = true;
        } else {
            JOptionPane.showMessageDialog(this, "Impossibile eseguire il Login al sistema:\nNessun Turno Attivo!");
        }
    }
    
    /**
     * Polls the selected reader each second, and a successful connect means a card is present. The
     * first time, with the sales screen showing, it reads the number into the card field and looks
     * the card up; on the login screen it tries card login. CartaLetta blocks repeats until a
     * connect fails, which marks the card as removed.
     */
    class CardTask extends TimerTask {

            TorvaTro frmA;

            public CardTask(TorvaTro frmx) {
            frmA = frmx;
        }

        @Override
        public void run() {
            MyApplication MyA = new MyApplication();
            try {
                MyA.SC.setReader(jcmbSC.getSelectedItem());
                 
                MyA.SC.connect("T=1");
                StatoCarta = statiCarta.Inserita;
                // The sale branch sets CartaLetta itself; the login branch depends on
                // ControllaLogInCarta to set it.
                if (!pnlLogin.isVisible() && !CartaLetta) {
                    jBtnReadCardActionPerformed(null);
                    PassaggioTessera=true;
                    frmA.CercaTessera();
                    CartaLetta = true;
                } else {
                    if (pnlLogin.isVisible() && !CartaLetta) {
                        frmA.ControllaLogInCarta(GetNumeroTessera());
                    }
                }
            } catch (Exception e) {
                // The first failure after a card was present becomes Tolta, later failures
                // Assente, and clearing CartaLetta lets the next inserted card be read.
                if (StatoCarta == statiCarta.Inserita) {
                    StatoCarta = statiCarta.Tolta;
                } else {
                    StatoCarta = statiCarta.Assente;
                }
                CartaLetta = false;
            }
        }
    }

    /**
     * Controls built by initComponents; btnImpostaCliente and jBtnTicket are public and pnlTop
     * protected, so code outside this class can reach them.
     */
    public javax.swing.JButton btnImpostaCliente;
    private javax.swing.JButton btnLogin;
    private javax.swing.JButton btnTermina;
    private javax.swing.JToggleButton jBtnAsporto;
    private javax.swing.JButton jBtnDB;
    private javax.swing.JButton jBtnMovimenti;
    private javax.swing.JButton jBtnReadCard;
    private javax.swing.JButton jBtnStorno;
    public javax.swing.JButton jBtnTicket;
    private javax.swing.JButton jBtnprodotti;
    private javax.swing.JCheckBox jChLogin;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JTextField jTxtTessera;
    private javax.swing.JButton jbtnAnnulla;
    private javax.swing.JButton jbtnChiudi;
    private javax.swing.JButton jbtnDuplica;
    private javax.swing.JButton jbtnElimina;
    private javax.swing.JButton jbtnEsci;
    private javax.swing.JButton jbtnGiu;
    private javax.swing.JButton jbtnStampa;
    private javax.swing.JButton jbtnSu;
    private javax.swing.JComboBox jcmbSC;
    private javax.swing.JLabel lblAzienda;
    private javax.swing.JLabel lblCategoria;
    private javax.swing.JLabel lblCodice;
    private javax.swing.JLabel lblCodice1;
    private javax.swing.JLabel lblCodice2;
    private javax.swing.JLabel lblCodice3;
    private javax.swing.JLabel lblCodice4;
    private javax.swing.JLabel lblCodice5;
    private javax.swing.JLabel lblCognome;
    private javax.swing.JLabel lblConvenzione;
    private javax.swing.JLabel lblDenominazione;
    private javax.swing.JLabel lblFascia;
    private javax.swing.JLabel lblGratuità;
    private javax.swing.JLabel lblInfo;
    private javax.swing.JLabel lblInfo2;
    private javax.swing.JLabel lblMessaggioErrore;
    private javax.swing.JLabel lblNascita;
    private javax.swing.JLabel lblNome;
    private javax.swing.JLabel lblOrganizzazione;
    private javax.swing.JLabel lblOrganizzazione1;
    private javax.swing.JLabel lblOrganizzazione2;
    private javax.swing.JLabel lblOrganizzazione3;
    private javax.swing.JLabel lblOrganizzazione4;
    private javax.swing.JLabel lblOrganizzazione5;
    private javax.swing.JLabel lblPassword;
    private javax.swing.JLabel lblPunti;
    private javax.swing.JLabel lblResiduo;
    private javax.swing.JLabel lblSaldo;
    private javax.swing.JLabel lblScadTessera;
    private javax.swing.JLabel lblStatoConnessione;
    private javax.swing.JLabel lblTipoPagamento;
    private javax.swing.JLabel lblUsername;
    private javax.swing.JLabel lblUtenteLoggato;
    private javax.swing.JPanel pnlAzioni;
    private javax.swing.JPanel pnlCategorie;
    private javax.swing.JPanel pnlCliente;
    private javax.swing.JPanel pnlConto;
    private javax.swing.JPanel pnlErrore;
    private javax.swing.JPanel pnlLista;
    private javax.swing.JPanel pnlLista1;
    private javax.swing.JPanel pnlLogin;
    private javax.swing.JPanel pnlProdotti;
    protected javax.swing.JPanel pnlTop;
    private javax.swing.JScrollPane scpLista;
    private javax.swing.JScrollPane scpLista1;
    private javax.swing.JTable tblLista;
    private javax.swing.JTable tblLista1;
    private javax.swing.JPasswordField txtPassword;
    private javax.swing.JTextField txtTotaleCassa;
    private javax.swing.JTextField txtTotalePunti;
    private javax.swing.JTextField txtUsername;
}
