package ch.dia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.dia.Appli.Client;
import ch.dia.app.Configuration;
import ch.dia.dao.DaoDonnees;
import ch.dia.dao.DaoUtilisateur;
import ch.dia.pdf.DiaPdf;
import ch.dia.utils.utCrypt;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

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
        Client client = new Client().inscrit(email, 0);
        Appli.check(client.post("/connect/injection", "n", "[" + InjectionTest.entree("", "2026-04-02", "07:00", 1, 6.0, "")
                + "," + InjectionTest.entree("", "2026-04-03", "08:30", 1, 7.0, "") + ","
                + InjectionTest.entree("", "2026-04-02", "12:30", 3, 9.5, "") + ","
                + InjectionTest.entree("", "2026-04-02", "18:45", 5, 5.25, "") + ","
                + InjectionTest.entree("", "2026-04-03", "19:15", 5, 4.5, "") + "]"));
        File image = dossier.resolve("courbe.png").toFile();
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", image);

        EntityManager em = Appli.entityManager();
        new DiaPdf(new DaoDonnees(em));
        File pdf = DiaPdf.rapport(new DaoUtilisateur(em).getUtilisateurByMail(email), image.getPath(), "2026-04-01", "2026-04-30");

        PdfReader reader = new PdfReader(pdf.getPath());
        StringBuilder texte = new StringBuilder();
        for (int page = 1; page <= reader.getNumberOfPages(); page++) {
            texte.append(PdfTextExtractor.getTextFromPage(reader, page)).append('\n');
        }
        String t = texte.toString();
        assertTrue(t.contains("Prenom Nom") && t.contains("Glyc\u00e9mie du 2026-04-01 \u00e0 2026-04-30"), t);
        int petitDejeuner = t.indexOf("Glyc\u00e9mies du Petit d\u00e9jeuner"), midi = t.indexOf("Glyc\u00e9mies de Midi"),
                diner = t.indexOf("Glyc\u00e9mies du D\u00eener");
        assertTrue(0 < petitDejeuner && petitDejeuner < midi && midi < diner, t);
        String sectionPetitDejeuner = t.substring(petitDejeuner, midi);
        assertTrue(sectionPetitDejeuner.contains("2026-04-03/08:30 7.0") && sectionPetitDejeuner.contains("Moyenne : 6.5"), t);
        assertTrue(t.substring(midi, diner).contains("2026-04-02/12:30 9.5") && t.substring(midi, diner).contains("Moyenne : 9.5"), t);
        String sectionDiner = t.substring(diner);
        assertTrue(sectionDiner.contains("2026-04-02/18:45 5.25") && sectionDiner.contains("2026-04-03/19:15 4.5"), t);
        assertTrue(sectionDiner.contains("Moyenne : 4.88"), t);
        reader.close();
    }

    @Test
    void fichierDeConfiguration(@TempDir Path dossier) throws Exception {
        Path ini = dossier.resolve("dia.ini");
        Files.write(ini, "# reglages\nvaleur=6.5\ninjection=2.25\n".getBytes());
        Configuration configuration = new Configuration(ini.toString());
        assertEquals(6.5, configuration.get_valeur());
        assertEquals(2.25f, configuration.get_injection());
        assertEquals(0, new Configuration(dossier.resolve("absent.ini").toString()).get_valeur());
    }

    @Test
    void chiffrementAllerRetour() {
        for (String texte : new String[] { "MotDePasse2026", "abc" }) {
            String chiffre = utCrypt.encrypte(texte);
            assertNotEquals(texte, chiffre);
            assertEquals(texte, utCrypt.decrypte(chiffre));
        }
    }
}
