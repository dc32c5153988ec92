/*
 * Builds the HTML bodies of outgoing mails by string concatenation, with every label read from
 * ResourceBundleUtils for the caller's locale. Each table builder makes a grey-bordered two-column
 * table: a greeting or title cell beside a logo, a body cell spanning both columns, and a
 * right-aligned contact footer. The four methods that take a DiaUtilisateur share the same
 * salutation step: getSexe() == 1 selects the frm.inscription.monsieur key, any other value the
 * madame key, then first and last name follow. The class holds no state, and MailServices calls
 * its package-private methods directly to get mail bodies. getContactContent differs: it formats a
 * free-text message rather than a table.
 */
package ch.dia.services;

import ch.dia.model.DiaProfil;
import ch.dia.model.DiaUtilisateur;
import ch.dia.utils.ResourceBundleUtils;

import java.util.Locale;

import org.apache.commons.lang.StringEscapeUtils;

public class HTMLTemplater {

    /**
     * Registration body: salutation, the msg.messageInscription text, then the user's email
     * address in a list item; no password appears in it.
     */
    String getInscriptionEmail(DiaUtilisateur pUser, Locale locale) {
        String name = "";
        String text = "";
        // Any value other than 1 falls through to the madame key.
        if (pUser.getSexe() == 1) {
            name = ResourceBundleUtils.getLocalText("frm.inscription.monsieur", locale);
        } else {
            name = ResourceBundleUtils.getLocalText("frm.inscription.madame", locale);
        }
        // Gives, for example, the monsieur text followed by ' Jean Dupont'; first and last names
        // are inserted verbatim.
        name = name + " " + pUser.getPrenom() + " " + pUser.getNom();

        // Le mail
        text = "<table style='border-top:3px solid #ddd;border-bottom:3px solid #ddd;padding: 5px;background-color: #FAFAFA'>";
        // Header
        text = text + "<tr>";
        text = text + "<td>" + name + ",</td>";
        text = text + "<td style='text-align: right'><img src='https://www.diabetes-portal.example/diabete/ressources/images/logo.png' width='200' title='www.diabetes-portal.example'/></td>";
        text = text + "</tr>";
        text = text + "<tr>";
        text = text + "<td colspan='2'>";
        // The body cell spans both columns, so it runs under both the greeting and the logo.
        text = text + (ResourceBundleUtils.getLocalText("msg.messageInscription", locale));
        text = text + "<br><br>";
        text = text + "<ul><li>eMail : " + pUser.getEmail() + "</li>";
        text = text + "</td>";
        text = text + "</tr>";
        text = text + "<tr>";

        // Footer
        text = text + "<td colspan='2' style='text-align: right'><br><br>" + ResourceBundleUtils.getLocalText("menu.contact", locale) + ": - <a href='mailto:info@diabetes-portal.example'>info@diabetes-portal.example</a> - </td>";
        text = text + "</tr>";
        text = text + "</table>";
        return text;
    }

