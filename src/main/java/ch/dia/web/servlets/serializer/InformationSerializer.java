/*
 * Gson serializer for the profile of any user subtype. It writes the common identity fields with
 * the numeric access code from getTypeAccess. For a doctor it also adds contact and visibility
 * fields under keys prefixed medecin_, so the shape of the JSON depends on the runtime type.
 */
package ch.dia.web.servlets.serializer;

import ch.dia.model.DiaMedecin;
import ch.dia.model.DiaUtilisateur;
import ch.dia.utils.utString;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import org.apache.commons.lang.StringEscapeUtils;

public class InformationSerializer extends AbstractSerializer implements JsonSerializer<DiaUtilisateur> {

    @Override
    public JsonElement serialize(final DiaUtilisateur utilisateur, final Type typeOfSrc, final JsonSerializationContext context) {
        // Create
        final JsonObject retValue = new JsonObject();

        // The id key carries the unescaped email, not a numeric identifier.
        retValue.addProperty("id", StringEscapeUtils.unescapeJava(utilisateur.getEmail()));
        // getTypeAccess throws RuntimeException for a user that is not a patient, doctor or
        // administrator, so the whole serialization fails for such a user.
        retValue.addProperty("typeAcces", getTypeAccess(utilisateur));
        retValue.addProperty("sexe", utilisateur.getSexe());
        retValue.addProperty("nom", StringEscapeUtils.unescapeJava(utilisateur.getNom()));
        retValue.addProperty("prenom", StringEscapeUtils.unescapeJava(utilisateur.getPrenom()));

        // medecin only
        if (utilisateur instanceof DiaMedecin) {
            // The cast cannot fail because the enclosing instanceof check has already passed.
            final DiaMedecin medecin = (DiaMedecin) utilisateur;
            retValue.addProperty("medecin_tel", StringEscapeUtils.unescapeJava(medecin.getTel()));
            retValue.addProperty("medecin_adresse", StringEscapeUtils.unescapeJava(medecin.getAdresse()));
            retValue.addProperty("medecin_cp", StringEscapeUtils.unescapeJava(medecin.getCp()));
            retValue.addProperty("medecin_ville", StringEscapeUtils.unescapeJava(medecin.getVille()));
            retValue.addProperty("medecin_pays", StringEscapeUtils.unescapeJava(medecin.getPays()));
            // visible is written through utString.stringNotNull, not unescaped like the other
            // doctor fields.
            retValue.addProperty("medecin_visible", utString.stringNotNull(medecin.getVisible()));
        }

        return retValue;
    }

}
