/*
 * Gson deserializer that reads a JSON array of meals into a list of DiaRepas objects. Each meal
 * carries its compositions, and each composition points to a DiaAliment that holds only its id.
 * Every key shown is required; a missing one throws NullPointerException and aborts the whole
 * list.
 */
package ch.dia.web.servlets.serializer;

import ch.dia.model.DiaAliment;
import ch.dia.model.DiaComposition;
import ch.dia.model.DiaRepas;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class RepasDeserializer implements JsonDeserializer<List> {

    /* (non-Javadoc)
     * @see com.google.gson.JsonDeserializer#deserialize(com.google.gson.JsonElement, java.lang.reflect.Type, com.google.gson.JsonDeserializationContext)
     */
    @Override
    public List<DiaRepas> deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
        List<DiaRepas> lst = new ArrayList<DiaRepas>();
        // A non-array payload throws IllegalStateException. An empty array returns an empty list.
        JsonArray jsonArray = json.getAsJsonArray();

        for (int i = 0; i < jsonArray.size(); i++) {
            // one meal per element
            DiaRepas data = new DiaRepas();
            JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();

            // The meal's own fields are read before jsonObject is reused for the compositions
            // below. That reuse is harmless only because nothing reads the meal object afterwards.
            data.setId(jsonObject.get("id").getAsInt());
            data.setIdUti(jsonObject.get("idUti").getAsInt());
            data.setNom(jsonObject.get("nom").getAsString());
            data.setTypeRepas(jsonObject.get("typeRepas").getAsString());

            // Composition
            JsonArray jsonArrayComposition = jsonObject.get("compositions").getAsJsonArray();
            // An empty "compositions" array gives a meal with no compositions. A missing key
            // throws NullPointerException before this loop.
            for (int j = 0; j < jsonArrayComposition.size(); j++) {
                DiaComposition composition = new DiaComposition();
                // jsonObject now points at the current composition element, not the meal.
                jsonObject = jsonArrayComposition.get(j).getAsJsonObject();
                composition.setId(jsonObject.get("id").getAsInt());
                composition.setNbHdc(jsonObject.get("nbHdc").getAsDouble());
                composition.setNom(jsonObject.get("nom").getAsString());
                composition.setQuantite(jsonObject.get("quantite").getAsDouble());
                composition.setUnite(jsonObject.get("unite").getAsInt());

                // Aliment
                DiaAliment aliment = new DiaAliment();
                // The food is a new placeholder with only its id set. For example, {"idAliment":
                // 7} becomes a DiaAliment whose other fields stay at their defaults.
                aliment.setId(jsonObject.get("idAliment").getAsInt());
                composition.setAliment(aliment);
                // Compositions are attached in array order through addComposition.
                data.addComposition(composition);
            }

            // Each meal is added after all of its compositions have been attached.
            lst.add(data);
        }

        return lst;
    }

}
