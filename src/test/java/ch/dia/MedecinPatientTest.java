/*
 * Builds the links between doctors and patients through /connect/patient and checks who sees whom:
 * a patient's list of doctors, a doctor's list of patients, an administrator's list, the removal
 * of a link from either side and reading a user's data by email. emails reduces any list from
 * /connect/patient to its email fields.
 */
package ch.dia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.dia.Appli.Client;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class MedecinPatientTest {

    static List<String> emails(Client client, String... params) throws Exception {
        List<String> emails = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(Appli.check(client.get("/connect/patient", params)).body()).getAsJsonArray()) {
            emails.add(e.getAsJsonObject().get("email").getAsString());
        }
        return emails;
    }

    @Test
    void lienEntreMedecinsEtPatients() throws Exception {
        String a = Appli.email("dra"), b = Appli.email("drb"), cache = Appli.email("drc");
        Client medecinA = new Client().inscrit(a, 1);
        new Client().inscrit(b, 1);
        Client medecinC = new Client();
        medecinC.get("/aliments");
        // This doctor registers through the form with mv 0, and unlike the two made by inscrit he
        // is left out of the doctors a patient may pick.
        Appli.check(medecinC.post("/inscription", "m", cache, "c", Appli.CODE, "hc", Appli.HASH, "medecin", "1", "civ", "2",
                "n", "C", "p", "C", "p1", "x", "ma", "", "mc", "", "mp", "", "mt", "", "mville", "", "mv", "0"));
        String p = Appli.email("pat"), p2 = Appli.email("pat2");
        Client patient = new Client().inscrit(p, 0);
        Client patient2 = new Client().inscrit(p2, 0);

        List<String> visibles = emails(patient, "m", "1", "a", "1");
        assertTrue(visibles.contains(a) && visibles.contains(b), visibles.toString());
        assertFalse(visibles.contains(cache));

        // a is posted twice by the same patient, once in a comma-separated pair and once alone;
        // the doctors list must still hold a and b once each.
        Appli.check(patient.post("/connect/patient", "m", a + "," + b));
        Appli.check(patient.post("/connect/patient", "m", a));
        Appli.check(patient2.post("/connect/patient", "m", a));
        // Both lists are sorted before comparing, since the answer's order is not what is checked.
        assertEquals(List.of(a, b).stream().sorted().toList(), emails(patient, "m", "1").stream().sorted().toList());
        List<String> patients = emails(medecinA, "m", "0");
        assertEquals(2, patients.size());
        assertTrue(patients.contains(p) && patients.contains(p2));

        String admin = Appli.email("admin");
        // The administrator is written straight into the tables; his motpasse follows the same
        // SHA-1 of password then email as a registered user, so he logs in with pw.
        Appli.sql("INSERT INTO dia_utilisateur (type_uti, email, nom, prenom, sexe, motpasse, actif) VALUES (3, ?, 'Admin', 'A', 1, SHA1(CONCAT('pw', ?)), 1)", admin, admin);
        Appli.sql("INSERT INTO dia_administrateur (id) SELECT id FROM dia_utilisateur WHERE email = ?", admin);
        Client administrateur = new Client();
        administrateur.get("/aliments");
        Appli.check(administrateur.post("/connexion", "e", admin, "p", "pw"));
        List<String> tous = emails(administrateur, "m", "0");
        // An administrator asking with m 0 sees the patients but not the doctors.
        assertTrue(tous.contains(p) && tous.contains(p2) && !tous.contains(a), tous.toString());

        // A patient removes a doctor with patient 1 and m; a doctor removes a patient with patient
        // 0 and d.
        Appli.check(patient.delete("/connect/patient", "patient", "1", "m", b));
        assertEquals(List.of(a), emails(patient, "m", "1"));
        Appli.check(medecinA.delete("/connect/patient", "patient", "0", "d", p2));
        assertEquals(List.of(p), emails(medecinA, "m", "0"));

        String info = Appli.check(medecinA.get("/connect/utilisateur", "id", p)).body();
        // A linked doctor reads the patient's data by email, with typeAcces 1; an unlinked
        // patient, an unknown address, or a patient asking about a doctor all get 403.
        assertTrue(info.contains("\"id\":\"" + p + "\"") && info.contains("\"typeAcces\":1"), info);
        assertEquals(403, medecinA.get("/connect/utilisateur", "id", p2).statusCode());
        assertEquals(403, medecinA.get("/connect/utilisateur", "id", Appli.email("inconnu")).statusCode());
        assertEquals(403, patient.get("/connect/utilisateur", "id", a).statusCode());
    }
}
