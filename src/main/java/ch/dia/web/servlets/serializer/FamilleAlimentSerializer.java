/*
 * Gson serializer that writes a food family as a flat JSON object. It holds the family's names in
 * several languages, its icon and order, and the owning user's id.
 */
package ch.dia.web.servlets.serializer;

import ch.dia.model.DiaFamillealiment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class FamilleAlimentSerializer extends AbstractSerializer implements JsonSerializer<DiaFamillealiment> {

    @Override
    public JsonElement serialize(final DiaFamillealiment famillealiment, final Type typeOfSrc, final JsonSerializationContext context) {
        final JsonObject retValue = new JsonObject();
        // The strings are copied without unescaping, unlike the serializers for user types.
        retValue.addProperty("id", famillealiment.getId());
        retValue.addProperty("icon", famillealiment.getIcon());
        retValue.addProperty("nom", famillealiment.getNom());
        retValue.addProperty("nom_de", famillealiment.getNom_de());
        retValue.addProperty("nom_en", famillealiment.getNom_en());
        retValue.addProperty("ordre", famillealiment.getOrdre());
        // Families without a user get "idUti": 0 rather than null.
        addPropertyZeroIfNull(retValue, "idUti", famillealiment.getUtilisateur() != null ? famillealiment.getUtilisateur().getId(): null);
        return retValue;
    }

}
