-- Schema and local statements of HBLocalDB.sqlite (built by tools/make-db.sh).
-- LocalWS runs a statement by name; :Name placeholders are bound from the call's params.

CREATE TABLE saved_results (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    Title TEXT,
    Category TEXT,
    Field1 TEXT,
    Field2 TEXT,
    Field3 TEXT,
    Field4 TEXT,
    Field5 TEXT
);

CREATE TABLE language (
    id INTEGER PRIMARY KEY,
    l_code TEXT NOT NULL UNIQUE,
    l_name TEXT NOT NULL
);

INSERT INTO language (id, l_code, l_name) VALUES
    (1, 'EN', 'English'),
    (2, 'HI', 'Hindi'),
    (3, 'BN', 'Bangla'),
    (4, 'TE', 'Telugu'),
    (5, 'MR', 'Marathi'),
    (6, 'TA', 'Tamil'),
    (7, 'KN', 'Kannada'),
    (8, 'GU', 'Gujarati'),
    (9, 'ML', 'Malayalam'),
    (10, 'PA', 'Punjabi');

CREATE TABLE local_statements (
    name TEXT PRIMARY KEY,
    sql TEXT NOT NULL
);

INSERT INTO local_statements (name, sql) VALUES
    ('insert_dates', 'INSERT INTO saved_results (Title, Category, Field1, Field2, Field3, Field4, Field5)
        VALUES (:Title, :Category, :Field1, :Field2, :Field3, :Field4, :Field5)'),
    ('saved_dates', 'SELECT Title AS sd_title, Category AS sd_category, Field1 AS sd_field1, Field2 AS sd_field2,
        Field3 AS sd_field3, Field4 AS sd_field4, Field5 AS sd_field5 FROM saved_results ORDER BY id DESC'),
    ('delete_dates', 'DELETE FROM saved_results WHERE Category = :Category'),
    ('language', 'SELECT l_code, l_name FROM language ORDER BY id');
