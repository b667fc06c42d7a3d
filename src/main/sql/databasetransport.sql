-- The database that the app ships (assets/databasetransport.zip): its schema and a small made-up
-- network around one city centre. The build turns this file into the SQLite file with sqlite3.

CREATE TABLE station (id INTEGER PRIMARY KEY, nom TEXT, longitude REAL, latitude REAL, tmp TEXT);
CREATE TABLE ligne (id INTEGER PRIMARY KEY, nom TEXT, depart INTEGER, arrivee INTEGER, typeligne INTEGER,
    arret1 INTEGER DEFAULT 0,
    arret2 INTEGER DEFAULT 0,
    arret3 INTEGER DEFAULT 0,
    arret4 INTEGER DEFAULT 0,
    arret5 INTEGER DEFAULT 0,
    arret6 INTEGER DEFAULT 0,
    arret7 INTEGER DEFAULT 0,
    arret8 INTEGER DEFAULT 0,
    arret9 INTEGER DEFAULT 0,
    arret10 INTEGER DEFAULT 0,
    arret11 INTEGER DEFAULT 0,
    arret12 INTEGER DEFAULT 0,
    arret13 INTEGER DEFAULT 0,
    arret14 INTEGER DEFAULT 0,
    arret15 INTEGER DEFAULT 0,
    arret16 INTEGER DEFAULT 0,
    arret17 INTEGER DEFAULT 0,
    arret18 INTEGER DEFAULT 0,
    arret19 INTEGER DEFAULT 0,
    arret20 INTEGER DEFAULT 0,
    arret21 INTEGER DEFAULT 0,
    arret22 INTEGER DEFAULT 0,
    arret23 INTEGER DEFAULT 0,
    arret24 INTEGER DEFAULT 0,
    arret25 INTEGER DEFAULT 0,
    arret26 INTEGER DEFAULT 0,
    arret27 INTEGER DEFAULT 0,
    arret28 INTEGER DEFAULT 0,
    arret29 INTEGER DEFAULT 0,
    arret30 INTEGER DEFAULT 0,
    arret31 INTEGER DEFAULT 0,
    arret32 INTEGER DEFAULT 0,
    arret33 INTEGER DEFAULT 0,
    arret34 INTEGER DEFAULT 0,
    arret35 INTEGER DEFAULT 0,
    arret36 INTEGER DEFAULT 0,
    arret37 INTEGER DEFAULT 0,
    arret38 INTEGER DEFAULT 0,
    arret39 INTEGER DEFAULT 0,
    arret40 INTEGER DEFAULT 0,
    arret41 INTEGER DEFAULT 0,
    arret42 INTEGER DEFAULT 0,
    arret43 INTEGER DEFAULT 0,
    arret44 INTEGER DEFAULT 0,
    arret45 INTEGER DEFAULT 0,
    arret46 INTEGER DEFAULT 0,
    arret47 INTEGER DEFAULT 0,
    arret48 INTEGER DEFAULT 0,
    arret49 INTEGER DEFAULT 0);
CREATE TABLE horaire_passage (id INTEGER PRIMARY KEY, ligne INTEGER, station INTEGER, couleurperiode INTEGER, datepassage TEXT);
CREATE TABLE couleur (id INTEGER PRIMARY KEY, couleur TEXT);
CREATE TABLE couleur_date (id INTEGER PRIMARY KEY, couleur INTEGER, jour TEXT);
CREATE TABLE couleur_date_scolaire (id INTEGER PRIMARY KEY, couleur INTEGER, jour TEXT);
CREATE TABLE calendrier_noctambus (id INTEGER PRIMARY KEY, couleur INTEGER, jour TEXT);
CREATE TABLE calendrier_vtni_26 (id INTEGER PRIMARY KEY, couleur INTEGER, jour TEXT);
CREATE TABLE favoris (id INTEGER PRIMARY KEY, ligne INTEGER, station INTEGER);
CREATE TABLE velo (id INTEGER PRIMARY KEY, nom TEXT, longitude REAL, latitude REAL);
CREATE TABLE version_base (id INTEGER PRIMARY KEY, date TEXT);

INSERT INTO version_base VALUES (1, '20160901');

