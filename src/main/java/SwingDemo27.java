/*
 * Shows the rows of a PostgreSQL table named utenti in a JTable and lets the user reload, add,
 * change, delete and look up rows with buttons. The constructor places every component at fixed
 * coordinates. It gives each button a listener that opens its own JDBC connection, runs one
 * statement and rewrites the shared DefaultTableModel, and then it shows the frame. aggtab is the
 * common refill path: it empties the model and appends one row per result row of the given query.
 * The text fields are shared state: the table click handler copies the selected row into them, and
 * the buttons read them as statement parameters and clear them afterwards.
 */
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * The class has no fields; every component and connection setting is a local of the constructor,
 * captured by the anonymous listeners, which works because none of them is reassigned.
 */
public class SwingDemo27 {
    /**
     * main calls this constructor through invokeLater, so all components are built on the event
     * dispatch thread; the first aggtab call also runs there, so the window appears only after
     * that query returns or fails.
     */
    SwingDemo27() {
        JFrame jfrm = new JFrame("Una semplice swing application");

        // Specifica la taille, le layout et la location
        jfrm.setSize(800,800);
        jfrm.setLocation(100,100);

        // Termine l'application quand l'utilisateur clique sur la fenêtre close
        jfrm.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        // With a null layout every component needs an explicit setSize and setLocation, otherwise
        // it has zero size and does not appear.
        jfrm.setLayout(null); // Utilisation d'un layout null
        jfrm.getContentPane().setBackground(Color.BLUE);

        // These three locals are captured by the add, edit and delete listeners; the reload and
        // search listeners and aggtab declare their own copies with the same values.
        String url = "jdbc:postgresql://localhost:5432/"+"pippo";
        String user = "postgres";
        String password = "<DB_PASSWORD>";


        // Utiliser le DefaultTableModel pour mettre à jour la table
        Object[][] data = { { "0", "0", "0" } };

        // Definire i nomi delle colonne della tabella
        String[] columnNames = { "Nome", "Cognome", "Età" };

        // Crea un modello di tabella predefinita (DefaultTableModel) con i dati precedenti e i nomi delle colonne
        DefaultTableModel model = new DefaultTableModel(data, columnNames);

        // Crea una nuova tabella (JTable) utilizzando il modello di tabella precedentemente creato
        JTable table = new JTable(model);


        // aggtab first sets the row count to zero, so the placeholder row "0","0","0" is
        // discarded; its id, nome and email values fill the Nome, Cognome and Età headers by
        // position only.
        aggtab(table,"SELECT id, nome, email FROM utenti order by id;");



        // searchField is added straight to the frame, so its coordinates are relative to the
        // content pane, not to the yellow panel.
        JTextField searchField = new JTextField(20);
        searchField.setSize(200,30);
        searchField.setLocation(50,460);

        JTextField nameField = new JTextField(20);
        nameField.setSize(200,30);
        // The coordinates of the three edit fields are relative to the panel, which sits at
        // 50,500, so nameField appears at 50,560 in the window.
        nameField.setLocation(0,60);

        JTextField surnameField = new JTextField(20);
        surnameField.setSize(200, 30);
        surnameField.setLocation(0, 110);

        JTextField ageField = new JTextField(20);
        ageField.setSize(200, 30);
        ageField.setLocation(0, 160);


        JPanel panel = new JPanel();
        panel.setSize( 400, 200);
        panel.setLocation(50, 500);
        panel.setBackground(Color.YELLOW);

        JLabel jlable = new JLabel("Questo è un pannello!");
        jlable.setSize( 200, 30);
        jlable.setLocation(0, 10);

        panel.setLayout(null);
        panel.add(jlable);
        panel.add(nameField);
        panel.add(surnameField);
        panel.add(ageField);



        // Carica la riga selezionata nei campi di testo quando l'utente clicca sulla tabella
        table.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                // getSelectedRow returns -1 when no row is selected, and the check skips that
                // case; column 0 goes into both nameField and searchField.
                int row = table.getSelectedRow();
                if (row >= 0) {
                    // Ottieni i valori della riga selezionata e impostali nel campo di testo corrispondente
                    nameField.setText(table.getValueAt(row, 0).toString());
                    searchField.setText(table.getValueAt(row, 0).toString());
                    surnameField.setText(table.getValueAt(row, 1).toString());
                    ageField.setText(table.getValueAt(row, 2).toString());
                }
            }
        });

        // Creare un JScrollPane et ajouter la table au scrollpane

        JScrollPane scrollPane = new JScrollPane(table);

        // ScrollPane modifica dimensione e posizione
        scrollPane.setSize(400, 400);
        scrollPane.setLocation(50, 50);



        // bottone per rimuovere ciò che si trova nei campi di input 
        JButton clearButton = new JButton("Pulisci Maschera");
        clearButton.setSize(200, 30);
        clearButton.setLocation(500, 50);

        // Only the three panel fields are emptied; searchField and the table keep their contents.
        clearButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                nameField.setText("");
                surnameField.setText("");
                ageField.setText("");
            }
        });


        // Aggiungere bottone cancella tutto
        JButton deleteAllButton = new JButton("Cancella tutto");
        deleteAllButton.setSize(200, 30);
        deleteAllButton.setLocation(500, 170);

        deleteAllButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Cancella tutti i dati dalla tabella
                DefaultTableModel model = (DefaultTableModel) table.getModel();
                // Rows are removed from the model only; the database is untouched and Ricarica
                // Tabella or any database button brings them back.
                model.setRowCount(0);
                nameField.setText("");
                surnameField.setText("");
                ageField.setText("");

            }
        });




        // bottone per selezionare i dati dal database e aggiornare la tabella
        JButton reloadButton = new JButton("Ricarica Tabella");
        reloadButton.setSize(200, 30);
        reloadButton.setLocation(500, 210 );

        reloadButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // These locals shadow the constructor's connection settings, with identical
                // values.
                String url = "jdbc:postgresql://localhost:5432/"+"pippo";
                String user = "postgres";
                String password = "<DB_PASSWORD>";
                String query = "SELECT * FROM utenti order by id";
                // Definire il modello della tabella
                DefaultTableModel model = (DefaultTableModel) table.getModel();

                // try-with-resources closes the result set, statement and connection in reverse
                // order, also when an exception is thrown.
                try (Connection connection = DriverManager.getConnection(url, user, password);
                        PreparedStatement preparedStatement = connection.prepareStatement(query);
                        ResultSet resultSet = preparedStatement.executeQuery();) {

                    // Cancella tutti i dati dalla tabella
                    model.setRowCount(0);

                    // Aggiungere i nuovi dati
                    while (resultSet.next()) {
                        // After this reload, column 0 holds nome rather than id, which changes
                        // what the click handler copies into nameField. Because the model was
                        // cleared before the loop, an SQLException while reading leaves only the
                        // rows added so far.
                        Object[] rowData = {
                                resultSet.getObject("nome"),
                                resultSet.getObject("cognome"),
                                resultSet.getObject("eta"),
                        };
                        model.addRow(rowData);
                    }

                    nameField.setText("");
                    surnameField.setText("");
                    ageField.setText("");
                } catch (SQLException ex) {
                    // Gestire eventuali errori di connessione o di esecuzione della query
                    ex.printStackTrace();
                }
            }
        }
        );



        // Aggiungere bottone per inserire record nel database
        JButton addButton = new JButton("Aggiungi record");
        addButton.setSize(200, 30);
        addButton.setLocation(500, 260);

        addButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Ottenere i dati dai campi di input
                String email = ageField.getText();
                String nome = surnameField.getText();

                // SQL 

                String sql = "INSERT INTO utenti (nome, email) VALUES (?, ?)";


                // Every click opens and closes a new connection; nothing is kept between clicks.
                try (Connection connection = DriverManager.getConnection(url, user, password);
                        PreparedStatement preparedStatement = connection.prepareStatement(sql)) {
                    // Impostare i parametri della dichiarazione SQL
                    // After a table click the fields hold id, nome and email; the id is left to
                    // the serial column.
                    preparedStatement.setString(1, nome);
                    preparedStatement.setString(2, email);

                    // Eseguire la query SQL
                    preparedStatement.executeUpdate();

                    // Aggiornare la tabella con i nuovi dati
                    String selectQuery = "SELECT * FROM utenti order by id;";

                    // JDBC connections start in auto-commit mode, so the insert is already
                    // committed when aggtab opens its second connection and reads the table back.
                    aggtab(table,selectQuery);

                    // aggtab catches its own SQLException, so the fields are cleared whenever the
                    // insert itself succeeded, even if the reload failed.
                    nameField.setText("");
                    surnameField.setText("");
                    ageField.setText("");

                } catch (SQLException ex) {
                    ex.printStackTrace();
                    // Gestisci il fallimento dell'inserimento nel database
                }
            }
        });



        // Aggiungere bottone per modificare record nel database
        JButton editButton = new JButton("Modifica record");
        editButton.setSize(200, 30);
        editButton.setLocation(500, 310);

        editButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Ottenere i dati dai campi di input
                String email = ageField.getText();
                String nome = surnameField.getText();
                String id = nameField.getText();

                // SQL
                String sql = "UPDATE utenti  SET email = ?, nome = ?  WHERE id = ?";

                try (Connection connection = DriverManager.getConnection(url, user, password);
                        PreparedStatement preparedStatement = connection.prepareStatement(sql)) {
                    // Impostare i parametri della dichiarazione SQL
                    // After a table click the fields hold id, nome and email, in that order.
                    preparedStatement.setString(1, email);
                    preparedStatement.setString(2, nome);
                    preparedStatement.setString(3, id);

                    // Eseguire la query SQL

                    preparedStatement.executeUpdate();

                     // Aggiornare la tabella con i nuovi dati
                     String selectQuery = "SELECT * FROM utenti order by id;";

                     aggtab(table,selectQuery);

                     nameField.setText("");
                    surnameField.setText("");
                    ageField.setText("");
                } catch (SQLException ex) {
                    ex.printStackTrace();
                    // Gestisci il fallimento della modifica nel database
                }
            }
        });



        // Aggiungere bottone per Cancellare record dal database
        JButton deleteButton = new JButton("Cancella record");

        deleteButton.setSize(200, 30);
        deleteButton.setLocation(500, 360);

        deleteButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Ottenere l'ID del record da cancellare dal campo di input
                String id = nameField.getText();

                // SQL cancella il record dalla tabella utenti
                String sql = "DELETE FROM utenti  WHERE id = ?";

                try (Connection connection = DriverManager.getConnection(url, user, password);
                        PreparedStatement preparedStatement = connection.prepareStatement(sql)) {
                    // Impostare il parametro della dichiarazione SQL
                    preparedStatement.setString(1, id);

                    // Eseguire la query SQL
                    preparedStatement.executeUpdate();

                    // Aggiornare la tabella con i nuovi dati
                    String selectQuery = "SELECT * FROM utenti order by id;";

                    aggtab(table,selectQuery);
                    
                    nameField.setText("");
                    surnameField.setText("");
                    ageField.setText("");

                } catch (SQLException ex) {
                    ex.printStackTrace();
                    // Gestisci il fallimento dell'eliminazione dal database
                }
            }
        });

        

        JButton searchButton = new JButton("Ricerca  record");
        searchButton.setSize(200, 30);
        searchButton.setLocation(500, 420);

        searchButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // These locals shadow the constructor's connection settings, with identical
                // values.
                String url = "jdbc:postgresql://localhost:5432/"+"pippo";
                String user = "postgres";
                String password = "<DB_PASSWORD>";
                // Definire il comando SQL per selezionare i dati dalla tabella utenti
                String query = "SELECT * FROM utenti WHERE id = ?";

                // Doit définir le modèle du tableau
                DefaultTableModel model = (DefaultTableModel) table.getModel();

                // Only the connection and statement are resources here; closing the statement also
                // closes the ResultSet it produced.
                try (Connection connection = DriverManager.getConnection(url, user, password);
                        PreparedStatement preparedStatement = connection.prepareStatement(query)) {

                    // Preparare il comando SQL con la stringa di ricerca

                    String searchStringa = searchField.getText();

                    preparedStatement.setString(1, searchStringa);

                    // Eseguire la query
                    ResultSet resultSet = preparedStatement.executeQuery();

                    // Cancella tutti i dati dalla tabella
                    model.setRowCount(0);

                    // Aggiungere i nuovi dati
                    while (resultSet.next()) {
                        // Rows are built from the same nome, cognome and eta columns as the reload
                        // button, after the model was emptied above.
                        Object[] rowData = {
                                resultSet.getObject("nome"),
                                resultSet.getObject("cognome"),
                                resultSet.getObject("eta"),
                        };
                        model.addRow(rowData);
                    }

                } catch (SQLException ex) {
                    // Gestisci eventuali errori di connessione o di esecuzione della query
                    ex.printStackTrace();
                }
            }
        });

        // Aggiungere scrollPane alla finestra
        
        jfrm.add(scrollPane);

        // Aggiungere il campo di testo alla finestra
        jfrm.add(searchField);

        // Aggiungere i bottoni alla finestra
        jfrm.add(clearButton);

        // Buttons are stacked in a column at x 500, 40 to 120 pixels apart.
        jfrm.add(deleteAllButton);

        jfrm.add(reloadButton);

        jfrm.add(addButton);
        
        jfrm.add(editButton);
        
        jfrm.add(deleteButton);

        jfrm.add(searchButton);

        // The panel carries the three edit fields and the label, so adding it makes all of them
        // visible.
        jfrm.add(panel);
        
        

        // Visualizer la JFrame
        jfrm.setVisible(true);

    }




    // Ricarica la tabella con il risultato della query eseguita sul database
   public void aggtab(JTable table,String sql){

    ((DefaultTableModel) table.getModel()).setRowCount(0);

    // The model was emptied before connecting, so a failed connection or query leaves the table
    // empty instead of showing old rows.
    String url = "jdbc:postgresql://localhost:5432/"+"pippo";
    String user = "postgres";
    String password = "<DB_PASSWORD>";
    // i counts the rows read and is only used for the console message.
    int i = 0;

    // No parameters are bound, so sql must be a complete statement without placeholders; every
    // caller passes a fixed string.
    try (Connection connection = DriverManager.getConnection(url, user, password);
            PreparedStatement preparedStatement = connection.prepareStatement(sql);
            ResultSet resultSet = preparedStatement.executeQuery()) {

        // Each row reads id, nome and email by name; getString turns each value into text and
        // gives null for SQL NULL. For example, three rows add three table rows and leave i at 3.
        while (resultSet.next()) {
            i++;
            // Utilizare i valori dei campi di risultato per fare quello che si desidera
            ((DefaultTableModel) table.getModel()).addRow(new Object[] {
                    resultSet.getString("id"),
                    resultSet.getString("nome"),
                    resultSet.getString("email"),
            });
        
        }

        // Printed only when every row was read without an exception, e.g. "Record :3".
        System.out.println("Record :" + i);

    } catch (SQLException e) {
        // The error is reported on standard error and to the user; callers go on as if the refill
        // had succeeded.
        System.err.println("Errore durante la lettura dal database: " + e.getMessage());
        JOptionPane.showMessageDialog(table, "Errore durante la lettura dal database: " + e.getMessage());
        e.printStackTrace();
    }
    
   }




     // Creazione di un thread safe:
     // (Oggettoi dichiarati in una funzione sono local)
     //  invocaLater farà in modo che l'interfaccia grafica venga
     //  creata correttamente
     public static void main(String args[]) {
        // invokeLater returns at once and main ends; the program keeps running on the event thread
        // until the window is closed, which EXIT_ON_CLOSE turns into a JVM exit.
        SwingUtilities.invokeLater(new Runnable() { 
            public void run() { 
                new SwingDemo27();
            } 
        });
     }

    
}