    /**
     * Affiliation body for a patient linked to a doctor: a credentials list appears only when
     * newUser is true, and a second row names the doctor between two localized fragments.
     */
    String getAffiliationEmailText(boolean newUser, DiaUtilisateur patient, DiaUtilisateur medecin, String password, Locale locale) {
        String name = "";
        String nameDc = "";
        if (patient.getSexe() == 1) {
            name = ResourceBundleUtils.getLocalText("frm.inscription.monsieur", locale);
        } else {
            name = ResourceBundleUtils.getLocalText("frm.inscription.madame", locale);
        }
        name = name + " " + patient.getPrenom() + " " + patient.getNom();
        // nameDc starts empty, so this yields 'Dr ' plus the doctor's first and last name, for
        // example 'Dr Anne Martin'.
        nameDc = nameDc + "Dr " + medecin.getPrenom() + " " + medecin.getNom();
        // Le mail
        String text = "<table style='border-top:3px solid #ddd;border-bottom:3px solid #ddd;padding: 5px;background-color: #FAFAFA'>";
        // Header
        text = text + "<tr>";
        text = text + "<td>" + name + ",</td>";
        text = text + "<td style='text-align: right'><img src='https://www.diabetes-portal.example/diabete/ressources/images/logo.png' width='200' title='www.diabetes-portal.example'/></td>";
        text = text + "</tr>";
        text = text + "<tr>";
        text = text + "<td colspan='2'>";
        text = text + (ResourceBundleUtils.getLocalText("msg.messageInscription", locale));
        text = text + "<br><br>";
        // For an existing user the password argument is never read, because this is the only place
        // it is used.
        if (newUser) {
            text = text + "<ul><li>eMail : " + patient.getEmail() + "</li><li>" + ResourceBundleUtils.getLocalText("frm.inscription.motdepasse", locale) + ": " + password + "</li></ul>";
        }
        text = text + "</td>";
        text = text + "</tr>";
        text = text + "<tr>";
        text = text + "<td colspan='2'>";
        // The added spaces keep the doctor's name apart from the fragments: the msg.msgPartage
        // text, then ' Dr Anne Martin ', then the msg.msgPartageInfo text.
        text = text + (ResourceBundleUtils.getLocalText("msg.msgPartage", locale));
        text = text + " " + nameDc + " ";
        text = text + (ResourceBundleUtils.getLocalText("msg.msgPartageInfo", locale));
        text = text + "</td>";
        text = text + "</tr>";
        text = text + "<tr>";

        // Footer
        text = text + "<td colspan='2' style='text-align: right'><br><br>" + ResourceBundleUtils.getLocalText("menu.contact", locale) + ": - <a href='mailto:info@diabetes-portal.example'>info@diabetes-portal.example</a> - </td>";
        text = text + "</tr>";
        text = text + "</table>";

        return text;
    }

    /**
     * Password-regeneration body: same layout as the registration mail, but the list also carries
     * the password under the frm.login.code label.
     */
    String getText(DiaUtilisateur pUser, String password, Locale locale) {
        String name = "";
        String text = "";
        if (pUser.getSexe() == 1) {
            name = ResourceBundleUtils.getLocalText("frm.inscription.monsieur", locale);
        } else {
            name = ResourceBundleUtils.getLocalText("frm.inscription.madame", locale);
        }
        name = name + " " + pUser.getPrenom() + " " + pUser.getNom();

        // Le mail
        text = "<table style='border-top:3px solid #ddd;border-bottom:3px solid #ddd;padding: 5px;background-color: #FAFAFA'>";
        // Header
        text = text + "<tr>";
        text = text + "<td>" + name + ",</td>";
        text = text + "<td style='text-align: right'><img src='https://www.diabetes-portal.example/diabete/ressources/images/logo.png' width='200' title='www.diabetes-portal.example'/></td>";
        text = text + "</tr>";
        text = text + "<tr>";
        text = text + "<td colspan='2'>";
        text = text + (ResourceBundleUtils.getLocalText("msg.messageInscription", locale));
        text = text + "<br><br>";
        // The password is written into the list exactly as it is passed in.
        text = text + "<ul><li>eMail : " + pUser.getEmail() + "</li><li>" + ResourceBundleUtils.getLocalText("frm.login.code", locale) + " : " + password + "</li></ul>";
        text = text + "</td>";
        text = text + "</tr>";
        text = text + "<tr>";

        // Footer
        text = text + "<td colspan='2' style='text-align: right'><br><br>" + ResourceBundleUtils.getLocalText("menu.contact", locale) + ": - <a href='mailto:info@diabetes-portal.example'>info@diabetes-portal.example</a> - </td>";
        text = text + "</tr>";
        text = text + "</table>";
        return text;
    }

