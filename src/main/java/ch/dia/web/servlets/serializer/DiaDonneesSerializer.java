/*
 * Gson serializer that writes one measurement/injection record as flat JSON. Nine of its keys are
 * the ones InjectionDeserializer reads back; id and idUti are written here but not read there.
 */
package ch.dia.web.servlets.serializer;

import ch.dia.model.DiaDonnees;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class DiaDonneesSerializer extends AbstractSerializer implements JsonSerializer<DiaDonnees> {

    @Override
    public JsonElement serialize(final DiaDonnees src, final Type typeOfSrc, final JsonSerializationContext context) {
        final JsonObject retValue = new JsonObject();
        // Values are copied as returned by the getters, including the date and time strings of the
        // injection.
        retValue.addProperty("id", src.getId());
        retValue.addProperty("repas", src.getRepas());
        retValue.addProperty("commentaire", src.getCommentaire());
        retValue.addProperty("dateInj", src.getDateInj());
        retValue.addProperty("glycemie", src.getGlycemie());
        retValue.addProperty("glycemieAuto", src.getGlycemieAuto());
        retValue.addProperty("glycemieCapteur", src.getGlycemieCapteur());
        retValue.addProperty("injection", src.getInjection());
        retValue.addProperty("nbHdc", src.getNbHdc());
        retValue.addProperty("timeInj", src.getTimeInj());
        // The owning user is reduced to its id, or 0 when the record has no user.
        addPropertyZeroIfNull(retValue, "idUti", src.getUtilisateur() != null ? src.getUtilisateur().getId() : null);
        return retValue;
    }

}
