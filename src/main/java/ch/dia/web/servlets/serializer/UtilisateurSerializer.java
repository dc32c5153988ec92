/*
 * Gson serializer for a user summary. It writes the access code from getTypeAccess, the sex, the
 * unescaped names and the active flag, and it leaves out the email.
 */
package ch.dia.web.servlets.serializer;

import ch.dia.model.DiaUtilisateur;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import org.apache.commons.lang.StringEscapeUtils;

public class UtilisateurSerializer extends AbstractSerializer implements JsonSerializer<DiaUtilisateur> {

    @Override
    public JsonElement serialize(final DiaUtilisateur utilisateur, final Type typeOfSrc, final JsonSerializationContext context) {
        // Create
        final JsonObject retValue = new JsonObject();

        // Fails with RuntimeException for a user that is not a patient, doctor or administrator.
        retValue.addProperty("typeAcces", getTypeAccess(utilisateur));
        // Sex is delegated to the Gson context, so any adapter registered for its type applies. A
        // null value becomes JSON null.
        retValue.add("sexe", context.serialize(utilisateur.getSexe()));
        retValue.addProperty("nom", StringEscapeUtils.unescapeJava(utilisateur.getNom()));
        retValue.addProperty("prenom", StringEscapeUtils.unescapeJava(utilisateur.getPrenom()));
        // The active flag is written as returned, without defaulting.
        retValue.addProperty("actif", utilisateur.getActif());

        return retValue;
    }

}
