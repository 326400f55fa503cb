package torvatro;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * Starts the till the way main does, on the sample data loaded afresh, and drives it as the
 * operator would: buttons pressed with doClick, fields filled, dialogs answered, cards swiped
 * or put in the stand-in reader.
 */
abstract class Cassa {

    static final Path CARTA = Path.of(System.getProperty("lettore.carta"));
    TorvaTro cassa;

    @BeforeEach
    void avvia() throws Exception {
        Files.deleteIfExists(CARTA);
        cassa = apri();
        ripristinaDati();
    }

    @AfterEach
    void chiudi() throws Exception {
        Files.deleteIfExists(CARTA);
        chiudi(cassa);
    }

    static TorvaTro apri() throws Exception {
        TorvaTro.main(null);
        return attendi(() -> aperta(TorvaTro.class));
    }

    /** Closes every window, then stops the till's card reading and key dispatcher (which the forms give back on closing). */
    static void chiudi(TorvaTro till) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
        SwingUtilities.invokeAndWait(() -> { });
        if (till != null) {
            till.timerCard.cancel();
            till.AddRemoveKeyDispatcher(false);
        }
    }

    /** Empties every table and loads the sample data again. */
    static void ripristinaDati() throws Exception {
        try (Connection c = connessione(); Statement st = c.createStatement()) {
            List<String> tabelle = new ArrayList<>();
            ResultSet rs = st.executeQuery("SELECT table_name FROM information_schema.tables WHERE table_schema = database() AND table_type = 'BASE TABLE'");
            while (rs.next()) {
                tabelle.add(rs.getString(1));
            }
            for (String t : tabelle) {
                st.executeUpdate("TRUNCATE TABLE " + t);
            }
            String dati = Files.readString(Path.of("../stubs/dati.sql")).replaceAll("(?m)^--.*$", "");
            for (String istruzione : dati.split(";\\s*\n")) {
                if (!istruzione.isBlank()) {
                    st.executeUpdate(istruzione);
                }
            }
        }
    }

    static Connection connessione() throws Exception {
        return DriverManager.getConnection(TorvaTro.dbStringa, TorvaTro.dbUsername, TorvaTro.dbPassword);
    }

    static void esegui(String sql) throws Exception {
        try (Connection c = connessione(); Statement st = c.createStatement()) {
            st.executeUpdate(sql);
        }
    }

    /** The first column of the query's first row, as text ("" without rows). */
    static String valore(String sql) throws Exception {
        try (Connection c = connessione(); Statement st = c.createStatement(); ResultSet rs = st.executeQuery(sql)) {
            return rs.next() ? String.valueOf(rs.getString(1)) : "";
        }
    }

    static <T> T attendi(Callable<T> condizione) throws Exception {
        long fine = System.currentTimeMillis() + 15000;
        while (true) {
            T v = condizione.call();
            if (v != null && !Boolean.FALSE.equals(v)) {
                return v;
            }
            if (System.currentTimeMillis() > fine) {
                StringBuilder aperte = new StringBuilder("attesa scaduta; finestre aperte:");
                for (Window w : Window.getWindows()) {
                    JOptionPane op = w.isShowing() ? trova(w, JOptionPane.class, null) : null;
                    aperte.append(w.isShowing() ? " " + w.getClass().getSimpleName() + (op != null ? " [" + op.getMessage() + "]" : "") : "");
                }
                throw new AssertionError(aperte.toString());
            }
            Thread.sleep(100);
        }
    }

    /**
     * The shown window of that type. A window joins Window.getWindows() while its constructor runs,
     * and for a moment there its isShowing is already true; it has no peer until it is shown.
     */
    static <T extends Window> T aperta(Class<T> tipo) {
        for (Window w : Window.getWindows()) {
            if (tipo.isInstance(w) && w.isShowing() && w.isDisplayable()) {
                return tipo.cast(w);
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static <T> T campo(Object o, String nome) throws Exception {
        Field f = o.getClass().getDeclaredField(nome);
        f.setAccessible(true);
        return (T) f.get(o);
    }

    /** The component of that type, and with that text if it is given, in c or below it. */
    static <T extends Component> T trova(Container c, Class<T> tipo, String testo) {
        for (Component figlio : c.getComponents()) {
            if (tipo.isInstance(figlio) && (testo == null || figlio instanceof AbstractButton b && testo.equals(b.getText()))) {
                return tipo.cast(figlio);
            }
            if (figlio instanceof Container contenitore) {
                T t = trova(contenitore, tipo, testo);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Presses the button on the event thread; returns once it is handled or a modal window waits. */
    static void premi(AbstractButton pulsante) throws Exception {
        EventQueue.invokeLater(pulsante::doClick);
        SwingUtilities.invokeAndWait(() -> { });
    }

    static void premi(Object finestra, String nome) throws Exception {
        premi((AbstractButton) campo(finestra, nome));
    }

    /** Waits for a message or question, presses its button (the first when null) and returns its text. */
    static String rispondi(String pulsante) throws Exception {
        JOptionPane domanda = attendi(() -> {
            for (Window w : Window.getWindows()) {
                JOptionPane op = w.isShowing() ? trova(w, JOptionPane.class, null) : null;
                if (op != null) {
                    return op;
                }
            }
            return null;
        });
        Window finestra = SwingUtilities.getWindowAncestor(domanda);
        premi(trova(domanda, AbstractButton.class, pulsante));
        attendi(() -> !finestra.isShowing());
        return String.valueOf(domanda.getMessage());
    }

    String testo(String etichetta) throws Exception {
        return this.<JLabel>campo(cassa, etichetta).getText();
    }

    void scrivi(Object finestra, String nome, String testo) throws Exception {
        this.<JTextField>campo(finestra, nome).setText(testo);
    }

    MyTableModel tabella(Object finestra, String nome) throws Exception {
        return (MyTableModel) this.<JTable>campo(finestra, nome).getModel();
    }

    /** Password login with "Login con tessera" unticked; the weather prompt is left open. */
    void accedi(String utente, String password) throws Exception {
        premi(cassa, "jChLogin");
        scrivi(cassa, "txtUsername", utente);
        scrivi(cassa, "txtPassword", password);
        premi(cassa, "btnLogin");
    }

    /** The operator logs in and answers the day's weather prompt. */
    void entra() throws Exception {
        accedi("cassiere", "cassa");
        premi(attendi(() -> aperta(frmMeteo.class)), "jBtnAggiorna");
        assertEquals("LogIn: [cassiere]", testo("lblUtenteLoggato"));
    }

    /**
     * A keyboard-wedge swipe: ò, the card's number and -, as released keys handed to the focus
     * manager, which passes them to the key dispatchers registered with it.
     */
    void striscia(String numero) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (char c : ("ò" + numero + "-").toCharArray()) {
                int codice = c == '-' ? KeyEvent.VK_MINUS : Character.isDigit(c) ? KeyEvent.VK_0 + c - '0' : KeyEvent.VK_UNDEFINED;
                KeyboardFocusManager.getCurrentKeyboardFocusManager().dispatchEvent(new KeyEvent(cassa, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, codice, c));
            }
        });
    }

    /** The customer swipes the card; returns once the till has read it and shows the surname. */
    void cliente(String numero, String cognome) throws Exception {
        striscia(numero);
        attendi(() -> testo("lblCognome").equals(cognome));
        attendi(() -> !this.<Boolean>campo(cassa, "StatoCardLettore"));
    }

    void inserisciCarta(String nome) throws Exception {
        Files.copy(Path.of("../stubs/carte/" + nome + ".carta"), CARTA);
    }

    /** Presses the button of that category or product. */
    void scegli(String pannello, String nome) throws Exception {
        premi(attendi(() -> trova((JPanel) campo(cassa, pannello), JToggleButton.class, "<html>" + nome + "</html>")));
    }
}
