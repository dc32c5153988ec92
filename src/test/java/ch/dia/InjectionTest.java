/*
 * Exercises the journal of entries: saving a batch as JSON, listing by date range, meal filter or
 * no range, reading one by id, updating and deleting, then access by a linked doctor, concurrent
 * saves and the import of a FreeStyle sensor file. entree and liste are shared with the other test
 * classes, which build their entries the same way. Dates sent as d and f are day/month/year, while
 * dates inside the JSON are year-month-day.
 */
package ch.dia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.dia.Appli.Client;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.jupiter.api.Test;

class InjectionTest {

    /**
     * Builds one entry as JSON; id is either empty, for a new entry, or a prefix like "id":7,
     * placed right after the brace so the post updates that entry. nbHdc 45 and injection 4.5 are
     * fixed, and commentaire goes in raw, so callers escape quotes themselves.
     */
    static String entree(String id, String date, String heure, int repas, double glycemie, String commentaire) {
        return "{" + id + "\"dateInj\":\"" + date + "\",\"timeInj\":\"" + heure + "\",\"repas\":" + repas
                + ",\"nbHdc\":45,\"glycemie\":" + glycemie + ",\"injection\":4.5,\"commentaire\":\"" + commentaire
                + "\",\"glycemieAuto\":0,\"glycemieCapteur\":0}";
    }

    /**
     * Lists entries with the given query pairs and parses the body as a JSON array.
     */
    static JsonArray liste(Client client, String... params) throws Exception {
        return JsonParser.parseString(Appli.check(client.get("/connect/injection", params)).body()).getAsJsonArray();
    }

    @Test
    void enregistrerListerLireEtSupprimer() throws Exception {
        Client client = new Client().inscrit(Appli.email("inj"), 0);
        // The second comment is written with backslash-escaped quotes in Java, which become
        // escaped quotes in the JSON and plain quotes once stored.
        Appli.check(client.post("/connect/injection", "n", "[" + entree("", "2026-01-15", "07:30", 1, 6.2, "matin")
                + "," + entree("", "2026-01-15", "12:15", 3, 8.4, "midi \\\"pizza\\\"") + ","
                + entree("", "2026-01-20", "19:00", 5, 5.0, "soir") + "]"));

        // d and f on the same day keep that day's two entries, latest time first.
        JsonArray toutes = liste(client, "g", "0", "d", "15/01/2026", "f", "15/01/2026");
        assertEquals(2, toutes.size());
        JsonObject midi = toutes.get(0).getAsJsonObject();
        assertEquals("12:15", midi.get("timeInj").getAsString());
        assertEquals("midi \"pizza\"", midi.get("commentaire").getAsString());
        assertEquals(8.4, midi.get("glycemie").getAsDouble(), 0.001);
        assertEquals(45, midi.get("nbHdc").getAsDouble());
        assertEquals("07:30", toutes.get(1).getAsJsonObject().get("timeInj").getAsString());

        JsonArray matin = liste(client, "g", "0", "d", "01/01/2026", "f", "31/01/2026", "t", "u1");
        assertEquals(1, matin.size());
        assertEquals("matin", matin.get(0).getAsJsonObject().get("commentaire").getAsString());
        // l 1 with no range returns all three, the newest date first.
        JsonArray dernieres = liste(client, "g", "0", "l", "1");
        assertEquals(3, dernieres.size());
        assertEquals("2026-01-20", dernieres.get(0).getAsJsonObject().get("dateInj").getAsString());

        String id = midi.get("id").getAsString();
        // Posting an entry that carries the id of the midi entry rewrites it in place instead of
        // adding one.
        Appli.check(client.post("/connect/injection", "n", "[" + entree("\"id\":" + id + ",", "2026-01-15", "12:30", 3, 9.1, "corrige") + "]"));
        JsonObject lue = JsonParser.parseString(Appli.check(client.get("/connect/injection", "idData", id)).body()).getAsJsonObject();
        assertEquals("12:30", lue.get("timeInj").getAsString());
        assertEquals("corrige", lue.get("commentaire").getAsString());

        Appli.check(client.delete("/connect/injection", "d", id));
        assertEquals(1, liste(client, "g", "0", "d", "15/01/2026", "f", "15/01/2026").size());

        // A fresh page before each delete whose status is checked, so the refusal comes from the
        // rule under test and not from the token.
        client.get("/aliments");
        // The entry is already gone, so the same delete finds nothing: 404.
        assertEquals(404, client.delete("/connect/injection", "d", id).statusCode());
        Client autre = new Client().inscrit(Appli.email("autre"), 0);
        String sien = toutes.get(1).getAsJsonObject().get("id").getAsString();
        // Another user's delete of someone else's entry is refused with 403, and reading it by
        // idData gives the JSON literal null rather than an error.
        assertEquals(403, autre.delete("/connect/injection", "d", sien).statusCode());
        assertEquals("null", Appli.check(autre.get("/connect/injection", "idData", sien)).body());
        autre.get("/aliments");
        // Without d the delete is refused with 400.
        assertEquals(400, autre.delete("/connect/injection").statusCode());
    }

