/*
 * Checks registration, login, resuming a kept connection and logout through the HTTP client, and
 * cross-checks each step in the dia_utilisateur table and in the mails sent. The first test walks
 * one account from sign-up to logout in order, since each step needs the session left by the one
 * before. The second test collects the refusals: wrong password, existing address, mismatched hc
 * and a missing parameter. sha1 rebuilds the stored hashes so the test can compare them with the
 * database.
 */
package ch.dia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.dia.Appli.Client;

import java.math.BigInteger;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;

import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.Test;

class ConnexionTest {

    /**
     * Hashes the UTF-8 bytes with SHA-1 and prints them as 40 lowercase hex digits; BigInteger(1,
     * ...) keeps the value positive and %040x pads it, so a digest starting with a zero byte still
     * gives 40 characters, e.g. a leading 0x0a byte comes out as "0a" and not "a".
     */
    static String sha1(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%040x", new BigInteger(1, digest));
    }

    @Test
    void inscriptionConnexionEtDeconnexion() throws Exception {
        Client client = new Client();
        String email = Appli.email("jean");
        // A plain page first, so the client holds a CSRF token for the post that follows.
        client.get("/aliments");
        String inscrit = Appli.check(client.post("/inscription", "m", email, "c", Appli.CODE, "hc", Appli.HASH,
                "medecin", "0", "civ", "1", "n", "Dupont", "p", "Jean", "p1", "secret")).body();
        assertTrue(inscrit.contains("\"typeAcces\":1") && inscrit.contains("Dupont"), inscrit);
        List<Object> stocke = Appli.sql("SELECT motpasse, id, dt_last_connect FROM dia_utilisateur WHERE email = ?", email).get(0);
        // The stored password is the SHA-1 of the password followed by the email, not the bare
        // password.
        assertEquals(sha1("secret" + email), stocke.get(0));
        // Registering sends exactly one welcome mail, and that mail repeats the address.
        List<MimeMessage> bienvenue = Appli.mails(email);
        assertEquals(1, bienvenue.size());
        assertTrue(Appli.texte(bienvenue.get(0)).contains("eMail : " + email));
        // Registering alone does not connect the client: the user page still answers 403.
        assertEquals(403, client.get("/connect/utilisateur").statusCode());

        assertTrue(Appli.check(client.post("/connexion", "e", email, "p", "secret")).body().contains("Jean"));
        String moi = Appli.check(client.get("/connect/utilisateur")).body();
        assertTrue(moi.contains(email) && moi.contains("Dupont"), moi);
        List<Object> connecte = Appli.sql("SELECT id_sha, dt_last_connect FROM dia_utilisateur WHERE email = ?", email).get(0);
        // Logging in stores id_sha, the SHA-1 of the user id followed by the email, and sets
        // dt_last_connect.
        assertEquals(sha1(stocke.get(1) + email), connecte.get(0));
        assertNotNull(connecte.get(1));

        // the kept connection is resumed with e and p empty
        assertTrue(Appli.check(client.post("/connexion", "e", "", "p", "")).body().contains("Dupont"));
        // with p empty, e is a user id: the user comes back to a connected client
        assertTrue(Appli.check(client.post("/connexion", "e", "" + stocke.get(1), "p", "")).body().contains("Dupont"));

        Appli.check(client.delete("/connexion"));
        assertEquals(403, client.get("/connect/utilisateur").statusCode());
        // After logout both resume forms still answer 200, but with an empty body, and the user
        // page stays refused, so nothing of the kept connection survives.
        assertEquals("", Appli.check(client.post("/connexion", "e", "", "p", "")).body());
        assertEquals(403, client.get("/connect/utilisateur").statusCode());
        assertEquals("", Appli.check(client.post("/connexion", "e", "" + stocke.get(1), "p", "")).body());
        assertEquals(403, client.get("/connect/utilisateur").statusCode());
    }

    @Test
    void erreursDeConnexionEtDInscription() throws Exception {
        Client client = new Client();
        String email = Appli.email("paul");
        // Paul is registered first, so the later failures hit an existing account.
        client.inscrit(email, 0);

        // a password with an accent and a quote logs in as it was chosen, and names keep their accents
        Client chloe = new Client();
        String mail = Appli.email("chloe");
        chloe.get("/aliments");
        // Chloé's password carries an accent and a double quote; logging in with the same string
        // must succeed, and civ 2 with her names must appear in the welcome mail as asserted
        // below.
        Appli.check(chloe.post("/inscription", "m", mail, "c", Appli.CODE, "hc", Appli.HASH, "medecin", "0",
                "civ", "2", "n", "Favre", "p", "Chlo\u00e9", "p1", "Gen\u00e8ve\"2026"));
        assertTrue(Appli.check(chloe.post("/connexion", "e", mail, "p", "Gen\u00e8ve\"2026")).body()
                .contains("\"prenom\":\"Chlo\u00e9\""));
        assertTrue(Appli.texte(Appli.mails(mail).get(0)).contains("Madame Chlo\u00e9 Favre"));

        // A wrong password answers 403 with a message that does not say which of the two fields
        // was wrong.
        HttpResponse<String> r = client.post("/connexion", "e", email, "p", "faux");
        assertEquals(403, r.statusCode());
        assertTrue(r.body().contains("Email ou mot de passe incorrect"), r.body());

        // A fresh page before each refused request below, so every post carries a valid token and
        // fails only for the reason under test.
        client.get("/aliments");
        r = client.post("/inscription", "m", email, "c", Appli.CODE, "hc", Appli.HASH, "medecin", "0", "civ", "1",
                "n", "N", "p", "P", "p1", "x");
        assertEquals(400, r.statusCode());
        assertTrue(r.body().contains("Cet utilisateur existe"), r.body());

        client.get("/aliments");
        // Any hc other than Appli.HASH is refused with 400 before an account is made.
        r = client.post("/inscription", "m", Appli.email("autre"), "c", Appli.CODE, "hc", "1", "medecin", "0",
                "civ", "1", "n", "N", "p", "P", "p1", "x");
        assertEquals(400, r.statusCode());
        assertTrue(r.body().contains("Le code de v"), r.body());

        client.get("/aliments");
        // Without p the request is refused with 400 and the missing-parameter message.
        r = client.post("/connexion", "e", email);
        assertEquals(400, r.statusCode());
        assertTrue(r.body().contains("Param\u00e8tre manquant"), r.body());
    }
}