-- Stations 1 to 9 and 12 lie within 0.02 degree of (49.44, 1.09); 10, 11, 13 and 14 lie outside.
INSERT INTO station (id, nom, longitude, latitude) VALUES
    (1, 'Gare', 1.094, 49.449),
    (2, 'Hôtel de Ville', 1.099, 49.443),
    (3, 'Place du Marché', 1.088, 49.441),
    (4, 'Cathédrale', 1.095, 49.440),
    (5, 'Pont Neuf', 1.090, 49.435),
    (6, 'Jardin des Plantes', 1.079, 49.430),
    (7, 'Université', 1.072, 49.452),
    (8, 'Hôpital', 1.105, 49.448),
    (9, 'Stade', 1.108, 49.433),
    (10, 'Zone Industrielle', 1.150, 49.410),
    (11, 'Campus Sud', 1.060, 49.400),
    (12, 'Collège du Parc', 1.082, 49.426),
    (13, 'Aéroport', 1.180, 49.390),
    (14, 'Lycée des Coteaux', 1.100, 49.465);

-- typeligne: 0 bus, 1 metro, 3 school bus. The metro runs in both directions.
INSERT INTO ligne (id, nom, depart, arrivee, typeligne, arret1, arret2, arret3, arret4, arret5) VALUES
    (1, 'Metro', 1, 6, 1, 1, 2, 4, 5, 6),
    (2, 'Metro', 6, 1, 1, 6, 5, 4, 2, 1),
    (3, 'F1', 7, 9, 0, 7, 3, 4, 8, 9),
    (4, '5', 1, 10, 0, 1, 8, 9, 10, 0),
    (5, '10', 12, 7, 0, 12, 5, 3, 7, 0),
    (6, '26', 2, 11, 0, 2, 6, 11, 0, 0),
    (7, 'Noctambus', 1, 13, 0, 1, 2, 3, 13, 0),
    (8, '301', 14, 12, 3, 14, 1, 3, 12, 0);

INSERT INTO couleur VALUES (1, 'ROUGE'), (2, 'BLEU'), (3, 'VERT'), (4, 'JAUNE');

-- Each line passes every 15 minutes from 05:30 to 22:30 at its first stop, two minutes later at
-- each next stop, in every colour period.
WITH RECURSIVE
    parcours (ligne, station, rang) AS (
        SELECT id, arret1, 0 FROM ligne UNION ALL SELECT id, arret2, 1 FROM ligne
        UNION ALL SELECT id, arret3, 2 FROM ligne UNION ALL SELECT id, arret4, 3 FROM ligne
        UNION ALL SELECT id, arret5, 4 FROM ligne),
    depart (minute) AS (SELECT 330 UNION ALL SELECT minute + 15 FROM depart WHERE minute < 1350)
INSERT INTO horaire_passage (ligne, station, couleurperiode, datepassage)
SELECT p.ligne, p.station, c.id,
       '20130101' || printf('%02d%02d', (d.minute + 2 * p.rang) / 60, (d.minute + 2 * p.rang) % 60) || '00'
FROM parcours p, depart d, couleur c
WHERE p.station <> 0
ORDER BY p.ligne, p.station, c.id, d.minute;

-- The colour of each day from 2016-09-01 to 2030-12-31 in each calendar (w: 0 Sunday .. 6 Saturday).
CREATE TEMP TABLE jours AS
WITH RECURSIVE jour (d) AS (
    SELECT '2016-09-01' UNION ALL SELECT date(d, '+1 day') FROM jour WHERE d < '2030-12-31')
SELECT strftime('%Y%m%d', d) AS jour, strftime('%w', d) AS w FROM jour;

INSERT INTO couleur_date (couleur, jour)
SELECT CASE w WHEN '0' THEN 3 WHEN '6' THEN 2 ELSE 1 END, jour FROM jours;
INSERT INTO couleur_date_scolaire (couleur, jour)
SELECT CASE WHEN w IN ('0', '6') THEN 3 ELSE 1 END, jour FROM jours;
INSERT INTO calendrier_noctambus (couleur, jour)
SELECT CASE WHEN w IN ('5', '6') THEN 4 ELSE 3 END, jour FROM jours;
INSERT INTO calendrier_vtni_26 (couleur, jour)
SELECT CASE w WHEN '0' THEN 3 ELSE 1 END, jour FROM jours;

INSERT INTO velo (id, nom, longitude, latitude) VALUES
    (1, 'Gare', 1.0935, 49.4485),
    (2, 'Hôtel de Ville', 1.0985, 49.4425),
    (3, 'Pont Neuf', 1.0905, 49.4355),
    (4, 'Université', 1.0725, 49.4515);
