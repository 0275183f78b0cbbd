/*
 * One test per job of SwingDemo27: each opens the real window against the real database pippo,
 * starting from the two rows that setUp writes, and works it through its components.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Each test gets its own instance, so fields and buttons start empty, and every test relies on
 * setUp having just reset utenti so that Anna has id 1 and Bruno id 2.
 */
class SwingDemo27Test {
    static final String URL = "jdbc:postgresql://localhost:5432/pippo";

    JFrame frame;
    JTable table;
    // In the order the window holds them: searchField, then nameField, surnameField, ageField.
    List<JTextField> fields = new ArrayList<>();
    List<JButton> buttons = new ArrayList<>();

    @BeforeEach
    void setUp() throws Exception {
        // RESTART IDENTITY also resets the id sequence, which is why the expected strings can
        // hard-code ids 1 and 2, and 3 for the next insert.
        sql("TRUNCATE utenti RESTART IDENTITY");
        sql("INSERT INTO utenti (nome, email, cognome, eta) VALUES"
                + " ('Anna', 'anna@posta.it', 'Rossi', 30), ('Bruno', 'bruno@posta.it', 'Bianchi', 40)");
        // Building the window on the event thread and waiting ensures the frame exists before the
        // search below runs.
        SwingUtilities.invokeAndWait(() -> new SwingDemo27());
        // The window is found by its title; tearDown disposes earlier windows, which makes them
        // non-displayable, so only this test's window matches.
        for (Frame f : Frame.getFrames()) {
            if (f.isDisplayable() && f.getTitle().equals("Una semplice swing application")) {
                frame = (JFrame) f;
            }
        }
        collect(frame.getContentPane());
    }

    @AfterEach
    void tearDown() {
        frame.dispose();
    }

