/*
 * Drives account changes over HTTP with registered clients: changing a password, editing a
 * doctor's details, and reading and writing a patient's profile. It also covers a doctor's access
 * to that profile once the patient links to him, and the mails GreenMail receives for these
 * actions.
 */
package ch.dia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.dia.Appli.Client;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.http.HttpResponse;

import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.Test;

class CompteTest {

    @Test
    void changerLeMotDePasse() throws Exception {
        String email = Appli.email("mdp");
        Client client = new Client().inscrit(email, 0);
        // A wrong old password gives 400 with a French message, and the password stays unchanged.
        HttpResponse<String> r = client.post("/connect/password", "op", "faux", "p1", "nouveau");
        assertEquals(400, r.statusCode());
        assertTrue(r.body().contains("ancien mot de passe est incorrect"), r.body());
        client.get("/aliments");
        Appli.check(client.post("/connect/password", "op", "pw1", "p1", "nouveau"));
        // Once the change is made, the old password is refused at login with 403.
        assertEquals(403, client.post("/connexion", "e", email, "p", "pw1").statusCode());
        client.get("/aliments");
        Appli.check(client.post("/connexion", "e", email, "p", "nouveau"));
    }

    String[] informations(String code, String motDePasse, String email) {
        // The captcha hash is a parameter so tests can send a wrong one. The first name mixes an
        // accented letter and quotes to check that form decoding and JSON escaping round-trip.
        return new String[] { "c", Appli.CODE, "hc", code, "p1", motDePasse, "civ", "2", "n", "Favre", "p", "L\u00e9a \"Lou\"",
                "m", email, "ma", "Rue du Lac 3", "mc", "1200", "mp", "CH", "mt", "022", "mville", "Geneve", "mv", "0" };
    }

    @Test
    void modifierSesInformations() throws Exception {
        String email = Appli.email("info");
        Client medecin = new Client().inscrit(email, 1);
        // A wrong captcha hash with the right password gives 400.
        assertEquals(400, medecin.post("/connect/utilisateur", informations("1", "pw1", email)).statusCode());
        medecin.get("/aliments");
        // The right captcha hash with a wrong password gives 403.
        assertEquals(403, medecin.post("/connect/utilisateur", informations(Appli.HASH, "faux", email)).statusCode());
        medecin.get("/aliments");
        String modifie = Appli.check(medecin.post("/connect/utilisateur", informations(Appli.HASH, "pw1", email))).body();
        // civ 2 comes back as sexe 2.
        assertTrue(modifie.contains("\"nom\":\"Favre\"") && modifie.contains("\"sexe\":2"), modifie);
        JsonObject info = JsonParser.parseString(Appli.check(medecin.get("/connect/utilisateur")).body())
                .getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("L\u00e9a \"Lou\"", info.get("prenom").getAsString());
        assertEquals("Geneve", info.get("medecin_ville").getAsString());
        assertEquals("0", info.get("medecin_visible").getAsString());
    }

    static JsonArray profil(Client client, String... params) throws Exception {
        return JsonParser.parseString(Appli.check(client.get("/connect/profil", params)).body()).getAsJsonArray();
    }

    @Test
    void profilDuPatientEtDeSonMedecin() throws Exception {
        String email = Appli.email("profil");
        Client patient = new Client().inscrit(email, 0);
        // A new patient has an empty profile array.
        assertEquals(0, profil(patient).size());
        Appli.check(patient.post("/connect/profil", "n", "[{\"unite\":1,\"valeur\":6.5,\"correctionJour\":1.5,"
                + "\"correctionNuit\":2,\"dureeAction\":240,\"hdc1\":10,\"unite1\":1,\"hdc3\":15,\"unite3\":2}]"));
        JsonObject lu = profil(patient).get(0).getAsJsonObject();
        assertEquals(6.5, lu.get("valeur").getAsDouble());
        assertEquals(240, lu.get("dureeAction").getAsInt());
        assertEquals(15, lu.get("hdc3").getAsDouble());
        // The first mail to the patient comes from registration, so the profile mail is at index
        // 1. It shows the values in label tags and the action duration in minutes.
        String mail = Appli.texte(Appli.mails(email).get(1));
        assertTrue(mail.contains("<label>6.5</label>") && mail.contains("240   (min.)"), mail);

        String medecinEmail = Appli.email("drprofil");
        Client medecin = new Client().inscrit(medecinEmail, 1);
        assertEquals(0, profil(medecin).size(), "a doctor has no profile of his own");
        assertEquals(0, profil(medecin, "p", email).size(), "not his patient yet");
        // Before the link, writing the patient's profile is refused with 403.
        assertEquals(403, medecin.post("/connect/profil", "p", email, "n", "[{\"unite\":2}]").statusCode());
        medecin.get("/aliments");
        // The patient names this doctor by email, which gives the doctor read and write access to
        // the profile.
        Appli.check(patient.post("/connect/patient", "m", medecinEmail));
        assertEquals(6.5, profil(medecin, "p", email).get(0).getAsJsonObject().get("valeur").getAsDouble());
        Appli.check(medecin.post("/connect/profil", "p", email, "n", "[{\"unite\":2,\"valeur\":110,\"dureeAction\":180}]"));
        lu = profil(patient).get(0).getAsJsonObject();
        // The doctor's write replaced the values the patient reads back.
        assertEquals(110, lu.get("valeur").getAsDouble());
        assertEquals(2, lu.get("unite").getAsInt());
        MimeMessage duMedecin = Appli.mails(email).get(2);
        // inscrit always registers Prenom and Nom, so the subject ends with the doctor's first and
        // last names.
        assertTrue(duMedecin.getSubject().endsWith("Prenom Nom"), duMedecin.getSubject());
        // 110 shows as 110.0, a decimal number in the mail.
        assertTrue(Appli.texte(duMedecin).contains("<label>110.0</label>"));
        assertEquals(1, Appli.mails(medecinEmail).size(), "the doctor got his welcome mail alone");
    }
}
