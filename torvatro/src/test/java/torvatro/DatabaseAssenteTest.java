/*
 * Starts the whole application from a temporary working directory whose copied settings file has
 * its port rewritten to 1, so no database can be reached. The test expects a dialog starting with
 * "Errore MySelect", then waits for the TorvaTro frame to show its error panel and connection
 * message. The finally block restores user.dir and closes the window so later tests run from the
 * project directory again.
 */
package torvatro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The till started with settings that point at no database. */
class DatabaseAssenteTest {

    @Test
    void senzaDatabaseMostraIlPannelloDErrore(@TempDir Path cartella) throws Exception {
        Files.createDirectory(cartella.resolve("risorse"));
        Files.writeString(cartella.resolve("risorse/torvatro.xml"),
                Files.readString(Path.of("risorse/torvatro.xml")).replaceAll("<porta>\\d+</porta>", "<porta>1</porta>"));
        String cartellaDiLavoro = System.getProperty("user.dir");
        System.setProperty("user.dir", cartella.toString());
        try {
            TorvaTro.main(null);
            assertTrue(Cassa.rispondi(null).startsWith("Errore MySelect"));
            TorvaTro cassa = Cassa.attendi(() -> Cassa.aperta(TorvaTro.class));
            Cassa.attendi(() -> Cassa.<JPanel>campo(cassa, "pnlErrore").isVisible());
            assertEquals("Errore di connessione al database!", Cassa.<JLabel>campo(cassa, "lblMessaggioErrore").getText());
        } finally {
            System.setProperty("user.dir", cartellaDiLavoro);
            // Runs whether or not the assertions pass, so a failed start still leaves no window
            // open.
            Cassa.chiudi(null);
        }
    }
}
