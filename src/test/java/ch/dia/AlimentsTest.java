/*
 * Inserts common and user-owned families, foods and food images straight into the database. It
 * then checks what the anonymous /aliments, /famillesAliments and /imagesAliments endpoints
 * return. Every row name starts with MARQUE, so each test keeps only its own rows from shared
 * lists and the cleanup deletes them by prefix.
 */
package ch.dia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.dia.Appli.Client;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Foods, families and images have no writer in the application: their rows are inserted here.
 */
class AlimentsTest {

    /**
     * Unique per run through nanoTime, so rows from earlier runs or other data never match the
     * prefix.
     */
    static final String MARQUE = "zz" + System.nanoTime();
    static int idUti;

    /**
     * Takes the first matching row, so names must be unique; it throws an index error when none
     * match.
     */
    static Object id(String table, String nom) throws Exception {
        return Appli.sql("SELECT id FROM " + table + " WHERE nom = ?", nom).get(0).get(0);
    }

    @BeforeAll
    static void donnees() throws Exception {
        // A patient is registered only to get a user id for the owned rows. The logged-in client
        // is not kept.
        new Client().inscrit(MARQUE + "@test.ch", 0);
        idUti = (Integer) Appli.sql("SELECT id FROM dia_utilisateur WHERE email = ?", MARQUE + "@test.ch").get(0).get(0);
        String famille = "INSERT INTO dia_famillealiment (nom, nom_de, nom_en, icon, ordre, id_uti) VALUES (?, ?, ?, ?, ?, ?)";
        // F2 goes in before F1 so the ordering test can tell sorting by ordre from insertion
        // order. F0 belongs to the user and must not be listed.
        Appli.sql(famille, MARQUE + "F2", "Obst", "Fruit", "fruits.png", 900002, null);
        Appli.sql(famille, MARQUE + "F1", "Brot", "Bread", "pains.png", 900001, null);
        Appli.sql(famille, MARQUE + "F0", "Eigene", "Own", "x.png", 900000, idUti);
        String aliment = "INSERT INTO dia_aliment (nom, nom_de, nom_en, description, glucide, ordre, quantite, id_famille, id_uti)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
        Appli.sql(aliment, MARQUE + "Pomme", "Apfel", "Apple", "crue", 12.5, 1, 100, id("dia_famillealiment", MARQUE + "F2"), null);
        Appli.sql(aliment, MARQUE + "Banane", "Banane", "Banana", "", 20.0, 2, 120, id("dia_famillealiment", MARQUE + "F2"), null);
        Appli.sql(aliment, MARQUE + "Mien", "", "", "", 1.0, 3, 10, null, idUti);
        // Two image rows for the apple, with quantities 50 and 100.
        Appli.sql("INSERT INTO dia_imagealiment (id_aliment, quantite) VALUES (?, 50), (?, 100)",
                id("dia_aliment", MARQUE + "Pomme"), id("dia_aliment", MARQUE + "Pomme"));
    }

    @AfterAll
    static void menage() throws Exception {
        // Images go first, while the apple's id can still be looked up from dia_aliment.
        Appli.sql("DELETE FROM dia_imagealiment WHERE id_aliment = ?", id("dia_aliment", MARQUE + "Pomme"));
        Appli.sql("DELETE FROM dia_aliment WHERE nom LIKE ?", MARQUE + "%");
        Appli.sql("DELETE FROM dia_famillealiment WHERE nom LIKE ?", MARQUE + "%");
    }

    static List<JsonObject> lesMiens(String path) throws Exception {
        List<JsonObject> miens = new ArrayList<>();
        // A fresh client carries no session, so the list is the one an anonymous visitor gets. Any
        // non-200 answer fails through Appli.check.
        for (JsonElement e : JsonParser.parseString(Appli.check(new Client().get(path)).body()).getAsJsonArray()) {
            if (e.getAsJsonObject().get("nom").getAsString().startsWith(MARQUE)) {
                miens.add(e.getAsJsonObject());
            }
        }
        return miens;
    }

    @Test
    void alimentsCommunsParNom() throws Exception {
        List<JsonObject> aliments = lesMiens("/aliments");
        assertEquals(2, aliments.size(), "the user's own food is left out");
        JsonObject banane = aliments.get(0);
        // Banane precedes Pomme though its ordre is 2 against 1, so the list is sorted by name.
        assertEquals(MARQUE + "Banane", banane.get("nom").getAsString());
        assertEquals(MARQUE + "Pomme", aliments.get(1).get("nom").getAsString());
        assertEquals("Banana", banane.get("nom_en").getAsString());
        assertEquals(20.0, banane.get("glucide").getAsDouble());
        assertEquals(120, banane.get("quantite").getAsInt());
        assertEquals(id("dia_famillealiment", MARQUE + "F2"), banane.get("idFamille").getAsInt());
        // A common food has no user and comes out with idUti 0.
        assertEquals(0, banane.get("idUti").getAsInt());
    }

    @Test
    void famillesCommunesParOrdre() throws Exception {
        List<JsonObject> familles = lesMiens("/famillesAliments");
        assertEquals(2, familles.size());
        assertEquals(MARQUE + "F1", familles.get(0).get("nom").getAsString());
        assertEquals("pains.png", familles.get(0).get("icon").getAsString());
        assertEquals(900002, familles.get(1).get("ordre").getAsInt());
        assertEquals("Obst", familles.get(1).get("nom_de").getAsString());
    }

    @Test
    void imagesDesAliments() throws Exception {
        String pomme = "{\"idAliment\":" + id("dia_aliment", MARQUE + "Pomme") + ",\"quantite\":";
        String images = Appli.check(new Client().get("/imagesAliments")).body();
        // Matches exact JSON text, so the field order (idAliment, then quantite) and the absence
        // of spaces are checked too.
        assertTrue(images.contains(pomme + "50}") && images.contains(pomme + "100}"), images);
    }
}
