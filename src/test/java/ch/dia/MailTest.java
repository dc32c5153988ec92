/*
 * Each test triggers a job through the HTTP client, then reads the mail it produced with
 * Appli.mails and Appli.texte and checks its content; where the mail carries a password, the test
 * logs in with it. trouve pulls a value out of a mail body by regex.
 */
package ch.dia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.dia.Appli.Client;

import java.net.http.HttpResponse;
import java.time.LocalDate;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.Test;

/**
 * The jobs whose work is a mail: new password, contact, mail of one's data, sharing with a patient.
 */
class MailTest {

    /**
     * Returns group 1 of the first match; the test fails with the whole text shown when nothing
     * matches, so the pattern must have one group.
     */
    static String trouve(String regex, String texte) {
        Matcher m = Pattern.compile(regex).matcher(texte);
        assertTrue(m.find(), texte);
        return m.group(1);
    }

    @Test
    void nouveauMotDePasse() throws Exception {
        String email = Appli.email("oubli");
        Client client = new Client().inscrit(email, 0);
        // A GET on /connexion with only e sends the reset mail; the last mail is taken because
        // registering already sent one.
        Appli.check(client.get("/connexion", "e", email));
        List<MimeMessage> mails = Appli.mails(email);
        String motDePasse = trouve("Code : (\\w+)<", Appli.texte(mails.get(mails.size() - 1)));
        // After the reset, logging in with pw1 is refused; the page fetch that follows gives a
        // fresh token for the next post.
        assertEquals(403, client.post("/connexion", "e", email, "p", "pw1").statusCode());
        client.get("/aliments");
        assertTrue(Appli.check(client.post("/connexion", "e", email, "p", motDePasse)).body().contains("Prenom"));
        // An unknown address gets a success status as well.
        Appli.check(client.get("/connexion", "e", Appli.email("inconnu")));
    }

    @Test
    void contact() throws Exception {
        Client client = new Client();
        client.get("/aliments");
        String expediteur = Appli.email("visiteur");
        Appli.check(client.post("/contact", "c", Appli.CODE, "hc", Appli.HASH, "m", expediteur, "s", "Question d'\u00e9t\u00e9 " + expediteur,
                "msg", "Bonjour,\nune \"question\" d'\u00e9t\u00e9"));
        MimeMessage mail = null;
        // Scans every mail to the contact address and keeps the last one whose subject matches,
        // since the subject carries this run's sender address.
        for (MimeMessage m : Appli.mails("info@mailer.example")) {
            mail = ("Question d'\u00e9t\u00e9 " + expediteur).equals(m.getSubject()) ? m : mail;
        }
        // The body shows the sender and the message, with each line break turned into <br> and
        // quotes and accents kept.
        assertTrue(Appli.texte(mail).contains("email :" + expediteur + "<br>Bonjour,<br>une \"question\" d'\u00e9t\u00e9"), Appli.texte(mail));
        client.get("/aliments");
        assertEquals(400, client.post("/contact", "c", Appli.CODE, "hc", "0", "m", expediteur, "s", "s", "msg", "m").statusCode());
    }

    @Test
    void envoiDeSesDonnees() throws Exception {
        Client client = new Client().inscrit(Appli.email("donnees"), 0);
        // One entry from three days ago and one from three months ago; the mailed CSV must hold
        // only the recent one.
        String recent = LocalDate.now().minusDays(3).toString(), ancien = LocalDate.now().minusMonths(3).toString();
        Appli.check(client.post("/connect/injection", "n", "[" + InjectionTest.entree("", recent, "08:00", 1, 6.4, "recent")
                + "," + InjectionTest.entree("", ancien, "08:00", 1, 9.9, "ancien") + "]"));
        String destinataire = Appli.email("dest");
        Appli.check(client.post("/connect/email", "a", destinataire));
        String csv = Appli.texte(Appli.mails(destinataire).get(0));
        // In this CSV the columns run glycémie, injection, HdC, an order unlike the export's.
        assertTrue(csv.contains(recent + ";08:00;6.4;4.5;45.0;"), csv);
        assertFalse(csv.contains(ancien), csv);
    }

    @Test
    void partageAvecUnPatient() throws Exception {
        Client medecin = new Client().inscrit(Appli.email("drpartage"), 1);
        String nouveau = Appli.email("nouveau");
        // For an address with no account, sharing creates it and mails its password; the patient
        // logs in with that password and shows in the doctor's patient list.
        String confirme = Appli.check(medecin.post("/connect/partage", "c", Appli.CODE, "hc", Appli.HASH, "civ", "2",
                "n", "Rochat", "p", "Lise", "m", nouveau)).body();
        assertTrue(confirme.startsWith("Le partage a"), confirme);
        String motDePasse = trouve("Mot de passe: (\\w+)<", Appli.texte(Appli.mails(nouveau).get(0)));
        Client patient = new Client();
        patient.get("/aliments");
        assertTrue(Appli.check(patient.post("/connexion", "e", nouveau, "p", motDePasse)).body().contains("Rochat"));
        assertTrue(MedecinPatientTest.emails(medecin, "m", "0").contains(nouveau));

        String existant = Appli.email("existant");
        new Client().inscrit(existant, 0);
        Appli.check(medecin.post("/connect/partage", "c", Appli.CODE, "hc", Appli.HASH, "civ", "1", "n", "N", "p", "P",
                "m", existant));
        // An existing user gets the sharing mail on top of the welcome one, two mails in all, and
        // is linked without a new account.
        assertEquals(2, Appli.mails(existant).size());
        assertTrue(MedecinPatientTest.emails(medecin, "m", "0").contains(existant));

        HttpResponse<String> r = medecin.post("/connect/partage", "c", Appli.CODE, "hc", "0", "civ", "1", "n", "N",
                "p", "P", "m", Appli.email("refuse"));
        // A mismatched hc here answers 500, not the 400 that registration gives, with the same
        // message.
        assertEquals(500, r.statusCode());
        assertTrue(r.body().contains("Le code de v"), r.body());
    }
}