    @Test
    void medecinLitLesEntreesDeSonPatient() throws Exception {
        String email = Appli.email("patient");
        Client patient = new Client().inscrit(email, 0);
        Appli.check(patient.post("/connect/injection", "n", "[" + entree("", "2026-02-01", "08:00", 1, 6.0, "a")
                + "," + entree("", "2026-02-02", "08:00", 1, 7.0, "b") + "]"));
        String medecinEmail = Appli.email("medecin");
        Client medecin = new Client().inscrit(medecinEmail, 1);
        String[] params = { "g", "0", "d", "01/02/2026", "f", "28/02/2026", "u", email };
        // Before the link, the doctor's query on the patient is not an error, just an empty list.
        assertEquals(0, liste(medecin, params).size(), "not his patient yet");
        // The patient links the doctor by posting his email; from then on both entries show,
        // newest first.
        Appli.check(patient.post("/connect/patient", "m", medecinEmail));
        JsonArray entrees = liste(medecin, params);
        assertEquals(2, entrees.size());
        assertEquals("b", entrees.get(0).getAsJsonObject().get("commentaire").getAsString());
    }

    @Test
    void patientsEnregistrentEnMemeTemps() throws Exception {
        // Six users save five entries each in parallel, one thread per user; each thread stops at
        // its first non-200 answer and returns that status, so a 200 from every future means all
        // thirty saves passed.
        List<Client> clients = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            clients.add(new Client().inscrit(Appli.email("simultane"), 0));
        }
        ExecutorService threads = Executors.newFixedThreadPool(clients.size());
        List<Future<Integer>> statuts = new ArrayList<>();
        for (Client client : clients) {
            statuts.add(threads.submit(() -> {
                int statut = 200;
                for (int j = 1; j <= 5 && statut == 200; j++) {
                    // j from 1 to 5 builds five distinct days of the same month, each with one
                    // entry.
                    statut = client.post("/connect/injection", "n", "[" + entree("", "2026-03-0" + j, "08:00", 1, 6.0, "c") + "]").statusCode();
                }
                return statut;
            }));
        }
        for (Future<Integer> statut : statuts) {
            assertEquals(200, statut.get());
        }
        threads.shutdown();
        // Each user must then hold exactly his five entries: none lost and none written into
        // another user's journal.
        for (Client client : clients) {
            assertEquals(5, liste(client, "g", "0", "d", "01/03/2026", "f", "31/03/2026").size());
        }
    }

    /**
     * Builds the multipart body by hand: the t token part, typeFreeStyle set to on and, when
     * fichier is not null, a file part whose raw bytes are copied unchanged between the text head
     * and the closing boundary. The boundary carries System.nanoTime, so each call uses a new one.
     */
    HttpResponse<String> importe(Client client, byte[] fichier) throws Exception {
        String limite = "----dia" + System.nanoTime();
        StringBuilder debut = new StringBuilder();
        debut.append("--").append(limite).append("\r\nContent-Disposition: form-data; name=\"t\"\r\n\r\n")
                .append(client.token()).append("\r\n--").append(limite)
                .append("\r\nContent-Disposition: form-data; name=\"typeFreeStyle\"\r\n\r\non\r\n");
        if (fichier != null) {
            debut.append("--").append(limite).append("\r\nContent-Disposition: form-data; name=\"fichier\"; filename=\"fs.txt\"\r\n")
                    .append("Content-Type: text/plain\r\n\r\n");
        }
        byte[] tete = debut.toString().getBytes();
        // The CRLF before the closing boundary ends the file part's content; without a file the
        // head already ends with a CRLF, so it is left out.
        byte[] fin = ((fichier != null ? "\r\n" : "") + "--" + limite + "--\r\n").getBytes();
        // The array is exact: e.g. a 200-byte head, a 10-byte file and a 30-byte end make 240
        // bytes, and the end is copied into the last 30 of them.
        byte[] corps = new byte[tete.length + (fichier != null ? fichier.length : 0) + fin.length];
        System.arraycopy(tete, 0, corps, 0, tete.length);
        if (fichier != null) {
            System.arraycopy(fichier, 0, corps, tete.length, fichier.length);
        }
        System.arraycopy(fin, 0, corps, corps.length - fin.length, fin.length);
        return client.send(HttpRequest.newBuilder(client.uri("/fileUpload", ""))
                .header("Content-Type", "multipart/form-data; boundary=" + limite)
                .POST(HttpRequest.BodyPublishers.ofByteArray(corps)));
    }

    @Test
    void importDuCapteurFreeStyle() throws Exception {
        Client client = new Client().inscrit(Appli.email("capteur"), 0);
        byte[] fichier = Files.readAllBytes(Paths.get("src/test/resources/freestyle.txt"));
        assertEquals("3", Appli.check(importe(client, fichier)).body());
        // An empty f lists from d onward with no end; here that is all three readings of the file.
        JsonArray lectures = liste(client, "g", "0", "d", "15/01/2026", "f", "");
        assertEquals(3, lectures.size());
        assertEquals(5.1, lectures.get(0).getAsJsonObject().get("glycemie").getAsDouble(), 0.001);
        assertEquals(7.2, lectures.get(1).getAsJsonObject().get("glycemie").getAsDouble(), 0.001);
        assertEquals("08:15:00", lectures.get(1).getAsJsonObject().get("timeInj").getAsString());
        assertEquals(1, lectures.get(2).getAsJsonObject().get("glycemieCapteur").getAsInt());
        assertEquals(0, liste(client, "g", "0", "d", "15/01/2026", "f", "15/01/2026").size(), "sensor readings are no entries");

        // Importing the same file again answers 3 again and the list still holds 3, not 6.
        assertEquals("3", Appli.check(importe(client, fichier)).body());
        assertEquals(3, liste(client, "g", "0", "d", "15/01/2026", "f", "").size(), "a new import replaces the readings");

        // Without a file part the upload is refused with 400.
        HttpResponse<String> r = importe(client, null);
        assertEquals(400, r.statusCode());
        assertTrue(r.body().contains("Aucun fichier du capteur"), r.body());
    }
}
