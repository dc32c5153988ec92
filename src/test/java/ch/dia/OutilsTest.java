/*
 * Checks the PDF glycaemia report, the settings file reader, date text helpers and utCrypt. The
 * report tests register users through the application's client, post glucose entries to the
 * injection endpoint, then build a PDF with DiaPdf and read its text back with iText. The shared
 * helper rapport opens its own EntityManager for each call, so the concurrent test can run it from
 * several threads. The other tests call static helpers or a Configuration built from a temporary
 * file.
 */
package ch.dia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.dia.Appli.Client;
import ch.dia.app.Configuration;
import ch.dia.dao.DaoDonnees;
import ch.dia.dao.DaoUtilisateur;
import ch.dia.pdf.DiaPdf;
import ch.dia.utils.utCrypt;
import ch.dia.utils.utDate;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.imageio.ImageIO;
import javax.persistence.EntityManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The public calls: the PDF report, the settings file and utCrypt.
 */
class OutilsTest {

    @Test
    void rapportPdf(@TempDir Path dossier) throws Exception {
        String email = Appli.email("pdf");
        // The dates are within the report range used below; types 1, 3 and 5 land in the
        // breakfast, noon and dinner sections per the assertions.
        Client client = new Client().inscrit(email, 0);
        Appli.check(client.post("/connect/injection", "n", "[" + InjectionTest.entree("", "2026-04-02", "07:00", 1, 6.0, "")
                + "," + InjectionTest.entree("", "2026-04-03", "08:30", 1, 7.0, "") + ","
                + InjectionTest.entree("", "2026-04-02", "12:30", 3, 9.5, "") + ","
                + InjectionTest.entree("", "2026-04-02", "18:45", 5, 5.25, "") + ","
                + InjectionTest.entree("", "2026-04-03", "19:15", 5, 4.5, "") + "]"));
        File image = dossier.resolve("courbe.png").toFile();
        // A blank 40x20 PNG is enough, since the report only takes an image path.
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", image);

        String t = rapport(email, image, "2026-04-01", "2026-04-30");
        assertTrue(t.contains("Prenom Nom") && t.contains("Glyc\u00e9mie du 2026-04-01 \u00e0 2026-04-30"), t);
        int petitDejeuner = t.indexOf("Glyc\u00e9mies du Petit d\u00e9jeuner"), midi = t.indexOf("Glyc\u00e9mies de Midi"),
                diner = t.indexOf("Glyc\u00e9mies du D\u00eener");
        // Sections must appear in the order breakfast, noon, dinner, so the substrings below each
        // cover one section.
        assertTrue(0 < petitDejeuner && petitDejeuner < midi && midi < diner, t);
        String sectionPetitDejeuner = t.substring(petitDejeuner, midi);
        // Breakfast holds 6.0 and 7.0, so the mean is (6.0 + 7.0) / 2 = 6.5.
        assertTrue(sectionPetitDejeuner.contains("2026-04-03/08:30 7.0") && sectionPetitDejeuner.contains("Moyenne : 6.5"), t);
        assertTrue(t.substring(midi, diner).contains("2026-04-02/12:30 9.5") && t.substring(midi, diner).contains("Moyenne : 9.5"), t);
        String sectionDiner = t.substring(diner);
        assertTrue(sectionDiner.contains("2026-04-02/18:45 5.25") && sectionDiner.contains("2026-04-03/19:15 4.5"), t);
        // Dinner holds 5.25 and 4.5, mean 4.875, shown rounded to two decimals as 4.88.
        assertTrue(sectionDiner.contains("Moyenne : 4.88"), t);
    }

    static String rapport(String email, File image, String debut, String fin) throws Exception {
        EntityManager em = Appli.entityManager();
        // Built with the DAO before the static rapport call; the instance itself is not kept.
        new DiaPdf(new DaoDonnees(em));
        File pdf = DiaPdf.rapport(new DaoUtilisateur(em).getUtilisateurByMail(email), image.getPath(), debut, fin);
        PdfReader reader = new PdfReader(pdf.getPath());
        StringBuilder texte = new StringBuilder();
        // iText numbers pages from 1, so the loop runs to getNumberOfPages inclusive.
        for (int page = 1; page <= reader.getNumberOfPages(); page++) {
            texte.append(PdfTextExtractor.getTextFromPage(reader, page)).append('\n');
        }
        reader.close();
        return texte.toString();
    }

    @Test
    void rapportsEnMemeTemps(@TempDir Path dossier) throws Exception {
        File image = dossier.resolve("courbe.png").toFile();
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", image);
        List<String> emails = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            emails.add(Appli.email("pdf" + i));
            Appli.check(new Client().inscrit(emails.get(i), 0).post("/connect/injection", "n",
                    "[" + InjectionTest.entree("", "2026-05-02", "07:00", 1, 5 + i, "") + "]"));
        }
        // One thread per user lets the four reports for a round run at the same time.
        ExecutorService threads = Executors.newFixedThreadPool(emails.size());
        List<Future<String>> rapports = new ArrayList<>();
        // Three rounds of four users give twelve futures, in round-then-user order.
        for (int tour = 0; tour < 3; tour++) {
            for (String email : emails) {
                rapports.add(threads.submit(() -> rapport(email, image, "2026-05-01", "2026-05-31")));
            }
        }
        for (int i = 0; i < rapports.size(); i++) {
            String t = rapports.get(i).get();
            // Index i belongs to user i % 4, whose single entry is 5 + i % 4, e.g. i = 6 gives
            // "7.0"; a split length of 2 proves that date occurs once, so no other user's data
            // leaked in.
            assertTrue(t.contains("2026-05-02/07:00 " + (5 + i % 4) + ".0") && t.split("2026-05-02/").length == 2, t);
        }
        threads.shutdown();
    }

    @Test
    void datesEnTexte() {
        // Calendar months start at 0, so 11 is December, giving 17/12/2026.
        java.sql.Date apresMidi = new java.sql.Date(new GregorianCalendar(2026, 11, 17, 15, 30, 0).getTimeInMillis());
        assertEquals(" '17/12/2026 15:30:00' ", utDate.convertToStringAccessDateTime(apresMidi));
        // Unparseable text yields an empty string here but null from convertStringToDate.
        assertEquals("", utDate.stringIsDate("aa/bb/cc"));
        assertNull(utDate.convertStringToDate("aa/bb/cc"));
    }

    @Test
    void fichierDeConfiguration(@TempDir Path dossier) throws Exception {
        Path ini = dossier.resolve("dia.ini");
        Files.write(ini, "# reglages\nvaleur=6.5\ninjection=2.25\n".getBytes());
        Configuration configuration = new Configuration(ini.toString());
        assertEquals(6.5, configuration.get_valeur());
        assertEquals(2.25f, configuration.get_injection());
        // A missing settings file leaves valeur at 0 rather than throwing.
        assertEquals(0, new Configuration(dossier.resolve("absent.ini").toString()).get_valeur());
    }

    @Test
    void chiffrementAllerRetour() {
        for (String texte : new String[] { "MotDePasse2026", "abc" }) {
            String chiffre = utCrypt.encrypte(texte);
            // Both a long and a three-letter input must change when encrypted and come back
            // unchanged.
            assertNotEquals(texte, chiffre);
            assertEquals(texte, utCrypt.decrypte(chiffre));
        }
    }
}
