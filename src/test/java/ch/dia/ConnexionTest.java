package ch.dia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.dia.Appli.Client;

import org.junit.jupiter.api.Test;

class ConnexionTest {

    @Test
    void inscriptionConnexionEtPageConnectee() throws Exception {
        Client client = new Client();
        String email = Appli.email("jean");
        client.get("/aliments");
        String inscrit = Appli.check(client.post("/inscription", "m", email, "c", Appli.CODE, "hc", Appli.HASH,
                "medecin", "0", "civ", "1", "n", "Dupont", "p", "Jean", "p1", "secret")).body();
        assertTrue(inscrit.contains("\"typeAcces\":1") && inscrit.contains("Dupont"), inscrit);
        assertEquals(403, client.get("/connect/utilisateur").statusCode());

        assertTrue(Appli.check(client.post("/connexion", "e", email, "p", "secret")).body().contains("Jean"));
        String moi = Appli.check(client.get("/connect/utilisateur")).body();
        assertTrue(moi.contains(email) && moi.contains("Dupont"), moi);
    }
}
