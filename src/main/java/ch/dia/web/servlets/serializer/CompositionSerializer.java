/*
 * Gson serializer that writes one composition line of a meal. Its own values are copied directly,
 * and its meal and food are replaced by their ids. The keys match those RepasDeserializer reads
 * back, except idRepas.
 */
package ch.dia.web.servlets.serializer;

import ch.dia.model.DiaComposition;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class CompositionSerializer extends AbstractSerializer implements JsonSerializer<DiaComposition> {

    @Override
    public JsonElement serialize(final DiaComposition composition, final Type typeOfSrc, final JsonSerializationContext context) {
        final JsonObject retValue = new JsonObject();
        // The values are written as the getters return them, with no unescaping or defaulting.
        retValue.addProperty("id", composition.getId());
        retValue.addProperty("nom", composition.getNom());
        retValue.addProperty("nbHdc", composition.getNbHdc());
        retValue.addProperty("quantite", composition.getQuantite());
        retValue.addProperty("unite", composition.getUnite());
        // A missing meal or food gives 0 for idRepas or idAliment, through addPropertyZeroIfNull.
        addPropertyZeroIfNull(retValue, "idRepas", composition.getRepas() != null ? composition.getRepas().getId() : null);
        addPropertyZeroIfNull(retValue, "idAliment", composition.getAliment() != null ? composition.getAliment().getId() : null);
        return retValue;
    }

}
