/*
 * Gson serializer that writes a doctor's identity fields as a flat JSON object, unescaping each
 * string with StringEscapeUtils.unescapeJava. Unlike InformationSerializer, it adds only the phone
 * among the doctor-specific fields.
 */
package ch.dia.web.servlets.serializer;

import ch.dia.model.DiaMedecin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import org.apache.commons.lang.StringEscapeUtils;

public class MedecinSerializer extends AbstractSerializer implements JsonSerializer<DiaMedecin> {

        @Override
        public JsonElement serialize(final DiaMedecin utilisateur, final Type typeOfSrc, final JsonSerializationContext context) {
            // Create
            final JsonObject retValue = new JsonObject();

            // idSha holds the email, the same value written under email.
            retValue.addProperty("idSha", StringEscapeUtils.unescapeJava(utilisateur.getEmail()));
            retValue.addProperty("nom", StringEscapeUtils.unescapeJava(utilisateur.getNom()));
            retValue.addProperty("prenom", StringEscapeUtils.unescapeJava(utilisateur.getPrenom()));
            retValue.addProperty("email", StringEscapeUtils.unescapeJava(utilisateur.getEmail()));

            // medecin only
            if (utilisateur instanceof DiaMedecin) {
                // The declared parameter type is already DiaMedecin, so this line is reached for
                // every non-null doctor.
                retValue.addProperty("medecin_tel", StringEscapeUtils.unescapeJava(utilisateur.getTel()));
            }

            return retValue;
        }

    }
