/*
 * Sends the application's mails through utMail, taking subjects from ResourceBundleUtils and
 * bodies from one HTMLTemplater held in a field. Most methods are one-line wrappers that pick a
 * recipient, a localized subject and a template; the profile and contact senders return utMail's
 * boolean, the others drop it. sendMailWithFile writes the given readings to a temporary CSV file,
 * mails it as an attachment and then deletes it. It uses openPrintWriterAndDo and the private Do
 * callback so that the writer is flushed and closed in one place.
 */
package ch.dia.services;

import ch.dia.model.DiaDonnees;
import ch.dia.model.DiaProfil;
import ch.dia.model.DiaUtilisateur;
import ch.dia.utils.ResourceBundleUtils;
import ch.dia.utils.utMail;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang.StringEscapeUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MailServices {

    public final static Logger LOGGER = LoggerFactory.getLogger(MailServices.class);

    private final HTMLTemplater htmlTemplater = new HTMLTemplater();

    void sendIncriptionEmail(DiaUtilisateur user, Locale locale) {
        utMail.sendMail(user.getEmail(), ResourceBundleUtils.getLocalText("msg.inscriptionWebdia", locale), htmlTemplater.getInscriptionEmail(user, locale));
    }

    /**
     * Only the patient's address receives this mail; the doctor appears in the body text, not as a
     * recipient.
     */
    void sendIncriptionEmailWithCopyTo(DiaUtilisateur medecin, Locale locale, boolean bNewUser, String password, DiaUtilisateur user) {
        utMail.sendMail(user.getEmail(), ResourceBundleUtils.getLocalText("msg.inscriptionWebdia", locale), htmlTemplater.getAffiliationEmailText(bNewUser, user, medecin, password, locale));
    }

    /**
     * The subject is a fixed string here, not a localized resource.
     */
    void sendPasswordRegenerated(DiaUtilisateur user, String password, Locale locale) {
        utMail.sendMail(user.getEmail(), "WebDia", htmlTemplater.getText(user, password, locale));
    }

    boolean sendMailProfilTo(DiaProfil pProfil, DiaUtilisateur pUser, Locale locale) {
        return utMail.sendMail(pUser.getEmail(), ResourceBundleUtils.getLocalText("msg.modifProfil", locale), htmlTemplater.getText(pUser, pProfil, locale));
    }

    boolean sendModifiedProfiltFromDoctor(DiaProfil pProfil, DiaUtilisateur medecin, DiaUtilisateur pPatient, Locale locale) {
        return utMail.sendMail(pPatient.getEmail(), ResourceBundleUtils.getLocalText("msg.doctorModifProfil", locale) + " " + medecin.getNomComplet(), htmlTemplater.getText(pPatient, pProfil, locale));
    }

    /**
     * Sender and subject are unescaped here, while the message is unescaped later inside
     * getContactContent; utMail gets no recipient argument from this call.
     */
    boolean sendContactEmail(String mail, String sujet, String message) {
        mail = StringEscapeUtils.unescapeJava(mail);
        sujet = StringEscapeUtils.unescapeJava(sujet);
        return utMail.sendMail(sujet, htmlTemplater.getContactContent(mail, message));
    }

    void sendMailWithFile(final DiaUtilisateur user, String eMail, final Locale locale, final List<DiaDonnees> lst) {

        File file = null;
        //
        // Création du fichier csv
        //
        try {
            // createTempFile requires a prefix of at least three characters, so if both names are
            // empty the prefix is only '_' and an IllegalArgumentException is thrown.
            file = File.createTempFile(user.getPrenom() + "_" + user.getNom(), ".csv");
            openPrintWriterAndDo(file, new Do() {
                @Override
                public void run(PrintWriter pw) throws Exception {
                    pw.println(ResourceBundleUtils.getLocalText("entete.csv", locale));
                    for (DiaDonnees pData : lst) {
                        // One line per reading: date;time;glycemie;injection;nbHdc; with a
                        // trailing semicolon, written below the localized header line.
                        pw.println(pData.getDateInj() + ";" + pData.getTimeInj() + ";"
                                + pData.getGlycemie() + ";" + pData.getInjection() + ";" + pData.getNbHdc() + ";");
                    }
                }
            });
        } catch (IOException e) {
            // IOException from creating or opening the file surfaces as an unchecked exception,
            // and no mail is sent.
            throw new RuntimeException("IOException during Export", e);
        }

        // Envoi d'un mail contenant le fichier csv
        utMail.sendMail(eMail, ResourceBundleUtils.getLocalText("msg.mesGlycemies", locale),
                String.format("%s %s %s%s", ResourceBundleUtils.getLocalText("msg.fichierCsv", locale),
                        user.getPrenom(), user.getNom() + "\n", ResourceBundleUtils.getLocalText("msg.politesse", locale) + "\n\n"),
                file.getAbsolutePath());
        // Deletion comes only after sendMail returns, because the file's absolute path is what
        // sendMail receives.
        file.delete();
    }

    private interface Do {

        void run(PrintWriter pw) throws Exception;
    }

    private void openPrintWriterAndDo(final File file, final Do doWith) throws IOException {
        // The FileWriter opens in append mode, which makes no difference on a freshly created temp
        // file.
        PrintWriter pw = new PrintWriter(new FileWriter(file, true));
        try {
            // Any exception from the callback is logged and not rethrown, so the caller still
            // mails whatever lines were written; flush and close run in every case.
            doWith.run(pw);
        } catch (Exception e) {
            LOGGER.error("Exception during use of PrintWriter", e);
        } finally {
            pw.flush();
            pw.close();
        }
    }
}
