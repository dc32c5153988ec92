/*
 * Drives the shared request rules partly through raw HttpRequest builders, so the token is set by
 * hand rather than by the client's helpers. Each test starts from a new Client.
 */
package ch.dia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.dia.Appli.Client;

import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/**
 * The rules that every request passes: the CSRF token, the connection filter, the error answers.
 */
class FiltresTest {

    /**
     * Posts an empty resume login with the given token in t; empty e and p answer 200 when the
     * token passes, so the status shows only the token check.
     */
    HttpResponse<String> postAvecJeton(Client client, String token) throws Exception {
        return client.send(HttpRequest.newBuilder(client.uri("/connexion", ""))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString("e=&p=&t=" + token)));
    }

    @Test
    void jetonCsrf() throws Exception {
        Client client = new Client();
        // Before any page the session holds no token, so even an empty one is refused.
        assertEquals(403, postAvecJeton(client, "").statusCode());
        client.get("/aliments");
        String token = client.token();
        assertEquals(20, token.length());
        assertEquals(403, postAvecJeton(client, "inconnu").statusCode());
        // The token read from the last response works once; the reply brings a new one and the old
        // value is refused after.
        assertEquals(200, postAvecJeton(client, token).statusCode());
        assertTrue(!token.equals(client.token()), "a fresh token comes with every response");
        assertEquals(403, postAvecJeton(client, token).statusCode(), "a token serves once");
        // A DELETE with no token is refused like a post.
        assertEquals(403, client.send(HttpRequest.newBuilder(client.uri("/connexion", "")).DELETE()).statusCode());
    }

    @Test
    void pagesConnecteesRefuseesSansConnexion() throws Exception {
        Client client = new Client();
        HttpResponse<String> r = client.get("/connect/injection", "g", "0");
        assertEquals(403, r.statusCode());
        assertTrue(r.body().contains("Erreur de connexion au serveur"), r.body());
        client.get("/aliments");
        // Even with a fresh token, the upload is refused to a client that is not connected.
        assertEquals(403, client.post("/fileUpload", "typeFreeStyle", "on").statusCode());
    }

    @Test
    void reponsesDErreur() throws Exception {
        Client client = new Client();
        HttpResponse<String> r = client.get("/connexion");
        assertEquals(400, r.statusCode());
        assertTrue(r.body().contains("Param\u00e8tre manquant"), r.body());
        // any other exception: 500, here entries that are not JSON
        client.inscrit(Appli.email("filtre"), 0);
        // A body that is not JSON ends in the catch-all answer: 500, with the same message as a
        // refused connection.
        r = client.post("/connect/injection", "n", "[{");
        assertEquals(500, r.statusCode());
        assertTrue(r.body().contains("Erreur de connexion au serveur"), r.body());
    }
}
