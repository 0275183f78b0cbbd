-- The table that SwingDemo27 reads and writes; every column its queries name.
CREATE TABLE IF NOT EXISTS utenti (
    id serial PRIMARY KEY,
    nome text,
    email text,
    cognome text,
    eta integer
);
