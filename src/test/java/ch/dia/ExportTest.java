/*
 * Exports journal entries as a CSV download, first one's own and then a linked patient's as seen
 * by the doctor, and compares the whole body text. Rows come newest first; nbHdc and injection are
 * the fixed 45 and 4.5 from InjectionTest.entree, printed as 45.0 and 4.5.
 */
package ch.dia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ch.dia.Appli.Client;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

class ExportTest {

    /**
     * Header row; each body checked below starts with it, followed by one line per entry.
     */
    static final String ENTETE = "Date;Heure;HdC;Glyc\u00e9mie;Injection;Commentaire";

    @Test
    void exportCsvDeSoiEtDUnPatient() throws Exception {
        String email = Appli.email("export");
        Client patient = new Client().inscrit(email, 0);
        Appli.check(patient.post("/connect/injection", "n", "[" + InjectionTest.entree("", "2026-03-10", "07:45", 1, 6.1, "matin")
                + "," + InjectionTest.entree("", "2026-03-11", "12:00", 3, 8.2, "midi") + ","
                + InjectionTest.entree("", "2026-03-11", "19:30", 5, 5.3, "soir") + "]"));

        HttpResponse<String> r = Appli.check(patient.get("/connect/export", "u", "0", "t", "", "d", "01/03/2026", "f", "31/03/2026", "g", "0"));
        assertEquals("text/csv", r.headers().firstValue("Content-Type").get());
        assertEquals("attachment; filename=\"export.csv\"", r.headers().firstValue("Content-Disposition").get());
        assertEquals(ENTETE + "\n2026-03-11;19:30;45.0;5.3;4.5;soir\n2026-03-11;12:00;45.0;8.2;4.5;midi\n"
                + "2026-03-10;07:45;45.0;6.1;4.5;matin\n", r.body());

        String medecinEmail = Appli.email("drexport");
        Client medecin = new Client().inscrit(medecinEmail, 1);
        Appli.check(patient.post("/connect/patient", "m", medecinEmail));
        // u names the patient by email and t u3 keeps only entries with repas 3, so only the midi
        // row is left.
        r = Appli.check(medecin.get("/connect/export", "u", email, "t", "u3", "d", "01/03/2026", "f", "31/03/2026", "g", "0"));
        assertEquals(ENTETE + "\n2026-03-11;12:00;45.0;8.2;4.5;midi\n", r.body());
        r = Appli.check(medecin.get("/connect/export", "u", "", "t", "", "d", "01/03/2026", "f", "31/03/2026", "g", "0"));
        assertEquals(ENTETE + "\n", r.body(), "an empty u exports the doctor's own, empty, journal");
    }
}
