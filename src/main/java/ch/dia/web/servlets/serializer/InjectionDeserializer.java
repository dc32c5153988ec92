/*
 * Gson deserializer that reads a JSON array of injection records into a list of new DiaDonnees
 * objects, in array order. Nine keys are read from each element; id and the owning user are never
 * set, so a caller must attach them before saving.
 */
package ch.dia.web.servlets.serializer;

import ch.dia.model.DiaDonnees;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class InjectionDeserializer implements JsonDeserializer<List> {

    /* (non-Javadoc)
     * @see com.google.gson.JsonDeserializer#deserialize(com.google.gson.JsonElement, java.lang.reflect.Type, com.google.gson.JsonDeserializationContext)
     */
    @Override
    public List<DiaDonnees> deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
        List<DiaDonnees> lst = new ArrayList<DiaDonnees>();
        // getAsJsonArray throws IllegalStateException when the payload is not an array. An empty
        // array yields an empty list.
        JsonArray jsonArray = json.getAsJsonArray();

        for (int i = 0; i < jsonArray.size(); i++) {
            // one entry per element
            DiaDonnees data = new DiaDonnees();
            // An element that is not a JSON object makes getAsJsonObject throw and aborts the
            // whole list.
            final JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();

            // Every key is required: a missing key makes get return null and the chained call
            // throw NullPointerException. An explicit JSON null makes getAsString or getAsInt
            // throw UnsupportedOperationException.
            data.setCommentaire(jsonObject.get("commentaire").getAsString());
            data.setDateInj(jsonObject.get("dateInj").getAsString());
            data.setGlycemie(jsonObject.get("glycemie").getAsFloat());
            data.setGlycemieAuto(jsonObject.get("glycemieAuto").getAsInt());
            data.setGlycemieCapteur(jsonObject.get("glycemieCapteur").getAsInt());
            data.setInjection(jsonObject.get("injection").getAsFloat());
            // Numbers are converted by Gson, so "nbHdc": "2.5" as a string still parses to 2.5f.
            data.setNbHdc(jsonObject.get("nbHdc").getAsFloat());
            data.setRepas(jsonObject.get("repas").getAsInt());
            data.setTimeInj(jsonObject.get("timeInj").getAsString());
            // The list keeps the input order, one record per element.
            lst.add(data);
        }

        return lst;
    }

}
