/*
 * Helpers shared by the Gson serializers in this package. One writes a numeric property and puts 0
 * where the value is null. The other maps a user's concrete subtype to a numeric access code.
 */
package ch.dia.web.servlets.serializer;

import ch.dia.model.DiaAdministrateur;
import ch.dia.model.DiaMedecin;
import ch.dia.model.DiaPatient;
import ch.dia.model.DiaUtilisateur;

import com.google.gson.JsonObject;

public abstract class AbstractSerializer {

    /**
     * Gson's addProperty would write a null Number as JSON null. Here the value becomes 0 instead,
     * so a composition with no meal is written as "idRepas": 0.
     */
    protected void addPropertyZeroIfNull(final JsonObject retValue, String name, Number value) {
        retValue.addProperty(name, value != null ? value : 0);
    }

    /**
     * @return 1=patient 2=medecin 3=admin
     */
    protected int getTypeAccess(DiaUtilisateur utilisateur) {
        if (utilisateur instanceof DiaPatient) {
            return 1;
        } else if (utilisateur instanceof DiaMedecin) {
            return 2;
        } else if (utilisateur instanceof DiaAdministrateur) {
            return 3;
        } else {
            // A null utilisateur also ends here, because instanceof is false for null.
            throw new RuntimeException("User type is unknown");
        }
    }

}
