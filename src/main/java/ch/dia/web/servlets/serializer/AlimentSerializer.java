/*
 * Gson serializer that writes a food as a flat JSON object. Its own columns are copied unchanged,
 * and its family and owning user are reduced to numeric ids.
 */
package ch.dia.web.servlets.serializer;

import ch.dia.model.DiaAliment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class AlimentSerializer extends AbstractSerializer implements JsonSerializer<DiaAliment> {

    @Override
    public JsonElement serialize(final DiaAliment aliment, final Type typeOfSrc, final JsonSerializationContext context) {
        final JsonObject retValue = new JsonObject();
        // Unlike the user serializers, these strings are not unescaped; Gson writes a null String
        // or boxed value as JSON null.
        retValue.addProperty("id", aliment.getId());
        retValue.addProperty("nom", aliment.getNom());
        retValue.addProperty("nom_de", aliment.getNom_de());
        retValue.addProperty("nom_en", aliment.getNom_en());
        retValue.addProperty("description", aliment.getDescription());
        retValue.addProperty("glucide", aliment.getGlucide());
        retValue.addProperty("ordre", aliment.getOrdre());
        retValue.addProperty("quantite", aliment.getQuantite());
        // Each relation is flattened to its id. When the relation is absent, the id is written as
        // 0 rather than null, so a food with no family gets "idFamille": 0.
        addPropertyZeroIfNull(retValue, "idFamille", aliment.getFamillealiment() != null ? aliment.getFamillealiment().getId(): null);
        addPropertyZeroIfNull(retValue, "idUti", aliment.getUtilisateur() != null ? aliment.getUtilisateur().getId(): null);
        return retValue;
    }

}