    /**
     * Walks the tree depth-first in child order, which fixes the order of fields; it also descends
     * into tables and text fields, since they are containers too.
     */
    void collect(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof JTable) table = (JTable) child;
            if (child instanceof JTextField) fields.add((JTextField) child);
            if (child instanceof JButton) buttons.add((JButton) child);
            if (child instanceof Container) collect((Container) child);
        }
    }

    /**
     * The text must match exactly, including the double space in "Ricerca  record"; invokeAndWait
     * lets the button's handler finish before the caller asserts.
     */
    void click(String text) throws Exception {
        for (JButton b : buttons) {
            if (b.getText().equals(text)) {
                SwingUtilities.invokeAndWait(b::doClick);
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /**
     * Fills fields 1 to 3 only and leaves the search field at index 0 untouched.
     */
    void type(String name, String surname, String age) {
        fields.get(1).setText(name);
        fields.get(2).setText(surname);
        fields.get(3).setText(age);
    }

    /**
     * Joins view columns 0 to 2 with "|"; what they hold depends on how the table was last filled:
     * id, nome, email at start, but nome, cognome, eta after Ricarica Tabella or a search.
     */
    List<String> shown() {
        List<String> rows = new ArrayList<>();
        for (int r = 0; r < table.getRowCount(); r++) {
            rows.add(table.getValueAt(r, 0) + "|" + table.getValueAt(r, 1) + "|" + table.getValueAt(r, 2));
        }
        return rows;
    }

    List<String> fieldTexts() {
        List<String> texts = new ArrayList<>();
        for (JTextField f : fields) texts.add(f.getText());
        return texts;
    }

    /**
     * Reads the database directly, independent of the window, and orders by id so the list
     * compares stably against expected values.
     */
    static List<String> stored() throws SQLException {
        List<String> rows = new ArrayList<>();
        try (Connection c = DriverManager.getConnection(URL, "postgres", "<DB_PASSWORD>");
                Statement s = c.createStatement();
                ResultSet rs = s.executeQuery("SELECT id, nome, email FROM utenti ORDER BY id")) {
            while (rs.next()) rows.add(rs.getString(1) + "|" + rs.getString(2) + "|" + rs.getString(3));
        }
        return rows;
    }

    static void sql(String statement) throws SQLException {
        try (Connection c = DriverManager.getConnection(URL, "postgres", "<DB_PASSWORD>");
                Statement s = c.createStatement()) {
            s.execute(statement);
        }
    }

    @Test
    void startShowsTheRowsOfUtenti() {
        assertEquals(List.of("1|Anna|anna@posta.it", "2|Bruno|bruno@posta.it"), shown());
    }

    /**
     * Sends press, release and click synchronously on the event thread, 5 pixels inside column 0
     * of the row, so mouse listeners see one complete left click.
     */
    void clickRow(int row) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Rectangle cell = table.getCellRect(row, 0, true);
            for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED }) {
                table.dispatchEvent(new MouseEvent(table, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
                        cell.x + 5, cell.y + 5, 1, false, MouseEvent.BUTTON1));
            }
        });
    }

    @Test
    void tableClickCopiesTheRowIntoTheFields() throws Exception {
        clickRow(1);
        // The clicked row's id lands in both the search field and the name field: clicking view
        // row 1 gives "2" twice.
        assertEquals(List.of("2", "2", "Bruno", "bruno@posta.it"), fieldTexts());
    }

    @Test
    void pulisciMascheraEmptiesTheThreeFields() throws Exception {
        fields.get(0).setText("7");
        type("a", "b", "c");
        click("Pulisci Maschera");
        // The search field keeps its "7"; only the three fields filled by type are emptied.
        assertEquals(List.of("7", "", "", ""), fieldTexts());
    }

    @Test
    void cancellaTuttoEmptiesTheViewAndKeepsTheRows() throws Exception {
        click("Cancella tutto");
        assertEquals(0, table.getRowCount());
        // Only the view is emptied; the database still holds both rows.
        assertEquals(2, stored().size());
    }

    @Test
    void ricaricaTabellaShowsTheCurrentRows() throws Exception {
        sql("INSERT INTO utenti (nome, email, cognome, eta) VALUES ('Carla', 'carla@posta.it', 'Verdi', 50)");
        click("Ricarica Tabella");
        assertEquals(List.of("Anna|Rossi|30", "Bruno|Bianchi|40", "Carla|Verdi|50"), shown());
    }

    @Test
    void aggiungiRecordInsertsNomeAndEmailFromTheSecondAndThirdFields() throws Exception {
        // The second and third fields supply nome and email, and the new row gets id 3 from the
        // restarted sequence.
        type("", "Carla", "carla@posta.it");
        click("Aggiungi record");
        List<String> expected = List.of("1|Anna|anna@posta.it", "2|Bruno|bruno@posta.it", "3|Carla|carla@posta.it");
        assertEquals(expected, stored());
        assertEquals(expected, shown());
        // After adding, all four fields are cleared, the search field included.
        assertEquals(List.of("", "", "", ""), fieldTexts());
    }

    @Test
    void modificaRecordChangesTheClickedRow() throws Exception {
        // Clicking view row 1 puts Bruno's id 2 into the name field, which selects the row that
        // the button changes.
        clickRow(1);
        fields.get(2).setText("Bruna");
        fields.get(3).setText("bruna@posta.it");
        click("Modifica record");
        List<String> expected = List.of("1|Anna|anna@posta.it", "2|Bruna|bruna@posta.it");
        assertEquals(expected, stored());
        assertEquals(expected, shown());
    }

    @Test
    void cancellaRecordDeletesTheRowNamedByTheFirstField() throws Exception {
        // Cancella record reads the id from field 1, the name field, not from the search field.
        type("1", "", "");
        click("Cancella record");
        assertEquals(List.of("2|Bruno|bruno@posta.it"), stored());
        assertEquals(List.of("2|Bruno|bruno@posta.it"), shown());
    }

    @Test
    void cancellaRecordWithAnIdThatIsNoNumberKeepsEveryRow() throws Exception {
        // A non-numeric id deletes nothing: the database keeps both rows and the view still lists
        // two.
        type("Anna", "", "");
        click("Cancella record");
        assertEquals(List.of("1|Anna|anna@posta.it", "2|Bruno|bruno@posta.it"), stored());
        assertEquals(2, table.getRowCount());
    }

    @Test
    void ricercaRecordShowsTheRowWhoseIdIsInTheSearchField() throws Exception {
        // The search reads field 0 only; the single result appears as nome, cognome and eta.
        fields.get(0).setText("2");
        click("Ricerca  record");
        assertEquals(List.of("Bruno|Bianchi|40"), shown());
    }
}
