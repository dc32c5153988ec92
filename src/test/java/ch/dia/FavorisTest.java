/*
 * Saves two favourite meals with their compositions in one post, reads them back and deletes one.
 * The foods are inserted straight into dia_aliment under a name made unique with System.nanoTime,
 * so repeated runs find their own rows by name.
 */
package ch.dia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ch.dia.Appli.Client;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.jupiter.api.Test;

class FavorisTest {

    /**
     * Builds one composition as JSON with id 0 and unite 1; nom is inserted raw, so callers pass
     * names without quotes.
     */
    static String composition(Object idAliment, String nom, double nbHdc, int quantite) {
        return "{\"id\":0,\"nbHdc\":" + nbHdc + ",\"nom\":\"" + nom + "\",\"quantite\":" + quantite
                + ",\"unite\":1,\"idAliment\":" + idAliment + "}";
    }

    static JsonArray favoris(Client client) throws Exception {
        return JsonParser.parseString(Appli.check(client.get("/connect/favoris")).body()).getAsJsonArray();
    }

    @Test
    void repasFavorisAvecLeursCompositions() throws Exception {
        String marque = "zzfav" + System.nanoTime();
        String aliment = "INSERT INTO dia_aliment (nom, glucide, ordre, quantite) VALUES (?, ?, 1, 100)";
        Appli.sql(aliment, marque + "Pain", 50.0);
        Appli.sql(aliment, marque + "Lait", 5.0);
        Object pain = AlimentsTest.id("dia_aliment", marque + "Pain"), lait = AlimentsTest.id("dia_aliment", marque + "Lait");

        Client client = new Client().inscrit(Appli.email("favoris"), 0);
        // The first meal's name carries escaped quotes inside the JSON, so it must come back with
        // real double quotes once decoded.
        Appli.check(client.post("/connect/favoris", "r", "[{\"id\":0,\"idUti\":0,\"nom\":\"Petit \\\"d\u00e9j\\\"\","
                + "\"typeRepas\":\"1\",\"compositions\":[" + composition(pain, "Pain", 25, 50) + ","
                + composition(lait, "Lait", 10, 200) + "]},{\"id\":0,\"idUti\":0,\"nom\":\"Go\u00fbter\","
                + "\"typeRepas\":\"4\",\"compositions\":[" + composition(pain, "Pain", 12.5, 25) + "]}]"));

        // The test expects meals in the order posted, and compositions within a meal likewise:
        // Pain then Lait.
        JsonArray repas = favoris(client);
        assertEquals(2, repas.size());
        JsonObject dejeuner = repas.get(0).getAsJsonObject();
        assertEquals("Petit \"d\u00e9j\"", dejeuner.get("nom").getAsString());
        assertEquals("1", dejeuner.get("typeRepas").getAsString());
        JsonArray compositions = dejeuner.get("compositions").getAsJsonArray();
        assertEquals(2, compositions.size());
        JsonObject lue = compositions.get(1).getAsJsonObject();
        assertEquals("Lait", lue.get("nom").getAsString());
        assertEquals(200, lue.get("quantite").getAsDouble());
        // assertEquals(Object, Object) boxes the int, so this holds only if AlimentsTest.id gives
        // an Integer.
        assertEquals(lait, lue.get("idAliment").getAsInt());
        // Each composition read back points to its meal through idRepas.
        assertEquals(dejeuner.get("id").getAsInt(), lue.get("idRepas").getAsInt());
        assertEquals(1, repas.get(1).getAsJsonObject().get("compositions").getAsJsonArray().size());

        // Deleting by meal id leaves the other meal in place.
        Appli.check(client.delete("/connect/favoris", "n", dejeuner.get("id").getAsString()));
        repas = favoris(client);
        assertEquals(1, repas.size());
        assertEquals("Go\u00fbter", repas.get(0).getAsJsonObject().get("nom").getAsString());
    }
}
