/*
 * Gson serializer that writes a patient's identity as a flat JSON object. It has the same four
 * keys as the administrator form, with each string unescaped through
 * StringEscapeUtils.unescapeJava.
 */
package ch.dia.web.servlets.serializer;

import ch.dia.model.DiaPatient;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import org.apache.commons.lang.StringEscapeUtils;

public class PatientSerializer extends AbstractSerializer implements JsonSerializer<DiaPatient> {

        @Override
        public JsonElement serialize(final DiaPatient utilisateur, final Type typeOfSrc, final JsonSerializationContext context) {
            // Create
            final JsonObject retValue = new JsonObject();

            // idSha repeats the email value that is also written under email.
            retValue.addProperty("idSha", StringEscapeUtils.unescapeJava(utilisateur.getEmail()));
            retValue.addProperty("nom", StringEscapeUtils.unescapeJava(utilisateur.getNom()));
            retValue.addProperty("prenom", StringEscapeUtils.unescapeJava(utilisateur.getPrenom()));
            retValue.addProperty("email", StringEscapeUtils.unescapeJava(utilisateur.getEmail()));

            return retValue;
        }

    }