    /**
     * Profile summary body: the header holds the msg.inforModifProfil title instead of a
     * salutation, and a nested full-width table lists unit, target value, day and night
     * corrections, action duration and six meal ratios.
     */
    String getText(DiaUtilisateur pUser, DiaProfil pProfil, Locale locale) {
        String name = "";
        String text = "";
        // Default unit, kept when getUnite() returns anything other than 1, 2 or 3.
        String unite = "mmol/l";
        if (pUser.getSexe() == 1) {
            name = ResourceBundleUtils.getLocalText("frm.inscription.monsieur", locale);
        } else {
            name = ResourceBundleUtils.getLocalText("frm.inscription.madame", locale);
        }
        name = name + " " + pUser.getPrenom() + " " + pUser.getNom();

        // Détermine l'unité  d'affichage
        if (pProfil.getUnite() == 1) {
            unite = "mmol/l";
        } else if (pProfil.getUnite() == 2) {
            unite = "mg/dl";
        } else if (pProfil.getUnite() == 3) {
            unite = "g/l";
        }
        // Le mail
        text = "<table style='border-top:3px solid #ddd;border-bottom:3px solid #ddd;padding: 5px;background-color: #FAFAFA'>";
        // Header
        text = text + "<tr>";
        text = text + "<td><label style='font-size: 1.2em'>&nbsp;&nbsp;&nbsp;";
        text = text + (ResourceBundleUtils.getLocalText("msg.inforModifProfil", locale));
        text = text + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</label></td>";
        text = text + "<td style='text-align: right'><img src='https://www.diabetes-portal.example/diabete/ressources/images/logo.png' width='200' title='www.diabetes-portal.example'/></td>";
        text = text + "</tr>";
        text = text + "<tr>";
        text = text + "<td colspan='2'>";
        text = text + "<table style='width: 100%'>";
        text = text + "<tr><td colspan='2'><hr></td></tr>";
        // The salutation built above appears only here, inside the nested table, right after the
        // msg.profilDe text.
        text = text + "<tr><td colspan='2' style='text-align: center'><label style='font-size: 1.2em'>";
        text = text + ResourceBundleUtils.getLocalText("msg.profilDe", locale);
        text = text + name + "</label></td></tr>";
        text = text + "<tr><td colspan='2'><hr></td></tr>";
        text = text + "<tr>";
        text = text + "<td style='text-align:left;width:180px;'><label>";
        text = text + (ResourceBundleUtils.getLocalText("msg.config.unit", locale));
        text = text + "</label></td>";
        text = text + "<td><label id='idDialogValideConfigUnite'>" + unite + "</label></td>";
        text = text + "</tr>";

        text = text + "<tr>";
        text = text + "<td style='text-align:left;width:180px;'><label id='idLabelValeur'>";
        text = text + (ResourceBundleUtils.getLocalText("msg.config.valeurRecherche", locale));
        text = text + "</label></td>";
        // Profile values are joined by string concatenation, so a null object returned by a getter
        // would print as the text 'null'.
        text = text + "<td><label>" + pProfil.getValeur() + "</label></td>";
        text = text + "</tr>";
        text = text + "<tr>";
        text = text + "<td style='text-align:left;width:180px;'><label id='idLabelCorrectionJour'>";
        text = text + (ResourceBundleUtils.getLocalText("msg.config.unitCorrectionJour", locale));
        text = text + "</label></td>";
        text = text + "<td><label>" + pProfil.getCorrectionJour() + "</label></td>";
        text = text + "</tr>";
        text = text + "<tr>";
        text = text + "<td style='text-align:left;width:180px;'><label id='idLabelCorrectionNuit'>";
        text = text + (ResourceBundleUtils.getLocalText("msg.config.unitCorrectionNuit", locale));
        text = text + "</label></td>";
        text = text + "<td><label>" + pProfil.getCorrectionNuit() + "</label></td>";
        text = text + "</tr>";
        text = text + "<tr>";
        text = text + "<td style='text-align:left;width:180px;'><label>";
        text = text + (ResourceBundleUtils.getLocalText("msg.config.dureActionInsuline", locale));
        text = text + "</label></td>";
        // The action duration gets a fixed '(min.)' suffix in the label.
        text = text + "<td><label>" + pProfil.getDureeAction() + "   (min.)</label></td>";
        text = text + "</tr>";
        text = text + "<tr><td colspan='3'><hr></td></tr>";
        text = text + "<tr>";
        text = text + "<td colspan='2' style='text-align: center;width: 100%'><label class='valeur'>";
        text = text + (ResourceBundleUtils.getLocalText("msg.config.rapportInsuline", locale));
        text = text + "</label></td>";
        text = text + "</tr>";
        text = text + "<tr>";
        text = text + "<td style='text-align:left;width:180px;'><label>";
        text = text + (ResourceBundleUtils.getLocalText("msg.petitDejeuner", locale));
        text = text + "</label></td>";
        // Each meal row prints getUniteN() and getHdcN() separated by a slash with a '(UI/g)'
        // suffix; indexes 1 to 6 follow the order of the meal labels, so unite1 = 1 and hdc1 = 10
        // renders '1/10   (UI/g)'.
        text = text + "<td><label>" + pProfil.getUnite1() + "/" + pProfil.getHdc1() + "   (UI/g)</label></td>";
        text = text + "</tr>";
        text = text + "<tr>";
        text = text + "<td style='text-align:left;width:180px;'><label>";
        text = text + (ResourceBundleUtils.getLocalText("msg.collation10h", locale));
        text = text + "</label></td>";
        text = text + "<td><label>" + pProfil.getUnite2() + "/" + pProfil.getHdc2() + "   (UI/g)</label></td>";
        text = text + "</tr>";
        text = text + "<tr>";
        text = text + "<td style='text-align:left;width:180px;'><label>";
        text = text + (ResourceBundleUtils.getLocalText("msg.dejeuner", locale));
        text = text + "</label></td>";
        text = text + "<td><label>" + pProfil.getUnite3() + "/" + pProfil.getHdc3() + "   (UI/g)</label></td>";
        text = text + "</tr>";
        text = text + "<tr>";
        text = text + "<td style='text-align:left;width:180px;'><label>";
        text = text + (ResourceBundleUtils.getLocalText("msg.collation16h", locale));
        text = text + "</label></td>";
        text = text + "<td><label>" + pProfil.getUnite4() + "/" + pProfil.getHdc4() + "   (UI/g)</label></td>";
        text = text + "</tr>";
        text = text + "<tr>";
        text = text + "<td style='text-align:left;width:180px;'><label>";
        text = text + (ResourceBundleUtils.getLocalText("msg.diner", locale));
        text = text + "</label></td>";
        text = text + "<td><label>" + pProfil.getUnite5() + "/" + pProfil.getHdc5() + "   (UI/g)</label></td>";
        text = text + "</tr>";
        text = text + "<tr>";
        text = text + "<td style='text-align:left;width:180px;'><label >";
        text = text + (ResourceBundleUtils.getLocalText("msg.collationSoir", locale));
        text = text + "</label></td>";
        text = text + "<td><label>" + pProfil.getUnite6() + "/" + pProfil.getHdc6() + "   (UI/g)</label></td>";
        text = text + "</tr>";
        text = text + "<tr><td colspan='2'><hr></td></tr>";
        // Closes the nested table and its cell before the shared footer row is added.
        text = text + "</table>";
        text = text + "</td>";
        text = text + "</tr>";
        text = text + "<tr>";
        // Footer
        text = text + "<td colspan='2' style='text-align: right'><br><br>" + ResourceBundleUtils.getLocalText("menu.contact", locale) + ": - <a href='mailto:info@diabetes-portal.example'>info@diabetes-portal.example</a> - </td>";
        text = text + "</tr>";
        text = text + "</table>";
        return text;
    }

    /**
     * Contact body: a horizontal rule, the sender address after 'email :', then the message with
     * its line breaks turned into HTML.
     */
    String getContactContent(String mail, String message) {
        // The leading break puts the message on its own line below the 'email :' line.
        message = "<br>" + message;
        // Real newline characters become <br> first; for example 'a', a newline, then 'b' gives
        // '<br>a<br>b'.
        message = message.replaceAll("\n", "<br>");
        // Java escape sequences typed as text, such as a backslash followed by n, become real
        // characters only at this step, after the <br> pass, so they stay as raw newlines in the
        // HTML rather than breaks.
        message = StringEscapeUtils.unescapeJava(message);
        return "<br><hr>email :" + mail + message;

    }
}
